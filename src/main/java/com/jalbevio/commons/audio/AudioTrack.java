package com.jalbevio.commons.audio;

/**
 * A sound or music asset: its key names the file (snd/&lt;key&gt;.mp3).
 */
public interface AudioTrack {

	/**
	 * The click that buttons play.
	 */
	AudioTrack DEFAULT_CLICK_AUDIO_TRACK = new AudioTrack() {
		@Override
		public String getKey() {
			return "click";
		}

		@Override
		public float getVolume() {
			return 1.0f;
		}
	};

	String getKey();

	float getVolume();
}
