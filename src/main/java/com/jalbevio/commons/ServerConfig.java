/*
 * Holds remotely tunable settings as a stored singleton of the app's configured subclass, fetched
 * through a Firebase remote config service. getInstance obtains the service, registers the config
 * class as its defaults, and loads the last stored copy or builds a fresh one by reflection.
 * refresh asks the service to fetch into this object, stores successful results, notifies
 * subclasses through onRefresh and schedules the next refresh, so one call keeps a repeating chain
 * going. refresh and getValue use the static service set by getInstance, so they rely on it having
 * run first.
 */
package com.jalbevio.commons;

import com.jalbevio.commons.server.firebase.FirebaseRemoteConfigService;
import com.jalbevio.commons.storage.Storage;
import com.jalbevio.commons.storage.StorageManager;
import com.jalbevio.commons.util.Debug;
import com.jalbevio.commons.util.TimerUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.robovm.pods.Platform;

public abstract class ServerConfig extends Storage<ServerConfig>{
    private static final String TAG = ServerConfig.class.getSimpleName();

    private static FirebaseRemoteConfigService service;
    private static ServerConfig instance;

    public static class AppPromo {
		public boolean activated = false;
		public String androidStoreLink;
		public String iOSStoreLink;
		public int reward = 20;
		public String appName;
    }

    /**
     * Intervals are in seconds: config refresh every 600 s, data save every 60 s and data load
     * every 1800 s; AccountManager multiplies the save and load values by 1000 and treats a
     * negative value as disabled.
     */
    private float configRefreshInterval = 60*10f;
    private float dataSaveInterval = 60f;
    private float dataLoadInterval = 30*60f;

    private boolean verifyPurchases = true;
    private boolean sharingEnabled = true;

    private AppPromo appPromo;

    protected ServerConfig() {
        appPromo = new AppPromo();
    }

    public static <T extends ServerConfig> T getInstance() {
		if(instance == null) {
            // The concrete subclass comes from CommonsConfig, so the service defaults, the stored
            // copy and newConfig all use the same app-specific class.
            Class configClass = CommonsConfig.getInstance().getServerConfigClass();

            service = Platform.getPlatform().getInstance(FirebaseRemoteConfigService.class);
            service.setDefaults(configClass);

            //fall back to the cached version, then to the default version
            instance = (ServerConfig) StorageManager.getInstance().get(configClass);
            if(instance == null) {
                instance = newConfig();
            }
		}
		return (T)instance;
	}

    protected static <T extends ServerConfig> T newConfig() {
        ServerConfig config = null;
        try {
            // Uses the subclass's no-argument constructor, made accessible so it may be protected
            // or private; on any reflection failure the trace is printed and null is returned.
            Constructor<? extends ServerConfig> constructor = CommonsConfig.getInstance().getServerConfigClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            config = constructor.newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException
                | InvocationTargetException e) {
            e.printStackTrace();
        }
        return (T)config;
    }

    public float getDataSaveInterval() {
        return dataSaveInterval;
    }

    public float getDataLoadInterval() {
        return dataLoadInterval;
    }

    public boolean shouldVerifyPurchases() {
        return verifyPurchases;
    }

    public boolean isSharingEnabled() {
        return sharingEnabled;
    }

    public AppPromo getAppPromo() {
        return appPromo;
    }

    /**
     * Called when data has been fetched / refreshed from server
     */
    protected <T extends ServerConfig> void onRefresh(T updated) {}

    public void refresh() {
        // The refresh interval is truncated to a long before it is passed to the service.
        service.fetch(this, (long) configRefreshInterval, configUpdated -> {
            float nextUpdateInterval = configRefreshInterval;
            // A null result means the fetch failed: the next attempt comes after 60 s instead of
            // the normal interval, and onRefresh still runs, receiving null.
            if(configUpdated == null) {
                Debug.err(TAG, "Failed to fetch remote config. Retry...");
                nextUpdateInterval = 60f;
            } else {
                Debug.log(TAG, "Updated config values!");
                configUpdated.store();
            }

            onRefresh(configUpdated);
            // Each completed fetch schedules the next one, so refreshing continues for the life of
            // the app.
            TimerUtils.schedule(() -> refresh(), nextUpdateInterval);
        });
	}

    public <T> T getValue(String key, Class<T> clazz) {
        return service.getValue(key, clazz);
    }

}
