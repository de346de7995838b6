/*
 * Text view that can switch to one of a fixed set of bundled font files, chosen by an integer
 * styled attribute that is read when the view is inflated from XML.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dradatro.android.common.Styleables;

public class RobotoTextView extends TextView {

	/**
	 * The attribute value is an index into this array, so reordering entries changes which font
	 * existing layouts get.
	 */
	private static final String[] fontNames = {"Roboto-Light.ttf", "Roboto-Thin.ttf", "RobotoCondensed-Regular.ttf", "AndroidClockMono-Light.ttf", "AndroidClockMono-Thin.ttf"};
	
	public RobotoTextView(Context context) {
		super(context);
	}
	
	public RobotoTextView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		
		// In the layout editor the attribute lookup and font loading are skipped, leaving the
		// default typeface.
		if(this.isInEditMode()) {
			return;
		}
		
		TypedArray arr = context.obtainStyledAttributes(attrSet, Styleables.RobotoTextView);
		
			try {
				final int fontType = arr.getInteger(0, -1);
				
				// -1 is the fallback when the attribute is absent; values at or past the array
				// length also keep the default typeface.
				if( fontType != -1 ) {
					if(fontType < fontNames.length) {
						this.setTypeface(
								Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames[fontType] )
								);
					}
				}
			}
			finally {
				arr.recycle();
			}
	}
}
