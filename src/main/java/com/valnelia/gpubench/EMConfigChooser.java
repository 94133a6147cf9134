/*
 * Picks an EGL configuration for a GLSurfaceView by OpenGL ES version and pixel format.
 * chooseConfig asks EGL for the configs that fit a version (listConfig), then scans them for exact
 * color and alpha sizes with at least 16 depth bits (findConfigByRGBA). ES 2 is tried before ES 1
 * when both are allowed. The version that won is kept in a static field that any caller can read
 * through getVersionSupported.
 */
package com.valnelia.gpubench;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * An EGL helper class.
 */

class EMConfigChooser implements GLSurfaceView.EGLConfigChooser {
	
	private EOGLESVersion mVersion;
	private int mPixelFormat;
	/**
	 * Value of the EGL renderable-type bit for OpenGL ES 2, which EGL10 does not define.
	 */
	private static int EGL_OPENGL_ES2_BIT = 4;
	/**
	 * Shared by every instance and stays NONE until a chooseConfig call finds a config; later
	 * successful calls overwrite it.
	 */
	private static EOGLESVersion sVersion = EOGLESVersion.NONE;
	
	public EMConfigChooser(EOGLESVersion version, int pixelFormat) {
		mVersion = version;
		mPixelFormat = pixelFormat;
	}

	/**
	 * Unsupported pixel formats only log and leave tResult null, so with OGLES2_OR_1 an unknown
	 * format falls through to the ES 1 pass and then returns null.
	 */
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

		EGLConfig tResult = null;
		
		// ES 2 is tried first, so with OGLES2_OR_1 ES 1 is used only when no matching ES 2 config
		// exists.
		if (mVersion == EOGLESVersion.OGLES2 || mVersion == EOGLESVersion.OGLES2_OR_1) {
    		EGLConfig[] configs = EMConfigChooser.listConfig(egl, display, EOGLESVersion.OGLES2);
    		Log.i("InitGL", "list OpenGL ES 2.0 mode");
    		switch (mPixelFormat) {
    		case PixelFormat.RGBA_8888:
				tResult = EMConfigChooser.findConfigByRGBA(configs, egl, display, 8, 8, 8, 8, 16, 0);
				break;
    		case PixelFormat.RGB_888:
    			tResult = EMConfigChooser.findConfigByRGBA(configs, egl, display, 8, 8, 8, 0, 16, 0);
    			break;
    		case PixelFormat.RGB_565:
    			tResult = EMConfigChooser.findConfigByRGBA(configs, egl, display, 5, 6, 5, 0, 16, 0);
    			break;
    		default:
    			Log.e("InitGL", "Format not supported " + mPixelFormat);
    		}
    		if (tResult != null) {
        		sVersion = EOGLESVersion.OGLES2;
        		Log.i("InitGL", "choose OpenGL ES 2.0 bits by pixel: " + 16 + " driver: " + EOGLESVersion.toInt(sVersion));
    			return tResult;
    		}
		}
		
		if (mVersion == EOGLESVersion.OGLES1 || mVersion == EOGLESVersion.OGLES2_OR_1) {
    		EGLConfig[] configs = EMConfigChooser.listConfig(egl, display, EOGLESVersion.OGLES1);
    		Log.i("InitGL", "list OpenGL ES 1.0 mode");
    		switch (mPixelFormat) {
    		case PixelFormat.RGBA_8888:
				tResult = EMConfigChooser.findConfigByRGBA(configs, egl, display, 8, 8, 8, 8, 16, 0);
				break;
    		case PixelFormat.RGB_888:
    			tResult = EMConfigChooser.findConfigByRGBA(configs, egl, display, 8, 8, 8, 0, 16, 0);
    			break;
    		case PixelFormat.RGB_565:
    			tResult = EMConfigChooser.findConfigByRGBA(configs, egl, display, 5, 6, 5, 0, 16, 0);
    			break;
    		default:
    			Log.e("InitGL", "Format not supported " + mPixelFormat);
    		}
    		if (tResult != null) {
        		sVersion = EOGLESVersion.OGLES1;
        		Log.i("InitGL", "choose OpenGL ES 1.0 bits by pixel: " + 16 + " driver: " + sVersion);
    			return tResult;
    		}
		}

		Log.e("InitGL", "No OpenGL ES 1.x or ES 2.x with 16bits found");

		return null;
	}
	
	public static EOGLESVersion getVersionSupported() {
		return sVersion;
	}

	/**
	 * Returns the first config, in array order, whose red, green, blue and alpha sizes equal the
	 * request exactly and whose depth and stencil are at least d and s. For example, asking for
	 * 5,6,5,0 with d=16, s=0 accepts a config with depth 24 and stencil 8, but rejects one that
	 * has 8 alpha bits. The caveat must be EGL_NONE or -1, and an empty array gives null.
	 */
	public static EGLConfig findConfigByRGBA(EGLConfig[] configs,
			EGL10 egl, EGLDisplay display, int r, int g, int b, int a, int d, int s) {
		int iR, iG, iB, iA, iD, iS, iCaveat;
		for (int i = 0; i < configs.length; i++) {
			EGLConfig config = configs[i];
			iR = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
	    	iG = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
	    	iB = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
	    	iA = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
	    	iD = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
	    	iS = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
	    	iCaveat = getConfigAttrib(egl, display, config, EGL10.EGL_CONFIG_CAVEAT);
	    	if (iR == r && iG == g && iB == b && iA == a && iD >= d && iS >= s && iCaveat == EGL10.EGL_NONE) {
	    		return config;
	    	} else if (iR == r && iG == g && iB == b && iA == a && iD >= d && iS >= s && iCaveat == -1) {
	    		return config;
	    	}
		}
		
		return null;
	}
	
	/**
	 * Unknown versions give an empty array, so a later findConfigByRGBA call returns null.
	 */
	public static EGLConfig[] listConfig(EGL10 egl, EGLDisplay display, EOGLESVersion version) {
		int[] attrib_default;
		if (version == EOGLESVersion.OGLES1) {
			attrib_default = new int[] { EGL10.EGL_DEPTH_SIZE, 16,
					EGL10.EGL_NONE };
		} else if (version == EOGLESVersion.OGLES2) {
			attrib_default = new int[] { EGL10.EGL_DEPTH_SIZE, 16,
					EGL10.EGL_RENDERABLE_TYPE,
                    EGL_OPENGL_ES2_BIT,
					EGL10.EGL_NONE };
		} else {
			Log.e("InitGL", "Invalid request of listConfig");
			return new EGLConfig[0];
		}
		int[] num_config = new int[1];
		
		// First call only queries the number of matching configs
		egl.eglChooseConfig(display, attrib_default, null, 0,
				num_config);

		// eglChooseConfig with a null array only reports how many configs match, so that count
		// sizes the array for the second call.
		EGLConfig configs[] = new EGLConfig[num_config[0]];

		int[] num_config_out = new int[1];
		egl.eglChooseConfig(display, attrib_default, configs, num_config[0],
                num_config_out);

        // A differing count is only logged; the array is returned at the size from the first call.
        if (num_config_out[0] != num_config[0])
        {
            Log.e("InitGL", "Incoherent listConfig size :" +
                num_config_out[0] + " " + num_config[0]);
        }
		
		return configs;
	}
	
	/**
	 * Logs each config's depth, stencil, RGBA sizes, caveat, renderable type and surface type on
	 * one line.
	 */
	public static void logListConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
		Log.i("InitGL", "Config List {");
		
	    for (EGLConfig config : configs) {
	    	int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
	    	int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
	    	int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
	    	int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
	    	int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
	    	int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
	    	int o = getConfigAttrib(egl, display, config, EGL10.EGL_CONFIG_CAVEAT);
	    	int t = getConfigAttrib(egl, display, config, EGL10.EGL_RENDERABLE_TYPE);
	    	int w = getConfigAttrib(egl, display, config, EGL10.EGL_SURFACE_TYPE);
	    	Log.i("InitGL", "    <d,s,r,g,b,a,o,t,w> = <" + d + "," + s + "," + r + "," + g + "," + b + "," + a + "," + o + "," + t + "," + w + ">");
	    }
	    
	    Log.i("InitGL", "}");
	}
	
	private static int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config,
			int attribute) {
		int[] value = new int[1];
		// A failed attribute query reads as 0, which findConfigByRGBA treats like a real size of
		// 0.
		return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
	}
}
