/*
 * Connects the notification constants to the shared NotificationManager singleton: it schedules
 * and cancels notifications by id, and switches delivery on or off by registering or unregistering
 * the device. The on/off flag lives in Settings. Scheduling and prompting read that flag, and in
 * this class only the registration callbacks write it, so it changes only after the platform
 * reports success. The private constructor installs the handler for incoming notification ids
 * once, when the eagerly created singleton is loaded.
 */
package com.jalbevio.roulette.notifications;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.events.EventManager;
import com.jalbevio.commons.notifications.NotificationManager;
import com.jalbevio.commons.notifications.NotificationRegistrationListener;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.localization.L;
import com.jalbevio.roulette.status.Settings;

import java.util.Collections;

public final class PushNotificationManager {

	private static final PushNotificationManager instance = new PushNotificationManager();

	private PushNotificationManager() {
		// The handler resolves the received id with findById and ignores ids that match no
		// constant.
		NotificationManager.getInstance().setNotificationHandler((pushId) -> {
			PushNotification action = PushNotification.findById(pushId);
			if (action != null) {
				switch (action) {
				case BONUS:
				default:
					boolean notify = false;
					if (notify) {
						EventManager.getInstance().registerStartAction(null);
					}
				}
			}
		});
	}

	public static PushNotificationManager getInstance() {
		return instance;
	}

	// NOTIFICATIONS
	public void scheduleNotification(PushNotification notification, float delay) {
		// While the Settings flag is off the call does nothing and raises no error.
		if (areNotificationsOn()) {
			String message = notification.getMessage();
			// With a title, the text becomes the title, a newline and then the message. The
			// platform notification's own title slot gets the app name from CommonsConfig.
			if (notification.getTitle() != null) {
				message = String.format("%s\n%s",
						notification.getTitle(),
						notification.getMessage());
			}
			NotificationManager.getInstance()
					.scheduleNotification(notification.id,
							CommonsConfig.getInstance().getAppName(),
							message,
							delay);
		}
	}

	public void cancelNotification(PushNotification notification) {
		NotificationManager.getInstance().cancelNotification(notification.id);
	}

	public void askForNotifications() {
		// The prompt appears only while notifications are off. The asked flag is recorded before
		// the dialog shows, whatever the user then answers.
		if (!areNotificationsOn()) {
			Settings.getInstance()
					.setAskedForNotifications();
			DialogManager.getInstance().showConfirm(
					L.loc("notification.enable.title"),
					L.loc("notification.enable.message"),
					L.loc("dialog.no"),
					L.loc("dialog.yes"),
					null,
					(dialog) -> {
						// This callback asks to turn notifications on. The stored flag flips only
						// later, inside the registration success callback.
						setNotificationsOn(true);
						DialogManager.getInstance().hideDialog();
					});
		}
	}

	public void setNotificationsOn(boolean on) {
		// Each branch acts only when the request differs from the stored flag, so asking for the
		// current state issues no register or unregister call.
		if (on && !Settings.getInstance().areNotificationsOn()) {
			NotificationManager.getInstance().registerDevice(Collections.singletonList("default"),
					new NotificationRegistrationListener() {
						@Override
						public void onSuccess() {
							// Only success writes the flag; error and cancel leave it off, so
							// asking again later retries registration.
							Settings.getInstance().setNotificationsOn(true);
						}

						@Override
						public void onError() {
						}

						@Override
						public void onCancel() {
						}
					});
		} else if (!on && Settings.getInstance().areNotificationsOn()) {
			NotificationManager.getInstance().unregisterDevice(new NotificationRegistrationListener() {
				@Override
				public void onSuccess() {
					Settings.getInstance().setNotificationsOn(false);
					// Unregistering also cancels every pending scheduled notification, not just
					// those of one id.
					NotificationManager.getInstance().cancelAllNotifications();
				}

				@Override
				public void onError() {
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	public boolean areNotificationsOn() {
		return Settings.getInstance().areNotificationsOn();
	}

}
