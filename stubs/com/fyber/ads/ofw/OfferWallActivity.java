// Stand-in for the Fyber SDK's offerwall activity: opening it counts as completing one offer worth
// COINS_PER_OFFER coins (booked in VirtualCurrencyRequester's ledger); it then closes with RESULT_OK.
package com.fyber.ads.ofw;

import android.app.Activity;
import android.os.Bundle;

import com.fyber.requesters.VirtualCurrencyRequester;

public class OfferWallActivity extends Activity {
    public static final int COINS_PER_OFFER = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VirtualCurrencyRequester.addTransaction(COINS_PER_OFFER);
        setResult(RESULT_OK);
        finish();
    }
}
