package org.robovm.pods.ads;

/**
 * Settings for the Pollfish survey indicator: not in custom mode, no padding, no position (the
 * survey code then places it middle left).
 */
public final class PollfishSetup {
    public enum Position {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        MIDDLE_LEFT,
        MIDDLE_RIGHT
    }

    public static boolean isCustomMode() {
        return false;
    }

    public static int getPadding() {
        return 0;
    }

    public static Position getPosition() {
        return null;
    }
}
