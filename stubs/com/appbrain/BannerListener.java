// Stand-in for AppBrain's banner listener.
package com.appbrain;

public interface BannerListener {
    void onAdRequestDone(boolean adReceived);

    void onClick();
}
