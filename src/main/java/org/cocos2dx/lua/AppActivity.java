/*
 * Publishes each created activity through the static instance and, once doSdkLoginInit runs, keeps
 * the account id and token that QuickSDK's login notifier delivers. getAccountid and getTokenid
 * return the empty string until such a sign-in succeeds.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It holds the account id and token of the last SDK sign-in, "" before any.
 */
public class AppActivity extends Cocos2dxActivity {

    public static AppActivity instance;

    private String mAccountId = "";
    private String mToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    public void doSdkLoginInit() {
        // The notifier is registered before login is called so that the sign-in result has a
        // receiver when it arrives.
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                mAccountId = userInfo.getUID();
                mToken = userInfo.getToken();
            }
        });
        User.getInstance().login(this);
    }

    public String getAccountid() {
        return mAccountId;
    }

    public String getTokenid() {
        return mToken;
    }
}
