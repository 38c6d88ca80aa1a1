/*
 * Payload for a fan page like that takes no arguments: only the player's level name, language and
 * available credits, read at construction.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.commons.localization.Language;
import com.jalbevio.roulette.status.PlayerStatus;

class LikeFacebookFanpageEvent {

	public final String level;
	public final Language language;
	public final double remainingCredits;

	public LikeFacebookFanpageEvent() {
		this.level = Events.getLevelNameForEvents();
		this.language = Events.getLanguageForEvents();
		this.remainingCredits = PlayerStatus.getInstance().getAvailableCredits();
	}

}
