package com.jalbevio.roulette;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.jalbevio.commons.AndroidCommonsApplication;

public class AndroidApplication extends AndroidCommonsApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context is already attached.
        MultiDex.install(this);
    }
}
