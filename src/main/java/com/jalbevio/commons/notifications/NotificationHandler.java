package com.jalbevio.commons.notifications;

/**
 * Handles a notification the app was opened from or received.
 */
public interface NotificationHandler {

	void receivedNotification(String notificationId);
}
