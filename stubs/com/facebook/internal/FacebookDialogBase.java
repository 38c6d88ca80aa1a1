// Stand-in for the Facebook SDK's FacebookDialogBase: base of the share and game request dialogs.
// The stand-in's dialogs answer their callback directly when shown.
package com.facebook.internal;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
	protected final Activity activity;
	private int requestCode;
	private FacebookCallback<RESULT> callback;

	protected FacebookDialogBase(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	protected void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
		this.callback = callback;
	}

	public boolean canShow(CONTENT content) {
		return true;
	}

	/** The signed-in user completes the dialog: see {@link #complete}. */
	public void show(CONTENT content) {
		if (callback == null) {
			return;
		}
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token == null) {
			callback.onError(new FacebookException("No user logged in"));
			return;
		}
		RESULT result = complete(token, content);
		if (result != null) {
			callback.onSuccess(result);
		} else {
			callback.onCancel();
		}
	}

	/** @return the dialog's result, or null when the user has nothing to send */
	protected abstract RESULT complete(AccessToken token, CONTENT content);
}
