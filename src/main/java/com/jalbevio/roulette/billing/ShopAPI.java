/*
 * A Retrofit interface that POSTs a Purchase as the body and yields a verification response call.
 */
package com.jalbevio.roulette.billing;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShopAPI {

    @POST("services/IAPService/1.0.0/verifyPurchase")
    Call<PurchaseVerificationResponse> verifyPurchase(@Body Purchase purchase);

}
