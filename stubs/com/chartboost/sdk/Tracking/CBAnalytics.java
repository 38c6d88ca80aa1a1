// Stand-in for the Chartboost SDK's CBAnalytics: purchase attribution events are logged in place
// of being sent to Chartboost.
package com.chartboost.sdk.Tracking;

public final class CBAnalytics {
    public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price,
            String currency, String productId, String purchaseData, String purchaseSignature) {
        System.out.println("Chartboost stand-in: purchase " + productId + " " + price + " " + currency);
    }
}
