package org.robovm.pods.ads;

/**
 * Told when an incentivized ad ends: completed or not, and the amount the network pays (0 if it
 * names none).
 */
public interface IncentivizedAdResultListener {
    void onFinished(AdNetwork network, String placement, boolean completed, double amount);
}
