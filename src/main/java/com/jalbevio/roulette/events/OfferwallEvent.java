/*
 * Payload for a rewarded offer, pairing the ad network and reward amount with the level name and
 * language current when it is built.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.commons.localization.Language;

import org.robovm.pods.ads.AdNetwork;

class OfferwallEvent {

	public final AdNetwork network;
	public final double reward;
	public final String level;
	public final Language language;
	
	public OfferwallEvent(final AdNetwork network, final double reward) {
		this.network = network;
		this.reward = reward;
		this.level = Events.getLevelNameForEvents();
		this.language = Events.getLanguageForEvents();
	}

}
