package com.jalbevio.commons.notifications;

/**
 * Listener for a push (un)registration.
 */
public interface NotificationRegistrationListener {

	void onSuccess();

	void onError();

	void onCancel();
}
