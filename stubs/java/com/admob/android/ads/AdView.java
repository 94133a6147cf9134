/*
 * Stand-in for the AdMob SDK's AdView (the SDK is not served by any registry):
 * a plain view with the members GPU Bench calls. It requests and loads no ad,
 * so its listener is never called.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRequestInterval(int seconds) {
	}

	public void setAdListener(AdListener listener) {
	}
}
