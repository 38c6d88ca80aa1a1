/*
 * Keeps the time in milliseconds of the last rewarded share for each social network, and allows a
 * new one only after an hour has passed.
 */
package com.jalbevio.roulette.social;

import com.jalbevio.roulette.status.PlayerStatus;

import org.robovm.pods.mobile.SocialNetwork;

public class IncentiveShareTimes {

	private static final long SHARE_WAIT_TIME = 60 * 60 * 1000L;

	private long facebook;
	private long twitter;
	private long whatsapp;
	private long sms;

	public boolean canShare(SocialNetwork network) {
		// A network never shared has time 0 and an unlisted one gets -1, so both can share at
		// once.
		return (getLastShareTime(network) + SHARE_WAIT_TIME) <= System.currentTimeMillis();
	}

	public long getLastShareTime(SocialNetwork network) {
		long lastShare;
		switch (network) {
		case Facebook:
			lastShare = facebook;
			break;
		case Twitter:
			lastShare = twitter;
			break;
		case WhatsApp:
			lastShare = whatsapp;
			break;
		case SMS:
			lastShare = sms;
			break;
		default:
			lastShare = -1;
			break;
		}
		return lastShare;
	}

	public long getRemainingWaitTime(SocialNetwork network) {
		// Example: a last share 20 minutes ago leaves 40 minutes, 2,400,000 ms; the result is
		// clamped to 0 once the hour is over.
		return Math.max(0, SHARE_WAIT_TIME - System.currentTimeMillis() + getLastShareTime(network));
	}

	public void share(SocialNetwork network) {
		switch (network) {
		case Facebook:
			facebook = System.currentTimeMillis();
			break;
		case Twitter:
			twitter = System.currentTimeMillis();
			break;
		case WhatsApp:
			whatsapp = System.currentTimeMillis();
			break;
		case SMS:
			sms = System.currentTimeMillis();
			break;
		default:
			break;
		}
		// Persists through PlayerStatus right after the timestamp changes.
		PlayerStatus.getInstance().store();
	}

}
