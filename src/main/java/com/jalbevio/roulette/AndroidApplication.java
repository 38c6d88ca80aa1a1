/*
 * Application subclass that installs MultiDex immediately after the base context is attached.
 */
package com.jalbevio.roulette;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.jalbevio.commons.AndroidCommonsApplication;

public class AndroidApplication extends AndroidCommonsApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
