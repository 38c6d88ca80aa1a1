// Stand-in for Crashlytics Answers' AnswersEvent: an event's attributes, predefined and custom.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {
	private final Map<String, Object> attributes = new LinkedHashMap<>();

	public T putCustomAttribute(String key, String value) {
		return put(key, value);
	}

	public T putCustomAttribute(String key, Number value) {
		return put(key, value);
	}

	@SuppressWarnings("unchecked")
	T put(String key, Object value) {
		attributes.put(key, value);
		return (T) this;
	}

	/** The attributes as Answers would receive them. */
	public Map<String, Object> getAttributes() {
		return attributes;
	}
}
