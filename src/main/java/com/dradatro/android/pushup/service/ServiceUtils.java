/*
 * Static helper reporting whether a service class is running by scanning the system's
 * running-service list for an entry whose class name matches exactly.
 */
package com.dradatro.android.pushup.service;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {
	
	
	public static <T extends RTService> boolean isServiceRunning(Context ctx, Class<T> clazz){
		ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE asks for the list without a size limit.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (service.service.getClassName().equals(clazz.getName()) ) {
	            return true;
	        }
	    }
		return false;
	}
	
	/**
	 * Private so the class is used only through its static method.
	 */
	private ServiceUtils(){
		
	}
}
