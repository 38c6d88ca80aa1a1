/*
 * Computes and pays the timed collect bonus and tracks progress toward a mega bonus. A bonus can
 * be collected once COLLECT_BONUS_MIN_TIME has passed since the last collect. Its value grows with
 * elapsed time up to COLLECT_BONUS_MAX_TIME, scaled from a level-based maximum, plus a per-friend
 * amount when logged in. Collecting credits PlayerStatus, advances megaProgress, reschedules the
 * bonus notification and saves through the PlayerStatus singleton, which holds this object inside
 * its RewardStatus.
 */
package com.jalbevio.roulette.status;

import com.jalbevio.commons.facebook.FacebookManager;
import com.jalbevio.commons.util.TimeFormatUtils;
import com.jalbevio.roulette.events.Events;
import com.jalbevio.roulette.game.Roulette;
import com.jalbevio.roulette.notifications.PushNotification;
import com.jalbevio.roulette.notifications.PushNotificationManager;
import com.jalbevio.roulette.util.NumberFormatUtils;

public class RewardBonus {
	
	public static final long COLLECT_BONUS_MIN_TIME = 20*60*1000L;
	/**
	 * 240 minutes (14,400,000 ms), the elapsed time at which the bonus reaches its full base
	 * value.
	 */
	private static final long COLLECT_BONUS_MAX_TIME = 240*60*1000L;
	private static final int COLLECT_BONUS_MIN_VALUE = 100;
	private static final int COLLECT_BONUS_FRIEND_PLUS = 25;
	private static final int COLLECT_BONUS_LOGIN_PLUS = 200;
	private static final int COLLECT_BONUS_MAX_VALUE = 3000;
	public static final int MEGA_PROGRESS_STEPS = 10;
	
	/**
	 * Indexed by level minus one and clamped to the last entry; PlayerStatus.getCreditsForLevelUp
	 * reads it the same way.
	 */
	public static final int[] BONUS_MULTIPLICATORS = new int[] {
		9, // level 1
		9, // level 2
		15, // level 3
		15, // level 4
		20, // level 5
		20, // level 6
		20, // level 7
		20, // level 8
		25, // level 9
		25, // level 10
		25, // level 11
		25, // level 12
		30, // level 13
	};
	
	private static final float[] MEGA_BONUS_WINS = new float[] {1, 1.25f, 2, 0.5f, 0.8f, 1.6f, 0.25f, 1.5f, 0.6f, 5, 0.4f, 1.8f, 2, 0.9f, 0.7f, 2.5f};
	
	/**
	 * Epoch milliseconds of the last collect; 0 until the first, so a fresh object has no wait and
	 * a time factor of 1.
	 */
	private long lastBonusCollect;
	private int megaProgress;
	
	public RewardBonus() {
	}
	
	public float getMegaBonusProgress() {
		return getMegaBonusProgressValue()/(float)MEGA_PROGRESS_STEPS;
	}
	
	public int getMegaBonusProgressValue() {
		return megaProgress;
	}
	
	public boolean collectBonus() {
		if(getRemainingBonusTime() == 0) {
			float bonusValue = getBonusValue();
			PlayerStatus.getInstance().addCredits(bonusValue);
			int value = getMegaBonusProgressValue()+1;
			// Counts up once per collect and wraps at MEGA_PROGRESS_STEPS: 9 becomes 10, which is
			// stored as 0.
			megaProgress = value >= MEGA_PROGRESS_STEPS ? 0 : value;
			lastBonusCollect = System.currentTimeMillis();
			
			PushNotificationManager.getInstance().cancelNotification(PushNotification.BONUS);
			PushNotificationManager.getInstance().scheduleNotification(PushNotification.BONUS, COLLECT_BONUS_MAX_TIME / 1000f);
			
			Events.bonusCollected(bonusValue);
			store();
			return true;
		}
		return false;
	}
	
	private void store() {
		PlayerStatus.getInstance().storeNow();
	}
	
	public long getRemainingBonusTime() {
		// Clamped at 0 so a clock set behind lastBonusCollect yields the full 20-minute wait, not
		// more. Example: a collect 5 minutes ago leaves 15 minutes.
		long elapsedTime = Math.max(0, System.currentTimeMillis() - lastBonusCollect);
		return Math.max(0, COLLECT_BONUS_MIN_TIME - elapsedTime);
	}
	
	public int getMaxSpecialBonus() {
		return getBonusMaxBaseValue() + getBonusFriendsPlus();
	}
	
	private int getBonusMaxBaseValue() {
		final int level = PlayerStatus.getInstance().getLevel();
		// Looks one level ahead: level 1 uses index 1 (9), level 2 uses index 2 (15), and level 12
		// and above use the last entry (30).
		float multiplicator = BONUS_MULTIPLICATORS[Math.min(level + 1, BONUS_MULTIPLICATORS.length) - 1];
		int baseValue = Math.max(COLLECT_BONUS_MIN_VALUE, (int) (Roulette.getDefaultBet(level) * multiplicator));
		int loginBonus = FacebookManager.getInstance().isLoggedIn() ? COLLECT_BONUS_LOGIN_PLUS : 0;
		return Math.min(COLLECT_BONUS_MAX_VALUE, baseValue + loginBonus);
	}
	
	/**
	 * Returns the base value of the collect bonus without the friends bonus.
	 */
	private float getBonusBaseValue() {
		// Elapsed fraction of 240 minutes, capped at 1: after 120 minutes the factor is 0.5.
		// Collecting needs 20 minutes, so a paid bonus has a factor of at least 1/12.
		final float timeFactor = Math.min(1, (System.currentTimeMillis() - lastBonusCollect) / (float) COLLECT_BONUS_MAX_TIME);
		return timeFactor * getBonusMaxBaseValue(); 
	}
	
	public int getBonusFriendsPlus() {
		if(!FacebookManager.getInstance().isLoggedIn()) {
			return 0;
		}
		
		// 25 credits per playing friend, added after the 3000 cap on the base value.
		return FacebookManager.getInstance().getFriendsManager().getPlayingFriends() * COLLECT_BONUS_FRIEND_PLUS;
	}
	
	private float getBonusValue() {
		return getBonusBaseValue() + getBonusFriendsPlus();
	}
	
	public String getBonusText() {
		long remainingTime = getRemainingBonusTime();
		return remainingTime == 0 ? NumberFormatUtils.formatCredits(getBonusValue())
				: TimeFormatUtils.formatTime(remainingTime);
	}
	
	public int getMaxMegaBonus() {
		return (int) (MEGA_BONUS_WINS[MEGA_PROGRESS_STEPS-1]*getBonusMaxBaseValue() + getBonusFriendsPlus());
	}
	
	public int[] getMegaBonusValues() {
		int[] megaWins = new int[MEGA_BONUS_WINS.length];
		for(int i=0;i<megaWins.length;i++) {
			// Unlike getMaxMegaBonus, these values leave out the friends amount; each is truncated
			// to int.
			megaWins[i] = (int)(MEGA_BONUS_WINS[i] * getBonusMaxBaseValue());
		}
		return megaWins;
	}
}
