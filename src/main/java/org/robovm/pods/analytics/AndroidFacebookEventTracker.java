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
        Bundle bundle = new Bundle();
        if (params != null) {
            // Numbers are stored as doubles and Booleans stay booleans; any other value, null
            // included, is sent as text. Null params act as an empty map.
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Number) {
                    bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(entry.getKey(), (Boolean) value);
                } else {
                    bundle.putString(entry.getKey(), String.valueOf(value));
                }
            }
        }
        logger.logEvent(event, bundle);
    }
}
