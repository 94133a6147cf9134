/*
 * Runs the benchmark as a full-screen portrait activity and connects it to a native library that
 * the static initializer loads. onCreate passes storage and APK paths to native code, then sets up
 * the GL view, sound, and a reusable username dialog. While mMode is 0, lifecycle, key and touch
 * events go to the GL view. Static methods meant for the native side reach the current instance
 * through sActivity and post UI work to mHandler. Most of them therefore work only after onCreate
 * has run.
 */
package com.valnelia.gpubench;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mobclix.android.sdk.Mobclix;
import com.nullwire.trace.ExceptionHandler;

public class GPUBenchActivity extends Activity {
	public Handler				mHandler;

	/**
	 * Only 0 is ever assigned here; while it is 0, pause, resume and touch handling are routed to
	 * mGLView.
	 */
	private int					mMode;
	private EMGameLogic			mGameLogic;
	public IEMGLView			mGLView;
	/**
	 * Set at the start of onCreate, and each newly created instance replaces the previous one;
	 * most static methods dereference it without a check.
	 */
	private static GPUBenchActivity	sActivity;
	public String				mModel;
	public String				mBoard;
	public String				mDevice;
	public EditText				mTextInputWidget;
	public AlertDialog			mTextInputDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the orientation to portrait
		sActivity = this;
		// Created on the main thread during onCreate, so runnables posted to it from other threads
		// run on the UI thread.
		mHandler = new Handler();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Full screen option
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features such as the title removal above must be requested before setContentView,
		// so window setup comes before the layout is inflated.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mMode = 0;

		// Retrieve path and filepath for initialization
		String extPath = Environment.getExternalStorageDirectory().getPath();

		String settingsPath = StorageEngine.getInternalStoragePath(this);
		// This may be null if the package lookup fails; it is passed to native code as is,
		// together with the internal settings path and the external storage path.
		String dataFilePath = getAPKFileName();

		// Initialize the file paths
		nativeEnvJ2C(settingsPath, extPath, dataFilePath);

		mGameLogic = new EMGameLogic(this);
		mBoard = Build.BOARD;
		mModel = Build.MODEL;
		mDevice = Build.DEVICE;
		Log.i("InitGL", " BuildInformation board: " + mBoard + " model: " + mModel + " device:" + mDevice);

		// Set the gl surface on the view
		setContentView(R.layout.main);
		// The layout's view is cast to EMGLView but held through the IEMGLView interface, and
		// initialize receives this activity.
		mGLView = (EMGLView) findViewById(R.id.EMGLView);
		mGLView.initialize(this);

		SoundEngine.init(this);
		ExceptionHandler
				.register(this, "http://files.gpubench.example/stacktrace/server.php");

		// This runs after sActivity has been set, so the null guard in setOrientation passes; mode
		// 2 is accepted and has no further effect.
		setOrientation(2);
		// Register a text input.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		mTextInputWidget = new EditText(this);
		mTextInputWidget.setHint("Please enter your username");
		alert.setTitle("Username");
		alert.setMessage("Please enter your username");
		alert.setPositiveButton("done", null);
		alert.setNegativeButton("cancel", null);
		alert.setView(mTextInputWidget);
		// This later call supersedes the "done" label and null listener set above, so pressing OK
		// sends the typed text to native code.
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				nativeSendInputText(mTextInputWidget.getText().toString());
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		// The dialog is built once here and reused, and showInputText refills its field before
		// each show.
		mTextInputDialog = alert.create();
		Mobclix.onCreate(this);
		EMSystemInformation.attach(this);
		EMExternalApplications.attach(this);
		EMPowerMgmt.attach(this);
	}

	/**
	 * These are implemented in the gpubench library loaded by the static initializer; the surface,
	 * pause and resume hooks mirror the view's lifecycle, while the event and text methods carry
	 * input into native code.
	 */
	public static native void nativeDrawIteration();

	// Steps to be done from the native side
	public static native void nativeOnPause();

	public static native void nativeOnResume();

	public static native void nativeOnSurfaceChanged(int width, int height);

	public static native void nativeOnSurfaceCreated(float density, int glVersion,
			boolean full, boolean lowPhone);

	public static native void nativeOnSurfaceDestroyed();

	public static native void nativeSendEvent(EMEvent event);

	public native static void nativeSendInputText(String text);

	// Pass the environment from Java to C.
	public static native void nativeEnvJ2C(String settingsPath, String dataPath,
			String apkFilePath);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("EMGLView", "Down " + keyCode + " " + event.getUnicodeChar());

		if (mGLView != null) {
			mGLView.onKey(keyCode, event, true);
		}

		// Consume all keys except home and volume keys.
		boolean consume = true;
		// Only home and volume keys let the superclass decide, so the system still changes the
		// volume; every other key returns true after the view has seen it.
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				consume = super.onKeyDown(keyCode, event);
				break;
			default:
				break;
		}

		return consume;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mGLView != null) {
			mGLView.onKey(keyCode, event, false);
		}
		boolean consume = true;
		// The same policy as in onKeyDown applies: home and volume keys go to the superclass and
		// all other keys are consumed.
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				consume = super.onKeyDown(keyCode, event);
				break;
			default:
				break;
		}
		return consume;
	}

	@Override
	public void onPause() {
		Log.e("GPUBenchActivity", "onPause");
		// This stops both the GL view and the music; onResume resumes only the view, so music
		// stays stopped until playMusic is called again.
		if (mMode == 0) {
			mGLView.onPause();
			SoundEngine.stopMusic();
		}
		super.onPause();
		Log.e("GPUBenchActivity", "End of onPause");

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("GPUBenchActivity", "onResume");
		if (mMode == 0) {
			mGLView.onResume();
		}

		Log.e("GPUBenchActivity", "End of onResume");
	}

	@Override
	public void onDestroy() {
		Log.e("GPUBenchActivity", "onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean res = false;
		// If the view handles the touch, false is returned and the superclass never sees the
		// event; otherwise normal dispatch produces the result.
		if ((mMode == 0) && (mGLView != null)) {
			res = mGLView.onDispatchTouchEvent(ev);
		}

		return !res ? super.dispatchTouchEvent(ev) : false;
	}

	public EMGameLogic getGameLogic() {
		return mGameLogic;
	}

	private void showNoSdcardPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("No Sdcard Available")
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public String getAPKFileName() {

		PackageManager packMgmr = getPackageManager();
		// The method returns ApplicationInfo.sourceDir for this app's own package, or null when
		// the lookup throws NameNotFoundException.
		String apkFilePath = null;
		ApplicationInfo appInfo = null;
		try {
			appInfo = packMgmr.getApplicationInfo(getPackageName(), 0);
			apkFilePath = appInfo.sourceDir;

		} catch (NameNotFoundException e) {
			Log.e("gpubench", "Error when locating the apk filename");
		}

		return apkFilePath;
	}

	// Display a native text input, return the text in parameter.
	public static void showInputText(final String text) {
		// Posting to mHandler makes this callable from any thread. The argument prefills the
		// field, and the entered text comes back later through nativeSendInputText when OK is
		// pressed.
		sActivity.mHandler.post(new Runnable() {
			public void run() {

				sActivity.mTextInputWidget.setText(text);
				sActivity.mTextInputDialog.show();
				InputMethodManager imm = (InputMethodManager) sActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden and then force-shown, so it opens together with the
				// dialog, and focus is moved to the text field.
				imm.hideSoftInputFromWindow(sActivity.mTextInputWidget
						.getWindowToken(), 0);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				sActivity.mTextInputWidget.requestFocus();
			}
		});
	}

	/*
	 * Popups in java
	 */
	public static void importSaveGame() {
		Log.i("Java", "importSaveGame");
		sActivity.mHandler.post(new Runnable() {
			public void run() {
				// The import result decides which dialog appears, and both messages name the file
				// /save/<application name>.save.
				if (!StorageEngine.importSavegameOnSdcard(sActivity)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
					builder.setTitle("Import Failed");
					builder.setMessage("Please check if sd card is present\n"
							+ "or file in /save/"
							+ StorageEngine.getApplicationName(sActivity)
							+ ".save");
					builder.setPositiveButton("OK", null);
					builder.show();

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
					builder.setTitle("Import completed");
					builder.setMessage("imported from sdcard /save/"
							+ StorageEngine.getApplicationName(sActivity) + ".save");
					builder.setPositiveButton("OK", null);
					builder.show();
				}
			}
		});
	}

	public static void exportSaveGame() {
		Log.i("Java", "exportSaveGame");
		sActivity.mHandler.post(new Runnable() {
			public void run() {
				// This mirrors importSaveGame: the export result picks a failure or success
				// dialog, and both name the same save file.
				if (!StorageEngine.exportSavegameOnSdcard(sActivity)) {

					AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
					builder.setTitle("Export Failed");
					builder.setMessage("Please check if there is a file called /save/"
							+ StorageEngine.getApplicationName(sActivity)
							+ ".save ");
					builder.setPositiveButton("OK", null);
					builder.show();

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
					builder.setTitle("Save exported on sdcard: /save/"
							+ StorageEngine.getApplicationName(sActivity) + ".save ");
					builder.setMessage("Success");
					builder.setPositiveButton("OK", null);
					builder.show();
				}
			}
		});
	}

	public static String getAndroidId() {
		return Utils.getAndroidID(sActivity);
	}

	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	public static String getDeviceOS() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static void quit() {
		// finish is posted to the UI thread rather than called directly, so native code may call
		// quit from any thread.
		sActivity.mHandler.post(new Runnable() {
			public void run() {
				Log.i("GPUBenchActivity", "QUIT");
				sActivity.finish();
			}
		});
	}

	public static boolean isMultitouchAvailable() {
		boolean res = EMCompatitibility.hasFeatureMultitouch(sActivity);

		if (!res) {
			Log.e("GPUBenchActivity",
					"Feature FEATURE_TOUCHSCREEN_MULTITOUCH not available");
		}
		return res;
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) sActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Having no active network counts as unavailable; otherwise the network's own availability
		// flag is returned.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		return info.isAvailable();
	}

	/*
	 * Only modes 1 and 2 are accepted; nothing is applied yet.
	 */
	public static void setOrientation(int mode) {
		// This guards against calls made before onCreate has set sActivity; onCreate itself calls
		// this method with mode 2 after setting it.
		if (sActivity == null) {
			Log.e("GPUBenchActivity",
					"sActivity is not initialized. Please fix it before to call setOrientation");
			return;
		}

		switch (mode) {
			case 1:
				break;
			case 2:
				break;
			default:
				Log.e("GPUBenchActivity", "setOrientation unknown " + mode);
				break;
		}
	}

	static {
		// The library is loaded once, when the class is initialized, so the native methods called
		// in onCreate can already be resolved.
		System.loadLibrary("gpubench");
	}
}
