package org.robovm.pods.ads;

import org.robovm.pods.Log;
import org.robovm.pods.Platform;

/**
 * Interface to show offerwall.
 */
public final class Offerwall {
    /**
     * Shared by all callers; may be null, and show checks for null before use.
     */
    private static AdListener adListener;
    /**
     * Kept separate from adListener, so setting one listener never replaces the other.
     */
    private static OfferwallRewardListener rewardListener;
    private final static OfferwallInternal ad;

    static {
        // Resolved once when the class is first used; every call below goes to this single
        // platform instance.
        ad = Platform.getPlatform().getInstance(OfferwallInternal.class);
    }

    /**
     * Offerwall ad listener.
     *
     * @param adListener the AdListener
     */
    public static void setListener(AdListener adListener) {
        Offerwall.adListener = adListener;
    }

    /**
     * Package-private, so only code in this package reads the listener.
     */
    static AdListener getListener() {
        return adListener;
    }

    /**
     * Lets you load offerwall from the provider using the default placement.
     */
    public static void load(AdNetwork network) {
        // A null placement selects the network's default placement.
        load(network, null);
    }

    /**
     * Lets you load offerwall from the provider using given placement.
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
     * Checks if offerwall is available.
     *
     * @param network Ad network you want advertisement to come from
     * @return `true` if ad is loaded and ready to present
     */
    public static boolean isReady(AdNetwork network) {
        return isReady(network, null);
    }

    /**
     * Checks if offerwall is available.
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
     * Lets you show loaded offerwall from the provider using the default placement.
     *
     * @param network Ad network you want advertisement to come from
     */
    public static void show(AdNetwork network) {
        show(network, null);
    }

    /**
     * Lets you show loaded offerwall from the provider using given placement.
     *
     * @param network Ad network you want advertisement to come from
     * @param placement Placement name if needed by the ad network
     */
    public static void show(AdNetwork network, String placement) {
        // The order of checks matters: setup first, then readiness. Only the not-ready case calls
        // adListener.onShowError.
        if(AdNetworkSetup.isSetup(network)) {
            if(isReady(network, placement)) {
                ad.show(network, placement);
            } else {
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

    /**
     * Lets you request rewards from the provider.
     *
     * @param network Ad network you want advertisement to come from
     */
    public static void requestRewards(AdNetwork network) {
        requestRewards(network, null);
    }

    /**
     * Lets you request rewards from the provider using given placement.
     *
     * @param network Ad network you want advertisement to come from
     * @param placement Placement name if needed by the ad network
     */
    public static void requestRewards(AdNetwork network, String placement) {
        if(AdNetworkSetup.isSetup(network)) {
            // Only the setup check guards this call; readiness is not checked.
            ad.requestRewards(network, placement);
        } else {
            // Nothing is reported to rewardListener when setup is missing.
            Log.err("Need to setup ad network before requesting rewards: " + network);
        }
    }

    /**
     * Set the reward listener.
     *
     * @param rewardListener the reward listener
     */
    public static void setRewardListener(OfferwallRewardListener rewardListener) {
        // May be null; this class never reads the value itself, only returns it through
        // getRewardListener.
        Offerwall.rewardListener = rewardListener;
    }

    /**
     * Package-private, so only code in this package reads the reward listener.
     */
    static OfferwallRewardListener getRewardListener() {
        return rewardListener;
    }
}
