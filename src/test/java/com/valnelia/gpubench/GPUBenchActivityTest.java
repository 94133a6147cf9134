package com.valnelia.gpubench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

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
}
