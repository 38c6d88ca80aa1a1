package org.robovm.pods.analytics;

import android.app.Activity;

import com.c.a.a.a_2;
import com.c.a.a.ab;
import com.c.a.a.ak;
import com.c.a.a.al;
import com.c.a.a.am;
import com.c.a.a.b_2;
import com.c.a.a.d_2;
import com.c.a.a.l;
import com.c.a.a.m;
import com.c.a.a.q;
import com.c.a.a.s;
import com.c.a.a.t;
import com.c.a.a.u;
import com.c.a.a.w;
import com.c.a.a.y;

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

    public AndroidFabricEventTracker() {
        setActivity(AndroidConfig.getActivity(this));
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void trackEvent(String event, Map<String, ?> params, Map<String, ?> eventProps) {
        Map<String, Object> customAttributes;
        if (params != null) {
            // Works on a copy, so removing the known keys below never changes the caller's map.
            // Null params act as an empty map.
            customAttributes = new HashMap<>(params);
        } else {
            customAttributes = new HashMap<>();
        }
        // A switch on a String throws NullPointerException for a null event. Names must match
        // exactly, including case and spaces.
        switch (event) {
            case "Content View": {
                l cve = new l();
                if (customAttributes.containsKey("contentId")) {
                    // Each recognised key is removed once it is used, so addRemainingParams does
                    // not send it a second time.
                    cve.a(String.valueOf(customAttributes.remove("contentId")));
                }
                if (customAttributes.containsKey("contentName")) {
                    cve.b(String.valueOf(customAttributes.remove("contentName")));
                }
                if (customAttributes.containsKey("contentType")) {
                    cve.c(String.valueOf(customAttributes.remove("contentType")));
                }
                addRemainingParams(cve, customAttributes);
                b_2.c().a(cve);
                break;
            }
            case "Invite": {
                q ive = new q();
                if (customAttributes.containsKey("inviteMethod")) {
                    ive.a(String.valueOf(customAttributes.remove("inviteMethod")));
                }
                addRemainingParams(ive, customAttributes);
                b_2.c().a(ive);
                break;
            }
            case "Level End": {
                s lee = new s();
                if (customAttributes.containsKey("levelName")) {
                    lee.a(String.valueOf(customAttributes.remove("levelName")));
                }
                if (customAttributes.containsKey("score")) {
                    // A value that is not a Number throws ClassCastException.
                    lee.a((Number) customAttributes.remove("score"));
                }
                if (customAttributes.containsKey("levelCompletedSuccesfully")) {
                    // Casting to the primitive unboxes the value: null throws NullPointerException
                    // and a non-Boolean throws ClassCastException.
                    lee.a((boolean) customAttributes.remove("levelCompletedSuccesfully"));
                }
                addRemainingParams(lee, customAttributes);
                b_2.c().a(lee);
                break;
            }
            case "Level Start": {
                t lse = new t();
                if (customAttributes.containsKey("levelName")) {
                    lse.a(String.valueOf(customAttributes.remove("levelName")));
                }
                addRemainingParams(lse, customAttributes);
                b_2.c().a(lse);
                break;
            }
            case "Login": {
                u le = new u();
                if (customAttributes.containsKey("loginMethod")) {
                    le.a(String.valueOf(customAttributes.remove("loginMethod")));
                }
                if (customAttributes.containsKey("loginSucceeded")) {
                    le.a((boolean) customAttributes.remove("loginSucceeded"));
                }
                addRemainingParams(le, customAttributes);
                b_2.c().a(le);
                break;
            }
            case "Purchase": {
                w pe = new w();
                if (customAttributes.containsKey("itemPrice")) {
                    // BigDecimal.valueOf uses Double.toString, so a Double 0.99 stays 0.99, but a
                    // Float 0.1f becomes 0.10000000149011612.
                    pe.a(BigDecimal.valueOf(((Number) customAttributes.remove("itemPrice")).doubleValue()));
                }
                if (customAttributes.containsKey("currency")) {
                    // Currency.getInstance throws IllegalArgumentException for anything that is
                    // not an ISO 4217 code, such as "usd" in lower case.
                    pe.a(Currency.getInstance(String.valueOf(customAttributes.remove("currency"))));
                }
                if (customAttributes.containsKey("purchaseSucceeded")) {
                    pe.a((boolean) customAttributes.remove("purchaseSucceeded"));
                }
                if (customAttributes.containsKey("itemName")) {
                    pe.b(String.valueOf(customAttributes.remove("itemName")));
                }
                if (customAttributes.containsKey("itemType")) {
                    pe.c(String.valueOf(customAttributes.remove("itemType")));
                }
                if (customAttributes.containsKey("itemId")) {
                    pe.a(String.valueOf(customAttributes.remove("itemId")));
                }
                addRemainingParams(pe, customAttributes);
                b_2.c().a(pe);
                break;
            }
            case "Sign Up": {
                al sue = new al();
                if (customAttributes.containsKey("signUpMethod")) {
                    sue.a(String.valueOf(customAttributes.remove("signUpMethod")));
                }
                if (customAttributes.containsKey("signUpSucceeded")) {
                    sue.a((boolean) customAttributes.remove("signUpSucceeded"));
                }
                addRemainingParams(sue, customAttributes);
                b_2.c().a(sue);
                break;
            }
            case "Add To Cart": {
                a_2 atce = new a_2();
                if (customAttributes.containsKey("currency")) {
                    atce.a(Currency.getInstance(String.valueOf(customAttributes.remove("currency"))));
                }
                if (customAttributes.containsKey("itemPrice")) {
                    atce.a(BigDecimal.valueOf(((Number) customAttributes.remove("itemPrice")).doubleValue()));
                }
                if (customAttributes.containsKey("itemName")) {
                    atce.b(String.valueOf(customAttributes.remove("itemName")));
                }
                if (customAttributes.containsKey("itemType")) {
                    atce.c(String.valueOf(customAttributes.remove("itemType")));
                }
                if (customAttributes.containsKey("itemId")) {
                    atce.a(String.valueOf(customAttributes.remove("itemId")));
                }
                addRemainingParams(atce, customAttributes);
                b_2.c().a(atce);
                break;
            }
            case "Search": {
                ab se = new ab();
                if (customAttributes.containsKey("query")) {
                    se.a(String.valueOf(customAttributes.remove("query")));
                }
                addRemainingParams(se, customAttributes);
                b_2.c().a(se);
                break;
            }
            case "Rating": {
                y re = new y();
                if (customAttributes.containsKey("rating")) {
                    // Fractions are dropped by intValue; 4.7 becomes 4.
                    re.a(((Number) customAttributes.remove("rating")).intValue());
                }
                if (customAttributes.containsKey("contentId")) {
                    re.a(String.valueOf(customAttributes.remove("contentId")));
                }
                if (customAttributes.containsKey("contentName")) {
                    re.b(String.valueOf(customAttributes.remove("contentName")));
                }
                if (customAttributes.containsKey("contentType")) {
                    re.c(String.valueOf(customAttributes.remove("contentType")));
                }
                addRemainingParams(re, customAttributes);
                b_2.c().a(re);
                break;
            }
            case "Share": {
                ak se = new ak();
                if (customAttributes.containsKey("shareMethod")) {
                    se.a(String.valueOf(customAttributes.remove("shareMethod")));
                }
                if (customAttributes.containsKey("contentId")) {
                    se.b(String.valueOf(customAttributes.remove("contentId")));
                }
                if (customAttributes.containsKey("contentName")) {
                    se.c(String.valueOf(customAttributes.remove("contentName")));
                }
                if (customAttributes.containsKey("contentType")) {
                    se.d(String.valueOf(customAttributes.remove("contentType")));
                }
                addRemainingParams(se, customAttributes);
                b_2.c().a(se);
                break;
            }
            case "Start Checkout": {
                am sce = new am();
                if (customAttributes.containsKey("totalPrice")) {
                    sce.a(BigDecimal.valueOf(((Number) customAttributes.remove("totalPrice")).doubleValue()));
                }
                if (customAttributes.containsKey("currency")) {
                    sce.a(Currency.getInstance(String.valueOf(customAttributes.remove("currency"))));
                }
                if (customAttributes.containsKey("itemCount")) {
                    // intValue truncates toward zero; a Long above Integer.MAX_VALUE wraps around.
                    sce.a(((Number) customAttributes.remove("itemCount")).intValue());
                }
                addRemainingParams(sce, customAttributes);
                b_2.c().a(sce);
                break;
            }
            // Any other name, including "Spent Credits" and "Earned Credits", is passed through
            // with its text unchanged, and every param is sent by addRemainingParams.
            default: {
                m ce = new m(event);
                addRemainingParams(ce, customAttributes);
                b_2.c().a(ce);
            }
        }
    }
    
    /**
     * Numbers keep their numeric type. Everything else, Booleans and null included, is sent as
     * text, so true becomes "true" and null becomes "null".
     */
    private void addRemainingParams(d_2<?> be, Map<String, ?> params) {
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() instanceof Number) {
                be.a(entry.getKey(), (Number) entry.getValue());
            } else {
                be.a(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }
}
