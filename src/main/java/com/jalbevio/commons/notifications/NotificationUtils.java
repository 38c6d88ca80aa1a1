/*
 * Shows in-app AppNotification banners. Each shorter overload fills in a default, first a null
 * runnable and then a duration of 3, and the last overload hands the show call to
 * ThreadUtils.postRunnable instead of calling it directly.
 */
package com.jalbevio.commons.notifications;

import com.jalbevio.commons.localization.CL;
import com.jalbevio.commons.scene.dialogs.AppNotification;
import com.jalbevio.commons.util.ThreadUtils;

public class NotificationUtils {

	public static void showCreditsNotification(int count) {
		// A count of 1 picks the single-item text; any other count, such as 5, picks the plural
		// text with the count filled in.
		String text = count == 1 ? CL.loc(CL.NOTIFICATION_SHOP_INCENTIVE_EARN_SINGLE) : CL.loc(CL.NOTIFICATION_SHOP_INCENTIVE_EARN_MULTIPLE, count);
		NotificationUtils.showNotification(AppNotification.NotificationType.Credits, text);
	}

	public static void showNotification(final AppNotification.NotificationType type, final String description) {
		showNotification(type, description, null);
	}

	public static void showNotification(final AppNotification.NotificationType type, final String description, final Runnable runnable) {
		// Default duration passed to show is 3.
		showNotification(type, description, runnable, 3f);
	}

	public static void showNotification(final AppNotification.NotificationType type, final String description, final Runnable runnable, final float duration) {
		ThreadUtils.postRunnable(() -> AppNotification.getInstance().show(type, description, runnable, duration));
	}

}
