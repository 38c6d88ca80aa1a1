/*
 * Models one wager on the roulette table: a BetType, the numbers it covers and the chips placed on
 * it. isWinner decides coverage per type, and getWinAmount multiplies the chip total by the type's
 * chance. getColor treats both 0 and 37 as green. Because instances are pooled, reset clears
 * everything, so setBetType must be called again before any win check.
 */
package com.jalbevio.roulette.game;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Arrays;

public class Bet implements Pool.Poolable {

	/**
	 * getColor calls any number outside this list black, except 0 and 37, so BLACK_NRS is not
	 * consulted there.
	 */
	public static final int[] RED_NRS = { 1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36 };
	public static final int[] BLACK_NRS = { 2, 4, 6, 8, 10, 11, 13, 15, 17, 20, 22, 24, 26, 28, 29, 31, 33, 35 };
	/**
	 * These four arrays are scanned by isWinner for LARGE_SERIES, SMALL_SERIES, ORPHANS and
	 * ZERO_GAME.
	 */
	public static final int[] LARGE_SERIES_NRS = { 0, 2, 3, 25, 26, 28, 29, 4, 7, 12, 15, 18, 21, 19, 22, 32, 35 };
	public static final int[] SMALL_SERIES_NRS = { 5, 8, 10, 11, 13, 16, 23, 24, 27, 30, 33, 36 };
	public static final int[] ORPHANS_NRS = { 1, 6, 9, 14, 17, 20, 31, 34 };
	public static final int[] ZERO_GAME_NRS = { 0, 3, 12, 15, 26, 32, 35 };

	private BetType type;
	/**
	 * Meaning depends on type: covered numbers for FULL, SPLIT, STREET and CORNER, low and high
	 * bounds for SIX_LINE, and a 1-based selector for HALF, THIRD and COLUMN.
	 */
	private int[] nrs;
	private final Array<Chip> chips;

	public Bet() {
		chips = new Array<Chip>();
	}

	@Override
	public void reset() {
		this.type = null;
		this.nrs = null;
		this.chips.clear();
	}

	public void setBetType(final BetType type, final int...nrs) {
		this.type = type;
		this.nrs = nrs;
	}

	public void addChip(final Chip chip) {
		this.chips.add(chip);
	}

	public void addChips(final Array<Chip> chips) {
		this.chips.addAll(chips);
	}

	public float getChipAmount() {
		return Chip.getAmount(chips);
	}

	/**
	 * Example: chips 5 and 1 on RED total 6. A red number returns 6 * 2 = 12, 0 or 37 returns 3,
	 * and anything else returns 0.
	 */
	public float getWinAmount(final int winningNr) {
		float bet = Chip.getAmount(chips);
		if (isWinner(winningNr))
			return bet * type.getChance();
		// even-money bets return half the stake when a zero comes up
		else if ((winningNr == 0 || winningNr == 37) && type.getChance() == 2)
			return bet * 0.5f;
		else
			return 0;
	}

	public Array<Chip> getChips() {
		return chips;
	}

	public boolean isWinner(final int winningNr) {
		return isWinner(winningNr, this.type, nrs);
	}

	/**
	 * A null type, as after reset, makes the switch throw NullPointerException; nrs must hold as
	 * many entries as the case reads.
	 */
	public static boolean isWinner(final int winningNr, final BetType type, final int...nrs) {
		switch (type) {
		case FULL:
			return nrs[0] == winningNr;
		case SPLIT:
			return nrs[0] == winningNr || nrs[1] == winningNr;
		// 37 counts here as a second zero, but FIRST_FOUR excludes it.
		case FIRST_FIVE:
			return (winningNr >= 0 && winningNr <= 3) || winningNr == 37;
		case FIRST_FOUR:
			return (winningNr >= 0 && winningNr <= 3);
		case CORNER:
			return nrs[0] == winningNr || nrs[1] == winningNr || nrs[2] == winningNr || nrs[3] == winningNr;
		case STREET:
			return nrs[0] == winningNr || nrs[1] == winningNr || nrs[2] == winningNr;
		case SIX_LINE:
			return winningNr >= nrs[0] && winningNr <= nrs[1];
		case HALF:
			return nrs[0] == 1 ? (winningNr >= 1 && winningNr <= 18) : (winningNr >= 19 && winningNr <= 36);
		case THIRD:
			return nrs[0] == 1 ? (winningNr >= 1 && winningNr <= 12)
					: (nrs[0] == 2 ? (winningNr >= 13 && winningNr <= 24) : (winningNr >= 25 && winningNr <= 36));
		case COLUMN:
			// Example: selector 2 wins on 2, 5, ... 35. The range check keeps 0 out of the third
			// column, where 0 % 3 is also 0.
			return winningNr >= 1 && winningNr <= 36 && (nrs[0] == 1 ? winningNr % 3 == 1 : nrs[0] == 2 ? winningNr % 3 == 2 : winningNr % 3 == 0);
		case EVEN:
			return winningNr >= 1 && winningNr <= 36 && winningNr % 2 == 0;
		case ODD:
			return winningNr >= 1 && winningNr <= 36 && winningNr % 2 == 1;
		case RED:
			return getColor(winningNr) == BetType.RED;
		case BLACK:
			return getColor(winningNr) == BetType.BLACK;
		case GREEN:
			return getColor(winningNr) == BetType.GREEN;
		case ZERO_GAME:
			for (int nr : ZERO_GAME_NRS) {
				if (nr == winningNr)
					return true;
			}
			return false;
		case LARGE_SERIES:
			for (int nr : LARGE_SERIES_NRS) {
				if (nr == winningNr)
					return true;
			}
			return false;
		case SMALL_SERIES:
			for (int nr : SMALL_SERIES_NRS) {
				if (nr == winningNr)
					return true;
			}
			return false;
		case ORPHANS:
			for (int nr : ORPHANS_NRS) {
				if (nr == winningNr)
					return true;
			}
			return false;
		default:
			return false;
		}
	}

	public boolean equals(final BetType type, final int...nrs) {
		return this.type == type && Arrays.equals(this.nrs, nrs);
	}

	@Override
	public boolean equals(final Object obj) {
		// Compares only type and numbers, not chips; a null obj fails instanceof and gives false.
		if (!(obj instanceof Bet))
			return false;
		else return equals(((Bet) obj).type, ((Bet) obj).nrs);
	}

	/**
	 * Values outside 1 to 36, other than 0 and 37, also come out BLACK.
	 */
	public static BetType getColor(final int nr) {
		if (nr == 0 || nr == 37)
			return BetType.GREEN;
		else {
			BetType color = null;
			for (final int redNr : RED_NRS)
				if (redNr == nr) {
					color = BetType.RED;
					break;
				}
			if (color == null)
				color = BetType.BLACK;
			return color;
		}
	}

	public static float getAmount(final Array<Bet> bets) {
		float amount = 0f;
		for (final Bet bet : bets)
			amount += bet.getChipAmount();
		return amount;
	}

	public BetType getType() {
		return type;
	}

}
