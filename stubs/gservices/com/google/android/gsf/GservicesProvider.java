/*
 * Stand-in for the phone's Google services provider (content://com.google.android.gsf.gservices,
 * a part of the host, not of the app): it answers each key asked in the selection arguments with
 * a row (key, value). It knows android_id, a decimal id made at random on first use and kept
 * from then on. The start and the tests register it with Robolectric; it is not in the app's
 * manifest.
 */
package com.google.android.gsf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.security.SecureRandom;

public class GservicesProvider extends ContentProvider {

	public static final String AUTHORITY = "com.google.android.gsf.gservices";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] {"key", "value"});
		for (String key : selectionArgs == null ? new String[0] : selectionArgs) {
			if (key.equals("android_id")) {
				cursor.addRow(new Object[] {key, androidId()});
			}
		}
		return cursor;
	}

	private String androidId() {
		SharedPreferences prefs = getContext().getSharedPreferences("gservices", 0);
		String id = prefs.getString("android_id", null);
		if (id == null) {
			id = String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE);
			prefs.edit().putString("android_id", id).apply();
		}
		return id;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}
}
