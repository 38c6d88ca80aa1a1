package org.robovm.pods.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * A Google Play purchase: the receipt is the purchase data (JSON) and the signature its data
 * signature.
 */
public class AndroidTransaction extends Transaction {

    AndroidTransaction(Product product, String purchaseData, String signature) throws JSONException {
        this(product, new JSONObject(purchaseData), purchaseData, signature);
    }

    private AndroidTransaction(Product product, JSONObject purchase, String purchaseData, String signature) throws JSONException {
        super(product, purchase.getString("orderId"), new Date(purchase.getLong("purchaseTime")), purchaseData,
                signature, purchase.getString("purchaseToken"));
    }
}
