/*
 * Holds a screen-dim wake lock for the attached activity. attach must run before lockScreen, and
 * unlockScreen releases only the lock from the latest lockScreen call.
 */
package com.valnelia.gpubench;

import android.content.Context;
import android.os.PowerManager;

public class EMPowerMgmt {
	private static PowerManager.WakeLock sWakeLock;
	private static GPUBenchActivity sActivity;
	
	public static void attach(GPUBenchActivity activity) {
		sActivity = activity;
	}
	public static void lockScreen() {
		PowerManager pm = (PowerManager) sActivity.getSystemService(Context.POWER_SERVICE); 
		sWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		sWakeLock.acquire();
	}
	public static void unlockScreen() {
		sWakeLock.release();
	}
}
