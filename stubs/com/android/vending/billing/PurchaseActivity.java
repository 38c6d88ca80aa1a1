// Stand-in for the Play Store's purchase screen, which InAppBillingService's buy intent opens: the
// buyer pays or not (see InAppBillingService.paymentAccepted), and the screen closes with the
// purchase's result data, RESULT_OK when paid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent data = InAppBillingService.getInstance().buy(request.getStringExtra("packageName"),
                request.getStringExtra("sku"), request.getStringExtra("developerPayload"));
        setResult(data.getIntExtra("RESPONSE_CODE", 0) == 0 ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
