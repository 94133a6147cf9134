package com.valnelia.gpubench;

class EMEvent {
	public int mType;
	// 0 = touch
	// 1 = keyboard
}
