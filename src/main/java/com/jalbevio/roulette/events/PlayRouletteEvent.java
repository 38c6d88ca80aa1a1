/*
 * Payload for one roulette round: the bet, whether it was the maximum, the number string, the win
 * amount and a game description, plus level, language and remaining credits.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.commons.localization.Language;
import com.jalbevio.roulette.status.PlayerStatus;

class PlayRouletteEvent {

	public final String level;
	public final Language language;
	public final double remainingCredits;

	public final double bet;
	public final boolean isMaxBet;
	public final String number;
	public final double winAmount;
	/**
	 * Filled from the summaryDescription argument of Events.playRoulette.
	 */
	public final String game;

	public PlayRouletteEvent(final double bet, final boolean isMaxBet, final String number, final double winAmount, final String game) {
		this.level = Events.getLevelNameForEvents();
		this.language = Events.getLanguageForEvents();
		// Read at construction, so whether it includes this round's result depends on when the
		// caller logs.
		this.remainingCredits = PlayerStatus.getInstance().getAvailableCredits();
		this.bet = bet;
		this.isMaxBet= isMaxBet;
		this.number = number;
		this.winAmount = winAmount;
		this.game = game;
	}

}
