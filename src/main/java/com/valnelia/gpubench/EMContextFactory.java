/*
 * Creates the EGL context for a GLSurfaceView, following EMConfigChooser.getVersionSupported().
 * For ES 2 it passes the client-version attribute set to 2; for ES 1 it passes only the
 * terminator. If neither branch returns a context, the method logs and then returns result, which
 * may be null or EGL_NO_CONTEXT. destroyContext releases the context it is given.
 */
package com.valnelia.gpubench;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class EMContextFactory implements GLSurfaceView.EGLContextFactory {

    /**
     * 0x3098 is the EGL_CONTEXT_CLIENT_VERSION attribute key, which the EGL10 interface lacks.
     */
    private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    public EGLContext createContext(EGL10 egl, EGLDisplay display,
            EGLConfig eglConfig) {
        EGLContext result = null;
    	
        Log.i("InitGL", "creating OpenGL ES context");
        // Draining pending errors first means the later checks report only errors raised by
        // context creation.
        checkEglError("Before eglCreateContext", egl);

        // A failed ES 2 attempt falls through to the second test, which queries the supported
        // version again.
        if (EMConfigChooser.getVersionSupported() == EOGLESVersion.OGLES2)
        {
			// EGL attribute lists are key/value pairs ended by EGL_NONE; this asks for client
			// version 2.
			int[] attrib_listGL2 = { EGL_CONTEXT_CLIENT_VERSION, 2,
	                   EGL10.EGL_NONE };
			result = egl.eglCreateContext(display, eglConfig,
					EGL10.EGL_NO_CONTEXT, attrib_listGL2);

			if (result == null || result == EGL10.EGL_NO_CONTEXT)
			{
				Log.e("EMContextFactory", "cannot create context");
			}
			else
			{
				Log.w("EMContextFactory", "create OpenGL ES 2.0 context");
	            checkEglError("After eglCreateContext", egl);
				return result;
			}
        }

        if (EMConfigChooser.getVersionSupported() == EOGLESVersion.OGLES1)
        {
			// With only the terminator, EGL creates a context with its default client version, 1.
			int[] attrib_listGL1 = { EGL10.EGL_NONE };
			result = egl.eglCreateContext(display, eglConfig,
					EGL10.EGL_NO_CONTEXT, attrib_listGL1);

			if (result == null || result == EGL10.EGL_NO_CONTEXT)
			{
			}
			else
			{
				Log.w("EMContextFactory", "create OpenGL ES 1.0 context");
	            checkEglError("After eglCreateContext", egl);
				return result;
			}
        }

		Log.w("EMContextFactory", "No OpenGL ES 1.X context");
        checkEglError("After eglCreateContext", egl);
        return result;
    }

    public void destroyContext(EGL10 egl, EGLDisplay display,
            EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
    
    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        // eglGetError returns and clears the thread's last error, so the loop logs errors until
        // EGL_SUCCESS comes back.
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e("EMGLView", String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }
}
