// Stand-in for Crashlytics Answers (a Fabric kit): keeps the logged events in memory in place of
// sending them to Fabric.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {
	private static final Answers instance = new Answers();

	private final List<AnswersEvent<?>> events = new ArrayList<>();

	public static Answers getInstance() {
		// Answers throws here until Fabric is initialized; this stub never does.
		return instance;
	}

	/** The events logged so far, oldest first. */
	public synchronized List<AnswersEvent<?>> getLoggedEvents() {
		return new ArrayList<>(events);
	}

	/**
	 * Each log method stores a null event; Answers throws on one.
	 */
	private synchronized void log(AnswersEvent<?> event) {
		events.add(event);
	}

	public void logContentView(ContentViewEvent event) {
		log(event);
	}

	public void logInvite(InviteEvent event) {
		log(event);
	}

	public void logLevelEnd(LevelEndEvent event) {
		log(event);
	}

	public void logLevelStart(LevelStartEvent event) {
		log(event);
	}

	public void logLogin(LoginEvent event) {
		log(event);
	}

	public void logPurchase(PurchaseEvent event) {
		log(event);
	}

	public void logSignUp(SignUpEvent event) {
		log(event);
	}

	public void logAddToCart(AddToCartEvent event) {
		log(event);
	}

	public void logSearch(SearchEvent event) {
		log(event);
	}

	public void logRating(RatingEvent event) {
		log(event);
	}

	public void logShare(ShareEvent event) {
		log(event);
	}

	public void logStartCheckout(StartCheckoutEvent event) {
		log(event);
	}

	public void logCustom(CustomEvent event) {
		log(event);
	}
}
