/*
 * Chip denominations from 1 to 500, with helpers to sum an array of chips and to break an amount
 * into chips.
 */
package com.jalbevio.roulette.game;

import com.badlogic.gdx.utils.Array;

public enum Chip {

	C1(1f), C2_5(2.5f), C5(5f), C25(25f), C100(100f), C500(500f);

	private float amount;

	private Chip(final float amount) {
		this.amount = amount;
	}

	public static float getAmount(final Array<Chip> chips) {
		float amount = 0f;
		for (int i = 0; i < chips.size; i++)
			amount += chips.get(i).getAmount();
		return amount;
	}

	/**
	 * Example: 7 gives 5, 1, 1 and 3.5 gives 2.5, 1; 0.5 fits no chip and gives an empty array.
	 */
	public static Array<Chip> getChips(final float amount) {
		final Array<Chip> chips = new Array<Chip>();
		final Chip[] allChips = values();
		float amountLeft = 0f;
		int chipIndex = allChips.length - 1;
		// greedily take the largest chips, skipping the 2.5 chip for whole amounts
		while (amountLeft < amount && chipIndex >= 0) {
			if (allChips[chipIndex] == C2_5 && amount % 1f == 0f)
				chipIndex--;
			if (amountLeft + allChips[chipIndex].getAmount() <= amount) {
				amountLeft += allChips[chipIndex].getAmount();
				chips.add(allChips[chipIndex]);
			} else
				chipIndex--;
		}
		return chips;
	}

	public float getAmount() {
		return amount;
	}

}
