/*
 * A platform's interstitial ad, shown for a given network and placement.
 */
package org.robovm.pods.ads;

interface InterstitialAdInternal extends AdInternal {
    void show(AdNetwork network, String placement);
}
