// Stand-in for the Amazon In-App Purchasing SDK's internal request operation: one step of a request,
// chained to the step that runs after it fails or succeeds. No Appstore runs here.
package com.amazon.device.iap.a.b;

public class RequestOperation {
    protected final IapRequest request;
    private RequestOperation onFailure;
    private RequestOperation onSuccess;

    public RequestOperation(IapRequest request) {
        this.request = request;
    }

    public void setOnFailure(RequestOperation operation) {
        onFailure = operation;
    }

    public void setOnSuccess(RequestOperation operation) {
        onSuccess = operation;
    }
}
