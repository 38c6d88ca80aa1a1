/*
 * Receives the app verifier's result for Store.verifyTransaction.
 */
package org.robovm.pods.billing;

public interface VerificationCallback {
    void onResult(Transaction transaction, boolean verified, BillingError error);
}
