package com.fenletix;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Utilities related to bitmaps
 *
 *
 */
public class BitmapUtils
{
	public final static  String  SAVE_PREFIX  = "saved-image-";
	private ContentResolver      cr           = null;
	private String               TAG          = "bitmap-utils";
	private Activity             activity     = null;
	private String               saveName     = null;


	/**
	 * The save name becomes a folder under images/ on external storage. The activity sends the
	 * scan broadcasts, and the resolver is used only for the gallery insert.
	 */
	public BitmapUtils( final ContentResolver   pCr,
	                    final Activity          pActivity,
	                    final String            pSaveName )
	{
		this.cr       = pCr;
		this.activity = pActivity;
		this.saveName = pSaveName;
	}


	/**
	 * Save the bitmap in the main content provider and request a media scan
	 */
	public void saveToMediaContentProvider( final Bitmap  pBm )
	{		
		// insertImage returns the new image's content URI as a string, which is then handed to the
		// scanner, or null when the insert failed, in which case nothing is scanned.
		String id = MediaStore.Images.Media.insertImage( this.cr, pBm, null, null );
		if( id == null )
			return;
		
		Log.i( TAG, "saved image to gallery at " + id );
		
		activity.sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse( id ) ) );
		
		Log.i( TAG, "requested media scan" );
	}
	
	
	/**
	 * Save the bitmap to images/<saveName> on external storage
	 * 
	 * @param pBm
	 * @throws IOException when the image could not be written
	 */
	public  void  saveToFile( final Bitmap  pBm ) throws IOException
	{
	    boolean  writeFile = true;
	    
	    File sdImageMainDirectory = new File(Environment.getExternalStorageDirectory() , "/images/" + this.saveName);
	      
	        if(!sdImageMainDirectory.exists())
	            sdImageMainDirectory.mkdirs();
	        
	        // Only names starting with SAVE_PREFIX are counted, so other files in the folder do
	        // not shift the numbering.
	        String[] files = sdImageMainDirectory.list( new FilenameFilter() 
	        {
	            public boolean accept(File dir, String filename)
	            { 
	                return filename.startsWith( SAVE_PREFIX ); 
	            }
	        });

	        int quality = 85;
	        // list returns null when the folder cannot be read, so that case numbers like an empty
	        // folder.
	        if( files == null )
	          files = new String[ 0 ];      
	        
	        int nextFileNum = files.length;
	        // A number whose file is still there (an earlier image was deleted) is skipped, so no
	        // saved image is overwritten.
	        while( new File( sdImageMainDirectory, SAVE_PREFIX + String.format( Locale.ROOT, "%04d", nextFileNum ) + ".png" ).exists() )
	          nextFileNum++;
	        
	        BitmapFactory.Options options = new BitmapFactory.Options();
	 
	        //creating Bitmap Scaling factor
	        options.inSampleSize = 1;

	        // The number is zero-padded to four digits. With 7 saved images the next name is
	        // saved-image-0007.png, and from 10000 on no padding is added.
	        String paddedNum = "" + nextFileNum;
	        while( paddedNum.length() < 4 )
	          paddedNum = "0" + paddedNum;
	    
	        String nameFile = SAVE_PREFIX + paddedNum + ".png"; 
	    

	  
	    File saveFile = new File( sdImageMainDirectory.toString(), nameFile);

	    if( writeFile )
	    {
	     
	          try
	          {
	            FileOutputStream  fileOutputStream = new FileOutputStream( saveFile );          
	            BufferedOutputStream  bos = new BufferedOutputStream( fileOutputStream );      
	            try
	            {
	              if( !pBm.compress( Bitmap.CompressFormat.PNG, quality, bos ) )
	                throw new IOException( "could not write " + saveFile );
	              bos.flush();
	            }
	            finally
	            {
	              bos.close();
	            }
	            // The scan is requested only after the stream is closed, so the gallery sees a
	            // complete file. On an IOException no scan is sent and the exception goes to the
	            // caller.
	            activity.sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  Uri.parse( "file://" + saveFile.getAbsolutePath() ) ) );
	          
	          }
	          catch ( IOException e )
	          {
	            e.printStackTrace();
	            throw e;
	          }               
	    }
	    else
	      System.out.println( "bummer - no image" );
	}
	
	
	public Bitmap fromView( final View  view )
	{
		// Caching is switched on so getDrawingCache has a rendered bitmap. It stays on afterwards.
		view.setDrawingCacheEnabled( true );
	  
	    return Bitmap.createBitmap( view.getDrawingCache() );
	}
	
	
	public Bitmap fromUrl( final String  pUrl ) throws IOException
	{
		//converting the URL String into Bitmap
		Bitmap bitmap;
		try {
 
			URL myImageURL = new URL( pUrl );
 
		    HttpURLConnection connection = (HttpURLConnection) myImageURL.openConnection();
 
		    connection.setDoInput( true );
		 
		    connection.connect();
		    InputStream input = connection.getInputStream();		 
		    try
		    {
		        bitmap = BitmapFactory.decodeStream( input );
		    }
		    finally
		    {
		        input.close();
		        connection.disconnect();
		    }
 
		    return bitmap;
		}
		catch( MalformedURLException e ) {
		    Log.d(TAG,"error loading bitmap",e);
			throw new IOException( "error loading bitmap" );
		}
		catch (IOException e) 
		{
			throw new IOException( "error loading bitmap" );
		}
	}
}
