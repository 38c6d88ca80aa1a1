/*
 * Roulette bet kinds, each with a chance multiplier that Bet.getWinAmount applies to the stake;
 * for example, SPLIT pays 18 times the chips, and toString appends the value.
 */
package com.jalbevio.roulette.game;

public enum BetType {

	FULL(36), SPLIT(18), STREET(12), CORNER(9), SIX_LINE(6), FIRST_FIVE(7), FIRST_FOUR(9), //
	HALF(2), EVEN(2), ODD(2), RED(2), BLACK(2), GREEN(36), THIRD(3), COLUMN(3), //
	ZERO_GAME(4), LARGE_SERIES(4), SMALL_SERIES(4), ORPHANS(4);

	private int chance;

	private BetType(final int chance) {
		this.chance = chance;
	}

	public int getChance() {
		return chance;
	}

	@Override
	public String toString() {
		return name() + " Chance: " + chance;
	}

}
