/*
 * Schedules local notifications as AlarmManager alarms that fire a broadcast, and subscribes or
 * unsubscribes the device to Firebase messaging topics. setActivity, run by the constructor, sets
 * the alarm manager and the preferences store that every scheduling and cancelling call uses.
 * scheduleNotification records each id in that store and sets an alarm. cancelNotification
 * rebuilds a matching PendingIntent from the id alone, and cancelAllNotifications walks the stored
 * ids. registerDevice keeps the topic list so unregisterDevice can leave the same topics.
 */
package com.jalbevio.commons.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.jalbevio.commons.CommonsConfig;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;
import java.util.List;

import org.robovm.pods.android.ActivityConfigurable;
import org.robovm.pods.android.AndroidConfig;

class AndroidNotificationService implements NotificationService, ActivityConfigurable {

	private AlarmManager alarmManager;
	/**
	 * Topics from the last registerDevice call; null until then, in which case unregisterDevice
	 * unsubscribes from nothing.
	 */
	private List<String> channels;
	private Activity activity;
	/**
	 * Holds the id of each scheduled alarm, so that cancelAllNotifications can cancel each one.
	 */
	private SharedPreferences scheduledIds;
	
	public AndroidNotificationService() {
		setActivity(AndroidConfig.getLaunchActivity());
	}
	
	/**
	 * onSuccess is called as soon as the subscribe requests are issued; their outcome is not
	 * awaited or checked.
	 */
	@Override
	public void registerDevice(List<String> channels, NotificationRegistrationListener listener) {
		this.channels = channels;
		for (String channel : channels)
			FirebaseMessaging.getInstance().subscribeToTopic(channel);
		if (listener != null)
			listener.onSuccess();
	}

	@Override
	public void unregisterDevice(NotificationRegistrationListener listener) {
		if (channels != null) {
			for (String channel : channels)
				FirebaseMessaging.getInstance().unsubscribeFromTopic(channel);
		}
		if (listener != null)
			listener.onSuccess();
	}

	/**
	 * delay is in seconds, and the alarm time is the current wall-clock time plus delay.
	 */
	@Override
	public void scheduleNotification(String notificationId, String title, String message, float delay) {
		Intent intent = new Intent(CommonsConfig.getInstance().getPackageName() + ".action.DISPLAY_NOTIFICATION");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
        // These three extras are what CommonsAlarm.onReceive reads back when the alarm fires.
        intent.putExtra("id", notificationId);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        // Extras do not count in PendingIntent matching, so the action, category and the request
        // code, the hash of the id, identify this alarm. FLAG_UPDATE_CURRENT puts the newest extras
        // on it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notificationId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The id is recorded as a key so cancelAllNotifications can find it later. Scheduling the
        // same id again keeps one key and, through the matching PendingIntent, replaces the
        // earlier alarm.
        scheduledIds.edit().putBoolean(notificationId, true).apply();
        
        Calendar c = Calendar.getInstance();
        // Seconds become milliseconds, so 2.5 becomes 2500.
        c.add(Calendar.MILLISECOND, (int) (delay * 1000));
        // API 21 and up registers an alarm clock, API 19 and 20 use setExact, and older versions
        // fall back to set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(c.getTimeInMillis(), pendingIntent), pendingIntent);
 		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        	alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
        else
        	alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
	}

	/**
	 * Builds an intent with the same action, category and request code as scheduleNotification, so
	 * the PendingIntent matches the scheduled one and cancel removes that alarm.
	 */
	@Override
	public void cancelNotification(String notificationId) {
		Intent intent = new Intent(CommonsConfig.getInstance().getPackageName() + ".action.DISPLAY_NOTIFICATION");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("id", notificationId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notificationId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        scheduledIds.edit().remove(notificationId).apply();
	}

	@Override
	public void cancelAllNotifications() {
		for (String notificationId : scheduledIds.getAll().keySet())
			cancelNotification(notificationId);
		Intent intent = new Intent(CommonsConfig.getInstance().getPackageName() + ".action.DISPLAY_NOTIFICATION");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
        // This intent has no id extra and request code 100, so it matches an alarm set with the one
        // request code that all ids once shared. FLAG_CANCEL_CURRENT also voids that PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
	}

	/**
	 * Replaces the activity and rebinds the alarm manager and the per-package notifications
	 * preferences to it; activity must not be null.
	 */
	@Override
	public void setActivity(Activity activity) {
        this.activity = activity;
        alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        scheduledIds = activity.getSharedPreferences(CommonsConfig.getInstance().getPackageName() + ".notifications", Context.MODE_PRIVATE);
    }

}
