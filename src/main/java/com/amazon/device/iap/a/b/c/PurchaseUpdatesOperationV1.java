package com.amazon.device.iap.a.b.c;

import java.util.Date;

public final class PurchaseUpdatesOperationV1 extends PurchaseUpdatesOperation {

    /**
     * TAG used in logging.
     */
    private static final String TAG = PurchaseUpdatesOperationV1.class.getSimpleName();

    private static final Date EPOCH = new Date(0L);

    /**
     * @param parent The parent request of this operation.
     */
    public PurchaseUpdatesOperationV1(final com.amazon.device.iap.a.b.IapRequest parent) {
        super(parent, "1.0", true);
    }
}
