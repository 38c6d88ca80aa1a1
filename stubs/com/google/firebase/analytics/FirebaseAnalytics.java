// Stand-in for Firebase Analytics' FirebaseAnalytics: keeps the logged events in memory in place
// of sending them to Firebase.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
	private static final FirebaseAnalytics instance = new FirebaseAnalytics();

	private final List<Pair<String, Bundle>> events = new ArrayList<>();

	public static FirebaseAnalytics getInstance(Context context) {
		return instance;
	}

	public synchronized void logEvent(String name, Bundle params) {
		events.add(Pair.create(name, new Bundle(params)));
	}

	/** The events logged so far, oldest first: name and parameters. */
	public synchronized List<Pair<String, Bundle>> getLoggedEvents() {
		return new ArrayList<>(events);
	}
}
