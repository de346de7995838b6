/*
 * Declares one callback, checkApplicationRunning, for implementers to supply.
 */
package com.dradatro.android.pushup.service;

public interface HeartBeatCallback {
	public void checkApplicationRunning();
}
