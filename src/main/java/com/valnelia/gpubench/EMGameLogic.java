/*
 * Relays GL surface and activity lifecycle events to the activity's native methods. It tracks a
 * state and a surface-valid flag so that frames are drawn only while both allow it. The first
 * surface creation initialises the native side, and each later creation resumes it instead.
 */
package com.valnelia.gpubench;

import android.util.Log;

public class EMGameLogic {

	private GPUBenchActivity mActivity;

	private EMGameStatus mStatus;
	/**
	 * Makes only the first onSurfaceCreated call nativeOnSurfaceCreated; every later recreation
	 * calls nativeOnResume.
	 */
	private boolean mFirstTime;
	/**
	 * onDrawFrame skips drawing while this is false.
	 */
	private boolean mIsValidSurface;
		
	enum EMGameStatus {
		INIT,
		PAUSE,
		RUNNING
	}
	
	public EMGameLogic(GPUBenchActivity a) {
		mActivity = a;
		mFirstTime = true;
		mIsValidSurface = false;
	}
	
	public void onSurfaceCreated(float onedp, int gl, boolean full) {
		Log.i("EMGameLogic", "onSurfaceCreated :" +gl + " " + full);
		mStatus = EMGameStatus.INIT;
		if(mFirstTime) {
			mActivity.nativeOnSurfaceCreated(onedp, gl, full, isLowPhone());
			mFirstTime = false;
		}
		else
		{
			mActivity.nativeOnResume();
		}
		mStatus = EMGameStatus.RUNNING;
		mIsValidSurface = true;
	}

	public void onPause() {
		Log.i("EMGameLogic", "onPause");
		mStatus = EMGameStatus.PAUSE;
		mActivity.nativeOnPause();
	}

	public void onResume() {
		Log.i("EMGameLogic", "onResume");
		// Only the state changes here; the native resume happens when the surface is recreated.
		mStatus = EMGameStatus.RUNNING;
	}

	public void onSurfaceChanged(int width, int height) {
		Log.i("EMGameLogic", "onSurfaceChanged");

		mActivity.nativeOnSurfaceChanged(width,height);

	}

	public void onDrawFrame() {
		if (mStatus == EMGameStatus.RUNNING && mIsValidSurface)
			mActivity.nativeDrawIteration();
	}

	public void onSurfaceDestroyed() {
		Log.i("EMGameLogic", "onSurfaceDestroyed");
		mIsValidSurface = false;
		mActivity.nativeOnSurfaceDestroyed();
	}
	
	public void onDestroy() {
		Log.i("EMGameLogic", "onDestroy");
	}	

	/**
	 * True when the activity's mModel contains either model string; the result is passed into
	 * native initialisation.
	 */
	public boolean isLowPhone(){
		boolean isLow;
		
		if(	mActivity.mModel.contains("SPH-M900") || 
			mActivity.mModel.contains("GT-I5700")	)
		{
			Log.e("InitGL", "Samsung Spica or Moment Detected. No OpenGL ES 1.X allowed");
			isLow = true;
		} else {
			isLow = false;
		}
		return isLow;
	}

	
}
