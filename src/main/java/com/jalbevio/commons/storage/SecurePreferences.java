package com.jalbevio.commons.storage;

import com.jalbevio.commons.util.Debug;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import java.util.HashMap;
import java.util.Map;

/**
 * A preference container whose keys and values are encoded by a coder.
 *
 */
public class SecurePreferences {
    /**
     * Most methods here lock on this object, so it is also the lock that doFlush takes.
     */
    private final Preferences preferences;
    private final Coder coder;
    private final Json json;
    /**
     * Maps a plain key, after any account prefix, to its encoded form so each distinct key is
     * encoded once. Entries are never removed, so the cache grows with the number of distinct keys
     * used.
     */
    private final ObjectMap<String, String> cachedKeys = new ObjectMap<>();
    /**
     * Null means keys are used as given. When set, account-scoped keys become "<accountId>_<key>".
     */
    private String accountId;
    /**
     * Set by every put, remove and clear. flush only posts work while this is true.
     */
    private boolean changes = false;

    /**
     * Constructs a new secured preferences instance.
     * @param preferencesName The name of the preferences instance.
     */
    public SecurePreferences(String preferencesName) {
        preferences = Gdx.app.getPreferences(preferencesName);
        coder = new Coder();
        // This happens before the getString call below, so the coder is configured before it
        // decodes anything.
        coder.setKeyStorePreferences(preferences);
        json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        // The account id is read without the account prefix, because a prefixed read would need
        // the id it is loading. When nothing is stored it stays null and keys are not scoped.
        accountId = getString("accountId", null, false);
    }

    /**
     * Moves all entries whose key contains the old name followed by an underscore to keys prefixed
     * with the new name.
     *
     * @param oldPreferencesName The old preferences name.
     * @param newPreferencesName The new preferences name.
     */
    public void transfer(String oldPreferencesName, String newPreferencesName) {
        // The whole rename runs under the preferences lock, so puts and gets on this instance wait
        // until it is done. Example: with old name "a" and new name "b", decoded key "a_score"
        // becomes "b_score". "x_a_score" also becomes "b_score", because everything up to and
        // including the first "a_" is dropped.
        synchronized (preferences) {
            Map<String, ?> oldMap = preferences.get();
            // Moved entries are collected here and handed over in one call after the loop ends.
            Map<String, Object> newMap = new HashMap<>();
            String prefix = oldPreferencesName + "_";
            int prefixLength = prefix.length();
            for (Map.Entry<String, ?> entry : oldMap.entrySet()) {
                // This one raw key is compared in its stored form. It is never passed to
                // decodeString and never moved.
                if (!entry.getKey().equals(Coder.KEY_SLOT)) {
                    String key = coder.decodeString(entry.getKey());
                    // The match runs on the decoded key, so the old name and its underscore may
                    // appear anywhere in it, not only at the start.
                    if (key.contains(prefix)) {
                        String newKey = newPreferencesName + "_" + key.substring(key.indexOf(prefix) + prefixLength);
                        String newKeyEncoded = coder.encodeString(newKey);
                        // The stored value is reused without decoding. Only the key is re-encoded.
                        newMap.put(newKeyEncoded, entry.getValue());
                        preferences.remove(entry.getKey());
                    }
                }
            }

            preferences.put(newMap);
            preferences.flush();
        }
    }

    /**
     * Returns the encoded key.
     * @param key The key to encode.
     * @param applyAccountKey Whether to apply account key to the key, if present.
     * @return The encoded key.
     */
    private String getEncodedKey(String key, boolean applyAccountKey) {
        // The account prefix is added before the cache lookup. The same key under two accounts
        // therefore gets two cache entries and two stored entries. Example: accountId "42" and key
        // "coins" encode "42_coins". With applyAccountKey false or no account, "coins" is encoded
        // as is.
        if (applyAccountKey && accountId != null) {
            key = accountId + "_" + key;
        }

        if (cachedKeys.containsKey(key)) {
            return cachedKeys.get(key);
        }

        String encodedKey = coder.encodeString(key);
        cachedKeys.put(key, encodedKey);
        return encodedKey;
    }

    /**
     * Adds a property value to the secured preferences object.
     * @param key The key.
     * @param value The new value.
     * @param <T> The type of the value.
     */
    public <T> void put(String key, T value) {
        put(key, value, true);
    }

    /**
     * Adds a property value to the secured preferences object.
     * @param key The key.
     * @param value The new value.
     * @param <T> The type of the value.
     */
    public <T> void put(String key, T value, boolean applyAccountKey) {
        // Dispatch uses the runtime class of the value. A null value matches no branch and goes to
        // putObject, and so does any type not listed here.
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value, applyAccountKey);
        } else if (value instanceof Integer) {
            putInteger(key, (Integer) value, applyAccountKey);
        } else if (value instanceof Long) {
            putLong(key, (Long) value, applyAccountKey);
        } else if (value instanceof Float) {
            putFloat(key, (Float) value, applyAccountKey);
        } else if (value instanceof Double) {
            putDouble(key, (Double) value, applyAccountKey);
        } else if (value instanceof String) {
            putString(key, (String) value, applyAccountKey);
        } else if (value instanceof Array) {
            putArray(key, (Array) value, applyAccountKey);
        } else if (value instanceof OrderedMap) {
            putMap(key, (OrderedMap) value, applyAccountKey);
        } else {
            putObject(key, value, applyAccountKey);
        }
    }

    /**
     * Adds a boolean property value to the secured preferences object.
     * @param key The key.
     * @param value The new boolean value.
     */
    public void putBoolean(String key, boolean value) {
        putBoolean(key, value, true);
    }

    /**
     * Adds a boolean property value to the secured preferences object.
     * @param key The key.
     * @param value The new boolean value.
     */
    public void putBoolean(String key, boolean value, boolean applyAccountKey) {
        // Every put follows the same steps: mark changes, encode the key, encode the value, write
        // it. None of them flushes. A caller must call flush afterwards to have the write posted.
        synchronized (preferences) {
            changes = true;
            String encodedKey = getEncodedKey(key, applyAccountKey);
            // The value is stored as the encoding of its String.valueOf text, e.g. true becomes
            // "true", and is read back through Boolean.valueOf.
            String encValue = coder.encodeString(String.valueOf(value));
            preferences.putString(encodedKey, encValue);
        }
    }

    /**
     * Adds an integer property value to the secured preferences object.
     * @param key The key.
     * @param value The new integer value.
     */
    public void putInteger(String key, int value) {
        putInteger(key, value, true);
    }

    /**
     * Adds an integer property value to the secured preferences object.
     * @param key The key.
     * @param value The new integer value.
     */
    public void putInteger(String key, int value, boolean applyAccountKey) {
        synchronized (preferences) {
            changes = true;
            String encodedKey = getEncodedKey(key, applyAccountKey);
            String encValue = coder.encodeString(String.valueOf(value));
            preferences.putString(encodedKey, encValue);
        }
    }

    /**
     * Adds a long property value to the secured preferences object.
     * @param key The key.
     * @param value The new long value.
     */
    public void putLong(String key, long value) {
        putLong(key, value, true);
    }

    /**
     * Adds a long property value to the secured preferences object.
     * @param key The key.
     * @param value The new long value.
     */
    public void putLong(String key, long value, boolean applyAccountKey) {
        synchronized (preferences) {
            changes = true;
            String encodedKey = getEncodedKey(key, applyAccountKey);
            String encValue = coder.encodeString(String.valueOf(value));
            preferences.putString(encodedKey, encValue);
        }
    }

    /**
     * Adds a float property value to the secured preferences object.
     * @param key The key.
     * @param value The new float value.
     */
    public void putFloat(String key, float value) {
        putFloat(key, value, true);
    }

    /**
     * Adds a float property value to the secured preferences object.
     * @param key The key.
     * @param value The new float value.
     */
    public void putFloat(String key, float value, boolean applyAccountKey) {
        synchronized (preferences) {
            changes = true;
            String encodedKey = getEncodedKey(key, applyAccountKey);
            String encValue = coder.encodeString(String.valueOf(value));
            preferences.putString(encodedKey, encValue);
        }
    }

    /**
     * Adds a double property value to the secured preferences object.
     * @param key The key.
     * @param value The new double value.
     */
    public void putDouble(String key, double value) {
        putDouble(key, value, true);
    }

    /**
     * Adds a double property value to the secured preferences object.
     * @param key The key.
     * @param value The new double value.
     */
    public void putDouble(String key, double value, boolean applyAccountKey) {
        synchronized (preferences) {
            changes = true;
            String encodedKey = getEncodedKey(key, applyAccountKey);
            String encValue = coder.encodeString(String.valueOf(value));
            preferences.putString(encodedKey, encValue);
        }
    }

    /**
     * Adds a string property value to the secured preferences object.
     * @param key The key.
     * @param value The new string value.
     */
    public void putString(String key, String value) {
        putString(key, value, true);
    }

    /**
     * Adds a string property value to the secured preferences object.
     * @param key The key.
     * @param value The new string value.
     */
    public void putString(String key, String value, boolean applyAccountKey) {
        synchronized (preferences) {
            changes = true;
            String encodedKey = getEncodedKey(key, applyAccountKey);
            String encValue = coder.encodeString(value);
            preferences.putString(encodedKey, encValue);
        }
    }

    /**
     * Adds an array property value to the secured preferences object.
     * @param key The key.
     * @param value The new array value.
     */
    public <T> void putArray(String key, Array<T> value) {
        putArray(key, value, true);
    }

    /**
     * Adds an array property value to the secured preferences object.
     * @param key The key.
     * @param value The new array value.
     */
    public <T> void putArray(String key, Array<T> value, boolean applyAccountKey) {
        synchronized (preferences) {
            changes = true;
            String encodedKey = getEncodedKey(key, applyAccountKey);
            String encValue = coder.encodeString(this.json.toJson(value));
            preferences.putString(encodedKey, encValue);
        }
    }

    /**
     * Adds a map property value to the secured preferences object.
     * @param key The key.
     * @param value The new map value.
     */
    public <K,V> void putMap(String key, ObjectMap<K,V> value) {
        putMap(key, value, true);
    }

    /**
     * Adds a map property value to the secured preferences object.
     * @param key The key.
     * @param value The new map value.
     */
    public <K,V> void putMap(String key, ObjectMap<K,V> value, boolean applyAccountKey) {
        synchronized (preferences) {
            changes = true;
            String encodedKey = getEncodedKey(key, applyAccountKey);
            String encValue = coder.encodeString(this.json.toJson(value));
            preferences.putString(encodedKey, encValue);
        }
    }

    /**
     * Adds an object property value to the secured preferences object.
     * @param key The key.
     * @param value The new object value. Must be serializable to a json string.
     */
    public <T> void putObject(String key, T value) {
        putObject(key, value, true);
    }

    /**
     * Adds an object property value to the secured preferences object.
     * @param key The key.
     * @param value The new object value. Must be serializable to a json string.
     */
    public <T> void putObject(String key, T value, boolean applyAccountKey) {
        synchronized (preferences) {
            changes = true;
            String encodedKey = getEncodedKey(key, applyAccountKey);
            String encValue = coder.encodeString(this.json.toJson(value));
            preferences.putString(encodedKey, encValue);
        }
    }

    /**
     * Returns the property value from the secured preferences object.
     * @param key The key.
     * @param type The type of value.
     * @return The stored value, or a default value (or null) if not found.
     */
    @SuppressWarnings({"unchecked"})
    public <T> T get(String key, Class<T> type) {
        return get(key, type, true);
    }

    /**
     * Returns the property value from the secured preferences object.
     * @param key The key.
     * @param type The type of value.
     * @return The stored value, or a default value (or null) if not found.
     */
    @SuppressWarnings({"unchecked"})
    public <T> T get(String key, Class<T> type, boolean applyAccountKey) {
        // Only these exact classes get special handling. Defaults here are false, 0 and "" rather
        // than null, so a missing string reads as "" through get but as null through
        // getString(key). Arrays and maps are requested with String element types whatever was
        // stored.
        if (type == Boolean.class) {
            return (T) getBoolean(key, false, applyAccountKey);
        } else if (type == Integer.class) {
            return (T) getInteger(key, 0, applyAccountKey);
        } else if (type == Long.class) {
            return (T) getLong(key, 0, applyAccountKey);
        } else if (type == Float.class) {
            return (T) getFloat(key, 0, applyAccountKey);
        } else if (type == Double.class) {
            return (T) getDouble(key, 0, applyAccountKey);
        } else if (type == String.class) {
            return (T) getString(key, "", applyAccountKey);
        } else if (type == Array.class) {
            return (T) getArray(key, String.class, applyAccountKey);
        } else if (type == OrderedMap.class) {
            return (T) getMap(key, String.class, String.class, applyAccountKey);
        } else {
            return getObject(key, type, applyAccountKey);
        }
    }

    /**
     * Returns the boolean property value from the secured preferences object.
     * @param key The key.
     * @return The stored value or false if not found.
     */
    public Boolean getBoolean(String key) {
        return getBoolean(key, false, true);
    }

    /**
     * Returns the boolean property value from the secured preferences object.
     * @param key The key.
     * @param defaultValue The default value if none is set.
     * @return The stored value or the default value if not found.
     */
    public Boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue, true);
    }

    /**
     * Returns the boolean property value from the secured preferences object.
     * @param key The key.
     * @param defaultValue The default value if none is set.
     * @return The stored value or the default value if not found.
     */
    public Boolean getBoolean(String key, boolean defaultValue, boolean applyAccountKey) {
        synchronized (preferences) {
            String encodedKey = getEncodedKey(key, applyAccountKey);
            if (preferences.contains(encodedKey)) {
                // Boolean.valueOf never throws. Any decoded text other than "true", ignoring case,
                // reads as false.
                return Boolean.valueOf(coder.decodeString(preferences.getString(encodedKey)));
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Returns the integer property value from the secured preferences object.
     * @param key The key.
     * @return The stored value or 0 if not found.
     */
    public Integer getInteger(String key) {
        return getInteger(key, 0, true);
    }

    /**
     * Returns the integer property value from the secured preferences object.
     * @param key The key.
     * @param defaultValue The default value if none is set.
     * @return The stored value or the default value if not found.
     */
    public Integer getInteger(String key, int defaultValue) {
        return getInteger(key, defaultValue, true);
    }

    /**
     * Returns the integer property value from the secured preferences object.
     * @param key The key.
     * @param defaultValue The default value if none is set.
     * @return The stored value or the default value if not found.
     */
    public Integer getInteger(String key, int defaultValue, boolean applyAccountKey) {
        synchronized (preferences) {
            String encodedKey = getEncodedKey(key, applyAccountKey);
            if (preferences.contains(encodedKey)) {
                // The default covers only a missing key. A stored value whose decoded text is not
                // an int throws NumberFormatException. Long, Float and Double reads behave the
                // same way.
                return Integer.valueOf(coder.decodeString(preferences.getString(encodedKey)));
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Returns the long property value from the secured preferences object.
     * @param key The key.
     * @return The stored value or 0 if not found.
     */
    public Long getLong(String key) {
        return getLong(key, 0L, true);
    }

    /**
     * Returns the long property value from the secured preferences object.
     * @param key The key.
     * @param defaultValue The default value if none is set.
     * @return The stored value or the default value if not found.
     */
    public Long getLong(String key, long defaultValue) {
        return getLong(key, defaultValue, true);
    }

    /**
     * Returns the long property value from the secured preferences object.
     * @param key The key.
     * @param defaultValue The default value if none is set.
     * @return The stored value or the default value if not found.
     */
    public Long getLong(String key, long defaultValue, boolean applyAccountKey) {
        synchronized (preferences) {
            String encodedKey = getEncodedKey(key, applyAccountKey);
            if (preferences.contains(encodedKey)) {
                return Long.valueOf(coder.decodeString(preferences.getString(encodedKey)));
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Returns the float property value from the secured preferences object.
     * @param key The key.
     * @return The stored value or 0 if not found.
     */
    public Float getFloat(String key) {
        return getFloat(key, 0, true);
    }

    /**
     * Returns the float property value from the secured preferences object.
     * @param key The key.
     * @param defaultValue The default value if none is set.
     * @return The stored value or the default value if not found.
     */
    public Float getFloat(String key, float defaultValue) {
        return getFloat(key, defaultValue, true);
    }

    /**
     * Returns the float property value from the secured preferences object.
     * @param key The key.
     * @param defaultValue The default value if none is set.
     * @return The stored value or the default value if not found.
     */
    public Float getFloat(String key, float defaultValue, boolean applyAccountKey) {
        synchronized (preferences) {
            String encodedKey = getEncodedKey(key, applyAccountKey);
            if (preferences.contains(encodedKey)) {
                return Float.valueOf(coder.decodeString(preferences.getString(encodedKey)));
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Returns the double property value from the secured preferences object.
     * @param key The key.
     * @return The stored value or 0 if not found.
     */
    public Double getDouble(String key) {
        return getDouble(key, 0, true);
    }

    /**
     * Returns the double property value from the secured preferences object.
     * @param key The key.
     * @param defaultValue The default value if none is set.
     * @return The stored value or the default value if not found.
     */
    public Double getDouble(String key, double defaultValue) {
        return getDouble(key, defaultValue, true);
    }

    /**
     * Returns the double property value from the secured preferences object.
     * @param key The key.
     * @param defaultValue The default value if none is set.
     * @return The stored value or the default value if not found.
     */
    public Double getDouble(String key, double defaultValue, boolean applyAccountKey) {
        synchronized (preferences) {
            String encodedKey = getEncodedKey(key, applyAccountKey);
            if (preferences.contains(encodedKey)) {
                return Double.valueOf(coder.decodeString(preferences.getString(encodedKey)));
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Returns the string property value from the secured preferences object.
     * @param key The key.
     * @return The stored value or null if not found.
     */
    public String getString(String key) {
        return getString(key, null, true);
    }

    /**
     * Returns the string property value from the secured preferences object.
     * @param key The key.
     * @param defaultValue The default value if none is set.
     * @return The stored value or the default value if not found.
     */
    public String getString(String key, String defaultValue) {
        return getString(key, defaultValue, true);
    }

    /**
     * Returns the string property value from the secured preferences object.
     * @param key The key.
     * @return The stored value or the default value if not found.
     */
    public String getString(String key, String defaultValue, boolean applyAccountKey) {
        synchronized (preferences) {
            String encodedKey = getEncodedKey(key, applyAccountKey);
            if (preferences.contains(encodedKey)) {
                // A present key returns its decoded value even when that is empty. defaultValue is
                // returned only when the key is absent.
                return coder.decodeString(preferences.getString(encodedKey));
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Returns the array property value from the secured preferences object.
     * @param key The key.
     * @return The stored value or null if not found.
     */
    @SuppressWarnings({"unchecked"})
    public <T> Array<T> getArray(String key, Class<T> type) {
        return getArray(key, type, true);
    }

    /**
     * Returns the array property value from the secured preferences object.
     * @param key The key.
     * @return The stored value or null if not found.
     */
    @SuppressWarnings({"unchecked"})
    public <T> Array<T> getArray(String key, Class<T> type, boolean applyAccountKey) {
        synchronized (preferences) {
            String encodedKey = getEncodedKey(key, applyAccountKey);
            Array<T> value = null;
            if (preferences.contains(encodedKey)) {
                // The class token carries no element type, and the type argument is not passed on.
                value = this.json.fromJson((Class<Array<T>>) (Object) Array.class, coder.decodeString(preferences.getString(encodedKey)));
            }
            return value;
        }
    }

    /**
     * Returns the map property value from the secured preferences object.
     * @param key The key.
     * @return The stored value or null if not found.
     */
    @SuppressWarnings({"unchecked"})
    public <K,V> OrderedMap<K,V> getMap(String key, Class<K> keyType, Class<V> valueType) {
        return getMap(key, keyType, valueType, true);
    }

    /**
     * Returns the map property value from the secured preferences object.
     * @param key The key.
     * @return The stored value or null if not found.
     */
    @SuppressWarnings("unchecked")
    public <K,V> OrderedMap<K,V> getMap(String key, Class<K> keyType, Class<V> valueType, boolean applyAccountKey) {
        synchronized (preferences) {
            String encodedKey = getEncodedKey(key, applyAccountKey);
            OrderedMap<K,V> value = null;
            if (preferences.contains(encodedKey)) {
                value = this.json.fromJson((Class<OrderedMap<K,V>>)(Object) OrderedMap.class, coder.decodeString(preferences.getString(encodedKey)));
            }
            return value;
        }
    }

    /**
     * Returns the property json object from the secured preferences object.
     * @param key The key.
     * @return The stored value or null if not found.
     */
    public <T> T getObject(String key, Class<T> type) {
        return getObject(key, type, true);
    }

    /**
     * Returns the property json object from the secured preferences object.
     * @param key The key.
     * @return The stored value or null if not found.
     */
    public <T> T getObject(String key, Class<T> type, boolean applyAccountKey) {
        synchronized (preferences) {
            String encodedKey = getEncodedKey(key, applyAccountKey);
            // Returns null when the key is absent, whatever the requested type.
            if (preferences.contains(encodedKey)) {
                return this.json.fromJson(type, coder.decodeString(preferences.getString(encodedKey)));
            } else {
                return null;
            }
        }
    }

    /**
     * Removes a property value from the secured preferences object.
     * @param key The key.
     */
    public void remove(String key) {
        remove(key, true);
    }

    /**
     * Removes a property value from the secured preferences object.
     * @param key The key.
     */
    public void remove(String key, boolean applyAccountKey) {
        synchronized (preferences) {
            // changes is set even when the key was not present.
            changes = true;
            String encodedKey = getEncodedKey(key, applyAccountKey);
            preferences.remove(encodedKey);
        }
    }

    /**
     * Returns true if the key exists.
     * @param key The key.
     * @return True if the key exists.
     */
    public boolean contains(String key) {
        return contains(key, true);
    }

    /**
     * Returns true if the key exists.
     * @param key The key.
     * @return True if the key exists.
     */
    public boolean contains(String key, boolean applyAccountKey) {
        synchronized (preferences) {
            String encodedKey = getEncodedKey(key, applyAccountKey);
            return preferences.contains(encodedKey);
        }
    }

    /**
     * Removes all preferences.
     */
    public void clear() {
        synchronized (preferences) {
            changes = true;
            // The in-memory accountId and the key cache are not reset, so later keys are still
            // prefixed with the current account.
            preferences.clear();
        }
    }

    /**
     * Flushes the preferences to disk if there are changes. The flush is posted to the main thread.
     */
    public void flush() {
        // changes is cleared when the task is posted, not when it runs. Repeated flush calls
        // before the next put post only one task. A put after posting sets changes again, so the
        // next flush posts another task.
        if (changes) {
            Gdx.app.postRunnable(() -> doFlush());
            changes = false;
        }
    }

    final void doFlush() {
        // This takes the same lock as the writers, so no put or remove on this instance runs while
        // it does.
        synchronized (preferences) {
            preferences.flush();
        }
    }

    /**
     * Returns the underlying preferences instance. Note that editing the contents of this
     * instance directly bypasses the coder.
     *
     * @return The preferences instance that is being used.
     */
    public Preferences getPreferences() {
        return preferences;
    }

    /**
     * Sets the current account id.
     * @param accountId The new account id to use.
     */
    public void setAccountId(String accountId) {
        // Changing the account does not move existing entries. Data written under the previous id
        // stays under that prefix.
        this.accountId = accountId;
        // This is stored with applyAccountKey false, under the unprefixed key that the constructor
        // reads back.
        putString("accountId", accountId, false);
    }

    /**
     * Prints out all preferences.
     */
    public void printAll() {
        synchronized (preferences) {
            Map<String, ?> oldMap = preferences.get();
            for (Map.Entry<String, ?> entry : oldMap.entrySet()) {
                // The same raw key that transfer skips is left out of the log, and every other
                // entry is logged with its decoded value.
                if (!entry.getKey().equals(Coder.KEY_SLOT)) {
                    String key = coder.decodeString(entry.getKey());
                    String value = coder.decodeString(String.valueOf(entry.getValue()));
                    Debug.log(key + " : " + value);
                }
            }
        }
    }
}
