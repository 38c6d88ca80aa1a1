// Stand-in for the Fyber SDK's OfferWallRequester: a request answers at once with the intent that
// opens the stand-in offerwall (com.fyber.ads.ofw.OfferWallActivity).
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.ads.ofw.OfferWallActivity;

public final class OfferWallRequester {
    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(Context context) {
        if (context == null) {
            callback.onRequestError(RequestError.NULL_CONTEXT_REFERENCE);
        } else {
            callback.onAdAvailable(new Intent(context, OfferWallActivity.class));
        }
    }
}
