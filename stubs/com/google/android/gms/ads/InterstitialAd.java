// Stand-in for AdMob's interstitial: it loads nothing, so its listener never hears of an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Shows nothing, unlike AdMob.
     */
    public void show() {
    }
}
