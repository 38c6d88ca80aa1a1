/*
 * Receives the NativeX calls dispatched by AndroidOfferwall. load, show and requestRewards take no
 * action and isReady always returns false, so nothing is loaded or shown for this network.
 */
package org.robovm.pods.ads;

import android.app.Activity;

import org.robovm.pods.android.AndroidConfig;

final class AndroidOfferwallNativeX {
    public static void load(String tag) {
    }

    public static boolean isReady(String tag) {
        return false;
    }

    public static void show(String tag) {
    }

    public static void requestRewards(String tag) {
    }

    private static AdListener listener() {
        return Offerwall.getListener();
    }
    
    private static OfferwallRewardListener rewardListener() {
        return Offerwall.getRewardListener();
    }

    private static Activity activity() {
        return AndroidConfig.getActivity(Offerwall.class);
    }
}
