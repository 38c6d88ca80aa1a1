/*
 * Builds the request body for purchase verification. It combines a billing Transaction with app,
 * user, locale and player details. All fields are final and are captured once in the constructor,
 * so they reflect the player's state at the moment of creation. ShopAPI.verifyPurchase sends an
 * instance as its POST body.
 */
package com.jalbevio.roulette.billing;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.account.AuthenticationData;
import com.jalbevio.commons.localization.Localization;
import com.jalbevio.commons.util.Debug;
import com.jalbevio.roulette.status.PlayerStatus;
import com.badlogic.gdx.Gdx;

import java.util.Date;

import org.robovm.pods.billing.Transaction;

public class Purchase {

    final String bundleId;
    final String appVersion;
    final String productId;

    final String receipt;
    final String transactionId;
    final long purchaseDate;

    final String currency;
    final float price;
    final String platform;
    final String userId;
    final String country;
    final String offer;

    final String signature;
    final String token;

    final boolean testing;
    final String level;
    final int remainingCredits;

    public Purchase(Transaction transaction) {
        this.bundleId = CommonsConfig.getInstance().getPackageName();
        this.appVersion = CommonsConfig.getInstance().getAppVersion();
        this.productId = transaction.getProduct().getIdentifier();

        this.receipt = transaction.getReceipt();
        this.transactionId = transaction.getIdentifier();
        Date date = transaction.getDate();
        // A transaction without a date is sent with a purchase date of 0 instead of failing.
        this.purchaseDate = date != null ? date.getTime() : 0;

        this.currency = transaction.getProduct().getCurrencyCode();
        // The product price is narrowed to float, so its precision can drop.
        this.price = (float) transaction.getProduct().getPrice();

        // The libGDX application type name, for example "Android".
        this.platform = Gdx.app.getType().name();
        this.userId = AuthenticationData.getInstance().getUserId();
        this.country = Localization.getInstance().getCountryCode();
        // The offer is always sent as an empty string.
        this.offer = "";

        this.signature = transaction.getSignature();
        this.token = transaction.getToken();

        this.testing = Debug.shouldTestBilling();
        // The level is sent as text. The credits are cast to int, which drops the fraction, so
        // 99.9 becomes 99.
        this.level = String.valueOf(PlayerStatus.getInstance().getLevel());
        this.remainingCredits = (int)PlayerStatus.getInstance().getAvailableCredits();
    }
}
