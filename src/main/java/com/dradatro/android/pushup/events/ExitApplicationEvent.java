package com.dradatro.android.pushup.events;

import com.dradatro.android.common.util.events.Event;

/**
 * This event will be fired to notify that 
 * the user tapped on the "Exit" button in the 
 * menu.
 */
public class ExitApplicationEvent extends Event {

	/**
	 * create a new instance of this event.
	 */
	public ExitApplicationEvent() {
		// The event's type code is 1; the two voice feedback events share code 2.
		super(1);
	}

}
