package com.elnetec.apm.uem.mobile.android.intf;

/**
 * Told when the application goes to the background and when it returns to the foreground.
 */
public interface AppStateListener {

	void onAppGoesFg();

	void onAppGoesBg();
}
