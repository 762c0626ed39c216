/*
 * Bridges calls from Lua scripts to Android and the QuickSDK channel SDK, and pushes platform
 * events back to Lua. Lua sends commands as JSON strings to callPlatformFunc, which runs them on
 * the UI thread through PlatformSDK, Payment and AppActivity. Results come back as pipe-separated
 * strings through pushPlatformFunc, which calls the Lua function registered with
 * setPlatfromListener on the GL thread. The role fields are shared state: submitExtendData fills
 * them and pay reads them, so a payment made before any role report carries empty role data. The
 * remaining static methods wrap YileUtil and app resources so Lua can query them.
 */
package org.cocos2dx.lua;

import android.util.DisplayMetrics;
import android.util.Log;

import com.kj.rxwc.R;
import com.quicksdk.Payment;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaJavaBridge {

	private static String TAG = "Legend";
	/**
	 * The activity is read once when the class loads and is never reassigned. If it is null at
	 * that moment, every method guarded by a null check stays a no-op or returns its default for
	 * the life of the process.
	 */
	private static Cocos2dxActivity mContext = (Cocos2dxActivity)AppActivity.getContext();
	/**
	 * Lua function handle given to setPlatfromListener. Zero means no handle is registered, and
	 * pushed messages are then dropped.
	 */
	private static int platformListener = 0;
	/**
	 * These hold the last role reported by submitExtendData. They stay empty until then and are
	 * copied into the role info of each payment.
	 */
	private static String mRoleId = "";
	private static String mRoleName = "";
	private static String mServerId = "";
	private static String mServerName = "";
	private static String mRoleLevel = "";
	private static String mRoleVIP = "";
    private static String mSubtype = "";
    private static String mRoleGender = "";
    private static String mRoleJob = "";
	/**
	 * Parses the "func" name on the calling thread, then runs the command on the UI thread.
	 * Invalid JSON or a missing "func" key throws before anything is posted, and the exception is
	 * only printed. Unknown names and "initSdk" do nothing.
	 */
	public static void callPlatformFunc(final String dict) {
		if (mContext != null) {
			try {
				JSONObject jsonObject = new JSONObject(dict);
				final String func = jsonObject.getString("func");
				
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Any exception from a command is caught here and printed, so it never
						// reaches the UI thread's loop. This includes a missing "msg" or "time"
						// for "alert".
						try {
							Log.e(TAG, "---callPlatformFunc is:--->" + func);
							if (func.equals("login")) {
								PlatformSDK.onLogin(AppActivity.instance.getAccountid(),AppActivity.instance.getTokenid());
							} else if (func.equals("testlogin")) {
								// A missing account becomes an empty string through optString and
								// is still sent to the test login.
								String account = jsonObject.optString("account");
								PlatformSDK.testLogin(mContext, account);
							} else if (func.equals("relogin")) {
								PlatformSDK.reloginSDK(mContext);
							} else if (func.equals("showExit")) {
								PlatformSDK.showExit(mContext, true);
							} else if (func.equals("pay")) {
								// optInt turns a missing or non-numeric price or number into 0
								// rather than throwing.
								int price = jsonObject.optInt("goodsprice");
								int number = jsonObject.optInt("goodsnumber");
                                String extendinfo =   jsonObject.optString("extendinfo");
								double dbAmount = price;
								// the current time serves as the game-side order id
								String orderInTime = String.valueOf(System.currentTimeMillis());
                                GameRoleInfo roleInfo = new GameRoleInfo();
                                roleInfo.setServerID(mServerId);
                                roleInfo.setServerName(mServerName);
                                roleInfo.setGameRoleName(mRoleName);
                                roleInfo.setGameRoleID(mRoleId);
                                roleInfo.setGameUserLevel(mRoleLevel);
                                roleInfo.setVipLevel(mRoleVIP);
                                roleInfo.setGameBalance("");
                                roleInfo.setPartyName("");
                                OrderInfo orderInfo = new OrderInfo();
                                orderInfo.setCpOrderID(orderInTime);
                                orderInfo.setGoodsName("元宝");
                                orderInfo.setCount(price);
                                orderInfo.setAmount(number);
                                // The goods ID is the price times 100, so a goodsprice of 6 gives
                                // "600".
                                orderInfo.setGoodsID(Integer.toString(price * 100));
                                orderInfo.setExtrasParams(extendinfo);
                                Payment.getInstance().pay(AppActivity.instance, orderInfo, roleInfo);
                                Log.e(TAG, "dbAmount" + dbAmount);
							} else if (func.equals("submitExtendData")) {
								try {
									// getString throws if any of the nine keys is missing. Because
									// all nine are read before any field is updated, a partial
									// report leaves the stored role unchanged.
									String subtype = jsonObject.getString("subType");
									String roleId = jsonObject.getString("roleId");
									String roleName = jsonObject.getString("roleName");
									String roleLevel = jsonObject.getString("roleLevel");
									String zoneId = jsonObject.getString("zoneId");
									String zoneName = jsonObject.getString("zoneName");
									String roleGender = jsonObject.getString("roleGender");
									String roleJob = jsonObject.getString("roleJob");
									String roleVip = jsonObject.getString("roleVip");
									mSubtype = subtype;
									mRoleId = roleId;
									mRoleName = roleName;
									mRoleLevel = roleLevel;
									mServerId = zoneId;
									mServerName = zoneName;
									mRoleGender = roleGender;
									mRoleJob = roleJob;
									mRoleVIP = roleVip;
                                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                                    gameRoleInfo.setServerID(mServerId);
                                    gameRoleInfo.setServerName(mServerName);
                                    gameRoleInfo.setGameRoleName(mRoleName);
                                    gameRoleInfo.setGameRoleID(mRoleId);
                                    gameRoleInfo.setGameBalance("");
                                    gameRoleInfo.setVipLevel(mRoleVIP);
                                    gameRoleInfo.setGameUserLevel(mRoleLevel);
                                    gameRoleInfo.setPartyName(""); // 工会名称
                                    gameRoleInfo.setRoleCreateTime("");
                                    gameRoleInfo.setPartyId("");
                                    gameRoleInfo.setGameRoleGender(mRoleGender);
                                    gameRoleInfo.setGameRolePower("");
                                    gameRoleInfo.setPartyRoleId("");
                                    gameRoleInfo.setPartyRoleName("");
                                    gameRoleInfo.setProfessionId("");
                                    gameRoleInfo.setProfession("");
                                    gameRoleInfo.setFriendlist("");
									// Subtype "2" reports a newly created role, and "3" or "4"
									// report an existing one. Any other subtype updates the stored
									// fields without reporting anything to the SDK.
									if(subtype.compareTo("2") == 0) {
										PlatformSDK.submitExtendData(gameRoleInfo, true);
									};
									if(subtype.compareTo("3") == 0 || subtype.compareTo("4") == 0){
										PlatformSDK.submitExtendData(gameRoleInfo, false);
									};
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return;

							} else if (func.equals("alert")) {
								String msg=jsonObject.getString("msg");
								int time=jsonObject.getInt("time");
                                PlatformSDK.showAlert(mContext, msg, time);
							} else if(func.equals("showToolBar")){
								PlatformSDK.switchToolBar(mContext, true);
							} else if(func.equals("hideToolBar")){
								PlatformSDK.switchToolBar(mContext, false);
							} else if (func.equals("doSdkLoginInit")) {
								AppActivity.instance.doSdkLoginInit();
							} else if (func.equals("initSdk")) {
							} else {

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The listener must be stored before initToLua runs. initToLua immediately pushes the "onInit"
	 * message, and pushPlatformFunc drops messages while the handle is 0.
	 */
	public static void setPlatfromListener(int listener) {
		platformListener = listener;
		PlatformSDK.initToLua(AppActivity.instance);
	}

	/**
	 * Posts the message to the GL thread, where Lua runs. The listener is checked when the task
	 * runs, not when it is posted, so a handle set in between still receives the message.
	 */
	public static void pushPlatformFunc(final String dict) {
		if (mContext != null) {
			mContext.runOnGLThread(new Runnable() {

				@Override
				public void run() {
					if (platformListener != 0) {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								platformListener, dict);
					}
				}
			});
		}
	}

	public static void openURL(String url) {
		if (mContext != null) {
			YileUtil.openURL(mContext, url);
		}
	}

	public static void showToast(String msg, int delay) {
		if (mContext != null) {
			YileUtil.showToast(mContext, msg, delay);
		}
	}

	/**
	 * Answers Lua's configuration queries from YileUtil, string resources or display metrics.
	 * Unknown keys, "assets_code" and a null activity all yield an empty string.
	 */
	public static String getConfigString(String key) {
		if (mContext == null) {
			return "";
		}
		if (key.equals("system_code")) {
			return YileUtil.getUUID(mContext);
		} else if (key.equals("system_name")) {
			return YileUtil.getSystemName();
		} else if (key.equals("platform_name")) {
			return mContext.getString(R.string.platform_name);
		}  else if (key.equals("platform_tag")) {
			return mContext.getString(R.string.platform_tag);
		} else if (key.equals("platform_id")) {
			return mContext.getString(R.string.platform_id);
		} else if (key.equals("app_sku")) {
			return mContext.getString(R.string.app_sku);
		} else if (key.equals("version")) {
			return mContext.getString(R.string.game_version);
		} else if (key.equals("version_code")) {
			return mContext.getString(R.string.game_version_code);
		} else if (key.equals("assets_code")) {	
		} else if (key.equals("device_size")) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			// Returns width and height in pixels joined by "|", for example "1080|1920".
			return dm.widthPixels + "|" + dm.heightPixels;
		}
		return "";
	}

	public static int getNetState() {
		if (mContext == null) {
			return 0;
		}
		return YileUtil.getNetState(mContext);
	}

	public static void showActivityIndicator(String message) {
		if (mContext != null) {
			YileUtil.showActivityIndicator(mContext, message);
		}
	}

	public static void hideActivityIndicator() {
		if (mContext != null) {
			YileUtil.hideActivityIndicator(mContext);
		}
	}

	public static String getVersion() {
		if (mContext == null) {
			return "";
		}
		return YileUtil.getVersion(mContext);
	}

	public static int getVersionCode() {
		if (mContext == null) {
			return 0;
		}
		return YileUtil.getVersionCode(mContext);
	}

	public static void restartApp() {
		if (mContext != null) {
			YileUtil.restartApp(mContext);
		}
	}

	public static void installApk(String apkpath) {
		if (mContext != null) {
			YileUtil.installApk(mContext, apkpath);
		}
	}

	/**
	 * Unlike the other wrappers, these two do not use the activity, so they still answer when it
	 * is null.
	 */
	public static boolean existSDCard() {
		return YileUtil.existSDCard();
	}

	public static String getSDCardPath() {
		return YileUtil.getSDCardPath();
	}
}
