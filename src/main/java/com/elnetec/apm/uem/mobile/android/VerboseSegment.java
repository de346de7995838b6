/*
 * Collects device details for one segment: total memory when the object is built, then battery
 * level and free memory on each update. toString writes them in the escaped "{o:v|...}" format
 * from Segment. update must run before toString, because filter is applied to fields that stay
 * null until then.
 */
package com.elnetec.apm.uem.mobile.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.IOException;
import java.io.RandomAccessFile;

public class VerboseSegment extends Segment {
	private Long tagStartTime;
	private String deviceBatteryStrength;
	@Deprecated
	private String adDelivery;
	private Long deviceMemorySize;
	private Long deviceMemoryFree;
	private Context ctx;

	private final String TAG = "GmARumOV";

	public VerboseSegment(Context ctx) {
		this.ctx = ctx;

		// Megabytes, capped at 32765; a failed read leaves -1, which passes the cap unchanged.
		deviceMemorySize = getTotalMemory();

		if (deviceMemorySize > 32765L) {
			deviceMemorySize = 32765L;
		}
	}

	/**
	 * The first line of /proc/meminfo is MemTotal in kB; for example "MemTotal: 2048000 kB" gives
	 * (2048000 + 512) / 1024 = 2000 MB, rounded to the nearest MB.
	 */
	private long getTotalMemory() {
		long iReturn;
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
			String load = reader.readLine();
			reader.close();

			String[] toks = load.split(":");

			String value = toks[1].trim().split(" ")[0];
			long il = Long.parseLong(value);

			iReturn = ((il + 512) / 1024);
		}
		catch (IOException e) {
			iReturn = -1;
			if (Global.DEBUG) {
				zlogE(TAG, "AE0reading /proc/meminfo failed", e);
			}
		}
		return iReturn;
	}

	public void update(Long hookTagTime, String clName) {

		this.tagStartTime = hookTagTime;

		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

		// A null receiver returns the current sticky battery intent without registering anything.
		Intent batteryStatus = ctx.registerReceiver(null, ifilter);

		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		// Level over scale as a fraction, for example 45/100 gives "0.45"; a missing level or
		// scale gives "-1.0".
		this.deviceBatteryStrength = level >= 0 && scale > 0 ? ("" + 1.0d * level / scale) : "-1.0";

		this.adDelivery = SNONE_NUL;

		ActivityManager actManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		actManager.getMemoryInfo(memInfo);
		// Bytes to MB rounded to the nearest, since 0x80000 is half a MB; for example 1572864
		// bytes gives 2 MB.
		Long availableMemoryMb = (memInfo.availMem + 0x80000L) / 0x100000L;

		this.deviceMemoryFree = availableMemoryMb;

		if (deviceMemoryFree > 32765L) {
			deviceMemoryFree = 32765L;
		}
	}

	@Override
	public String toString() {
		// { o:v | b:{timestamp} | g:{dBStrength} |
		// j:{adDelivery} | k:{dMemSize} | l:{dAvMem} }

		return "{o:v|b:" + tagStartTime + "|g:" + filter(deviceBatteryStrength)
				+ "|j:" + filter(adDelivery) + "|k:" + deviceMemorySize + "|l:" + deviceMemoryFree + "}";

	}

}
