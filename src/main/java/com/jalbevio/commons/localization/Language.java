package com.jalbevio.commons.localization;

import com.jalbevio.commons.util.Objects;

import java.util.Locale;

/**
 * Declares the various supported languages as well as some metadata for each language.
 */
public enum Language {

    /**
     * Each constant lists its two-letter code, its name in that language, its letters, then any
     * number of country codes. Codes must stay unique, because both lookups return the first match
     * in declaration order.
     */
    EN("en", "English", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz", "us", "au", "ca", "nz", "uk"),
    BG("bg", "\u0431\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438 \u0435\u0437\u0438\u043a",
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u0410\u0430\u0411\u0431\u0412\u0432\u0413\u0433\u0414\u0434\u0415\u0435\u0401\u0451\u0416\u0436\u0417\u0437\u0418\u0438\u0419\u0439\u041a\u043a\u041b\u043b\u041c\u043c\u041d\u043d\u041e\u043e\u041f\u043f\u0420\u0440\u0421\u0441\u0422\u0442\u0423\u0443\u0424\u0444\u0425\u0445\u0426\u0446\u0427\u0447\u0428\u0448\u0429\u0449\u042a\u044a\u042b\u044b\u042c\u044c\u042d\u044d\u042e\u044e\u042f\u044f\u040d\u045d",
            "bg"),
    CS("cs", "\u010ce\u0161tina",
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c1\u00e1\u010c\u010d\u010e\u010f\u00c9\u00e9\u011a\u011b\u00cd\u00ed\u0147\u0148\u00d3\u00f3\u0158\u0159\u0160\u0161\u0164\u0165\u00da\u00fa\u016e\u016f\u00dd\u00fd\u017d\u017e\u00c4\u00e4\u00d6\u00f6\u00dc\u00fc",
            "cz"),
    DA("da", "Dansk", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c6\u00e6\u00d8\u00f8\u00c5\u00e5", "dk"),
    DE("de", "Deutsch", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c4\u00e4\u00d6\u00f6\u00dc\u00fc\u00df", "de", "at", "ch"),
    EL("el", "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac",
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u0399\u039a\u039b\u039c\u039d\u039e\u039f\u03a0\u03a1\u03a3\u03a4\u03a5\u03a6\u03a7\u03a8\u03a9\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03c1\u03c3\u03c2\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9\u0386\u0388\u0389\u038a\u03aa\u0390\u038c\u038e\u03ab\u03b0\u038f\u03ac\u03ad\u03ae\u03af\u03ca\u0390\u03cc\u03cd\u03cb\u03b0\u03ce",
            "gr"),
    ES("es", "Espa\u00f1ol", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c1\u00e1\u00c9\u00e9\u00cd\u00ed\u00d1\u00f1\u00d3\u00f3\u00da\u00fa\u00dc\u00fc", "es"),
    FI("fi", "Suomi", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c5\u00e5\u00c4\u00e4\u00d6\u00f6\u0160\u0161\u017d\u017e", "fi"),
    FR("fr", "Fran\u00e7ais",
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c0\u00e0\u00c2\u00e2\u00c6\u00e6\u00c4\u00e4\u00c7\u00e7\u00c9\u00e9\u00c8\u00e8\u00ca\u00ea\u00cb\u00eb\u00ce\u00ee\u00cf\u00ef\u00d4\u00f4\u0152\u0153\u00d6\u00f6\u00d9\u00f9\u00db\u00fb\u00dc\u00fc\u0178\u00ff",
            "fr"),
    HU("hu", "Magyar", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c1\u00e1\u00c9\u00e9\u00cd\u00ed\u00d3\u00f3\u00d6\u00f6\u0150\u0151\u00da\u00fa\u00dc\u00fc\u0170\u0171", "hu"),
    ID("id", "Bahasa Indonesia", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c9\u00e9", "id"),
    IT("it", "Italiano", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c0\u00e0\u00c8\u00e8\u00c9\u00e9\u00cc\u00ec\u00cd\u00ed\u00ce\u00ee\u00d2\u00f2\u00d3\u00f3\u00d9\u00f9\u00da\u00fa", "it"),
    LT("lt", "Lietuvi\u0173", "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpRrSsTtUuVvYyZz\u0104\u0105\u010c\u010d\u0118\u0119\u0116\u0117\u012e\u012f\u0160\u0161\u0172\u0173\u016a\u016b\u017d\u017e", "lt"),
    NL("nl", "Nederlands", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c9\u00e9\u00c8\u00e8\u00cb\u00eb\u00cf\u00ef\u00d3\u00f3\u00d6\u00f6\u00dc\u00fc", "nl"),
    NO("no", "Norsk", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c6\u00e6\u00d8\u00f8\u00c5\u00e5\u00d4\u00f4", "no"),
    PL("pl", "Polski", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u0104\u0105\u0106\u0107\u0118\u0119\u0141\u0142\u0143\u0144\u00d3\u00f3\u015a\u015b\u0179\u017a\u017b\u017c", "pl"),
    PT("pt", "Portugu\u00eas", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c1\u00e1\u00c2\u00e2\u00c3\u00e3\u00c0\u00e0\u00c7\u00e7\u00c9\u00e9\u00ca\u00ea\u00cd\u00ed\u00d3\u00f3\u00d4\u00f4\u00d5\u00f5\u00da\u00fa\u00dc\u00fc",
            "br", "pt"),
    RO("ro", "Rom\u00e2n\u0103", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u0102\u0103\u00c2\u00e2\u00ce\u00ee\u015e\u015f\u0218\u0219\u0162\u0163\u021a\u021b", "ro"),
    RU("ru", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439",
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u0410\u0430\u0411\u0431\u0412\u0432\u0413\u0433\u0414\u0434\u0415\u0435\u0401\u0451\u0416\u0436\u0417\u0437\u0418\u0438\u0419\u0439\u041a\u043a\u041b\u043b\u041c\u043c\u041d\u043d\u041e\u043e\u041f\u043f\u0420\u0440\u0421\u0441\u0422\u0442\u0423\u0443\u0424\u0444\u0425\u0445\u0426\u0446\u0427\u0447\u0428\u0448\u0429\u0449\u042a\u044a\u042b\u044b\u042c\u044c\u042d\u044d\u042e\u044e\u042f\u044f",
            "ru"),
    SK("sk", "Sloven\u010dina", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c1\u00e1\u00c4\u00e4\u010c\u010d\u010e\u010f\u00c9\u00e9\u00cd\u00ed\u0139\u013a\u013d\u013e\u0147\u0148\u00d3\u00f3\u00d4\u00f4\u0154\u0155\u0160\u0161\u0164\u0165\u00da\u00fa\u00dd\u00fd\u017d\u017e\u00d6\u00f6\u00dc\u00fc",
            "sk"),
    SV("sv", "Svenska", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c5\u00e5\u00c4\u00e4\u00d6\u00f6\u00c9\u00e9", "se"),
    TR("tr", "T\u00fcrk\u00e7e", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\u00c7\u011e\u0130\u00d6\u015e\u00dc\u00e7\u011fi\u00f6\u015f\u00fc\u0131", "tr"),
    ;

    /**
     * These are set once in the constructor and never reassigned in this enum.
     */
    private String langCode;
    private String localizedName;
    private String alphabet;
    private String[] countryCodes;

    /**
     * countryCodes keeps the varargs array as given, so an entry with no country codes gets an
     * empty array, never null.
     */
    Language(String langCode, String localizedName, String alphabet, String... countryCodes) {
        this.langCode = langCode;
        this.localizedName = localizedName;
        this.alphabet = alphabet;
        this.countryCodes = countryCodes;
    }

    /**
     * Returns the "double letter" code of this language (i.e. "en", "de", "fr").
     *
     * @return The language code.
     */
    public String getCode() {
        // The code is lowercase for every constant. Localization passes it to new Locale(...) to
        // load the bundle.
        return langCode;
    }

    /**
     * Returns the localized name of the language, i.e. "Fran\u00e7ais" (as opposed to "French") for French.
     *
     * @return The localized language name.
     */
    public String getLocalizedName() {
        return localizedName;
    }

    /**
     * Returns the letters (upper and lower case) supported by this language.
     *
     * @return The string of all letters.
     */
    public String getAlphabet() {
        return alphabet;
    }

    /**
     * Returns the codes of the countries that speak this language including the regional variant countries.
     *
     * @return The country codes.
     */
    public String[] getCountryCodes() {
        // This returns the stored array itself, so callers must not modify it; a change would be
        // seen by every later caller.
        return countryCodes;
    }

    /**
     * Returns the language that matches the provided locale best.
     *
     * @param locale Java locale to test against.
     * @return The matched language.
     */
    public static Language fromLocale(Locale locale) {
        Objects.requireNonNull(locale, "locale");
        String lang = locale.getLanguage();
        if (lang != null) {
            // Catalan and Basque fall back to Spanish
            if (lang.equalsIgnoreCase("ca") || lang.equalsIgnoreCase("eu")) {
                // The check ignores case, so "CA" and "EU" map to ES as well.
                lang = "es";
            }
            // Android reports Indonesian with its legacy code "in"
            if (lang.equalsIgnoreCase("in")) {
                lang = "id";
            }
            // Codes are compared ignoring case, so "EN" and "en" both match EN.
            for (Language language : values()) {
                if (language.langCode.equalsIgnoreCase(lang)) {
                    return language;
                }
            }
        }
        return EN;
    }

    /**
     * Returns the language that matches the provided language code best.
     *
     * @param languageCode The language code to test against.
     * @return The matched language, or {@code null} if no language matches the given language code.
     */
    public static Language fromLanguageCode(String languageCode) {
        for (Language language : Language.values()) {
            if (language.getCode().equalsIgnoreCase(languageCode)) {
                return language;
            }
        }
        return null;
    }

}
