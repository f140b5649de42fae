/*
 * Plays sounds through Native.QtPlaySound and checks QtSound's players. Music uses one
 * MediaPlayer, replaced for each new track, and effects use a SoundPool. Pause, resume, stop and
 * window focus are tested through the fields QtSound exposes.
 */
package com.jalsara.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.jalsara.AndDarkfree1.AndDark;
import com.jalsara.AndDarkfree1.Game;
import com.jalsara.AndDarkfree1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Music through one MediaPlayer, effects through the SoundPool, as the native core asks. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	AndDark game;
	QtSound sound;

	@Before
	public void setUp() throws Exception {
		game = Game.play();
		sound = game.m_sound;
		AudioManager audio = (AudioManager) game.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// Half the maximum gives an expected player volume strictly between 0 and 1; with a
		// maximum of 15 the level is 7 and the volume 7/15.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
	}

	@Test
	public void oneMusicPlayerAtATimeWithItsRepeatAndVolume() {
		// A second argument of 0 plays once; 1 loops.
		game.m_native.QtPlaySound("bgm_title", 0, 0);
		MediaPlayer first = sound.m_mediaPlayerBack;
		assertTrue(first.isPlaying());
		assertFalse(first.isLooping());
		AudioManager audio = (AudioManager) game.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		float expected = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The player volume is the music stream level divided by its maximum.
		assertEquals(expected, shadowOf(first).getLeftVolume(), 0.001f);

		game.m_native.QtPlaySound("bgm_boss", 1, 0);
		// Starting a new track ends the previous player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(sound.m_mediaPlayerBack.isLooping());
		assertEquals(R.raw.bgm_boss, sound.m_soundIdBack);
	}

	@Test
	public void effectIsLoadedOnceAndPlayed() {
		game.m_native.QtPlaySound("snd_attack1", 0, 0);
		game.m_native.QtPlaySound("snd_attack1", 0, 0);
		// Two plays of the same effect load it into the SoundPool once and create no MediaPlayer.
		assertEquals(1, sound.m_soundPoolMap.size());
		assertTrue(shadowOf(sound.m_soundPool).wasResourcePlayed(R.raw.snd_attack1));
		assertEquals(R.raw.snd_attack1, sound.m_nEffect);
		assertNull(sound.m_mediaPlayerBack);
	}

	@Test
	public void pauseKeepsTheTrackResumeLoopsItStopForgetsIt() {
		game.m_native.QtPlaySound("bgm_village", 0, 0);
		sound.PauseSound();
		// PauseSound releases the player but keeps the track. ResumeSound then builds a new
		// player, which loops even though the track started with 0.
		assertNull(sound.m_mediaPlayerBack);
		sound.ResumeSound();
		assertTrue(sound.m_mediaPlayerBack.isPlaying());
		assertTrue(sound.m_mediaPlayerBack.isLooping());

		game.m_native.QtStopSound();
		// QtStopSound forgets the track, so a later ResumeSound has nothing to start.
		assertNull(sound.m_mediaPlayerBack);
		sound.ResumeSound();
		assertNull(sound.m_mediaPlayerBack);
	}

	@Test
	public void focusLostStopsFramesAndMusicFocusBackRestartsBoth() {
		game.m_view.resetTimer();
		game.m_native.QtPlaySound("bgm_ice", 1, 0);
		// Losing focus cancels the frame timer and pauses the music; regaining it restarts both.
		game.onWindowFocusChanged(false);
		assertNull(game.m_view.m_timer);
		assertNull(sound.m_mediaPlayerBack);
		game.onWindowFocusChanged(true);
		assertNotNull(game.m_view.m_timer);
		assertTrue(sound.m_mediaPlayerBack.isPlaying());
		// Cancelled so the timer does not keep running after the test.
		game.m_view.cancelTimer();
	}
}
