/*
 * Payload for a rating action; its type is "game" when isRateGame is true and "dialog" otherwise,
 * sent with level name and language.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.commons.localization.Language;

import org.robovm.pods.analytics.EventParameterName;

class RateAppEvent {

	@EventParameterName("contentType")
	public final String type;
	public final String level;
	public final Language language;

	public RateAppEvent(final boolean isRateGame) {
		type = isRateGame ? "game" : "dialog";
		this.level = Events.getLevelNameForEvents();
		this.language = Events.getLanguageForEvents();
	}

}
