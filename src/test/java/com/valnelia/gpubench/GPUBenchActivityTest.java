/*
 * Tests GPUBenchActivity's static bridge methods and input handling, and provides helpers that the
 * other test classes import. start builds a fully set-up activity, and logs collects Robolectric's
 * log messages for a tag. engineCalls and count read the "gpubench" tag, where each engine call is
 * one line. Bridge calls such as showInputText, exportSaveGame and quit are followed by idling the
 * main looper, since their effects appear only after main-thread work runs.
 */
package com.valnelia.gpubench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GPUBenchActivityTest {
	static GPUBenchActivity start() {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views exist on return.
		return Robolectric.buildActivity(GPUBenchActivity.class).setup().get();
	}

	/** What the engine stand-in received, one line a call. */
	static List<String> engineCalls() {
		return logs("gpubench");
	}

	static int count(String call) {
		int n = 0;
		for (String c : engineCalls()) {
			// Prefix match: "nativeOnSurfaceCreated" counts every creation line, whatever its
			// density and version fields.
			if (c.startsWith(call)) {
				n++;
			}
		}
		return n;
	}

	static List<String> logs(String tag) {
		List<String> msgs = new ArrayList<String>();
		// Items come in logging order, so index 0 of the result is the first message.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	private static String latestDialogTitle() {
		// Throws if no alert dialog has been shown yet.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void startPassesThePathsToTheEngineAndShowsTheGLView() {
		GPUBenchActivity activity = start();

		// The first engine call carries the settings, external data and APK paths, separated by
		// single spaces.
		assertEquals("nativeEnvJ2C settings=" + activity.getFilesDir().getAbsolutePath()
				+ " data=" + Environment.getExternalStorageDirectory().getPath()
				+ " apk=" + activity.getApplicationInfo().sourceDir, engineCalls().get(0));
		assertTrue(activity.findViewById(R.id.EMGLView) instanceof EMGLView);
	}

	@Test
	public void keysAreQueuedWithTheirCharAndStateAndOnlyVolumeAndHomeGoToTheSystem() {
		GPUBenchActivity activity = start();
		KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_SHIFT_ON);
		KeyEvent up = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, 0, KeyEvent.META_SHIFT_ON);

		// Handled keys return true, so the system does not act on them; the volume key returns
		// false and passes through.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, down));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, up));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		// The key down is queued at index 0 and the key up at index 1.
		EMKeyEvent pressed = (EMKeyEvent) ((EMGLView) activity.mGLView).mEvents.get(0);
		EMKeyEvent released = (EMKeyEvent) ((EMGLView) activity.mGLView).mEvents.get(1);
		assertEquals(1, pressed.mType);
		assertEquals(KeyEvent.KEYCODE_A, pressed.mKeycode);
		// With META_SHIFT_ON the queued character is the shifted 'A', not 'a'.
		assertEquals('A', pressed.mUChar);
		assertTrue(pressed.mIsPressed && pressed.mIsShiftPressed);
		assertFalse(released.mIsPressed);
	}

	@Test
	public void textInputOkSendsTheTypedTextAndCancelSendsNothing() {
		GPUBenchActivity activity = start();
		// The dialog opens prefilled with the given text.
		GPUBenchActivity.showInputText("bob");
		ShadowLooper.idleMainLooper();
		assertTrue(activity.mTextInputDialog.isShowing());
		assertEquals("bob", activity.mTextInputWidget.getText().toString());

		activity.mTextInputWidget.setText("alice");
		activity.mTextInputDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// OK sends the widget's current text, so the engine gets the edit "alice" and not "bob".
		assertEquals(1, count("nativeSendInputText alice"));

		GPUBenchActivity.showInputText("carol");
		ShadowLooper.idleMainLooper();
		activity.mTextInputDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.mTextInputDialog.isShowing());
		// Still one call: Cancel closed the dialog without sending "carol".
		assertEquals(1, count("nativeSendInputText"));
	}

	@Test
	public void savegameExportedToExternalStorageImportsBack() throws IOException {
		GPUBenchActivity activity = start();
		// Marks external storage as mounted so the export has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File pref = new File(activity.getFilesDir(), ".gpubench.pref");
		Files.writeString(pref.toPath(), "level 3");

		GPUBenchActivity.exportSaveGame();
		ShadowLooper.idleMainLooper();
		// The trailing space is part of the expected title.
		assertEquals("Save exported on sdcard: /save/com.valnelia.gpubench.save ", latestDialogTitle());

		Files.writeString(pref.toPath(), "level 1");
		GPUBenchActivity.importSaveGame();
		ShadowLooper.idleMainLooper();
		assertEquals("Import completed", latestDialogTitle());
		// The import overwrote "level 1" with the exported "level 3".
		assertEquals("level 3", Files.readString(pref.toPath()));
	}

	@Test
	public void savegameWithNothingToCopyShowsTheFailureDialogs() {
		start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// No pref file was written in this test, so export and import both find nothing to copy.
		GPUBenchActivity.exportSaveGame();
		ShadowLooper.idleMainLooper();
		assertEquals("Export Failed", latestDialogTitle());

		GPUBenchActivity.importSaveGame();
		ShadowLooper.idleMainLooper();
		assertEquals("Import Failed", latestDialogTitle());
	}

	@Test
	public void deviceInfoComesFromTheDevice() {
		GPUBenchActivity activity = start();
		// Set after start(), so the getters must read these values when called, not at startup.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		ShadowBuild.setModel("Nexus One");
		ShadowBuild.setVersionRelease("2.2");

		assertEquals("a1b2c3", GPUBenchActivity.getAndroidId());
		assertEquals("Nexus One", GPUBenchActivity.getDeviceModel());
		assertEquals("2.2", GPUBenchActivity.getDeviceOS());
		assertEquals("Android unknown", EMSystemInformation.getSysInfoSDK());
		assertEquals(System.getProperty("os.version"), EMSystemInformation.getSysInfoOsVersion());
		// Memory figures are whole numbers followed by " Mo".
		assertTrue(EMSystemInformation.getSysInfoMem().matches("\\d+ Mo"));
		assertTrue(EMSystemInformation.getSysInfoFreeMem().matches("\\d+ Mo"));
		String[] cpus = new File("/sys/devices/system/cpu").list((dir, name) -> name.matches("cpu\\d+"));
		// The core count comes from the host's cpuN entries capped at 4: a host with 8 expects
		// "4".
		assertEquals(String.valueOf(Math.min(4, cpus.length)), EMSystemInformation.getSysInfoNbCore());
		// Without a readable cpu0 max frequency both getters return "unknown"; otherwise a number
		// followed by "Mhz".
		String freq = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").canRead() ? "\\d+Mhz" : "unknown";
		assertTrue(EMSystemInformation.getSysInfoMaxFreq().matches(freq));
		assertTrue(EMSystemInformation.getSysInfoMinFreq().matches(freq));
		assertNotNull(EMSystemInformation.getSysInfoArch());
		assertNotNull(EMSystemInformation.getSysInfoBogoMips());
		// Width, height and density come from Robolectric's default 320x470 display at 160 dpi.
		assertEquals("320px", EMSystemInformation.getSysInfoWidth());
		assertEquals("470px", EMSystemInformation.getSysInfoHeight());
		assertEquals("1.00(160.00|160.00)", EMSystemInformation.getSysInfoDisplaySize());
	}

	@Test
	public void multitouchNetworkOrientationAndQuit() {
		GPUBenchActivity activity = start();
		// Multitouch reads false until the package manager reports the feature.
		assertFalse(GPUBenchActivity.isMultitouchAvailable());
		shadowOf(activity.getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		assertTrue(GPUBenchActivity.isMultitouchAvailable());

		assertTrue(GPUBenchActivity.isNetworkAvailable());
		// With no active network, isNetworkAvailable turns false.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(GPUBenchActivity.isNetworkAvailable());

		// Orientation 1 is handled silently; 3 is logged as unknown.
		GPUBenchActivity.setOrientation(1);
		assertFalse(logs("GPUBenchActivity").contains("setOrientation unknown 1"));
		GPUBenchActivity.setOrientation(3);
		assertTrue(logs("GPUBenchActivity").contains("setOrientation unknown 3"));

		GPUBenchActivity.quit();
		ShadowLooper.idleMainLooper();
		// quit finishes the activity once the main looper runs.
		assertTrue(activity.isFinishing());
	}
}
