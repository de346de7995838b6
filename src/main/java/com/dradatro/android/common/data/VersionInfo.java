package com.dradatro.android.common.data;

/**
 * Version name and numeric version code; instances are ordered by their code.
 */
public class VersionInfo implements Comparable<VersionInfo> {
	public String name;
	public int code;
	
	public VersionInfo() {
		this(0, "");
	}
	
	public VersionInfo(int code, String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * Orders by code only, so two instances with equal codes compare as 0 even when their names
	 * differ. Null is not accepted.
	 */
	@Override
	public int compareTo(VersionInfo another) {
		return new Integer(this.code).compareTo(another.code);
	}
}
