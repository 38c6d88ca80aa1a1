/*
 * Sets up the process-wide application object. It registers itself with AndroidConfig, starts the
 * Facebook SDK and app-event logging, and then starts Crashlytics with Twitter login and Flurry
 * analytics, but only for the services whose settings CommonsConfig returns.
 */
package com.jalbevio.commons;

import android.app.Application;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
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

		// Registered before anything reads CommonsConfig, because CommonsConfig.getInstance on
		// Android gets its context from AndroidConfig by reflection to build its files object.
		AndroidConfig.setApplicationContext(this);

		// initialize facebook sdk
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);

		CommonsConfig.TwitterConfig twitterConfig = CommonsConfig.getInstance().getTwitterConfig();
		if (twitterConfig != null) {
			TwitterAuthConfig authConfig = new TwitterAuthConfig(twitterConfig.android.key, twitterConfig.android.secret);
			Fabric.with(this, new Crashlytics(), new Twitter(authConfig));
		}

		CommonsConfig.FlurryConfig flurryConfig = CommonsConfig.getInstance().getFlurryConfig();
		if (flurryConfig != null) {
			new FlurryAgent.Builder().withLogEnabled(false).withListener(() -> {
			}).build(this, flurryConfig.android.key);
		}
	}
}
