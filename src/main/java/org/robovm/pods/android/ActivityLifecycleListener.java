/*
 * Receives the activity results and activity end that AndroidConfig forwards.
 */
package org.robovm.pods.android;

import android.content.Intent;

public interface ActivityLifecycleListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
