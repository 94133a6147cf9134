/*
 * Answers capability questions for choosing a GL surface format, using the device model string and
 * the EGL configs of the default display. The constructor gets the EGL object, opens the default
 * display and initializes it, so the config queries below can run. The model checks are substring
 * tests on mActivity.mModel. Each format check lists the configs for one OpenGL ES version through
 * EMConfigChooser, then asks findConfigByRGBA for one matching the given channel sizes. It returns
 * true when a match is found.
 */
package com.valnelia.gpubench;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class EMConfigLister {
	
	private EGL10 mEgl;
	private EGLDisplay mEglDisplay;
	private GPUBenchActivity mActivity;
	
	EMConfigLister(GPUBenchActivity act) {
        mActivity = act;
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize fills version with the major and minor EGL numbers, and it must succeed
        // before configs can be listed on this display.
        mEgl.eglInitialize(mEglDisplay, version);
    }

	public boolean isNotCompatibleOGLES2() {
		// This always returns false, so no model is kept from OpenGL ES 2.0.
		return false;
	}
	
	public boolean isNotCompatibleOGLES1() {
		boolean tBadCompat = false;
		// contains matches substrings, so model strings with extra text still match; mModel must
		// be non-null or this throws.
		if (mActivity.mModel.contains("SPH-M900") || 
				mActivity.mModel.contains("GT-I5700")) {
			Log.e("InitGL", "Samsung Spica or Moment Detected. No OpenGL ES 1.X allowed");
			tBadCompat = true;
		}
		return tBadCompat;
	}
	
	public boolean isNotCompatible24or32bits() {
		boolean tBadCompat = false;
		if (mActivity.mModel.contains("SPH-M900") || 
				mActivity.mModel.contains("GT-I5700")) {
			Log.e("InitGL", "Samsung Spica or Moment Detected. Bad Performance with 32bits mode");
			tBadCompat = true;
		} else if (mActivity.mModel.contains("Milestone")) {
			Log.e("InitGL", "Milestone. Many crashs reported");
			tBadCompat = true;
		}
		return tBadCompat;
	}
	
	public boolean isRGB565Compatible(EOGLESVersion ver) {
		// The configs are listed again on every call; 5, 6, 5, 0 asks for a 16-bit colour config
		// with no alpha, and the same trailing 16 and 0 are passed in all three checks.
		EGLConfig[] configs = EMConfigChooser.listConfig(mEgl, mEglDisplay, ver);
		EGLConfig config = EMConfigChooser.findConfigByRGBA(configs, mEgl, mEglDisplay, 5, 6, 5, 0, 16, 0);
		return config != null;
	}
	
	public boolean isRGB888Compatible(EOGLESVersion ver) {
		EGLConfig[] configs = EMConfigChooser.listConfig(mEgl, mEglDisplay, ver);
		EGLConfig config = EMConfigChooser.findConfigByRGBA(configs, mEgl, mEglDisplay, 8, 8, 8, 0, 16, 0);
		return config != null;
	}
	
	public boolean isRGBA8888Compatible(EOGLESVersion ver) {
		EGLConfig[] configs = EMConfigChooser.listConfig(mEgl, mEglDisplay, ver);
		EGLConfig config = EMConfigChooser.findConfigByRGBA(configs, mEgl, mEglDisplay, 8, 8, 8, 8, 16, 0);
		return config != null;
	}
	
	/**
	 * ES 2 configs are logged with their count, then ES 1 configs without a count, so the output
	 * shows which modes each version offers.
	 */
	public void list() {
		Log.i("InitGL", "list OpenGL surface mode");
		EGLConfig[] configs = EMConfigChooser.listConfig(mEgl, mEglDisplay, EOGLESVersion.OGLES2);
		Log.i("InitGL", "configs found: " + configs.length);
		EMConfigChooser.logListConfig(mEgl, mEglDisplay, configs);
		EGLConfig[] configs2 = EMConfigChooser.listConfig(mEgl, mEglDisplay, EOGLESVersion.OGLES1);
		EMConfigChooser.logListConfig(mEgl, mEglDisplay, configs2);
	}
}
