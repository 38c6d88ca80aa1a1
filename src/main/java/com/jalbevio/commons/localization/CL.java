/*
 * Holds the localization key constants and static shortcuts that look them up through the
 * Localization singleton. validate walks every declared field by reflection and checks its value
 * against the loaded bundle, logging each key the bundle lacks.
 */
package com.jalbevio.commons.localization;

import com.badlogic.gdx.utils.I18NBundle;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.MissingResourceException;

import org.robovm.pods.Log;

/**
 * Contains keys that can be used to retrieve localized content from a localization bundle.
 */
public final class CL {

    /**
     * Returns an empty string when the key is missing or the bundle is not yet loaded, because
     * Localization.get does.
     */
    public static String loc(String keySuffix) {
        return Localization.getInstance().get(keySuffix);
    }

    public static String loc(String keySuffix, Object... args) {
        return Localization.getInstance().get(keySuffix, args);
    }

    /**
     * Uppercasing with Locale.ENGLISH keeps the result the same whatever the device locale is.
     */
    public static String locU(String keySuffix) {
        return loc(keySuffix).toUpperCase(Locale.ENGLISH);
    }

    public static String locU(String keySuffix, Object... args) {
        return loc(keySuffix, args).toUpperCase(Locale.ENGLISH);
    }

    /**
     * validate reads every declared field with get(null) and casts it to String, so any field
     * added here must be a static String.
     */
    public static final String NOTIFICATION_ERROR = "notification.error";
    public static final String NOTIFICATION_ERROR_FACEBOOK_LOGIN = "notification.error.facebook.login";
    public static final String NOTIFICATION_ERROR_FACEBOOK_PERMISSIONS = "notification.error.facebook.permissions";

    public static final String NOTIFICATION_COUPON_INVALID = "notification.coupon.invalid";
    public static final String NOTIFICATION_SHOP_INCENTIVE_EARN_SINGLE = "notification.shop.incentive.earn.single";
    public static final String NOTIFICATION_SHOP_INCENTIVE_EARN_MULTIPLE = "notification.shop.incentive.earn.multiple";
    public static final String DIALOG_SHOP_COUPON_INPUT = "dialog.shop.coupon.input";

    /**
     * Needs the bundle to exist, so it runs only after setup has built it; otherwise bundle.get is
     * called on null.
     */
    public static void validate() {
        Field[] fields = CL.class.getDeclaredFields();
        try {
            I18NBundle bundle = Localization.getInstance().bundle;
            for (Field field : fields) {
                String key = (String) field.get(null);
                try {
                    bundle.get(key);
                } catch (MissingResourceException e) {
                    // A missing key is only logged, and the loop goes on to the next field.
                    Log.err("Missing localization key: " + key);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
