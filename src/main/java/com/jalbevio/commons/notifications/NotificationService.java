package com.jalbevio.commons.notifications;

import java.util.List;

/**
 * Device dependent part of the notifications: push registration and local notifications.
 */
public interface NotificationService {

	/**
	 * Registers the device for push messages to the given channels.
	 */
	void registerDevice(List<String> channels, NotificationRegistrationListener listener);

	void unregisterDevice(NotificationRegistrationListener listener);

	/**
	 * Shows a local notification after the delay.
	 * @param delay seconds
	 */
	void scheduleNotification(String notificationId, String title, String message, float delay);

	void cancelNotification(String notificationId);

	void cancelAllNotifications();
}
