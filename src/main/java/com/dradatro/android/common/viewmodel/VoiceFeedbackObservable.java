/*
 * Holds voice-feedback playback state and volume in one shared observable that bound views can
 * watch. The volume itself lives in the settings view model's voice-feedback settings. Every
 * volume setter writes there, raises a dirty flag and notifies observers. A consumer reads and
 * resets that flag with getAndClearVolumeDirty to learn whether the volume changed since its last
 * check.
 */
package com.dradatro.android.common.viewmodel;

import gueei.binding.Observable;

public class VoiceFeedbackObservable extends Observable<VoiceFeedbackObservable>
{
	public static final int MIN_VOL = 0;
	public static final int MAX_VOL = 100;

	/**
	 * Created lazily by the synchronized getInstance, so all callers share one instance.
	 */
	private static VoiceFeedbackObservable instance = null;
	/**
	 * volatile, so a value written on one thread is visible to readers on another.
	 */
	private volatile PlaybackState playbackState = PlaybackState.STOP;
	private volatile boolean isVolumeDirty = false;

	public static enum PlaybackState
	{
		PLAY, PAUSE, STOP, POWERSONG
	};

	private VoiceFeedbackObservable()
	{
		super(VoiceFeedbackObservable.class);
		this.notifyChanged();
	}

	public static synchronized VoiceFeedbackObservable getInstance()
	{
		if (instance == null)
		{
			instance = new VoiceFeedbackObservable();
		}
		return instance;
	}

	public void setPlaybackState(PlaybackState playbackState)
	{
		this.playbackState = playbackState;
		this.notifyChanged();
	}

	public PlaybackState getPlaybackState()
	{
		return playbackState;
	}
	
	public int getVolume()
	{
		return ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.get();
	}

	public void setVolumeUp()
	{
		int volume = ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.get();

		// Raises the volume in steps of 10, capped at 100. 85 becomes 95, while 90 or 95 become
		// 100.
		if (volume < 90)
		{
			volume += 10;
		}
		else
		{
			volume = 100;
		}

		ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.set(volume);
		isVolumeDirty = true;
		notifyChanged();
	}

	public void setVolumeDown()
	{
		int volume = ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.get();

		// Lowers the volume in steps of 10, floored at 0. 15 becomes 5, while 10 or 5 become 0.
		if (volume > 10)
		{
			volume -= 10;
		}
		else
		{
			volume = 0;
		}
		
		ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.set(volume);
		isVolumeDirty = true;
		notifyChanged();
	}

	public void setVolume(int volume)
	{
		ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.set(volume);
		// The volume is marked dirty even when the new value equals the old one.
		isVolumeDirty = true;
		notifyChanged();
	}

	public boolean getAndClearVolumeDirty()
	{
		// Returns whether any volume setter ran since the previous call, then resets the flag.
		boolean ret = isVolumeDirty;
		isVolumeDirty = false;

		return ret;
	}
}
