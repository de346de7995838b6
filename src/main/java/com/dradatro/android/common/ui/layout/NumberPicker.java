package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The number picker of the height and weight dialogs: Android's number picker with the range set
 * together with the current value, and a change listener that gets the picker itself.
 */
public class NumberPicker extends android.widget.NumberPicker
{
	public interface OnChangedListener
	{
		void onChanged(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context)
	{
		super(context);
	}

	public NumberPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * A current value outside the range is moved to its nearest end.
	 */
	public void setRange(int min, int max, int current)
	{
		setMinValue(min);
		setMaxValue(max);
		setValue(Math.max(min, Math.min(max, current)));
	}

	/**
	 * Android's picker has no bigger step of its own: a long press runs that many times faster
	 * than its default of one step each 300 ms.
	 */
	public void setBigStep(int step)
	{
		setOnLongPressUpdateInterval(300 / step);
	}

	public int getCurrent()
	{
		return getValue();
	}

	/**
	 * Takes a value the user is still typing into the picker before it is read.
	 */
	public void onCloseNumberPicker()
	{
		clearFocus();
	}

	public void setOnChangeListener(final OnChangedListener listener)
	{
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal)
			{
				listener.onChanged(NumberPicker.this, oldVal, newVal);
			}
		});
	}
}
