package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Fills the view with its image, keeping the image's proportions; what doesn't fit is cut off at
 * the sides and the top, so the bottom of the image stays in view.
 */
public class CenterBottomImageView extends ImageView
{
	public CenterBottomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		updateMatrix();
	}

	private void updateMatrix()
	{
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || getWidth() == 0)
		{
			return;
		}
		float scale = Math.max((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2, getHeight() - drawable.getIntrinsicHeight() * scale);
		setImageMatrix(matrix);
	}
}
