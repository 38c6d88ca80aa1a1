package com.jalbevio.commons.notifications;

import com.badlogic.gdx.Gdx;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class CommonsInstanceIdService extends FirebaseInstanceIdService {
	
	@Override
	public void onTokenRefresh() {
		// The token is stored only once Gdx.app is set; refreshes before that are dropped.
		if (Gdx.app != null) {
			String token = FirebaseInstanceId.getInstance().getToken();
			NotificationManager.getInstance().setRegistrationToken(token);
		}
	}

}
