// Stand-in for AppBrain's banner: an empty view that tells its listener that no ad came.
package com.appbrain;

import android.content.Context;
import android.view.View;

public class AppBrainBanner extends View {
    private BannerListener listener;

    public AppBrainBanner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener bannerListener) {
        listener = bannerListener;
    }

    public void setTitleIndex(int index) {
    }

    public void setButtonTextIndex(int index) {
    }

    public void setDesign(int design) {
    }

    public void setColors(int colors) {
    }

    /**
     * Always reports no ad, unlike AppBrain, which may load one.
     */
    public void requestAd() {
        if (listener != null) {
            listener.onAdRequestDone(false);
        }
    }
}
