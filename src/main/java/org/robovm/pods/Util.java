/*
 * Argument checks: requireNonNull returns its argument, or throws NullPointerException carrying
 * the given message.
 */
package org.robovm.pods;

public final class Util {
    private Util() {
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
