package com.valnelia.gpubench;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

class EMWrapper  {
	int getPointerCount(MotionEvent e) {
		return e.getPointerCount();
	}
	
	int getPointerId(MotionEvent e, int id) {
		return e.getPointerId(id);
	}
	
	float getX(MotionEvent e, int id) {
		return e.getX(id);
	}
	
	float getY(MotionEvent e, int id) {
		return e.getY(id);
	}
	
	
	boolean hasFeatureMultitouch(Activity activity) {
		return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}
	
}
