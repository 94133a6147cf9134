/*
 * Stand-in for the Mobclix SDK's ad view: a plain view with the members
 * GPU Bench calls. It loads no ad, so its listeners are never called.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobclixAdView extends View {
	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
	}
}
