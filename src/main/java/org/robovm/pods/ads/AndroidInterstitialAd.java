/*
 * Routes interstitial calls by network to the Heyzap implementation, the only network handled
 * here. Any other network is ignored by load and show and is never reported ready.
 */
package org.robovm.pods.ads;

import org.robovm.pods.Platform;

final class AndroidInterstitialAd implements InterstitialAdInternal {
    
    @Override
    public void load(AdNetwork network, String tag) {
        switch (network) {
            case Heyzap:
                AndroidInterstitialAdHeyzap.load(tag);
                break;
            default:
        }
    }

    @Override
    public boolean isReady(AdNetwork network, String tag) {
        switch (network) {
        case Heyzap:
            return AndroidInterstitialAdHeyzap.isReady(tag);
        default:
            return false;
        }
    }

    @Override
    public void show(AdNetwork network, String tag) {
        // Display is posted to the UI thread, so show returns before the ad is displayed.
        Platform.getPlatform().runOnUIThread(() -> {showOnUiThread(network, tag);});
    }
    
    static void showOnUiThread(AdNetwork network, String tag) {
        switch (network) {
            case Heyzap:
                AndroidInterstitialAdHeyzap.show(tag);
                break;
            default:
        }
    }
}
