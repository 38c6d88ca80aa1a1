// Stand-in for the Heyzap SDK's IncentivizedAd (rewarded video): fetch reports a video available,
// display shows it, reports it completed and hides it (see AdSlots).
package com.heyzap.sdk.ads;

import android.app.Activity;

public final class IncentivizedAd {
    private static final AdSlots ads = new AdSlots();

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        ads.statusListener = listener;
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
        ads.resultListener = listener;
    }

    public static void fetch() {
        ads.fetch(null);
    }

    public static void fetch(String tag) {
        ads.fetch(tag);
    }

    public static Boolean isAvailable() {
        return ads.isAvailable(null);
    }

    public static Boolean isAvailable(String tag) {
        return ads.isAvailable(tag);
    }

    public static void display(Activity activity) {
        ads.display(null);
    }

    public static void display(Activity activity, String tag) {
        ads.display(tag);
    }
}
