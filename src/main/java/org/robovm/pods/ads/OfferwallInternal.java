/*
 * A platform's offerwall: shows it and requests rewards from the network.
 */
package org.robovm.pods.ads;

interface OfferwallInternal extends AdInternal {
    void show(AdNetwork network, String placement);

    void requestRewards(AdNetwork network, String placement);
}
