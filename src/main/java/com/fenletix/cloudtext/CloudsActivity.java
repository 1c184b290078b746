/*
 * Shows a text line over a background picture with sun and cloud layers that are animated from the
 * start. Three spinners pick the text font, which overlay layers are visible and which background
 * bitmap is shown, and a button opens a dialog whose text replaces the shown line. Saving hides
 * the control bars and ad area, captures the layout RelativeLayout01 as a bitmap through
 * BitmapUtils, writes it to a numbered PNG, and then shows the controls again. Analytics sessions
 * come from the FlurryActivity superclass, which starts them in onStart and ends them in onStop.
 */
package com.fenletix.cloudtext;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import com.fenletix.BitmapUtils;
import com.fenletix.FlurryActivity;

import java.io.IOException;
import java.util.ArrayList;

public class CloudsActivity extends FlurryActivity {
	
	/**
	 * Id handed to showDialog; onCreateDialog does not check it and builds the text entry dialog
	 * for any id.
	 */
	private static final int TEXT_ENTRY_DIALOG = 1;
	/**
	 * Kept as a field so the OK button's listener can find the EditText inside the dialog it
	 * belongs to.
	 */
	private Dialog entryDialog;
	
	WebView webView;
	protected Activity act = this;


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        // Runs after setContentView because startAdmob looks up R.id.ad, which only exists once
        // the layout is set.
        startAdmob();
        
        final ImageView imgView = (ImageView)findViewById( R.id.bgView );
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/alphasmoke-webfont.ttf");
        
        final TextView tv = (TextView)findViewById(R.id.textView);
        tv.setTypeface(tf); 
        
        // Entries of fonts_array are file names under assets/fonts and are read by spinner
        // position, while the spinner shows fonts_name_array, so both arrays must keep the same
        // order and length.
        final String[] fontNames = getResources().getStringArray( R.array.fonts_array );
        final ArrayList<String> fonts = new ArrayList<String>();
        fonts.add( "alphasmoke-webfont.ttf" );				 
        
        Spinner spinner = (Spinner) findViewById(R.id.fontSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.fonts_name_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				// A new Typeface is loaded from assets on every selection; a position past the end
				// of fontNames would throw ArrayIndexOutOfBoundsException.
				Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames[pos]);
		        tv.setTypeface(tf);
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
						
        final  ImageView sunView = (ImageView) findViewById(R.id.sunView);
        final  ImageView cloudsView = (ImageView) findViewById(R.id.cloudsView);
        
        Spinner extras = (Spinner) findViewById(R.id.extrasSpinner);
		adapter = ArrayAdapter.createFromResource(this, R.array.extra_images, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        extras.setAdapter( adapter );
        extras.setOnItemSelectedListener( new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				 
				// Alpha is 0 for hidden and 255 for fully shown, so position 2 shows both sun and
				// clouds. Any position above 3 leaves both alphas as they were.
				switch (pos)
				{
					case 0:	
						sunView.setAlpha(255);
						cloudsView.setAlpha(0);
						break;
						
					case 1:
						sunView.setAlpha(0);
						cloudsView.setAlpha(255);
						break;
						
					case 2:
						sunView.setAlpha(255);
						cloudsView.setAlpha(255);
						break;
						
					case 3:
						sunView.setAlpha(0);
						cloudsView.setAlpha(0);
						break;
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}		
		});
        
        //load movement clouds & sun transition tween		 
        Animation sunAnimation = AnimationUtils.loadAnimation( act, R.anim.sun );
        // Both animations start here whatever the overlay spinner chooses, so a layer hidden by
        // alpha 0 keeps moving and reappears mid-animation.
        sunView.startAnimation( sunAnimation );
        
        Animation cloudsAnimation = AnimationUtils.loadAnimation( act, R.anim.clouds );
        cloudsView.startAnimation( cloudsAnimation );

        		
        final Spinner time = (Spinner) findViewById(R.id.timeSpinner);
        adapter = ArrayAdapter.createFromResource(this, R.array.times, android.R.layout.simple_spinner_item);
	       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        time.setAdapter( adapter );
        time.setOnItemSelectedListener( new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				
				final ImageView imgView = (ImageView)findViewById( R.id.bgView );
		        
		        Bitmap bm;
				// Listing default with case 0 makes any position above 3 load R.drawable.one
				// (position 5 gives the first background), and it lets the compiler see that bm is
				// always assigned.
				switch (pos)
				{
				    default:
					case 0:			
				        bm = BitmapFactory.decodeResource( getResources(), R.drawable.one );
						break;
						
					case 1:
				        bm = BitmapFactory.decodeResource( getResources(), R.drawable.two );
						break;
						
					case 2:
				        bm = BitmapFactory.decodeResource( getResources(), R.drawable.three );
						break;
						
					case 3:
				        bm = BitmapFactory.decodeResource( getResources(), R.drawable.four );
						break;
				}         
		        imgView.setImageBitmap( bm );
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}	
        	
        });
        	
        
        
        final Button changeText = (Button) findViewById(R.id.txtButton);        
        changeText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The activity builds the dialog through onCreateDialog on the first call and
				// reuses it on later ones, so the EditText keeps the last text typed.
				showDialog( TEXT_ENTRY_DIALOG );
			}
		});
                
        final Activity act = this;
        final Button saveButton = (Button) findViewById(R.id.saveButton);        
        saveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			   // The three control areas are hidden only while the layout is captured and saved.
			   findViewById( R.id.topButtons ).setVisibility( RelativeLayout.INVISIBLE );
			   findViewById( R.id.buttonsLayout ).setVisibility( RelativeLayout.INVISIBLE );
			   findViewById( R.id.adLayout ).setVisibility( RelativeLayout.INVISIBLE );
			   
			   // The name "cloud-txt" makes BitmapUtils write to images/cloud-txt on external
			   // storage, as saved-image-0000.png, saved-image-0001.png and so on.
			   BitmapUtils bmUtils = new BitmapUtils( getContentResolver(), act, "cloud-txt" );
				Bitmap bm = bmUtils.fromView( findViewById( R.id.RelativeLayout01 ) );
				try
				{
					bmUtils.saveToFile( bm );
					Toast toast = Toast.makeText( act, R.string.saved, Toast.LENGTH_SHORT );
					toast.show();
				}
				catch( IOException e )
				{
					// No saved message: the toast tells why the image was not written.
					Toast.makeText( act, e.getMessage(), Toast.LENGTH_SHORT ).show();
				}
				
				// Runs whether the save succeeded or failed, because the IOException is caught
				// above, so the controls never stay hidden after a failed write.
				findViewById( R.id.topButtons ).setVisibility( RelativeLayout.VISIBLE );
				findViewById( R.id.buttonsLayout ).setVisibility( RelativeLayout.VISIBLE );
				findViewById( R.id.adLayout ).setVisibility( RelativeLayout.VISIBLE );
				
			}
		});
        
         
        
        
        

    }
    
    
    
    protected Dialog onCreateDialog(int id) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
        
        entryDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.alert_dialog_icon)
                .setTitle(R.string.alert_dialog_text_entry)
                .setView(textEntryView)
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	      
                    	// The EditText is inside the view inflated into this dialog, so it is
                    	// looked up on entryDialog, not on the activity.
                    	EditText editText = (EditText)entryDialog.findViewById( R.id.loveText );
                    	
             		    final TextView tv = (TextView)findViewById( R.id.textView );
             		    
             		    // Copies the typed text onto the main text view; Cancel leaves the text
             		    // view unchanged.
             		    tv.setText(editText.getText().toString());
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .create();
        
        return entryDialog;
        
    }
    
    /**
	 * Start up the advertising at Admob
	 */
	private void startAdmob()
	{
		AdManager.setPublisherId("YOUR_ADMOB_PUBLISHER_ID"); 
        // The emulator is listed as a test device so it gets test ads.
        AdManager.setTestDevices( new String[] {             	
        	    "emulator",
            } );
        
        AdView view = (AdView)this.findViewById( R.id.ad );
	}
}
