package com.amazon.device.iap.a.b.d;

import com.amazon.device.iap.a.b.RequestOperation;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;

/**
 * <p>Request that runs a root operation followed by a follow-up operation.
 */
public final class GetUserDataRequest extends com.amazon.device.iap.a.b.IapRequest {

    /**
     * @param requestId  <code>RequestID</code> assigned to this request.
     */
    public GetUserDataRequest(final RequestId requestId) {
        super(requestId);

        final RequestOperation rootOperation = new CurrentGetUserDataOperation(this);
        rootOperation.setOnSuccess(new GetUserDataOperationV1(this));
        setRootOperation(rootOperation);
    }

    @Override
    public void onComplete() {
        final UserDataResponse response = (UserDataResponse) getResult().getResponse();

        deliverResponse(response);
    }
}
