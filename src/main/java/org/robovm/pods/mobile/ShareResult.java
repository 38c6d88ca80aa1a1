package org.robovm.pods.mobile;

/**
 * Outcome of a share.
 */
public enum ShareResult {
    Done,
    Cancelled,
    Failed
}
