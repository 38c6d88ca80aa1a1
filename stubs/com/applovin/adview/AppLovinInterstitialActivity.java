// Stand-in for the AppLovin SDK's AppLovinInterstitialActivity, with the members that the helper
// classes beside it (src/main/java/com/applovin/adview) use; the SDK-internal names are unknown
// and are descriptive here. It closes when dismissed, on an error or when the ad is hidden.
package com.applovin.adview;

import android.app.Activity;
import android.view.View;

import com.applovin.impl.adview.InterstitialTimings;
import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialActivity extends Activity {
    final InterstitialTimings timings = new InterstitialTimings();
    View closeButton;
    View extraCloseButton;
    View countdownView;
    boolean closeButtonShown;
    AppLovinAdImpl currentAd;
    boolean displayReported;

    void dismiss() {
        finish();
    }

    void closeOnError() {
        finish();
    }

    boolean hasExtraCloseButton() {
        return extraCloseButton != null;
    }

    static void scheduleView(AppLovinInterstitialActivity activity, View view, boolean first, long delayMillis) {
        if (view != null) {
            view.postDelayed(() -> view.setVisibility(View.VISIBLE), delayMillis);
        }
    }

    static void reportDisplayed(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        activity.displayReported = true;
    }

    static void reportHidden(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        activity.finish();
    }
}
