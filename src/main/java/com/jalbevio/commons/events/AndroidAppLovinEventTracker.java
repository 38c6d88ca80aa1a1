/*
 * Forwards analytics events to AppLovin, renaming known event names and parameter keys to
 * AppLovin's names and passing all other parameters as string attributes. A lifecycle listener
 * registered in the constructor stores the intent from the in-app purchase activity result. A
 * later "Purchase" event consumes that intent once and clears it, so a purchase is tracked only if
 * its result arrived first. setActivity rebuilds the event service for the given activity, and
 * errors while tracking are printed, not thrown.
 */
package com.jalbevio.commons.events;

import android.app.Activity;
import android.content.Intent;

import com.applovin.sdk.AppLovinEventService;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

import org.robovm.pods.Log;
import org.robovm.pods.analytics.EventTracking;
import org.robovm.pods.android.ActivityConfigurable;
import org.robovm.pods.android.ActivityLifecycleListener;
import org.robovm.pods.android.AndroidConfig;

public class AndroidAppLovinEventTracker implements EventTracking, ActivityConfigurable {

    private Activity activity;
    private AppLovinEventService eventService;

    /**
     * Last in-app purchase result; set in onActivityResult and cleared after one Purchase event
     * uses it.
     */
    private Intent lastPurchaseIntent;

    public AndroidAppLovinEventTracker() {
        setActivity(AndroidConfig.getActivity(this));
        AndroidConfig.registerActivityLifecycleListener(new ActivityLifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // request code of the in-app purchase flow
                if (requestCode == 15864252) {
                    // Results with other request codes are ignored; a newer purchase result
                    // replaces one not yet consumed.
                    lastPurchaseIntent = data;
                }
            }

            @Override
            public void onDestroy() {

            }
        });
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        // The event service comes from the SDK instance of this activity, so switching activity
        // also switches the service.
        eventService = AppLovinSdk.getInstance(activity).getEventService();
    }

    @Override
    public void trackEvent(String name, Map<String, ?> params, Map<String, ?> callbacks) {
        try {
            // Copies the params so mapped keys can be removed without changing the caller's map.
            Map<String, Object> clone = new HashMap<>(params);
            // Only string values go into attr; every parameter is converted with String.valueOf.
            Map<String, String> attr = new HashMap<>();

            // Each known case moves one key to AppLovin's name before copying the rest of clone,
            // so that key is not sent twice; "Add To Cart" with itemId 42 and qty 2 sends "cart"
            // with sku "42" and qty "2".
            switch (name) {
                case "Add To Cart":
                    if (clone.containsKey("itemId"))
                        attr.put("sku", String.valueOf(clone.remove("itemId")));
                    addRemainingParams(attr, clone);
                    eventService.trackEvent("cart", attr);
                    break;
                case "Content View":
                    if (clone.containsKey("contentId"))
                        attr.put("content_id", String.valueOf(clone.remove("contentId")));
                    addRemainingParams(attr, clone);
                    eventService.trackEvent("content", attr);
                    break;
                case "Invite":
                    addRemainingParams(attr, clone);
                    eventService.trackEvent("invite", attr);
                    break;
                case "Level End":
                    if (clone.containsKey("levelName"))
                        attr.put("level_id", String.valueOf(clone.remove("levelName")));
                    addRemainingParams(attr, clone);
                    eventService.trackEvent("level", attr);
                    break;
                case "Login":
                    addRemainingParams(attr, clone);
                    eventService.trackEvent("login", attr);
                    break;
                case "Purchase":
                    if (lastPurchaseIntent != null) {
                        if (clone.containsKey("itemPrice"))
                            attr.put("amount", String.valueOf(((Number)clone.remove("itemPrice")).doubleValue()));
                        if (clone.containsKey("currency"))
                            attr.put("currency", String.valueOf(clone.remove("currency")));
                        addRemainingParams(attr, clone);
                        eventService.trackInAppPurchase(lastPurchaseIntent, attr);
                        // Clearing the intent keeps one purchase result from being reported for a
                        // second Purchase event.
                        lastPurchaseIntent = null;
                    } else {
                        Log.err("Cannot track AppLovin purchase event without purchase intent!");
                    }
                    break;
                case "Sign Up":
                    addRemainingParams(attr, clone);
                    eventService.trackEvent("registration", attr);
                    break;
                case "Search":
                    if (clone.containsKey("query"))
                        attr.put("query", String.valueOf(clone.remove("query")));
                    addRemainingParams(attr, clone);
                    eventService.trackEvent("search", attr);
                    break;
                case "Share":
                    addRemainingParams(attr, clone);
                    eventService.trackEvent("share", attr);
                    break;
                // Unknown event names are sent unchanged, with all parameters as strings.
                default:
                    addRemainingParams(attr, clone);
                    eventService.trackEvent(name, attr);
            }
        } catch (Throwable e) {
            // Any failure, such as a null params map or a non-numeric itemPrice, is printed and
            // the event is dropped.
            e.printStackTrace();
        }
    }

    /**
     * Values become their String.valueOf form, so null becomes "null"; a key already in
     * destination is overwritten.
     */
    private void addRemainingParams(Map<String, String> destination, Map<String, ?> source) {
        for (Map.Entry<String, ?> entry : source.entrySet()) {
            destination.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }
}
