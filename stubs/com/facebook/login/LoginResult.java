// Stand-in for the Facebook SDK's LoginResult.
package com.facebook.login;

import java.util.Set;

public class LoginResult {
	private final Set<String> recentlyDeniedPermissions;

	/**
	 * Holds only denied permissions; the SDK's LoginResult also carries the access token.
	 */
	public LoginResult(Set<String> recentlyDeniedPermissions) {
		this.recentlyDeniedPermissions = recentlyDeniedPermissions;
	}

	public Set<String> getRecentlyDeniedPermissions() {
		return recentlyDeniedPermissions;
	}
}
