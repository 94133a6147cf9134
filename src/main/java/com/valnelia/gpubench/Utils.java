/*
 * Reads the device's Settings.Secure ANDROID_ID string through the given context's content
 * resolver.
 */
package com.valnelia.gpubench;

import android.content.Context;
import android.provider.Settings;

public class Utils {
	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
