/*
 * Accepts ad network setup calls and ignores every network and key.
 */
package org.robovm.pods.ads;

public class HeadlessAdSetup implements AdSetup {
    @Override
    public void setup(AdNetwork network, String... keys) {
    }
}
