/*
 * Stand-in for the Mobclix SDK's entry point (the SDK is not served by any
 * registry): it starts no ad session.
 */
package com.mobclix.android.sdk;

import android.app.Activity;

public class Mobclix {
	public static void onCreate(Activity activity) {
	}
}
