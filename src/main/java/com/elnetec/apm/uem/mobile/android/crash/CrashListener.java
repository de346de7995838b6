package com.elnetec.apm.uem.mobile.android.crash;

/**
 * Told of an uncaught exception before the process ends.
 */
public interface CrashListener {

	void notifyCrash(Thread thread, Throwable throwable, long crashEventTime);
}
