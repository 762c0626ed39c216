/*
 * Runs the login flow against a LoginCenter server started at the app's userlogin_url before each
 * test and stopped after it. doSdkLoginInit signs in through the QuickSDK User class, and login
 * posts the account and token. The reply's loginKey is expected to reach Lua, and its notice and
 * server list to be written to files. Failure paths expect an alert and no Lua message.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import com.kj.rxwc.R;
import com.sun.net.httpserver.HttpServer;

import logincenter.LoginCenter;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class LoginTest extends LuaTestCase {

    private HttpServer center;

    @Before
    public void startCenter() throws Exception {
        center = LoginCenter.start(activity.getString(R.string.userlogin_url));
        // Registered after the server starts, and its onInit line is cleared, so each test counts
        // only login messages.
        listen();
    }

    @After
    public void stopCenter() {
        center.stop(0);
    }

    @Test
    public void loginStoresNoticeAndServersAndTellsLua() throws Exception {
        // anncVersion 0 is below the centre's version 1, so the first reply carries the notice and
        // the server list, and the stored anncVersion then becomes 1.
        YileUtil.setStringForKey(activity, "anncVersion", "0");
        LuaJavaBridge.callPlatformFunc("{\"func\":\"doSdkLoginInit\"}");
        LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
        settle();
        assertEquals(1, lua().size());
        // The centre builds loginKey as the account id, a dash and a random UUID, so only the
        // prefix can be checked.
        assertTrue(lua().get(0).startsWith("onLogin|" + activity.getAccountid() + "-"));
        File annc = new File(activity.getFilesDir(), "annc.json");
        assertTrue(new JSONArray(Files.readString(annc.toPath())).length() > 0);
        JSONArray servers = new JSONArray(Files.readString(new File(activity.getFilesDir(), "serverList.json").toPath()));
        assertEquals("localhost", servers.getJSONObject(0).getString("host"));
        assertEquals("1", YileUtil.getStringForKey(activity, "anncVersion", "0"));

        // The second login sends anncVersion 1, gets a null anncInfo, and must leave this
        // overwritten file as it is.
        Files.writeString(annc.toPath(), "seen");
        LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
        settle();
        assertEquals(2, lua().size());
        assertEquals("seen", Files.readString(annc.toPath()));
    }

    @Test
    public void loginBeforeSignInShowsCentreError() throws Exception {
        // Building a new AppActivity replaces AppActivity.instance with one that never signed in,
        // so the centre answers code 1 and the alert shows its error text.
        Robolectric.buildActivity(AppActivity.class).setup();
        LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
        settle();
        assertEquals("账号或令牌为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, lua().size());
    }

    @Test
    public void loginWithoutCentreShowsFailure() throws Exception {
        // With the server stopped the request cannot connect, and the same alert is expected as
        // for the non-JSON reply in the next test.
        center.stop(0);
        LuaJavaBridge.callPlatformFunc("{\"func\":\"doSdkLoginInit\"}");
        LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
        settle();
        assertEquals("获取登录数据3!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, lua().size());
    }

    @Test
    public void loginWithErrorPageShowsFailure() throws Exception {
        center.stop(0);
        center = HttpServer.create(center.getAddress(), 0); // no context: a 404 HTML page for every path
        center.start();
        LuaJavaBridge.callPlatformFunc("{\"func\":\"doSdkLoginInit\"}");
        LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
        settle();
        assertEquals("获取登录数据3!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // After that failure a testlogin, which also gets the 404 page, must still end with its
        // indicator dismissed and nothing sent to Lua.
        LuaJavaBridge.callPlatformFunc("{\"func\":\"testlogin\",\"account\":\"tester\"}");
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, lua().size());
    }

    @Test
    public void testLoginTellsLuaOnlyForAnAccount() throws Exception {
        LuaJavaBridge.callPlatformFunc("{\"func\":\"testlogin\",\"account\":\"tester\"}");
        settle();
        assertEquals(1, lua().size());
        assertTrue(lua().get(0).startsWith("onLogin|tester-"));
        // An empty account sends nothing to Lua, yet the progress indicator that was shown must be
        // closed.
        LuaJavaBridge.callPlatformFunc("{\"func\":\"testlogin\",\"account\":\"\"}");
        settle();
        assertEquals(1, lua().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
