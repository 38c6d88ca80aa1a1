/*
 * Checks that the roulette background music obeys both the sound switch and the music setting.
 * Turning sound off pauses the music while the track stays flagged as playing, and turning sound
 * on resumes it only if music is on. Delayed starts and fade-ins wait for sound and end at the
 * volume they were given. Unknown sound names map to the silent track.
 */
package com.jalbevio.commons.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.jalbevio.commons.graphics.Assets;
import com.jalbevio.roulette.audio.GameAudioTrack;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.status.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {

    @Test
    public void backgroundMusicFollowsTheMusicAndSoundSettings() {
        GameHost.start();
        Music music = Assets.getInstance().get("snd/roulette-background-music.mp3", Music.class);
        AudioManager audio = AudioManager.getInstance();
        // Sound is switched on first so the checks start from the same state of the shared
        // singleton, whatever an earlier test left behind.
        audio.setSoundOn(true);

        Settings.getInstance().setMusicOn(true);
        assertTrue(music.isPlaying());
        // sound off pauses the music but keeps it flagged, so sound on brings it back
        audio.setSoundOn(false);
        assertFalse(music.isPlaying());
        assertTrue(audio.getMusic(GameAudioTrack.RouletteBackground).isPlaying());
        audio.setSoundOn(true);
        assertTrue(music.isPlaying());

        Settings.getInstance().setMusicOn(false);
        assertFalse(music.isPlaying());
        // Switching sound off and on again while music is off must not restart the music.
        audio.setSoundOn(false);
        audio.setSoundOn(true);
        assertFalse(music.isPlaying());
    }

    @Test
    public void delayedStartsAndFadeInsKeepToTheVolumeAndTheSoundSetting() {
        GameHost.start();
        Music music = Assets.getInstance().get("snd/roulette-background-music.mp3", Music.class);
        AudioManager audio = AudioManager.getInstance();
        MusicTrack track = audio.getMusic(GameAudioTrack.RouletteBackground);
        track.stop();
        track.setVolume(1f);
        audio.setSoundOn(true);
        // After a 0.1 s delay the track should play at 0.3. Rendering 0.2 s passes the delay, so
        // the music plays at 0.3 even though the track volume was set to 1.
        track.playDelayed(0.1f, 0.3f);
        audio.render(0.2f);
        assertTrue(music.isPlaying());
        assertEquals(0.3f, music.getVolume(), 0.001f);

        // with sound off neither starts the music, but both keep it flagged, so sound on brings it
        track.stop();
        audio.setSoundOn(false);
        track.playDelayed(0.1f, true);
        audio.render(0.2f);
        assertFalse(music.isPlaying());
        audio.setSoundOn(true);
        assertTrue(music.isPlaying());

        track.stop();
        audio.setSoundOn(false);
        track.fadeIn();
        assertFalse(music.isPlaying());
        audio.setSoundOn(true);
        assertTrue(music.isPlaying());
        track.stop();
    }

    @Test
    public void missingSoundsFallBackToTheSilentTrack() {
        GameHost.start();
        assertSame(SoundTrack.EMPTY, AudioManager.getInstance().getSound("no-such-sound"));
        // The name click and the default click constant must return the very same sound instance.
        assertSame(AudioManager.getInstance().getSound("click"), AudioManager.getInstance().getSound(AudioTrack.DEFAULT_CLICK_AUDIO_TRACK));
    }
}
