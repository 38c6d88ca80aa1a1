/*
 * Passes "Purchase" events, matched ignoring case, to Chartboost's Google Play purchase tracking,
 * using the product data and the receipt and signature of the transaction stored under
 * "transaction" in the callbacks map. Events with any other name are ignored.
 */
package com.jalbevio.commons.events;

import com.chartboost.sdk.Tracking.CBAnalytics;

import java.util.Map;

import org.robovm.pods.Log;
import org.robovm.pods.analytics.EventTracking;
import org.robovm.pods.billing.AndroidTransaction;
import org.robovm.pods.billing.Product;

/** Reports Android purchase events to Chartboost for attribution.
 */
public class AndroidAttributionEventTracker implements EventTracking {
    @Override
    public void trackEvent(String name, Map<String, ?> params, Map<String, ?> callbacks) {
        try {
            if (name.equalsIgnoreCase("Purchase")) {
                if (callbacks != null && callbacks.containsKey("transaction")) {
                    // The entry must be an AndroidTransaction; any other type throws
                    // ClassCastException, which the catch below prints.
                    AndroidTransaction androidTransaction = (AndroidTransaction)callbacks.get("transaction");
                    Product product = androidTransaction.getProduct();

                    // Invoke Chartboost purchase attribution for revenue tracking
                    CBAnalytics.trackInAppGooglePlayPurchaseEvent(product.getTitle(), product.getDescription(),
                            String.valueOf(product.getPrice()), product.getCurrencyCode(), product.getIdentifier(),
                            androidTransaction.getReceipt(), androidTransaction.getSignature());
                } else
                    Log.err("Cannot track Android purchase attribution event without transaction!");
            }
        } catch (Throwable e) {
            // Any failure is printed, so a tracking error never reaches the caller.
            e.printStackTrace();
        }
    }
}
