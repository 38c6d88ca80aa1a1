package com.jalbevio.commons.events;

import org.robovm.pods.analytics.EventTracker;

/**
 * Event tracker based on AppLovin.
 */
public class AppLovinEventTracker extends EventTracker {
}
