package org.robovm.pods.ads;

import org.robovm.pods.Log;
import org.robovm.pods.Platform;

/**
 * Interface to show interstitial ads (takes over the whole screen when shown).
 */
public final class InterstitialAd {
    /**
     * Shared by all callers, and may be null; show checks for null before notifying.
     */
    private static AdListener adListener;
    private final static InterstitialAdInternal ad;

    static {
        // Resolved once when the class is first used; every call below goes to this single
        // platform instance.
        ad = Platform.getPlatform().getInstance(InterstitialAdInternal.class);
    }

    /**
     * Interstitial ad listener.
     *
     * @param adListener the AdListener
     */
    public static void setListener(AdListener adListener) {
        InterstitialAd.adListener = adListener;
    }

    /**
     * Package-private, so only code in this package reads the listener.
     */
    static AdListener getListener() {
        return adListener;
    }

    /**
     * Lets you load interstitial from the provider using the default placement.
     */
    public static void load(AdNetwork network) {
        // A null placement selects the network's default placement.
        load(network, null);
    }

    /**
     * Lets you load interstitial from the provider using given placement.
     *
     * @param network Ad network you want advertisement to come from
     * @param placement Placement name if needed by the ad network
     */
    public static void load(AdNetwork network, String placement) {
        // If the network is not set up, the call is only logged and no listener callback fires.
        if(AdNetworkSetup.isSetup(network)) {
            ad.load(network, placement);
        } else {
            Log.err("Need to setup ad network before loading: " + network);
        }
    }

    /**
     * Checks if interstitial ad is available.
     *
     * @param network Ad network you want advertisement to come from
     * @return `true` if ad is loaded and ready to present
     */
    public static boolean isReady(AdNetwork network) {
        return isReady(network, null);
    }

    /**
     * Checks if interstitial ad is available.
     *
     * @param network Ad network you want advertisement to come from
     * @param placement Placement name if needed by the ad network
     * @return `true` if ad is loaded and ready to present
     */
    public static boolean isReady(AdNetwork network, String placement) {
        // Does not check setup, so it can be called for any network.
        return ad.isReady(network, placement);
    }

    /**
     * Lets you show loaded interstitial from the provider using the default placement.
     *
     * @param network Ad network you want advertisement to come from
     */
    public static void show(AdNetwork network) {
        show(network, null);
    }

    /**
     * Lets you show loaded interstitial from the provider using given placement.
     *
     * @param network Ad network you want advertisement to come from
     * @param placement Placement name if needed by the ad network
     */
    public static void show(AdNetwork network, String placement) {
        // The order of checks matters: setup first, then readiness. Only the not-ready case
        // reaches the listener.
        if(AdNetworkSetup.isSetup(network)) {
            if(isReady(network, placement)) {
                ad.show(network, placement);
            } else {
                // onShowError is the caller's only signal that nothing was shown, because show
                // returns nothing.
                Log.err("Ad is not ready yet!");
                if(adListener != null) {
                    adListener.onShowError(network, placement);
                }
            }
        } else {
            // A network that is not set up is only logged; the listener is not told.
            Log.err("Need to setup ad network before showing: " + network);
        }
    }
}
