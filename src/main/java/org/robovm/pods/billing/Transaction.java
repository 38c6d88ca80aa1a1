/*
 * Holds one purchase's store data, assigned only by the package's constructors and read through
 * getters. AndroidTransaction fills it from Google Play purchase data.
 */
package org.robovm.pods.billing;

import java.util.Date;

/**
 * A paid purchase of a product, as the store reports it.
 */
public class Transaction {
    private Product product;
    private String identifier;
    private Date date;
    private String receipt;
    private String signature;
    private String token;

    /**
     * Leaves every field null.
     */
    Transaction() {
    }

    Transaction(Product product, String identifier, Date date, String receipt, String signature, String token) {
        this.product = product;
        this.identifier = identifier;
        this.date = date;
        this.receipt = receipt;
        this.signature = signature;
        this.token = token;
    }

    public Product getProduct() {
        return product;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Date getDate() {
        return date;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * AndroidStore.finishTransaction passes this token to consumePurchase.
     */
    public String getToken() {
        return token;
    }
}
