/*
 * Snapshots a completed billing transaction into an object of public final fields (product,
 * transaction, app, user and custom game info) that PurchaseReporter writes to the server. Every
 * value is read once, in the constructors, from the Transaction and its Product.
 */
package com.jalbevio.commons.billing;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.events.AppInfo;
import com.jalbevio.commons.events.UserInfo;

import java.util.Date;

import org.robovm.pods.billing.Product;
import org.robovm.pods.billing.Transaction;

public final class Purchase {
    public final ProductInfo product;
    public final TransactionInfo transaction;
    public final AppInfo app;
    public final UserInfo user;
    public final Object game;

    public Purchase(Transaction transaction) {
        this.product = new ProductInfo(transaction.getProduct());
        this.transaction = new TransactionInfo(transaction);
        this.app = new AppInfo();
        this.user = new UserInfo();
        // Typed Object so whatever structure the config returns as custom game info can be stored
        // with the purchase.
        this.game = CommonsConfig.getInstance().getCustomGameInfo();
    }

    public static class ProductInfo {
        public final String id;
        public final float price;
        public final String currency;

        public ProductInfo (Product product) {
            this.id = product.getIdentifier();
            // The product price is cast to float for storage.
            this.price = (float)product.getPrice();
            this.currency = product.getCurrencyCode();
        }
    }

    public static class TransactionInfo {
        public final String id;
        public final long date;
        public final String receipt;
        public final String signature;
        public final String token;

        public TransactionInfo (Transaction transaction) {
            this.id = transaction.getIdentifier();
            Date date = transaction.getDate();
            // A missing transaction date is stored as 0 instead of epoch milliseconds.
            this.date = date != null ? date.getTime() : 0;
            this.receipt = transaction.getReceipt();
            this.signature = transaction.getSignature();
            this.token = transaction.getToken();
        }
    }
}
