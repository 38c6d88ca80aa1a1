package org.robovm.pods.analytics;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robovm.pods.Log;
import org.robovm.pods.Platform;

/**
 * Tracks events with the platform's implementation of the subclass: the class named
 * "Android" + the subclass's simple name in the subclass's package (see Platform). A tracker the
 * platform has no implementation for ignores events.
 */
public class EventTracker {

    private final EventTracking tracking;
    private final EventTracker[] trackers;

    protected EventTracker() {
        this.trackers = new EventTracker[0];
        this.tracking = findTracking(getClass());
    }

    private EventTracker(EventTracker[] trackers) {
        this.trackers = trackers;
        this.tracking = null;
    }

    /**
     * @return a tracker that hands every event to each of the given trackers
     */
    public static EventTracker with(EventTracker... trackers) {
        return new EventTracker(trackers);
    }

    /**
     * Tracks an event without parameters, e.g. a log line.
     */
    public void trackEvent(String name) {
        trackEvent(name, null, null);
    }

    /**
     * Tracks an event whose parameters are the fields of data: named by their
     * {@link EventParameterName}, else by the field name. Transient fields go to the event
     * properties under their field name.
     */
    public void trackEvent(String name, Object data) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> eventProps = new HashMap<>();
        for (Class<?> type = data.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(data);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                EventParameterName parameterName = field.getAnnotation(EventParameterName.class);
                if (Modifier.isTransient(field.getModifiers())) {
                    eventProps.put(field.getName(), value);
                } else {
                    params.put(parameterName != null ? parameterName.value() : field.getName(), value);
                }
            }
        }
        trackEvent(name, Collections.unmodifiableMap(params), Collections.unmodifiableMap(eventProps));
    }

    private void trackEvent(String name, Map<String, ?> params, Map<String, ?> eventProps) {
        if (tracking != null) {
            tracking.trackEvent(name, params, eventProps);
        }
        for (EventTracker tracker : trackers) {
            // one failing tracker must not keep the event from the others
            try {
                tracker.trackEvent(name, params, eventProps);
            } catch (RuntimeException e) {
                Log.err("Tracking " + name + " failed: " + e);
            }
        }
    }

    private static EventTracking findTracking(Class<?> type) {
        try {
            Object implementation = Platform.getPlatform().getInstance(type);
            return implementation instanceof EventTracking ? (EventTracking) implementation : null;
        } catch (RuntimeException e) {
            Log.err("Cannot create the tracking of " + type.getName() + ": " + e);
            return null;
        }
    }
}
