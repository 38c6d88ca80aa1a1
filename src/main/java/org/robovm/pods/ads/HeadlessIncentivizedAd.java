/*
 * Incentivized ad implementation that ignores load and show and always reports that no ad is
 * ready.
 */
package org.robovm.pods.ads;

final class HeadlessIncentivizedAd implements IncentivizedAdInternal {
    @Override
    public void load(AdNetwork network, String tag) {
    }

    @Override
    public boolean isReady(AdNetwork network, String tag) {
        return false;
    }

    @Override
    public void show(AdNetwork network, String tag) {
    }
}
