/*
 * Asks the user for a coupon code, looks it up under the "coupons" node, checks the result, then
 * deletes the entry before handing the coupon to the caller. A coupon reaches the callback only
 * after a delete reports no exception. Cancelled or blank input, lookup errors, rejected coupons
 * and failed deletes all pass null instead and show a warning, except cancel. The single instance
 * owns one FirebaseNode shared by lookup and delete.
 */
package com.jalbevio.commons.billing;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.events.CrashReporter;
import com.jalbevio.commons.localization.CL;
import com.jalbevio.commons.notifications.NotificationUtils;
import com.jalbevio.commons.scene.dialogs.AppNotification;
import com.jalbevio.commons.server.firebase.FirebaseNode;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import org.robovm.pods.Callback1;

public final class CouponManager {
    private static final CouponManager instance = new CouponManager();
    FirebaseNode couponsNode;

    private CouponManager() {
        couponsNode = new FirebaseNode("coupons", true);
    }

    public static CouponManager getInstance () {
        return instance;
    }

    /**
     * Redeem entries in the "coupons" list
     * against a coupon that is returned when entering
     * a valid code. Note that the Coupon's properties
     * may need to be validated against the relevant
     * data; i.e. currency.
     * @param callback receives null if no coupon is redeemed (e.g. canceled input, invalid code)
     */
    public void redeemCoupon(final Callback1<Coupon> callback) {
        Gdx.input.getTextInput(new Input.TextInputListener() {
            @Override
            public void input(String text) {
                // Null or blank input is rejected without any server lookup.
                if (text == null || text.trim().equals("")) {
                    NotificationUtils.showNotification(AppNotification.NotificationType.Warning, CL.loc("notification.coupon.invalid", text));
                    callback.invoke(null);
                } else
                    couponsNode.get(text, Coupon.class, (response, exception) -> {
                        if (exception != null) {
                            NotificationUtils.showNotification(AppNotification.NotificationType.Warning, CL.loc("notification.error"));
                            CrashReporter.logException(new CouponValidationError(exception), false);
                            callback.invoke(null);
                        } else {
                            Coupon coupon = (Coupon) response;
                            // a coupon needs a type, a non-zero amount and, if bound to an app, this app's package
                            if (coupon == null || coupon.getType() == null || coupon.getAmount() == 0 || (coupon.getBundleId() != null && !coupon.getBundleId().equals(CommonsConfig.getInstance().getPackageName()))) {
                                NotificationUtils.showNotification(AppNotification.NotificationType.Warning, CL.loc("notification.coupon.invalid", text));
                                callback.invoke(null);
                            } else {
                                // Deleting before returning keeps the same code from being
                                // redeemed a second time; 4 allows up to four extra delete
                                // attempts after a failure.
                                deleteAndReturnCoupon(text, callback, coupon, 4);
                            }
                        }
                    });
            }

            @Override
            public void canceled() {
                // Cancelling the dialog also reports null, so the caller gets a result on this
                // path too.
                callback.invoke(null);
            }
        }, CL.loc("dialog.shop.coupon.input"), "", null);
    }

    /**
     * Retries by calling itself with retries - 1 after each failed delete, so a start value of 4
     * means at most five delete attempts. Once no retries remain, the last error is shown, logged
     * and answered with null.
     */
    void deleteAndReturnCoupon(String code, Callback1<Coupon> callback, Coupon coupon, int retries) {
        couponsNode.delete(code, (Callback1<Throwable>) exception -> {
            if (exception == null)
                callback.invoke(coupon);
            else if (retries > 0)
                deleteAndReturnCoupon(code, callback, coupon, retries - 1);
            else {
                NotificationUtils.showNotification(AppNotification.NotificationType.Warning, CL.loc("notification.error"));
                CrashReporter.logException(new CouponValidationError(exception), false);
                callback.invoke(null);
            }
        });
    }
}
