package org.robovm.pods.analytics;

import java.util.Map;

/**
 * A platform's implementation of an event tracker.
 */
public interface EventTracking {

    /**
     * @param event name of the event
     * @param params the event's parameters, null for a plain log line
     * @param eventProps values that go with the event but are not parameters (transient fields)
     */
    void trackEvent(String event, Map<String, ?> params, Map<String, ?> eventProps);
}
