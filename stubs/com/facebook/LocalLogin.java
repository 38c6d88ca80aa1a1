// Part of the Facebook SDK stand-in (no such class in the SDK): signs the local user in and out.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class LocalLogin {
	private LocalLogin() {
	}

	/** Grants the asked permissions on top of those already granted and makes the user current. */
	public static AccessToken logIn(Collection<String> permissions) {
		Set<String> granted = new HashSet<>(permissions);
		AccessToken old = AccessToken.getCurrentAccessToken();
		if (old != null) {
			granted.addAll(old.getPermissions());
		}
		AccessToken token = LocalGraph.signIn(granted);
		AccessToken.setCurrentAccessToken(token);
		Profile.setCurrentProfile(new Profile(token.getUserId(), LocalGraph.user.optString("name", null)));
		return token;
	}

	public static void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}
}
