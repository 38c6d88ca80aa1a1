package org.robovm.pods.analytics;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link EventTracking} implementation
 * based on Flurry.
 */
public class AndroidFlurryEventTracker implements EventTracking {
    @Override
    public void trackEvent(String event, Map<String, ?> params, Map<String, ?> eventProps) {
        // Flurry takes text parameters only: every value, null included, is sent as text under its
        // key. Null params act as an empty map; the event name is sent unchanged.
        Map<String, String> parameters = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                parameters.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        FlurryAgent.logEvent(event, parameters);
    }
}
