/*
 * Pass-through wrappers that forward MotionEvent pointer queries and the package manager's
 * multitouch feature check with their arguments unchanged.
 */
package com.valnelia.gpubench;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

class EMWrapper  {
	int getPointerCount(MotionEvent e) {
		return e.getPointerCount();
	}
	
	int getPointerId(MotionEvent e, int index) {
		return e.getPointerId(index);
	}
	
	float getX(MotionEvent e, int index) {
		return e.getX(index);
	}
	
	float getY(MotionEvent e, int index) {
		return e.getY(index);
	}
	
	
	boolean hasFeatureMultitouch(Activity activity) {
		// True only when the system reports the multitouch touchscreen feature.
		return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}
	
}
