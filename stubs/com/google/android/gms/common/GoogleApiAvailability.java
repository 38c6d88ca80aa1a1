// Stand-in for Google Play services' GoogleApiAvailability: the services count as present, nothing is installed.
package com.google.android.gms.common;

import android.app.Activity;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	public void makeGooglePlayServicesAvailable(Activity activity) {
	}
}
