/*
 * App-wide static values: handler message codes, server and device settings, and the SQLite
 * handles used by two helpers on TB_RESULT. sdb must be opened before getCount or IncreaseCnt is
 * called; both address rows by name, Volume and ResultCode.
 */
package kr.co.wa1004.edrington2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kr.co.wa1004.edrington2.util.sqlite.OpenHelper;

public class Constant
{
    public final static int MSG_SHOW_TOAST = 10;
    public static final int MSG_QUIT = 9999;
    public final static int MSG_REGISTTERM_SUCCESS = 101;
    public final static int MSG_REGISTTERM_FAIL = 102;
    public final static int MSG_REGISTSALE_SUCCESS = 111;
    public final static int MSG_REGISTSALE_FAIL = 112;
    public final static int MSG_QUERYRESULT_SUCCESS = 121;
    public final static int MSG_QUERYRESULT_FAIL = 122;
    public final static int MSG_NOTICE_REQUEST = 130;
    public final static int MSG_NOTICE_SUCCESS = 131;
    public final static int MSG_NOTICE_FAIL = 132;
    public final static int MSG_REGISTPERSONINFO = 141;
    public static final int MSG_SMS_RECEIVE = 140;

    public final static int MSG_DATE_SELECT = 1001;

    public static String strUrl = "http://www.service.example:4040/";
    public static String szAndroid_ID = "";
    public static String szApprovalKey = "";
    public static String szSMS = "";
    public static String szPerson_Info = "";
    public static String szPerson_Phone = "";
    public static String RSNAME = "";
    public static String ADDRESS = "";
    public static String PHONE = "";
    public static String BOSS_NAME = "";

    public static String szDatabaseName = "AMS.db";
    public static int iDatabaseVersion = 3;
    /**
     * Shared across the app; getCount reuses the static cursor field and closes it before
     * returning.
     */
    public static OpenHelper openHelper;
    public static SQLiteDatabase sdb;
    public static Cursor cursor;

    public static int getCount(String name, String Volume, String ResultCode)
    {
        cursor = sdb.rawQuery("SELECT CNT FROM TB_RESULT WHERE name = ? AND Volume = ? AND ResultCode = ?", new String[]{name, Volume, ResultCode});
        cursor.moveToFirst();

        int cnt = 0;
        // No matching row leaves the cursor past the end, so the count stays 0.
        if(!cursor.isAfterLast())
            cnt = cursor.getInt(0);

        cursor.close();

        return cnt;
    }

    public static void IncreaseCnt(String name, String Volume, String ResultCode)
    {
        // Adds one to CNT of the matching rows; when none match nothing changes and no row is
        // inserted, so the row must already exist for counting to start.
        sdb.execSQL("UPDATE TB_RESULT SET CNT = CNT + 1 WHERE name = ? AND Volume = ? AND ResultCode = ?", new Object[]{name, Volume, ResultCode});
    }
}
