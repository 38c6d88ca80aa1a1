package com.jalbevio.commons;

import android.app.Application;

import b.a.a.a.c_2;

import com.c.a.a_2;
import com.facebook.a.g;
import com.facebook.m;
import com.flurry.android.FlurryAgent;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import org.robovm.pods.android.AndroidConfig;

/**
 * Android Application object
 */
public class AndroidCommonsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		AndroidConfig.setApplicationContext(this);

		// initialize facebook sdk
		m.a(getApplicationContext());
		g.a(this);

		CommonsConfig.TwitterConfig twitterConfig = CommonsConfig.getInstance().getTwitterConfig();
		if (twitterConfig != null) {
			TwitterAuthConfig authConfig = new TwitterAuthConfig(twitterConfig.android.key, twitterConfig.android.secret);
			c_2.a(this, new a_2(), new Twitter(authConfig));
		}

		CommonsConfig.FlurryConfig flurryConfig = CommonsConfig.getInstance().getFlurryConfig();
		if (flurryConfig != null) {
			new FlurryAgent.Builder().withLogEnabled(false).withListener(() -> {
			}).build(this, flurryConfig.android.key);
		}
	}
}
