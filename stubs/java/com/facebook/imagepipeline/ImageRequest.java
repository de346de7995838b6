// Stands in for React Native's image pipeline: a request of the image at a uri.
package com.facebook.imagepipeline;

import android.net.Uri;

public class ImageRequest
{
	final Uri uri;

	private ImageRequest(Uri uri)
	{
		this.uri = uri;
	}

	public static ImageRequest fromUri(Uri uri)
	{
		return new ImageRequest(uri);
	}
}
