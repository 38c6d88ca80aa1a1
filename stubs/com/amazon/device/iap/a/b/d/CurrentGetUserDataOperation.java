// Stand-in for the Amazon In-App Purchasing SDK's internal user data operation of the current
// command version. No Appstore runs here.
package com.amazon.device.iap.a.b.d;

import com.amazon.device.iap.a.b.IapRequest;
import com.amazon.device.iap.a.b.RequestOperation;

public final class CurrentGetUserDataOperation extends RequestOperation {

    public CurrentGetUserDataOperation(IapRequest request) {
        super(request);
    }
}
