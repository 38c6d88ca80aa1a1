// Stand-in for the Facebook SDK's AccessToken: the token of the local user that the stand-in's
// LoginManager signs in; setting the current token tells the AccessTokenTrackers.
package com.facebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AccessToken {
	private static AccessToken current;
	static final List<AccessTokenTracker> trackers = new ArrayList<>();

	private final String token;
	private final String userId;
	private final Date expires;
	private final Set<String> permissions;

	AccessToken(String token, String userId, Date expires, Set<String> permissions) {
		this.token = token;
		this.userId = userId;
		this.expires = expires;
		this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		AccessToken old = current;
		current = token;
		// Calls trackers at once on this thread, even for an unchanged token; the SDK notifies
		// changes only, later, on the main thread.
		for (AccessTokenTracker tracker : new ArrayList<>(trackers)) {
			tracker.onCurrentAccessTokenChanged(old, token);
		}
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public Date getExpires() {
		return expires;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	@Override
	public String toString() {
		return "{AccessToken user:" + userId + " permissions:" + permissions + "}";
	}
}
