/*
 * Holds the player's incentive state: the collect bonus, share counts, social and rating flags,
 * daily video watches and survey completion. It is kept as a field of PlayerStatus, so each setter
 * saves it by storing the PlayerStatus singleton.
 */
package com.jalbevio.roulette.status;

import com.jalbevio.roulette.AppConfig;
import com.jalbevio.roulette.account.AccountData;
import com.jalbevio.roulette.billing.Earnable;
import com.jalbevio.roulette.scene.dialogs.IncentiveDialog;
import com.jalbevio.roulette.social.IncentiveShareTimes;

import org.robovm.pods.mobile.SocialNetwork;

public class RewardStatus {
	
	/*
	 * Instance Fields 
	 */
	private RewardBonus bonus = new RewardBonus();
	private IncentiveShareTimes shareTimes = new IncentiveShareTimes();
	private boolean facebookFanPageLiked;
	private boolean facebookSignUpRewarded;
	/**
	 * Starts at 3 and drops by one per prompt shown; -1 marks the app as rated, and hasRatedApp
	 * treats any negative value as rated.
	 */
	private int remainingRateAppShows = 3;
	private int todaysVideoWatches;
	private long lastVideoWatchDay;
	private boolean surveyCompleted;
	
	public IncentiveShareTimes getShareTimes() {
		return shareTimes;
	}

	public int getTodaysVideoWatches() {
		return todaysVideoWatches;
	}
	
	public void setTodaysVideoWatches(int todaysVideoWatches) {
		this.todaysVideoWatches = todaysVideoWatches;
		store();
	}
	
	public long getLastVideoWatchDay() {
		return lastVideoWatchDay;
	}
	
	public void setLastVideoWatchDay(long lastVideoWatchDay) {
		this.lastVideoWatchDay = lastVideoWatchDay;
		store();
	}
	
	public void setShowedRateApp() {
		remainingRateAppShows--;
		store();
	}
	
	public void setAppRated() {
		remainingRateAppShows = -1;
		store();
	}
	
	public boolean hasRatedApp() {
		return remainingRateAppShows < 0;
	}
	
	public int getRemainingRateAppShows() {
		return remainingRateAppShows;
	}
	
	public boolean isFacebookFanPageLiked() {
		return facebookFanPageLiked;
	}
	
	public void setFacebookFanPageLiked() {
		facebookFanPageLiked = true;
		
		store();
	}
	
	public boolean isFacebookSignUpRewarded() {
		return facebookSignUpRewarded;
	}
	
	public void setFacebookSignUpRewarded() {
		facebookSignUpRewarded = true;
		
		store();
	}
	
	public void setAllFreeCreditsEarned() {
		for(SocialNetwork network : SocialNetwork.values()) {
			shareTimes.share(network);
		}
		facebookFanPageLiked = true;
		remainingRateAppShows = -1;
		// Marks every incentive as done, but leaves video watches one below the daily maximum from
		// AppConfig rather than at it.
		todaysVideoWatches = AppConfig.getInstance().getMaxVideoWatchesPerDay()-1;
		facebookSignUpRewarded = true;
		store();
	}
	
	public RewardBonus getBonus() {
		return bonus;
	}
	
	public boolean isSurveyCompleted() {
		return surveyCompleted;
	}
	
	/**
	 * Sets the flag, records survey type and amount on AccountData, then credits the Survey
	 * earnable before saving.
	 */
	public void setSurveyCompleted(IncentiveDialog.SurveyType surveyType, double amount) {
		this.surveyCompleted = true;
		
		AccountData.getInstance().setSurveyInfo(surveyType, amount);
		
		Earnable.Survey.earn();
		store();
	}
	
	private void store() {
		PlayerStatus.getInstance().store();
	}

	/**
	 * Leaves facebookSignUpRewarded and surveyCompleted unchanged and does not save;
	 * PlayerStatus.reset stores after calling it.
	 */
	protected void reset() {
		bonus = new RewardBonus();
		shareTimes = new IncentiveShareTimes();
		facebookFanPageLiked = false;
		remainingRateAppShows = 3;
		todaysVideoWatches = 0;
		lastVideoWatchDay = 0;
	}
}
