package org.robovm.pods.analytics;

/**
 * Event tracker based on Fabric.
 */
public class FabricEventTracker extends EventTracker {
}
