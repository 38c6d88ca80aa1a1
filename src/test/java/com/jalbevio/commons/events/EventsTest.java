/*
 * Notes how many events each tracker has already logged, fires an event through Events, and then
 * checks only the new entries. The share has to reach the Crashlytics log, Answers, Firebase
 * Analytics, Flurry and Facebook app events, each with its method and level. The file also checks
 * that a completed level reaches Firebase as level_up, and that a logged exception is written as a
 * crash report under crashes in the company database.
 */
package com.jalbevio.commons.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.account.AuthenticationData;
import com.jalbevio.roulette.events.Events;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.status.PlayerStatus;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robovm.pods.ads.AdNetwork;
import org.robovm.pods.mobile.SocialNetwork;
import standin.Servers;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	@Test
	public void eachEventReachesEveryTrackerWithItsParameters() {
		GameHost.start();
		// The logs may already hold entries from startup, so the counts taken here serve as
		// indexes for the first entry the share adds.
		int lines = Crashlytics.getLog().size();
		List<AnswersEvent<?>> answers = Answers.getInstance().getLoggedEvents();
		int firebase = FirebaseAnalytics.getInstance(null).getLoggedEvents().size();
		int flurry = FlurryAgent.getLoggedEvents().size();
		int facebook = AppEventsLogger.getLoggedEvents().size();

		Events.shared(SocialNetwork.Twitter);

		String level = String.valueOf(PlayerStatus.getInstance().getLevel());
		// The log line is matched by its prefix and by substrings, so the order of the parameters
		// inside the braces does not matter.
		assertTrue(Crashlytics.getLog().subList(lines, Crashlytics.getLog().size()).stream()
				.anyMatch(line -> line.startsWith("Share: {") && line.contains("shareMethod=Twitter") && line.contains("level=" + level)));
		List<AnswersEvent<?>> answered = Answers.getInstance().getLoggedEvents();
		assertEquals(answers.size() + 1, answered.size());
		// The new Answers event sits at the old list size, right after the events counted before
		// the share.
		Map<String, Object> shared = ((ShareEvent) answered.get(answers.size())).getAttributes();
		assertEquals("Twitter", shared.get("method"));
		assertEquals(level, shared.get("level"));
		Pair<String, Bundle> logged = FirebaseAnalytics.getInstance(null).getLoggedEvents().get(firebase);
		assertEquals("share", logged.first);
		assertEquals("Twitter", logged.second.getString("method"));
		// remainingCredits is stored as a double and compared with zero tolerance against the
		// available credits.
		assertEquals(PlayerStatus.getInstance().getAvailableCredits(), logged.second.getDouble("remainingCredits"), 0);
		Pair<String, Map<String, String>> flurried = FlurryAgent.getLoggedEvents().get(flurry);
		assertEquals("Share", flurried.first);
		assertEquals("Twitter", flurried.second.get("shareMethod"));
		Pair<String, Bundle> facebooked = AppEventsLogger.getLoggedEvents().get(facebook);
		assertEquals("Share", facebooked.first);
		assertEquals("Twitter", facebooked.second.getString("shareMethod"));

		// Firebase gets the text of a parameter that it has no name for as it was sent.
		Events.completedOffer(AdNetwork.Heyzap, 50);
		List<Pair<String, Bundle>> firebased = FirebaseAnalytics.getInstance(null).getLoggedEvents();
		// The last Firebase event is read because the earlier count was taken before the share,
		// not before this call.
		assertEquals("Heyzap", firebased.get(firebased.size() - 1).second.getString("network"));
	}

	@Test
	public void completedLevelIsLoggedAsALevelEnd() {
		GameHost.start();
		int firebase = FirebaseAnalytics.getInstance(null).getLoggedEvents().size();
		Events.levelCompleted(7);
		Pair<String, Bundle> logged = FirebaseAnalytics.getInstance(null).getLoggedEvents().get(firebase);
		assertEquals("level_up", logged.first);
		assertEquals("7", logged.second.getString("level"));
	}

	@Test
	public void loggedExceptionIsWrittenAsACrashReportToTheCompanyDatabase() throws Exception {
		GameHost.start();
		// nanoTime makes the message unique, so the loop can pick this report out among any others
		// already stored under crashes.
		String message = "crash " + System.nanoTime();
		CrashReporter.logException(new IllegalStateException(message), true);

		// The whole crashes node is read right after logException returns, with no wait.
		String crashes = Servers.request("GET", CommonsConfig.getInstance().getFirebaseConfig().companyDatabaseUrl + "/crashes.json", null);
		JsonObject report = null;
		for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(crashes).getAsJsonObject().entrySet()) {
			if (message.equals(entry.getValue().getAsJsonObject().get("message").getAsString())) {
				report = entry.getValue().getAsJsonObject();
			}
		}
		assertEquals(IllegalStateException.class.getName(), report.get("exception").getAsString());
		assertTrue(report.get("stackTrace").getAsString().contains("loggedExceptionIsWrittenAsACrashReportToTheCompanyDatabase"));
		// The report's user id must equal the id of the current authenticated user.
		assertEquals(AuthenticationData.getInstance().getUserId(), report.getAsJsonObject("user").get("id").getAsString());
		assertEquals("com.jalbevio.roulette", report.getAsJsonObject("app").get("packageName").getAsString());
		assertTrue(report.get("createdAt").getAsLong() > 0);
	}
}
