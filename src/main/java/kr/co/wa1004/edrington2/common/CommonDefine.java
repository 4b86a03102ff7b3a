/*
 * Shared constants for the app: the server base and version endpoint with the JSON keys of its
 * reply, handler message codes, fragment kinds, Bluetooth connection states and a permission
 * request code. It also offers two package-version lookups that take an explicit Context instead
 * of the current activity CommonData uses. Both fall back to a default, 0 or null, when the
 * package cannot be found.
 */
package kr.co.wa1004.edrington2.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class CommonDefine 
{
	/**
	 * Logcat tag, also used as the name part of CommonLog's daily file.
	 */
	public static final String TAG = "TIPS";

	public static final String STR_SERVER_URL = "http://203.0.113.10:8080";
	public static final String STR_URL_VERSION = "/app/ver";
	public static final String STR_JSON_VERSION = "VER";
	public static final String STR_JSON_PATH = "PATH";

	public static final int RESULTCODE_QRSCAN = 10000;

	public static final int MSG_PROCESS = 100;
	public static final int MSG_PROGRESS = 10000;
	public static final int MSG_COMPLETE = 200;
	public static final int MSG_ROUTECHECK_NTS_COMPLETE = 401;
	public static final int MSG_ERROR = 999999;


	public static final int FRAGMENT_KIND_UNKNOWN	= 0x0;
	public static final int FRAGMENT_KIND_1	= 0x1;
	public static final int FRAGMENT_KIND_2	= 0x2;
	public static final int FRAGMENT_KIND_3	= 0x3;
	public static final int FRAGMENT_KIND_4	= 0x4;
	public static final int FRAGMENT_KIND_5	= 0x5;
	public static final int FRAGMENT_KIND_6	= 0x6;
	public static final int FRAGMENT_KIND_QR	= 0x7;
	public static final int FRAGMENT_KIND_MAIN	= 0x8;
	public static final int FRAGMENT_KIND_QRTRACKING	= 0x9;

	public static final int BLUETOOTH_STATUS_OFF	= 0;
	public static final int BLUETOOTH_STATUS_RETRY	= 1;
	public static final int BLUETOOTH_STATUS_CONNECTING	= 2;
	public static final int BLUETOOTH_STATUS_CONNECTED	= 3;
	public static final int BLUETOOTH_STATUS_LEADER	= 4;

	/**
	 * Request code that CommonData passes with its phone-state permission request, so a permission
	 * result callback can match on it.
	 */
	public static final int RESULT_PERMISSION_REQUEST_READ_CONTACTS = 1000;


	/**
	 * Same value as FRAGMENT_KIND_UNKNOWN; these are separate sets, and
	 * CommonData.GetStrFragmentName reads only this one.
	 */
	public static final int FRAGMENT_MAIN_MENU		= 0x0;



	/** 버전 코드 가져오기 */
	public static int GetVersionCode(Context context)  {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getVersionCode() Exception : " + e );
			e.printStackTrace();
		}
		return versionCode;
	}

	/** 버전명 가져오기 */
	public static String GetStrVersionName(Context context)  {
		// Stays null on lookup failure, unlike CommonData.GetStrVersion, which returns "".
		String versionName = null;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getVersionName() Exception : " + e );
			e.printStackTrace();
		}

		return versionName;
	}
}
