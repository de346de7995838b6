/*
 * Supplies the tab views for a swipeable tab strip: each tab is inflated from one shared layout
 * resource with the context kept at construction, and shows its label in upper case.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.support.v4.view.SwipeyTabsStrip;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dradatro.android.common.Layouts;

public class DradatroSwipeyTabsStrip extends SwipeyTabsStrip {

	/**
	 * Kept so that getTab, which runs after construction, can inflate with the same context.
	 */
	private Context context;

	public DradatroSwipeyTabsStrip(Context context) {
		this(context, null);
	}

	public DradatroSwipeyTabsStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DradatroSwipeyTabsStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public View getTab(CharSequence label) {
		// The tab layout's root must be a DradatroSwipeyTabButton or this cast fails.
		DradatroSwipeyTabButton button = (DradatroSwipeyTabButton) LayoutInflater.from(context).inflate(Layouts.tabLayout, null);
		// toUpperCase runs without a locale argument, so it uses the default locale; a null label
		// throws here.
		button.setText(label.toString().toUpperCase());
		return button;
	}
}
