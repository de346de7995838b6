package com.dradatro.android.pushup.flurry;

import com.dradatro.android.common.util.flurry.FlurryReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * PushUp app implementation of flurry reporter.
 */
public class PushUpFlurryReporter extends FlurryReporter {

	/**
	 * Reports a session end event to Flurry.
	 * 
	 * @param sessionType type of the finished session
	 * @param isSynced whether the session was uploaded
	 */
	public static final void reportStopSession(SportSessionType sessionType, boolean isSynced){
		// Starts as "Record", so any type that the switch does not match is reported as Record.
		String sSportType = "Record";
		switch (sessionType) {
		case Training:
			sSportType = "Training";
			break;
		case Record:
			// Falls through to default, which only breaks, so the value stays "Record".
			sSportType = "Record";
		default:
			break;
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("SportType", sSportType);
		if(isSynced){
			params.put("Upload", "Yes");
		}else{
			params.put("Upload", "No");
		}

		// Every finished session sends exactly two parameters, SportType and Upload.
		onEvent("SportSession.Finished", params);
	}

	/**
	 * Type of a session (either Training or Record). You can only report
	 * either Training or Record for each session.
	 */
	public static enum SportSessionType{Training,Record}

}
