package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics agent: it sends nothing anywhere and only keeps the sessions
 * it was given open, so their pairing can be seen.
 */
public class FlurryAgent
{
	public static String apiKey       = null;
	public static int    openSessions = 0;

	public static void onStartSession( final Context pContext, final String pApiKey )
	{
		apiKey = pApiKey;
		openSessions++;
	}

	public static void onEndSession( final Context pContext )
	{
		openSessions--;
	}
}
