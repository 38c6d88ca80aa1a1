// Stand-in for the Heyzap SDK's InterstitialAd: fetch reports an ad available, display shows and
// hides it (see AdSlots).
package com.heyzap.sdk.ads;

import android.app.Activity;

public final class InterstitialAd {
    private static final AdSlots ads = new AdSlots();

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        ads.statusListener = listener;
    }

    public static void fetch() {
        ads.fetch(null);
    }

    public static void fetch(String tag) {
        ads.fetch(tag);
    }

    public static boolean isAvailable() {
        return ads.isAvailable(null);
    }

    public static boolean isAvailable(String tag) {
        return ads.isAvailable(tag);
    }

    public static void display(Activity activity) {
        ads.display(null);
    }

    public static void display(Activity activity, String tag) {
        ads.display(tag);
    }
}
