/*
 * Persists user preferences (notifications, music, default sharing, the notification prompt, the
 * last downloaded promoted app and the roulette variant) as a singleton loaded from
 * StorageManager. Each setter writes its field and calls store() at once.
 */
package com.jalbevio.roulette.status;

import com.jalbevio.commons.audio.AudioManager;
import com.jalbevio.commons.storage.Storage;
import com.jalbevio.commons.storage.StorageManager;
import com.jalbevio.roulette.audio.GameAudioTrack;

public class Settings extends Storage<Settings> {

	private static Settings instance;
	
	/**
	 * Initial values: notifications and the prompt flag off, music, sharing and American roulette
	 * on.
	 */
	private boolean notificationsOn = false;
	private boolean musicOn = true;
	private boolean sharesByDefault = true;
	private boolean askedForNotifications;
	private String lastDowloadedAppPromo;
	private boolean americanRoulette = true;
	
	/**
	 * Private, so other code obtains the object through getInstance.
	 */
	private Settings() {
	}
	
	public static Settings getInstance() {
		// Loaded from StorageManager on the first call and cached; later calls return the same
		// object.
		if(instance == null) {
			instance = StorageManager.getInstance().get(Settings.class);
		}
		
		return instance;
	}
	
	public boolean areNotificationsOn() {
		return notificationsOn;
	}
	
	public void setNotificationsOn(boolean notificationsOn) {
		this.notificationsOn = notificationsOn;
		store();
	}
	
	public boolean hasAskedForNotifications() {
		return askedForNotifications;
	}
	
	public void setAskedForNotifications() {
		this.askedForNotifications = true;
		store();
	}
	
	public String getLastDowloadedAppPromo() {
		return lastDowloadedAppPromo;
	}
	
	public void setLastDowloadedAppPromo(String appName) {
		this.lastDowloadedAppPromo = appName;
		store();
	}
	
	public boolean isMusicOn() {
		return musicOn;
	}
	
	public void setMusicOn(boolean musicOn) {
		this.musicOn = musicOn;
		// Starts or stops the background track at once, before the choice is saved.
		if(musicOn) AudioManager.getInstance().playMusic(GameAudioTrack.RouletteBackground, 0.5f, true);
		else AudioManager.getInstance().getMusic(GameAudioTrack.RouletteBackground).stop();
		store();
	}
	
	public boolean sharesByDefault() {
		return sharesByDefault;
	}
	
	public void setSharesByDefault(boolean sharesByDefault) {
		this.sharesByDefault = sharesByDefault;
		store();
	}
	
	public boolean isAmericanRoulette() {
		return this.americanRoulette;
	}
	
	public void setUseAmericanRoulette(boolean americanRoulette) {
		this.americanRoulette = americanRoulette;
		store();
	}
}
