/*
 * Payload logged when a bonus is collected, pairing the reward with the player's current level
 * name and language.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.commons.localization.Language;

class BonusCollectEvent {

	public final double reward;
	public final String level;
	public final Language language;
	
	public BonusCollectEvent(final double reward) {
		this.reward = reward;
		this.level = Events.getLevelNameForEvents();
		this.language = Events.getLanguageForEvents();
	}

}
