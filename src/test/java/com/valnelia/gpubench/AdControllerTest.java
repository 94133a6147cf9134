/*
 * Drives AdController's static move, hide and show calls against a started activity and checks the
 * layout and visibility of the two ad views. init binds the activity before any call. Each call is
 * followed by idling the main looper, so work queued on the main thread runs before the
 * assertions.
 */
package com.valnelia.gpubench;

import static com.valnelia.gpubench.GPUBenchActivityTest.start;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
	@Test
	public void adsMoveAndHideAndAreShownOnlyOnceLoaded() {
		GPUBenchActivity activity = start();
		AdController.init(activity);
		View mobclix = activity.findViewById(R.id.adMobclix);
		View adMob = activity.findViewById(R.id.adMob);

		// Places the ad at x=10, y=20 with size 300x50. Only the AdMob view's y is checked, and it
		// matches the same vertical position.
		AdController.deviceMoveAd(10, 20, 300, 50, false);
		ShadowLooper.idleMainLooper();
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) mobclix.getLayoutParams();
		assertEquals(10, p.x);
		assertEquals(20, p.y);
		assertEquals(300, p.width);
		assertEquals(50, p.height);
		assertEquals(View.VISIBLE, mobclix.getVisibility());
		assertEquals(20, ((AbsoluteLayout.LayoutParams) adMob.getLayoutParams()).y);
		assertEquals(View.VISIBLE, adMob.getVisibility());

		AdController.deviceHideAd();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, mobclix.getVisibility());
		assertEquals(View.GONE, adMob.getVisibility());

		// No ad has loaded: Mobclix hands over to AdMob, which has none either.
		AdController.deviceShowAd();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, mobclix.getVisibility());
		assertEquals(View.GONE, adMob.getVisibility());
	}
}
