/*
 * Process-wide static state and helpers built around the current activity. Screens store
 * themselves with SetActivityCurrent, and the phone-number, resource, permission and version
 * helpers then use that stored activity as their Context, so they must not run before it is set.
 * Business info is held in one shared BizInfoVo that Init replaces and the getter and setter
 * expose. Most helpers catch failures and return an empty string or 0 instead of throwing.
 */
package kr.co.wa1004.edrington2.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kr.co.wa1004.edrington2.ActivityBase;
import kr.co.wa1004.edrington2.R;
import kr.co.wa1004.edrington2.vo.BizInfoVo;

public class CommonData 
{
	private static ActivityBase mActivityBaseCurrent;

	private static BizInfoVo mBizInfoVo;

	private static String mStrBizName = "";
	private static String mStrBizNo = "";
	private static String mStrBizAddr = "";
	private static String mStrBizTel = "";
	private static String mStrBizKeyMan = "";

	public static void Init()
	{
		// Any previous instance is dropped, so after Init every caller sees a new, empty
		// BizInfoVo.
		if(mBizInfoVo != null)
		{
			mBizInfoVo = null;
		}

		mBizInfoVo = new BizInfoVo();
	}

	public static BizInfoVo GetBizInfoVo()
	{
		return mBizInfoVo;
	}
	public static void SetBizInfoVo(BizInfoVo vo)
	{
		mBizInfoVo = vo;
	}

	public static void SetActivityCurrent(ActivityBase activity)
	{
		mActivityBaseCurrent = activity;
	}
	public static ActivityBase GetActivityCurrent()
	{
		return mActivityBaseCurrent;
	}
	/**
	 * Returns the device line number with the +82 prefix swapped for 0; for example,
	 * "+821012345678" becomes "01012345678". Returns "" when the number is unavailable or
	 * permission is missing.
	 */
	public static String GetStrPhoneNumber()
	{
		String[] arStrPermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS};
		// Before API 23 permissions are granted at install, so the number is read directly and any
		// failure, including a null number, yields "".
		if (Build.VERSION.SDK_INT < 23)
		{
			try
			{
				TelephonyManager tm = (TelephonyManager) CommonData.GetActivityCurrent().getSystemService(Context.TELEPHONY_SERVICE);
				return tm.getLine1Number().replace("+82", "0");
			}
			catch (Exception e)
			{
				return "";
			}
		}
		else
		{
			// The number is read as soon as either permission is granted; for each one not
			// granted, the phone-state request is issued and the next permission is checked.
			for (String strPermission : arStrPermissions)
			{
				int nResult = PermissionChecker.checkSelfPermission(CommonData.GetActivityCurrent(), strPermission);
				if (nResult == PermissionChecker.PERMISSION_GRANTED)
				{
					TelephonyManager tm = (TelephonyManager) CommonData.GetActivityCurrent().getSystemService(Context.TELEPHONY_SERVICE);
					String strPhoneNumber = tm.getLine1Number();
					if (strPhoneNumber == null)
					{
						return "";
					}
					if (strPhoneNumber.length() > 0)
					{
						strPhoneNumber = strPhoneNumber.replace("+82", "0");
					}
					return strPhoneNumber;
				}
				else
				{
					// The request is asynchronous, so this call still ends with "" and a later
					// call can succeed once the user grants it.
					DoRequestPermission();
				}
			}
		}
		return "";
	}
	/**
	 * Formats the current local time with the given SimpleDateFormat pattern, such as "HH:mm:ss".
	 */
	public static String GetStrDateTimeCurrent(String strFormat)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		Calendar c1 = Calendar.getInstance();
		String strDateTimeCurrent = sdf.format(c1.getTime());
		return strDateTimeCurrent;
	}
	private static void DoRequestPermission()
	{
		String[] arStrPermissions = {Manifest.permission.READ_PHONE_STATE};
		for(String strPermission:arStrPermissions)
		{
			ActivityCompat.requestPermissions(CommonData.GetActivityCurrent(), arStrPermissions, CommonDefine.RESULT_PERMISSION_REQUEST_READ_CONTACTS);
		}
	}

	/**
	 * Returns "" if the resource is missing or no current activity is set.
	 */
	public static String GetStrRes(int nID)
	{
		try
		{
			return GetActivityCurrent().getResources().getString(nID);
		}
		catch(Exception e)
		{
			return "";
		}
	}
	/**
	 * Only FRAGMENT_MAIN_MENU (0) has a name; every other value maps to "FRAGMENT_UNKNOWN".
	 */
	public static String GetStrFragmentName(int nFragment)
	{
		switch(nFragment)
		{
			case CommonDefine.FRAGMENT_MAIN_MENU:		return "FRAGMENT_MAIN_MENU";
			default:									return "FRAGMENT_UNKNOWN";
		}
	}

	/**
	 * On failure the error goes to the file log and 0 is returned.
	 */
	public static int GetVersion()
	{
		try
		{
			PackageInfo packageInfo = GetActivityCurrent().getPackageManager().getPackageInfo(GetActivityCurrent().getPackageName(), 0);
			return packageInfo.versionCode;
		}
		catch(Exception e)
		{
			CommonLog.SetFileLog("GetVersion", e);
			return 0;
		}
	}
	/**
	 * Prefixes the version name with the str_ver resource text; returns "" if the package lookup
	 * fails.
	 */
	public static String GetStrVersion()
	{
		String strVer = "";
		try
		{
			PackageInfo packageInfo = GetActivityCurrent().getPackageManager().getPackageInfo(GetActivityCurrent().getPackageName(), 0);
			strVer = GetStrRes(R.string.str_ver) + packageInfo.versionName;
		}
		catch(Exception e)
		{
			CommonLog.SetFileLog("GetStrVersion", e);
		}

		return strVer;
	}
}
