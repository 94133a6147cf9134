/*
 * Manages a Mobclix banner in the activity's layout and falls back to AdMobController when no
 * Mobclix ad has loaded. Two static flags are shared: sAdMobclixShown records whether the caller
 * wants an ad visible, and sAdMobclixLoaded records whether Mobclix last loaded successfully. init
 * must run first, because every other method uses the stored activity and its handler. View
 * changes are posted to the activity's mHandler, and the load callbacks apply the requested
 * visibility again.
 */
package com.valnelia.gpubench;

import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.mobclix.android.sdk.Mobclix;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public class MobclixController {

	// Ads stuff
	private static GPUBenchActivity							sActivity;
	private static boolean sAdMobclixShown;
	private static boolean sAdMobclixLoaded;

	public static void init(GPUBenchActivity activity) {

		sActivity = activity;
		sAdMobclixShown = false;
		sAdMobclixLoaded = false;

		// Initialize Mobclix.
		Mobclix.onCreate(activity);
		// Assumes the layout holds adMobclix as this banner type, or the cast throws a
		// ClassCastException.
		MobclixMMABannerXLAdView adView = (MobclixMMABannerXLAdView) activity
				.findViewById(R.id.adMobclix);

		adView.addMobclixAdViewListener(new MobclixAdViewListener() {

			@Override
			public void onAdClick(MobclixAdView mobclixAdView) {
			}

			@Override
			public boolean onOpenAllocationLoad(MobclixAdView mobclixAdView, int allocation) {
				return false;
			}

			@Override
			public void onSuccessfulLoad(MobclixAdView view) {
				Log.v("mobclix", "ad loaded");
				// A late load follows whichever show or hide request came last.
				sAdMobclixLoaded = true;
				if (sAdMobclixShown) {
					deviceShowAd();
				} else {
					deviceHideAd();
				}
			}

			@Override
			public String keywords() {
				return "demo,mobclix";
			}

			@Override
			public String query() {
				return "game,android,arcade";
			}

			@Override
			public void onFailedLoad(MobclixAdView mobclixAdView, int errorCode) {
				Log.v("mobclix", "ad not loaded with error:" + errorCode);
				// On failure, if an ad is wanted, the AdMob banner takes the slot instead.
				sAdMobclixLoaded = false;
				if (sAdMobclixShown) {
					AdMobController.deviceShowAd();
				}
			}

			@Override
			public void onCustomAdTouchThrough(MobclixAdView mobclixAdView, String url) {
			}
		});
	}

	public static void deviceShowAd() {
		sAdMobclixShown = true;
		// Until Mobclix loads, the request goes to AdMob, and onSuccessfulLoad later swaps in the
		// Mobclix banner.
		if (!sAdMobclixLoaded) {
			AdMobController.deviceShowAd();
			return;
		}
		sActivity.mHandler.post(new Runnable() {
			public void run() {
				MobclixMMABannerXLAdView adView = (MobclixMMABannerXLAdView) sActivity
						.findViewById(R.id.adMobclix);
				adView.setVisibility(View.VISIBLE);
				AdMobController.deviceHideAd();
			}
		});

	}

	public static void deviceHideAd() {
		sAdMobclixShown = false;
		sActivity.mHandler.post(new Runnable() {
			public void run() {
				MobclixMMABannerXLAdView adView = (MobclixMMABannerXLAdView) sActivity
						.findViewById(R.id.adMobclix);
				adView.setVisibility(View.GONE);
			}
		});

	}

	public static void deviceMoveAd(final int x, final int y, final int width,
			final int height, boolean onTop) {
		// Move the Mobclix view
		sAdMobclixShown = true;

		sActivity.mHandler.post(new Runnable() {
			public void run() {
				MobclixMMABannerXLAdView adView = (MobclixMMABannerXLAdView) sActivity
						.findViewById(R.id.adMobclix);
				// Assumes the parent is an AbsoluteLayout, whose params carry x and y.
				AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) adView
						.getLayoutParams();
				p.x = x;
				p.y = y;
				p.width = width;
				p.height = height;
				adView.setLayoutParams(p);
				adView.setVisibility(View.VISIBLE);

				// The view is shown even before an ad has loaded, but AdMob is hidden only once
				// Mobclix has an ad.
				if (sAdMobclixLoaded) {
					AdMobController.deviceHideAd();
				}
			}
		});

	}
}
