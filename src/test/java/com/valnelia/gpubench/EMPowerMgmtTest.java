/*
 * Checks that EMPowerMgmt's static lockScreen takes a wake lock and unlockScreen releases it.
 * start() runs first, so the activity exists before the static calls.
 */
package com.valnelia.gpubench;

import static com.valnelia.gpubench.GPUBenchActivityTest.start;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class EMPowerMgmtTest {
	@Test
	public void lockScreenHoldsAWakeLockUntilUnlocked() {
		start();
		EMPowerMgmt.lockScreen();
		// Robolectric records the newest wake lock, which is the one lockScreen just acquired.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		EMPowerMgmt.unlockScreen();
		assertFalse(lock.isHeld());
	}
}
