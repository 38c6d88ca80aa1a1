package org.robovm.pods.analytics;

/**
 * Event tracker based on Crashlytics.
 */
public class CrashlyticsEventTracker extends EventTracker {
}
