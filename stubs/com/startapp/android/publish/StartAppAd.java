/* Stand-in for the ad service's ads: none is loaded or shown. */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void showSlider(Activity activity) {
    }

    /**
     * Loads nothing, unlike the StartApp SDK, whose loadAd fetches an ad from the network.
     */
    public void loadAd() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
