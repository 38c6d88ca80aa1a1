package com.jalbevio.commons.billing;

/** Response of a purchase verification.
 */
public class PurchaseVerificationResponse {

    /**
     * All fields stay null or 0 until they are assigned.
     */
    public String bundleId;
    public String transactionId;
    public String productId;
    public long purchaseDate;
}
