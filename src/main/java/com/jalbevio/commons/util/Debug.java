/*
 * Keeps process-wide switches in static fields, all set at start-up. The debug flag gates
 * printing, while the test-billing flag is only stored and read back. Every tagged or formatted
 * overload ends in one of the two untagged methods.
 */
package com.jalbevio.commons.util;

import org.robovm.pods.Log;

/**
 * Debug logging: lines are printed only in debug mode, and every line is also handed to the
 * always logger, if one is set.
 */
public final class Debug {
    /**
     * False until setDebugMode(true), so by default only the always logger sees anything.
     */
    private static boolean debugMode;
    private static boolean testBilling;
    /**
     * Null until set; once set, it gets every line whatever the debug mode.
     */
    private static Log.Logger customAlwaysLogger;

    private Debug() {
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        Debug.debugMode = debugMode;
    }

    /** Super users get nothing extra in this build. */
    public static void setSuperUser(boolean superUser) {
    }

    public static void setTestBilling(boolean testBilling) {
        Debug.testBilling = testBilling;
    }

    public static boolean shouldTestBilling() {
        return testBilling;
    }

    public static void setCustomAlwaysLogger(Log.Logger logger) {
        customAlwaysLogger = logger;
    }

    public static void log(String message) {
        if (debugMode) {
            Log.log(message);
        }
        if (customAlwaysLogger != null) {
            customAlwaysLogger.log(message);
        }
    }

    public static void log(String tag, String message) {
        // For example, tag "Shop" and message "ok" give "Shop: ok".
        log(tag + ": " + message);
    }

    public static void log(String tag, String format, Object... args) {
        // The text is formatted before any flag is checked, so arguments that don't match the
        // format throw whatever the mode.
        log(tag, String.format(format, args));
    }

    public static void err(String message) {
        if (debugMode) {
            Log.err(message);
        }
        if (customAlwaysLogger != null) {
            customAlwaysLogger.err(message);
        }
    }

    public static void err(String tag, String message) {
        err(tag + ": " + message);
    }
}
