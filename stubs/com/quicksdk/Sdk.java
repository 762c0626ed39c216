/*
 * Stand-in for the QuickSDK channel's own screens (not rebuilt here): exit ends the activity,
 * and the floating toolbar's show and hide are logged.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

public class Sdk {

    private static final Sdk sInstance = new Sdk();

    public static Sdk getInstance() {
        return sInstance;
    }

    public void exit(Activity activity) {
        activity.finish();
    }

    public void showToolBar(Activity activity) {
        Log.d(QuickSDK.TAG, "toolbar shown");
    }

    public void hideToolBar(Activity activity) {
        Log.d(QuickSDK.TAG, "toolbar hidden");
    }
}
