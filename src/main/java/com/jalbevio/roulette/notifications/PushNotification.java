/*
 * Enumerates push notifications, each pairing a string id with title and message keys that every
 * getter passes to L.loc, while findById maps an incoming id back to its constant.
 */
package com.jalbevio.roulette.notifications;

import com.jalbevio.roulette.localization.L;

public enum PushNotification {
	BONUS("bonus", "notification.bonus.title", "notification.bonus.message");

	public String id;

	private String titleKey;

	private String messageKey;

	PushNotification(String id, String titleKey, String messageKey) {
		this.id = id;
		this.titleKey = titleKey;
		this.messageKey = messageKey;
	}

	public String getTitle() {
		return L.loc(titleKey);
	}

	public String getTitle(Object... arguments) {
		return L.loc(titleKey, arguments);
	}

	public String getMessage() {
		return L.loc(messageKey);
	}

	public String getMessage(Object... arguments) {
		return L.loc(messageKey, arguments);
	}

	/**
	 * Scans values() in order and returns null when no constant's id matches; equals is called on
	 * the constant's id, so a null argument also yields null.
	 */
	public static PushNotification findById(String id) {
		for (PushNotification notification : PushNotification.values()) {
			if (notification.id.equals(id)) {
				return notification;
			}
		}
		return null;
	}

}
