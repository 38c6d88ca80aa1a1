/*
 * Snapshot of the player's credits, experience and level, read from PlayerStatus once in the
 * constructor and fixed after that.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.roulette.status.PlayerStatus;

public final class GameInfo {

	public final double remainingCredits;
	public final long experience;
	public final int level;

	public GameInfo() {
		this.remainingCredits = PlayerStatus.getInstance().getAvailableCredits();
		this.experience = PlayerStatus.getInstance().getExperience();
		this.level = PlayerStatus.getInstance().getLevel();
	}

}
