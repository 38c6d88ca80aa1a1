/*
 * A platform's incentivized ad, shown for a given network and placement.
 */
package org.robovm.pods.ads;

interface IncentivizedAdInternal extends AdInternal {
    void show(AdNetwork network, String placement);
}
