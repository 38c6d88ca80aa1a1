/*
 * Transition used when a banner is shown or hidden.
 */
package org.robovm.pods.ads;

public enum BannerTransitionType {
    NONE,
    FADE
}
