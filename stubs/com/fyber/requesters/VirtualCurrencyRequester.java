// Stand-in for the Fyber SDK's VirtualCurrencyRequester: in place of Fyber's currency server it
// reads the local ledger of offers completed in the stand-in offerwall and answers with the coins
// earned since the last request and the latest transaction id.
package com.fyber.requesters;

import android.content.Context;

import com.fyber.currency.VirtualCurrencyResponse;

import java.util.UUID;

public final class VirtualCurrencyRequester {
    private static String latestTransactionId = UUID.randomUUID().toString();
    private static double unreportedCoins;
    /** Requests answered so far, as the currency server would log them. */
    public static int requests;

    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    /** Called by the stand-in offerwall when the user completes an offer. */
    public static synchronized void addTransaction(double coins) {
        latestTransactionId = UUID.randomUUID().toString();
        unreportedCoins += coins;
    }

    public void request(Context context) {
        requests++;
        if (context == null) {
            callback.onRequestError(RequestError.NULL_CONTEXT_REFERENCE);
            return;
        }
        VirtualCurrencyResponse response;
        synchronized (VirtualCurrencyRequester.class) {
            response = new VirtualCurrencyResponse(latestTransactionId, unreportedCoins);
            unreportedCoins = 0;
        }
        callback.onSuccess(response);
    }
}
