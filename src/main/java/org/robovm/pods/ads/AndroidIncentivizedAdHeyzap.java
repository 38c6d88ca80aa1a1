/*
 * Connects Heyzap's static incentivized-ad API to this library's listeners. A static initializer
 * registers one status listener and one result listener when the class is first used. Each
 * callback looks up the listener from IncentivizedAd at the moment of the event, so listeners set
 * later still receive events. load, isReady and show use Heyzap's placement overloads when a
 * placement is given and the default ones when it is null.
 */
package org.robovm.pods.ads;

import android.app.Activity;

import com.heyzap.sdk.ads.HeyzapAds;

import org.robovm.pods.android.AndroidConfig;

final class AndroidIncentivizedAdHeyzap {
    
    static {
        // Runs in the static block, so the Heyzap listeners are in place before the first load,
        // isReady or show of this class.
        com.heyzap.sdk.ads.IncentivizedAd
                .setOnStatusListener(new HeyzapAds.OnStatusListener() {

                    @Override
                    public void onShow(String placement) {
                        // Events that arrive while no listener is set are dropped, not queued.
                        if (listener() != null) {
                            listener().onShow(AdNetwork.Heyzap, placement);
                        }
                    }

                    @Override
                    public void onHide(String placement) {
                        if (listener() != null) {
                            listener().onHide(AdNetwork.Heyzap, placement);
                        }
                    }

                    // A failed display is reported as onShowError.
                    @Override
                    public void onFailedToShow(String placement) {
                        if (listener() != null) {
                            listener().onShowError(AdNetwork.Heyzap, placement);
                        }
                    }

                    // A failed fetch is reported as onLoadError for that placement.
                    @Override
                    public void onFailedToFetch(String placement) {
                        if (listener() != null) {
                            listener().onLoadError(AdNetwork.Heyzap, placement);
                        }
                    }

                    @Override
                    public void onClick(String placement) {
                        if (listener() != null) {
                            listener().onClick(AdNetwork.Heyzap, placement);
                        }
                    }

                    // Availability is what signals that a load has finished, so it is forwarded as
                    // onLoad.
                    @Override
                    public void onAvailable(String placement) {
                        if (listener() != null) {
                            listener().onLoad(AdNetwork.Heyzap, placement);
                        }
                    }

                    // Audio events are not forwarded to any listener.
                    @Override
                    public void onAudioStarted() {
                    }

                    @Override
                    public void onAudioFinished() {
                    }
                });

        com.heyzap.sdk.ads.IncentivizedAd
                .setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
                    @Override
                    public void onComplete(String placement) {
                        // The amount is passed as 0 because this callback carries only the
                        // placement; completion is reported as true.
                        if (incentiveListener() != null) {
                            incentiveListener().onFinished(AdNetwork.Heyzap,
                                    placement, true, 0);
                        }
                    }

                    @Override
                    public void onIncomplete(String placement) {
                        // A skipped or aborted view is reported as not finished, also with amount
                        // 0.
                        if (incentiveListener() != null) {
                            incentiveListener().onFinished(AdNetwork.Heyzap,
                                    placement, false, 0);
                        }
                    }
                });
    }

    public static void load(String placement) {
        if (placement != null) {
            com.heyzap.sdk.ads.IncentivizedAd.fetch(placement);
        } else {
            com.heyzap.sdk.ads.IncentivizedAd.fetch();
        }
    }

    public static boolean isReady(String placement) {
        // Unboxes Heyzap's Boolean result; the null placement falls back to the default-placement
        // check.
        return placement != null ? com.heyzap.sdk.ads.IncentivizedAd
                .isAvailable(placement).booleanValue()
                : com.heyzap.sdk.ads.IncentivizedAd.isAvailable()
                        .booleanValue();
    }

    public static void show(String placement) {
        if (placement != null) {
            // The Activity is looked up again on each show, keyed by the IncentivizedAd class.
            com.heyzap.sdk.ads.IncentivizedAd.display(activity(),
                    placement);
        } else {
            com.heyzap.sdk.ads.IncentivizedAd.display(activity());
        }
    }

    private static AdListener listener() {
        return IncentivizedAd.getListener();
    }

    private static IncentivizedAdResultListener incentiveListener() {
        return IncentivizedAd.getIncentivizedResultListener();
    }

    private static Activity activity() {
        // Uses the Activity registered for IncentivizedAd, not the one for AdNetworkSetup.
        return AndroidConfig.getActivity(IncentivizedAd.class);
    }
}
