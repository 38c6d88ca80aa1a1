// Stand-in for Crashlytics Answers' LevelEndEvent.
package com.crashlytics.android.answers;

public class LevelEndEvent extends AnswersEvent<LevelEndEvent> {
	public LevelEndEvent putLevelName(String value) {
		return put("levelName", value);
	}

	public LevelEndEvent putScore(Number value) {
		return put("score", value);
	}

	public LevelEndEvent putSuccess(boolean value) {
		// Answers stores the flag as text.
		return put("success", value);
	}
}
