/*
 * Checks the device and app helpers that Lua reaches through LuaJavaBridge, most of which end in
 * YileUtil. Covered are config strings by key, network state from the active network, toast
 * length, the single progress indicator, manifest versions, the intents started for a URL, an APK
 * and a restart, and external storage state.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class YileUtilTest extends LuaTestCase {

    @Test
    public void configStringsPerKey() {
        LuaJavaBridge.setPlatfromListener(7);
        // Index 6 of the onInit line is the device id; asking twice must give the same value,
        // since YileUtil stores it under deviceId on the first call.
        String deviceId = lua().get(0).split("\\|")[6];
        assertEquals(deviceId, LuaJavaBridge.getConfigString("system_code"));
        assertEquals(deviceId, LuaJavaBridge.getConfigString("system_code"));
        assertEquals("Android", LuaJavaBridge.getConfigString("system_name"));
        assertEquals("quick", LuaJavaBridge.getConfigString("platform_tag"));
        assertEquals("1", LuaJavaBridge.getConfigString("platform_id"));
        assertEquals("com.kj.rxwc", LuaJavaBridge.getConfigString("app_sku"));
        assertEquals("1.0.0", LuaJavaBridge.getConfigString("version"));
        assertEquals("1", LuaJavaBridge.getConfigString("version_code"));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // device_size joins the display's width and height in pixels with a pipe, for example
        // 320|470.
        assertEquals(dm.widthPixels + "|" + dm.heightPixels, LuaJavaBridge.getConfigString("device_size"));
        // assets_code and an unknown key both give the empty string, not null.
        assertEquals("", LuaJavaBridge.getConfigString("assets_code"));
        assertEquals("", LuaJavaBridge.getConfigString("nothing"));
    }

    @Test
    public void netStateFollowsTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetState is expected to give 1 for connected Wi-Fi, 2 for a connected mobile network,
        // and 0 for a disconnected network or for none at all.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, LuaJavaBridge.getNetState());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, LuaJavaBridge.getNetState());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(0, LuaJavaBridge.getNetState());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, LuaJavaBridge.getNetState());
    }

    @Test
    public void toastAndAlert() {
        // Delay 3 is over 2, so the toast is long; the alert with time 2 is not over 2 and is
        // short, and an alert without time shows no toast.
        LuaJavaBridge.showToast("hello", 3);
        assertTrue(ShadowToast.showedToast("hello"));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        LuaJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"careful\",\"time\":2}");
        assertEquals("careful", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        LuaJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"no time\"}");
        assertFalse(ShadowToast.showedToast("no time"));
    }

    @Test
    public void oneActivityIndicator() {
        // Hiding with no indicator up does nothing, because YileUtil checks for null; a second
        // show while the dialog is up reuses it and only changes its message.
        LuaJavaBridge.hideActivityIndicator();
        LuaJavaBridge.showActivityIndicator("loading");
        ProgressDialog indicator = (ProgressDialog) ShadowDialog.getLatestDialog();
        LuaJavaBridge.showActivityIndicator("almost");
        assertEquals(indicator, ShadowDialog.getLatestDialog());
        assertEquals("almost", shadowOf(indicator).getMessage());
        assertTrue(indicator.isShowing());
        LuaJavaBridge.hideActivityIndicator();
        assertFalse(indicator.isShowing());
    }

    @Test
    public void versionsFromTheManifest() {
        assertEquals("1.0.0", LuaJavaBridge.getVersion());
        assertEquals(1, LuaJavaBridge.getVersionCode());
    }

    @Test
    public void urlApkAndRestartStartActivities() {
        // startApp gave the activity the shadow instrumentation, so each started intent can be
        // read back in order.
        LuaJavaBridge.openURL("http://localhost/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/news", view.getDataString());
        LuaJavaBridge.installApk("/sdcard/update.apk");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file:///sdcard/update.apk", install.getDataString());
        LuaJavaBridge.restartApp();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // restartApp also finishes the current activity after starting the new task.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sdCardStateAndPath() {
        // existSDCard is true only when the state equals MEDIA_MOUNTED, so a removed card gives
        // false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(LuaJavaBridge.existSDCard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(LuaJavaBridge.existSDCard());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), LuaJavaBridge.getSDCardPath());
    }
}
