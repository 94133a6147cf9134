package com.valnelia.gpubench;

import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts GPU Bench as a device would: creates the activity, gives the GL view
 * its surface, lets it render a moment, then pauses and destroys it. Its name
 * keeps it out of the test run: `mvn -q test -Dtest=GPUBenchLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
public class GPUBenchLauncher {
	@Test
	public void start() throws InterruptedException {
		// Sends all log output, including the engine calls, to the console.
		ShadowLog.stream = System.out;
		ActivityController<GPUBenchActivity> controller =
				Robolectric.buildActivity(GPUBenchActivity.class).setup();
		GLSurfaceView view = (GLSurfaceView) controller.get().mGLView;
		view.surfaceCreated(view.getHolder());
		// Format 0 with a 480x800 size; only the size reaches the engine.
		view.surfaceChanged(view.getHolder(), 0, 480, 800);
		// Gives the GL thread time to render some frames before teardown.
		Thread.sleep(500);
		controller.pause().stop().destroy();
	}
}
