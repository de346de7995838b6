// Stands in for React Native's image pipeline: the key of a cached image, made from its uri.
package com.facebook.imagepipeline;

import android.net.Uri;

public class ImageCacheEntry
{
	final Uri uri;

	ImageCacheEntry(Uri uri)
	{
		this.uri = uri;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof ImageCacheEntry && ((ImageCacheEntry) other).uri.equals(uri);
	}

	@Override
	public int hashCode()
	{
		return uri.hashCode();
	}
}
