package com.fenletix.cloudtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

/**
 * Starts the app as its host would: launches CloudsActivity and draws its window into
 * target/cloud-text.png. Not a test: run it with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
	@Test
	public void start() throws Exception
	{
		CloudsActivity activity = Robolectric.buildActivity( CloudsActivity.class ).setup().get();
		Shadows.shadowOf( Looper.getMainLooper() ).idle();
		View window = activity.getWindow().getDecorView();
		Bitmap bm = Bitmap.createBitmap( window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888 );
		window.draw( new Canvas( bm ) );
		File png = new File( "target/cloud-text.png" );
		try( FileOutputStream out = new FileOutputStream( png ) )
		{
			bm.compress( Bitmap.CompressFormat.PNG, 100, out );
		}
		System.out.println( png.getAbsolutePath() );
	}
}
