/* Stand-in for the ad service's SDK: it reaches no ad server and shows no ad. */
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {
    /**
     * Ignores every argument, unlike the StartApp SDK, whose init registers the developer and app
     * IDs before any ad is asked for.
     */
    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
