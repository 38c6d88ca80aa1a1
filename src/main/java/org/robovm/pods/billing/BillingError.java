/*
 * A billing failure together with its kind; without an explicit message, the kind's name, e.g.
 * NETWORK, becomes the message.
 */
package org.robovm.pods.billing;

public class BillingError extends Exception {
    private final ErrorType errorType;

    public BillingError(ErrorType errorType) {
        this(errorType, errorType.name());
    }

    public BillingError(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    /**
     * AndroidStore maps response code 2 to NETWORK and other failing codes to PAYMENT_FAILED.
     */
    public enum ErrorType {
        NETWORK,
        PAYMENT_FAILED,
        TRANSACTION_VERIFICATION_FAILED
    }
}
