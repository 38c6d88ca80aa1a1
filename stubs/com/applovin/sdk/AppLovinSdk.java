// Stand-in for the AppLovin SDK's AppLovinSdk: one SDK per app, made by initializeSdk or on first
// getInstance; its event service logs events in place of sending them to AppLovin, and keeps the
// purchases it was given.
package com.applovin.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final List<Pair<Intent, Map<String, String>>> purchases = new ArrayList<>();

    private final AppLovinEventService eventService = new AppLovinEventService() {
        @Override
        public void trackEvent(String eventName, Map<String, String> parameters) {
            System.out.println("AppLovin stand-in: event " + eventName + " " + parameters);
        }

        @Override
        public void trackInAppPurchase(Intent purchaseIntent, Map<String, String> parameters) {
            System.out.println("AppLovin stand-in: purchase " + parameters);
            purchases.add(Pair.create(purchaseIntent, parameters));
        }
    };

    public static void initializeSdk(Context context) {
        getInstance(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinEventService getEventService() {
        return eventService;
    }

    /** The in-app purchases tracked: each one's purchase intent and parameters. */
    public List<Pair<Intent, Map<String, String>>> getTrackedPurchases() {
        return purchases;
    }
}
