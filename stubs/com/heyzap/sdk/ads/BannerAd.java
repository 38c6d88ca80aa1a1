// Stand-in for the Heyzap SDK's BannerAd: display puts a plain 50dp strip at the top or bottom of
// the activity and reports it loaded; hide hides it.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Display ignores the tag and adds a gray strip, not a network ad as in Heyzap. Only the first
 * call reports onAdLoaded, and no error or click is ever reported.
 */
public final class BannerAd {
    private static HeyzapAds.StaticBannerListener listener;
    private static View view;

    public static void setBannerListener(HeyzapAds.StaticBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void display(Activity activity, int gravity, String tag) {
        activity.runOnUiThread(() -> {
            boolean loaded = view != null;
            if (!loaded) {
                view = new View(activity);
                view.setBackgroundColor(Color.DKGRAY);
                int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
                activity.addContentView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
            }
            view.setVisibility(View.VISIBLE);
            if (!loaded && listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public static void hide() {
        if (view != null) {
            ((Activity) view.getContext()).runOnUiThread(() -> view.setVisibility(View.GONE));
        }
    }

    public static View getCurrentBannerAdView() {
        return view;
    }
}
