package org.robovm.pods.analytics;

/**
 * Event tracker based on Flurry.
 */
public class FlurryEventTracker extends EventTracker {
}
