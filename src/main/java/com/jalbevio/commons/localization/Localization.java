/*
 * Holds the chosen language and the I18NBundle loaded for it, and tells registered listeners when
 * it changes. The language comes from stored preferences, then the default locale, and falls back
 * to English if that language is not supported. setup supplies the base bundle file and must come
 * before any strings are available. Every bundle load rewrites its own messages and its parent's,
 * replacing named {key} placeholders with the text of those keys. Listeners are notified through
 * postRunnable, so they run on the application thread.
 */
package com.jalbevio.commons.localization;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.graphics.Assets;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.commons.screens.ScreenManager;
import com.jalbevio.commons.storage.StorageManager;
import com.jalbevio.commons.util.Objects;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Manages which languages the game supports as well as which language is currently selected.
 */
public class Localization {

    public static final String STANDARD_LETTERS = " 1234567890\"!`?'.,;:()<>{}[]|/_@\\^$"
            + "\u20ac" // Euro symbol
            + "\u00A5" // Yen symbol
            + "\u20B8" // Tenge symbol
            + "\u20A6" // Naira symbol
            + "\u20B1" // Peso symbol
            + "\u0E3F" // Thai Baht symbol
            + "\u00A3" // Pound symbol
            + "\u0111" // Latin small letter d with stroke
            + "-%+=&*\u2122\u00A9\u00A1\u00BF\0"
            + "\u00A0" // Non-breaking space
            ;
    public static final String STANDARD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static final String PREFS_LANGUAGE_KEY = "language";

    /**
     * Built eagerly when the class loads; the constructor's loadLanguage runs while baseLocFile is
     * null, so only the language and country code are resolved.
     */
    private final static Localization instance = new Localization();

    private Array<Localizable> localizables = new Array<Localizable>();

	private FileHandle baseLocFile;
	I18NBundle bundle;
	private Language language;
	/**
	 * Matches braces around non-digit text, so {coins} is captured while format arguments such as
	 * {0} are left alone.
	 */
	private final Pattern bracketsRegex = Pattern.compile("\\{(\\D*?)\\}");

	private String countryCode;

	private Localization() {
		loadLanguage();
	}

	/**
	 * The order matters: the file is set first so isSetup is true, the default listeners are
	 * registered before the posted notification runs, and validate runs after the bundle exists.
	 */
	public void setup(FileHandle baseLocFile) {
		this.baseLocFile = baseLocFile;
		registerDefaultLocalizables();
		loadLanguage();
//		Validate localization keys at startup
		CL.validate();
	}

	public static Localization getInstance() {
		return instance;
	}

	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * Passes false so fonts are not regenerated on this load.
	 */
	private void loadLanguage() {
		countryCode = Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH);
		setLanguage(getLanguage(), false);
	}

	/**
	 * The result is cached in the field, so a later change of the default locale has no effect. A
	 * stored language that is not in the supported list is also forced to EN.
	 */
	public Language getLanguage() {
		if (language == null) {
			language = StorageManager.getInstance().getPreferences().get(PREFS_LANGUAGE_KEY, Language.class);
			if (language == null) {
				language = Language.fromLocale(Locale.getDefault());
			}
			if (!org.apache.commons.lang3.ArrayUtils.contains(CommonsConfig.getInstance().getSupportedLanguages(), language)) {
				language = Language.EN;
			}
		}
		return language;
	}

    /**
     * Sets the language to use on the next UI update.
     *
     * @param language The language to set.
     */
	public void setLanguage(Language language) {
		boolean changed = this.language != language;
		this.language = language;
		StorageManager.getInstance().getPreferences().put(PREFS_LANGUAGE_KEY, language);
		StorageManager.getInstance().flush();
		if (isSetup()) {
			setLanguage(language, changed);
		}
	}

	/**
	 * Rebuilds the bundle on every call, even for the same language, and assigns it before the
	 * replacements so that get reads the new bundle.
	 */
	private void setLanguage(Language language, boolean removeFontChars) {
		Objects.requireNonNull(language, "language");
		if (removeFontChars) {
			Assets.getInstance().regenerateFonts();
		}
		if (isSetup()) {
			bundle = I18NBundle.createBundle(baseLocFile, new Locale(language.getCode()));
			makeBundleReplacements(bundle);
		    Gdx.app.postRunnable(() -> notifyLocalizables(language));
		}
	}

	/**
	 * Uses identity comparison, so registering the same object twice has no effect.
	 */
	public void registerLocalizable(Localizable localizable) {
		if (!localizables.contains(localizable, false)) {
			localizables.add(localizable);
		}
	}

	private void registerDefaultLocalizables() {
		registerLocalizable(ScreenManager.getInstance());
		registerLocalizable(DialogManager.getInstance());
	}

	/**
	 * Reaches into I18NBundle's private "properties" and "parent" fields by reflection; only one
	 * parent level is processed. If either field cannot be found, the trace is printed and the
	 * messages stay unchanged.
	 */
	@SuppressWarnings("unchecked")
	private void makeBundleReplacements(I18NBundle bundle) {
		try {
			Field formatsField = I18NBundle.class.getDeclaredField("properties");
			formatsField.setAccessible(true);
			ObjectMap<String, String> formatsMap = (ObjectMap<String, String>) formatsField.get(bundle);
			makeReplacements(formatsMap);

			Field parentField = I18NBundle.class.getDeclaredField("parent");
			parentField.setAccessible(true);
			Object parentBundle = parentField.get(bundle);
			if (parentBundle != null) {
				formatsMap = (ObjectMap<String, String>) formatsField.get(parentBundle);
				makeReplacements(formatsMap);
			}
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private void makeReplacements(ObjectMap<String, String> map) {
		// Each value is put back under its existing key, so the map's size does not change during
		// the walk.
		Iterator iterator = new ObjectMap.Entries<>(map).iterator();
		while (iterator.hasNext()) {
			ObjectMap.Entry<String, String> entry = (ObjectMap.Entry<String, String>) iterator.next();
			map.put(entry.key, replacePredefinedKeys(entry.value));
		}
	}

	/**
	 * get returns an empty string for a missing key, so an unknown {name} becomes empty text. For
	 * example, "Earn {coins}" with coins = "Coins" becomes "Earn Coins".
	 */
	private String replacePredefinedKeys(String message) {
		if (containsReplacementChars(message)) {
			Matcher matcher = bracketsRegex.matcher(message);
			while (matcher.find()) {
				String key = matcher.group(1);
				String replacementMessage = get(key);
				if (replacementMessage != null) {
					message = message.replace("{" + key + "}", replacementMessage);
				}
			}
		}
		return message;
	}

	/**
	 * A cheap pre-check before the regex: it is true when some '{' is followed by a non-digit, so
	 * "{0}" gives false and "{x}" gives true. An empty string gives false.
	 */
	private boolean containsReplacementChars(String message) {
		boolean containsReplacementChars = false;
		char[] chars = message.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == '{') {
				if (!Character.isDigit(chars[i + 1])) {
					containsReplacementChars = true;
					break;
				}
			}
		}
		return containsReplacementChars;
	}

	public boolean isSetup() {
		return baseLocFile != null;
	}

	/**
	 * Listeners are called in registration order.
	 */
	private void notifyLocalizables(Language language) {
		for (Localizable localizable : localizables) {
			localizable.onLanguageChanged(language);
		}
	}

	/**
	 * Returns the string found for the given localization key, or an empty string if no such key exists.
	 *
	 * @param key The key to retrieve the string for.
	 * @return The retrieved string.
	 */
	public String get(String key) {
		Objects.requireNonNull(key, "key");
		if (bundle != null) {
			try {
				return bundle.get(key);
			} catch (MissingResourceException e) {
				System.err.println("No translation for key found: " + key);
			}
		}
		return "";
	}

	/**
	 * Fills the parameters through I18NBundle.format and has the same fallbacks as get(String).
	 */
	public String get(String key, Object... params) {
		Objects.requireNonNull(key, "key");
		if (bundle != null) {
			try {
				return bundle.format(key, params);
			} catch (MissingResourceException e) {
				System.err.println("No translation for key found: " + key);
			}
		}
		return "";
	}

	/**
	 * Uses English case rules so the result does not depend on the device locale.
	 */
	public String getUpperCase(String key) {
		return get(key).toUpperCase(Locale.ENGLISH);
	}

	public String getUpperCase(String key, Object... params) {
		return get(key, params).toUpperCase(Locale.ENGLISH);
	}

	public String getLowerCase(String key) {
		return get(key).toLowerCase(Locale.ENGLISH);
	}

	public String getLowerCase(String key, Object... params) {
		return get(key, params).toLowerCase(Locale.ENGLISH);
	}

}
