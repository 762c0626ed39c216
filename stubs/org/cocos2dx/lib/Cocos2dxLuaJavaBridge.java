/*
 * Stand-in for the cocos2d-x Lua bridge and the Lua state behind it (the engine is not rebuilt
 * here): it logs the function handle and the string that Lua would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, luaFunctionId + " " + value);
        return 0;
    }
}
