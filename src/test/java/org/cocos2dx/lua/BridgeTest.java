/*
 * Checks the LuaJavaBridge entry points around AppActivity: the launcher intent opens AppActivity,
 * registering listener 7 sends one pipe-separated onInit line, pushes made with no listener are
 * dropped, and relogin answers onChangeAccount while a request without func sends nothing.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import com.kj.rxwc.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class BridgeTest extends LuaTestCase {

    @Test
    public void startsAppActivityFromTheManifest() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.kj.rxwc");
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Robolectric.buildActivity(AppActivity.class, launch).setup().get(), AppActivity.instance);
        assertEquals("quicksdk", LuaJavaBridge.getConfigString("platform_name"));
    }

    @Test
    public void listenerReceivesOnInit() {
        // The expected onInit fields in order: platform name, 1, package, OS release,
        // manufacturer, the stored device id, model and the userlogin_url string.
        LuaJavaBridge.setPlatfromListener(7);
        assertEquals(Arrays.asList("onInit|quicksdk|1|com.kj.rxwc|" + Build.VERSION.RELEASE + "|" + Build.MANUFACTURER
                + "|" + YileUtil.getUUID(activity) + "|" + Build.MODEL + "|" + activity.getString(R.string.userlogin_url)), lua());
    }

    @Test
    public void pushWithoutListenerIsDropped() {
        // Listener 0 acts as no listener here, so the early push leaves no log; registering 7
        // afterwards yields only onInit, not the dropped push.
        LuaJavaBridge.setPlatfromListener(0);
        LuaJavaBridge.pushPlatformFunc("early");
        assertEquals(0, lua().size());
        LuaJavaBridge.setPlatfromListener(7);
        assertEquals(1, lua().size());
        assertTrue(lua().get(0).startsWith("onInit|"));
    }

    @Test
    public void reloginTellsLuaAndRequestWithoutFuncPostsNothing() {
        listen();
        LuaJavaBridge.callPlatformFunc("{\"account\":\"a\"}");
        assertEquals(0, lua().size());
        LuaJavaBridge.callPlatformFunc("{\"func\":\"relogin\"}");
        assertEquals(Arrays.asList("onChangeAccount|true"), lua());
    }
}
