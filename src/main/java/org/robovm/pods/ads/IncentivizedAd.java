/*
 * Public entry point for incentivized ads. It forwards to the platform's IncentivizedAdInternal
 * after checking that the network has been set up. It also holds the single listener and result
 * listener that the network callbacks read. show additionally requires the ad to be ready;
 * otherwise it logs and reports a show error.
 */
package org.robovm.pods.ads;

import org.robovm.pods.Log;
import org.robovm.pods.Platform;

public final class IncentivizedAd {
    /**
     * Resolved once from the platform when the class loads.
     */
    private static final IncentivizedAdInternal ad = Platform.getPlatform().getInstance(IncentivizedAdInternal.class);
    /**
     * Single slot: a later setListener call replaces the earlier listener.
     */
    private static AdListener adListener;
    private static IncentivizedAdResultListener adResultListener;
    
    public static void setListener(AdListener listener) {
        adListener = listener;
    }

    static AdListener getListener() {
        return adListener;
    }

    public static void load(AdNetwork network) {
        load(network, null);
    }

    public static void load(AdNetwork network, String tag) {
        if (AdNetworkSetup.isSetup(network)) {
            ad.load(network, tag);
        } else {
            Log.err("Need to setup ad network before loading: " + network);
        }
    }

    public static boolean isReady(AdNetwork network) {
        return isReady(network, null);
    }

    public static boolean isReady(AdNetwork network, String tag) {
        // Unlike load and show, this is not guarded by the setup check.
        return ad.isReady(network, tag);
    }

    public static void show(AdNetwork network) {
        show(network, null);
    }

    public static void show(AdNetwork network, String tag) {
        if (AdNetworkSetup.isSetup(network)) {
            if (isReady(network, tag)) {
                ad.show(network, tag);
            } else {
                Log.err("Ad is not ready yet!");
                // Only the not-ready case notifies the listener; an unset network is just logged.
                if (adListener != null) {
                    adListener.onShowError(network, tag);
                }
            }
        } else {
            Log.err("Need to setup ad network before showing: " + network);
        }
    }
    
    public static void setIncentivizedResultListener(IncentivizedAdResultListener adResultListener) {
        IncentivizedAd.adResultListener = adResultListener;
    }

    static IncentivizedAdResultListener getIncentivizedResultListener() {
        return adResultListener;
    }
}
