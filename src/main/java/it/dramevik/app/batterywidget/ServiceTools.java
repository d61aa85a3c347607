/*
 * Reports whether a service with the given fully qualified class name appears in the system's list
 * of running services, stopping at the first match.
 */
package it.dramevik.app.batterywidget;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceTools {
	public static boolean isServiceRunning(Context context, String service)
	{
		boolean results = false;
		
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    
		for (ActivityManager.RunningServiceInfo aservice : manager.getRunningServices(Integer.MAX_VALUE)) {	      
	        if (aservice.service.getClassName().equals(service)) {
	            results = true;
	            break;
	        }
	    }
		
		return results;
	}
}
