/*
 * Supplies the app icon and the launcher activity class to the shared alarm base class.
 */
package com.jalbevio.roulette;

import com.jalbevio.commons.notifications.CommonsAlarm;

public class AlarmReceiver extends CommonsAlarm {
    @Override
    public int getIcon() {
        return R.drawable.ic_launcher;
    }

    @Override
    public Class<?> getLauncherClass() {
        return AndroidLauncher.class;
    }
}
