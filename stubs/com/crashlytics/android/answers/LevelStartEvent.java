// Stand-in for Crashlytics Answers' LevelStartEvent.
package com.crashlytics.android.answers;

public class LevelStartEvent extends AnswersEvent<LevelStartEvent> {
	public LevelStartEvent putLevelName(String value) {
		return put("levelName", value);
	}
}
