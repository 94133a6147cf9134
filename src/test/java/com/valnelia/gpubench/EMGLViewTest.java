package com.valnelia.gpubench;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EMGLViewTest {
	private GPUBenchActivity mActivity;
	private EMGLView mView;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(GPUBenchActivity.class).setup().get();
		mView = (EMGLView) mActivity.mGLView;
	}

	/** A touch at time ms whose pointers are given as {id, x, y}. */
	private static MotionEvent touch(int action, long time, float[]... pointers) {
		PointerProperties[] props = new PointerProperties[pointers.length];
		PointerCoords[] coords = new PointerCoords[pointers.length];
		for (int i = 0; i < pointers.length; i++) {
			props[i] = new PointerProperties();
			props[i].id = (int) pointers[i][0];
			coords[i] = new PointerCoords();
			coords[i].x = pointers[i][1];
			coords[i].y = pointers[i][2];
		}
		return MotionEvent.obtain(0, time, action, pointers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private void assertQueued(int index, int action, int id, float x, float y) {
		EMMouseEvent e = (EMMouseEvent) mView.mEvents.get(index);
		assertEquals(action, e.mAction);
		assertEquals(id, e.mID);
		assertEquals(x, e.mX, 0);
		assertEquals(y, e.mY, 0);
	}

	@Test
	public void touchQueuesEveryPointerWithItsOwnIdAndPosition() {
		mActivity.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0,
				new float[] { 0, 10, 20 }, new float[] { 1, 30, 40 }));
		mActivity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, new float[] { 1, 50, 60 }));

		assertEquals(3, mView.mEvents.size());
		assertQueued(0, MotionEvent.ACTION_POINTER_DOWN, 0, 10, 20);
		assertQueued(1, MotionEvent.ACTION_POINTER_DOWN, 1, 30, 40);
		assertQueued(2, MotionEvent.ACTION_MOVE, 1, 50, 60);
	}

	@Test
	public void doubleTapQueuesAnAction7EventAtTheTap() {
		float[] at = { 0, 100, 200 };
		mActivity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, at));
		mActivity.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, at));
		mActivity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, at));

		assertQueued(2, 7, 0, 100, 200);
	}
}
