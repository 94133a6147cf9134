/*
 * Declares what an activity-hosted view must handle: setup with the activity, key up and down
 * events, touch dispatch, and pause and resume.
 */
package com.valnelia.gpubench;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface IEMGLView {
	public void initialize(GPUBenchActivity activity);

	public void onKey(int keyCode, KeyEvent event, boolean down);

	public boolean onDispatchTouchEvent(MotionEvent ev);

	public void onPause();
	public void onResume();
}
