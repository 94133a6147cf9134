/*
 * OpenGL ES version choices; toInt returns 1 for OGLES1, 2 for OGLES2 and 0 for the rest.
 */
package com.valnelia.gpubench;

public enum EOGLESVersion {
	OGLES2_OR_1, // 0
	OGLES2,      // 1
	OGLES1,      // 2
	NONE,        // 3
	;
	public static int toInt(EOGLESVersion e) {
		if		(e == EOGLESVersion.OGLES1)
			return 1;
		else if	(e == EOGLESVersion.OGLES2)
			return 2;
		else
			return 0;
	}
}
