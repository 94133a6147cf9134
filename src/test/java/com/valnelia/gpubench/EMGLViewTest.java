/*
 * Exercises EMGLView's input queue and render loop on an activity built with Robolectric's
 * ActivityController. Touch and key input dispatched through the activity lands as event objects
 * in the view's mEvents list. Once the view has a surface, its GL thread creates and sizes the
 * engine, draws, and forwards queued events as nativeSendEvent lines. Because that thread runs
 * apart from the test thread, rendering checks poll the engine log with awaitEngine instead of
 * asserting at once. The controller is kept so tests can pause and resume the activity.
 */
package com.valnelia.gpubench;

import static com.valnelia.gpubench.GPUBenchActivityTest.count;
import static com.valnelia.gpubench.GPUBenchActivityTest.engineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class EMGLViewTest {
	/**
	 * Kept so the lifecycle test can pause and resume the same activity.
	 */
	private ActivityController<GPUBenchActivity> mController;
	private GPUBenchActivity mActivity;
	private EMGLView mView;

	@Before
	public void setUp() {
		mController = Robolectric.buildActivity(GPUBenchActivity.class).setup();
		mActivity = mController.get();
		mView = (EMGLView) mActivity.mGLView;
	}

	/** Gives the view a 480x800 surface, which starts its GL thread's rendering. */
	static void giveSurface(EMGLView view) {
		// surfaceCreated comes before surfaceChanged; the 480x800 size is what the engine later
		// reports in nativeOnSurfaceChanged.
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);
	}

	/** Waits until the engine got at least n calls starting with call. */
	static void awaitEngine(String call, int n) throws InterruptedException {
		// Polls every 20 ms for at most 250 rounds, about five seconds, and stops early once n
		// matching calls are logged.
		for (int i = 0; i < 250 && count(call) < n; i++) {
			Thread.sleep(20);
		}
		// Checked again because the loop also ends on timeout; the message then lists every engine
		// call seen.
		if (count(call) < n) {
			fail("the engine got " + count(call) + " of " + n + " " + call + " in " + engineCalls());
		}
	}

	/** A touch at time ms whose pointers are given as {id, x, y}. */
	private static MotionEvent touch(int action, long time, float[]... pointers) {
		// Each pointer array is {id, x, y}; for example {1, 30, 40} gives pointer id 1 at (30,
		// 40).
		PointerProperties[] props = new PointerProperties[pointers.length];
		PointerCoords[] coords = new PointerCoords[pointers.length];
		for (int i = 0; i < pointers.length; i++) {
			props[i] = new PointerProperties();
			props[i].id = (int) pointers[i][0];
			coords[i] = new PointerCoords();
			coords[i].x = pointers[i][1];
			coords[i].y = pointers[i][2];
		}
		// Down time 0, no meta or button state, precision 1 on both axes, and zero device id, edge
		// flags, source and flags.
		return MotionEvent.obtain(0, time, action, pointers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private void assertQueued(int index, int action, int id, float x, float y) {
		// The cast assumes the entry at index is a touch event.
		EMMouseEvent e = (EMMouseEvent) mView.mEvents.get(index);
		assertEquals(action, e.mAction);
		assertEquals(id, e.mID);
		assertEquals(x, e.mX, 0);
		assertEquals(y, e.mY, 0);
	}

	@Test
	public void touchQueuesEveryPointerWithItsOwnIdAndPosition() {
		// The pointer index 1 is packed above ACTION_POINTER_INDEX_SHIFT, but both pointers are
		// expected back with the bare ACTION_POINTER_DOWN, so the index bits are stripped.
		mActivity.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0,
				new float[] { 0, 10, 20 }, new float[] { 1, 30, 40 }));
		mActivity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, new float[] { 1, 50, 60 }));

		// One entry per pointer: two from the down event plus one from the move.
		assertEquals(3, mView.mEvents.size());
		assertQueued(0, MotionEvent.ACTION_POINTER_DOWN, 0, 10, 20);
		assertQueued(1, MotionEvent.ACTION_POINTER_DOWN, 1, 30, 40);
		assertQueued(2, MotionEvent.ACTION_MOVE, 1, 50, 60);
	}

	@Test
	public void doubleTapQueuesAnAction7EventAtTheTap() {
		// Down at 0 ms, up at 50 ms and down again at 150 ms on the same spot make a double tap.
		float[] at = { 0, 100, 200 };
		mActivity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, at));
		mActivity.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, at));
		mActivity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, at));

		// Entries 0 and 1 are the first down and up, so the double tap's action 7 event comes
		// next, at index 2.
		assertQueued(2, 7, 0, 100, 200);
	}

	@Test
	public void renderLoopCreatesAndSizesTheEngineThenDrawsAndSendsQueuedInput() throws Exception {
		giveSurface(mView);
		awaitEngine("nativeDrawIteration", 1);
		List<String> calls = engineCalls();
		// The engine must be created, then sized, then drawn, in that order; indexOf finds the
		// creation line the other two must follow.
		int created = calls.indexOf("nativeOnSurfaceCreated density=1.00 glVersion=2 full=0 lowPhone=0");
		assertEquals("nativeOnSurfaceChanged 480x800", calls.get(created + 1));
		assertTrue(calls.get(created + 2).startsWith("nativeDrawIteration"));

		mActivity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, new float[] { 0, 5, 6 }));
		// Queued touches reach the engine only through the render loop, so the test waits for this
		// line instead of checking at once.
		awaitEngine("nativeSendEvent touch action=0 id=0 x=5.0 y=6.0", 1);

		// The first frame bound the ads to this activity.
		AdController.deviceMoveAd(0, 0, 320, 50, false);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.adMob).getVisibility());
	}

	@Test
	public void aLaterSurfaceResumesTheEngine() throws Exception {
		giveSurface(mView);
		awaitEngine("nativeDrawIteration", 1);
		// Removing and re-adding the view makes it go through surface creation again.
		ViewGroup parent = (ViewGroup) mView.getParent();
		parent.removeView(mView);
		parent.addView(mView);

		giveSurface(mView);
		awaitEngine("nativeOnResume", 1);
		// The second surface resumes the engine rather than creating it again, so the creation
		// count stays at 1.
		assertEquals(1, count("nativeOnSurfaceCreated"));
	}

	@Test
	public void pauseStopsDrawingAndMusicResumeDrawsAgainAndSurfaceLossReachesTheEngine()
			throws Exception {
		giveSurface(mView);
		awaitEngine("nativeDrawIteration", 1);
		// Robolectric's MediaPlayer shadow needs media info before it plays a source: 1000 ms
		// long, no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SoundEngine.playMusic("beep.ogg");

		// The pause reaches the engine and stops the music before pause() returns.
		mController.pause();
		assertEquals(1, count("nativeOnPause"));
		assertFalse(SoundEngine.isMusicPlaying());
		// 50 ms lets a frame already in progress finish; the next 200 ms must then add no draws.
		Thread.sleep(50);
		int drawn = count("nativeDrawIteration");
		Thread.sleep(200);
		assertEquals(drawn, count("nativeDrawIteration"));

		mController.resume();
		// One draw beyond the count taken while paused shows that drawing restarted.
		awaitEngine("nativeDrawIteration", drawn + 1);

		mView.surfaceDestroyed(mView.getHolder());
		// Surface loss is logged before surfaceDestroyed returns, so no polling is needed.
		assertEquals(1, count("nativeOnSurfaceDestroyed"));
	}
}
