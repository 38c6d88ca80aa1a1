// Stand-in for the Tapjoy SDK's Tapjoy: connect records the SDK key; completed actions are logged
// in place of being reported to Tapjoy's servers.
package com.tapjoy;

import android.content.Context;

public final class Tapjoy {
    private static String sdkKey;

    public static boolean connect(Context context, String key) {
        sdkKey = key;
        return context != null && key != null;
    }

    public static void actionComplete(String actionId) {
        System.out.println("Tapjoy stand-in (" + (sdkKey != null ? "connected" : "not connected")
                + "): action complete " + actionId);
    }
}
