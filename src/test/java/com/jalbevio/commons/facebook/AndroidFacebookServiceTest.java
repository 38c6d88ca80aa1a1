/*
 * Drives the Facebook manager against LocalGraph, whose user and friend lists the tests edit, and
 * collects listener outcomes in results. It covers a request sent while logged out, which logs in
 * and is sent again, and a game request whose AppNonUsers filter reaches only the friend without
 * the app. It also covers friend counts, a response holding an array of mixed values, and a token
 * expiry that must be stored in UTC under a default time zone other than UTC.
 */
package com.jalbevio.commons.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.JsonValue;
import com.facebook.AccessToken;
import com.facebook.LocalGraph;
import com.jalbevio.commons.facebook.friends.FacebookFriendsManager;
import com.jalbevio.roulette.host.GameHost;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidFacebookServiceTest {
	/**
	 * Each listener call appends one entry, so the waits look for a first entry and the assertions
	 * compare the whole list.
	 */
	private final List<Object> results = new ArrayList<>();

	@Test
	public void requestWithoutLoginRecoversByLoggingInAndIsSentAgain() {
		GameHost host = GameHost.start();
		FacebookManager.getInstance().logout();
		FacebookManager.getInstance().request(new FacebookRequest.Builder().path("me").listener(listener(response -> response.getString("id"))).build());

		assertTrue(host.runUntil(() -> !results.isEmpty(), 30));
		// A single entry holding the graph user's id shows the request was answered once after the
		// login, with no error recorded before it.
		assertEquals(List.of(LocalGraph.user.optString("id")), results);
		assertTrue(FacebookManager.getInstance().isLoggedIn());
	}

	@Test
	public void gameRequestGoesToTheFilteredFriendsAndReportsRequestAndRecipients() throws Exception {
		GameHost host = GameHost.start();
		FacebookManager.getInstance().login();
		assertTrue(host.runUntil(() -> FacebookManager.getInstance().isLoggedIn(), 30));
		LocalGraph.friends.clear();
		LocalGraph.friends.add(new JSONObject().put("id", "301").put("installed", true));
		LocalGraph.friends.add(new JSONObject().put("id", "302").put("installed", false));
		FacebookManager.getInstance().requestGameDialog(new FacebookGameRequest.Builder()
				.filter(FacebookGameRequest.Filter.AppNonUsers).message("Join me").listener(new FacebookGameRequestListener() {
					@Override
					public void onSuccess(JsonValue data) {
						// A response with a request id adds the first recipient, and one without
						// adds null. So 302, the only friend not marked installed, proves the
						// filter worked.
						results.add(data.getString("request") != null ? data.get("to").asStringArray()[0] : null);
					}

					@Override
					public void onCancel() {
						results.add("cancel");
					}

					@Override
					public void onError() {
						results.add("error");
					}
				}).build());

		assertTrue(host.runUntil(() -> !results.isEmpty(), 30));
		assertEquals(List.of("302"), results);
	}

	@Test
	public void friendsAreCountedAllAndThoseWhoPlay() throws Exception {
		GameHost host = loggedIn();
		LocalGraph.friends.clear();
		for (String id : new String[]{"401", "402", "403"}) {
			LocalGraph.friends.add(new JSONObject().put("id", id).put("installed", id.equals("401")));
		}
		FacebookFriendsManager friends = FacebookManager.getInstance().getFriendsManager();
		// Resetting lastRequest to 0 makes the last fetch look old, so requestFriends goes to the
		// graph instead of reusing the friends it already holds.
		GameHost.setField(friends, "lastRequest", 0L); // fetched again at once
		friends.requestFriends(FacebookGameRequest.Filter.None, null);

		// Of the three friends only 401 is marked installed, so the counts are 3 in total and 1
		// playing.
		assertTrue(host.runUntil(() -> friends.getFilteredFriends(null).size() == 3, 30));
		assertEquals(3, friends.getTotalFriends());
		assertEquals(1, friends.getPlayingFriends());
	}

	@Test
	public void arrayOfValuesInAResponseReachesTheListener() throws Exception {
		GameHost host = loggedIn();
		LocalGraph.user.put("languages", new JSONArray().put("en").put(7).put(new JSONArray().put("de")));
		FacebookManager.getInstance().request(new FacebookRequest.Builder().path("me").parameters(Map.of("fields", "languages"))
				.listener(listener(response -> {
					JsonValue languages = response.get("languages");
					// The array holds "en", 7 and a nested ["de"], so reading each item by index
					// and joining them gives "en7de".
					return languages.getString(0) + languages.getInt(1) + languages.get(2).getString(0);
				})).build());

		assertTrue(host.runUntil(() -> !results.isEmpty(), 30));
		// languages is removed before the assertion, so a failure does not leave it on the shared
		// user for later tests.
		LocalGraph.user.remove("languages");
		assertEquals(List.of("en7de"), results);
	}

	@Test
	public void tokenExpiryIsWrittenInUtcInAnyTimeZone() {
		TimeZone zone = TimeZone.getDefault();
		// Under GMT+05:00 local time is five hours off UTC, so an expiry written as local time but
		// read as UTC would parse to an instant five hours off.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
		try {
			GameHost.start();
			FacebookManager.getInstance().logout();
			// Logging out and clearing the stored profile makes loggedIn build a new profile,
			// whose expiry is then written under the shifted zone.
			FacebookSettings.getInstance().setUserProfile(null);
			loggedIn();
			String expires = GameHost.field(FacebookManager.getInstance().getUserProfile(), "accessTokenExpires");
			assertEquals(AccessToken.getCurrentAccessToken().getExpires().toInstant(), Instant.parse(expires));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** A request listener that adds what onSuccess makes of the response, or "error" or "cancel", to the results. */
	private FacebookRequestListener listener(Function<JsonValue, Object> onSuccess) {
		return new FacebookRequestListener() {
			@Override
			public void onSuccess(JsonValue response) {
				results.add(onSuccess.apply(response));
			}

			@Override
			public void onError() {
				results.add("error");
			}

			@Override
			public void onCancel() {
				results.add("cancel");
			}
		};
	}

	private static GameHost loggedIn() {
		GameHost host = GameHost.start();
		FacebookManager.getInstance().login();
		assertTrue(host.runUntil(() -> FacebookManager.getInstance().isLoggedIn() && FacebookManager.getInstance().getUserProfile() != null, 30));
		return host;
	}
}
