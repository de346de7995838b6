/*
 * Static build information: version, build number, build date and descriptive strings, each
 * returned as a constant with no computation.
 */
package com.elnetec.apm.uem.mobile.android;

import java.util.Date;

/**
 * Class providing current version and build information
 */
public class Version {

	/**
	 * Fixed when the class loads; the date is not computed at run time.
	 */
	private static Date buildDate = new Date(1347526342867L);

	private static String mail = new String("${version.companymail}");
	private static String home = new String("${version.companyURL}");
	private static String company = new String("${version.company}");
	private static String buildTimeStamp = new String("${TSTAMP}");
	private static String copyright = new String("${version.copyright}");
	/**
	 * getMajor, getMinor and getRevision return literals, so they must be kept in step with this
	 * string by hand.
	 */
	private static String version = new String("4.2.0");

	public static final Date getBuildDate() {
		return buildDate;
	}

	public static final String getMail() {
		return mail;
	}

	public static final String getHome() {
		return home;
	}

	public static final int getMajor() {
		return 4;
	}

	public static final int getMinor() {
		return 2;
	}

	public static final int getRevision() {
		return 0;
	}

	public static final int getBuildNumber() {
		return 3154;
	}

	public static final String getCompany() {
		return company;
	}

	public static final String getBuildTimeStamp() {
		return buildTimeStamp;
	}

	public static final String getCopyright() {
		return copyright;
	}

	public static final String getVersion() {
		return version;
	}
}
