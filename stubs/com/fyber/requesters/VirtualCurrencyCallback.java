// Stand-in for the Fyber SDK's VirtualCurrencyCallback: the answer to a currency request.
package com.fyber.requesters;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;

public interface VirtualCurrencyCallback {
    void onSuccess(VirtualCurrencyResponse response);

    void onRequestError(RequestError error);

    void onError(VirtualCurrencyErrorResponse error);
}
