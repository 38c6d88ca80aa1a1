/*
 * Writes each message as one line, log to standard output and err to standard error; the class has
 * no instances.
 */
package org.robovm.pods;

/**
 * Plain logging to the standard streams.
 */
public final class Log {
    public interface Logger {
        void log(String message);

        void err(String message);
    }

    private Log() {
    }

    public static void log(String message) {
        System.out.println(message);
    }

    public static void err(String message) {
        System.err.println(message);
    }
}
