package com.jalbevio.commons.server.firebase;

import com.jalbevio.commons.ServerConfig;

import org.robovm.pods.Callback1;

/**
 * Remote config behind ServerConfig: the config class's field values are the defaults, a fetch
 * writes the fetched values into the config.
 */
public interface FirebaseRemoteConfigService {

    <T extends ServerConfig> void setDefaults(Class<T> config);

    /**
     * The callback gets the updated config, or null when the fetch failed.
     */
    <T extends ServerConfig> void fetch(T config, long expiration, Callback1<T> callback);

    <T> T getValue(String key, Class<T> type);
}
