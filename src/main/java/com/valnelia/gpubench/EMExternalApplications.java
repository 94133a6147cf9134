/*
 * Stores the activity passed to attach in a static field, replacing any earlier one.
 */
package com.valnelia.gpubench;

public class EMExternalApplications {
	private static GPUBenchActivity sActivity;

	public static void attach(GPUBenchActivity activity) {
		sActivity = activity;
	}
}
