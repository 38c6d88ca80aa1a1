/*
 * Runs AdManager against the ad SDK classes on the test classpath, reading and changing their
 * static state through GameHost's reflection helpers. Every show call reports through the shared
 * result callback, which records success and amount in fields that are checked after some frames.
 * Before each test, setup waits for a rewarded video and resets the daily watch count and watch
 * day. The tests cover reward payment, impression counts that survive a restart, the daily cap,
 * failure with no video or an unset network, the resume interstitial pause, offerwall payment
 * without double pay, and the banner and interstitial.
 */
package com.jalbevio.roulette.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fyber.ads.ofw.OfferWallActivity;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.jalbevio.commons.ads.AdInfo;
import com.jalbevio.commons.ads.AdTracker;
import com.jalbevio.commons.ads.AdType;
import com.jalbevio.commons.screens.ScreenManager;
import com.jalbevio.roulette.AppConfig;
import com.jalbevio.roulette.account.AccountData;
import com.jalbevio.roulette.billing.Earnable;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.status.PlayerStatus;
import com.jalbevio.roulette.status.RewardStatus;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robovm.pods.Callback2;
import org.robovm.pods.ads.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private GameHost host;
	/**
	 * Boxed, so null means the callback has not run yet.
	 */
	private Boolean success;
	private Double amount;
	private final Callback2<Boolean, Double> result = (success, amount) -> {
		this.success = success;
		this.amount = amount;
	};

	@Before
	public void start() {
		host = GameHost.start();
		// Heyzap starts on its own thread; its video is fetched once it has started.
		assertTrue(host.runUntil(() -> AdManager.getInstance().isRewardedVideoAvailable(), 300));
		RewardStatus rewards = PlayerStatus.getInstance().getRewardStatus();
		rewards.setTodaysVideoWatches(0);
		// Resetting the watch day as well keeps the daily cap test starting from zero.
		rewards.setLastVideoWatchDay(0);
	}

	private static double credits() {
		return PlayerStatus.getInstance().getAvailableCredits();
	}

	@Test
	public void watchedVideoPaysTheVideoReward() {
		double before = credits();
		assertTrue(AdManager.getInstance().showRewardedVideo(result));
		host.frames(5);
		assertEquals(Boolean.TRUE, success);
		// Credits rise by exactly the video reward.
		assertEquals(before + Earnable.Video.getReward(), credits(), 0);
	}

	@Test
	public void shownAdsAreStillCountedAfterARestart() {
		AdTracker tracker = AdTracker.getInstance();
		int shown = GameHost.field(tracker.getAdInfo(AdType.Video), "impressions");
		AdManager.getInstance().showRewardedVideo(result);
		// Polls for up to 50 frames until the live impression count passes the count read before
		// the show.
		assertTrue(host.runUntil(() -> (int) GameHost.field(tracker.getAdInfo(AdType.Video), "impressions") > shown, 50));
		tracker.storeNow();
		host.frame(); // the flush runs on the render thread
		GameHost.setField(AdTracker.class, "instance", null); // the next start loads the stored counts
		AdInfo loaded = AdTracker.getInstance().getAdInfo(AdType.Video);
		// Puts the live tracker back so later code keeps using it.
		GameHost.setField(AdTracker.class, "instance", tracker);
		assertEquals((int) GameHost.field(tracker.getAdInfo(AdType.Video), "impressions"), (int) GameHost.field(loaded, "impressions"));
	}

	@Test
	public void videoWatchesAreCappedPerDay() {
		int max = AppConfig.getInstance().getMaxVideoWatchesPerDay();
		for (int i = 0; i < max; i++) {
			assertTrue(AdManager.getInstance().isVideoWaitingOver());
			AdManager.getInstance().showRewardedVideo(result);
			// Three frames let each show complete and be counted before the next check.
			host.frames(3);
		}
		assertFalse(AdManager.getInstance().isVideoWaitingOver());
	}

	@Test
	public void noVideoReadyLeavesTheDailyWatchesAlone() {
		// no video is ready: the SDK fetches none, and the fetched one is gone
		GameHost.setField(com.heyzap.sdk.ads.HeyzapAds.class, "started", false);
		GameHost.<Set<?>>field(GameHost.field(com.heyzap.sdk.ads.IncentivizedAd.class, "ads"), "available").clear();
		try {
			// The call returns false at once; the callback reports false on a later frame, and the
			// watch count stays at the 0 set in start.
			assertFalse(AdManager.getInstance().showRewardedVideo(result));
			host.frames(2);
			assertEquals(Boolean.FALSE, success);
			assertEquals(0, PlayerStatus.getInstance().getRewardStatus().getTodaysVideoWatches());
		} finally {
			// Restores the started flag for later tests in the same host.
			GameHost.setField(com.heyzap.sdk.ads.HeyzapAds.class, "started", true);
		}
	}

	@Test
	public void resumeShowsAnInterstitialOnlyAfterTheConfiguredPause() {
		// The configured pause is in seconds and converted to milliseconds. A pause time 1 s short
		// of it shows no ad, and 1 s past it sets justShowedAd.
		long pause = (long) (AppConfig.getInstance().getResumeAdPauseTime() * 1000);
		AdManager ads = AdManager.getInstance();
		GameHost.setField(AccountData.getInstance(), "premium", false);
		// Premium is off and justShowedAd is cleared, so only the elapsed time decides.
		GameHost.setField(ads, "justShowedAd", false);
		GameHost.setField(ads, "pauseTime", System.currentTimeMillis() - pause + 1000);
		ads.resume();
		assertFalse(GameHost.<Boolean>field(ads, "justShowedAd"));
		GameHost.setField(ads, "pauseTime", System.currentTimeMillis() - pause - 1000);
		ads.resume();
		assertTrue(GameHost.<Boolean>field(ads, "justShowedAd"));
	}

	@Test
	public void offerCompletedInTheOfferwallIsPaid() {
		// The offerwall loads two seconds after Heyzap has started.
		assertTrue(host.runUntil(() -> AdManager.getInstance().isIncentiveAdAvailable(AdNetwork.Heyzap), 3000));
		double before = credits();
		assertTrue(AdManager.getInstance().showIncentive(AdNetwork.Heyzap, result));
		host.frames(2);
		// The player completes an offer in the offerwall and comes back to the launcher.
		host.frames(5);
		assertEquals(Boolean.TRUE, success);
		assertEquals(before + OfferWallActivity.COINS_PER_OFFER, credits(), 0);

		// The same transaction is not paid twice.
		AdManager.getInstance().requestOfferwallRewards();
		host.frames(3);
		assertEquals(before + OfferWallActivity.COINS_PER_OFFER, credits(), 0);

		// Closing the offerwall again starts the retries again: the game's check pays, the
		// offerwall's own check finds nothing and is retried twice.
		int requests = VirtualCurrencyRequester.requests;
		assertTrue(AdManager.getInstance().showIncentive(AdNetwork.Heyzap, result));
		host.frames(7);
		// Four requests in seven frames: the game's check, the offerwall's first check and its two
		// retries.
		assertEquals(requests + 4, VirtualCurrencyRequester.requests);
	}

	@Test
	public void incentiveOfANetworkNotSetUpFailsAndPaysNothing() {
		double before = credits();
		// NativeX is not set up, so the call returns false and the callback later reports false
		// with an amount of 0.
		assertFalse(AdManager.getInstance().showIncentive(AdNetwork.NativeX, result));
		host.frames(2);
		assertEquals(Boolean.FALSE, success);
		assertEquals(0, amount, 0);
		assertEquals(before, credits(), 0);
	}

	@Test
	public void interstitialAndBannerShow() {
		// a purchase in another test makes the account premium, which hides the banner
		GameHost.setField(AccountData.getInstance(), "premium", false);
		AdManager.getInstance().showBanner();
		host.frames(5);
		View banner = com.heyzap.sdk.ads.BannerAd.getCurrentBannerAdView();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner view must be both visible and attached to the window.
		assertTrue(banner.isAttachedToWindow());

		assertTrue(AdManager.getInstance().showInterstitial());
		host.frames(2);
		boolean overlay = false;
		for (Actor actor : ScreenManager.getInstance().getStage().getActors()) {
			// The overlay is found by its simple class name among the screen stage's actors and
			// must be visible.
			overlay |= actor.getClass().getSimpleName().equals("InterstitialOverlay") && actor.isVisible();
		}
		assertTrue(overlay);
	}
}
