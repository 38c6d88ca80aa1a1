package org.robovm.pods.ads;

/**
 * Shared by ad types that load per network and placement. A null placement selects the network's
 * default placement.
 */
interface AdInternal {
    /**
     * Loads an ad from the given ad network.
     * 
     * @param network the ad network.
     * @param placement the placement id or <code>null</code> for the default.
     */
    void load(AdNetwork network, String placement);

    /**
     * Returns {@code true} if an ad from the given ad network is ready to be
     * shown.
     * 
     * @param network the ad network.
     * @param placement the placement id or <code>null</code> for the default.
     * @return {@code true} if ready
     */
    boolean isReady(AdNetwork network, String placement);
}
