// Stand-in for the Amazon In-App Purchasing SDK's internal request that tells the Appstore the
// fulfillment status of receipts. No Appstore runs here.
package com.amazon.device.iap.a.b.e;

import com.amazon.device.iap.a.b.IapRequest;

import java.util.Set;

public final class NotifyFulfillmentRequest extends IapRequest {
    private final Set<String> receiptIds;
    private final String status;

    public NotifyFulfillmentRequest(IapRequest parent, Set<String> receiptIds, String status) {
        super(parent.getRequestId());
        this.receiptIds = receiptIds;
        this.status = status;
    }

    @Override
    public void onComplete() {
    }
}
