// Stand-in for Firebase's FirebaseInstanceId: a registration token made on this device.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
	private static FirebaseInstanceId instance = new FirebaseInstanceId();

	private final String token = UUID.randomUUID().toString();

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	/** A new token, as the SDK makes at the start of an app that holds none. */
	public static void newToken() {
		instance = new FirebaseInstanceId();
	}

	public String getToken() {
		return token;
	}
}
