/*
 * Stand-in for the QuickSDK channel SDK (a sign-in and billing service, not rebuilt here): it
 * keeps the login notifier that the game sets, and has no exit dialog of its own.
 */
package com.quicksdk;

import com.quicksdk.notifier.LoginNotifier;

public class QuickSDK {

    public static final String TAG = "QuickSDK";

    private static final QuickSDK sInstance = new QuickSDK();

    LoginNotifier loginNotifier;

    public static QuickSDK getInstance() {
        return sInstance;
    }

    public boolean isShowExitDialog() {
        return false;
    }

    public QuickSDK setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }
}
