/*
 * Exercises notifications end to end on Robolectric shadows: the settings row toggling the
 * "default" topic, a collected bonus scheduling a DISPLAY_NOTIFICATION alarm, fired alarms posting
 * notifications that open AndroidLauncher, per-id scheduling and cancelling, push messages
 * reaching the handler, and the startup token stored under the user's record. Scheduled reminders
 * are found by the alarm intent's action, and the notification's id is read from the "id" extra.
 */
package com.jalbevio.roulette.notifications;

import static com.jalbevio.roulette.host.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.account.AuthenticationData;
import com.jalbevio.commons.notifications.CommonsMessagingService;
import com.jalbevio.commons.notifications.NotificationHandler;
import com.jalbevio.commons.notifications.NotificationManager;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.AndroidLauncher;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.scene.dialogs.SettingsDialog;
import com.jalbevio.roulette.status.PlayerStatus;
import com.jalbevio.roulette.status.RewardBonus;
import com.jalbevio.roulette.status.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.Servers;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationManagerTest {
	private GameHost host;

	@Before
	public void start() {
		host = GameHost.start();
		// Every test starts with notifications off, so no earlier subscription or alarm state
		// decides the result.
		PushNotificationManager.getInstance().setNotificationsOn(false);
	}

	@Test
	public void notificationsRowRegistersForTheDefaultTopicAndUnregisters() throws Exception {
		DialogManager.getInstance().showDialog(SettingsDialog.class);
		host.frames(60);
		// The settings row, read by name through GameHost.field.
		Actor row = field(DialogManager.getInstance().getDialog(SettingsDialog.class), "notificationsRow");

		// The first tap turns notifications on and subscribes to exactly the "default" topic. The
		// second tap undoes both.
		host.tap(row);
		assertTrue(Settings.getInstance().areNotificationsOn());
		assertEquals(Collections.singleton("default"), FirebaseMessaging.getInstance().getSubscribedTopics());

		host.tap(row);
		assertFalse(Settings.getInstance().areNotificationsOn());
		assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().isEmpty());
		// Closes the settings dialog so it does not stay on the stage for the rest of the test.
		DialogManager.getInstance().hideDialog(SettingsDialog.class);
		host.frames(30);
	}

	@Test
	public void collectedBonusSchedulesTheReminderWhoseAlarmPostsANotificationThatOpensTheGame() throws Exception {
		PushNotificationManager.getInstance().setNotificationsOn(true);
		RewardBonus bonus = PlayerStatus.getInstance().getRewardStatus().getBonus();
		// A last collect at time 0 makes the bonus collectable now.
		GameHost.setField(bonus, "lastBonusCollect", 0L);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE));
		long now = System.currentTimeMillis();

		assertTrue(bonus.collectBonus());
		ShadowAlarmManager.ScheduledAlarm alarm = reminder(alarms);
		// The reminder must fire after the bonus's remaining wait, measured from before the
		// collect.
		assertTrue(alarm.getTriggerAtMs() > now + bonus.getRemainingBonusTime());
		assertEquals("bonus", shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"));

		alarms.fireAlarm(alarm);
		// Frames let the fired alarm's work run before the notification is looked up.
		host.frames(2);
		android.app.NotificationManager notifications = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Posted notifications are keyed by the hash code of their string id.
		Notification notification = shadowOf(notifications).getNotification("bonus".hashCode());
		assertEquals("Roulette", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The first intent saved on the content intent is the one that opens the game.
		Intent open = shadowOf(notification.contentIntent).getSavedIntents()[0];
		assertEquals(AndroidLauncher.class.getName(), open.getComponent().getClassName());
		assertEquals("bonus", open.getStringExtra("notification_id"));

		// Cancelling the bonus notification removes its alarm too.
		PushNotificationManager.getInstance().cancelNotification(PushNotification.BONUS);
		assertNull(reminder(alarms));
	}

	@Test
	public void notificationsWithTwoIdsKeepTheirOwnAlarmsAndOpenWithTheirOwnId() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE));
		// Two ids scheduled with the same delay must produce two separate alarms, not one
		// replacing the other.
		NotificationManager.getInstance().scheduleNotification("first", "Roulette", "one", 60);
		NotificationManager.getInstance().scheduleNotification("second", "Roulette", "two", 60);
		assertEquals(List.of("first", "second"), reminderIds(alarms));

		for (ShadowAlarmManager.ScheduledAlarm alarm : reminders(alarms)) {
			alarms.fireAlarm(alarm);
		}
		host.frames(2);
		android.app.NotificationManager notifications = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (String id : List.of("first", "second")) {
			Notification notification = shadowOf(notifications).getNotification(id.hashCode());
			// Each notification opens with its own id in "notification_id".
			assertEquals(id, shadowOf(notification.contentIntent).getSavedIntents()[0].getStringExtra("notification_id"));
		}

		// Scheduled again after firing; cancelling "first" must leave "second" untouched, and
		// cancelAllNotifications clears the rest.
		NotificationManager.getInstance().scheduleNotification("first", "Roulette", "one", 60);
		NotificationManager.getInstance().scheduleNotification("second", "Roulette", "two", 60);
		NotificationManager.getInstance().cancelNotification("first");
		assertEquals(List.of("second"), reminderIds(alarms));
		NotificationManager.getInstance().cancelAllNotifications();
		assertEquals(List.of(), reminderIds(alarms));
	}

	@Test
	public void pushMessageReachesTheNotificationHandlerWithItsId() throws Exception {
		// Saves the game's handler so the finally block can restore it for later tests.
		Object gameHandler = field(NotificationManager.getInstance(), "handler");
		List<String> received = new ArrayList<>();
		NotificationManager.getInstance().setNotificationHandler((NotificationHandler) received::add);
		try {
			// A message whose data carries an "id" hands that id on. A message with no data hands
			// on its message id, "m2".
			new CommonsMessagingService().onMessageReceived(new RemoteMessage("m1", Collections.singletonMap("id", "bonus")));
			new CommonsMessagingService().onMessageReceived(new RemoteMessage("m2", null));
		} finally {
			GameHost.setField(NotificationManager.getInstance(), "handler", gameHandler);
		}
		assertEquals(List.of("bonus", "m2"), received);
	}

	@Test
	public void theTokenMadeAtTheStartIsStoredWithTheAccount() throws Exception {
		String url = CommonsConfig.getInstance().getFirebaseConfig().databaseUrl + "/users/" + AuthenticationData.getInstance().getUserId() + "/notificationToken.json";
		// The token wrapped in quotes, matching the JSON string the database returns.
		String token = "\"" + FirebaseInstanceId.getInstance().getToken() + "\"";
		// The token is written asynchronously after start, so the test polls. An IOException
		// counts as not yet stored.
		assertTrue(host.runUntil(() -> {
			try {
				return token.equals(Servers.request("GET", url, null));
			} catch (IOException e) {
				return false;
			}
		}, 600));
	}

	private static List<ShadowAlarmManager.ScheduledAlarm> reminders(ShadowAlarmManager alarms) {
		List<ShadowAlarmManager.ScheduledAlarm> reminders = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Only alarms with a PendingIntent whose action is the notification action count as
			// reminders; other alarms the game sets are skipped.
			if (alarm.operation != null && "com.jalbevio.roulette.action.DISPLAY_NOTIFICATION".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				reminders.add(alarm);
			}
		}
		return reminders;
	}

	private static List<String> reminderIds(ShadowAlarmManager alarms) {
		List<String> ids = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : reminders(alarms)) {
			ids.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"));
		}
		// Sorted so the assertions do not depend on the order of scheduling.
		Collections.sort(ids);
		return ids;
	}

	/**
	 * Returns the first reminder found, or null when none is scheduled.
	 */
	private static ShadowAlarmManager.ScheduledAlarm reminder(ShadowAlarmManager alarms) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (alarm.operation != null && "com.jalbevio.roulette.action.DISPLAY_NOTIFICATION".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}
}
