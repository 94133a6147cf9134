/*
 * Checks which pixel format and OpenGL ES version the activity's GL view settles on. The test
 * reads these from the format requested on the surface holder, the engine's logged
 * nativeOnSurfaceCreated line and the EMContextFactory log. Device models are set through
 * ShadowBuild before start(), and the format has already been requested when start() returns. The
 * last test calls EMConfigChooser and EMContextFactory directly on the default EGL display,
 * without an activity.
 */
package com.valnelia.gpubench;

import static com.valnelia.gpubench.EMGLViewTest.awaitEngine;
import static com.valnelia.gpubench.EMGLViewTest.giveSurface;
import static com.valnelia.gpubench.GPUBenchActivityTest.engineCalls;
import static com.valnelia.gpubench.GPUBenchActivityTest.logs;
import static com.valnelia.gpubench.GPUBenchActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.view.SurfaceView;

import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class EMConfigChooserTest {
	private static int requestedFormat(GPUBenchActivity activity) {
		// Reads the format the view asked for from Robolectric's fake surface holder.
		return shadowOf((SurfaceView) activity.mGLView).getFakeSurfaceHolder().getRequestedFormat();
	}

	private static String last(List<String> list) {
		// Returns the newest message; an empty list makes get(-1) throw.
		return list.get(list.size() - 1);
	}

	@Test
	public void theDeviceGetsRGBA8888OnAnOpenGLES2Context() throws Exception {
		GPUBenchActivity activity = start();
		assertEquals(PixelFormat.RGBA_8888, requestedFormat(activity));

		giveSurface((EMGLView) activity.mGLView);
		// glVersion=2 in the creation line shows that an ES 2 configuration was chosen.
		awaitEngine("nativeOnSurfaceCreated density=1.00 glVersion=2", 1);
		assertEquals("create OpenGL ES 2.0 context", last(logs("EMContextFactory")));
	}

	@Test
	public void listedModelsGetNo32BitModeAndSpicaOrMomentRunsAsALowPhone() throws Exception {
		String[] models = { "Milestone", "SPH-M900" };
		for (int i = 0; i < models.length; i++) {
			// Set before start() so the activity sees this model while it builds its view.
			ShadowBuild.setModel(models[i]);
			GPUBenchActivity activity = start();
			assertEquals(models[i], PixelFormat.RGB_565, requestedFormat(activity));

			giveSurface((EMGLView) activity.mGLView);
			// Engine calls add up across the loop within one test, so the n-th model waits for the
			// n-th creation line: i + 1.
			awaitEngine("nativeOnSurfaceCreated", i + 1);
		}
		// Both on OpenGL ES 2; only the Spica or Moment is a low phone.
		assertTrue(engineCalls().containsAll(Arrays.asList(
				"nativeOnSurfaceCreated density=1.00 glVersion=2 full=0 lowPhone=0",
				"nativeOnSurfaceCreated density=1.00 glVersion=2 full=0 lowPhone=1")));
	}

	@Test
	public void chooserAskedForOpenGLES1GivesAnES1ContextAndAnUnmatchedFormatNoConfig() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		// getVersionSupported is static, so the chosen version is read at class level rather than
		// from this chooser instance.
		EGLConfig config = new EMConfigChooser(EOGLESVersion.OGLES1, PixelFormat.RGB_565)
				.chooseConfig(egl, display);
		assertEquals(EOGLESVersion.OGLES1, EMConfigChooser.getVersionSupported());
		assertNotNull(new EMContextFactory().createContext(egl, display, config));
		assertEquals("create OpenGL ES 1.0 context", last(logs("EMContextFactory")));

		// No config on this display matches RGB_888, so chooseConfig returns null instead of
		// throwing.
		assertNull(new EMConfigChooser(EOGLESVersion.OGLES2, PixelFormat.RGB_888).chooseConfig(egl, display));
	}
}
