package com.amazon.device.iap.a.b.d;

public final class GetUserDataOperationV1 extends GetUserDataOperation {

    /**
     * TAG used in logging.
     */
    private static final String TAG = GetUserDataOperationV1.class.getSimpleName();

    /**
     * @param parent The parent request of this operation.
     */
    public GetUserDataOperationV1(final com.amazon.device.iap.a.b.IapRequest parent) {
        super(parent, "1.0");
    }
}
