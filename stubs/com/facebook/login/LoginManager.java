// Stand-in for the Facebook SDK's LoginManager: the login "dialog" signs in the local user,
// granting what is asked, and answers the registered callback on the main thread afterwards, as
// the SDK's activity result would; no host is contacted.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphResponse;
import com.facebook.LocalGraph;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class LoginManager {
	private static final LoginManager instance = new LoginManager();

	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(permissions);
	}

	/** Logs in again with the permissions granted so far. */
	public void resolveError(Activity activity, GraphResponse response) {
		AccessToken token = AccessToken.getCurrentAccessToken();
		logIn(token != null ? token.getPermissions() : Collections.<String>emptySet());
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}

	private void logIn(Collection<String> permissions) {
		new Handler(Looper.getMainLooper()).post(() -> {
			LocalGraph.signIn(permissions);
			if (callback != null) {
				// the local user grants everything asked
				callback.onSuccess(new LoginResult(new HashSet<String>()));
			}
		});
	}
}
