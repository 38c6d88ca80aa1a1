/*
 * Turns a named event and its parameter map into a Fabric Answers event. trackEvent copies the
 * parameters and, for each name it knows, builds the matching typed event. It moves the keys it
 * recognizes out of the copy into that event's typed setters, then passes the keys that are left
 * to addRemainingParams as custom attributes before logging. Any other name becomes a CustomEvent
 * that carries every parameter. The constructor gets the activity through AndroidConfig and stores
 * it through setActivity; eventProps is not read.
 */
package org.robovm.pods.analytics;

import android.app.Activity;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.InviteEvent;
import com.crashlytics.android.answers.LevelEndEvent;
import com.crashlytics.android.answers.LevelStartEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.RatingEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.robovm.pods.android.ActivityConfigurable;
import org.robovm.pods.android.AndroidConfig;

/**
 * {@link org.robovm.pods.analytics.EventTracking} implementation
 * based on Fabric.
 */
public class AndroidFabricEventTracker implements EventTracking, ActivityConfigurable {
    private Activity activity;

    /**
     * Gets the activity for this tracker from AndroidConfig at construction, so a tracker built
     * with no arguments already has one.
     */
    public AndroidFabricEventTracker() {
        setActivity(AndroidConfig.getActivity(this));
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void trackEvent(String event, Map<String, ?> params, Map<String, ?> eventProps) {
        // Working on a copy means removing consumed keys never changes the caller's map, and only
        // keys that no typed setter took reach addRemainingParams; null params behave like an
        // empty map.
        Map<String, Object> customAttributes;
        if (params != null) {
            customAttributes = new HashMap<>(params);
        } else {
            customAttributes = new HashMap<>();
        }
        // Names must match exactly, case included, so "content view" falls to the default
        // CustomEvent; a null event makes the String switch throw NullPointerException.
        switch (event) {
            case "Content View": {
                ContentViewEvent cve = new ContentViewEvent();
                if (customAttributes.containsKey("contentId")) {
                    // remove both reads the value and stops the key from appearing again as a
                    // custom attribute; String.valueOf turns any value into text, so contentId 42
                    // is sent as "42".
                    cve.putContentId(String.valueOf(customAttributes.remove("contentId")));
                }
                if (customAttributes.containsKey("contentName")) {
                    cve.putContentName(String.valueOf(customAttributes.remove("contentName")));
                }
                if (customAttributes.containsKey("contentType")) {
                    cve.putContentType(String.valueOf(customAttributes.remove("contentType")));
                }
                addRemainingParams(cve, customAttributes);
                // Each branch logs through the Answers method that matches its event type.
                Answers.getInstance().logContentView(cve);
                break;
            }
            case "Invite": {
                InviteEvent ive = new InviteEvent();
                if (customAttributes.containsKey("inviteMethod")) {
                    ive.putMethod(String.valueOf(customAttributes.remove("inviteMethod")));
                }
                addRemainingParams(ive, customAttributes);
                Answers.getInstance().logInvite(ive);
                break;
            }
            case "Level End": {
                LevelEndEvent lee = new LevelEndEvent();
                if (customAttributes.containsKey("levelName")) {
                    lee.putLevelName(String.valueOf(customAttributes.remove("levelName")));
                }
                if (customAttributes.containsKey("score")) {
                    // The cast requires a Number, so a String score such as "10" throws
                    // ClassCastException.
                    lee.putScore((Number) customAttributes.remove("score"));
                }
                if (customAttributes.containsKey("levelCompletedSuccesfully")) {
                    // The value is cast and unboxed, so it must be a Boolean: a String "true"
                    // throws ClassCastException and null throws NullPointerException.
                    lee.putSuccess((boolean) customAttributes.remove("levelCompletedSuccesfully"));
                }
                addRemainingParams(lee, customAttributes);
                Answers.getInstance().logLevelEnd(lee);
                break;
            }
            case "Level Start": {
                LevelStartEvent lse = new LevelStartEvent();
                if (customAttributes.containsKey("levelName")) {
                    lse.putLevelName(String.valueOf(customAttributes.remove("levelName")));
                }
                addRemainingParams(lse, customAttributes);
                Answers.getInstance().logLevelStart(lse);
                break;
            }
            case "Login": {
                LoginEvent le = new LoginEvent();
                if (customAttributes.containsKey("loginMethod")) {
                    le.putMethod(String.valueOf(customAttributes.remove("loginMethod")));
                }
                if (customAttributes.containsKey("loginSucceeded")) {
                    le.putSuccess((boolean) customAttributes.remove("loginSucceeded"));
                }
                addRemainingParams(le, customAttributes);
                Answers.getInstance().logLogin(le);
                break;
            }
            case "Purchase": {
                PurchaseEvent pe = new PurchaseEvent();
                if (customAttributes.containsKey("itemPrice")) {
                    // The price passes through double, so an Integer 5 becomes BigDecimal 5.0; any
                    // Number type is accepted.
                    pe.putItemPrice(BigDecimal.valueOf(((Number) customAttributes.remove("itemPrice")).doubleValue()));
                }
                if (customAttributes.containsKey("currency")) {
                    // The value's text must be a currency code such as "USD"; Currency.getInstance
                    // throws IllegalArgumentException for an unknown code, and that exception ends
                    // the call before anything is logged.
                    pe.putCurrency(Currency.getInstance(String.valueOf(customAttributes.remove("currency"))));
                }
                if (customAttributes.containsKey("purchaseSucceeded")) {
                    pe.putSuccess((boolean) customAttributes.remove("purchaseSucceeded"));
                }
                if (customAttributes.containsKey("itemName")) {
                    pe.putItemName(String.valueOf(customAttributes.remove("itemName")));
                }
                if (customAttributes.containsKey("itemType")) {
                    pe.putItemType(String.valueOf(customAttributes.remove("itemType")));
                }
                if (customAttributes.containsKey("itemId")) {
                    pe.putItemId(String.valueOf(customAttributes.remove("itemId")));
                }
                addRemainingParams(pe, customAttributes);
                Answers.getInstance().logPurchase(pe);
                break;
            }
            case "Sign Up": {
                SignUpEvent sue = new SignUpEvent();
                if (customAttributes.containsKey("signUpMethod")) {
                    sue.putMethod(String.valueOf(customAttributes.remove("signUpMethod")));
                }
                if (customAttributes.containsKey("signUpSucceeded")) {
                    sue.putSuccess((boolean) customAttributes.remove("signUpSucceeded"));
                }
                addRemainingParams(sue, customAttributes);
                Answers.getInstance().logSignUp(sue);
                break;
            }
            case "Add To Cart": {
                AddToCartEvent atce = new AddToCartEvent();
                if (customAttributes.containsKey("currency")) {
                    atce.putCurrency(Currency.getInstance(String.valueOf(customAttributes.remove("currency"))));
                }
                if (customAttributes.containsKey("itemPrice")) {
                    atce.putItemPrice(BigDecimal.valueOf(((Number) customAttributes.remove("itemPrice")).doubleValue()));
                }
                if (customAttributes.containsKey("itemName")) {
                    atce.putItemName(String.valueOf(customAttributes.remove("itemName")));
                }
                if (customAttributes.containsKey("itemType")) {
                    atce.putItemType(String.valueOf(customAttributes.remove("itemType")));
                }
                if (customAttributes.containsKey("itemId")) {
                    atce.putItemId(String.valueOf(customAttributes.remove("itemId")));
                }
                addRemainingParams(atce, customAttributes);
                Answers.getInstance().logAddToCart(atce);
                break;
            }
            case "Search": {
                SearchEvent se = new SearchEvent();
                if (customAttributes.containsKey("query")) {
                    se.putQuery(String.valueOf(customAttributes.remove("query")));
                }
                addRemainingParams(se, customAttributes);
                Answers.getInstance().logSearch(se);
                break;
            }
            case "Rating": {
                RatingEvent re = new RatingEvent();
                if (customAttributes.containsKey("rating")) {
                    // intValue truncates, so a rating of 4.7 is sent as 4.
                    re.putRating(((Number) customAttributes.remove("rating")).intValue());
                }
                if (customAttributes.containsKey("contentId")) {
                    re.putContentId(String.valueOf(customAttributes.remove("contentId")));
                }
                if (customAttributes.containsKey("contentName")) {
                    re.putContentName(String.valueOf(customAttributes.remove("contentName")));
                }
                if (customAttributes.containsKey("contentType")) {
                    re.putContentType(String.valueOf(customAttributes.remove("contentType")));
                }
                addRemainingParams(re, customAttributes);
                Answers.getInstance().logRating(re);
                break;
            }
            case "Share": {
                ShareEvent se = new ShareEvent();
                if (customAttributes.containsKey("shareMethod")) {
                    se.putMethod(String.valueOf(customAttributes.remove("shareMethod")));
                }
                if (customAttributes.containsKey("contentId")) {
                    se.putContentId(String.valueOf(customAttributes.remove("contentId")));
                }
                if (customAttributes.containsKey("contentName")) {
                    se.putContentName(String.valueOf(customAttributes.remove("contentName")));
                }
                if (customAttributes.containsKey("contentType")) {
                    se.putContentType(String.valueOf(customAttributes.remove("contentType")));
                }
                addRemainingParams(se, customAttributes);
                Answers.getInstance().logShare(se);
                break;
            }
            case "Start Checkout": {
                StartCheckoutEvent sce = new StartCheckoutEvent();
                if (customAttributes.containsKey("totalPrice")) {
                    // Same double route as itemPrice: a Long 20 total becomes 20.0.
                    sce.putTotalPrice(BigDecimal.valueOf(((Number) customAttributes.remove("totalPrice")).doubleValue()));
                }
                if (customAttributes.containsKey("currency")) {
                    sce.putCurrency(Currency.getInstance(String.valueOf(customAttributes.remove("currency"))));
                }
                if (customAttributes.containsKey("itemCount")) {
                    // intValue truncates fractions and wraps large values, so a Long 3000000000
                    // would become a negative count.
                    sce.putItemCount(((Number) customAttributes.remove("itemCount")).intValue());
                }
                addRemainingParams(sce, customAttributes);
                Answers.getInstance().logStartCheckout(sce);
                break;
            }
            default: {
                // Unknown names keep their exact text as the custom event name, for example "Spent
                // Credits", and because nothing was removed, every parameter becomes a custom
                // attribute.
                CustomEvent ce = new CustomEvent(event);
                addRemainingParams(ce, customAttributes);
                Answers.getInstance().logCustom(ce);
            }
        }
    }
    
    /**
     * Numbers go through the Number overload and keep their value. Everything else, Booleans and
     * null included, is sent as String.valueOf text, so true becomes "true" and null becomes
     * "null". The order of attributes follows HashMap iteration and is unspecified.
     */
    private void addRemainingParams(AnswersEvent<?> be, Map<String, ?> params) {
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() instanceof Number) {
                be.putCustomAttribute(entry.getKey(), (Number) entry.getValue());
            } else {
                be.putCustomAttribute(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }
}
