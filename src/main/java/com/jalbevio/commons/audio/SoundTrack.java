package com.jalbevio.commons.audio;

import com.jalbevio.commons.graphics.Assets;
import com.badlogic.gdx.audio.Sound;

public final class SoundTrack {

	/**
	 * Stands for a sound that is not loaded: every call does nothing.
	 */
	static final SoundTrack EMPTY = new SoundTrack();

	private final Sound data;

	private SoundTrack() {
		data = null;
	}

	SoundTrack(String identifier) {
		data = Assets.getInstance().get(identifier, Sound.class);
	}

	static boolean isLoaded(String identifier) {
		return Assets.getInstance().isLoaded(identifier);
	}

	/**
	 * Plays nothing while sound is off or the app is interrupted.
	 */
	public void play(float volume) {
		if (data != null && AudioManager.getInstance().isSoundOn() && !AudioManager.getInstance().isInterrupted()) {
			data.play(volume);
		}
	}

	public void stop() {
		if (data != null) {
			data.stop();
		}
	}

	/**
	 * Sounds are fire and forget, so there is nothing to advance per frame.
	 */
	void update(float delta) {
	}
}
