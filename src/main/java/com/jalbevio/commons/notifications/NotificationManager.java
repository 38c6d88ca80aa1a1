/*
 * Single shared entry point for notifications. Scheduling, cancelling and topic registration go to
 * a NotificationService that is looked up from the platform on first use. Incoming notification
 * ids go to the handler set by the app, and a new registration token is saved into account data.
 */
package com.jalbevio.commons.notifications;

import com.jalbevio.commons.account.AbstractAccountData;
import com.jalbevio.commons.account.AccountManager;
import com.jalbevio.commons.util.Debug;

import java.util.List;

import org.robovm.pods.Platform;

public final class NotificationManager {
	
	private static final NotificationManager instance = new NotificationManager();
	
	private static final String TAG = NotificationManager.class.getSimpleName();
	
	private NotificationHandler handler;
	private NotificationService service;
	
	private NotificationManager() {}
	
	public static NotificationManager getInstance() {
		return instance;
	}
	
	public void registerDevice(List<String> channels, NotificationRegistrationListener listener) {
		getService().registerDevice(channels, listener);
	}
	
	public void unregisterDevice(NotificationRegistrationListener listener) {
		getService().unregisterDevice(listener);
	}
	
	/**
	 * delay is in seconds and must be at least 1: a delay of 0.5 only logs an error and schedules
	 * nothing, while 1.0 passes through.
	 */
	public void scheduleNotification(final String id, final String title, final String message, float delay) {
		if (delay >= 1) {
			getService().scheduleNotification(id, title, message, delay);
		} else {
			Debug.err(TAG, "Cannot schedule notification to fire within 1 second!");
		}
	}
	
	public void cancelNotification(String notificationId) {
		getService().cancelNotification(notificationId);
	}
	
	public void cancelAllNotifications() {
		getService().cancelAllNotifications();
	}
	
	public void setNotificationHandler(NotificationHandler handler) {
		this.handler = handler;
	}
	
	public void receivedNotification(String notificationId) {
		// Ids that arrive with no handler set, and null ids, are dropped.
		if (handler != null && notificationId != null)
			handler.receivedNotification(notificationId);
	}
	
	public void setRegistrationToken(String token) {
		AbstractAccountData.getInstance().setNotificationToken(token);
		AccountManager.getInstance().saveData(true);
	}
	
	/**
	 * Resolved once and cached; later calls reuse the same service.
	 */
	protected NotificationService getService() {
		if (service == null)
			service = Platform.getPlatform().getInstance(NotificationService.class);
		
		return service;
	}
	
}
