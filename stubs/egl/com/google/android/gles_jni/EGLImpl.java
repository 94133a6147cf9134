/*
 * Stand-in for the device's EGL driver, in the place of android-all's EGLImpl,
 * whose natives do not exist under Robolectric. Compiled as a test source so
 * that it comes before android-all on the test classpath.
 *
 * The device offers two configs, RGB565 with a 16-bit depth buffer and
 * RGBA8888 with a 24-bit one, both renderable as OpenGL ES 1 and 2, with no
 * caveat. It draws nothing; eglSwapBuffers waits one frame, as a display's
 * vsync does.
 */
package com.google.android.gles_jni;

import java.util.concurrent.atomic.AtomicLong;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
	private static final int EGL_OPENGL_ES_BIT = 1;
	private static final int EGL_OPENGL_ES2_BIT = 4;
	private static final long FRAME_MS = 16;

	private static final class Config extends EGLConfig {
		final int[] mAttribs;

		Config(int r, int g, int b, int a, int depth) {
			mAttribs = new int[] { EGL_RED_SIZE, r, EGL_GREEN_SIZE, g, EGL_BLUE_SIZE, b,
					EGL_ALPHA_SIZE, a, EGL_BUFFER_SIZE, r + g + b + a, EGL_DEPTH_SIZE, depth,
					EGL_STENCIL_SIZE, 0, EGL_CONFIG_CAVEAT, EGL_NONE,
					EGL_RENDERABLE_TYPE, EGL_OPENGL_ES_BIT | EGL_OPENGL_ES2_BIT,
					EGL_SURFACE_TYPE, EGL_WINDOW_BIT | EGL_PBUFFER_BIT };
		}

		Integer get(int attribute) {
			for (int i = 0; i < mAttribs.length; i += 2) {
				if (mAttribs[i] == attribute) {
					return mAttribs[i + 1];
				}
			}
			return null;
		}

		boolean matches(int[] request) {
			for (int i = 0; request != null && request[i] != EGL_NONE; i += 2) {
				Integer have = get(request[i]);
				int want = request[i + 1];
				if (have == null) {
					return false;
				}
				boolean bits = request[i] == EGL_RENDERABLE_TYPE || request[i] == EGL_SURFACE_TYPE;
				if (bits ? (have & want) != want : have < want) {
					return false;
				}
			}
			return true;
		}
	}

	private final Config[] mConfigs = { new Config(5, 6, 5, 0, 16), new Config(8, 8, 8, 8, 24) };
	private final EGLDisplay mDisplay = new EGLDisplayImpl(1);
	private final AtomicLong mNextHandle = new AtomicLong(1);
	private volatile EGLDisplay mCurrentDisplay = EGL_NO_DISPLAY;
	private volatile EGLSurface mCurrentSurface = EGL_NO_SURFACE;
	private volatile EGLContext mCurrentContext = EGL_NO_CONTEXT;

	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return mDisplay;
	}

	public boolean eglInitialize(EGLDisplay display, int[] version) {
		if (version != null) {
			version[0] = 1;
			version[1] = 4;
		}
		return true;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	public String eglQueryString(EGLDisplay display, int name) {
		// Names other than EGL_VERSION give an empty string here, where a real driver reports its
		// vendor, extensions and client APIs.
		return name == EGL_VERSION ? "1.4" : "";
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] numConfig) {
		return eglChooseConfig(display, null, configs, size, numConfig);
	}

	public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs,
			int size, int[] numConfig) {
		int n = 0;
		for (Config config : mConfigs) {
			if (config.matches(attribList) && (configs == null || n < size)) {
				if (configs != null) {
					configs[n] = config;
				}
				n++;
			}
		}
		numConfig[0] = n;
		return true;
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		Integer v = ((Config) config).get(attribute);
		if (v == null) {
			return false;
		}
		value[0] = v;
		return true;
	}

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext,
			int[] attribList) {
		return new EGLContextImpl(mNextHandle.getAndIncrement());
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		return false;
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow,
			int[] attribList) {
		return new EGLSurfaceImpl(mNextHandle.getAndIncrement());
	}

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
		return new EGLSurfaceImpl(mNextHandle.getAndIncrement());
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap,
			int[] attribList) {
		return new EGLSurfaceImpl(mNextHandle.getAndIncrement());
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		// Always returns false without writing value, so surface width and height cannot be read,
		// unlike real EGL.
		return false;
	}

	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		// Current state is shared by all threads here, whereas EGL keeps a current context per
		// thread.
		mCurrentDisplay = display;
		mCurrentSurface = draw;
		mCurrentContext = context;
		return true;
	}

	public EGLContext eglGetCurrentContext() {
		return mCurrentContext;
	}

	public EGLDisplay eglGetCurrentDisplay() {
		return mCurrentDisplay;
	}

	public EGLSurface eglGetCurrentSurface(int readdraw) {
		// readdraw is ignored, so EGL_READ also gives the draw surface, unlike EGL, which tracks
		// the read surface separately.
		return mCurrentSurface;
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		try {
			Thread.sleep(FRAME_MS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
		return true;
	}

	public int eglGetError() {
		// Always reports success, whereas real EGL returns the error of the calling thread's last
		// failed call.
		return EGL_SUCCESS;
	}

	public boolean eglReleaseThread() {
		return true;
	}

	public boolean eglWaitGL() {
		return true;
	}

	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}
}
