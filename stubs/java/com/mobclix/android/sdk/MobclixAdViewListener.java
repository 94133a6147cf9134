/*
 * Stand-in for the Mobclix SDK's listener: the callbacks GPU Bench implements.
 */
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	void onSuccessfulLoad(MobclixAdView view);

	void onFailedLoad(MobclixAdView view, int errorCode);

	void onAdClick(MobclixAdView view);

	boolean onOpenAllocationLoad(MobclixAdView view, int allocation);

	void onCustomAdTouchThrough(MobclixAdView view, String url);

	String keywords();

	String query();
}
