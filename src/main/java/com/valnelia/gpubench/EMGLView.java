/*
 * An OpenGL view that picks a pixel format and ES version from EMConfigLister's checks, then
 * installs a config chooser, a context factory and an EMRenderer that draws only on request. It
 * tells the activity's game logic about pause, resume and surface loss before GLSurfaceView
 * handles them. Touch, key and double-tap input becomes EMEvent objects appended to mEvents under
 * mLockEvents; touches reuse ten preallocated mouse events. initialize must run before any input
 * or lifecycle call, because the constructors set none of these fields.
 */
package com.valnelia.gpubench;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class EMGLView extends GLSurfaceView implements IEMGLView,
		GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {	
    private GPUBenchActivity mActivity;
    
	// Event queue
	Vector<EMEvent>		mEvents;

	// Number of mouse events in use
	int					mEventUsed;

	// List of mouse events
	EMMouseEvent[]		mMouseEvents = new EMMouseEvent[10];
	
	// Event synchro
	Lock				mLockEvents;

	GestureDetector		mGestureScanner;
	private EMRenderer	mRenderer = null;

	public EMGLView(Context context) {
		super(context);
	}

	public EMGLView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(GPUBenchActivity main) {
	    mActivity = main;

		// Create event synchro
		mEvents = new Vector<EMEvent>();
		// A fair lock hands it to waiting threads in arrival order.
		mLockEvents = new ReentrantLock(true);

        // Focus on view
		setFocusable(true); // make sure we get key events
		setFocusableInTouchMode(true);

		// Create mouse events
		for (int i=0;i<10;i++)
		{
			mMouseEvents[i] = new EMMouseEvent();
		}
		mEventUsed = 0;
		mGestureScanner = new GestureDetector(main, this);

		EMConfigChooser tConfigChooser = null;
		EMConfigLister lister = new EMConfigLister(mActivity);
		lister.list();
		// Branches run from richest to plainest: RGBA_8888 on ES 2, then RGB_565 on ES 2, then
		// RGB_565 on ES 1. If none fits, tConfigChooser stays null, and that null goes to both
		// setEGLConfigChooser and the renderer.
		if (lister.isRGBA8888Compatible(EOGLESVersion.OGLES2) && 
		    !lister.isNotCompatibleOGLES2() && !lister.isNotCompatible24or32bits()) {
			Log.i("InitGL", "Try RGBA_8888 OGLES2");
			getHolder().setFormat(PixelFormat.RGBA_8888);
			tConfigChooser = new EMConfigChooser(EOGLESVersion.OGLES2, PixelFormat.RGBA_8888);
		} else if (lister.isRGB565Compatible(EOGLESVersion.OGLES2) &&
				   !lister.isNotCompatibleOGLES2()) {
			Log.i("InitGL", "Try RGBA_565 OGLES2");
			getHolder().setFormat(PixelFormat.RGB_565);
			tConfigChooser = new EMConfigChooser(EOGLESVersion.OGLES2, PixelFormat.RGB_565);
		} else if (lister.isRGB565Compatible(EOGLESVersion.OGLES1) &&
				   !lister.isNotCompatibleOGLES1()) {
			Log.i("InitGL", "Try RGBA_565 OGLES1");
			getHolder().setFormat(PixelFormat.RGB_565);
			tConfigChooser = new EMConfigChooser(EOGLESVersion.OGLES1, PixelFormat.RGB_565);
		}
		
		// GLSurfaceView needs the config chooser and context factory set before setRenderer, and
		// setRenderMode after it.
		setEGLConfigChooser(tConfigChooser);
		setEGLContextFactory(new EMContextFactory());
		
		mRenderer = new EMRenderer(mActivity, this, tConfigChooser);
		setRenderer(mRenderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	    Log.e("EMGLView", "surfaceDestroyed");
		// Game logic may not exist yet, so each lifecycle hook checks for it before passing the
		// call on.
		if (mActivity.getGameLogic() != null) {
			mActivity.getGameLogic().onSurfaceDestroyed();
		}
	    // The game logic is told first, before GLSurfaceView reacts to the surface going away.
	    super.surfaceDestroyed(holder);
	}

	@Override
	public void onPause() {
		if (mActivity.getGameLogic() != null) {
			mActivity.getGameLogic().onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mActivity.getGameLogic() != null) {
			mActivity.getGameLogic().onResume();
		}
		super.onResume();
	}

	@Override
	public boolean onDispatchTouchEvent(MotionEvent event) {		
		// The gesture detector sees the event first, so a double tap can add its own event before
		// the pointers are queued.
		mGestureScanner.onTouchEvent(event);
		// Only nine of the ten pooled slots are filled from touches. With mEventUsed at 7 and
		// three pointers down, pointers 0 and 1 take slots 7 and 8, and pointer 2 is dropped.
		if (mEventUsed < 9) {
			mMouseEvents[mEventUsed].mType = 0;
			mLockEvents.lock();
			final int action = event.getAction();
			// Masking removes the pointer-index bits, so every pointer in the event is stored with
			// the same base action.
			for (int i = 0; i < EMCompatitibility.getPointerCount(event) &&
					mEventUsed < 9; i++) {
				// Get id
				int ptrId = EMCompatitibility.getPointerId(event, i);
				// Get event
				mMouseEvents[mEventUsed].mAction = action & MotionEvent.ACTION_MASK;
				mMouseEvents[mEventUsed].mX = EMCompatitibility.getX(event, i);
				mMouseEvents[mEventUsed].mY = EMCompatitibility.getY(event, i);
				mMouseEvents[mEventUsed].mID = ptrId; 
				// Counter increase
				mEvents.add(mMouseEvents[mEventUsed]);
				mEventUsed++;
			}
			mLockEvents.unlock();
			try {
				// Holds the UI thread about one 60 Hz frame after queuing, which slows how fast
				// touch events arrive.
				Thread.sleep(16);
			} catch (InterruptedException e) {
				Log.e("EMGLView", "sleep interrupted");
			}
		}
		// Returning false does not consume the event.
		return false;
	}

	@Override
	public void onKey(int keyCode, KeyEvent event, boolean pressed) {
		// Key events are newly allocated each time rather than taken from the pool, so they don't
		// use up the mouse slots.
		EMKeyEvent lKeyEvent = new EMKeyEvent();
		lKeyEvent.mType = 1;
		lKeyEvent.mIsPressed = pressed;
		lKeyEvent.mUChar = event.getUnicodeChar();
		lKeyEvent.mKeycode = keyCode;
		lKeyEvent.mIsAltPressed = event.isAltPressed();
		lKeyEvent.mIsShiftPressed = event.isShiftPressed();
		lKeyEvent.mIsSymPressed = event.isSymPressed();
		mLockEvents.lock();
		mEvents.add(lKeyEvent);
		mLockEvents.unlock();
	}
	
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
	
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	public boolean onDoubleTap(MotionEvent e) {
		mLockEvents.lock();
		// Marked with action code 7 and pointer ID 0, at the first pointer's coordinates, in the
		// next pooled slot.
		mMouseEvents[mEventUsed].mAction = 7;
		mMouseEvents[mEventUsed].mX = e.getX();
		mMouseEvents[mEventUsed].mY = e.getY();
		mMouseEvents[mEventUsed].mID = 0;
		mEvents.add(mMouseEvents[mEventUsed]);
		mEventUsed++;
		mLockEvents.unlock();
		// Returning true tells the gesture detector the double tap was handled.
		return true;
	}
}
