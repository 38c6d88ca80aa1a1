package org.robovm.pods.ads;

/**
 * Told when an ad network has been set up, or failed to.
 */
public interface AdNetworkSetupListener {
    void onSuccess(AdNetwork network);

    void onFail(AdNetwork network);
}
