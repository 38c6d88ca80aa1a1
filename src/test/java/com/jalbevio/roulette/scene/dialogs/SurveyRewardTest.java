/*
 * Checks that taking a survey from IncentiveDialog credits both the survey's price and its
 * Earnable reward, and marks the survey as completed. The test waits for the Pollfish incentive to
 * become available before it opens the dialog.
 */
package com.jalbevio.roulette.scene.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.ads.AdManager;
import com.jalbevio.roulette.billing.Earnable;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.status.PlayerStatus;
import com.pollfish.main.PollFish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robovm.pods.ads.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class SurveyRewardTest {
	@Test
	public void surveyTakenFromTheIncentiveDialogPaysItsPriceAndTheSurveyReward() {
		GameHost host = GameHost.start();
		// The dialog must offer Pollfish surveys, or the tap below would start something else.
		assertEquals(IncentiveDialog.SurveyType.Pollfish, IncentiveDialog.getSurveyType());
		// The survey offer loads asynchronously, so the test polls until AdManager reports it.
		assertTrue(host.runUntil(() -> AdManager.getInstance().isIncentiveAdAvailable(AdNetwork.Pollfish), 300));
		DialogManager.getInstance().showDialog(IncentiveDialog.class);
		host.frames(60);
		double before = PlayerStatus.getInstance().getAvailableCredits();

		// The left button starts the survey; a few frames let the completion be credited.
		host.tap(DialogManager.getInstance().getDialog(IncentiveDialog.class).buttonLeft);
		host.frames(5);
		assertTrue(PlayerStatus.getInstance().getRewardStatus().isSurveyCompleted());
		// Both amounts are added: PollFish.SURVEY_PRICE plus Earnable.Survey's reward.
		assertEquals(before + PollFish.SURVEY_PRICE + Earnable.Survey.getReward(),
				PlayerStatus.getInstance().getAvailableCredits(), 0);
	}
}
