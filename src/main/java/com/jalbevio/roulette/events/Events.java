/*
 * Static entry point for the game's analytics. Each public method builds a payload object from its
 * arguments and passes it, under a fixed event name, to the shared EventManager instance. Most
 * payload constructors call back into getLevelNameForEvents and getLanguageForEvents. Level and
 * language are therefore read from PlayerStatus and Localization when the event is logged, not
 * when the action happened.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.commons.account.AccountManager;
import com.jalbevio.commons.events.EventManager;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.localization.Localization;
import com.jalbevio.roulette.status.PlayerStatus;

import org.robovm.pods.ads.AdNetwork;
import org.robovm.pods.billing.Transaction;
import org.robovm.pods.mobile.SocialNetwork;

public final class Events {

	private static void logEvent(final String name, final Object parameters) {
		EventManager.getInstance().logEvent(name, parameters);
	}

	public static void levelCompleted(final int level) {
		logEvent("Level End", new LevelCompleteEvent(level));
	}

	public static void playRoulette(final double bet, final boolean isMaxBet, final String number, final double winAmount,
			final String summaryDescription) {
		logEvent("Play Roulette", new PlayRouletteEvent(bet, isMaxBet, number, winAmount, summaryDescription));
	}

	public static void purchaseCompleted(final Transaction transaction) {
		// saveData runs before the payload is built, so a failure inside PurchaseEvent, for
		// instance with a null transaction, does not skip the save.
		AccountManager.getInstance().saveData();
		logEvent("Purchase", new PurchaseEvent(transaction));
	}

	public static void completedOffer(final AdNetwork offerName, final double amount) {
		logEvent("Offer Rewarded", new OfferwallEvent(offerName, amount));
	}
	
	public static void bonusCollected(final double amount) {
		logEvent("Bonus Collect", new BonusCollectEvent(amount));
	}

	public static void signUp(final SocialNetwork socialNetwork) {
		logEvent("Sign Up", new SignUpEvent(socialNetwork));
	}

	public static void invite(final SocialNetwork socialNetwork, final int invitedFriends) {
		logEvent("Invite", new InviteEvent(socialNetwork, invitedFriends));
	}

	public static void shared(final SocialNetwork socialNetwork) {
		logEvent("Share", new ShareEvent(socialNetwork));
	}

	public static void likedFacebookFanpage() {
		logEvent("Like Fanpage", new LikeFacebookFanpageEvent());
	}

	public static void ratedApp(final boolean isRateGame) {
		logEvent("Rating",
				new RateAppEvent(isRateGame));
	}
	
	public static void showedInterstitial() {
		logEvent("Showed Interstitial", new InterstitialEvent());
	}
	
	public static void watchedVideo(final double amount) {
		logEvent("Watched Video", new VideoEvent(amount));
	}


	/**
	 * The level is sent as its decimal string, so level 7 becomes "7".
	 */
	protected static String getLevelNameForEvents() {
		return String.valueOf(PlayerStatus.getInstance().getLevel());
	}

	protected static Language getLanguageForEvents() {
		return Localization.getInstance().getLanguage();
	}

}
