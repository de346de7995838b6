/*
 * Wraps the system AudioManager so callers can take short-lived focus on the music stream before
 * speaking and release it afterwards. Both requestFocus and abandonFocus return true only when the
 * manager answers AUDIOFOCUS_REQUEST_GRANTED.
 */
package com.dradatro.android.common.voicefeedback;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and abandons transient audio focus on the music stream.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener
{
	AudioManager mAudioManager;

	public AudioFocusHelper(Context ctx)
	{
		mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
	}

	public boolean requestFocus()
	{
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}

	public boolean abandonFocus()
	{
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(this);
	}

	@Override
	public void onAudioFocusChange(int focusChange)
	{
	}

}
