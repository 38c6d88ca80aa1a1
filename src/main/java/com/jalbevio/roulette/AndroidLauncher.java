/*
 * Launcher activity that first runs the shared launcher setup and then connects Tapjoy with the
 * SDK key below.
 */
package com.jalbevio.roulette;

import android.os.Bundle;

import com.jalbevio.commons.AndroidCommonsLauncher;
import com.tapjoy.Tapjoy;

public class AndroidLauncher extends AndroidCommonsLauncher {
    private static final String TAPJOY_SDK_KEY = "YOUR_TAPJOY_SDK_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup Tapjoy
        Tapjoy.connect(this, TAPJOY_SDK_KEY);
    }
}
