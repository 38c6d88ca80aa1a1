package com.jalbevio.roulette.game;

import com.jalbevio.roulette.status.PlayerStatus;

public abstract class AbstractGame {

	/**
	 * Ladder that betStep walks through; getBetForBetStep extends it past the last entry.
	 */
	private static final float[] BET_STEPS = { 0.10f, 0.25f, 0.50f, 1f, 2f, 3f, 5f, 10f, 15f, 20f, 25f, 30f, 35f, 40f, 45f,
			50f, 60f, 70f, 100f, 150f, 200f, 250f, 300f, 500f };

	private float bet;
	private int betStep;
	private double win;
	private GameCategory category;

	public AbstractGame() {

	}

	/**
	 * Steps up one. If the new bet exceeds the level's max bet, it wraps round to the min bet and
	 * betStep is re-derived.
	 */
	public void nextBetStep() {
		betStep++;
		bet = getBetForBetStep(betStep);
		if (bet > getMaxBet()) {
			bet = getMinBet();
			updateBetStep();
		}
	}

	/**
	 * Steps down one. Steps 0 to 2 (0.10 to 0.50) fall below the min bet of 1, so the bet wraps to
	 * the max bet.
	 */
	public void previousBetStep() {
		betStep--;
		bet = getBetForBetStep(betStep);
		if (bet < getMinBet()) {
			bet = getMaxBet();
			updateBetStep();
		}
	}

	public void setBetStep(final int betStep) {
		this.betStep = betStep;
		this.bet = getBetForBetStep(betStep);
	}

	public void setMaxBet() {
		this.bet = getMaxBet();
		updateBetStep();
	}

	public float getMinBet() {
		return 1f;
	}

	public float getMaxBet() {
		return getMaxBetForLevel(PlayerStatus.getInstance().getLevel());

	}

	public static float getMaxBetForLevel(final int level) {
		// Levels 500 and above get 100000. Levels up to 20 use fixed bands, and higher levels use
		// a quadratic curve.
		float maxBet = 100000f;
		if (level < 500)
			if (level <= 1)
				maxBet = 5f;
			else if (level <= 3)
				maxBet = 10f;
			else if (level <= 4)
				maxBet = 15f;
			else if (level <= 6)
				maxBet = 20f;
			else if (level <= 7)
				maxBet = 25f;
			else if (level <= 8)
				maxBet = 30f;
			else if (level <= 9)
				maxBet = 35f;
			else if (level <= 10)
				maxBet = 40f;
			else if (level <= 12)
				maxBet = 45f;
			else if (level <= 15)
				maxBet = 50f;
			else if (level <= 17)
				maxBet = 60f;
			else if (level <= 20)
				maxBet = 70f;
			else {
				// Rounds down to a multiple of 5, so levels 20 to 24 all share one max bet.
				int roundedLevel = (level - level % 5);
				// E.g. level 25: 625/250000*100000 - 90 = 160. Level 21 rounds to 20 and gives 70,
				// matching levels 18 to 20.
				maxBet = (roundedLevel * roundedLevel / 250000f) * 100000f - 90;
			}

		return maxBet;
	}

	/**
	 * Beyond the table: step 24 gives 100*10 = 1000, step 29 gives 500*10 = 5000, step 30 gives
	 * 100*100 = 10000. A negative step gives 0.
	 */
	public static float getBetForBetStep(final int betStep) {
		float bet;
		int length = BET_STEPS.length;
		if (betStep >= length) {
			// beyond the table, repeat the last six steps scaled by powers of ten
			double factor = BET_STEPS[length - 6 + (betStep - length) % 6];
			float exp = (betStep - length) / 6 + 1;
			bet = (float) (factor * Math.pow(10f, exp));
		} else if (betStep < 0)
			bet = 0;
		else
			bet = BET_STEPS[betStep];
		return bet;
	}

	/**
	 * Sets betStep to the last step whose value is <= bet, past the table as well, so a bet of
	 * 1500 maps to step 25. A bet below 0.10 leaves betStep unchanged.
	 */
	public void updateBetStep() {
		for (int i = 0; ; i++) {
			if (getBetForBetStep(i) > bet)
				break;
			betStep = i;
		}
	}

	public void updateBet() {
		bet = getBetForBetStep(betStep);
	}

	public void setBet(final float bet) {
		setBet(bet, true);
	}

	/**
	 * Neither branch updates betStep. With verifyBet false, the value is stored without clamping.
	 */
	public void setBet(final float bet, final boolean verifyBet) {
		this.bet = bet;
		if (verifyBet) {
			float minBet = getMinBet();
			float maxBet = getMaxBet();
			if (this.bet < minBet)
				this.bet = minBet;
			else if (this.bet > maxBet)
				this.bet = maxBet;
		}
	}

	public float getBet() {
		return bet;
	}

	public void setWinAmount(final double win) {
		this.win = win;

	}

	public double getWinAmount() {
		return win;
	}

	/**
	 * Order matters: take the default bet, snap betStep to the steps, then replace the bet with
	 * that step's value. E.g. a max of 70 gives 35, step 12, bet 35. A max of 100000 gives 50000,
	 * which lands on step 35, bet 50000.
	 */
	public void setCategory(final GameCategory category) {
		this.category = category;
		this.bet = getDefaultBet();
		updateBetStep();
		updateBet();
	}

	public GameCategory getCategory() {
		return category;
	}

	/**
	 * Uses 0.1 as the minimum rather than getMinBet(). E.g. level 1: (int)(0.1 + 4.9*0.5) = 2,
	 * where the instance method gives 3.
	 */
	public static float getDefaultBet(final int level) {
		float min = 0.1f;
		float max = getMaxBetForLevel(level);
		return (int) (min + (max - min) * 0.5f);
	}

	public float getDefaultBet() {
		return (int) (getMinBet() + (getMaxBet() - getMinBet()) * 0.5f);
	}

	/**
	 * Experience grows by the amount rounded up, e.g. 2.5 credits gives 3. Nothing is added when
	 * PlayerStatus refuses the spend.
	 */
	public boolean useCredits(final float amount) {
		if (PlayerStatus.getInstance().useCredits(amount)) {
			PlayerStatus.getInstance().addExperience((long) Math.ceil(amount));
			return true;
		} else
			return false;
	}

	public void reset() {
		this.win = 0;
	}

}
