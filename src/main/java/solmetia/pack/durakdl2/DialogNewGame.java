/*
 * Shows a full-screen dialog with a message and two buttons, laid out as a black band along the
 * bottom of the screen. The band's sizes are fractions of the panel size kept in Singletone. The
 * rate button opens the app's store page and then closes the dialog, while OK only closes it. The
 * back key does nothing, so only these two buttons dismiss it. Separately, admobFunction builds an
 * interstitial ad whose listener shows it as soon as it loads, then calls loadInterstitial to
 * request it with the emulator and this device registered as test devices.
 */
package solmetia.pack.durakdl2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

@SuppressLint("Instantiatable")
public class DialogNewGame extends Dialog{

    EditText etName;
    Typeface font;
    private String name;
    private static char[] temparr = new char[]{ 'k', 'm', 'b', 't' };
    Singletone s1 = Singletone.getClientInstance();

    String txt = "";
    boolean thereIsWinner = false;
    char color;

    int gamesCount;

    private InterstitialAd interstitialAd;
    private String my_INTERSTITIAL_UNIT_ID;

    public interface ReadyListener {
        public void ready(String s);
    }

    /**
     * _txt is the message shown above the buttons and _INTERSTITIAL_UNIT_ID is the ad unit used by
     * admobFunction. The fullscreen, no-title theme makes the dialog cover the whole screen.
     */
    public DialogNewGame(Context context,String _txt, int _gamesCount,String _INTERSTITIAL_UNIT_ID) {
        super(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        txt = _txt;
        gamesCount = _gamesCount;
        my_INTERSTITIAL_UNIT_ID = _INTERSTITIAL_UNIT_ID;
    }
    /**
     * Overriding back with an empty body means the key is ignored, so the dialog can be closed
     * only through its buttons.
     */
    @Override
    public void onBackPressed(){};

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Locale.getDefault().getCountry();

        if((gamesCount%2)==0) {
        }

        LinearLayout ln_ver = new LinearLayout(getContext());
        ln_ver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ln_ver.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity on the full-screen root pushes the message band down to the bottom edge
        // of the screen.
        ln_ver.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setContentView(ln_ver);

        final Button btnRate = new Button(getContext());
        final Button btnNewGame = new Button(getContext());
        btnRate.setText("RATE US !!!");
        btnNewGame.setText("OK");

        TextView tv1 = new TextView(getContext());
        tv1.setText(txt);
        tv1.setTextSize(20);
        tv1.setTextColor(Color.WHITE);
        tv1.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout lnButtons = new LinearLayout(getContext());
        lnButtons.setOrientation(LinearLayout.HORIZONTAL);
        lnButtons.setGravity(Gravity.CENTER_HORIZONTAL);
        // Each button takes 30% of the panel width and 12% of its height, using integer division.
        // For a 480x800 panel that is 144x96 px, so the centered pair spans 288 px.
        lnButtons.addView(btnRate,(Singletone.screenWidthPanel*30/100),(Singletone.screenHeightPanel*12/100));
        lnButtons.addView(btnNewGame,(Singletone.screenWidthPanel*30/100),(Singletone.screenHeightPanel*12/100));

        FrameLayout fl_buttons = new FrameLayout(getContext());
        fl_buttons.addView(lnButtons);

        LinearLayout ln_TV_and_Buttons = new LinearLayout(getContext());
        ln_TV_and_Buttons.setOrientation(LinearLayout.VERTICAL);
        ln_TV_and_Buttons.setGravity(Gravity.CENTER);
        ln_TV_and_Buttons.addView(tv1);
        // An empty TextView acts as a spacer between the message and the buttons, 2% of the panel
        // height tall (16 px at height 800).
        ln_TV_and_Buttons.addView(new TextView(getContext()),Singletone.screenWidthPanel,(Singletone.screenHeightPanel*2/100));
        ln_TV_and_Buttons.addView(fl_buttons);
        ln_TV_and_Buttons.setBackgroundColor(Color.BLACK);

        FrameLayout fl_tv_and_btns = new FrameLayout(getContext());
        // The band is the full panel width and 25% of its height, e.g. 200 px on an 800 px panel,
        // and its contents are centered within it.
        fl_tv_and_btns.addView(ln_TV_and_Buttons,Singletone.screenWidthPanel,(Singletone.screenHeightPanel*25/100));
        ln_ver.addView(fl_tv_and_btns);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme hands the app's own package name to an installed store app,
                // which shows that app's details page.
                String myUrl = "market://details?id=" + getContext().getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
                try {
                    getContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No store app on the device: the deal goes on as with OK.
                }
                dismissMe();
            }
        });

        btnNewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMe();
            }
        });
    }

    private void dismissMe(){
        dismiss();
    }

    /**
     * Needs interstitialAd to exist already; admobFunction creates it before calling this method.
     */
    public void loadInterstitial () {
        // Request a new interstitial.
        String deviceID = Settings.Secure.getString(
                this.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(deviceID)
                .build();

        interstitialAd.loadAd(adRequest);
    }

    private void admobFunction(){
        interstitialAd = new InterstitialAd(this.getContext());
        interstitialAd.setAdUnitId(my_INTERSTITIAL_UNIT_ID);
        // Showing from onAdLoaded puts the interstitial on screen as soon as the request succeeds,
        // with no separate show call.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        loadInterstitial();
    }
}
