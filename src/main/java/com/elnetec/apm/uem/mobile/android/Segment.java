/*
 * Base for segments that serialise themselves as "{key:value|...}" text; it supplies the escaping
 * for delimiter characters and thread-tagged log helpers.
 */
package com.elnetec.apm.uem.mobile.android;

import android.util.Log;

public class Segment {

	protected final String SEP = " ";
	protected final String SNONE_NUL = "";
	protected final String SNONE_EXC = "";

	protected static String filter(String value) {
		// Replacements run in order, and no replacement text contains a character replaced later,
		// so nothing is escaped twice; for example "a|b:c" becomes "a#$#b$*$c". A null value
		// throws.
		value = value.replace("|", "#$#");
		value = value.replace(":", "$*$");
		value = value.replace("{", "@#@");
		value = value.replace("}", "*@*");
		value = value.replace("&", "!*!");
		return value;
	}

	protected static void zlogD(String tag, String log) {
		// %02d pads the thread id, so thread 7 turns "AE0text" into "AE0.07 text".
		String mSegm = String.format(".%02d ", Thread.currentThread().getId());
		Log.d(tag, log.substring(0, 3) + mSegm + log.substring(3));
	}

	protected static void zlogE(String tag, String log, Exception e) {
		String mSegm = String.format(".%02d ", Thread.currentThread().getId());
		Log.e(tag, log.substring(0, 3) + mSegm + log.substring(3), e);
	}

	protected static void zlogE(String tag, String log) {
		String mSegm = String.format(".%02d ", Thread.currentThread().getId());
		Log.e(tag, log.substring(0, 3) + mSegm + log.substring(3));
	}
}
