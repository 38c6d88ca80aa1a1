package com.jalbevio.commons.billing;

/**
 * A coupon could not be read or redeemed.
 */
public class CouponValidationError extends Exception {

    public CouponValidationError(Throwable cause) {
        super(cause);
    }
}
