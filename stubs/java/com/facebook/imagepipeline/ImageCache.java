// Stands in for React Native's image pipeline: its memory caches of decoded and encoded images and
// its disk caches, keyed by the images' uris. React Native loads no images here, so they stay
// empty until something puts an image in.
package com.facebook.imagepipeline;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCache
{
	public final MemoryCache bitmapMemoryCache = new MemoryCache();
	public final MemoryCache encodedMemoryCache = new MemoryCache();
	public final DiskCache mainDiskCache = new DiskCache();
	public final DiskCache smallImageDiskCache = new DiskCache();
	public final KeyFactory cacheKeyFactory = new KeyFactory();

	public static class MemoryCache
	{
		final Map<ImageCacheEntry, Object> images = new ConcurrentHashMap<ImageCacheEntry, Object>();

		public void removeAll(ImageCacheRemoval removal)
		{
			for (Iterator<ImageCacheEntry> keys = images.keySet().iterator(); keys.hasNext();)
			{
				if (removal.matches(keys.next()))
				{
					keys.remove();
				}
			}
		}
	}

	public static class DiskCache
	{
		final Map<ImageCacheEntry, byte[]> files = new ConcurrentHashMap<ImageCacheEntry, byte[]>();

		public void remove(ImageCacheEntry key)
		{
			files.remove(key);
		}
	}

	public static class KeyFactory
	{
		public ImageCacheEntry getCacheKey(ImageRequest request)
		{
			return new ImageCacheEntry(request.uri);
		}
	}
}
