// Stand-in for the Amazon In-App Purchasing SDK's internal purchase updates operation of the current
// command version. No Appstore runs here.
package com.amazon.device.iap.a.b.c;

import com.amazon.device.iap.a.b.IapRequest;
import com.amazon.device.iap.a.b.RequestOperation;

public final class CurrentPurchaseUpdatesOperation extends RequestOperation {
    private final boolean syncIapLibState;

    public CurrentPurchaseUpdatesOperation(IapRequest request, boolean syncIapLibState) {
        super(request);
        this.syncIapLibState = syncIapLibState;
    }
}
