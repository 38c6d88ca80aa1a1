// Stand-in for the Heyzap ads SDK's HeyzapAds: start marks the SDK started (ads fetch only after
// it); the listener types the ad classes call back on.
package com.heyzap.sdk.ads;

import android.app.Activity;

public final class HeyzapAds {
    static volatile boolean started;

    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    public interface StaticBannerListener {
        void onAdLoaded();

        void onAdClicked();

        void onAdError(BannerError error);
    }

    public static class BannerError {
        private final String message;
        private final String code;

        public BannerError(String message, String code) {
            this.message = message;
            this.code = code;
        }

        public String getErrorMessage() {
            return message;
        }

        public String getErrorCode() {
            return code;
        }
    }

    public static void start(String publisherId, Activity activity) {
        started = true;
    }

    public static void setThirdPartyVerboseLogging(boolean verbose) {
    }

    /** The stand-in has no mediation networks to test; it only logs. */
    public static void startTestActivity(Activity activity) {
        System.out.println("Heyzap stand-in: no test activity, ads are local");
    }

    /** No Heyzap view is ever open, so the back key is never used up here. */
    public static boolean onBackPressed() {
        return false;
    }
}
