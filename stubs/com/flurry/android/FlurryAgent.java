// Stand-in for Flurry's FlurryAgent: keeps session state, user id and logged events locally; no
// Flurry host is contacted.
package com.flurry.android;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	private static String apiKey;
	private static FlurryAgentListener listener;
	private static boolean sessionActive;
	private static String userId;
	private static final List<Pair<String, Map<String, String>>> events = new ArrayList<>();

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context) {
		if (apiKey == null || sessionActive) {
			return;
		}
		sessionActive = true;
		if (listener != null) {
			listener.onSessionStarted();
		}
	}

	public static synchronized void onEndSession(Context context) {
		sessionActive = false;
	}

	public static synchronized void setUserId(String id) {
		userId = id;
	}

	public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
		events.add(Pair.create(eventId, new HashMap<>(parameters)));
	}

	/** The events logged so far, oldest first: name and parameters. */
	public static synchronized List<Pair<String, Map<String, String>>> getLoggedEvents() {
		return new ArrayList<>(events);
	}

	public static class Builder {
		private boolean logEnabled;
		private FlurryAgentListener listener;

		public Builder withLogEnabled(boolean logEnabled) {
			this.logEnabled = logEnabled;
			return this;
		}

		public Builder withListener(FlurryAgentListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Only stores the key and listener; logEnabled and the context are ignored, whereas the
		 * SDK's build starts Flurry and, with logging on, writes to logcat.
		 */
		public void build(Context context, String apiKey) {
			synchronized (FlurryAgent.class) {
				FlurryAgent.apiKey = apiKey;
				FlurryAgent.listener = listener;
			}
		}
	}
}
