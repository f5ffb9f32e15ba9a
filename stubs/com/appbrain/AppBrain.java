// Stand-in for the AppBrain ad SDK's entry point: init always succeeds and no ad is served.
package com.appbrain;

import android.content.Context;

public class AppBrain {
    private static final AdService ADS = new AdService();

    /**
     * Does nothing here, unlike AppBrain.
     */
    public static void init(Context context) {
    }

    public static AdService getAds() {
        return ADS;
    }

    public static void getSettings() {
    }
}
