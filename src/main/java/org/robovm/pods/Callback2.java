package org.robovm.pods;

/**
 * A callback with two arguments.
 */
public interface Callback2<A, B> {
    void invoke(A a, B b);
}
