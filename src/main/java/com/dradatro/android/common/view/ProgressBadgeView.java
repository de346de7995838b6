/*
 * An ImageView that shows a badge part way between a start image and an end image, split
 * horizontally by a percentage. setProgress stores the percentage, clears both drawables and
 * passes each URL, with its own listener and the mask, to com.a.a.e.a through a throwaway
 * ImageView. Each listener's onComplete turns its Bitmap into a drawable and calls
 * updateProgressDrawable. That method draws only once the drawables it needs are present, so the
 * two listeners may finish in either order. setMask and setDefaultDrawable must come before
 * setProgress: the mask is read there, and the default drawable is the start of the crossfade.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressBadgeView extends ImageView {
	
	private int mask;
	Drawable defaultDrawable;
	int progress;
	Drawable startDrawable;
	Drawable endDrawable;
	boolean skipTransition = false;

	public ProgressBadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProgressBadgeView(Context context) {
		this(context, null);
	}

	public ProgressBadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setMask(int drawable) {
		this.mask = drawable;
	}

	public void setDefaultDrawable(Drawable drawable) {
		this.defaultDrawable = drawable;
		this.setImageDrawable(drawable);
	}

	public void setProgress(String startUrl, String endUrl, int progress) {
		this.progress = progress;
		// Both are cleared so the blend waits for the two new images instead of mixing one of them
		// with an image from an earlier call.
		startDrawable = null;
		endDrawable = null;

		ImageView tempIvStart = new ImageView(getContext());
		com.a.a.e.a(tempIvStart, startUrl, firstListener, mask);

		ImageView tempIvEnd = new ImageView(getContext());
		com.a.a.e.a(tempIvEnd, endUrl, secondListener, mask);
	}

	private final com.a.a.d firstListener = new com.a.a.d() {
		@Override
		public void onComplete(Bitmap drawable) {
			startDrawable = new BitmapDrawable(getContext().getResources(), drawable);
			updateProgressDrawable();
		}
	};

	private final com.a.a.d secondListener = new com.a.a.d() {
		@Override
		public void onComplete(Bitmap drawable) {
			endDrawable = new BitmapDrawable(getContext().getResources(), drawable);
			updateProgressDrawable();
		}
	};

	// combines the upper part of the start badge with the lower part of the end badge,
	// the end badge fills up from the bottom according to the progress
	private void updateProgressDrawable() {
		if (progress == 0 && startDrawable != null) {
			setImageDrawable(startDrawable);
		} else if (progress == 100 && endDrawable != null) {
			setImageDrawable(endDrawable);
		} else if (startDrawable != null && endDrawable != null) {
			// The start drawable sets the canvas size, so the end drawable must be at least this
			// large or the lower createBitmap throws.
			int width = startDrawable.getIntrinsicWidth();
			int height = startDrawable.getIntrinsicHeight();
			// Only progress strictly between 0 and 100 reaches here. For example, height 100 and
			// progress 30 give splitY 70: rows 0 to 70 come from the start badge and rows 70 to 99
			// from the end badge, so the end badge fills the bottom 30 percent.
			int splitY = (100 - progress) * height / 100;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			Bitmap upperPart = Bitmap.createBitmap(drawableToBitmap(startDrawable), 0, 0, width, splitY + 1, null, false);
			canvas.drawBitmap(upperPart, 0f, 0f, null);
			upperPart.recycle();

			// The lower slice starts at splitY, so it draws over the extra row the upper slice
			// took.
			Bitmap lowerPart = Bitmap.createBitmap(drawableToBitmap(endDrawable), 0, splitY, width, height - splitY, null, false);
			canvas.drawBitmap(lowerPart, 0f, splitY, null);
			lowerPart.recycle();

			if (!skipTransition && defaultDrawable != null) {
				BitmapDrawable progressDrawable = new BitmapDrawable(getResources(), bitmap);
				// Crossfades from the placeholder to the blended image over 300 ms.
				TransitionDrawable transition = new TransitionDrawable(new Drawable[] { defaultDrawable, progressDrawable });
				transition.setCrossFadeEnabled(true);
				setImageDrawable(transition);
				transition.startTransition(300);
			} else {
				setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * A BitmapDrawable gives back its own bitmap, not a copy. Any other drawable is rendered into
	 * a new ARGB_8888 bitmap at its intrinsic size, which must be positive or createBitmap throws.
	 */
	static Bitmap drawableToBitmap(Drawable drawable) {
	    if (drawable instanceof BitmapDrawable) {
	        return ((BitmapDrawable)drawable).getBitmap();
	    }

	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap); 
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    drawable.draw(canvas);

	    return bitmap;
	}
}
