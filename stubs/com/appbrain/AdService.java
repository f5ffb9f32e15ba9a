// Stand-in for AppBrain's AdService: interstitials and the offer wall show nothing.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public class AdService {
    public enum BorderSize { MEDIUM }

    public void setPopupBorder(int color, BorderSize size) {
    }

    public void showInterstitial(Context context) {
    }

    /**
     * Shows nothing, unlike AppBrain.
     */
    public void showOfferWall(Activity activity) {
    }
}
