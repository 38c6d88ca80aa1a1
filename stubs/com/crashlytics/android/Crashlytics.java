// Stand-in for Crashlytics' kit: keeps the log lines in memory (the crash-report host is not contacted).
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
	private static final List<String> lines = new ArrayList<>();

	public static synchronized void log(String message) {
		lines.add(message);
	}

	public static synchronized List<String> getLog() {
		return new ArrayList<>(lines);
	}
}
