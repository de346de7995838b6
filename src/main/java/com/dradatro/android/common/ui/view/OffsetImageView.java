package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image scaled to the view's height and moved left by an offset, so a wide image can
 * pan behind the login pages. The offset is the default one until the pages set their own.
 */
public class OffsetImageView extends ImageView
{
	private float defaultOffsetX = 0.0F;
	private float offsetX = 0.0F;
	private boolean offsetSet = false;

	public OffsetImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setDefaultOffsetX(float defaultOffsetX)
	{
		this.defaultOffsetX = defaultOffsetX;
		updateMatrix();
	}

	public void setOffsetX(float offsetX)
	{
		this.offsetX = offsetX;
		offsetSet = true;
		updateMatrix();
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
		if (drawable == null || drawable.getIntrinsicHeight() <= 0 || getHeight() == 0)
		{
			return;
		}
		float scale = (float) getHeight() / drawable.getIntrinsicHeight();
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(-(offsetSet ? offsetX : defaultOffsetX), 0);
		setImageMatrix(matrix);
	}
}
