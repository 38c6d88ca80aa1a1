/*
 * Maps the same named events onto Firebase Analytics events, each with a Bundle of parameters.
 * trackEvent copies the parameters. For each name it recognizes, it swaps in a Firebase event name
 * and moves the known keys into Bundle entries under Firebase parameter names; other names pass
 * through unchanged. On every path except Purchase, it then lowercases the name and replaces
 * spaces with underscores, merges the leftover keys through addRemainingParams and mapToBundle,
 * and logs. setActivity must run before trackEvent, because it creates the analytics instance that
 * logging uses; the constructor does this.
 */
package org.robovm.pods.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.robovm.pods.android.ActivityConfigurable;
import org.robovm.pods.android.AndroidConfig;

/**
 * {@link EventTracking} implementation
 * based on Firebase
 */
public class AndroidFirebaseEventTracker implements EventTracking, ActivityConfigurable {
    /**
     * Null until setActivity runs; trackEvent dereferences it on every logged event.
     */
    private FirebaseAnalytics analytics;

    public AndroidFirebaseEventTracker() {
        setActivity(AndroidConfig.getActivity(this));
    }

    @Override
    public void setActivity(Activity activity) {
        // Calling setActivity again replaces the instance used by all later events.
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public void trackEvent(String event, Map<String, ?> params, Map<String, ?> eventProps) {
        // The copy lets keys be removed as they are mapped without touching the caller's map, so
        // only unmapped keys are merged at the end; null params give an empty map.
        Map<String, Object> customAttributes;
        if (params != null) {
            customAttributes = new HashMap<>(params);
        } else {
            customAttributes = new HashMap<>();
        }

        Bundle bundle = new Bundle();
        // Reassigning event inside a case substitutes the Firebase name. The switch has no
        // default, so names it does not list, such as "Tutorial Done", keep their text and are
        // only normalized further down.
        switch (event) {
            case "Content View": {
                event = "select_content";
                if (customAttributes.containsKey("contentId")) {
                    bundle.putString("item_id", String.valueOf(customAttributes.remove("contentId")));
                }
                if (customAttributes.containsKey("contentName")) {
                    bundle.putString("item_name", String.valueOf(customAttributes.remove("contentName")));
                }
                if (customAttributes.containsKey("contentType")) {
                    bundle.putString("content_type", String.valueOf(customAttributes.remove("contentType")));
                }
                break;
            }
            case "Invite": {
                event = "invite";
                if (customAttributes.containsKey("inviteMethod")) {
                    bundle.putString("invite_method", String.valueOf(customAttributes.remove("inviteMethod")));
                }
                break;
            }
            case "Level End": {
                event = "level_up";
                if (customAttributes.containsKey("levelName")) {
                    bundle.putString("level", String.valueOf(customAttributes.remove("levelName")));
                }
                if (customAttributes.containsKey("score")) {
                    // Any Number is widened to double, so an Integer score of 120 is stored as
                    // 120.0.
                    bundle.putDouble("score", ((Number) customAttributes.remove("score")).doubleValue());
                }
                if (customAttributes.containsKey("levelCompletedSuccesfully")) {
                    // The value must be a Boolean: a String "true" throws ClassCastException, and
                    // a null passes the cast but throws NullPointerException when putBoolean
                    // unboxes it.
                    bundle.putBoolean("success", (Boolean) customAttributes.remove("levelCompletedSuccesfully"));
                }
                break;
            }
            case "Level Start": {
                event = "level_start";
                if (customAttributes.containsKey("levelName")) {
                    bundle.putString("level", String.valueOf(customAttributes.remove("levelName")));
                }
                break;
            }
            case "Login": {
                event = "login";
                if (customAttributes.containsKey("loginMethod")) {
                    bundle.putString("method", String.valueOf(customAttributes.remove("loginMethod")));
                }
                if (customAttributes.containsKey("loginSucceeded")) {
                    bundle.putBoolean("success", (Boolean) customAttributes.remove("loginSucceeded"));
                }
                break;
            }
            case "Purchase": {
                // purchases are not tracked with Firebase
                return;
            }
            case "Sign Up": {
                event = "sign_up";
                if (customAttributes.containsKey("signUpMethod")) {
                    bundle.putString("sign_up_method", String.valueOf(customAttributes.remove("signUpMethod")));
                }
                if (customAttributes.containsKey("signUpSucceeded")) {
                    bundle.putBoolean("success", (Boolean) customAttributes.remove("signUpSucceeded"));
                }
                break;
            }
            case "Add To Cart": {
                event = "add_to_cart";
                if (customAttributes.containsKey("currency")) {
                    // The currency text is stored as given, with no check that it is a valid code,
                    // unlike the Currency lookup in the Fabric tracker.
                    bundle.putString("currency", String.valueOf(customAttributes.remove("currency")));
                }
                if (customAttributes.containsKey("itemPrice")) {
                    bundle.putDouble("price", ((Number) customAttributes.remove("itemPrice")).doubleValue());
                }
                if (customAttributes.containsKey("itemName")) {
                    bundle.putString("item_name", String.valueOf(customAttributes.remove("itemName")));
                }
                if (customAttributes.containsKey("itemType")) {
                    bundle.putString("item_category", String.valueOf(customAttributes.remove("itemType")));
                }
                if (customAttributes.containsKey("itemId")) {
                    bundle.putString("item_id", String.valueOf(customAttributes.remove("itemId")));
                }
                break;
            }
            case "Search": {
                event = "search";
                if (customAttributes.containsKey("query")) {
                    bundle.putString("search_term", String.valueOf(customAttributes.remove("query")));
                }
                break;
            }
            case "Rating": {
                event = "rate";
                if (customAttributes.containsKey("rating")) {
                    // intValue truncates, so a rating of 4.7 is stored as 4.
                    bundle.putInt("rating", ((Number) customAttributes.remove("rating")).intValue());
                }
                if (customAttributes.containsKey("contentId")) {
                    bundle.putString("item_id", String.valueOf(customAttributes.remove("contentId")));
                }
                if (customAttributes.containsKey("contentName")) {
                    bundle.putString("item_name", String.valueOf(customAttributes.remove("contentName")));
                }
                if (customAttributes.containsKey("contentType")) {
                    bundle.putString("item_category", String.valueOf(customAttributes.remove("contentType")));
                }
                break;
            }
            case "Share": {
                event = "share";
                if (customAttributes.containsKey("shareMethod")) {
                    bundle.putString("method", String.valueOf(customAttributes.remove("shareMethod")));
                }
                if (customAttributes.containsKey("contentId")) {
                    bundle.putString("item_id", String.valueOf(customAttributes.remove("contentId")));
                }
                if (customAttributes.containsKey("contentName")) {
                    bundle.putString("item_name", String.valueOf(customAttributes.remove("contentName")));
                }
                if (customAttributes.containsKey("contentType")) {
                    bundle.putString("item_category", String.valueOf(customAttributes.remove("contentType")));
                }
                break;
            }
            case "Start Checkout": {
                event = "begin_checkout";
                if (customAttributes.containsKey("totalPrice")) {
                    // totalPrice is stored under "price", the same key that Add To Cart uses for
                    // itemPrice.
                    bundle.putDouble("price", ((Number) customAttributes.remove("totalPrice")).doubleValue());
                }
                if (customAttributes.containsKey("currency")) {
                    bundle.putString("currency", String.valueOf(customAttributes.remove("currency")));
                }
                if (customAttributes.containsKey("itemCount")) {
                    // intValue truncates fractions and wraps values beyond int range.
                    bundle.putInt("quantity", ((Number) customAttributes.remove("itemCount")).intValue());
                }
                break;
            }
            case "Spent Credits": {
                // Spent Credits and Earned Credits are recognized only here; the Fabric tracker
                // sends them as custom events under their original names.
                event = "spend_virtual_currency";
                if (customAttributes.containsKey("totalCredits")) {
                    bundle.putDouble("value", ((Number) customAttributes.remove("totalCredits")).doubleValue());
                }
                if (customAttributes.containsKey("contentId")) {
                    bundle.putString("item_id", String.valueOf(customAttributes.remove("contentId")));
                }
                if (customAttributes.containsKey("contentName")) {
                    bundle.putString("item_name", String.valueOf(customAttributes.remove("contentName")));
                }
                if (customAttributes.containsKey("contentType")) {
                    bundle.putString("item_category", String.valueOf(customAttributes.remove("contentType")));
                }
                break;
            }
            case "Earned Credits": {
                event = "earn_virtual_currency";
                if (customAttributes.containsKey("totalCredits")) {
                    bundle.putDouble("value", ((Number) customAttributes.remove("totalCredits")).doubleValue());
                }
                if (customAttributes.containsKey("contentId")) {
                    bundle.putString("item_id", String.valueOf(customAttributes.remove("contentId")));
                }
                if (customAttributes.containsKey("contentName")) {
                    bundle.putString("item_name", String.valueOf(customAttributes.remove("contentName")));
                }
                if (customAttributes.containsKey("contentType")) {
                    bundle.putString("item_category", String.valueOf(customAttributes.remove("contentType")));
                }
                break;
            }
        }

        // Locale.ENGLISH keeps the result the same on every device locale. An unlisted "Tutorial
        // Done" becomes "tutorial_done", while the mapped names are already in that form and do
        // not change.
        String parsedEvent = event.toLowerCase(Locale.ENGLISH).replaceAll(" ", "_");
        // putAll runs after the mapped entries, so a leftover key equal to a Firebase name wins:
        // params {contentId:"a", item_id:"b"} on Content View end with item_id "b".
        addRemainingParams(bundle, customAttributes);
        analytics.logEvent(parsedEvent, bundle);
    }

    /**
     * Numbers are stored as doubles, so an Integer 3 is sent as 3.0. Booleans stay booleans. Any
     * other value, including null, becomes its text as given, such as "Gold Sword". Keys are never
     * changed.
     */
    private void addRemainingParams(Bundle b, Map<String, ?> params) {
        b.putAll(mapToBundle(params));
    }

    /**
     * Builds a new Bundle on each call. Because the method is static and package-private, it needs
     * no tracker instance or analytics object. The order of entries follows HashMap iteration,
     * which has no effect because Bundle keys are unique.
     */
    static Bundle mapToBundle(Map<String, ?> params) {
        Bundle b = new Bundle();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Number) {
                b.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                b.putBoolean(entry.getKey(), ((Boolean) value));
            } else {
                b.putString(entry.getKey(), String.valueOf(value));
            }
        }
        return b;
    }
}
