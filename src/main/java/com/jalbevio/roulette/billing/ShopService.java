/*
 * Verifies store purchases through a Backendless-backed server using one shared instance, and
 * reports each outcome through the given VerificationCallback. verifyTransaction starts a chain.
 * In it, tryTransactionVerification posts the purchase asynchronously and, after a transient
 * failure, schedules itself again with one fewer retry. When the retries run out,
 * transactionVerificationFailed checks connectivity and reports a NETWORK error. When AppConfig
 * turns purchase verification off, every transaction is reported as verified without a request.
 */
package com.jalbevio.roulette.billing;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.events.CrashReporter;
import com.jalbevio.commons.server.ServerError;
import com.jalbevio.commons.server.backendless.BackendlessService;
import com.jalbevio.commons.util.TimerUtils;
import com.jalbevio.roulette.AppConfig;
import com.badlogic.gdx.math.MathUtils;

import org.apache.commons.lang3.StringUtils;
import org.robovm.pods.billing.BillingError;
import org.robovm.pods.billing.Transaction;
import org.robovm.pods.billing.VerificationCallback;
import org.robovm.pods.mobile.Connectivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <i>ShopService</i> is a server implementation class for shop's private purpose.
 */
public class ShopService extends BackendlessService<ShopAPI> {

    /**
     * Created when the class loads; the constructor is private, so getInstance always returns this
     * one object.
     */
    private static final ShopService instance = new ShopService();

    private ShopService() {
        super(ShopAPI.class);
    }

    public static ShopService getInstance() {
        return instance;
    }

    /**
     * Sends purchase verification request.
     *
     * @param transaction   Transaction to verify.
     * @param callback      Callback to notify after the transaction verification is finished.
     */
    public void verifyTransaction(Transaction transaction, VerificationCallback callback) {
        // Eight retries allow up to nine requests: the first runs with 8, then 7 down to 0, and a
        // failure at 0 goes to transactionVerificationFailed instead of scheduling another.
        int retryCount = 8;
        tryTransactionVerification(retryCount, transaction, callback);
    }

    @Override
    protected String getApplicationId() {
        return "YOUR_BACKENDLESS_APP_ID";
    }

    @Override
    protected String getSecretKey() {
        return "YOUR_BACKENDLESS_SECRET_KEY";
    }

    /**
     * A failed attempt schedules a new call rather than looping, so the remaining retry count
     * travels in the parameter, and each branch either reports to the callback or schedules the
     * next try.
     */
    final void tryTransactionVerification(int retryCount, Transaction transaction, VerificationCallback callback) {
        if (AppConfig.getInstance().shouldVerifyPurchases()) {
            api.verifyPurchase(new Purchase(transaction)).enqueue(new Callback<PurchaseVerificationResponse>() {
                @Override
                public void onResponse(Call<PurchaseVerificationResponse> call, Response<PurchaseVerificationResponse> response) {
                    // A successful HTTP response is not enough: the body must be present and its
                    // bundleId must equal this app's package name. Otherwise the attempt is
                    // treated as transient and retried.
                    if (response.isSuccessful()) {
                        String appBundleId = CommonsConfig.getInstance().getPackageName();
                        if (response.body() != null && StringUtils.equals(appBundleId, response.body().bundleId)) {
                            callback.onResult(transaction, true, null);

                        } else {
                            if (retryCount > 0) {
                                // Waits a random delay between 1.5 and 2 before the next attempt;
                                // the lambda captures retryCount - 1, so with retryCount 3 the
                                // next try runs with 2.
                                TimerUtils.schedule(() -> tryTransactionVerification(retryCount - 1, transaction, callback), MathUtils.random(1.5f, 2));
                            } else {
                                transactionVerificationFailed(transaction, callback);
                            }
                        }

                    } else {
                        ServerError serverError = new ServerError(response.errorBody());
                        // Error code 301 marks a fraudulent transaction
                        if (serverError.getCode() != 301) {
                            // Any error code other than 301 is retried like a network failure,
                            // while 301 ends the chain at once with a
                            // TRANSACTION_VERIFICATION_FAILED error naming the transaction.
                            if (retryCount > 0) {
                                TimerUtils.schedule(() -> tryTransactionVerification(retryCount - 1, transaction, callback), MathUtils.random(1.5f, 2));
                            } else {
                                transactionVerificationFailed(transaction, callback);
                            }

                        } else {
                            callback.onResult(transaction, false,
                                    new BillingError(BillingError.ErrorType.TRANSACTION_VERIFICATION_FAILED,
                                            "Transaction fraud: " + transaction.getIdentifier()));
                        }
                    }
                }

                @Override
                public void onFailure(Call<PurchaseVerificationResponse> call, Throwable throwable) {
                    if (retryCount > 0) {
                        TimerUtils.schedule(() -> tryTransactionVerification(retryCount - 1, transaction, callback), MathUtils.random(1.5f, 2));
                    } else {
                        transactionVerificationFailed(transaction, callback);
                    }
                    throwable.printStackTrace();
                }
            });
        } else {
            callback.onResult(transaction, true, null);
        }
    }

    /**
     * Both branches report the transaction as unverified with a NETWORK error. Only when the
     * device is online does the error carry the transaction identifier and also go to the crash
     * reporter.
     */
    final void transactionVerificationFailed(Transaction transaction, VerificationCallback callback) {
        Connectivity.checkInternetConnection(connected -> {
            if (connected) {
                BillingError error = new BillingError(BillingError.ErrorType.NETWORK,
                        "Transaction verification server network error: " + transaction.getIdentifier());
                callback.onResult(transaction, false, error);
                CrashReporter.logException(error, false);
            } else {
                callback.onResult(transaction, false, new BillingError(BillingError.ErrorType.NETWORK));
            }
        });
    }
}
