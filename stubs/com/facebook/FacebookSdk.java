// Stand-in for the Facebook SDK's FacebookSdk: remembers the application context; no Facebook host is contacted.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	static Context applicationContext;

	private FacebookSdk() {
	}

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}
}
