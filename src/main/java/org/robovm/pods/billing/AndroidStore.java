/*
 * Implements Store over the Google Play in-app billing service for API version 3 and in-app items.
 * Product details, the buy intent, owned purchases and consumption are requested synchronously
 * from the service, and each reply's RESPONSE_CODE is compared with 0. A purchase runs in two
 * steps: purchaseProduct stores the product and callback and starts the purchase screen from the
 * launch activity. The listener registered in the constructor then completes the purchase when a
 * result with the purchase request code arrives. AndroidConfig must have its application context
 * and launch activity set, and the activity must forward onActivityResult to AndroidConfig.
 */
package org.robovm.pods.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.robovm.pods.Callback2;
import org.robovm.pods.android.ActivityLifecycleListener;
import org.robovm.pods.android.AndroidConfig;

/**
 * Store on Google Play's in-app billing service (billing API 3, in-app items).
 */
final class AndroidStore extends Store {
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE = "inapp";
    private static final int RESULT_OK = 0;
    private static final int RESULT_SERVICE_UNAVAILABLE = 2;
    /**
     * Request code that picks the purchase screen's result out of the activity's results.
     */
    private static final int PURCHASE_REQUEST_CODE = 15864252;

    private final InAppBillingService service = InAppBillingService.getInstance();
    /**
     * Product and callback of the purchase awaiting its screen's result; purchaseCallback is null
     * when none is pending, and a new purchase replaces both.
     */
    private Product purchasing;
    private Callback2<Transaction, BillingError> purchaseCallback;

    AndroidStore() {
        // The purchase screen's result comes back to the launch activity.
        AndroidConfig.registerActivityLifecycleListener(new ActivityLifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Results with other request codes, or arriving when no purchase is pending, are
                // ignored.
                if (requestCode == PURCHASE_REQUEST_CODE && purchaseCallback != null) {
                    Callback2<Transaction, BillingError> callback = purchaseCallback;
                    // Cleared before completing, so a repeated result finds no callback and cannot
                    // report the purchase twice.
                    purchaseCallback = null;
                    completePurchase(purchasing, data, callback);
                }
            }

            @Override
            public void onDestroy() {
            }
        });
    }

    private String getPackageName() {
        return AndroidConfig.getApplicationContext().getPackageName();
    }

    private static BillingError error(int responseCode, String message) {
        // Example: code 2 gives a NETWORK error with message "... (response 2)"; code 7 gives
        // PAYMENT_FAILED.
        return new BillingError(responseCode == RESULT_SERVICE_UNAVAILABLE ? BillingError.ErrorType.NETWORK
                : BillingError.ErrorType.PAYMENT_FAILED, message + " (response " + responseCode + ")");
    }

    @Override
    public void requestProductData() {
        // Requests details for every product added to the store so far.
        ArrayList<String> identifiers = new ArrayList<>();
        for (Product product : getProducts()) {
            identifiers.add(product.getIdentifier());
        }
        Bundle skus = new Bundle();
        skus.putStringArrayList("ITEM_ID_LIST", identifiers);
        Bundle details = service.getSkuDetails(API_VERSION, getPackageName(), ITEM_TYPE, skus);
        // On a failing response the products keep their earlier details and nothing is reported.
        if (details.getInt("RESPONSE_CODE") != RESULT_OK) {
            return;
        }
        try {
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                JSONObject detail = new JSONObject(json);
                Product product = getProduct(detail.getString("productId"));
                if (product != null) {
                    // Prices arrive in micros, so 1990000 becomes 1.99; entries for identifiers
                    // not added to the store are skipped.
                    product.setDetails(detail.getLong("price_amount_micros") / 1e6, detail.getString("price_currency_code"),
                            detail.optString("title"), detail.optString("description"));
                }
            }
        } catch (JSONException e) {
            // A malformed entry stops the loop; products updated before it keep their new details.
            e.printStackTrace();
        }
    }

    @Override
    public void purchaseProduct(Product product, Callback2<Transaction, BillingError> callback) {
        Bundle buy = service.getBuyIntent(API_VERSION, getPackageName(), product.getIdentifier(), ITEM_TYPE, null);
        int responseCode = buy.getInt("RESPONSE_CODE");
        if (responseCode != RESULT_OK) {
            // On failure no pending state is stored, so a later activity result is ignored.
            callback.invoke(null, error(responseCode, "Purchase of " + product.getIdentifier() + " failed"));
            return;
        }
        // Stored before the screen starts, so the result can be matched to this product.
        purchasing = product;
        purchaseCallback = callback;
        try {
            PendingIntent screen = buy.getParcelable("BUY_INTENT");
            AndroidConfig.getLaunchActivity().startIntentSenderForResult(screen.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Clearing the pending callback keeps a later result from reporting this purchase a
            // second time.
            purchaseCallback = null;
            callback.invoke(null, new BillingError(BillingError.ErrorType.PAYMENT_FAILED, e.getMessage()));
        }
    }

    private void completePurchase(Product product, Intent result, Callback2<Transaction, BillingError> callback) {
        // A result without a RESPONSE_CODE extra counts as success.
        int responseCode = result.getIntExtra("RESPONSE_CODE", RESULT_OK);
        if (responseCode != RESULT_OK) {
            callback.invoke(null, error(responseCode, "Purchase of " + product.getIdentifier() + " failed"));
            return;
        }
        try {
            // The purchase data must hold orderId, purchaseTime and purchaseToken, or the
            // JSONException is reported as PAYMENT_FAILED.
            callback.invoke(new AndroidTransaction(product, result.getStringExtra("INAPP_PURCHASE_DATA"),
                    result.getStringExtra("INAPP_DATA_SIGNATURE")), null);
        } catch (JSONException e) {
            callback.invoke(null, new BillingError(BillingError.ErrorType.PAYMENT_FAILED, e.getMessage()));
        }
    }

    @Override
    public void restoreTransactions(Callback2<List<Transaction>, BillingError> callback) {
        Bundle purchases = service.getPurchases(API_VERSION, getPackageName(), ITEM_TYPE, null);
        int responseCode = purchases.getInt("RESPONSE_CODE");
        if (responseCode != RESULT_OK) {
            callback.invoke(null, error(responseCode, "Restoring purchases failed"));
            return;
        }
        // The three lists are read together by index, and the loop runs over the length of the
        // data list.
        List<String> identifiers = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        List<String> data = purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        List<String> signatures = purchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        List<Transaction> transactions = new ArrayList<>();
        try {
            for (int i = 0; i < data.size(); i++) {
                Product product = getProduct(identifiers.get(i));
                // Owned purchases of products not added to the store are left out.
                if (product != null) {
                    transactions.add(new AndroidTransaction(product, data.get(i), signatures.get(i)));
                }
            }
        } catch (JSONException e) {
            // One malformed purchase fails the whole restore, and no transactions are passed.
            callback.invoke(null, new BillingError(BillingError.ErrorType.PAYMENT_FAILED, e.getMessage()));
            return;
        }
        callback.invoke(transactions, null);
    }

    @Override
    public void finishTransaction(Transaction transaction) {
        // Consumes the purchase identified by the transaction's token.
        service.consumePurchase(API_VERSION, getPackageName(), transaction.getToken());
    }
}
