/*
 * Maps the fields of a ServerConfig subclass to Firebase Remote Config keys by reflection.
 * setDefaults builds an instance with the no-arg constructor and stores each non-static,
 * non-transient field of the class and its direct superclass as a JSON default. It also records
 * each field's type in fieldTypes. fetch pulls remote values, activates them and lets
 * updateConfigValues parse each recorded key back into the matching field of the caller's object.
 * setDefaults must run before fetch, because with an empty fieldTypes no field is updated.
 * getValue reads a single key without that mapping.
 */
package com.jalbevio.commons.server.firebase;

import com.jalbevio.commons.ServerConfig;
import com.jalbevio.commons.util.Debug;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.robovm.pods.Callback1;

import static com.jalbevio.commons.util.Debug.err;
import static com.jalbevio.commons.util.Debug.isDebugMode;
import static com.jalbevio.commons.util.Debug.log;
import static java.lang.reflect.Modifier.isStatic;
import static java.lang.reflect.Modifier.isTransient;

class AndroidFirebaseRemoteConfigService implements FirebaseRemoteConfigService {

    private static final String TAG = AndroidFirebaseRemoteConfigService.class.getSimpleName();

    /**
     * Maps bare field names to their declared types. Only addDefaults fills it, and
     * updateConfigValues reads it. A child field and a base field with the same name share one
     * entry.
     */
    private Map<String, Class<?>> fieldTypes;
    private Gson gson;

    AndroidFirebaseRemoteConfigService() {
        this.fieldTypes = new HashMap<>();
        this.gson = new Gson();

        // The debug flag is read once, at construction. Changing it later does not change
        // developer mode.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(isDebugMode())
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettings(configSettings);
    }

    @Override
    public <T extends ServerConfig> void setDefaults(Class<T> config) {
        try {
            // Needs a no-arg constructor of any visibility. Without one, NoSuchMethodException is
            // caught, logged, and no defaults are set.
            Constructor<T> constructor = config.getDeclaredConstructor();
            constructor.setAccessible(true);
            T instance = constructor.newInstance();
            Field[] childFields = config.getDeclaredFields();
            // Only one level of inheritance is scanned. Fields of classes above the direct
            // superclass get no default and no fieldTypes entry.
            Field[] baseFields = config.getSuperclass().getDeclaredFields();
            Map<String, Object> defaults = new HashMap<>();
            addDefaults(defaults, childFields, instance);
            // Base fields are added after child fields, so on a name clash the base field's value
            // and type overwrite the child's.
            addDefaults(defaults, baseFields, instance);
            FirebaseRemoteConfig.getInstance().setDefaults(defaults);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            err(TAG, "Failed to set default config values!");
            e.printStackTrace();
        }
    }

    @Override
    public <T extends ServerConfig> void fetch(T config, long expiration, Callback1<T> callback) {
        FirebaseRemoteConfig.getInstance()
                .fetch(expiration)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Activation makes the fetched values the ones getValue returns. Without
                        // it, updateConfigValues would read the previously active values or the
                        // defaults.
                        FirebaseRemoteConfig.getInstance().activateFetched();
                        updateConfigValues(config);
                        // The config is changed in place and the same object is passed back. On
                        // failure the callback gets null and the config is left as it was.
                        callback.invoke(config);
                    } else {
                        if (task.getException() != null)
                            task.getException().printStackTrace();
                        err(TAG, "Failed to fetch config: " + task.getException());
                        callback.invoke(null);
                    }
                });
    }

    @Override
    public <T> T getValue(String key, Class<T> type) {
        FirebaseRemoteConfigValue value = FirebaseRemoteConfig.getInstance().getValue(key);
        String json = value != null ? value.asString() : null;
        // The stored string is parsed as JSON into the requested type. For example, "42" with
        // Integer.class gives 42.
        return json != null ? gson.fromJson(json, type) : null;
    }

    private <T extends ServerConfig> void addDefaults(Map<String, Object> defaults, Field[] fields, T instance) throws IllegalAccessException {
        for (Field field : fields) {
            field.setAccessible(true);
            // Static and transient fields are skipped, matching what Gson leaves out by default.
            if (!isTransient(field.getModifiers()) && !isStatic(field.getModifiers())) {
                // Defaults are stored as JSON text so the same Gson can read them back. For
                // example, an int 5 becomes "5" and the String abc becomes "\"abc\"".
                defaults.put(field.getName(), gson.toJson(field.get(instance), field.getType()));
                fieldTypes.put(field.getName(), field.getType());
            }
        }
    }

    private <T extends ServerConfig> void updateConfigValues(T config) {
        // Uses the runtime class of the object passed in, which may differ from the class given to
        // setDefaults. Fields are found by name, not by the type recorded earlier.
        Class<? extends ServerConfig> type = config.getClass();
        Class<?> superType = type.getSuperclass();
        FirebaseRemoteConfig firebase = FirebaseRemoteConfig.getInstance();
        boolean debugMode = Debug.isDebugMode();

        for (Map.Entry<String, Class<?>> entry : fieldTypes.entrySet()) {
            String key = entry.getKey();
            Class<?> fieldType = entry.getValue();
            FirebaseRemoteConfigValue value = firebase.getValue(key);
            String json = value != null ? value.asString() : null;
            if (debugMode)
                log(TAG, String.format("%s = %s", key, json));
            if (json != null) {
                try {
                    // The config's own class is searched first. A NoSuchFieldException drops to
                    // the superclass, the same two levels that setDefaults scanned.
                    Field field = type.getDeclaredField(key);
                    field.setAccessible(true);
                    try {
                        field.set(config, gson.fromJson(json, fieldType));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } catch (NoSuchFieldException e) {
                    // fall back to a field declared in the base config class
                    try {
                        Field field = superType.getDeclaredField(key);
                        field.setAccessible(true);
                        field.set(config, gson.fromJson(json, fieldType));
                    } catch (IllegalAccessException | NoSuchFieldException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                err(TAG, "Value not found for key: " + key);
            }
        }
    }
}
