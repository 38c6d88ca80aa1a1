// Stand-in for Crashlytics Answers' StartCheckoutEvent.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class StartCheckoutEvent extends AnswersEvent<StartCheckoutEvent> {
	public StartCheckoutEvent putTotalPrice(BigDecimal value) {
		// Answers stores long micros, not this BigDecimal.
		return put("totalPrice", value);
	}

	public StartCheckoutEvent putCurrency(Currency value) {
		return put("currency", value);
	}

	public StartCheckoutEvent putItemCount(int value) {
		return put("itemCount", value);
	}
}
