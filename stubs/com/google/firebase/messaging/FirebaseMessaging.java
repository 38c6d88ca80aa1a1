// Stand-in for Firebase Messaging's FirebaseMessaging: keeps the topics this device is subscribed
// to; no push server is contacted.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseMessaging {
	private static final FirebaseMessaging instance = new FirebaseMessaging();

	private final Set<String> topics = new TreeSet<>();

	public static FirebaseMessaging getInstance() {
		return instance;
	}

	public synchronized void subscribeToTopic(String topic) {
		topics.add(topic);
	}

	public synchronized void unsubscribeFromTopic(String topic) {
		topics.remove(topic);
	}

	/** The topics a push server would deliver to this device. */
	public synchronized Set<String> getSubscribedTopics() {
		return Collections.unmodifiableSet(new TreeSet<>(topics));
	}
}
