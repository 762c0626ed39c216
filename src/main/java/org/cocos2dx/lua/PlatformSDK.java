/*
 * Carries out the platform commands that LuaJavaBridge dispatches: channel SDK calls through
 * QuickSDK, an exit confirmation, and login against the game's account server. initToLua sends Lua
 * a pipe-separated "onInit" message describing the platform and the device. onLogin and testLogin
 * post the same device and version JSON to the server. They save the returned announcement and
 * server list to private files and push "onLogin|<key>" to Lua when the response carries a login
 * key. Results reach Lua only through LuaJavaBridge.pushPlatformFunc, so they are delivered only
 * once a listener is registered.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.kj.rxwc.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

    private static String TAG = "Legend";

    /**
     * Checked by showExit before it shows anything, and reset to false when the player confirms
     * the exit.
     */
    private static boolean mShowExit = false;

    private static String mRoleId = null;
    private static String mRoleName = null;
    private static String mRoleLevel = null;
    private static String mZoneId = null;
    private static String mZoneName = null;

    /**
     * Only loginSDK sets this within this class.
     */
    public static Boolean isInit = false;
    /**
     * Builds a nine-field message such as "onInit|name|id|sku|os|vendor|device|model|url" and
     * pushes it to Lua, then calls initSDK.
     */
    public static void initToLua(Activity sActivity) {
        String sku = sActivity.getString(R.string.app_sku);
        String platform = sActivity.getString(R.string.platform_name);
        String platformid = sActivity.getString(R.string.platform_id);
        // The platform_id resource must be an integer string, or parseInt throws. The value 9999
        // means the real id is read from the "platform_id" meta-data entry in the manifest. A
        // lookup failure is only printed and keeps "9999". An absent entry makes the id null,
        // which the concatenation below sends as the text null.
        if (Integer.parseInt(platformid) == 9999) {
            try {
                ApplicationInfo info = sActivity.getPackageManager().getApplicationInfo(sActivity.getPackageName(), PackageManager.GET_META_DATA);
                platformid = info.metaData.getString("platform_id");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        String deviceOs = android.os.Build.VERSION.RELEASE;
        String deviceVender = android.os.Build.MANUFACTURER;
        // The device id is read through AppActivity.instance, not through the activity passed in.
        String deviceId = YileUtil.getUUID(AppActivity.instance);
        String deviceType = android.os.Build.MODEL;
        String centerUrl = sActivity.getString(R.string.userlogin_url);

        LuaJavaBridge.pushPlatformFunc("onInit" + "|" + platform + "|" + platformid + "|" + sku + "|" + deviceOs + "|" 
                 + deviceVender + "|" + deviceId + "|" + deviceType + "|" + centerUrl);
        initSDK(sActivity);
    }

    public static void initSDK(Activity sActivity) 
    {
    
    }

    public static void loginSDK(Activity sActivity) 
    {
        isInit=true; 
    }

    public static void reloginSDK(Activity sActivity) 
    {
		 // Only tells Lua that the account changed; no SDK call is made here.
		 LuaJavaBridge.pushPlatformFunc("onChangeAccount|true");	 
    
    }

    public static void payForVcoin(Activity sActivity,String goodname,int price,int number) 
    {

    }

    /**
     * Hands the role to QuickSDK's User. LuaJavaBridge passes true for isCreateRole only for
     * subtype "2".
     */
    public static void submitExtendData(GameRoleInfo gameRoleInfo,boolean isCreateRole) 
    {
		User.getInstance().setGameRoleInfo(AppActivity.instance, gameRoleInfo, isCreateRole);
    }

    /**
     * Shows the SDK tool bar on the given activity when isShow is true, and hides it otherwise.
     */
    public static void switchToolBar(Activity sActivity, boolean isShow) 
    {
        if (isShow) {
            Sdk.getInstance().showToolBar(sActivity);
        } else {
            Sdk.getInstance().hideToolBar(sActivity);
        }
    }

    /**
     * Shows a toast through YileUtil rather than a dialog, passing time on as its delay.
     */
    public static void showAlert(Activity sActivity, String msg,int time) 
    {
    	YileUtil.showToast(sActivity, msg, time);
    }

    /**
     * When the channel supplies its own exit dialog, the SDK's exit is used. Otherwise a local
     * dialog asks the player to confirm. Its first button only dismisses it, as AlertDialog
     * buttons do; the second finishes the given activity.
     */
    public static void showExit(final Activity sActivity, boolean isingame) 
    {
		if (!mShowExit) {
			 if (QuickSDK.getInstance().isShowExitDialog()) {// 接入渠道有退出框，SDK不再弹出退出框
					Sdk.getInstance().exit(AppActivity.instance);
					
				} else {// 接入渠道没有退出框，需要自行在游戏中弹出自己的退出框
					AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
					builder.setTitle("退出游戏");
					builder.setMessage("确认现在退出游戏吗？");
					builder.setPositiveButton("再玩一会", new DialogInterface.OnClickListener() {
	                   
	                	@Override
	                	public void onClick(DialogInterface dialog, int which) {
	                		
	                	} 
	               });
	                
	                builder.setNegativeButton("确认退出", new DialogInterface.OnClickListener() {
	                	@Override
	                	public void onClick(DialogInterface dialog, int which) {
	                		mShowExit = false;
	                		sActivity.finish();
	                	}
	                });
	                builder.setCancelable(true);
	                builder.show();
				}
		}
    }

     /**
      * Posts the SDK account id and token, together with device and version data, to the server's
      * "playerAuth" endpoint. The loading indicator is shown before the request, and both the
      * success and failure callbacks hide it first.
      */
     public static void onLogin(String id,String token) 
     {
    	 final Activity sActivity = AppActivity.instance;
    	 try {
    		 JSONObject params = new JSONObject();
    		 params.put("deviceOs", android.os.Build.VERSION.RELEASE);
    		 params.put("deviceVender", android.os.Build.MANUFACTURER);
    		 params.put("deviceId", YileUtil.getUUID(sActivity));
    		 params.put("deviceType", android.os.Build.MODEL);
    		 params.put("token", token);
    		 params.put("accountId", id);
    		 params.put("sku", sActivity.getString(R.string.app_sku));
    		 // The stored serverVersion and anncVersion, defaulting to "0", go with each request.
    		 // A successful reply that includes anncInfo replaces anncVersion, so the next login
    		 // reports the new value.
    		 params.put("serverVersion", YileUtil.getStringForKey(sActivity, "serverVersion", "0"));
    		 params.put("anncVersion", YileUtil.getStringForKey(sActivity, "anncVersion", "0"));
    		 params.put("dist", sActivity.getString(R.string.platform_id));
             params.put("versionCode", sActivity.getString(R.string.game_version_code));
             params.put("version", sActivity.getString(R.string.game_version));
             params.put("centerurl", sActivity.getString(R.string.userlogin_url));

    		 // A new client is created for each login, so this header and timeout apply only to
    		 // this request.
    		 AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    		 asyncHttpClient.setTimeout(10);  
    		 asyncHttpClient.addHeader("Content-Type", "application/json");

    		 YileUtil.showActivityIndicator(sActivity, "正在登陆...");
    		 // The URL is the userlogin_url resource with the endpoint name appended by plain
    		 // concatenation, so any separator must already be in the resource.
    		 String centerUrl = sActivity.getString(R.string.userlogin_url) + "playerAuth";
    		 asyncHttpClient.post(sActivity, 
    				 centerUrl, 
    				 new StringEntity(params.toString()),
    				 "application/json", 
    				 new JsonHttpResponseHandler() {

    			 @Override
    			 public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    				 super.onSuccess(statusCode, headers, response);
    				 YileUtil.hideActivityIndicator(sActivity);
    				 try {
    					 int code = response.getInt("code");
    					 // Code 0 means success. Any other code shows the server's "error" text in
    					 // a dialog.
    					 if (code == 0) {
    						 JSONObject data = response.optJSONObject("data");
    						 if (!data.isNull("anncInfo")) {
    							 JSONObject anncInfo = data.optJSONObject("anncInfo");
    							 String version = anncInfo.optString("version");
    							 String annc = anncInfo.optString("annc");
    							 YileUtil.setStringForKey(sActivity, "anncVersion", version);

    							 // Overwrites the private file annc.json with the announcement
    							 // text. An I/O failure here jumps to the catch below, which skips
    							 // the server list and the onLogin push.
    							 try (FileOutputStream fout = sActivity.openFileOutput("annc.json", Context.MODE_PRIVATE)) {
    								 fout.write(annc.getBytes());
    							 }
    						 }
    						 // isNull is true both for a missing key and for an explicit JSON
    						 // null. Either one skips the write, so the previous file stays on
    						 // disk.
    						 if (!data.isNull("serverInfo")) {
    							 JSONObject serverInfo = data.optJSONObject("serverInfo");
    							 String version = serverInfo.optString("version");
    							 JSONArray servers = serverInfo.optJSONArray("servers");

    							 try (FileOutputStream fout = sActivity.openFileOutput("serverList.json", Context.MODE_PRIVATE)) {
    								 fout.write(servers.toString().getBytes());
    							 }
    						 }
    						 JSONObject player = data.optJSONObject("player");
    						 String loginKey = player.optString("loginKey");
    						 // An empty or missing loginKey sends nothing to Lua.
    						 if (loginKey.length() > 0) {
    							 LuaJavaBridge.pushPlatformFunc("onLogin|" + loginKey);
    						 }
    					 } else {
    						 AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
    						 String error = response.optString("error");
    						 builder.setTitle("提示");
    						 builder.setMessage(error);
    						 builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

    							 @Override
    							 public void onClick(DialogInterface dialog, int which) {
    								 
    							 }
    						 });
    						 builder.setCancelable(true);
    						 builder.show();
    					 }
    				 } catch (JSONException e) {

    					 e.printStackTrace();
    				 } catch (FileNotFoundException e) {

    					 e.printStackTrace();
    				 } catch (IOException e) {

    					 e.printStackTrace();
    				 }
    			 }
    			 @Override
    			 public void onFailure(int statusCode, Header[] headers,
    					 Throwable throwable, JSONObject errorResponse) {
    				 super.onFailure(statusCode, headers, throwable, errorResponse);
    				 YileUtil.hideActivityIndicator(sActivity);
    				 AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
    				 builder.setTitle("提示");
    				 builder.setMessage("获取登录数据3!!!");
    				 builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

    					 @Override
    					 public void onClick(DialogInterface dialog, int which) {

    					 }
    				 });
    				 builder.setCancelable(true);
    				 builder.show();
    			 }
    			 @Override
    			 public void onFailure(int statusCode, Header[] headers,
    					 String responseString, Throwable throwable) {
    				 // Failures whose body is not JSON are routed to the handler above with a null
    				 // error object, so both kinds show the same dialog.
    				 onFailure(statusCode, headers, throwable, (JSONObject) null);
    			 }
    		 });
    	 } catch (JSONException e) {
    		 // A JSONException raised while building the parameters gets the same dialog as a
    		 // network failure.
    		 AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
    		 builder.setTitle("提示");
    		 builder.setMessage("获取登录数据3!!!");
    		 builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

    			 @Override
    			 public void onClick(DialogInterface dialog, int which) {

    			 }
    		 });
    		 builder.setCancelable(true);
    		 builder.show();
    		 e.printStackTrace();
    	 } catch (UnsupportedEncodingException e) {
    		 e.printStackTrace();
    	 }
     }

     /**
      * Sends the same request as onLogin to "playerAuthTest", but uses the typed account as both
      * token and account id and never calls setTimeout. A non-zero code is ignored, and a failure
      * only hides the indicator, so no dialog appears on error.
      */
     public static void testLogin(final Activity sActivity, final String account) {
         try {
             JSONObject params = new JSONObject();
             params.put("deviceOs", android.os.Build.VERSION.RELEASE);
             params.put("deviceVender", android.os.Build.MANUFACTURER);
             params.put("deviceId", YileUtil.getUUID(sActivity));
             params.put("deviceType", android.os.Build.MODEL);
             params.put("token", account);
             params.put("accountId", account);
             params.put("sku", sActivity.getString(R.string.app_sku));
             params.put("serverVersion", YileUtil.getStringForKey(sActivity, "serverVersion", "0"));
             params.put("anncVersion", YileUtil.getStringForKey(sActivity, "anncVersion", "0"));
             params.put("dist", sActivity.getString(R.string.platform_id));
             params.put("versionCode", sActivity.getString(R.string.game_version_code));
             params.put("version", sActivity.getString(R.string.game_version));
             params.put("centerurl", sActivity.getString(R.string.userlogin_url));

             AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
             asyncHttpClient.addHeader("Content-Type", "application/json");

             YileUtil.showActivityIndicator(sActivity, "正在登陆...");
             String centerUrl = sActivity.getString(R.string.userlogin_url) + "playerAuthTest";
             asyncHttpClient.post(sActivity, 
                                  centerUrl, 
                                  new StringEntity(params.toString()),
                                  "application/json", 
                                  new JsonHttpResponseHandler() {

                 @Override
                 public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                     super.onSuccess(statusCode, headers, response);
                     YileUtil.hideActivityIndicator(sActivity);
                     try {
                         int code = response.getInt("code");
                         if (code == 0) {
                             JSONObject data = response.optJSONObject("data");
                             if (!data.isNull("anncInfo")) {
                                 JSONObject anncInfo = data.optJSONObject("anncInfo");
                                 String version = anncInfo.optString("version");
                                 String annc = anncInfo.optString("annc");
                                 YileUtil.setStringForKey(sActivity, "anncVersion", version);

                                 try (FileOutputStream fout = sActivity.openFileOutput("annc.json", Context.MODE_PRIVATE)) {
                                     fout.write(annc.getBytes());
                                 }
                             }
                             if (!data.isNull("serverInfo")) {
                                 JSONObject serverInfo = data.optJSONObject("serverInfo");
                                 String version = serverInfo.optString("version");
                                 JSONArray servers = serverInfo.optJSONArray("servers");

                                 try (FileOutputStream fout = sActivity.openFileOutput("serverList.json", Context.MODE_PRIVATE)) {
                                     fout.write(servers.toString().getBytes());
                                 }
                             }
                             JSONObject player = data.optJSONObject("player");
                             String loginKey = player.optString("loginKey");
                             // As in onLogin, only a non-empty loginKey is pushed to Lua, as
                             // "onLogin|<key>".
                             if (loginKey.length() > 0) {
                                 LuaJavaBridge.pushPlatformFunc("onLogin|" + loginKey);
                             }
                         }
                     } catch (JSONException e) {
                         e.printStackTrace();
                     } catch (FileNotFoundException e) {
                         e.printStackTrace();
                     } catch (IOException e) {
                         e.printStackTrace();
                     }
                 }
                 @Override
                 public void onFailure(int statusCode, Header[] headers,
                                       Throwable throwable, JSONObject errorResponse) {
                     super.onFailure(statusCode, headers, throwable, errorResponse);
                     YileUtil.hideActivityIndicator(sActivity);
                     
                 }
                 @Override
                 public void onFailure(int statusCode, Header[] headers,
                                       String responseString, Throwable throwable) {
                     onFailure(statusCode, headers, throwable, (JSONObject) null);
                 }
              });
         } catch (JSONException e) {
             e.printStackTrace();
         } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
         }   
    }
}
