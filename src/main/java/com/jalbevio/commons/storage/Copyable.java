package com.jalbevio.commons.storage;

/**
 * A list element that Storage.update copies instead of sharing.
 */
public interface Copyable {
    Object copy();
}
