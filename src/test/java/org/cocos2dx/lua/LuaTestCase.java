package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * LuaJavaBridge reads its activity once, so one AppActivity, made before the bridge is first
 * touched, serves every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LuaTestCase {

    static AppActivity activity;

    @Before
    public void startApp() {
        if (activity == null) {
            activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        }
        AppActivity.instance = activity;
        shadowOf(activity).resetIsFinishing();
        // Robolectric makes a new Instrumentation a test: let the activity's starts be seen.
        ReflectionHelpers.setField(activity, "mInstrumentation", ShadowInstrumentation.getInstrumentation());
    }

    /** Registers a Lua listener and forgets what it was sent on registering. */
    static void listen() {
        LuaJavaBridge.setPlatfromListener(7);
        ShadowLog.clear();
    }

    /** What Lua received, in order. */
    static List<String> lua() {
        List<String> received = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            received.add(item.msg.substring(item.msg.indexOf(' ') + 1));
        }
        return received;
    }

    /** What the platform SDK stand-in was handed. */
    static String sdk() {
        StringBuilder handed = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            handed.append(item.msg).append('\n');
        }
        return handed.toString();
    }

    /** Waits until the login indicator is gone or another dialog replaced it. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (!(latest instanceof ProgressDialog && latest.isShowing())) {
                return;
            }
            Thread.sleep(50);
        }
    }
}
