package org.robovm.pods.analytics;

/**
 * Event tracker based on Firebase.
 */
public class FirebaseEventTracker extends EventTracker {
}
