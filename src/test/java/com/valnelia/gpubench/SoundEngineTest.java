/*
 * Checks SoundEngine's static sound and music calls once an activity is started. Sound ids come
 * from asset names and file paths, and playback goes through its SoundPool. Music goes through
 * MediaPlayer, whose Robolectric shadow is given media info so it can start. Missing files give 0
 * from the loaders and -1 from playMusic.
 */
package com.valnelia.gpubench;

import static com.valnelia.gpubench.GPUBenchActivityTest.logs;
import static com.valnelia.gpubench.GPUBenchActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundEngineTest {
	@Test
	public void soundsLoadFromAssetsAndFilesPlayAndMusicPlaysUntilStopped() throws IOException {
		GPUBenchActivity activity = start();
		SoundEngine.loadSound("sounds/beep.ogg");
		// The asset path "sounds/beep.ogg" appears in the log as "data/beep.ogg".
		assertTrue(logs("SoundEngine").get(0).startsWith("load sound: data/beep.ogg id:"));

		String path = File.createTempFile("beep", ".ogg", activity.getFilesDir()).getPath();
		// A readable file path yields a nonzero sound id.
		int id = SoundEngine.loadSoundFromPath(path);
		assertNotEquals(0, id);
		SoundEngine.play(id, 1, 1, 0, 1);
		// Robolectric's SoundPool shadow records which paths were played.
		assertTrue(shadowOf(SoundEngine.sSoundPool).wasPathPlayed(path));

		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		assertEquals(0, SoundEngine.playMusic("music/beep.ogg"));
		assertTrue(SoundEngine.isMusicPlaying());
		SoundEngine.stopMusic();
		assertFalse(SoundEngine.isMusicPlaying());
	}

	@Test
	public void missingSoundsGiveNoIdAndAPathLoadsOnce() throws IOException {
		GPUBenchActivity activity = start();
		// Missing files give id 0 from both loaders and -1 from playMusic.
		assertEquals(0, SoundEngine.loadSound("none.ogg"));
		assertEquals(0, SoundEngine.loadSoundFromPath(new File(activity.getFilesDir(), "none.ogg").getPath()));
		assertEquals(-1, SoundEngine.playMusic("none.ogg"));

		String path = File.createTempFile("beep", ".ogg", activity.getFilesDir()).getPath();
		// Loading the same path twice returns the same id.
		assertEquals(SoundEngine.loadSoundFromPath(path), SoundEngine.loadSoundFromPath(path));
	}
}
