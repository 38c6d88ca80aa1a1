/*
 * Caches and plays sound and music assets by key, and keeps a persisted switch that turns sound on
 * or off. A key gets the .mp3 extension and is looked up first as given, then under snd/. Each
 * resolved path gets one cached track that is reused, and a missing asset yields a shared silent
 * track. As a Manager it receives pause, resume and per-frame render calls: pause stops sounds and
 * holds music, resume restarts music that was flagged as playing, and render advances each cached
 * track's delayed starts and fades.
 */
package com.jalbevio.commons.audio;

import com.jalbevio.commons.Manager;
import com.jalbevio.commons.storage.StorageManager;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

public class AudioManager extends Manager {

	private static final String PREFS_SOUND_KEY = "sound_on";
	public static final String FILE_EXTENSION = ".mp3";

	private final static AudioManager instance = new AudioManager();

	private boolean interrupted;
	private boolean soundOn = true;

	private final ObjectMap<String, MusicTrack> musicTracks = new ObjectMap<String, MusicTrack>();
	private final ObjectMap<String, SoundTrack> soundTracks = new ObjectMap<String, SoundTrack>();

	private AudioManager() {
		// The switch starts from the stored preference and defaults to on when nothing is stored.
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
	 * For example, "jump" becomes "jump.mp3", and if that path is not loaded, "snd/jump.mp3" is
	 * tried. A found track is cached under its resolved path. A missing one returns EMPTY without
	 * being cached, so the asset is picked up on a later call once it has loaded.
	 */
	public SoundTrack getSound(String identifier) {
		identifier = identifier + FILE_EXTENSION;
		if(!SoundTrack.isLoaded(identifier)) {
			identifier = ("snd/" + identifier);
		}
		SoundTrack sound;
		if (soundTracks.containsKey(identifier)) {
			sound = soundTracks.get(identifier);
		} else if (SoundTrack.isLoaded(identifier)) {
			sound = new SoundTrack(identifier);
			soundTracks.put(identifier, sound);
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
	 * Resolves the path the same way as getSound: the extension is appended, snd/ is the fallback,
	 * tracks are cached by resolved path, and EMPTY is returned when nothing is loaded.
	 */
	public MusicTrack getMusic(String identifier) {
		identifier = identifier + FILE_EXTENSION;
		if(!MusicTrack.isLoaded(identifier)) {
			identifier = ("snd/" + identifier);
		}
		MusicTrack music;
		if (musicTracks.containsKey(identifier)) {
			music = musicTracks.get(identifier);
		} else if (MusicTrack.isLoaded(identifier)) {
			music = new MusicTrack(identifier);
			musicTracks.put(identifier, music);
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
		Iterator<ObjectMap.Entry<String, MusicTrack>> it = musicTracks.entries().iterator();
		while (it.hasNext()) {
			MusicTrack music = it.next().value;
			music.stop();
		}
	}

	public void stopAllSounds() {
		Iterator<ObjectMap.Entry<String, SoundTrack>> it = soundTracks.entries().iterator();
		while (it.hasNext()) {
			SoundTrack sound = it.next().value;
			sound.stop();
		}
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	/**
	 * The choice is saved and flushed at once, and sounds are not touched. Turning sound on starts
	 * the music tracks flagged as playing. Turning it off pauses every track on the device but
	 * keeps its playing flag, so switching back on resumes it.
	 */
	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
		StorageManager.getInstance().getPreferences().putBoolean(PREFS_SOUND_KEY, soundOn);
		StorageManager.getInstance().flush();

		Iterator<ObjectMap.Entry<String, MusicTrack>> it = musicTracks.entries().iterator();
		while(it.hasNext()) {
			ObjectMap.Entry<String, MusicTrack> entry = it.next();
			if(soundOn && entry.value.isPlaying()) {
				entry.value.playOnly();
			} else {
				entry.value.pauseOnly();
			}
		}
	}

	/**
	 * Music keeps its logical playing flag here, so resumeFromInterruption restarts only the
	 * tracks that were playing. While the interrupted flag is set, MusicTrack.play and fadeIn do
	 * not start playback.
	 */
	private void interrupt() {
		interrupted = true;
		stopAllSounds();

		Iterator<ObjectMap.Entry<String, MusicTrack>> it = musicTracks.entries().iterator();
		while (it.hasNext()) {
			MusicTrack music = it.next().value;
			music.interrupt();
		}
	}

	private void resumeFromInterruption() {
		interrupted = false;
		// With sound switched off nothing restarts here; setSoundOn(true) starts the music later.
		if (isSoundOn()) {
			Iterator<ObjectMap.Entry<String, MusicTrack>> it = musicTracks.entries().iterator();
			while (it.hasNext()) {
				MusicTrack music = it.next().value;
				music.resumeFromInterruption();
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

	@Override
	public void render(float delta) {
		// Only cached tracks get these updates, and the updates are what drive delayed starts and
		// fades.
		Iterator<MusicTrack> musicIterator = musicTracks.values();
		while (musicIterator.hasNext()) {
			musicIterator.next().update(delta);
		}
		Iterator<SoundTrack> soundIterator = soundTracks.values();
		while (soundIterator.hasNext()) {
			soundIterator.next().update(delta);
		}
	}

}
