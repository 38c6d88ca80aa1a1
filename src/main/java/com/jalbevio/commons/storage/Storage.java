package com.jalbevio.commons.storage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A base class for objects that are stored and loaded through the StorageManager.
 *
 * @param <T> The class enclosing.
 */
public abstract class Storage<T> {
    /**
     * Serialization and the write happen on a background thread, and the flush comes later from
     * the StorageManager timer.
     */
    public void store() {
        StorageManager.getInstance().store(this);
    }

    /**
     * Serializes and writes on the calling thread, then flushes straight away.
     */
    public void storeNow() {
        StorageManager.getInstance().store(this, true);
    }

    @SuppressWarnings("unchecked")
    public void update(T storage) {
        // Walks from the runtime class upward and copies the fields declared at each level. The
        // loop stops before Object, since Object has no superclass.
        Class<?> clazz = getClass();
        while (clazz.getSuperclass() != null) {
            updateFields(clazz, storage);
            clazz = clazz.getSuperclass();
        }

        // We always store the updated object.
        store();
    }

    /**
     * Iterates over fields of T and set the current fields to the fields in T. Any
     * field that is a map or a list is copied before assignment.
     *
     * @param clazz The class of type T.
     * @param storage An instance of type T.
     */
    private void updateFields(Class<?> clazz, T storage) {
        try {
            for (Field field : clazz.getDeclaredFields()) {
                // Skip static fields.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                field.setAccessible(true);
                // Fields are read from storage and written to this object. The copies are shallow:
                // map values and list elements that are not Copyable stay shared with storage.
                Object object = field.get(storage);

                // Maps and lists are copied; list elements implementing Copyable
                // are copied as well.
                if (object instanceof Map) {
                    object = new HashMap((Map) object);
                } else if (object instanceof List) {
                    List sourceList = (List) object;
                    List newList = new ArrayList<>(sourceList.size());
                    for (Object e : sourceList) {
                        if (e instanceof Copyable) {
                            newList.add(((Copyable) e).copy());
                        } else {
                            newList.add(e);
                        }
                    }

                    object = newList;
                }

                // Set the field to the new object.
                field.set(this, object);
            }
        } catch (IllegalAccessException e) {
            // An inaccessible field stops the copy part way. Fields already assigned stay
            // assigned, and store() still runs.
            e.printStackTrace();
        }
    }
}
