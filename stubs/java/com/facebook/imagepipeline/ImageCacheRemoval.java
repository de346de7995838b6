// Stands in for React Native's image pipeline: picks the cached entries of one image.
package com.facebook.imagepipeline;

import android.net.Uri;

public class ImageCacheRemoval
{
	private final Uri uri;

	public ImageCacheRemoval(ImageCache imageCache, Uri uri)
	{
		this.uri = uri;
	}

	boolean matches(ImageCacheEntry entry)
	{
		return entry.uri.equals(uri);
	}
}
