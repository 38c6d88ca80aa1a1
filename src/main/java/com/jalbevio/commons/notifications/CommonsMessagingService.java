package com.jalbevio.commons.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public final class CommonsMessagingService extends FirebaseMessagingService {
	
	@Override
    public void onMessageReceived(RemoteMessage message) {		
    	// Prefers the "id" data entry and falls back to message.b(). A null result is ignored by
    	// NotificationManager.
    	String id = (message.a() != null ? message.a().get("id") : null);
		if (id == null)
			id = message.b();
    	NotificationManager.getInstance().receivedNotification(id);
    }

}
