package org.robovm.pods.ads;

/**
 * Told when the offerwall's network credits a reward.
 */
public interface OfferwallRewardListener {
    void onRewardReceived(AdNetwork network, String placement, double reward);
}
