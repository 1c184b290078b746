/*
 * Exercises BitmapUtils under Robolectric with one activity and one BitmapUtils built from its
 * content resolver. One test saves a small bitmap and checks both the row inserted into the media
 * images provider and the media-scan broadcast that follows. The other serves a PNG from a local
 * HTTP server and loads it through fromUrl. It then checks that a malformed URL, and the same URL
 * once the server has stopped, both end in an IOException with the same message.
 */
package com.fenletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest
{
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own activity and its
	 * own record of broadcasts and inserts.
	 */
	private final Activity    activity = Robolectric.buildActivity( Activity.class ).setup().get();
	private final BitmapUtils utils    = new BitmapUtils( activity.getContentResolver(), activity, "cloud-txt" );

	@Test
	public void saveToMediaContentProviderInsertsAndAsksForAScan()
	{
		utils.saveToMediaContentProvider( Bitmap.createBitmap( 4, 4, Bitmap.Config.ARGB_8888 ) );
		List<Intent> sent = shadowOf( activity.getApplication() ).getBroadcastIntents();
		// The scan request is expected to be the last intent the save broadcasts.
		Intent scan = sent.get( sent.size() - 1 );
		assertEquals( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction() );
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		assertEquals( images, shadowOf( activity.getContentResolver() ).getInsertStatements().get( 0 ).getUri() );
		// Parsing the row id out of the scan data and appending it back to the images URI must
		// give the same URI, so the scan points at the inserted row.
		assertEquals( ContentUris.withAppendedId( images, ContentUris.parseId( scan.getData() ) ), scan.getData() );
	}

	@Test
	public void fromUrlLoadsOverHttpAndFailsWithIOException() throws Exception
	{
		final byte[] png = Files.readAllBytes( Paths.get( "res/drawable/sun.png" ) );
		// Port 0 lets the system pick a free port, which is read back from the server address to
		// build the URL.
		HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.createContext( "/sun.png", exchange -> {
			exchange.sendResponseHeaders( 200, png.length );
			exchange.getResponseBody().write( png );
			exchange.close();
		} );
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sun.png";
		try
		{
			Bitmap bm = utils.fromUrl( url );
			// The served sun.png is expected to decode to 64 by 64 pixels.
			assertEquals( 64, bm.getWidth() );
			assertEquals( 64, bm.getHeight() );
		}
		finally
		{
			server.stop( 0 );
		}
		// The second case reuses the URL after the server has stopped, so the connection itself
		// fails.
		for( String bad : new String[] { "not a url", url } )
		{
			try
			{
				utils.fromUrl( bad );
				fail( bad );
			}
			catch( IOException e )
			{
				assertEquals( "error loading bitmap", e.getMessage() );
			}
		}
	}
}
