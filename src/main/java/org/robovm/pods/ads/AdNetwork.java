package org.robovm.pods.ads;

/**
 * Represents an ad network.
 *
 */
public enum AdNetwork {
    /**
     * Setup and ad classes switch on these values. A value with no matching case does nothing.
     */
    Heyzap,
    NativeX,
    Pollfish
}
