package com.dradatro.android.pushup.data;

/**
 * What an entry of a session holds: a set (its push ups) or a pause (its seconds).
 */
public enum SessionEntryType {
	SET, PAUSE
}
