package com.amazon.device.iap.a.b.c;

import com.amazon.device.iap.a.b.f;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.e;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>Request that produces the receipts response and marks the received receipts as delivered.
 */
public final class a_2 extends com.amazon.device.iap.a.b.b_2 {

    /**
     * @param requestId       <code>RequestID</code> assigned to this request.
     * @param syncIapLibState flag passed on to the receipts operation.
     */
    public a_2(final RequestId requestId, final boolean syncIapLibState) {
        super(requestId);
        final f rootOperation = new com.amazon.device.iap.a.b.d.c_2(this);
        rootOperation.a(new c_2(this, syncIapLibState));
        final f userdataFollowUpOperation;
        userdataFollowUpOperation = new com.amazon.device.iap.a.b.d.d_2(this);
        userdataFollowUpOperation.a(new d_2(this));
        rootOperation.b(userdataFollowUpOperation);
        a(rootOperation);
    }

    @Override
    public void a() {
        com.amazon.device.iap.a.b.e.a_2 updateRequest = null;

        final e response = (e) c().a();

        // collect the ids of all received receipts to mark them as delivered
        if (response.d() != null && response.d().size() > 0) {
            final Set<String> receiptIds = new HashSet<String>();
            for (final com.amazon.device.iap.model.f receipt : response.d()) {
                if (!com.amazon.device.iap.a.d.b_2.a(receipt.a())) {
                    receiptIds.add(receipt.a());
                }
            }
            updateRequest = new com.amazon.device.iap.a.b.e.a_2(this,
                    receiptIds, com.amazon.device.iap.a.c.a_2.DELIVERED.toString());
        }

        a(response, updateRequest);
    }
}
