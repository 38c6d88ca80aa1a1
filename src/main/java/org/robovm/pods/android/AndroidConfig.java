package org.robovm.pods.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application context and the launch activity, and hands the activity's results and
 * its end on to the registered listeners.
 */
public final class AndroidConfig {
    private static Context applicationContext;
    private static Activity launchActivity;
    private static final List<ActivityConfigurable> configurables = new ArrayList<>();
    private static final List<ActivityLifecycleListener> listeners = new ArrayList<>();

    private AndroidConfig() {
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Sets the activity and passes it to every component that asked for the previous one.
     */
    public static synchronized void setLaunchActivity(Activity activity) {
        launchActivity = activity;
        for (ActivityConfigurable configurable : new ArrayList<>(configurables)) {
            configurable.setActivity(activity);
        }
    }

    public static Activity getLaunchActivity() {
        return launchActivity;
    }

    /**
     * @param requester The component asking; an ActivityConfigurable is given later activities too.
     * @return The current activity.
     */
    public static synchronized Activity getActivity(Object requester) {
        if (requester instanceof ActivityConfigurable && !configurables.contains(requester)) {
            configurables.add((ActivityConfigurable) requester);
        }
        return launchActivity;
    }

    public static synchronized void registerActivityLifecycleListener(ActivityLifecycleListener listener) {
        listeners.add(listener);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityLifecycleListener listener : copyListeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Call after super.onDestroy().
     */
    public static void onDestroy() {
        for (ActivityLifecycleListener listener : copyListeners()) {
            listener.onDestroy();
        }
    }

    private static synchronized List<ActivityLifecycleListener> copyListeners() {
        return new ArrayList<>(listeners);
    }
}
