/*
 * Dispatches offerwall calls by network: Heyzap goes to the Fyber-based class, NativeX to its own
 * class, and any other network is ignored or reported not ready. show is posted to the UI thread
 * before dispatching, while load, isReady and requestRewards run on the caller's thread.
 */
package org.robovm.pods.ads;

import org.robovm.pods.Platform;

final class AndroidOfferwall implements OfferwallInternal {
    
    @Override
    public void load(AdNetwork network, String tag) {
        switch (network) {
            case Heyzap:
                AndroidOfferwallHeyzapFyber.load(tag);
                break;
            case NativeX:
                AndroidOfferwallNativeX.load(tag);
                break;
            default:
        }
    }

    @Override
    public boolean isReady(AdNetwork network, String tag) {
        switch (network) {
            case Heyzap:
                return AndroidOfferwallHeyzapFyber.isReady(tag);
            case NativeX:
                return AndroidOfferwallNativeX.isReady(tag);
            default:
                return false;
        }
    }

    @Override
    public void show(AdNetwork network, String tag) {
        Platform.getPlatform().runOnUIThread(() -> {showOnUiThread(network, tag);});
    }

    @Override
    public void requestRewards(AdNetwork network, String tag) {
        switch (network) {
            case Heyzap:
                AndroidOfferwallHeyzapFyber.requestRewards(tag);
                break;
            case NativeX:
                AndroidOfferwallNativeX.requestRewards(tag);
                break;
            default:
        }
    }


    /**
     * Reached here only through show, which posts it to the UI thread.
     */
    static void showOnUiThread(AdNetwork network, String tag) {
        switch (network) {
            case Heyzap:
                AndroidOfferwallHeyzapFyber.show(tag);
                break;
            case NativeX:
                AndroidOfferwallNativeX.show(tag);
                break;
            default:
        }
    }
}
