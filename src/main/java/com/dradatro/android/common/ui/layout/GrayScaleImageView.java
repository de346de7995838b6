/*
 * Draws the image desaturated to gray while the grayScale flag is set, and in normal colors
 * otherwise. Each constructor builds one zero-saturation color filter, and updateColorFilter adds
 * or removes it whenever the flag changes. The flag is exposed to the binding library under the id
 * "grayScale".
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import gueei.binding.IBindableView;
import gueei.binding.ViewAttribute;

public class GrayScaleImageView
    extends ImageView
    implements IBindableView<GrayScaleImageView>
{
    
    /**
     * Built once per instance by initFilter and reused each time gray scale is turned back on.
     */
    ColorMatrixColorFilter colorFilter;
    
    /**
     * Defaults to true, so a new view shows gray until setGrayScale(false) is called. Field
     * initializers run before the constructor bodies, so initFilter reads this value.
     */
    boolean grayScale = true;
    
    public GrayScaleImageView(Context context)
    {
        super(context);
        initFilter();
    }
    
    public GrayScaleImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initFilter();
    }
    
    public GrayScaleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initFilter();
    }
    
    private ViewAttribute<GrayScaleImageView, Boolean> grayScaleAttribute =
        new GrayScaleViewAttribute(this, Boolean.class, this, "grayScale");
    
    @Override
    public ViewAttribute<? extends View, ?> createViewAttribute(String attributeId)
    {
        // Only "grayScale" is bindable; any other id gets null.
        if ("grayScale".equals(attributeId))
        {
            return grayScaleAttribute;
        }
        return null;
    }
    
    private void initFilter()
    {
        // a saturation of zero turns the image into gray scale
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        colorFilter = new ColorMatrixColorFilter(matrix);
        updateColorFilter();
    }
    
    final void updateColorFilter()
    {
        if (grayScale)
        {
            setColorFilter(colorFilter);
        }
        else
        {
            setColorFilter(null);
        }
    }
    
    public void setGrayScale(boolean grayScale)
    {
        // The flag must be stored before updateColorFilter runs, because that method reads it.
        this.grayScale = grayScale;
        updateColorFilter();
    }
}
