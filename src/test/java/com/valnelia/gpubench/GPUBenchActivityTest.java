package com.valnelia.gpubench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GPUBenchActivityTest {
	/** What the engine stand-in received, one line a call. */
	static List<String> engineCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gpubench")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void startPassesThePathsToTheEngineAndShowsTheGLView() {
		GPUBenchActivity activity = Robolectric.buildActivity(GPUBenchActivity.class).setup().get();

		assertEquals("nativeEnvJ2C settings=" + activity.getFilesDir().getAbsolutePath()
				+ " data=" + Environment.getExternalStorageDirectory().getPath()
				+ " apk=" + activity.getApplicationInfo().sourceDir, engineCalls().get(0));
		assertTrue(activity.findViewById(R.id.EMGLView) instanceof EMGLView);
	}

	@Test
	public void keysAreQueuedWithTheirCharAndStateAndOnlyVolumeAndHomeGoToTheSystem() {
		GPUBenchActivity activity = Robolectric.buildActivity(GPUBenchActivity.class).setup().get();
		KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_SHIFT_ON);
		KeyEvent up = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, 0, KeyEvent.META_SHIFT_ON);

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, down));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, up));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		EMKeyEvent pressed = (EMKeyEvent) ((EMGLView) activity.mGLView).mEvents.get(0);
		EMKeyEvent released = (EMKeyEvent) ((EMGLView) activity.mGLView).mEvents.get(1);
		assertEquals(1, pressed.mType);
		assertEquals(KeyEvent.KEYCODE_A, pressed.mKeycode);
		assertEquals('A', pressed.mUChar);
		assertTrue(pressed.mIsPressed && pressed.mIsShiftPressed);
		assertFalse(released.mIsPressed);
	}
}
