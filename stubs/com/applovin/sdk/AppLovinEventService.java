// Stand-in for the AppLovin SDK's AppLovinEventService: tracks app events and in-app purchases.
package com.applovin.sdk;

import android.content.Intent;

import java.util.Map;

public interface AppLovinEventService {
    void trackEvent(String eventName, Map<String, String> parameters);

    void trackInAppPurchase(Intent purchaseIntent, Map<String, String> parameters);
}
