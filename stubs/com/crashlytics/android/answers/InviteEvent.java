// Stand-in for Crashlytics Answers' InviteEvent.
package com.crashlytics.android.answers;

public class InviteEvent extends AnswersEvent<InviteEvent> {
	public InviteEvent putMethod(String value) {
		return put("method", value);
	}
}
