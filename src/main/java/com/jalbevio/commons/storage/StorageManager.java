/*
 * Keeps one object per class, serialized to JSON with Gson and stored in a SecurePreferences entry
 * keyed by the class's full name, and loads it back or builds a fresh instance when nothing is
 * stored. Background stores serialize on a new thread and start flushTimer, which render advances
 * each frame until FLUSH_DELAY seconds pass and a flush happens. Immediate stores serialize on the
 * caller's thread and flush at once. The two Gson instances give immediate and background
 * serialization separate locks.
 */
package com.jalbevio.commons.storage;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.Manager;
import com.jalbevio.commons.util.Debug;
import com.jalbevio.commons.util.Objects;
import com.jalbevio.commons.util.TimerUtils;
import com.badlogic.gdx.files.FileHandle;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ConcurrentModificationException;

/**
 * The user data is saved locally.
 */
public class StorageManager extends Manager {
    /**
     * Expensive json operations happen asynchronously. To avoid a storage flush in the middle
     * of the json operation, we need to delay flush timer.
     */
    private static final float FLUSH_DELAY = 1.0f;
    private static final StorageManager instance = new StorageManager();
    private final SecurePreferences preferences;
    private final Coder coder;
    private final Gson gson;
    private final Gson threadedGson;
    /**
     * -1 means no flush is pending; from 0 upward it counts seconds since the last background
     * store. It is volatile because store threads write it while render reads it.
     */
    private volatile float flushTimer = -1;

    private StorageManager() {
        coder = new Coder();
        gson = new Gson();
        threadedGson = new Gson();
        String preferencesName = CommonsConfig.getInstance().getPackageName() + ".prefs";
        preferences = new SecurePreferences(preferencesName);
    }

    public static StorageManager getInstance() {
        return instance;
    }

    public <T> T get(Class<T> type) {
        Objects.requireNonNull(type, "type");
        // The lookup key is the class name, the same key store writes, and the account-id prefix
        // applies because the two-argument getString passes true.
        return get(type, preferences.getString(type.getName()));
    }

    public <T> T get(Class<T> type, FileHandle file) {
        Objects.requireNonNull(file, "file");
        String data = coder.decodeFile(file);
        return get(type, data);
    }

    public <T> T get(Class<T> type, String data) {
        Objects.requireNonNull(type, "type");
        T returnObject = null;

        // Null data means nothing was stored, so a new instance is built through the no-argument
        // constructor, even a private one; if that fails, the stack trace is printed and null is
        // returned.
        if (data != null) {
            synchronized (gson) {
                returnObject = gson.fromJson(data, type);

            }
        } else {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                returnObject = constructor.newInstance();
            } catch (InstantiationException
                    | IllegalAccessException
                    | NoSuchMethodException
                    | InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return returnObject;
    }

    public <T> void store(T object) {
        store(object, false);
    }

    public <T> void store(T object, boolean immediate) {
        if (object == null) {
            return;
        }

        if (immediate) {
            try {
                synchronized (gson) {
                    String json = gson.toJson(object);
                    preferences.putString(object.getClass().getName(), json);
                    flush();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            // Each failed serialization, including a ConcurrentModificationException from the
            // object changing mid-write, schedules another full attempt after FLUSH_DELAY.
            new Thread(() -> {
                try {
                    synchronized (threadedGson) {
                        String json = threadedGson.toJson(object);
                        preferences.putString(object.getClass().getName(), json);
                        // Resetting to 0 restarts the countdown, so back-to-back stores delay the
                        // flush: stores at 0.0 s and 0.6 s flush near 1.6 s.
                        flushTimer = 0;
                    }

                } catch (ConcurrentModificationException e) {
                    // Data changed during serialization. Attempt a retry.
                    TimerUtils.schedule(() -> store(object, false), FLUSH_DELAY);
                } catch (Throwable t) {
                    Debug.err("Failed to serialize storage object: " + object.getClass());
                    t.printStackTrace();
                    // Retry anyways.
                    TimerUtils.schedule(() -> store(object, false), FLUSH_DELAY);

                }
            }).start();
        }
    }

    public void flush() {
        // Reset before flushing, so a background store that restarts the timer meanwhile stays
        // pending.
        flushTimer = -1;
        preferences.flush();
    }

    public SecurePreferences getPreferences() {
        return preferences;
    }

    @Override
    public void render(float delta) {
        if (flushTimer < 0) {
            return;
        }

        // At 0.016 s per frame, about 63 frames pass before the timer reaches 1.0.
        flushTimer += delta;
        if (flushTimer >= FLUSH_DELAY) {
            flushTimer = -1;
            flush();
        }
    }

    @Override
    public void pause() {
        // Flushes pending writes on pause instead of waiting for the timer to run out.
        flush();
    }
}
