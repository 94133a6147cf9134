/*
 * Forwards ad commands from the activity to the AdMob and Mobclix controllers. init must run
 * first, because it stores the activity and initializes both controllers before any show, hide or
 * move call reaches them.
 */
package com.valnelia.gpubench;

import android.util.Log;

public class AdController {
	private static GPUBenchActivity sActivity;

	public static void init(GPUBenchActivity activity) {
		sActivity = activity;

		// Each controller keeps its own copy of the activity, so both must be initialized here
		// before either is used.
		AdMobController.init(sActivity);
		MobclixController.init(sActivity);
	}

	public static void deviceShowAd() {
		Log.i("Ad", "deviceShowAd");
		MobclixController.deviceShowAd();
	}

	public static void deviceHideAd() {
		Log.i("Ad", "deviceHideAd");
		AdMobController.deviceHideAd();
		MobclixController.deviceHideAd();
	}

	/**
	 * The same rectangle and flag go to both controllers, so both ad views end up at the same
	 * position.
	 */
	public static void deviceMoveAd(int x, int y, int w, int h, boolean vertical) {
		AdMobController.deviceMoveAd(x, y, w, h, vertical);
		MobclixController.deviceMoveAd(x, y, w, h, vertical);
	}
}
