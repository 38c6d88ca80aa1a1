package org.robovm.pods.ads;

import java.util.HashMap;
import java.util.Map;

import org.robovm.pods.Platform;
import org.robovm.pods.PlatformType;

/**
 * Initializes ad networks.
 *
 */
public final class AdNetworkSetup {
    private static boolean debug;

    private static AdNetworkSetupListener listener;
    private static final Map<AdNetwork, String[]> keys = new HashMap<>();

    /**
     * Resolved once, when the class loads, from the current platform. Every setup call is passed
     * to it on the UI thread.
     */
    private static AdSetup setup = Platform.getPlatform().getInstance(
            AdSetup.class);

    /**
     * Sets the {@link AdNetworkSetupListener} that will be notified when an ad
     * network is successfully initialized.
     */
    public static void setListener(AdNetworkSetupListener listener) {
        AdNetworkSetup.listener = listener;
    }

    static AdNetworkSetupListener getListener() {
        return listener;
    }

    /**
     * Sets up the specified ad network, using the iOS key on iOS and the
     * default key on all other platforms.
     * 
     * @param network the ad network to initialize.
     * @param defaultKey the default key.
     * @param iosKey the iOS key.
     */
    public static void setup(AdNetwork network, String defaultKey,
            String iosKey) {
        // Off iOS the default key replaces the iOS key, so a null iOS key there does not skip
        // setup. If the chosen key is null, nothing happens.
        if (Platform.getType() != PlatformType.iOS) {
            iosKey = defaultKey;
        }
        if (iosKey != null) {
            setup(network, iosKey);
        }
    }

    /**
     * Sets up the specified ad network, using the iOS keys on iOS and the
     * default keys on all other platforms.
     * 
     * @param network the ad network to initialize.
     * @param defaultKeys the default keys.
     * @param iosKeys the iOS keys.
     */
    public static void setup(AdNetwork network, String[] defaultKeys,
            String[] iosKeys) {
        if (Platform.getType() != PlatformType.iOS) {
            iosKeys = defaultKeys;
        }
        // A null or empty key array is neither recorded nor passed on, so isSetup stays false for
        // that network.
        if (iosKeys != null && iosKeys.length > 0) {
            setup(network, iosKeys);
        }
    }

    /**
     * Sets up the specified ad network.
     * 
     * @param network the ad network to initialize.
     * @param keys the keys.
     */
    public static void setup(AdNetwork network, String... keys) {
        // Keys are recorded before the platform setup runs, so isSetup already reports true even
        // if that setup has not run yet or later throws. Calling setup again replaces the keys.
        AdNetworkSetup.keys.put(network, keys);
        Platform.getPlatform().runOnUIThread(
                () -> AdNetworkSetup.setup.setup(network, keys));
    }

    /**
     * True only when the recorded array is non-empty. Calling setup with no keys records an empty
     * array, and this still returns false.
     */
    public static boolean isSetup(AdNetwork network) {
        return getKeys(network) != null && getKeys(network).length > 0;
    }

    /**
     * Returns the keys that were used to set up the specified ad network or
     * <code>null</code> if it hasn't been set up yet.
     * @param network
     * @return keys or <code>null</code>
     */
    public static String[] getKeys(AdNetwork network) {
        return keys.get(network);
    }

    /**
     * The platform setup reads this when it runs, so set it before calling setup for it to take
     * effect.
     */
    public static void setDebug(boolean debug) {
        AdNetworkSetup.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
