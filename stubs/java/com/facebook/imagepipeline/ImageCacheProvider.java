// Stands in for React Native's image pipeline: gives the pipeline's one image cache.
package com.facebook.imagepipeline;

public class ImageCacheProvider
{
	private static final ImageCacheProvider INSTANCE = new ImageCacheProvider();

	private final ImageCache imageCache = new ImageCache();

	public static ImageCacheProvider getInstance()
	{
		return INSTANCE;
	}

	public ImageCache getImageCache()
	{
		return imageCache;
	}
}
