package com.dradatro.android.common.util.events.filter;

import com.dradatro.android.common.util.events.Event;

/**
 * Decides which events of a type are handed on to their handler.
 */
public interface EventFilter<T extends Event> {

	/**
	 * Whether the filter is dropped after the first event it let pass.
	 */
	public boolean isOneTimeEvent();

	public boolean isRelevantEvent(T event);

	/**
	 * Starts the filter over, as at the start of a session.
	 */
	public void reset();
}
