package com.amazon.device.iap.a.b.b;

import com.amazon.device.iap.a.b.RequestOperation;
import com.amazon.device.iap.model.RequestId;

import java.util.Set;

/**
 * <p>Request that runs a root operation for the given SKUs,
 * followed by a second operation for the same SKUs.
 */
public final class GetProductDataRequest extends com.amazon.device.iap.a.b.IapRequest {

    /**
     * @param requestId  <code>RequestID</code> assigned to this request.
     * @param itemSkus   Set of SKUs submitted for the request.
     */
    public GetProductDataRequest(final RequestId requestId,
               final Set<String> itemSkus) {
        super(requestId);

        final RequestOperation rootOperation = new GetProductDataOperation(this, itemSkus);
        rootOperation.setOnSuccess(new GetProductDataFollowUpOperation(this, itemSkus));
        setRootOperation(rootOperation);
    }

    @Override
    public void onComplete() {
        final com.amazon.device.iap.model.ProductDataResponse response = (com.amazon.device.iap.model.ProductDataResponse) getResult().getResponse();

        deliverResponse(response);
    }
}
