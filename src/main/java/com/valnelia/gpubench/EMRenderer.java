/*
 * GLSurfaceView renderer that forwards surface callbacks to the activity's game logic. On each
 * frame it drains the view's queued input events into native code under the view's lock, then
 * draws. A render is requested after creation and after every frame, so drawing continues without
 * pause. Game logic calls are skipped while getGameLogic returns null.
 */
package com.valnelia.gpubench;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class EMRenderer implements GLSurfaceView.Renderer {

	private GPUBenchActivity mActivity;
	private EMGLView mView;
	private EMConfigChooser mConfigChooser;

	private int mWindowWidth;
	private int mWindowHeight;
	private boolean mFirstIteration;

	public EMRenderer(GPUBenchActivity a, IEMGLView view, EMConfigChooser c)  {
		Log.e("EMRenderer", "EMRenderer");
		mActivity = a;
		mView = (EMGLView) view;
		mFirstIteration = true;
		mConfigChooser = c;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		float onedp = mActivity.getResources().getDimension(R.dimen.one_dp);
		// toInt turns this into 1 for OGLES1, 2 for OGLES2 and 0 otherwise.
		EOGLESVersion v = mConfigChooser.getVersionSupported();
		boolean full = false;
		Log.e("EMRenderer", "onSurfaceCreated one_dp = " + onedp + " glVersion=" + EOGLESVersion.toInt(v) + " full=" + full);
		if(mActivity.getGameLogic() != null)
			mActivity.getGameLogic().onSurfaceCreated(onedp, EOGLESVersion.toInt(v), full);
		mView.requestRender();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		mWindowWidth = w;
		mWindowHeight = h;

		Log.v("on SurfaceChanged", "Information REELLE w=" + w + " h=" + h);

		if(mActivity.getGameLogic() != null)
			mActivity.getGameLogic().onSurfaceChanged(w, h);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if(mFirstIteration) {
			// Runs once, on the first frame, on the render thread.
			AdController.init(mActivity);
			mFirstIteration = false;
		}
		// Holding the lock while sending and clearing keeps other lock holders from changing the
		// list mid-drain. Events go out in queue order, then the list empties and mEventUsed
		// resets to 0.
		mView.mLockEvents.lock();
		// forward the queued input events to native code
		for(int i=0, c=mView.mEvents.size(); i<c; ++i)
		{
			mActivity.nativeSendEvent(mView.mEvents.get(i));
		}
		mView.mEventUsed = 0;
		mView.mEvents.clear();
		mView.mLockEvents.unlock();
		if(mActivity.getGameLogic() != null)
			mActivity.getGameLogic().onDrawFrame();
		mView.requestRender();

	}

}
