package org.robovm.pods;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;

/**
 * Finds the implementation of a platform service. For a key class X it loads, from X's package,
 * the class named "Android" + X's simple name on Android and "Headless" + the same elsewhere; a
 * trailing "Internal" is dropped (InterstitialAdInternal -> AndroidInterstitialAd).
 */
public class Platform {
    private static final Platform instance = new Platform();
    private static final PlatformType type = detectType();

    private Platform() {
    }

    public static Platform getPlatform() {
        return instance;
    }

    public static PlatformType getType() {
        return type;
    }

    private static PlatformType detectType() {
        String vm = System.getProperty("java.vm.vendor", "") + System.getProperty("java.runtime.name", "");
        ClassLoader loader = Platform.class.getClassLoader();
        // Under Robolectric every class is loaded by its sandbox loader, and the Android API runs.
        if (vm.contains("Android") || (loader != null && loader.getClass().getName().startsWith("org.robolectric."))) {
            return PlatformType.Android;
        }
        if (vm.contains("RoboVM")) {
            return PlatformType.iOS;
        }
        return PlatformType.Headless;
    }

    /**
     * @return A new instance of the platform's implementation of the given type, or null if
     * the platform has none.
     */
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Class<T> type) {
        String name = getImplementationName(type, getType() == PlatformType.Android ? "Android" : "Headless");
        try {
            Constructor<?> constructor = Class.forName(name, true, type.getClassLoader()).getDeclaredConstructor();
            constructor.setAccessible(true);
            return (T) constructor.newInstance();
        } catch (ClassNotFoundException e) {
            Log.err("No " + name + " for " + type.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + name, e);
        }
        return null;
    }

    static String getImplementationName(Class<?> type, String prefix) {
        String simpleName = type.getSimpleName();
        if (simpleName.equals("ItemSharing")) {
            simpleName = "ItemSharer";
        } else if (simpleName.endsWith("Internal")) {
            simpleName = simpleName.substring(0, simpleName.length() - "Internal".length());
        }
        String className = type.getName();
        return className.substring(0, className.lastIndexOf('.') + 1) + prefix + simpleName;
    }

    /**
     * Runs the runnable on the Android main thread; elsewhere at once on the caller's thread.
     */
    public void runOnUIThread(Runnable runnable) {
        if (getType() == PlatformType.Android) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }
}
