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
            // The name is matched case-insensitively. Other events are ignored. A null name throws
            // and is caught below.
            if (name.equalsIgnoreCase("Purchase")) {
                if (callbacks != null && callbacks.containsKey("transaction")) {
                    // If the value is not an AndroidTransaction, the cast fails, is caught, and
                    // nothing is reported.
                    AndroidTransaction androidTransaction = (AndroidTransaction)callbacks.get("transaction");
                    // The price is passed as text produced by String.valueOf.
                    Product product = androidTransaction.getProduct();

                    // Invoke Chartboost purchase attribution for revenue tracking
                    CBAnalytics.trackInAppGooglePlayPurchaseEvent(product.getTitle(), product.getDescription(),
                            String.valueOf(product.getPrice()), product.getCurrencyCode(), product.getIdentifier(),
                            androidTransaction.getReceipt(), androidTransaction.getSignature());
                } else
                    Log.err("Cannot track Android purchase attribution event without transaction!");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
