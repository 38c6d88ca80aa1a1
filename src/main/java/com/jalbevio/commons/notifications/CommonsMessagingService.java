package com.jalbevio.commons.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public final class CommonsMessagingService extends FirebaseMessagingService {
	
	@Override
    public void onMessageReceived(RemoteMessage message) {		
    	// Prefers the "id" data entry and falls back to message.getMessageId(). A null result is ignored by
    	// NotificationManager.
    	String id = (message.getData() != null ? message.getData().get("id") : null);
		if (id == null)
			id = message.getMessageId();
    	NotificationManager.getInstance().receivedNotification(id);
    }

}
