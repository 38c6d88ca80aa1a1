package com.amazon.device.iap.a.b.d;

import com.amazon.device.iap.a.b.f;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.g;

/**
 * <p>Request that runs a root operation followed by a follow-up operation.
 */
public final class a_2 extends com.amazon.device.iap.a.b.b_2 {

    /**
     * @param requestId  <code>RequestID</code> assigned to this request.
     */
    public a_2(final RequestId requestId) {
        super(requestId);

        final f rootOperation = new c_2(this);
        rootOperation.b(new d_2(this));
        a(rootOperation);
    }

    @Override
    public void a() {
        final g response = (g) c().a();

        a(response);
    }
}
