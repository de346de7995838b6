package com.elnetec.apm.uem.mobile.android.util;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Log helper and the sequence numbers that order the lifecycle events.
 */
public class Utility {

	private static AtomicInteger eventSeqNum = new AtomicInteger(0);

	/** logger inserting the thread id after the three-character message code */
	public static void zlogD(String tag, String log) {
		String mSegm = String.format(".%02d ", Thread.currentThread().getId());
		Log.d(tag, log.substring(0, 3) + mSegm + log.substring(3));
	}

	/**
	 * The next event sequence number; the first is 1.
	 */
	public static int getEventSeqNum() {
		return eventSeqNum.incrementAndGet();
	}

	public static void resetEventSeqNum() {
		eventSeqNum.set(0);
	}
}
