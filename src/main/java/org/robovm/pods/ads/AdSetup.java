/*
 * Platform hook that AdNetworkSetup calls on the UI thread to start a network.
 */
package org.robovm.pods.ads;

interface AdSetup {
    void setup(AdNetwork network, String...keys);
}
