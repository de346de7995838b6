/*
 * Checks the view's layout and drawing. A changed value must request a new layout. With the
 * default gravity, the description, value and unit are drawn left to right, starting at the left
 * padding.
 */
package com.dradatro.android.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitTextViewTest {

	@Test
	public void aNewValueAsksForANewLayout() {
		UnitTextView view = new UnitTextView(Robolectric.setupActivity(Activity.class));
		view.setValue("5");
		layOut(view);

		view.setValue("12345");

		assertTrue(view.isLayoutRequested());
	}

	@Test
	public void theDefaultGravityDrawsTheStringsSideBySideFromTheLeftPadding() {
		UnitTextView view = new UnitTextView(Robolectric.setupActivity(Activity.class));
		view.setPadding(10, 0, 0, 0);
		view.setDescription("Record:");
		view.setValue("42");
		view.setUnit("push-ups");
		layOut(view);

		final Map<String, Float> drawnAt = new HashMap<String, Float>();
		// A canvas subclass records the x of each drawn string, trimmed so that surrounding spaces
		// do not change the map keys.
		view.onDraw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawnAt.put(text.trim(), x);
			}
		});

		assertEquals(10f, drawnAt.get("Record:"), 0f);
		assertTrue(drawnAt.get("42") > drawnAt.get("Record:"));
		assertTrue(drawnAt.get("push-ups") > drawnAt.get("42"));
	}

	/**
	 * Measures at most 480 pixels wide with any height, then lays the view out at its measured
	 * size, so that it has bounds before drawing or before the layout request is checked.
	 */
	private static void layOut(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}
}
