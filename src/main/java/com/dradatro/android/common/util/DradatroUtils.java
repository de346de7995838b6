package com.dradatro.android.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Small helpers shared by the apps.
 */
public class DradatroUtils {

	/**
	 * Opens the url (a web or market link) in the app that handles it; when no app does, nothing
	 * happens.
	 */
	public static void openUrlNoError(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no app for this url
		}
	}

	/**
	 * Whether the device has a network connection.
	 */
	public static boolean isInternetConnectionAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Shows the text of the text view upside down and faint in the image view, as its reflection.
	 */
	public static void createReflection(TextView textView, ImageView imageView) {
		String text = textView.getText().toString();
		Paint paint = new Paint(textView.getPaint());
		paint.setColor(textView.getCurrentTextColor());
		paint.setAlpha(64);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
		int height = metrics.descent - metrics.ascent;
		Bitmap reflection = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(reflection);
		canvas.scale(1, -1, 0, height / 2f);
		canvas.drawText(text, 0, -metrics.ascent, paint);
		imageView.setImageBitmap(reflection);
	}
}
