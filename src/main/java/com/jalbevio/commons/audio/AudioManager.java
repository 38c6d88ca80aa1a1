package com.jalbevio.commons.audio;

import com.jalbevio.commons.Manager;
import com.jalbevio.commons.storage.StorageManager;
import com.badlogic.gdx.utils.x;

import java.util.Iterator;

public class AudioManager extends Manager {

	private static final String PREFS_SOUND_KEY = "sound_on";
	public static final String FILE_EXTENSION = ".mp3";

	private final static AudioManager instance = new AudioManager();

	private boolean interrupted;
	private boolean soundOn = true;

	private final x<String, MusicTrack> musicTracks = new x<String, MusicTrack>();
	private final x<String, SoundTrack> soundTracks = new x<String, SoundTrack>();

	/**
	 * The sound setting defaults to on when no preference is stored.
	 */
	private AudioManager() {
		soundOn = StorageManager.getInstance().getPreferences().getBoolean(PREFS_SOUND_KEY, true);
	}

	public static AudioManager getInstance() {
		return instance;
	}

	public SoundTrack playSound(AudioTrack track) {
		return playSound(track, track.getVolume());
	}

	public SoundTrack playSound(AudioTrack track, float volume) {
		SoundTrack sound = getSound(track);
		sound.play(volume);
		return sound;
	}

	public SoundTrack getSound(AudioTrack track) {
		return getSound(track.getKey());
	}

	public SoundTrack getSound(AudioTrack track, String prefix) {
		return getSound(prefix + track.getKey());
	}

	/**
	 * Resolves the name in two steps: "click" becomes "click.mp3", and if that is not loaded,
	 * "snd/click.mp3". Tracks are cached under the resolved name.
	 */
	public SoundTrack getSound(String identifier) {
		identifier = identifier + FILE_EXTENSION;
		if(!SoundTrack.isLoaded(identifier)) {
			identifier = ("snd/" + identifier);
		}
		SoundTrack sound;
		if (soundTracks.d(identifier)) {
			sound = soundTracks.a(identifier);
		} else if (SoundTrack.isLoaded(identifier)) {
			sound = new SoundTrack(identifier);
			soundTracks.a(identifier, sound);
		} else {
			sound = SoundTrack.EMPTY;
		}
		return sound;
	}

	public MusicTrack playMusic(AudioTrack track) {
		return playMusic(track, false);
	}

	public MusicTrack playMusic(AudioTrack track, boolean looping) {
		return playMusic(track, track.getVolume(), looping);
	}

	public MusicTrack playMusic(AudioTrack track, float volume) {
		return playMusic(track, volume, false);
	}

	public MusicTrack playMusic(AudioTrack track, float volume, boolean looping) {
		MusicTrack music = getMusic(track);
		music.play(volume, looping);
		return music;
	}

	public MusicTrack getMusic(AudioTrack track) {
		return getMusic(track.getKey());
	}

	public MusicTrack getMusic(AudioTrack track, String prefix) {
		return getMusic(prefix + track.getKey());
	}

	/**
	 * Same lookup and caching rules as getSound(String).
	 */
	public MusicTrack getMusic(String identifier) {
		identifier = identifier + FILE_EXTENSION;
		if(!MusicTrack.isLoaded(identifier)) {
			identifier = ("snd/" + identifier);
		}
		MusicTrack music;
		if (musicTracks.d(identifier)) {
			music = musicTracks.a(identifier);
		} else if (MusicTrack.isLoaded(identifier)) {
			music = new MusicTrack(identifier);
			musicTracks.a(identifier, music);
		} else {
			music = MusicTrack.EMPTY;
		}
		return music;
	}

	public void stopAll() {
		stopAllMusic();
		stopAllSounds();
	}

	private void stopAllMusic() {
		Iterator<x.b_2<String, MusicTrack>> it = musicTracks.c().b();
		while (it.hasNext()) {
			MusicTrack loopedTrack = it.next().b;
			loopedTrack.stop();
		}
	}

	public void stopAllSounds() {
		Iterator<x.b_2<String, SoundTrack>> it = soundTracks.c().b();
		while (it.hasNext()) {
			SoundTrack oneShotTrack = it.next().b;
			oneShotTrack.stop();
		}
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	/**
	 * The setting is saved and flushed at once. Music resumes only for tracks still flagged as
	 * playing; all others are paused.
	 */
	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
		StorageManager.getInstance().getPreferences().putBoolean(PREFS_SOUND_KEY, soundOn);
		StorageManager.getInstance().flush();

		Iterator<x.b_2<String, MusicTrack>> it = musicTracks.c().b();
		while(it.hasNext()) {
			x.b_2<String, MusicTrack> entry = it.next();
			if(soundOn && entry.b.isPlaying()) {
				entry.b.playOnly();
			} else {
				entry.b.pauseOnly();
			}
		}
	}

	/**
	 * Sounds are stopped outright, but music is only paused. Its playing flag survives, so
	 * resumeFromInterruption knows what to restart.
	 */
	private void interrupt() {
		interrupted = true;
		stopAllSounds();

		Iterator<x.b_2<String, MusicTrack>> it = musicTracks.c().b();
		while (it.hasNext()) {
			MusicTrack repeatedTrack = it.next().b;
			repeatedTrack.interrupt();
		}
	}

	/**
	 * While sound is off nothing restarts; setSoundOn(true) resumes the flagged tracks later.
	 */
	private void resumeFromInterruption() {
		interrupted = false;
		if (isSoundOn()) {
			Iterator<x.b_2<String, MusicTrack>> it = musicTracks.c().b();
			while (it.hasNext()) {
				MusicTrack repeatedTrack = it.next().b;
				repeatedTrack.resumeFromInterruption();
			}
		}
	}

	protected boolean isInterrupted() {
		return interrupted;
	}

	@Override
	public void resume() {
		resumeFromInterruption();
	}

	@Override
	public void pause() {
		interrupt();
	}

	/**
	 * Advances delayed starts and fades on every cached track once per frame.
	 */
	@Override
	public void render(float delta) {
		Iterator<MusicTrack> i1 = musicTracks.d();
		while (i1.hasNext()) {
			i1.next().update(delta);
		}
		Iterator<SoundTrack> i2 = soundTracks.d();
		while (i2.hasNext()) {
			i2.next().update(delta);
		}
	}

}
