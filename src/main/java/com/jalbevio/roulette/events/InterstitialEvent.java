/*
 * Payload logged when an interstitial is shown, carrying only the player's current level name and
 * language.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.commons.localization.Language;

class InterstitialEvent {

	public final String level;
	public final Language language;

	public InterstitialEvent() {
		this.level = Events.getLevelNameForEvents();
		this.language = Events.getLanguageForEvents();
	}
	
}
