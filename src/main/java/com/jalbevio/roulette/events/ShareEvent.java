/*
 * Payload for a share, holding the social network used together with the player's level name,
 * language and available credits, all read once when the object is built.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.commons.localization.Language;
import com.jalbevio.roulette.status.PlayerStatus;

import org.robovm.pods.analytics.EventParameterName;
import org.robovm.pods.mobile.SocialNetwork;

class ShareEvent {

	@EventParameterName("shareMethod")
	public final SocialNetwork network;
	public final String level;
	public final Language language;
	public final double remainingCredits;

	public ShareEvent(final SocialNetwork network) {
		this.network = network;
		this.level = Events.getLevelNameForEvents();
		this.language = Events.getLanguageForEvents();
		this.remainingCredits = PlayerStatus.getInstance().getAvailableCredits();
	}

}
