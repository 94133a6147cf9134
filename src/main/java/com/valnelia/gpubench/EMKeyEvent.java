/*
 * Input fields for a key event, passed to native code as an EMEvent.
 */
package com.valnelia.gpubench;

class EMKeyEvent extends EMEvent {
	public int mKeycode;
	public boolean mIsAltPressed;
	public boolean mIsShiftPressed;
	public boolean mIsSymPressed;
	public int mUChar;
	public boolean mIsPressed;
}
