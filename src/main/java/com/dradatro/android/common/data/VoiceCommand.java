package com.dradatro.android.common.data;

/**
 * One clip of the voice feedback: its file name and the folder it is in, "audio" for the clips
 * that come with the app.
 */
public class VoiceCommand {

	private final String command;
	private final String path;
	private Runnable playbackCallback;

	public VoiceCommand(String command, String path) {
		this.command = command;
		this.path = path;
	}

	public String getCommand() {
		return command;
	}

	public String getPath() {
		return path;
	}

	/**
	 * The clip version that the clip needs; empty, as every version of a voice has its clips.
	 */
	public String getVersion() {
		return "";
	}

	/**
	 * Runs after the clip was played to its end.
	 */
	public void setPlaybackCallback(Runnable playbackCallback) {
		this.playbackCallback = playbackCallback;
	}

	public void onCommandSuccessfullyPlayed() {
		if (playbackCallback != null) {
			playbackCallback.run();
		}
	}

	@Override
	public String toString() {
		return path + "/" + command;
	}
}
