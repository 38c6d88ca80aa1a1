// Stand-in for the Fyber SDK's VirtualCurrencyResponse: coins earned since the last request.
package com.fyber.currency;

public final class VirtualCurrencyResponse {
    private final String latestTransactionId;
    private final double deltaOfCoins;

    public VirtualCurrencyResponse(String latestTransactionId, double deltaOfCoins) {
        this.latestTransactionId = latestTransactionId;
        this.deltaOfCoins = deltaOfCoins;
    }

    public String getLatestTransactionId() {
        return latestTransactionId;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }
}
