package org.cocos2dx.lua;

import com.kj.rxwc.R;
import com.sun.net.httpserver.HttpServer;

import logincenter.LoginCenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's run, not a test: starts AppActivity and the login centre stand-in, then calls the
 * bridge as Lua does. The log shows what Lua receives (Cocos2dxLuaJavaBridge) and what the
 * platform SDK stand-in was handed (QuickSDK).
 */
public class LuaExample extends LuaTestCase {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        HttpServer center = LoginCenter.start(activity.getString(R.string.userlogin_url));
        LuaJavaBridge.setPlatfromListener(1);
        for (String key : new String[] {"system_code", "system_name", "platform_name", "platform_tag", "platform_id",
                "app_sku", "version", "version_code", "assets_code", "device_size"}) {
            System.out.println("getConfigString(" + key + ") = " + LuaJavaBridge.getConfigString(key));
        }
        LuaJavaBridge.callPlatformFunc("{\"func\":\"doSdkLoginInit\"}");
        LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
        settle();
        LuaJavaBridge.callPlatformFunc("{\"func\":\"testlogin\",\"account\":\"tester\"}");
        settle();
        LuaJavaBridge.callPlatformFunc("{\"func\":\"submitExtendData\",\"subType\":\"2\",\"roleId\":\"1001\","
                + "\"roleName\":\"hero\",\"roleLevel\":\"1\",\"zoneId\":\"1\",\"zoneName\":\"east\",\"roleGender\":\"f\","
                + "\"roleJob\":\"mage\",\"roleVip\":\"0\"}");
        LuaJavaBridge.callPlatformFunc("{\"func\":\"pay\",\"goodsprice\":6,\"goodsnumber\":1,\"extendinfo\":\"1001\"}");
        center.stop(0);
    }
}
