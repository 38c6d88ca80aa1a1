package com.amazon.device.iap.a.b.c;

import java.util.Date;

public final class d_2 extends b_2 {

    /**
     * TAG used in logging.
     */
    private static final String TAG = d_2.class.getSimpleName();

    private static final Date EPOCH = new Date(0L);

    /**
     * @param parent The parent request of this operation.
     */
    public d_2(final com.amazon.device.iap.a.b.b_2 parent) {
        super(parent, "1.0", true);
    }
}
