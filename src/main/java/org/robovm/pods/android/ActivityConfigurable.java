package org.robovm.pods.android;

import android.app.Activity;

/**
 * A component that works with the current activity and is told when it changes.
 */
public interface ActivityConfigurable {
    void setActivity(Activity activity);
}
