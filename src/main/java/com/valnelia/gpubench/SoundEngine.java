/*
 * Plays short effects through a SoundPool and looping music through a single MediaPlayer, all kept
 * in static state that init must set up first. Effects load from the data/ asset folder or from a
 * file path and are cached by the name given, so repeated loads return the same pool id for play.
 * playMusic and stopMusic share the one player, and stopMusic resets it so a later playMusic can
 * set a new source.
 */
package com.valnelia.gpubench;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

public class SoundEngine {
	public static SoundPool 		sSoundPool;
	private static MediaPlayer		sMediaPlayer;
	private static HashMap<String, Integer>		sSounds;
	private static Activity 		sActivity;
	/**
	 * init sets this to true and nothing here changes it; play returns 0 while it is false.
	 */
	private static boolean sActive;
	private static Random sRandom;

	public static void init(Activity activity) {
		sRandom = new Random(); 
		sActivity = activity;
		sActive = true;
		sSounds = new HashMap<String, Integer>();
		// At most 4 streams play at once, and the last argument is the sample-rate conversion
		// quality.
		sSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sMediaPlayer = new MediaPlayer();
	}
	
	public static int loadSound(String filename) {
		if (sSoundPool == null) {
			Log.e("SoundEngine", "Please call init before loadSound");
			return 0;
		}
		
		// The cache key is the filename exactly as passed, so "a/x.ogg" and "b/x.ogg" get separate
		// entries even though getName reduces both to data/x.ogg.
		if (sSounds.containsKey(filename)) {
			return sSounds.get(filename);
			
		}
	
		AssetManager amgr = sActivity.getAssets();
		String path = "data/" + new File(filename).getName();
		
		AssetFileDescriptor fd = null;
		try {
			// An IOException is swallowed here; fd then stays null and the method returns 0, which
			// callers receive as "no sound".
			fd = amgr.openFd(path);
		} catch (IOException e) {
		}
		if (fd == null) {
			Log.e("SoundEngine", "Error loading sound: " + path);
			return 0;
		} 
		
		// The sound is loaded with priority 1, and the returned pool id is cached under the
		// original filename.
		int id = sSoundPool.load(fd, 1);
		Log.i("SoundEngine", "load sound: " + path + " id:" + id);
		sSounds.put(filename, id);
		return id;
	}

	public static int loadSoundFromPath(String filepath) {
		
		if (sSounds.containsKey(filepath)) {
			return sSounds.get(filepath);
		}

		if (sSoundPool == null) {
			Log.e("SoundEngine", "Please call init before loadSound");
			return 0;
		}

		File f = new File(filepath);
		if (!f.exists() || !f.isFile()) {	
			Log.e("SoundEngine", "File not found: " + filepath);
			return 0;
		}

		// Only existing regular files reach this point, because missing paths and directories
		// return 0 above.
		int id = sSoundPool.load(filepath, 1);
		Log.i("SoundEngine", "load sound: " + filepath + " id:" + id);
		sSounds.put(filepath, id);		
		return id;	
	}
	
	public static int play(int id, float left, float right, int loop, float pitch) {
		if (sSoundPool == null) {
			Log.e("SoundEngine", "Please call init before loadSound");
			return 0;
		}
		if (!sActive) { return 0; }
		// Current stream volume, computed but not applied
		AudioManager mgr = (AudioManager)sActivity.getSystemService(Context.AUDIO_SERVICE);
		float currentVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = currentVolume / maxVolume;
		// The sound plays at priority 1 with the caller's volumes, loop count and rate, and the
		// method returns the stream id from SoundPool.
		return sSoundPool.play(id, left, right, 1, loop, pitch);
	}
	
	public static int playMusic(String filename) {
		if (sMediaPlayer == null) {
			Log.e("SoundEngine", "Please call init before playMusic");
			return 0;
		}
		
		AssetManager amgr = sActivity.getAssets();
		String path = "data/" + new File(filename).getName();
		
		AssetFileDescriptor fd = null;
		try {
			fd = amgr.openFd(path);
			try {
				// The descriptor is closed once the player holds its data source, before prepare
				// is called.
				sMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
				// On an IOException or IllegalStateException the method returns -1; otherwise
				// playback starts and loops until stopMusic is called.
				sMediaPlayer.prepare();
			} catch (IllegalStateException e) {
				Log.e("SoundEngine", "Exception during loading music: " + path);
				return -1;
			}
		} catch (IOException e) {
			Log.e("SoundEngine", "Exception during loading music: " + path);
			return -1;
		}
		Log.i("SoundEngine", "Play music: " + path);
		sMediaPlayer.start();
		sMediaPlayer.setLooping(true);
		return 0;
	}
	
	public static boolean isMusicPlaying() {
		return sMediaPlayer.isPlaying();
	}

	public static void stopMusic() {
		sMediaPlayer.stop();
		// reset returns the player to its idle state, so setDataSource in playMusic can be called
		// on it again.
		sMediaPlayer.reset();
	}
}
