// Stand-in for the Amazon In-App Purchasing SDK's internal user data operation of a given command
// version. No Appstore runs here.
package com.amazon.device.iap.a.b.d;

import com.amazon.device.iap.a.b.IapRequest;
import com.amazon.device.iap.a.b.RequestOperation;

public class GetUserDataOperation extends RequestOperation {
    private final String version;

    public GetUserDataOperation(IapRequest request, String version) {
        super(request);
        this.version = version;
    }
}
