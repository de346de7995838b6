/*
 * Gathers device, network and application details for one monitoring session and writes them as a
 * single brace-enclosed, pipe-delimited record in toString. update fills most fields and runs at
 * most once per 5-second window; setApplicationId, setSesstionId and setGpsLocation supply the
 * rest. connectionType, and the signal strength that depends on it, are shared with
 * updateNetworkSignalStrength and toString under connectionTypeLock, while the Location object is
 * guarded by the instance monitor. Call setApplicationId before update, because update falls back
 * to applicationId when the app_name resource is missing or empty.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class CommonSegment extends Segment {

    private final String TAG = "GmARumOC";
    private String applicationId;
    private String applicationName;
    private Long        visitorId;
    private Long sessionId;
    private String connectionType;
    /**
     * Guards connectionType and every read or write of networkSignalStrength whose outcome depends
     * on whether the connection is WiFi.
     */
    private final Object connectionTypeLock = new Object();
    private int screenWidth;
    private int screenHeight;
    private String deviceLocationText;
    private String networkProtocol;
    // android.os.Build.VERSION.RELEASE
    private String osVersion;
    private String cpuInfo;
    private String deviceType;
    private String manufacturer;

    private Context context;

    /**
     * Wall-clock millis when update last ran; starting at 0 lets the first call pass the throttle.
     */
    private Long lastUpdateTime;

    private final long UPDATE_STALE_MS = 5000;
    /**
     * Marker for "no reading", emitted unchanged in field p when no signal value is known.
     */
    private final int UNDEFINED_NETWORK_SIGNAL_STRENGTH = -200;

    /**
     * On WiFi, update sets this from the Wi-Fi RSSI; on any other connection only
     * updateNetworkSignalStrength changes it.
     */
    private int networkSignalStrength;

    /** Last known position **/
    private Location mDeviceLocation = null;

    /**
     * Starts connectionType as "" rather than null, so its equalsIgnoreCase checks never meet
     * null.
     */
    public CommonSegment(Context context, long visitorId) {
        applicationId = "";
        deviceLocationText = "";
        connectionType = "";
        lastUpdateTime = 0L;
        networkSignalStrength = UNDEFINED_NETWORK_SIGNAL_STRENGTH;
        this.context = context;
        this.visitorId = visitorId;
    }

    /**
     * When bUpdateDevice is false, the OS version, CPU line, model and manufacturer keep their
     * values from an earlier call, or stay null if none has set them.
     */
    public void update(boolean bUpdateDevice) {
        // throttle the update to limit overhead
        if ((System.currentTimeMillis() - lastUpdateTime) <= UPDATE_STALE_MS) {
            return;
        }

        // Stamped before any work, so if a later step throws, calls within the next 5 s still
        // return early.
        lastUpdateTime = System.currentTimeMillis();

        // get connection type
        synchronized (connectionTypeLock) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

            if (activeNetwork != null && activeNetwork.isAvailable()) {
                // connectionType is reassigned here under connectionTypeLock, which never
                // changes, so all blocks share one monitor.
                connectionType = activeNetwork.getTypeName();
                // Normalizes the type name, so "WIFI" becomes "WiFi" and "mobile" becomes
                // "Mobile", while other names stay as returned; later checks use
                // equalsIgnoreCase("WIFI"), so they still match "WiFi".
                if (connectionType.equalsIgnoreCase("WIFI")) {
                    // replace with the preferred value
                    connectionType = "WiFi";
                }
                if (connectionType.equalsIgnoreCase("mobile")) {
                    // replace with the preferred value
                    connectionType = "Mobile";
                }
            } else {
                // "Unknown" means no available network; the SecurityException path below leaves ""
                // instead.
                connectionType = "Unknown";
            }
        } catch (SecurityException e) {
            connectionType = "";
            zlogE(TAG, "AD5failed to get Network information.", e);
        }
        }

        // get application name
        Resources res = context.getResources();
        if (res != null) {
            // getIdentifier returns 0 when the resource doesn't exist; applicationName then keeps
            // its previous value or null.
            int stringId = res.getIdentifier("app_name", "string", context.getPackageName());
            if (stringId != 0) {
                applicationName = res.getText(stringId).toString();
            }
        }

        // if the name is empty, then use the application id
        if ((applicationName == null) || (applicationName.length() == 0)) {
            // applicationId is "" until setApplicationId is called, so the name can end up empty.
            applicationName = applicationId;
        }

        // get screen resolution
        Point size = getRawScreenDimensions();

        screenWidth = size.x;
        screenHeight = size.y;

        // Stores the smaller side as width, whatever the orientation: a 1920x1080 reading becomes
        // width 1080, height 1920.
        if (screenWidth > screenHeight) {
            screenWidth = size.y;
            screenHeight = size.x;
        }

        // if we have permission to access wifi state, get the signal
        // strength, otherwise assume undefined
        if (context.getPackageManager().checkPermission(android.Manifest.permission.ACCESS_WIFI_STATE,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            try {
                WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = manager.getConnectionInfo();
                synchronized (connectionTypeLock) {
                    // Only a WiFi connection replaces the strength here; a null WifiInfo leaves
                    // the undefined marker.
                    if (connectionType.equalsIgnoreCase("WIFI")) {
                        networkSignalStrength = UNDEFINED_NETWORK_SIGNAL_STRENGTH;
                        if (info != null) {
                            networkSignalStrength = info.getRssi();
                        }
                    }
                }
                if (Global.DEBUG)
                    zlogD(TAG, "AD8mocpNetworkSignalStrength:" + networkSignalStrength);
            } catch (SecurityException e) {
                zlogE(TAG, "AD9failed to get Network information. ", e);
            }
        } else {
            if (Global.DEBUG)
                zlogD(TAG, "AD8Permission ACCESS_WIFI_STATE not granted, signal strength cannot be determined.");
        }

        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

            if (activeNetwork != null && activeNetwork.isAvailable()) {
                // Subtype name of the active network; for WiFi it is overwritten just below.
                networkProtocol = activeNetwork.getSubtypeName();
            } else {
                networkProtocol = "";
            }
        } catch (SecurityException e) {
            networkProtocol = "";
            zlogE(TAG, "AE0failed to get Network information.", e);
        }

        synchronized (connectionTypeLock) {
            // Runs after the subtype lookup, so for WiFi the reported protocol is always
            // "802.11x".
            if (connectionType.equalsIgnoreCase("WIFI")) {
                networkProtocol = "802.11x";
            }
        }

        if (bUpdateDevice) {
            String vOSVersion = android.os.Build.VERSION.RELEASE;
            // split takes a regex, so the dot is escaped. Example: "4.4.2" gives "Android 4.4",
            // and "7" (one part) gives "Android 7".
            String[] vArrOSVersion = vOSVersion.split("\\.");
            if (vArrOSVersion.length > 1) {
                osVersion = "Android " + vArrOSVersion[0] + "." + vArrOSVersion[1];
            } else {
                osVersion = "Android " + vOSVersion;
            }

            // extract cpu model string
            cpuInfo = "";
            try {
                InputStream inputStream = null;
                Process process = null;
                String[] args = new String[2];
                String vCpuInfo = "";

                args[0] = "/system/bin/cat";
                args[1] = "/proc/cpuinfo";
                // Reads /proc/cpuinfo through a cat child process; an IOException from start or
                // from reading leaves cpuInfo as "".
                process = new ProcessBuilder(args).start();
                try {

                    inputStream = process.getInputStream();
                    byte[] re = new byte[1024];
                    while (inputStream.read(re) != -1) {
                        vCpuInfo = vCpuInfo + new String(re).trim();
                    }
                } finally {
                    // Runs even if reading fails, so the child process is ended and the stream
                    // closed on every path.
                    process.destroy();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
                // return value
                String[] vCpuInfoArray = vCpuInfo.split("\n");
                if (vCpuInfoArray.length > 0) {
                    cpuInfo = vCpuInfoArray[0];
                }
                if (Global.DEBUG)
                    zlogD(TAG, "AE2/proc/cpuinfo:" + vCpuInfo);
                if (Global.DEBUG)
                    zlogD(TAG, "AE3mocvCPUInfo:" + cpuInfo);
            } catch (IOException e) {
                zlogE(TAG, "AE4IOException reading cpuinfo", e);
                if (Global.DEBUG) {
                    e.printStackTrace();
                }
            }

            deviceType = android.os.Build.MODEL;
            manufacturer = android.os.Build.MANUFACTURER;
        }
    }

    /**
     * An external reading is applied only when not on WiFi, because on WiFi update takes the value
     * from the Wi-Fi RSSI; updateTag appears only in the debug log.
     */
    public void updateNetworkSignalStrength(int signalStrength, String updateTag) {

        synchronized (connectionTypeLock) {
            if (!connectionType.equalsIgnoreCase("WIFI")) {
                networkSignalStrength = signalStrength;
            }
            if (Global.DEBUG)
                Core.zlogD(TAG, "AE5" + updateTag + " ConnType:" + connectionType + " NetSig:" + networkSignalStrength);
        }
    }

    /**
     * Starts from the last stored size; if the reflective call fails the size is read through the
     * public Display API instead.
     */
    private Point getRawScreenDimensions() {

        Point imgPoint = new Point(screenWidth, screenHeight);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) >= 13) {
            // includes window decorations (statusbar bar/menu bar)
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                imgPoint.x = (Integer) mGetRawW.invoke(display);
                imgPoint.y = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                zlogE(TAG, "AC2Exception fetching raw screen resolution", e);
                // Fallback after the reflective call fails: getRealSize on SDK 17 and later,
                // otherwise the plain width and height.
                if (Build.VERSION.SDK_INT >= 17) {
                    display.getRealSize(imgPoint);
                } else {
                    imgPoint.x = display.getWidth();
                    imgPoint.y = display.getHeight();
                }
                if (Global.DEBUG) {
                    e.printStackTrace();
                }
            }
        } else {
            imgPoint.x = display.getWidth();
            imgPoint.y = display.getHeight();
        }

        return imgPoint;
    }

    public void setGpsLocation(Location value) {
        if (value != null) {
            Double vCurrentLat = value.getLatitude();
            Double vCurrentLon = value.getLongitude();
            // Example: 48.20821, 16.37382 becomes "48.208X16.374". String.format uses the default
            // locale, so the decimal separator follows it.
            deviceLocationText = String.format("%.03f", vCurrentLat) + "X" + String.format("%.03f", vCurrentLon);
        } else {
            // A null location also clears mDeviceLocation below, so getGpsLocation then returns
            // null.
            deviceLocationText = "unknown";
        }
        // Only the Location object is guarded by this monitor, matching getGpsLocation;
        // deviceLocationText is written outside it.
        synchronized (this) {
            mDeviceLocation = value;
        }
        if (Global.DEBUG)
            zlogD(TAG, "AD7GPS/Network getLastKnownLocation mockDeviceLocation:" + deviceLocationText);
    }

    public void setApplicationId(String appId) {
        applicationId = appId;
    }
    
    public void setSesstionId(long seesionId) {
    	// sessionId stays null until this is called, and toString then prints "null" in field d.
    	sessionId = seesionId;
    }

    public Location getGpsLocation() {
        synchronized (this) {
            return mDeviceLocation;
        }
    }

    public String getApplicationId() {
        return applicationId;
    }
    
    public Long getSessionId() {
        return sessionId;
    }
    
    public Long getVisitorId() {
        // Set once in the constructor and never changed afterwards.
        return visitorId;
    }

    public String getNetworkConnectionType() {
        synchronized (connectionTypeLock) {
            return connectionType;
        }
    }

    @Override
    public String toString() {
        synchronized (connectionTypeLock) {
            // Built under connectionTypeLock, so the connection type and signal strength in one
            // record come from the same update. String fields pass through filter, numbers are
            // printed raw, and null Longs print as "null".
            return "{o:c"
                    + "|b:" + filter(applicationId)
                    + "|c:" + visitorId
                    + "|d:" + sessionId
                    + "|g:" + filter(connectionType)
                    + "|h:" + filter(applicationName)
                    + "|i:" + screenWidth
                    + "|j:" + screenHeight
                    + "|k:" + filter(deviceLocationText)
                    + "|n:" + filter(networkProtocol)
                    + "|p:" + networkSignalStrength
                    + "|u:" + filter(osVersion)
                    + "|v:" + filter(cpuInfo)
                    + "|w:" + filter(deviceType)
                    + "|x:" + filter(manufacturer)
                    + "}";

        }
    }
}
