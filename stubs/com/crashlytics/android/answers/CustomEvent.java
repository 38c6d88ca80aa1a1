// Stand-in for Crashlytics Answers' CustomEvent: an event under the app's own name.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
	private final String eventName;

	public CustomEvent(String eventName) {
		this.eventName = eventName;
	}

	public String getCustomType() {
		return eventName;
	}
}
