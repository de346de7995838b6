package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads image resources no bigger than the view that shows them needs.
 */
public class BitmapUtils
{
	/**
	 * The largest power of two by which the image can be scaled down and still cover the view; 1
	 * while the view has no size yet.
	 */
	public static int calculateSampleSize(Context context, View view, int resId)
	{
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, bounds);
		int sampleSize = 1;
		if (view.getWidth() > 0 && view.getHeight() > 0)
		{
			while (bounds.outWidth / (sampleSize * 2) >= view.getWidth() && bounds.outHeight / (sampleSize * 2) >= view.getHeight())
			{
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}

	public static void loadImage(Context context, ImageView view, int resId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = calculateSampleSize(context, view, resId);
		view.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), resId, options));
	}
}
