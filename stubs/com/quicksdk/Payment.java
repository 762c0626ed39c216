/*
 * Stand-in for the QuickSDK billing service (not rebuilt here): an order is logged with its role
 * and stays unpaid; nothing here marks an order paid.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment sInstance = new Payment();

    public static Payment getInstance() {
        return sInstance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(QuickSDK.TAG, "pay " + orderInfo + " " + roleInfo + " unpaid");
    }
}
