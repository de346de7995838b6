package com.dradatro.android.common.view;

/**
 * Where one of a UnitTextView's strings is drawn (x, y: its baseline), its size and text size.
 */
public class TextMetrics {
	public float x;
	public float y;
	public float width;
	public float height;
	public float textSize;
}
