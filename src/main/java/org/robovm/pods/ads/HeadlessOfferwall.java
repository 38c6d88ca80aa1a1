/*
 * Offerwall implementation that ignores load, show and reward requests and always reports that no
 * offerwall is ready.
 */
package org.robovm.pods.ads;

final class HeadlessOfferwall implements OfferwallInternal {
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

    @Override
    public void requestRewards(AdNetwork network, String tag) {
    }
}
