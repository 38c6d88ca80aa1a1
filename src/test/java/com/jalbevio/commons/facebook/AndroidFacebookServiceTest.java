package com.jalbevio.commons.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.JsonValue;
import com.facebook.LocalGraph;
import com.jalbevio.roulette.host.GameHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidFacebookServiceTest {
	private final List<Object> results = new ArrayList<>();

	@Test
	public void requestWithoutLoginRecoversByLoggingInAndIsSentAgain() {
		GameHost host = GameHost.start();
		FacebookManager.getInstance().logout();
		FacebookManager.getInstance().request(new FacebookRequest.Builder().path("me").listener(new FacebookRequestListener() {
			@Override
			public void onSuccess(JsonValue response) {
				results.add(response.getString("id"));
			}

			@Override
			public void onError() {
				results.add("error");
			}

			@Override
			public void onCancel() {
				results.add("cancel");
			}
		}).build());

		assertTrue(host.runUntil(() -> !results.isEmpty(), 30));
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
}
