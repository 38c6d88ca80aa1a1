/*
 * Payload for an invite, holding the network used and the number of invited friends, plus the
 * player's level, language and credit balance at logging time.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.commons.localization.Language;
import com.jalbevio.roulette.status.PlayerStatus;

import org.robovm.pods.analytics.EventParameterName;
import org.robovm.pods.mobile.SocialNetwork;

public class InviteEvent {

	@EventParameterName("inviteMethod")
	public final SocialNetwork network;
	@EventParameterName("Invited Friends")
	public final int invites;
	public final String level;
	public final Language language;
	/**
	 * Read at construction, so it reflects the balance at the moment of logging.
	 */
	public final double remainingCredits;

	public InviteEvent(final SocialNetwork network, final int invites) {
		this.network = network;
		this.invites = invites;
		this.level = Events.getLevelNameForEvents();
		this.language = Events.getLanguageForEvents();
		this.remainingCredits = PlayerStatus.getInstance().getAvailableCredits();
	}

}
