/*
 * Payload for a finished level. Unlike most payloads it takes the level from its argument rather
 * than from PlayerStatus, and stores it as a string next to language and credits.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.commons.localization.Language;
import com.jalbevio.roulette.status.PlayerStatus;

import org.robovm.pods.analytics.EventParameterName;

class LevelCompleteEvent {

	@EventParameterName("levelName")
	public final String level;
	public final Language language;
	public final double credits;
	
	public LevelCompleteEvent(final int level) {
		this.level = String.valueOf(level);
		this.language = Events.getLanguageForEvents();
		this.credits = PlayerStatus.getInstance().getAvailableCredits();
	}

}
