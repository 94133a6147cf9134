/*
 * Routes multitouch queries through EMWrapper when that class can be found and built during static
 * initialization. Otherwise it answers as if each event had one pointer, taken from MotionEvent's
 * single-pointer getters.
 */
package com.valnelia.gpubench;

import android.app.Activity;
import android.view.MotionEvent;

class EMCompatitibility {
	
	private static boolean mEMWrapperAvailable;
	private static EMWrapper instance;
	
	static {
	    // If the lookup or construction throws an Exception, the flag stays false and every query
	    // uses the fallback.
	    try {
			Class.forName("com.valnelia.gpubench.EMWrapper");
			mEMWrapperAvailable = true;
            instance = new EMWrapper();
		} catch (Exception e) {
			mEMWrapperAvailable = false;
            instance = null;
		}
	}

    /**
     * The empty body still forces class initialization, so calling it runs the static probe above.
     */
    public static void checkAvailable()
    {
    }

	/**
	 * Returns the number of pointers present in this event,
	 * or 1 when the multitouch wrapper is not available.
	 */
	static int getPointerCount(MotionEvent event) {
		if (mEMWrapperAvailable)
			return instance.getPointerCount(event);
		return 1;
	}
	
	static int getPointerId(MotionEvent event, int index) {
		if(mEMWrapperAvailable)
			return instance.getPointerId(event, index);
		// Without the wrapper, every index gets pointer id 1.
		return 1;
	}
	
	static float getX(MotionEvent event, int index) {
		// Without the wrapper the index is ignored, and the event's primary coordinate is
		// returned.
		if(mEMWrapperAvailable)
			return instance.getX(event, index);
		else
			return event.getX();
	}
	
	static float getY(MotionEvent event, int index) {
		if(mEMWrapperAvailable)
			return instance.getY(event, index);
		else
			return event.getY();
	}
	
	static boolean hasFeatureMultitouch(Activity act) {
		if(mEMWrapperAvailable)
			return instance.hasFeatureMultitouch(act);
		else
			return false;
	}
}
