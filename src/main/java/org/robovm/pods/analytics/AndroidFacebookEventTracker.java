package org.robovm.pods.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

import org.robovm.pods.android.ActivityConfigurable;
import org.robovm.pods.android.AndroidConfig;

/**
 * {@link EventTracking} implementation
 * based on Facebook App Events.
 */
public class AndroidFacebookEventTracker implements EventTracking, ActivityConfigurable {
    private AppEventsLogger logger;

    public AndroidFacebookEventTracker() {
        setActivity(AndroidConfig.getActivity(this));
    }

    @Override
    public void setActivity(Activity activity) {
        // Called by the constructor with the configured activity; each later call replaces the
        // logger that events are sent through.
        logger = AppEventsLogger.newLogger(activity);
    }

    @Override
    public void trackEvent(String event, Map<String, ?> params, Map<String, ?> eventProps) {
        // Null params act as an empty map.
        logger.logEvent(event, params != null ? AndroidFirebaseEventTracker.mapToBundle(params) : new Bundle());
    }
}
