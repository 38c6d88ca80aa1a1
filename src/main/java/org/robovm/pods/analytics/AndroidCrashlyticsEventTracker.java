/*
 * Writes each tracked event to the Crashlytics log as one line of text, with its parameters
 * appended when there are any; eventProps is not read.
 */
package org.robovm.pods.analytics;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;

import java.util.Map;

import org.robovm.pods.android.ActivityConfigurable;
import org.robovm.pods.android.AndroidConfig;

/**
 * {@link org.robovm.pods.analytics.EventTracking} implementation
 * based on Crashlytics; each event is written to the crash log.
 */
public class AndroidCrashlyticsEventTracker implements EventTracking, ActivityConfigurable {

    public AndroidCrashlyticsEventTracker() {
        setActivity(AndroidConfig.getActivity(this));
    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public void trackEvent(String event, Map<String, ?> params, Map<String, ?> eventProps) {
        // The map supplies its own text, so event "Win" with params {level=3} logs "Win:
        // {level=3}", and null params log just "Win".
        if (params != null) {
            Crashlytics.log(String.format("%s: %s", event, params));
        } else {
            Crashlytics.log(event);
        }
    }
}
