package org.robovm.pods;

/**
 * A callback with one argument.
 */
public interface Callback1<T> {
    void invoke(T t);
}
