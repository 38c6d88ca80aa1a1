/*
 * Writes a Purchase to the company Firebase instance under "purchases", keyed through
 * getTimestampKey with the user's id; failures are only logged.
 */
package com.jalbevio.commons.billing;

import com.jalbevio.commons.server.firebase.FirebaseService;
import com.jalbevio.commons.util.Debug;

public final class PurchaseReporter {
    private static final String TAG = PurchaseReporter.class.getSimpleName();

    /**
     * Adds the purchase object to the list of purchases.
     * Failures are logged.
     */
    public static void reportPurchase(Purchase purchase) {
        String purchasePath = String.format("purchases/%s", FirebaseService.getTimestampKey(purchase.user.id));
        FirebaseService.getCompanyInstance().setValue(purchasePath, purchase, "createdAt", PurchaseReporter::reportPurchaseFailed, null);
    }

    /**
     * Completion callback of the write; a null throwable means success and nothing is logged.
     */
    static void reportPurchaseFailed (Throwable e) {
        if (e != null)
            Debug.err(TAG, "Failed to report purchase: " + e);
    }
}
