package org.robovm.pods.analytics;

/**
 * Event tracker based on Facebook.
 */
public class FacebookEventTracker extends EventTracker {
}
