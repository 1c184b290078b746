/*
 * Drives CloudsActivity through Robolectric, building and setting up a fresh activity before each
 * test. Tests act on views found by id, drain the main looper so posted work has run, and then
 * check fonts, image alphas, backgrounds, dialog text, the analytics session count and saved
 * pictures. The save test works in the emulated external storage folder images/cloud-txt and also
 * reads back pixels from a saved picture.
 */
package com.fenletix.cloudtext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudsActivityTest
{
	private ActivityController<CloudsActivity> controller;
	private CloudsActivity                     activity;

	@Before
	public void launch()
	{
		controller = Robolectric.buildActivity( CloudsActivity.class ).setup();
		activity   = controller.get();
		// Drains work posted during setup so that tests see the activity in its settled state.
		idle();
	}

	private void idle()
	{
		shadowOf( Looper.getMainLooper() ).idle();
	}

	/**
	 * The generic return lets callers assign to the view type they need without a cast; a wrong
	 * type fails at the assignment with a ClassCastException.
	 */
	private <T extends View> T view( final int pId )
	{
		return activity.findViewById( pId );
	}

	/**
	 * A spinner delivers its selection callback through the main looper, so the idle step makes
	 * the listener run before the caller asserts.
	 */
	private void select( final int pSpinner, final int pPos )
	{
		Spinner spinner = view( pSpinner );
		spinner.setSelection( pPos );
		idle();
	}

	private String fontOf( final TextView pTv )
	{
		// The family name of the shadowed typeface holds the asset path the font was made from,
		// such as fonts/alphasmoke-webfont.ttf.
		return shadowOf( pTv.getTypeface() ).getFontDescription().getFamilyName();
	}

	@Test
	public void startShowsTextSpinnersAnimationsAndAd()
	{
		assertEquals( "fonts/alphasmoke-webfont.ttf", fontOf( (TextView) view( R.id.textView ) ) );
		// Each row pairs a spinner with the string array expected to fill it; only the item count
		// and the last item are compared.
		int[][] spinners = { { R.id.fontSpinner, R.array.fonts_name_array },
		                     { R.id.extrasSpinner, R.array.extra_images },
		                     { R.id.timeSpinner, R.array.times } };
		for( int[] s : spinners )
		{
			String[] items = activity.getResources().getStringArray( s[ 1 ] );
			Spinner spinner = view( s[ 0 ] );
			assertEquals( items.length, spinner.getAdapter().getCount() );
			assertEquals( items[ items.length - 1 ], spinner.getAdapter().getItem( items.length - 1 ).toString() );
		}
		assertTrue( view( R.id.sunView ).getAnimation().hasStarted() );
		assertTrue( view( R.id.cloudsView ).getAnimation().hasStarted() );
		assertEquals( "YOUR_ADMOB_PUBLISHER_ID", AdManager.publisherId );
		assertArrayEquals( new String[] { "emulator" }, AdManager.testDevices );
		assertTrue( view( R.id.ad ) instanceof AdView );
	}

	@Test
	public void analyticsSessionIsOpenWhileStarted()
	{
		// The count is compared with its value at the start, so only the pairing matters: pause
		// and stop must end one session, and start must open one again.
		int open = FlurryAgent.openSessions;
		assertEquals( "YOUR_FLURRY_API_KEY", FlurryAgent.apiKey );
		controller.pause().stop();
		assertEquals( open - 1, FlurryAgent.openSessions );
		controller.start();
		assertEquals( open, FlurryAgent.openSessions );
	}

	@Test
	public void fontSpinnerSetsTheTypefaceFromFontsArray()
	{
		String[] files = activity.getResources().getStringArray( R.array.fonts_array );
		assertEquals( activity.getResources().getStringArray( R.array.fonts_name_array ).length, files.length );
		// Positions run from last to first so each selection differs from the current one (0 after
		// launch); selecting the position already chosen would not fire the listener.
		for( int pos = files.length - 1; pos >= 0; pos-- )
		{
			select( R.id.fontSpinner, pos );
			assertEquals( "fonts/" + files[ pos ], fontOf( (TextView) view( R.id.textView ) ) );
		}
	}

	@Test
	public void extrasSpinnerShowsSunAndClouds()
	{
		// Each row holds the sun alpha and the clouds alpha for that spinner position; position 2
		// shows both at 255, and position 3 hides both.
		int[][] alphas = { { 255, 0 }, { 0, 255 }, { 255, 255 }, { 0, 0 } };
		for( int pos = alphas.length - 1; pos >= 0; pos-- )
		{
			select( R.id.extrasSpinner, pos );
			assertEquals( alphas[ pos ][ 0 ], ( (ImageView) view( R.id.sunView ) ).getImageAlpha() );
			assertEquals( alphas[ pos ][ 1 ], ( (ImageView) view( R.id.cloudsView ) ).getImageAlpha() );
		}
	}

	@Test
	public void timeSpinnerShowsTheBackgrounds()
	{
		// Positions map in order to drawables one to four; the shadow of the shown bitmap tells
		// which resource it was decoded from.
		int[] backgrounds = { R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four };
		for( int pos = backgrounds.length - 1; pos >= 0; pos-- )
		{
			select( R.id.timeSpinner, pos );
			Bitmap bm = ( (BitmapDrawable) ( (ImageView) view( R.id.bgView ) ).getDrawable() ).getBitmap();
			assertEquals( backgrounds[ pos ], shadowOf( bm ).getCreatedFromResId() );
		}
	}

	@Test
	public void textDialogOkSetsTheTextAndCancelLeavesIt()
	{
		TextView tv = view( R.id.textView );
		view( R.id.txtButton ).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals( activity.getString( R.string.alert_dialog_text_entry ), shadowOf( dialog ).getTitle() );
		( (EditText) dialog.findViewById( R.id.loveText ) ).setText( "Blue skies" );
		dialog.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
		idle();
		assertEquals( "Blue skies", tv.getText().toString() );

		view( R.id.txtButton ).performClick();
		// A second click reuses the same dialog, so the field still holds the last accepted text;
		// cancelling then discards "Grey".
		assertSame( dialog, ShadowDialog.getLatestDialog() );
		EditText field = dialog.findViewById( R.id.loveText );
		assertEquals( "Blue skies", field.getText().toString() );
		field.setText( "Grey" );
		dialog.getButton( AlertDialog.BUTTON_NEGATIVE ).performClick();
		idle();
		assertEquals( "Blue skies", tv.getText().toString() );
	}

	@Test
	@GraphicsMode( GraphicsMode.Mode.NATIVE )
	public void saveWritesNumberedPicturesWithoutTheBars() throws Exception
	{
		File dir = new File( Environment.getExternalStorageDirectory(), "images/cloud-txt" );
		dir.mkdirs();
		// An unrelated file in the folder must not shift the numbering, so the first two saves are
		// still 0000 and 0001.
		assertTrue( new File( dir, "other.png" ).createNewFile() );
		int[] bars = { R.id.topButtons, R.id.buttonsLayout };
		// Slots 0 and 1 hold the window positions of the two bars and slot 2 holds that of the
		// root layout; all are taken before saving.
		int[][] at = new int[ 3 ][ 2 ];
		view( R.id.RelativeLayout01 ).getLocationInWindow( at[ 2 ] );
		for( int b = 0; b < bars.length; b++ )
			view( bars[ b ] ).getLocationInWindow( at[ b ] );

		view( R.id.saveButton ).performClick();
		view( R.id.saveButton ).performClick();

		List<Intent> scans = shadowOf( activity.getApplication() ).getBroadcastIntents();
		for( int n = 0; n < 2; n++ )
		{
			// Names are zero-padded to four digits; the "000" prefix only fits single-digit n.
			File saved = new File( dir, "saved-image-000" + n + ".png" );
			assertTrue( saved.exists() );
			// The two scan requests are the last two broadcasts, in the order of the saves.
			Intent scan = scans.get( scans.size() - 2 + n );
			assertEquals( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction() );
			assertEquals( "file://" + saved.getAbsolutePath(), scan.getDataString() );
		}
		assertFalse( new File( dir, "saved-image-0002.png" ).exists() );
		assertEquals( activity.getString( R.string.saved ), ShadowToast.getTextOfLatestToast() );

		// Where the bars stand on screen, the saved picture shows the background.
		Bitmap picture = BitmapFactory.decodeFile( new File( dir, "saved-image-0000.png" ).getPath() );
		Bitmap one = BitmapFactory.decodeResource( activity.getResources(), R.drawable.one );
		for( int b = 0; b < bars.length; b++ )
		{
			View bar = view( bars[ b ] );
			// The bar's window position is made relative to the root layout, which the picture
			// covers; for example, a bar at window x 100 with the layout at x 0 and width 200
			// gives x = 150, a point inside the bar.
			int x = at[ b ][ 0 ] - at[ 2 ][ 0 ] + bar.getWidth() / 4;
			int y = at[ b ][ 1 ] - at[ 2 ][ 1 ] + bar.getHeight() / 2;
			assertEquals( one.getPixel( 0, 0 ), picture.getPixel( x, y ) );
		}

		// A deleted earlier picture leads to no later one being overwritten.
		assertTrue( new File( dir, "saved-image-0000.png" ).delete() );
		// With 0000 gone and 0001 still present, the new picture is numbered 0002.
		view( R.id.saveButton ).performClick();
		assertTrue( new File( dir, "saved-image-0002.png" ).exists() );

		// Where the folder can't be written, no saved message is shown.
		for( File f : dir.listFiles() )
			assertTrue( f.delete() );
		// Replacing the folder with a plain file of the same name makes writing into it fail.
		assertTrue( dir.delete() && dir.createNewFile() );
		view( R.id.saveButton ).performClick();
		assertNotEquals( activity.getString( R.string.saved ), ShadowToast.getTextOfLatestToast() );
		// The bars and the ad layout must be visible again after a failed save as well.
		for( int id : new int[] { R.id.topButtons, R.id.buttonsLayout, R.id.adLayout } )
			assertEquals( View.VISIBLE, view( id ).getVisibility() );
	}
}
