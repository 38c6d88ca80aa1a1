/*
 * Starts ad networks on Android with the keys passed to AdNetworkSetup, then reports success to
 * the listener registered there. Heyzap is started on a new background thread with the first key
 * and the configured Activity. NativeX needs no key. Pollfish only checks that a key is present.
 * Both of those report success at once on the calling thread.
 */
package org.robovm.pods.ads;

import android.app.Activity;

import com.heyzap.sdk.ads.HeyzapAds;

import org.robovm.pods.android.AndroidConfig;

final class AndroidAdSetup implements AdSetup {
    @Override
    public void setup(AdNetwork network, String... keys) {
        switch (network) {
        case Heyzap:
            // Checked before the thread starts, so a missing key throws to the caller instead of
            // being lost on the background thread.
            if (keys.length < 1) {
                throw new IllegalArgumentException(
                        "Need to specify 1 key for Heyzap: publisherID");
            }
            // Heyzap start runs off the calling thread, and onSuccess is sent from that same
            // thread after start returns.
            new Thread(() -> {
                if (AdNetworkSetup.isDebug()) {
                    HeyzapAds.setThirdPartyVerboseLogging(true);
                }
                HeyzapAds.start(keys[0], activity());
                
                // The listener is read only after start finishes, so one set while Heyzap is
                // starting still gets notified.
                AdNetworkSetupListener listener = listener();
                if (listener != null) {
                    listener.onSuccess(AdNetwork.Heyzap);
                }
            }).start();
            break;
        case NativeX:
            AdNetworkSetupListener listener = listener();
            if (listener != null) {
                listener.onSuccess(AdNetwork.NativeX);
            }
            break;
        case Pollfish:
            if (keys.length < 1) {
                throw new IllegalArgumentException(
                        "Need to specify 1 key for Pollfish: appKey");
            }
            // Reuses the local declared in the NativeX case, because all cases of a switch share
            // one scope.
            listener = listener();
            if (listener != null) {
                listener.onSuccess(AdNetwork.Pollfish);
            }
            break;
        // Networks without a case are set up silently and report no success.
        default:
            break;
        }
    }

    private static AdNetworkSetupListener listener() {
        return AdNetworkSetup.getListener();
    }

    private static Activity activity() {
        return AndroidConfig.getActivity(AdNetworkSetup.class);
    }
}
