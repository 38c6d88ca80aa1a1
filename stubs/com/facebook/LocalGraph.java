// Part of the Facebook SDK stand-in (no such class in the SDK): the Graph data of the local user
// that the stand-in signs in, kept in memory for the life of the process. GraphRequest answers from
// it and the share dialog posts to its feed.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class LocalGraph {
	/** The local user's node: id, name and any other fields "me" can return. */
	public static final JSONObject user = new JSONObject();
	/** Friend nodes: id, name, installed. */
	public static final List<JSONObject> friends = new ArrayList<>();
	/** Posts made through the share dialog. */
	public static final List<JSONObject> feed = new ArrayList<>();
	private static String token;

	static {
		try {
			user.put("id", String.valueOf(100000000000000L + new Random().nextInt(Integer.MAX_VALUE)));
			user.put("name", "Local User");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private LocalGraph() {
	}

	/**
	 * Signs the local user in, granting the asked permissions on top of those already granted, and
	 * makes the user current; the token stays the same for the process.
	 */
	public static void signIn(Collection<String> permissions) {
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		Set<String> granted = new HashSet<>(permissions);
		if (AccessToken.getCurrentAccessToken() != null) {
			granted.addAll(AccessToken.getCurrentAccessToken().getPermissions());
		}
		AccessToken.setCurrentAccessToken(new AccessToken(token, user.optString("id"),
				new Date(System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000), granted));
		Profile.setCurrentProfile(new Profile(user.optString("id"), user.optString("name", null)));
	}
}
