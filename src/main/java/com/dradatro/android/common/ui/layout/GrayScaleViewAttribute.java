/*
 * Binds a boolean to a GrayScaleImageView's gray filter: a set switches the filter, and a get
 * reads the view's grayScale field back.
 */
package com.dradatro.android.common.ui.layout;

import gueei.binding.ViewAttribute;

/**
 * The grayScale binding attribute of a GrayScaleImageView: setting it switches the gray filter.
 */
public class GrayScaleViewAttribute extends ViewAttribute<GrayScaleImageView, Boolean>
{
    private final GrayScaleImageView imageView;
    
    public GrayScaleViewAttribute(GrayScaleImageView imageView, Class<Boolean> type, GrayScaleImageView view, String attributeName)
    {
        super(type, view, attributeName);
        this.imageView = imageView;
    }
    
    @Override
    protected void doSetAttributeValue(Object newValue)
    {
        // Only Boolean.TRUE turns the filter on; null or any other value turns it off.
        imageView.setGrayScale(Boolean.TRUE.equals(newValue));
    }
    
    @Override
    public Boolean get()
    {
        return imageView.grayScale;
    }
}
