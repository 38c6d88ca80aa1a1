package com.jalbevio.roulette.status;

import com.jalbevio.commons.account.AccountManager;
import com.jalbevio.commons.storage.Storage;
import com.jalbevio.commons.storage.StorageManager;
import com.jalbevio.roulette.account.AccountData;
import com.jalbevio.roulette.events.Events;
import com.jalbevio.roulette.game.AbstractGame;
import com.jalbevio.roulette.game.Roulette;
import com.badlogic.gdx.utils.Array;

import org.robovm.pods.Callback1;

/**
 * Persisted player state: credits, experience, level, a pending level-up reward and the nested
 * RewardStatus. Every mutator stores right away, so a crash cannot lose a change.
 */
public class PlayerStatus extends Storage<PlayerStatus> {
	
	/**
	 * Balance for a new player, and the value reset() restores.
	 */
	private static final int START_CREDITS = 2500;
	/**
	 * Increases values in {@code EXPERIENCE_LEVEL_UPS} by this step when the player leveled up more than the array entries.
	 */
	private static final long MAX_LEVEL_UP_STEP = 200_000L;
	/**
	 * Fixed factor of 2 applied to every level-up reward.
	 */
	private static final int LEVEL_UP_BONUS_TIMES = 2;
	/**
	 * Ascending XP thresholds. getXPLevel gives level i+1 while XP is at most entry i, so 0..300
	 * is level 1 and 301..700 is level 2. getExperienceForLevel(n) returns entry n-2. Past the
	 * last entry, each MAX_LEVEL_UP_STEP adds one level.
	 */
	private static final long EXPERIENCE_LEVEL_UPS[] = new long[] {
		300,      // level 2
		700,      // level 3
		2000,     // level 4
		4500,     // level 5
		10800,    // level 6
		16800,    // level 7
		22800,    // level 8
		30300,    // level 9
		39675,    // level 10
		50925,    // level 11
		62175,    // level 12
		75300,    // level 13
		91050,    // level 14
		109050,   // level 15
		127050,   // level 16
		147300,   // level 17
		167550,   // level 18
		190050,   // level 19
		212550,   // level 20
		237300,   // level 21
		262050,   // level 22
		289050,   // level 23
		316050,   // level 24
		345300,   // level 25
		374550,   // level 26
		406050,   // level 27
		437550,   // level 28
		471300,   // level 29
		505050,   // level 30
		541050,   // level 31
		577050,   // level 32
		615300,   // level 33
		653550,   // level 34
		694050,   // level 35
		734550,   // level 36
		777300,   // level 37
		820050,   // level 38
		865050,   // level 39
		910050,   // level 40
		957300,   // level 41
		1004550,  // level 42
		1054050,  // level 43
		1103550,  // level 44
		1155300,  // level 45
		1207050,  // level 46
		1261050,  // level 47
		1315050,  // level 48
		1371300,  // level 49
		1427550,  // level 50
		1486050,  // level 51
		1544550,  // level 52
		1605300,  // level 53
		1666050,  // level 54
		1729050,  // level 55
		1792050,  // level 56
		1857300,  // level 57
		1922550,  // level 58
		1990050,  // level 59
		2057550,  // level 60
		2127300,  // level 61
		2197050,  // level 62
		2269050,  // level 63
		2341050,  // level 64
		2415300,  // level 65
		2489550,  // level 66
		2566050,  // level 67
		2642550,  // level 68
		2721300,  // level 69
		2800050,  // level 70
		2881050,  // level 71
		2962050,  // level 72
		3045300,  // level 73
		3128550,  // level 74
		3214050,  // level 75
		3299550,  // level 76
		3387300,  // level 77
		3475050,  // level 78
		3565050,  // level 79
		3655050,  // level 80
		3747300,  // level 81
		3839550,  // level 82
		3934050,  // level 83
		4028550,  // level 84
		4125300,  // level 85
		4222050,  // level 86
		4321050,  // level 87
		4420050,  // level 88
		4521300,  // level 89
		4622550,  // level 90
		4726050,  // level 91
		4829550,  // level 92
		4935300,  // level 93
		5041050,  // level 94
		5149050,  // level 95
		5257050,  // level 96
		5367300,  // level 97
		5477550,  // level 98
		5590050,  // level 99
		5702550,  // level 100
		5817300,  // level 101
		5932050,  // level 102
		6049050,  // level 103
		6166050,  // level 104
		6285300,  // level 105
		6404550,  // level 106
		6526050,  // level 107
		6647550,  // level 108
		6771300,  // level 109
		6895050,  // level 110
		7021050,  // level 111
		7147050,  // level 112
		7275300,  // level 113
		7403550,  // level 114
		7534050,  // level 115
		7664550,  // level 116
		7797300,  // level 117
		7930050,  // level 118
		8065050,  // level 119
		8200050,  // level 120
		8337300,  // level 121
		8474550,  // level 122
		8614050,  // level 123
		8753550,  // level 124
		8895300,  // level 125
		9037050,  // level 126
		9181050,  // level 127
		9325050,  // level 128
		9471300,  // level 129
		9617550,  // level 130
		9766050,  // level 131
		9914550,  // level 132
		10065300, // level 133
		10216050, // level 134
		10369050, // level 135
		10522050, // level 136
		10677300, // level 137
		10832550, // level 138
		10990050, // level 139
		11147550, // level 140
		11307300, // level 141
		11467050, // level 142
		11629050, // level 143
		11791050, // level 144
		11955300, // level 145
		12119550, // level 146
		12286050, // level 147
		12452550, // level 148
		12621300, // level 149
		12790050, // level 150
		12961050, // level 151
	};
	
	/**
	 * Filled on first getInstance() call from StorageManager, then reused.
	 */
	private static PlayerStatus instance;
	
	/*
	 * Instance Fields 
	 */
	
	private double credits = START_CREDITS;
	private long experience;
	private int level = 1;
	private RewardStatus rewardStatus = new RewardStatus();
	/**
	 * Credits earned by the last level-up but not yet paid out. Any positive value marks the
	 * reward as unclaimed.
	 */
	private double levelUpReward;
	/**
	 * 0 means the max bet did not change. getNewMaxBet then falls back to the current level's max
	 * bet.
	 */
	private float newMaxBet;
	
	/**
	 * Transient keeps listeners out of the stored data.
	 */
	private transient Array<Callback1<Double>> creditsAmountChangedListeners = new Array<Callback1<Double>>();
	private transient Array<Callback1<Long>> experienceAmountChangedListeners = new Array<Callback1<Long>>();
	
	public static PlayerStatus getInstance() {
		if(instance == null) {
			instance = StorageManager.getInstance().get(PlayerStatus.class);
		}
		
		return instance;
	}
	
	/*
	 * Credits 
	 */
	
	public double getAvailableCredits() {
		return credits;
	}
	
	/**
	 * Only this path records the amount as winnings in AccountData. addCredits does not.
	 */
	public void winCredits(double credits) {
		AccountData.getInstance().addWinnings(credits);
		addCredits(credits);
	}
	
	public void addCredits(double credits) {
		setCredits(this.credits + credits);
	}
	
	/**
	 * Stores first, then notifies listeners with the new value. No lower bound is enforced here.
	 */
	public void setCredits(double credits) {
		this.credits = credits;
		storeNow();
		reportCreditsChanged();
	}
	
	/**
	 * Deducts only when the full amount is available. On false, credits stay unchanged.
	 */
	public boolean useCredits(double credits) {
		double available = getAvailableCredits();
		if(credits <= available) {
			setCredits(available - credits);
			return true;
		}
		return false;
	}
	
	/*
	 * Experience 
	 */
	
	public long getExperience() {
		return experience;
	}
	
	public void addExperience(long experience) {
		int level = this.level;
		float maxBet = Roulette.getMaxBetForLevel(this.level);
		final int xpLevel = getXPLevel(this.experience+experience);
		// Only triggers when the new total reaches a higher level. Skipping several levels at once
		// grants a single reward, for the final level.
		if(xpLevel > level) {
			newMaxBet = Roulette.getMaxBetForLevel(xpLevel);
			if(newMaxBet == maxBet) newMaxBet = 0; 
			unlockedNewLevel(xpLevel);
		}
		// Runs after unlockedNewLevel, so the level event and the pending reward exist before
		// listeners see the new XP.
		setExperience(this.experience+experience);
	}
	
	/**
	 * Recomputes level from XP but never grants a level-up reward. reset() relies on this.
	 */
	public void setExperience(long experience) {
		this.experience = experience;
		this.level = getXPLevel(experience);
		newMaxBet = Roulette.getMaxBetForLevel(level);
		storeNow();
		reportExperienceAmountChanged();
	}
	
	/**
	 * Tier multiplier by level, times a bonus entry and the default bet. Integer steps round down
	 * to tens, e.g. levelBonus 137 gives 2*137 = 274, /10 = 27, *10 = 270, *4 = 1080.
	 */
	public static long getCreditsForLevelUp(int level) {
		final float multiplicator;
		if(level >= 150) {
			multiplicator = 0.1f;
		} else if(level >= 100) {
			multiplicator = 0.2f;
		} else if(level >= 75) {
			multiplicator = 0.3f;
		} else if(level >= 50) {
			multiplicator = 0.4f;
		} else if(level >= 25) {
			multiplicator = 0.45f;
		} else if(level >= 15) {
			multiplicator = 0.5f;
		} else if(level >= 10) {
			multiplicator = 0.6f;
		} else {
			multiplicator = 0.8f;
		}
		
		// Levels 13 and up share the last entry. level must be at least 1, or the index is -1. The
		// cast truncates.
		int levelBonus = (int) (multiplicator * (RewardBonus.BONUS_MULTIPLICATORS[Math.min(level, RewardBonus.BONUS_MULTIPLICATORS.length)-1] * AbstractGame.getDefaultBet(level)));
		// Balance it to clean numbers, so the player gets nice credit gains
		return LEVEL_UP_BONUS_TIMES * levelBonus / 10 * 10 * 4;
	}
	
	/**
	 * Credits are only recorded here and are paid out later by rewardNewLevel.
	 */
	private void unlockedNewLevel(int level) {
		Events.levelCompleted(level);
		levelUpReward = getCreditsForLevelUp(level);
		storeNow();
	}
	
	public boolean isNewLevelUnlocked() {
		return levelUpReward > 0;
	}
	
	public void rewardNewLevel() {
		double levelUp = levelUpReward;
		// Cleared before addCredits, so its storeNow also persists the cleared reward. A second
		// call adds 0.
		levelUpReward = 0;
		addCredits(levelUp);
	}
	
	public float getNewMaxBet() {
		return newMaxBet == 0 ? Roulette.getMaxBetForLevel(level) : newMaxBet;
	}
	
	public int getLevel() {
		return level;
	}
	
	public static int getLevel(long experience) {
		return getXPLevel(experience);
	}
	
	/**
	 * Table entries match first, so order must stay ascending. Beyond the table, e.g. 13,000,000
	 * XP exceeds 12,961,050 by one step, giving level 151. Negative XP gives level 1.
	 */
	private static int getXPLevel(long xp) {
		int xpLevel = 1;
		int length = EXPERIENCE_LEVEL_UPS.length;
		for(int i=0;i<length;i++) {
			if(xp <= EXPERIENCE_LEVEL_UPS[i]) {
				xpLevel = i+1;
				break;
			} else if(i == length-1) {
				long previous = EXPERIENCE_LEVEL_UPS[i];
				while(xp > previous) {
					previous += MAX_LEVEL_UP_STEP;
					i++;
				}
				xpLevel = i+1;
			}
		}
		return xpLevel;
	}
	
	/**
	 * Returns how far the player has already leveled up to the next one.
	 * 0 = No progress, 1 = level up, between = per cent of the progress made
	 */
	public float getLevelProgress() {
		long previousExperience = getExperienceForLevel(level);
		return (float) ((getExperience() - previousExperience) / (double)(getExperienceForLevel(level+1) - previousExperience));
	}
	
	/**
	 * Returns experience for the given progress in a level.
	 * {@code progress}= 0 = experience for the level, 1 = experience for level + 1.
	 */
	public static long getExperienceForProgress(int level, float progress) {
		long current = getExperienceForLevel(level);
		long next = getExperienceForLevel(level+1);
		return (long) (current + (next-current) * progress);
	}
	
	/**
	 * Beyond the table, adds one step per extra level, e.g. level 153 gives 12,961,050 + 2*200,000
	 * = 13,361,050.
	 */
	public static long getExperienceForLevel(int level) {
		final int length = EXPERIENCE_LEVEL_UPS.length;
		long experience;
		if(level <= 1) {
			experience = 0;
		} else if(level - 2 < length) {
			experience = EXPERIENCE_LEVEL_UPS[level-2] ;
		} else {
			experience = EXPERIENCE_LEVEL_UPS[length-1];
			for(int i=level-length-1;i>0;i--) {
				experience += MAX_LEVEL_UP_STEP;
			}
		}
		return experience;
	}
	
	/*
	 * Event Listener 
	 */
	
	private void reportCreditsChanged() {
		for(Callback1<Double> listener : creditsAmountChangedListeners) {
			listener.invoke(credits);
		}
	}
	
	public void listenForCreditsAmountChanged(Callback1<Double> callback) {
		creditsAmountChangedListeners.add(callback);
	}
	
	protected void reportExperienceAmountChanged() {
		for(Callback1<Long> listener : experienceAmountChangedListeners) {
			listener.invoke(getExperience());
		}
	}
	
	public void listenForExperienceAmountChanged(Callback1<Long> callback) {
		experienceAmountChangedListeners.add(callback);
	}
	
	public RewardStatus getRewardStatus() {
		return rewardStatus;
	}		
	
	public void reset() {
		setCredits(START_CREDITS);
		setExperience(0);
		levelUpReward = 0;
		// RewardStatus.reset does not store itself, so the store() call below persists it.
		rewardStatus.reset();
		AccountData.getInstance().generateRandomSeed();
		store();
		AccountManager.getInstance().saveData(true);
	}
}
