// Stand-in for the Facebook SDK's Profile: the profile of the signed-in local user; setting the
// current profile tells the ProfileTrackers.
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Profile {
	private static Profile current;
	static final List<ProfileTracker> trackers = new ArrayList<>();

	private final String id;
	private final String name;

	Profile(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public static Profile getCurrentProfile() {
		return current;
	}

	/**
	 * Calls trackers directly, even for an unchanged profile; the SDK broadcasts only on a change.
	 */
	public static void setCurrentProfile(Profile profile) {
		Profile old = current;
		current = profile;
		for (ProfileTracker tracker : new ArrayList<>(trackers)) {
			tracker.onCurrentProfileChanged(old, profile);
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Uri getLinkUri() {
		return Uri.parse("https://www.facebook.com/" + id);
	}

	public Uri getProfilePictureUri(int width, int height) {
		return Uri.parse("https://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height);
	}
}
