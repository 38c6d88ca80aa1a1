/*
 * Payload for a sign-up through a social network, capturing the network with the player's level
 * name, language and credit balance at the time the event is created.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.commons.localization.Language;
import com.jalbevio.roulette.status.PlayerStatus;

import org.robovm.pods.analytics.EventParameterName;
import org.robovm.pods.mobile.SocialNetwork;

public class SignUpEvent {

	@EventParameterName("signUpMethod")
	public final SocialNetwork network;
	public final String level;
	public final Language language;
	public final double remainingCredits;

	public SignUpEvent(final SocialNetwork network) {
		this.network = network;
		this.level = Events.getLevelNameForEvents();
		this.language = Events.getLanguageForEvents();
		this.remainingCredits = PlayerStatus.getInstance().getAvailableCredits();
	}

}
