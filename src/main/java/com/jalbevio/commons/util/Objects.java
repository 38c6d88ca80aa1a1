/*
 * Null helpers: requireNonNull throws through Util with "<name> must not be null", and the name
 * defaults to "object". equals counts two nulls as equal.
 */
package com.jalbevio.commons.util;

import org.robovm.pods.Util;

public final class Objects {
    private Objects() {
    }

    public static <T> T requireNonNull(T obj) {
        return requireNonNull(obj, "object");
    }

    public static <T> T requireNonNull(T obj, String name) {
        return Util.requireNonNull(obj, name + " must not be null");
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
