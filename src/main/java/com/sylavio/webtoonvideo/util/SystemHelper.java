/*
 * Asks the system whether a service with a given class name is running, and which kind of network
 * is active, coded as one of the NETWORK_ constants. Both methods read system services from the
 * passed Context and keep no state.
 */
package com.sylavio.webtoonvideo.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class SystemHelper {
	private static final String TAG = "SystemHelper";

	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_LTE = 2;
	public static final int NETWORK_3G = 3;
	
	public static boolean isServiceRunning(Context context, String service_class_name)
	{
		// A null context throws NullPointerException at once, while a null or empty class name
		// just returns false.
		if( context == null ) {
			throw new NullPointerException();
		}
		
		if( service_class_name == null || service_class_name.length() <= 0 ) {
			return false;
		}
		
		ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if( mgr != null )
		{
			// Integer.MAX_VALUE asks for every running service, with no cap.
			final List<ActivityManager.RunningServiceInfo> serviceList = 
				mgr.getRunningServices(Integer.MAX_VALUE);
			
			if( serviceList != null )
			{
				for(final ActivityManager.RunningServiceInfo m : serviceList)
				{
					if( m != null )
					{
						String name = m.service.getClassName();
						// The fully qualified class name is compared exactly, so a simple class
						// name without its package never matches.
						if( name.equals(service_class_name) )
						{
						    return true;
						}
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * Types are compared by name: only an "LTE" subtype, or a CDMA, UMTS or HSPA subtype name on
	 * mobile is classed; other mobile subtypes, Ethernet and the like all give NETWORK_NONE.
	 */
	public static int getNetwork(Context context) {
		int ret = NETWORK_NONE;

		// Unlike isServiceRunning, this method makes no null check, so callers must pass a valid
		// context.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nw = cm.getActiveNetworkInfo();
		if( nw != null && nw.getTypeName() != null )
		{
			if( nw.getTypeName().equalsIgnoreCase("WIFI") )
			{
				ret = NETWORK_WIFI;
			}
			else if( nw.getTypeName().equalsIgnoreCase("mobile") )
			{
				if( nw.getSubtypeName() != null )
				{
				    if( nw.getSubtypeName().equalsIgnoreCase("LTE") )
				    {
					    ret = NETWORK_LTE;
				    }
				    else if( nw.getSubtypeName().indexOf("CDMA") >= 0 || nw.getSubtypeName().equalsIgnoreCase("UMTS") || nw.getSubtypeName().startsWith("HS") )
				    {
				    	ret = NETWORK_3G;
				    }
				}
			}
		}

		return ret;
	}
}
