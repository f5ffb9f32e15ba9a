/*
 * Builds the start screen in code. On creation it sets up AppBrain ads, loads the saved wins,
 * losses and user name into the shared Singletone, and stores the screen size and package name
 * there. It then stacks spacers, two button rows and an ad container in a vertical layout, each
 * sized as a percentage of the screen. The buttons start the game, settings and help activities,
 * open the AppBrain offer wall, or offer a store link for rating the app.
 */
package solmetia.pack.durakdl2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;

public class MainActivity  extends Activity{
	/**
	 * Shared object; onCreate fills in its context, scores, name, package name and screen size.
	 */
	Singletone s = Singletone.getClientInstance(); 
	/**
	 * Loaded from the LETRRG.TTF asset in onCreate.
	 */
	Typeface font; 

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The interstitial is shown only on back navigation, after the default handling; finish()
		// then ends this activity.
		AppBrain.getAds().showInterstitial(this);
		finish();
	}

	/**
	 * The assignment is the last step in the try block, so a failure in any earlier AppBrain call
	 * also leaves this null.
	 */
	AdService adsb = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		// Any exception from AppBrain setup is swallowed, so adsb stays null if init fails; the
		// More Games click then does nothing.
		try{
			AppBrain.init(this);
			AppBrain.getAds().setPopupBorder(Color.parseColor("#145214"), AdService.BorderSize.MEDIUM);
			AppBrain.getSettings();
		adsb = AppBrain.getAds();
		}
		catch(Exception ex){}
		
		// The application context is kept, not the activity; Singletone's update methods use it to
		// open the same preference files read below.
		s.myContext = getApplicationContext();
		
		// Each value has its own preference file, and file and key names must match those in
		// Singletone's update methods for saved values to load. Missing entries give 0 wins, 0
		// losses and the name Guest.
		SharedPreferences settings = getApplicationContext().getSharedPreferences("wins1", Context.MODE_PRIVATE); 
		s.Wins = settings.getInt("scoreWins", 0 );

		settings = getApplicationContext().getSharedPreferences("losses1", Context.MODE_PRIVATE); 
		s.Losses = settings.getInt("scoreLosses", 0 );
		
		settings = getApplicationContext().getSharedPreferences("Name1", Context.MODE_PRIVATE); 
		s.UserName = settings.getString("UserName", "Guest" );
		
		font = Typeface.createFromAsset(this.getAssets(), "LETRRG.TTF");
		
		// Get screen size
	    Display display = getWindowManager().getDefaultDisplay();
	    // These are the display size in pixels, and every size below is a percentage of them.
	    int width = display.getWidth(); 
	    int height = display.getHeight();
	    
		// Replaces the -1 initial values of Singletone's static size fields.
		Singletone.setScreenSize(width, height);
		
		s.packageName = this.getPackageName();
		
		// Create LinearLayout
		LinearLayout ll = new LinearLayout(this); 
		ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)); 
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundResource(R.drawable.bgmain);
		
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		
		setContentView(ll); 
		
		// Create Buttons
		Button myButtonPlay = new Button(this);
		Button myButtonSettings = new Button(this);
		Button myButtonHelp = new Button(this);
		Button myButtonMoreGames = new Button(this);
		Button myButtonRate = new Button(this);
		
		myButtonPlay.setBackgroundResource(R.drawable.custom_btn_play);
		myButtonHelp.setBackgroundResource(R.drawable.custom_btn_help);
		myButtonMoreGames.setBackgroundResource(R.drawable.custom_btn_moreapps);
		myButtonSettings.setBackgroundResource(R.drawable.custom_btn_setting);
		myButtonRate.setBackgroundResource(R.drawable.custom_btn_rate);
		
		//*********** 20% of the screen for space *************
		
		TextView space = new TextView(this);
		// Multiplying before dividing keeps integer precision: on an 800 px tall screen this gives
		// 160 px.
		int spaceHeight = (20*height)/100;		
		ll.addView(space, width, spaceHeight);

		
		//*********** 30% of the screen for 3 BUTTONS *************
		
		LinearLayout llButtons = new LinearLayout(this); 
		llButtons.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)); 
		llButtons.setOrientation(LinearLayout.HORIZONTAL);
		
		// The buttons are 20% of the height inside a row that is 30% tall, so the lower 10% of the
		// row stays empty.
		int buttonsHeight = (20*height)/100;
		
		// With width 480, space_width is 14 (1440/100 truncated) and buttonswidth is 144. The row
		// then uses 7 + 144 + 14 + 144 + 14 + 144 = 467 px, and the rest is left empty on the
		// right.
		int space_width = (3*width)/100;
		int buttonswidth = (30*width)/100;

		TextView space0 = new TextView(this);
		// A half gap goes at the left edge, and full gaps go between the three buttons.
		llButtons.addView(space0, space_width/2, buttonsHeight);
		
		llButtons.addView(myButtonPlay, buttonswidth, buttonsHeight);
		
		TextView space1 = new TextView(this);
		llButtons.addView(space1, space_width, buttonsHeight);
		
		llButtons.addView(myButtonSettings, buttonswidth, buttonsHeight);
		
		TextView space2 = new TextView(this);
		llButtons.addView(space2, space_width, buttonsHeight);
		
		llButtons.addView(myButtonHelp, buttonswidth, buttonsHeight);

		FrameLayout f1 = new FrameLayout(this);
		f1.addView(llButtons, width, (30*height)/100);
		
		ll.addView(f1, width, (30*height)/100);

		//*********** 19% of the screen for space *************
		
		TextView space3 = new TextView(this);
		int spaceHeight3 = (19*height)/100;		
		ll.addView(space3, width, spaceHeight3);
		
		//*********** 16% of the screen for MORE APPS and RATE *************

		LinearLayout llEmailRate = new LinearLayout(this); 
		llEmailRate.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)); 
		llEmailRate.setOrientation(LinearLayout.HORIZONTAL);

		myButtonRate.setBackgroundResource(R.drawable.custom_btn_rate);

		// More Games and Rate each take 23% of the width with a 4% gap between them, 50% in all,
		// centered by the gravity set below.
		llEmailRate.addView(myButtonMoreGames, (23*width)/100, (16*height)/100);
		
		TextView space4 = new TextView(this);
		llEmailRate.addView(space4, (4*width)/100, (16*height)/100);
		llEmailRate.addView(myButtonRate, (23*width)/100, (16*height)/100);
		
		llEmailRate.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		
		FrameLayout fEmailRate = new FrameLayout(this);
		// Unlike the other rows, this one is added without an explicit size, so its height follows
		// the 16% buttons it contains.
		fEmailRate.addView(llEmailRate);
		
		ll.addView(fEmailRate);
		
		//*********** 4% of the screen for space *************
		
		TextView space5 = new TextView(this);
		int spaceHeight5 = (4*height)/100;		
		ll.addView(space5, width, spaceHeight5);
		
		//*********** 13% of the screen for AppBrainBanner *************
		
		container = new FrameLayout(this);
		// The banner slot takes 13% of the height; loadAd fills it through the container field.
		ll.addView(container, width, (13*height)/100);
		
		// The banner is skipped only when the saved name is exactly devplayer (case-sensitive);
		// the container then stays empty.
		if(s.UserName.equals("devplayer") == false)
		{
		  loadAd();
		}
				
		// Set Button Listeners
		myButtonSettings.setOnClickListener(new View.OnClickListener() { 

			public void onClick(View view)
			{ 
				// This check runs only in onCreate, so a name changed in EnterNameDialogActivity
				// affects the banner only the next time this screen is created.
				Intent i = new Intent(MainActivity.this,EnterNameDialogActivity.class);
				startActivity(i);
			}
		}); 

		myButtonMoreGames.setOnClickListener(new View.OnClickListener() { 

			public void onClick(View view)
			{ 
				if (adsb != null)
					adsb.showOfferWall(MainActivity.this);
			}
		}); 
		myButtonHelp.setOnClickListener(new View.OnClickListener() { 

			public void onClick(View view)
			{ 
				Intent i = new Intent(MainActivity.this,HelpActivity.class);
				startActivity(i); 
			}
		}); 
		myButtonPlay.setOnClickListener(new View.OnClickListener() { 

			public void onClick(View view)
			{ 
				Intent i = new Intent(MainActivity.this,GameActivity.class);
				startActivity(i);
			}
		}); 
		
		myButtonRate.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View view)
			{ 
				// One listener serves both dialog buttons and branches on which; only the positive
				// button does anything.
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        switch (which){
				        case DialogInterface.BUTTON_POSITIVE:
				        	
				            // A market: URI only resolves when a store app is installed to handle
				            // it; without one, nothing opens.
				            String myUrl="market://details?id="+getPackageName();
				    		// getPackageName gives this app's own id, so the store page shown is
				    		// this app's.
				    		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
				    		try {
				    			startActivity(i);
				    		} catch (ActivityNotFoundException e) {
				    		}
				            break;

				        case DialogInterface.BUTTON_NEGATIVE:
				            //No button clicked
				            break;
				        }
				    }
				};

				// A new dialog is built on each Rate click, with the activity as its context.
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage("If you liked this application, we would be very happy if you will rate us at the market!").setPositiveButton("Rate", dialogClickListener)
				    .setNegativeButton("Cancel", dialogClickListener).show();
			}
		});
	}
	
	/**
	 * Created in onCreate before loadAd runs, because loadAd dereferences it.
	 */
	private FrameLayout container = null;
	
	/**
	 * Clears the container so each call leaves exactly one banner, then configures the new banner,
	 * adds it and requests an ad. The listener callbacks do nothing, so a failed request is not
	 * reported.
	 */
	private void loadAd() {
        // Create the AppBrainBanner instance.
		
		container.removeAllViews();
		final AppBrainBanner banner = new AppBrainBanner(MainActivity.this);
		
		banner.setBannerListener(new BannerListener() {
		    @Override
		    public void onAdRequestDone(boolean adReceived) {
		    }

		    @Override
		    public void onClick() {
		    }
		});
		
		// These style options are set before the banner is added and before its ad is requested.
		banner.setTitleIndex(0);
		banner.setButtonTextIndex(2);
		banner.setDesign(3);
		banner.setColors(5);
		
// Finally add your ad to the activity.
		container.addView(banner);
		// The ad is requested only after the banner is attached to the container.
		banner.requestAd();
}
}
