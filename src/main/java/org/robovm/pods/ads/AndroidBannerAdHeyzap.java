/*
 * Shows a Heyzap banner on Android through static calls on Heyzap's BannerAd class, so no Heyzap
 * object is held per instance. The constructor registers the banner listener and marks the ad
 * ready at once, and load does nothing. show and hide record the requested state in shouldShow and
 * call Heyzap only when the shown state changes. Each load callback re-applies the last requested
 * state on the UI thread, so a hide issued before a banner arrives keeps it hidden.
 */
package org.robovm.pods.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.heyzap.sdk.ads.HeyzapAds;

import org.robovm.pods.Platform;
import org.robovm.pods.android.ActivityConfigurable;
import org.robovm.pods.android.AndroidConfig;

final class AndroidBannerAdHeyzap implements BannerAdInternal, ActivityConfigurable {
    AdListener listener;
    private boolean shown;
    String tag;
    private BannerPosition position = BannerPosition.Bottom;
    private Activity activity;
    /**
     * Starts true, so a banner that loads before any show or hide call is displayed.
     */
    boolean shouldShow = true;
    /**
     * Set once at the end of the constructor and never cleared, so isReady reports true from
     * construction on.
     */
    private boolean available;

    AndroidBannerAdHeyzap(BannerAd ad) {
        // Looked up from the wrapping ad; setActivity can replace it before the banner is shown.
        activity = AndroidConfig.getActivity(ad);
        com.heyzap.sdk.ads.BannerAd
                .setBannerListener(new HeyzapAds.StaticBannerListener() {
                    @Override
                    public void onAdLoaded() {
                        // Posted to the UI thread because it changes views; shouldShow is read
                        // when the task runs, not when the load arrives.
                        Platform.getPlatform().runOnUIThread(() -> {
                            if (shouldShow) {
                                show();
                            } else {
                                hide();
                            }
                        });
                        // Sent right after posting, so onLoad can reach the listener before the
                        // banner is actually shown or hidden.
                        if (listener != null) {
                            listener.onLoad(AdNetwork.Heyzap, tag);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (listener != null) {
                            listener.onClick(AdNetwork.Heyzap, tag);
                        }
                    }

                    @Override
                    public void onAdError(HeyzapAds.BannerError e) {
                        // The error object may be null, and in that case only the listener is
                        // told.
                        if (e != null) {
                            System.err.println(
                                    e.getErrorMessage() + " " + e.getErrorCode());
                        }
                        if (listener != null) {
                            listener.onLoadError(AdNetwork.Heyzap, tag);
                        }
                    }
                });
        available = true;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPosition(BannerPosition position) {
        this.position = position;
    }

    /**
     * Does nothing; readiness comes from the available flag instead.
     */
    @Override
    public void load(AdNetwork network, String placement) {
    }

    @Override
    public boolean isReady(AdNetwork network, String placement) {
        return available;
    }

    @Override
    public void show() {
        show(BannerTransitionType.NONE);
    }

    @Override
    public void show(BannerTransitionType type) {
        // Recorded even when already shown, so a later load callback keeps the banner visible.
        shouldShow = true;
        // Repeated show calls neither redisplay the banner nor fire onShow twice; the transition
        // type is not used.
        if (!shown) {
            shown = true;
            showInternal();
            if (listener != null) {
                listener.onShow(AdNetwork.Heyzap, tag);
            }
        }
    }

    private void showInternal() {
        // Any position other than Top gives bottom gravity; the tag is passed to Heyzap along with
        // it.
        com.heyzap.sdk.ads.BannerAd.display(activity,
                position == BannerPosition.Top ? Gravity.TOP : Gravity.BOTTOM,
                tag);
    }

    @Override
    public void hide() {
        hide(BannerTransitionType.NONE);
    }

    @Override
    public void hide(BannerTransitionType type) {
        // Recorded even when nothing is shown, so a banner that loads later is hidden at once.
        shouldShow = false;
        if (shown) {
            shown = false;
            hideInternal();
            if (listener != null) {
                listener.onHide(AdNetwork.Heyzap, tag);
            }
        }
    }

    private void hideInternal() {
        com.heyzap.sdk.ads.BannerAd.hide();
    }

    /**
     * Null until Heyzap has a current banner view.
     */
    private View getBannerAdView() {
        return com.heyzap.sdk.ads.BannerAd.getCurrentBannerAdView();
    }

    @Override
    public double getWidth() {
        View bannerAdView = getBannerAdView();
        // Gives 0 when no banner view exists; otherwise the view width in pixels.
        return bannerAdView != null ? bannerAdView.getWidth() : 0;
    }

    @Override
    public double getHeight() {
        View bannerAdView = getBannerAdView();
        // Same null rule as getWidth: 0 before any banner view exists.
        return bannerAdView != null ? bannerAdView.getHeight() : 0;
    }
}
