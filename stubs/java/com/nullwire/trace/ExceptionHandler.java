/*
 * Stand-in for the nullwire crash reporter (not served by any registry): it
 * writes the trace of an uncaught exception to a file in the app's files dir,
 * then hands the exception on to the previous handler. It sends nothing to
 * the given URL.
 */
package com.nullwire.trace;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class ExceptionHandler {
	public static void register(Context context, String url) {
		final File traceDir = context.getFilesDir();
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable e) {
				File trace = new File(traceDir, System.currentTimeMillis() + ".stacktrace");
				try (PrintWriter out = new PrintWriter(new FileWriter(trace))) {
					e.printStackTrace(out);
				} catch (IOException io) {
					Log.e("ExceptionHandler", "cannot write " + trace, io);
				}
				if (previous != null) {
					previous.uncaughtException(thread, e);
				}
			}
		});
	}
}
