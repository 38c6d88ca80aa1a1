/*
 * Screen edge at which a banner is placed through setPosition.
 */
package org.robovm.pods.ads;

public enum BannerPosition {
    Top,
    Bottom
}
