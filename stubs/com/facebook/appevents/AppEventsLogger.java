// Stand-in for the Facebook SDK's AppEventsLogger: app activations are not sent anywhere; logged
// events are kept in memory in place of sending them to Facebook.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
	private static final List<Pair<String, Bundle>> events = new ArrayList<>();

	public static void activateApp(Application application) {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, Bundle parameters) {
		synchronized (events) {
			events.add(Pair.create(eventName, new Bundle(parameters)));
		}
	}

	/** The events logged so far by every logger, oldest first: name and parameters. */
	public static List<Pair<String, Bundle>> getLoggedEvents() {
		synchronized (events) {
			return new ArrayList<>(events);
		}
	}
}
