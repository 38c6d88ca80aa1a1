package com.jalbevio.commons.notifications;

import com.badlogic.gdx.g;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class CommonsInstanceIdService extends FirebaseInstanceIdService {
	
	@Override
	public void onTokenRefresh() {
		// The token is stored only once g.app is set; refreshes before that are dropped.
		if (g.app != null) {
			String token = FirebaseInstanceId.a().d();
			NotificationManager.getInstance().setRegistrationToken(token);
		}
	}

}
