/*
 * Keeps the AdMob banner's visibility in step with two flags: sAdMobShown records whether callers
 * want the ad visible, and sAdMobLoaded records whether an ad has arrived. The listener callbacks
 * set the loaded flag and reapply the wanted state. Show, hide and move post their view changes
 * through the activity's mHandler, so they run on that handler's thread. init must run before any
 * other method, since they all read sActivity and the view it finds.
 */
package com.valnelia.gpubench;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

public class AdMobController {
	private static GPUBenchActivity sActivity;
	private static boolean sAdMobLoaded;
	private static boolean sAdMobShown;

	public static void init(GPUBenchActivity activity) {
		sActivity = activity;

		sAdMobShown = false;
		sAdMobLoaded = false;

		AdView adView = (AdView)sActivity.findViewById(R.id.adMob);

		// The view fetches a new ad at this interval, and each result comes back through the
		// refresh callbacks below.
		adView.setRequestInterval(15);
		adView.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(AdView adView) {
				// Reapplying the wanted state here makes a show that was requested before any ad
				// arrived take effect now.
				sAdMobLoaded = true;
				if (sAdMobShown) {
					deviceShowAd();
				} else {
					deviceHideAd();
				}
			}

			@Override
			public void onFailedToReceiveAd(AdView adView) {
				// Only the flag changes on failure, so an already visible view stays visible.
				sAdMobLoaded = false;
			}

			@Override
			public void onReceiveRefreshedAd(AdView adView) {
				sAdMobLoaded = true;
				if (sAdMobShown) {
					deviceShowAd();
				} else {
					deviceHideAd();
				}
			}

			@Override
			public void onFailedToReceiveRefreshedAd(AdView adView) {
				sAdMobLoaded = false;
			}
		});
	}

	public static void deviceShowAd() {
		sAdMobShown = true;
		// With no ad loaded, only the request is recorded; onReceiveAd later sees sAdMobShown and
		// shows the view.
		if (sAdMobLoaded == false) {
			return;
		}

		sActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				AdView adView = (AdView)sActivity.findViewById(R.id.adMob);
				adView.setVisibility(View.VISIBLE);
			}
		});
	}

	public static void deviceHideAd() {
		// Hiding does not depend on the loaded flag, so the view is set to GONE even before any ad
		// arrives.
		sAdMobShown = false;

		sActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				AdView adView = (AdView)sActivity.findViewById(R.id.adMob);
				adView.setVisibility(View.GONE);
			}
		});
	}

	public static void deviceMoveAd(final int x, final int y, final int w, final int h, boolean vertical) {
		// A move counts as a show request, and unlike deviceShowAd it makes the view visible even
		// if no ad has loaded.
		sAdMobShown = true;

		sActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				AdView adView = (AdView)sActivity.findViewById(R.id.adMob);
				// The cast needs the view's parent to be an AbsoluteLayout; any other layout makes
				// it throw ClassCastException.
				AbsoluteLayout.LayoutParams adMobLayout = (AbsoluteLayout.LayoutParams)adView.getLayoutParams();
				adMobLayout.x = x;
				adMobLayout.y = y;
				adMobLayout.width = w;
				adMobLayout.height = h;
				adView.setLayoutParams(adMobLayout);
				adView.setVisibility(View.VISIBLE);
			}
		});
	}
}
