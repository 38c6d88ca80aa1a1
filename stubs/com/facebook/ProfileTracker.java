// Stand-in for the Facebook SDK's ProfileTracker: told each time the current profile changes.
package com.facebook;

public abstract class ProfileTracker {
	public ProfileTracker() {
		Profile.trackers.add(this);
	}

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

	public void stopTracking() {
		Profile.trackers.remove(this);
	}
}
