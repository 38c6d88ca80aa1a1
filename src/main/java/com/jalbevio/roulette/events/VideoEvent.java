/*
 * Payload for a watched video, pairing the reward amount with the level name and language current
 * at logging.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.commons.localization.Language;

class VideoEvent {

	public final double reward;
	public final String level;
	public final Language language;
	
	public VideoEvent(final double reward) {
		this.reward = reward;
		this.level = Events.getLevelNameForEvents();
		this.language = Events.getLanguageForEvents();
	}

}
