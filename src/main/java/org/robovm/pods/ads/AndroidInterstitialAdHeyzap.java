/*
 * Wraps the Heyzap interstitial API. A static listener forwards show, hide, failure, click and
 * availability events to the InterstitialAd listener. load, isReady and show pick the tagged or
 * untagged Heyzap call depending on whether a tag is given.
 */
package org.robovm.pods.ads;

import android.app.Activity;

import com.heyzap.sdk.ads.HeyzapAds;

import org.robovm.pods.android.AndroidConfig;

final class AndroidInterstitialAdHeyzap {
    static {
        // Registered once when the class loads; the listener is looked up again on each event, so
        // events reach whichever listener InterstitialAd holds at that moment.
        com.heyzap.sdk.ads.InterstitialAd.setOnStatusListener(new HeyzapAds.OnStatusListener() {
            @Override
            public void onShow(String tag) {
                if (listener() != null) {
                    listener().onShow(AdNetwork.Heyzap, tag);
                }
            }

            @Override
            public void onHide(String tag) {
                if (listener() != null) {
                    listener().onHide(AdNetwork.Heyzap, tag);
                }
            }

            @Override
            public void onFailedToShow(String tag) {
                if (listener() != null) {
                    listener().onShowError(AdNetwork.Heyzap, tag);
                }
            }

            @Override
            public void onFailedToFetch(String tag) {
                if (listener() != null) {
                    listener().onLoadError(AdNetwork.Heyzap, tag);
                }
            }

            @Override
            public void onClick(String tag) {
                if (listener() != null) {
                    listener().onClick(AdNetwork.Heyzap, tag);
                }
            }

            @Override
            public void onAvailable(String tag) {
                if (listener() != null) {
                    listener().onLoad(AdNetwork.Heyzap, tag);
                }
            }

            // Audio start and finish events are not forwarded.
            @Override
            public void onAudioFinished() {
            }

            @Override
            public void onAudioStarted() {
            }
        });
    }
    
    public static void load(String tag) {
        // A null tag uses Heyzap's untagged fetch; isReady and show follow the same rule, so an ad
        // loaded with a null tag is checked and shown with a null tag.
        if (tag != null) {
            com.heyzap.sdk.ads.InterstitialAd.fetch(tag);
        } else {
            com.heyzap.sdk.ads.InterstitialAd.fetch();
        }
    }

    public static boolean isReady(String tag) {
        return tag != null ? com.heyzap.sdk.ads.InterstitialAd.isAvailable(tag)
                : com.heyzap.sdk.ads.InterstitialAd.isAvailable();
    }

    public static void show(String tag) {
        if (tag != null) {
            com.heyzap.sdk.ads.InterstitialAd.display(activity(), tag);
        } else {
            com.heyzap.sdk.ads.InterstitialAd.display(activity());
        }
    }

    private static AdListener listener() {
        return InterstitialAd.getListener();
    }

    private static Activity activity() {
        return AndroidConfig.getActivity(InterstitialAd.class);
    }
}
