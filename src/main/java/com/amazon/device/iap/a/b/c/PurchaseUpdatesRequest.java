package com.amazon.device.iap.a.b.c;

import com.amazon.device.iap.a.b.RequestOperation;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>Request that produces the receipts response and marks the received receipts as delivered.
 */
public final class PurchaseUpdatesRequest extends com.amazon.device.iap.a.b.IapRequest {

    /**
     * @param requestId       <code>RequestID</code> assigned to this request.
     * @param syncIapLibState flag passed on to the receipts operation.
     */
    public PurchaseUpdatesRequest(final RequestId requestId, final boolean syncIapLibState) {
        super(requestId);
        final RequestOperation rootOperation = new com.amazon.device.iap.a.b.d.CurrentGetUserDataOperation(this);
        rootOperation.setOnFailure(new CurrentPurchaseUpdatesOperation(this, syncIapLibState));
        final RequestOperation userdataFollowUpOperation = new com.amazon.device.iap.a.b.d.GetUserDataOperationV1(this);
        userdataFollowUpOperation.setOnFailure(new PurchaseUpdatesOperationV1(this));
        rootOperation.setOnSuccess(userdataFollowUpOperation);
        setRootOperation(rootOperation);
    }

    @Override
    public void onComplete() {
        com.amazon.device.iap.a.b.e.NotifyFulfillmentRequest updateRequest = null;

        final PurchaseUpdatesResponse response = (PurchaseUpdatesResponse) getResult().getResponse();

        // collect the ids of all received receipts to mark them as delivered
        if (response.getReceipts() != null && response.getReceipts().size() > 0) {
            final Set<String> receiptIds = new HashSet<String>();
            for (final com.amazon.device.iap.model.Receipt receipt : response.getReceipts()) {
                if (!com.amazon.device.iap.a.d.StringChecks.isNullOrEmpty(receipt.getReceiptId())) {
                    receiptIds.add(receipt.getReceiptId());
                }
            }
            updateRequest = new com.amazon.device.iap.a.b.e.NotifyFulfillmentRequest(this,
                    receiptIds, com.amazon.device.iap.a.c.FulfillmentStatus.DELIVERED.toString());
        }

        deliverResponse(response, updateRequest);
    }
}
