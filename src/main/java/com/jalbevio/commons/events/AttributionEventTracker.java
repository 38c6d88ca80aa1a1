package com.jalbevio.commons.events;

import org.robovm.pods.analytics.EventTracker;

/**
 * Event tracker for purchase attribution.
 */
public class AttributionEventTracker extends EventTracker {
}
