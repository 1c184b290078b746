package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AdMob ad view: a plain view that fetches and shows no ad.
 */
public class AdView extends View
{
	public AdView( final Context pContext )
	{
		super( pContext );
	}

	public AdView( final Context pContext, final AttributeSet pAttrs )
	{
		super( pContext, pAttrs );
	}
}
