/*
 * Sets up the game screen: it records the display size in Singletone, places the game Panel under
 * a banner strip, and starts the ads. An interstitial is built with a listener that shows it once
 * loaded, and its unit id is copied into Singletone. An AppBrain interstitial is shown right away.
 * The whole layout stays hidden for three seconds after onCreate before it becomes visible.
 * Pressing back asks for confirmation and finishes the activity only on Yes.
 */
package solmetia.pack.durakdl2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GameActivity extends Activity {

    Singletone s = Singletone.getClientInstance();
    /**
     * Created while the activity is constructed on the main thread, so the delayed Runnable posted
     * in onCreate runs there and may change view visibility.
     */
    Handler handler = new Handler();

    private AdView adView;

    // AdMob
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/2222222222";
    private InterstitialAd interstitialAd;

    private FrameLayout container;

    public void onPause(){
        super.onPause();
    };
    public void onResume(){
        super.onResume();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Replaces the default back behaviour with a Yes/No dialog; choosing No leaves the game
     * running untouched.
     */
    public void onBackPressed(){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        GameActivity.this.finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
        builder.setMessage("Are you sure do you want to exit?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(INTERSTITIAL_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        // Stored in the shared Singletone so the id can be reached without a reference to this
        // activity.
        s.INTERSTITIAL_UNIT_ID = INTERSTITIAL_UNIT_ID;

        s.contextForAppBrain = this;
        AppBrain.getAds().showInterstitial(this);

        Display display = getWindowManager().getDefaultDisplay();
        final int screenWidth = display.getWidth();
        final int screenHeight = display.getHeight();

        // Recorded before the Panel is built. DialogNewGame sizes its layout from these Singletone
        // values.
        Singletone.setScreenSizePanel(screenWidth,screenHeight);

        final Panel GameviewPanel = new Panel(this);

        final RelativeLayout layout = new RelativeLayout(this);
        layout.addView(GameviewPanel);

        adView = new AdView(this);
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adView.setLayoutParams(lp);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);


        container = new FrameLayout(this);
        // RelativeLayout puts children without rules at its top-left, so this strip overlays the
        // top of the Panel. It spans the full width and 11% of the height, e.g. 88 px on an 800 px
        // screen, and loadAd fills it with a banner.
        layout.addView(container,screenWidth,(screenHeight*11/100));

        loadAd();

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(AD_UNIT_ID)
                .build();

        adView.loadAd(adRequest);

        setContentView(layout);
        // Hidden right after setContentView and shown 3000 ms later by the handler, so nothing of
        // the game is visible during the first three seconds.
        layout.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            public void run() {
                layout.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    public void loadInterstitial () {
        // Request a new interstitial.
        String deviceID = Settings.Secure.getString(
                this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Registers the emulator and this device's ANDROID_ID as test devices, so requests made
        // from them receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(deviceID)
                .build();

        interstitialAd.loadAd(adRequest);
    }

    private void loadAd() {
        // Clearing first means the strip holds at most one banner if loadAd runs again.
        container.removeAllViews();

        AppBrainBanner banner = new AppBrainBanner(this);
        banner.setBannerListener(new BannerListener() {
            public void onAdRequestDone(boolean gotAd) {
            }

            public void onClick() {
            }
        });

        banner.setTitleIndex(0);
        banner.setButtonTextIndex(2);
        banner.setDesign(4);
        banner.setColors(5);

        container.addView(banner);
        banner.requestAd();
    }

}
