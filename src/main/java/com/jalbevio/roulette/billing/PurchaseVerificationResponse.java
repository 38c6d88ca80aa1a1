/*
 * The fields read from the purchase verification response that ShopAPI returns.
 */
package com.jalbevio.roulette.billing;

public class PurchaseVerificationResponse {

    public String bundleId;
    public String productId;
    public String transactionId;
    public long purchaseDate;

}
