package kr.co.wa1004.edrington2.util.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds TB_RESULT, the rows of the last sale registration that ActivityMain writes and
 * saleresult and Constant read.
 */
public class OpenHelper extends SQLiteOpenHelper {

	public OpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE TB_RESULT (NAME TEXT, SERIALNO TEXT, VOLUME TEXT, CNT INTEGER, RESULTCODE TEXT, RESULT TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS TB_RESULT");
		onCreate(db);
	}
}
