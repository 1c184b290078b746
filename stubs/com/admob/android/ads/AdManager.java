package com.admob.android.ads;

/**
 * Stand-in for the AdMob ad manager: it sends nothing anywhere and only keeps the settings given.
 */
public class AdManager
{
	public static String   publisherId = null;
	public static String[] testDevices = null;

	public static void setPublisherId( final String pPublisherId )
	{
		publisherId = pPublisherId;
	}

	public static void setTestDevices( final String[] pTestDevices )
	{
		testDevices = pTestDevices;
	}
}
