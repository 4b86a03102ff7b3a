/*
 * Gets version codes so the installed app can be compared with its store listing. getAppVersion
 * reads the versionCode of the running package. getMarketInfo opens a market session with the
 * account constants and sets its device id from getAndroidId. It then queries the fixed package
 * name. The store version code is written to the static PlayStoreVersion inside a callback, so
 * that field keeps its initial value until the callback has run.
 */
package kr.co.wa1004.edrington2.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.gc.android.market.api.MarketSession;
import com.gc.android.market.api.model.Market;

public class PlayMarket {

	private static final Uri URI = Uri
			.parse("content://com.google.android.gsf.gservices");
	private static final String ID_KEY = "android_id";
	private static final String gmail = "market.account@example.com";
	private static final String pswd = "PASSWORD_PLACEHOLDER";

	// Package name of the app looked up on the market
	private static final String pakage = "com.dwh.android.ams.smartphoneANG";

	static String AppVersion = "";
	public static String PlayStoreVersion = "";

	/**
	 * Queries the gservices provider with the android_id key. It returns null when there is no
	 * row, when there are fewer than two columns, or when the value is not a decimal long.
	 * Otherwise it returns column 1 in hex, so "255" becomes "ff".
	 */
	public static String getAndroidId(Context context) {
		Log.i("getAndroidId", "here in getAndroidId");
		String[] params = { ID_KEY };
		Cursor c = context.getContentResolver().query(URI, null, null, params,
				null);
		// This early return sits outside the try block, so the cursor has to be closed here; the
		// finally block does not cover it.
		if (!c.moveToFirst() || c.getColumnCount() < 2) {
			c.close();
			return null;
		}
		try {
			Log.i("getAndroidId",
					"getAndroidId() : "
							+ Long.toHexString(Long.parseLong(c.getString(1))));
			return Long.toHexString(Long.parseLong(c.getString(1)));
		} catch (NumberFormatException e) {
			return null;
		} finally {
			c.close();
		}
	}

	public static void getMarketInfo(Context con) {
		try {
			MarketSession session = new MarketSession();
			session.login(gmail, pswd);
			session.getContext().setAndroidId(getAndroidId(con));

			String query = pakage;

			Market.AppsRequest appsRequest = Market.AppsRequest.newBuilder()
					.setQuery(query).setStartIndex(0L).setEntriesCount(10)
					.setWithExtendedInfo(true).build();

			session.append(appsRequest,
					new MarketSession.Callback<Market.AppsResponse>() {
						@Override
						public void onResult(Market.ResponseContext context,
								Market.AppsResponse response) {

							// Only the first of up to ten returned apps is read.
							PlayStoreVersion = String.valueOf(response.getApp(0).getVersionCode());
						}
					});
			session.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the package manager does not find this app's own package.
	 */
	public static String getAppVersion(Context context) {
		String version = null;
		try {
			PackageInfo i = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = String.valueOf(i.versionCode);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
