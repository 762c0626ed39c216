/*
 * Stand-in for the QuickSDK user service (sign-in is not rebuilt here): login makes an account
 * of its own and hands it to the game's login notifier; role reports are logged.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User sInstance = new User();

    public static User getInstance() {
        return sInstance;
    }

    public void login(Activity activity) {
        String uid = UUID.randomUUID().toString().substring(0, 8);
        QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(uid, UUID.randomUUID().toString()));
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.d(QuickSDK.TAG, (isCreateRole ? "role created " : "role updated ") + roleInfo);
    }
}
