/*
 * Singleton holding the app's settings, loaded once from an internal app-config.json with Gson, or
 * built from the field defaults when that file is absent. getInstance finds the running libGDX
 * backend by probing for its Files class, creates a Files object for it, on Android by reflection
 * with the context stored in AndroidConfig, and keeps it for later file lookups. Class-name
 * settings that start with a dot are prefixed with packageName and loaded by reflection. When the
 * config lists no languages, they are derived from file names in the first localization folder
 * found.
 */
package com.jalbevio.commons;

import com.jalbevio.commons.account.AbstractAccountData;
import com.jalbevio.commons.localization.Language;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.robovm.pods.Util;
import org.robovm.pods.android.AndroidConfig;

/**
 * Static access to the apps config json file. Or sets default values if the file doesn't exist.
 */
public final class CommonsConfig {

    /**
     * DeviceType for which orientation to support.
     */
    public enum DeviceType {
        NONE, PHONE, TABLET, ALL
    }

    /**
     * Each nested class mirrors one JSON object whose public fields Gson fills by name; a section
     * missing from the file leaves the matching field of CommonsConfig null.
     */
    public static class FirebaseConfig {
        public String companyDatabaseUrl = "https://company-database.example";
        public String databaseUrl;
    }

    public static class BackendlessConfig {
        public String url;
        public String applicationId;
        public String secretKey;
    }

    public static class FacebookConfig {
        public String[] requiredPermissions = {"email", "user_friends"}; // provided by default
        public String[] readPermissions;
        public String[] publishPermissions;
    }

    public static class AdColonyConfig {
        /**
         * Both key sets start non-null, so a section that omits "ios" still has an ios Keys
         * object, only with null values inside.
         */
        public Keys android = new Keys();
        public Keys ios = new Keys();

        public static class Keys {

            public String id;
            public String[] zoneIds;

        }
    }

    public static class ChartboostConfig {
        public Keys android = new Keys();
        public Keys ios = new Keys();

        public static class Keys {
            public String id;
            public String signature;
        }
    }

    public static class FlurryConfig {
        public Keys android = new Keys();
        public Keys ios = new Keys();

        public static class Keys {
            public String key;
        }
    }

    public static class TwitterConfig {
        public Keys android = new Keys();
        public Keys ios = new Keys();

        public static class Keys {
            public String key;
            public String secret;
        }
    }

    public static class UnityAdsConfig {
        public Keys android = new Keys();
        public Keys ios = new Keys();

        public static class Keys {
            public String id;
        }
    }

    private String appName;
    private String appVersion = "1.0"; // provided by default
    private String packageName;
    private DeviceType landscape = DeviceType.NONE; // provided by default
    private DeviceType portrait = DeviceType.ALL; // provided by default

    /**
     * Null unless app-config.json lists languages; getInstance then fills it through
     * findSupportedLanguages.
     */
    private Language[] supportedLanguages; // provided by default

    private String gameClass; // NEEDS TO BE PROVIDED

    private String serverConfigClass; // NEEDS TO BE PROVIDED

    private String accountClass; // NEEDS TO BE PROVIDED

    private String customGameInfoClass;

    private FirebaseConfig firebase;

    private BackendlessConfig backendless;

    private FacebookConfig facebook;

    private AdColonyConfig adColony;

    private ChartboostConfig chartboost;

    private FlurryConfig flurry;

    private TwitterConfig twitter;

    private UnityAdsConfig unityAds;

    /**
     * Private, so instances come only from getInstance, either from Gson or from the default
     * branch.
     */
    private CommonsConfig() {
        // private constructor
    }

    /**
     * Set by getInstance after loading and read by findLangFolder, so it must be present before
     * findSupportedLanguages runs.
     */
    private Files files;

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static CommonsConfig instance = null;

    public static CommonsConfig getInstance() {
        if (instance == null) {
            Class<?> filesClass = null;
            Application.ApplicationType type;
            // Backends are probed in a fixed order: iOS, desktop, then Android. The first class
            // that loads decides the type, and if none loads the call fails with a
            // RuntimeException.
            try {
                filesClass = Class.forName("com.badlogic.gdx.backends.iosrobovm.IOSFiles");
                type = Application.ApplicationType.iOS;
            } catch (ClassNotFoundException e) {
                try {
                    filesClass = Class.forName("com.badlogic.gdx.backends.lwjgl.LwjglFiles");
                    type = Application.ApplicationType.Desktop;
                } catch (ClassNotFoundException e2) {
                    try {
                        filesClass = Class.forName("com.badlogic.gdx.backends.android.DefaultAndroidFiles");
                        type = Application.ApplicationType.Android;
                    } catch (ClassNotFoundException e3) {
                        throw new RuntimeException("No supported device type!");
                    }
                }
            }

            Files files = null;
            if (type == Application.ApplicationType.Android) {
                try {
                    Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
                    Class<?> contextClass = Class.forName("android.content.Context");
                    Class<?> contextWrapperClass = Class.forName("android.content.ContextWrapper");

                    // AndroidConfig must already hold the application context, as
                    // AndroidCommonsApplication.onCreate sets it. The files object is built from
                    // that context's assets through the constructor taking an asset manager, a
                    // context wrapper and a boolean, with false for the boolean.
                    Object context = AndroidConfig.class.getDeclaredMethod("getApplicationContext").invoke(null);
                    Method getAssets = contextClass.getMethod("getAssets");
                    Object assets = getAssets.invoke(context);

                    files = (Files) filesClass.getDeclaredConstructor(assetManagerClass, contextWrapperClass, boolean.class).newInstance(assets, context, false);

                } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | InvocationTargetException | IllegalAccessException e) {
                    throw new RuntimeException("Could not create AndroidFiles instance!", e);
                }
            } else {
                try {
                    // The iOS and desktop files classes are created through their no-argument
                    // constructors.
                    files = (Files) filesClass.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new RuntimeException("Could not create Files instance!", e);
                }
            }

            // load app-config
            FileHandle appConfigFile = files.internal("app-config.json");
            // Only the internal path is checked. A missing file means every field keeps its
            // declared default, such as appVersion "1.0" and portrait ALL, and every optional
            // section stays null.
            if (appConfigFile.exists()) { // file exists
                Gson json = new Gson();
                instance = json.fromJson(appConfigFile.readString(), CommonsConfig.class);
            } else { // file doesn't exist, provide default values
                instance = new CommonsConfig();
            }

            // Assigned after either branch because findSupportedLanguages below reads it.
            instance.files = files;

            if (instance.supportedLanguages == null) {
                instance.findSupportedLanguages();
            }
        }

        return instance;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public Language[] getSupportedLanguages() {
        return supportedLanguages;
    }

    public DeviceType getLandscape() {
        return landscape;
    }

    public DeviceType getPortrait() {
        return portrait;
    }

    /**
     * Fails through Util.requireNonNull when gameClass is not set. Example: packageName
     * "com.example.game" with gameClass ".MyGame" gives "com.example.game.MyGame", while a name
     * without a leading dot is used as it stands.
     */
    private String getGameClassName() {
        Util.requireNonNull(gameClass, "gameClass must be configured in app-config.json!");

        // if the full class name starts with a dot, it is only the package category
        // e.g. ".data" -> package name + ".data"
        return gameClass.startsWith(".") ? (packageName + gameClass) : gameClass;
    }

    @SuppressWarnings("unchecked")
    public <T extends CommonsGame> Class<T> getGameClass() {
        try {
            return (Class<T>) Class.forName(getGameClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private String getAccountClassName() {
        Util.requireNonNull(accountClass, "accountClass must be configured in app-config.json!");

        // if the full class name starts with a dot, it is only the package category
        // e.g. ".data" -> package name + ".data"
        return accountClass.startsWith(".") ? (packageName + accountClass) : accountClass;
    }

    @SuppressWarnings("unchecked")
    public <T extends ServerConfig> Class<T> getServerConfigClass() {
        try {
            return (Class<T>) Class.forName(getServerConfigClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same rule as getGameClassName: a missing setting fails at once, and a leading dot means the
     * name is relative to packageName.
     */
    private String getServerConfigClassName() {
        Util.requireNonNull(serverConfigClass, "serverConfigClass must be configured in app-config.json!");

        // if the full class name starts with a dot, it is only the package category
        // e.g. ".data" -> package name + ".data"
        return serverConfigClass.startsWith(".") ? (packageName + serverConfigClass) : serverConfigClass;
    }

    @SuppressWarnings("unchecked")
    public <T extends AbstractAccountData> Class<T> getAccountClass() {
        try {
            return (Class<T>) Class.forName(getAccountClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Has no null check of its own; getCustomGameInfo checks customGameInfoClass before calling
     * it.
     */
    private String getCustomGameInfoClassName() {
        // if the full class name starts with a dot, it is only the package category
        // e.g. ".data" -> package name + ".data"
        return customGameInfoClass.startsWith(".") ? (packageName + customGameInfoClass) : customGameInfoClass;
    }

    /**
     * @return null if the class could not be found or instantiated
     */
    public Object getCustomGameInfo() {
        // Unlike the game, server config and account classes, this setting is optional: when it is
        // absent the result is null instead of an exception, and lookup or creation errors are
        // printed and also give null.
        if (customGameInfoClass == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(getCustomGameInfoClassName());
            if (clazz != null) {
                // Needs an accessible no-argument constructor; a new object is created on every
                // call.
                return clazz.newInstance();
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return null if not configured
     */
    public FirebaseConfig getFirebaseConfig() {
        return firebase;
    }

    /**
     * @return null if not configured
     */
    public BackendlessConfig getBackendlessConfig() {
        return backendless;
    }

    /**
     * @return null if not configured
     */
    public FacebookConfig getFacebookConfig() {
        return facebook;
    }

    /**
     * @return null if not configured
     */
    public AdColonyConfig getAdColonyConfig() {
        return adColony;
    }

    /**
     * @return null if not configured
     */
    public ChartboostConfig getChartboostConfig() {
        return chartboost;
    }

    /**
     * @return null if not configured
     */
    public FlurryConfig getFlurryConfig() {
        return flurry;
    }

    /**
     * @return null if not configured
     */
    public TwitterConfig getTwitterConfig() {
        return twitter;
    }

    /**
     * @return null if not configured
     */
    public UnityAdsConfig getUnityAdsConfig() {
        return unityAds;
    }

    /**
     * Example: files "level1_de.json" and "fr.json" give EN followed by whatever fromLanguageCode
     * returns for "de" and "fr". Only the text after the first underscore counts, so "x_pt_br"
     * becomes "pt_br". Files for "en" are skipped because EN is always added first.
     */
    private void findSupportedLanguages() {
        // Folders are tried in this order and only the first one that exists is listed.
        FileHandle levelsFolder = findLangFolder("levels/DEFAULT", "levels", "loc");

        if (levelsFolder == null) { // no language folder found, so use all languages
            supportedLanguages = Language.values();
            return;
        }

        FileHandle[] levelFiles = levelsFolder.list();
        Array<Language> result = new Array<>();
        result.add(Language.EN); // english always is included
        for (FileHandle level : levelFiles) {
            String lang = level.nameWithoutExtension();
            if (lang.contains("_")) {
                lang = lang.substring(lang.indexOf('_') + 1);
            }

            // Empty codes, as from a name ending in "_", and English are skipped, and codes that
            // fromLanguageCode does not recognize are dropped. Duplicates are kept, so two files
            // for the same language add it twice.
            if (!lang.isEmpty() && !lang.equalsIgnoreCase("en")) {
                Language l = Language.fromLanguageCode(lang);
                if (l != null) {
                    result.add(l);
                }
            }
        }
        supportedLanguages = result.toArray(Language.class);
    }

    /**
     * Returns the first of the given internal paths that exists, or null if none does; it uses the
     * files field, so getInstance must have set that field first.
     */
    private FileHandle findLangFolder(String... folders) {
        for (String folder : folders) {
            FileHandle handle = files.internal(folder);
            if (handle.exists()) {
                return handle;
            }
        }

        return null;
    }
}
