// Stand-in for the Amazon In-App Purchasing SDK's internal product data operation for a
// set of SKUs. No Appstore runs here.
package com.amazon.device.iap.a.b.b;

import com.amazon.device.iap.a.b.IapRequest;
import com.amazon.device.iap.a.b.RequestOperation;

import java.util.Set;

public final class GetProductDataOperation extends RequestOperation {
    private final Set<String> skus;

    public GetProductDataOperation(IapRequest request, Set<String> skus) {
        super(request);
        this.skus = skus;
    }
}
