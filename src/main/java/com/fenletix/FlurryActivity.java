package com.fenletix;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

/**
 * Superclass of activities that uses flurry web analytics
 *
 */
public class FlurryActivity extends Activity
{
	/**
	 * Sessions open after super.onStart and close in onStop. Subclass overrides must call super to
	 * keep them paired.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY" );
	}

	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}	
}
