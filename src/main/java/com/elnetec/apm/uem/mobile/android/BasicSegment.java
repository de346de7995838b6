/*
 * Gathers device and app details from Android (locale, GMT offset, Flash package version, default
 * browser package and version, user agent, own app version and network carrier) in update().
 * toString() then renders them as one braced, pipe-separated list of letter keys and values.
 * update() must run before toString(), or every field except deviceId and agentApiVersion is still
 * null.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.Locale;

public class BasicSegment extends Segment {

    private final String TAG = "GmARumOB";

    private Context context;
    private String deviceId;
    private String applVersion;
    /**
     * Computed once, when the object is built, from Version's version and build number joined by a
     * dot.
     */
    private String agentApiVersion = Version.getVersion() + "." + Version.getBuildNumber();
    private String userLang;
    private String timeOffGMT;
    private String supportJava;
    private String browserType;
    private String browserVersion;
    private static final String ADOBE = "com.adobe.flashplayer";
    private String flashVersion;
    private String userAgentString;
    private String deviceCarrier;

    public BasicSegment(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
    }

    /**
     * Update segment information.
     */
    public void update() {
        // A locale with no country yields a trailing dash, for example "en-".
        userLang = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        // The raw offset is in milliseconds and leaves out daylight saving; a +5:30 zone gives
        // 19800000 / 1000 / 60 = 330.
        timeOffGMT = String.format("%d", (Calendar.getInstance().getTimeZone().getRawOffset() / 1000 / 60));
        supportJava = "1";

        // Flash
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ADOBE, 0);
            flashVersion = pi == null ? "0" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled Flash package throws here, so it is reported as an empty string
            // rather than "0".
            flashVersion = "";
        }
        if (Global.DEBUG)
            zlogD(TAG, "AC8com.adobe.flashplayer@" + flashVersion);

        // Default browser: the package that handles a plain web link
        try {
            PackageManager pkgManger = context.getPackageManager();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // The address only makes this a browsable VIEW intent, so the resolver picks the
            // default handler for web links.
            intent.setData(Uri.parse("http://www.google.com"));

            // If no activity handles the link, resolveActivity returns null and both browser
            // fields stay null.
            ResolveInfo resolveInfo = pkgManger.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            browserType = resolveInfo == null ? null : resolveInfo.activityInfo.packageName;

            // If getPackageInfo throws, browserType keeps the resolved package while
            // browserVersion stays null.
            browserVersion = browserType == null ? null : context.getApplicationContext().getPackageManager()
                    .getPackageInfo(browserType, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            zlogE(TAG, "AC9failed to access Browser version", e);
        }
        // Nulls become empty strings so toString() never concatenates null for the browser fields.
        if (browserVersion == null)
            browserVersion = "";
        if (browserType == null)
            browserType = "";
        if (Global.DEBUG)
            zlogD(TAG, "AD0" + "BrowserType:" + browserType + " BrowserVersion:" + browserVersion);

        userAgentString = System.getProperty("http.agent");

        PackageInfo pkg;
        try {
            pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null PackageInfo is recorded as the literal text "null".
            applVersion = pkg == null ? "null" : pkg.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            applVersion = "";
        }
        // Reset so a carrier from an earlier update() does not survive a failed lookup.
        deviceCarrier = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceCarrier = telephonyManager.getNetworkOperatorName();
        } catch (SecurityException e) {
            zlogE(TAG, "AD1failed to get telephonyManager.getNetworkOperatorName", e);
        }
        // A null or empty operator name, as with no network, falls back to the device brand.
        if (deviceCarrier != null && deviceCarrier.length() > 0) {
            // carrier name available
        } else {
            deviceCarrier = Build.BRAND;
        }
    }

    /**
     * Get the segment string
     */
    @Override
    public String toString() {
        // Keys follow a fixed order, and every value except agentApiVersion passes through
        // filter().
        return "{o:b" + "|c:" + filter(userLang) + "|d:" + filter(timeOffGMT) + "|g:" + filter(supportJava) + "|i:"
                + filter(flashVersion) + "|j:" + filter(browserVersion) + "|k:" + filter(browserType) + "|n:"
                + agentApiVersion + "|p:" + filter(userAgentString) + "|u:" + filter(applVersion) + "|v:"
                + filter(deviceId) + "|x:" + filter(deviceCarrier) + "}";
    }
}
