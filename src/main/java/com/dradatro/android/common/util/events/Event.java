package com.dradatro.android.common.util.events;

/**
 * Base of every event that is fired through the {@link EventManager}.
 */
public class Event {

	/**
	 * The kind of event: 1 for the application's ui events, 2 for voice feedback.
	 */
	private final int type;

	public Event(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
