/*
 * Holds a coupon's type, amount, operation and optional bundle id, and turns the amount into a new
 * value through getNewAmount; the no-argument form applies the operation to zero.
 */
package com.jalbevio.commons.billing;

import java.util.Locale;

/**
 * Code based coupons
 */
public final class Coupon {
    private String type;
    private long amount;
    private String operation = "i";
    private String bundleId;

    protected Coupon() {
    }

    public String getType() {
        return type;
    }

    protected long getAmount() {
        return amount;
    }

    protected String getBundleId() {
        return bundleId;
    }

    public long getNewAmount() {
        return getNewAmount(0);
    }

    /**
     * Applies the coupon's operation: "i" adds, "d" subtracts, "s" sets the amount.
     * Unknown operations add the amount.
     */
    public long getNewAmount(long value) {
        // The stored operation is rewritten to its first letter in lower case, so " Set" becomes
        // "s"; a null operation falls back to "i".
        if (operation == null)
            operation = "i";
        else
            operation = operation.trim().toLowerCase(Locale.ENGLISH).substring(0, 1);
        long newValue = value;
        // With value 100 and amount 30, "i" and any unknown letter give 130, "d" gives 70 and "s"
        // gives 30.
        switch (operation) {
            case "i":
            default:
                newValue += amount;
                break;
            case "d":
                newValue -= amount;
                break;
            case "s":
                newValue = amount;
                break;
        }
        return newValue;
    }
}
