package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Voice feedback: the progress of the running session, or a command, wants to be spoken; the
 * VoiceFeedbackFilter lets it pass at each distance or time interval.
 */
public class SessionDataEvent extends Event {

	/**
	 * Distance (m) and duration (ms) of the session so far.
	 */
	public static class SessionData {

		private final int distance;
		private final int duration;
		private boolean distanceReached;

		public SessionData(int distance, int duration) {
			this.distance = distance;
			this.duration = duration;
		}

		public int getDistance() {
			return distance;
		}

		public int getDuration() {
			return duration;
		}

		/**
		 * The filter marks the data whose distance reached the next interval.
		 */
		public void markDistanceReached() {
			distanceReached = true;
		}
	}

	private final boolean force;
	private final String command;
	private final SessionData data;

	public SessionDataEvent(boolean force, String command, SessionData data) {
		super(2);
		this.force = force;
		this.command = command;
		this.data = data;
	}

	public boolean isForce() {
		return force;
	}

	public String getCommand() {
		return command;
	}

	public SessionData getData() {
		return data;
	}

}
