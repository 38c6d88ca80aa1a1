/*
 * Wraps a loaded music asset and keeps the logical playing flag separate from actual device
 * playback. This lets AudioManager hold and resume music for the sound switch and for
 * interruptions without losing track of which music should play. Delayed starts and volume fades
 * have no timers of their own; they advance in update, which AudioManager calls every frame. EMPTY
 * wraps a Music that does nothing, so a missing asset plays silently.
 */
package com.jalbevio.commons.audio;

import com.jalbevio.commons.graphics.Assets;
import com.badlogic.gdx.audio.Music;

public final class MusicTrack {

	private static final float DEFAULT_FADE_DURATION = 2.0F;

	/**
	 * Does nothing on every call and reports not playing, so code holding EMPTY needs no null
	 * checks.
	 */
	private static final Music EMPTY_DATA = new Music() {

		@Override
		public void stop() {
		}

		@Override
		public void setVolume(float volume) {
		}

		public void setPosition(float position) {
		}

		public void setPan(float pan, float volume) {
		}

		@Override
		public void setOnCompletionListener(Music.OnCompletionListener listener) {
		}

		@Override
		public void setLooping(boolean isLooping) {
		}

		@Override
		public void play() {
		}

		@Override
		public void pause() {
		}

		@Override
		public boolean isPlaying() {
			return false;
		}

		@Override
		public boolean isLooping() {
			return false;
		}

		@Override
		public float getVolume() {
			return 1;
		}

		public float getPosition() {
			return 0F;
		}

		@Override
		public void dispose() {
		}

	};
	protected static final MusicTrack EMPTY = new MusicTrack();

	private final Music data;
	private float volume = 1.0F;
	private boolean isPlaying;

	/**
	 * A negative value means no start is pending.
	 */
	private float playDelay = -1.0F;
	/**
	 * Positive only while a fade runs; play and the end of a fade reset it to zero.
	 */
	private float fadeDuration;
	private boolean fadeOut;
	private boolean fadeStop;

	private MusicTrack() {
		data = EMPTY_DATA;
	}

	protected MusicTrack(String identifier) {
		data = Assets.getInstance().get(identifier, Music.class);
		// Clears the logical flag when the track reaches its end, so that resumeFromInterruption
		// and setSoundOn do not restart it.
		data.setOnCompletionListener(new Music.OnCompletionListener() {
			@Override
			public void onCompletion(Music data) {
				isPlaying = false;
			}
		});
		setVolume(1.0F);
	}

	protected static boolean isLoaded(String identifier) {
		return Assets.getInstance().isLoaded(identifier);
	}

	public void playDelayed(float delay, float volume) {
		this.volume = volume;
		playDelay = delay;
	}

	public void playDelayed(float delay, boolean looping) {
		data.setLooping(looping);
		playDelay = delay;
	}

	public void playDelayed(float delay, float volume, boolean looping) {
		this.volume = volume;
		data.setVolume(volume);
		data.setLooping(looping);
		playDelay = delay;
	}

	public void play(float volume) {
		this.volume = volume;
		play();
	}

	public void play(boolean looping) {
		data.setLooping(looping);
		play();
	}

	public void play(float volume, boolean looping) {
		this.volume = volume;
		data.setLooping(looping);
		play();
	}

	/**
	 * On a track already flagged as playing, this only reapplies the volume and cancels any fade,
	 * without restarting playback. When sound is off or the manager is interrupted, only the flag
	 * is set, and playback starts later from setSoundOn or resumeFromInterruption.
	 */
	public void play() {
		boolean wasPlaying = isPlaying;
		isPlaying = true;
		fadeDuration = 0.0F;
		data.setVolume(volume);
		if (!wasPlaying && AudioManager.getInstance().isSoundOn() && !AudioManager.getInstance().isInterrupted()) {
			playOnly();
		}
	}

	protected void playOnly() {
		if (!data.isPlaying()) {
			try {
				data.play();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void pause() {
		isPlaying = false;
		pauseOnly();
	}

	protected void pauseOnly() {
		data.pause();
	}

	public void stop() {
		isPlaying = false;
		data.stop();
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setLooping(boolean looping) {
		data.setLooping(looping);
	}

	public boolean isLooping() {
		return data.isLooping();
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
		data.setVolume(volume);
	}

	public void fadeIn() {
		fadeIn(DEFAULT_FADE_DURATION);
	}

	/**
	 * The fade starts from the asset's current volume, not from zero, and rises until it reaches
	 * the stored volume.
	 */
	public void fadeIn(float duration) {
		if(!isPlaying()) {
			isPlaying = true;
			if (AudioManager.getInstance().isSoundOn() && !AudioManager.getInstance().isInterrupted()) {
				playOnly();
			}
		}
		fadeOut = false;
		fadeDuration = duration;
	}

	public void fadeOut() {
		fadeOut(DEFAULT_FADE_DURATION);
	}

	public void fadeOut(float duration) {
		fadeOut(duration, false);
	}

	public void fadeOut(boolean stop) {
		fadeOut(DEFAULT_FADE_DURATION, stop);
	}

	public void fadeOut(float duration, boolean stop) {
		fadeOut = true;
		fadeDuration = duration;
		fadeStop = stop;
	}

	protected void interrupt() {
		pauseOnly();
	}

	protected void resumeFromInterruption() {
		if (isPlaying) {
			playOnly();
		}
	}

	protected void update(float delta) {
		if (playDelay >= 0.0F) {
			playDelay -= delta;
			if (playDelay <= 0.0F) {
				playDelay = -1.0F;
				play();
			}
		}
		// Each frame moves the volume by delta divided by fadeDuration, so a full range of 1 takes
		// fadeDuration seconds whatever the target. With a duration of 2 s and a delta of 0.016,
		// each frame moves 0.008, so fading out from 0.5 takes about 1 s.
		if(fadeDuration > 0.0F) {
			int multiplier = fadeOut ? -1 : 1;
			float vol = data.getVolume();
			vol = vol + ((1.0F / (fadeDuration)) * delta * multiplier);
			if(fadeOut) {
				// At zero the track is stopped or paused as fadeOut requested, and the stored
				// volume stays intact for the next play.
				if (vol <= 0.0F) {
					if(fadeStop) {
						stop();
					} else {
						pause();
					}
					fadeDuration = 0.0F;
				} else {
					data.setVolume(vol);
				}
			} else {
				if (vol >= volume) {
					data.setVolume(volume);
					fadeDuration = 0.0F;
				} else {
					data.setVolume(vol);
				}
			}
		}
	}

}
