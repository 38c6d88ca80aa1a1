/*
 * Reports to the callback, on the caller's thread, whether a network connection exists. On Android
 * it asks the ConnectivityManager for the active network, which needs AndroidConfig's application
 * context to be set. On other platforms it looks for any network interface that is up and not
 * loopback. Both checks are local, so true does not show that a host can be reached.
 */
package org.robovm.pods.mobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.robovm.pods.Callback1;
import org.robovm.pods.Platform;
import org.robovm.pods.PlatformType;
import org.robovm.pods.android.AndroidConfig;

/**
 * Tells whether the device has a network connection. No host is contacted.
 */
public final class Connectivity {

    private Connectivity() {
    }

    public static void checkInternetConnection(Callback1<Boolean> callback) {
        callback.invoke(Platform.getType() == PlatformType.Android ? isAndroidConnected() : isInterfaceUp());
    }

    private static boolean isAndroidConnected() {
        ConnectivityManager manager = (ConnectivityManager) AndroidConfig.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as not connected.
        return info != null && info.isConnected();
    }

    private static boolean isInterfaceUp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    return true;
                }
            }
        } catch (SocketException e) {
            // A failure while listing interfaces falls through to false.
            e.printStackTrace();
        }
        return false;
    }
}
