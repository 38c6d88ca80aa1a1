// Stand-in for the Amazon In-App Purchasing SDK's internal purchase updates operation of a given
// command version. No Appstore runs here.
package com.amazon.device.iap.a.b.c;

import com.amazon.device.iap.a.b.IapRequest;
import com.amazon.device.iap.a.b.RequestOperation;

public class PurchaseUpdatesOperation extends RequestOperation {
    private final String version;
    private final boolean reset;

    public PurchaseUpdatesOperation(IapRequest request, String version, boolean reset) {
        super(request);
        this.version = version;
        this.reset = reset;
    }
}
