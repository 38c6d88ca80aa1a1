package com.amazon.device.iap.a.b.b;

import com.amazon.device.iap.a.b.f;
import com.amazon.device.iap.model.RequestId;

import java.util.Set;

/**
 * <p>Request that runs a root operation for the given SKUs,
 * followed by a second operation for the same SKUs.
 */
public final class d_2 extends com.amazon.device.iap.a.b.b_2 {

    /**
     * @param requestId  <code>RequestID</code> assigned to this request.
     * @param itemSkus   Set of SKUs submitted for the request.
     */
    public d_2(final RequestId requestId,
               final Set<String> itemSkus) {
        super(requestId);

        final f rootOperation = new a_2(this, itemSkus);
        rootOperation.b(new b_2(this, itemSkus));
        a(rootOperation);
    }

    @Override
    public void a() {
        final com.amazon.device.iap.model.b_2 response = (com.amazon.device.iap.model.b_2) c().a();

        a(response);
    }
}
