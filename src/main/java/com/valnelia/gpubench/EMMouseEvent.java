/*
 * Pointer coordinates, pointer ID and action, passed to native code as an EMEvent.
 */
package com.valnelia.gpubench;

class EMMouseEvent extends EMEvent {
	public float mX;
	public float mY;
	public int mID;
	public int mAction;
}
