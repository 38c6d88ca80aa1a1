// Stand-in for the Amazon In-App Purchasing SDK's internal request base: holds the request id, the
// root operation and the response. No Appstore runs here, so no operation is ever run.
package com.amazon.device.iap.a.b;

import com.amazon.device.iap.model.RequestId;

public abstract class IapRequest {
    private final RequestId requestId;
    private final Result result = new Result();
    private RequestOperation rootOperation;
    private IapRequest followUp;

    protected IapRequest(RequestId requestId) {
        this.requestId = requestId;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    protected void setRootOperation(RequestOperation rootOperation) {
        this.rootOperation = rootOperation;
    }

    public Result getResult() {
        return result;
    }

    protected void deliverResponse(Object response) {
        result.response = response;
    }

    protected void deliverResponse(Object response, IapRequest followUp) {
        deliverResponse(response);
        this.followUp = followUp;
    }

    /** Called once the operations have put their response into the result. */
    public abstract void onComplete();

    public static final class Result {
        private Object response;

        public Object getResponse() {
            return response;
        }
    }
}
