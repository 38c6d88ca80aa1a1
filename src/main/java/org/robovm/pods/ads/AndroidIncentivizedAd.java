/*
 * Routes incentivized-ad load, isReady and show calls to the Heyzap or Pollfish helper according
 * to the network. For any other network, load and show do nothing and isReady reports false. Only
 * show is moved to the UI thread; load and isReady run on the caller's thread.
 */
package org.robovm.pods.ads;

import org.robovm.pods.Platform;

final class AndroidIncentivizedAd implements IncentivizedAdInternal {

    @Override
    public void load(AdNetwork network, String placement) {
        switch (network) {
        case Heyzap:
            AndroidIncentivizedAdHeyzap.load(placement);
            break;
        case Pollfish:
            AndroidIncentivizedAdPollfish.load(placement);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean isReady(AdNetwork network, String placement) {
        // Stays false for networks that have no helper, such as NativeX.
        boolean ready = false;
        switch (network) {
        case Heyzap:
            ready = AndroidIncentivizedAdHeyzap.isReady(placement);
            break;
        case Pollfish:
            ready = AndroidIncentivizedAdPollfish.isReady(placement);
            break;
        default:
            break;
        }
        return ready;
    }

    @Override
    public void show(AdNetwork network, String placement) {
        // Display touches views, so it is posted; the call returns before the ad appears.
        Platform.getPlatform().runOnUIThread(() -> {
            switch (network) {
            case Heyzap:
                AndroidIncentivizedAdHeyzap.show(placement);
                break;
            case Pollfish:
                AndroidIncentivizedAdPollfish.show(placement);
                break;
            default:
                break;
            }
        });
    }
    
}
