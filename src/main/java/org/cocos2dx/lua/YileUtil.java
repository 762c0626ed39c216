package org.cocos2dx.lua;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

/**
 * Device and app helpers behind LuaJavaBridge and PlatformSDK. Work on views is done on the UI
 * thread, since Lua calls from the GL thread.
 */
public class YileUtil {

	/** The file of cocos2d-x's UserDefault, so that Lua and Java read the same values. */
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";
	private static ProgressDialog mIndicator = null;

	/** Made at the first call and kept, so this install always gives the same id. */
	public static String getUUID(Context context) {
		String uuid = getStringForKey(context, "deviceId", "");
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			setStringForKey(context, "deviceId", uuid);
		}
		return uuid;
	}

	public static String getSystemName() {
		return "Android";
	}

	public static String getStringForKey(Context context, String key, String defaultValue) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void setStringForKey(Context context, String key, String value) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	/** 0 with no connection, 1 on Wi-Fi, 2 on any other network. */
	public static int getNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** A delay over 2 shows the toast long, else short. */
	public static void showToast(final Activity activity, final String msg, final int delay) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, msg, delay > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** One indicator at a time: while it is up, a new message replaces its text. */
	public static void showActivityIndicator(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mIndicator != null && mIndicator.isShowing()) {
					mIndicator.setMessage(message);
				} else {
					mIndicator = new ProgressDialog(activity);
					mIndicator.setMessage(message);
					mIndicator.show();
				}
			}
		});
	}

	public static void hideActivityIndicator(Activity activity) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mIndicator != null) {
					mIndicator.dismiss();
					mIndicator = null;
				}
			}
		});
	}

	public static void openURL(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** Starts the launcher activity again in a new task and ends this one. */
	public static void restartApp(Activity activity) {
		Intent intent = new Intent(activity, AppActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

	public static void installApk(Context context, String apkpath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkpath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean existSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
