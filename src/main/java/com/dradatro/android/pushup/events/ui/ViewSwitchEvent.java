package com.dradatro.android.pushup.events.ui;

import com.dradatro.android.common.util.events.Event;

/**
 * Fired when the main screen switches to the page at the given position.
 */
public class ViewSwitchEvent extends Event {

	private final int position;

	public ViewSwitchEvent(int position) {
		super(1);
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
