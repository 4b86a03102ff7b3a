/*
 * Popup activity that lists serial numbers and results from the local TB_RESULT table. The rows
 * are chosen by the product, status and volume given in the launching intent. onCreate binds a
 * two-line adapter to mArr and runs a query into the shared Constant.cursor. It then copies each
 * row into mArr and notifies the adapter. The back key finishes the activity through postCloseApp
 * and closeApp.
 */
package kr.co.wa1004.edrington2.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.wa1004.edrington2.Constant;
import kr.co.wa1004.edrington2.R;

public class saleresult extends Activity {
	private ArrayList<HashMap<String, String>> mArr;
	private BaseAdapter mAdapter;
	protected ListView mList;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_saleresultpopup);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		mList = (ListView) findViewById(R.id.lv_saleresult);
		if (mList != null) {
			mArr = new ArrayList<HashMap<String, String>>();
			// SERIALNO goes to text1 and RESULT goes to text2 of each list row.
			mAdapter = new SimpleAdapter(this, mArr, R.layout.list_item_style01, new String[] {
					"SERIALNO", "RESULT" }, new int[] { android.R.id.text1, android.R.id.text2 });

			mList.setAdapter(mAdapter);
		}
		Intent intent	= getIntent();
		
		// 인텐트로 전달된 값을 얻어옴.
		String szProductName = intent.getStringExtra("PRODUCTNAME");
		String szStatus = intent.getStringExtra("STATUS");
		String szVolume	= intent.getStringExtra("VOLUME");
				
		String szResultCode = "";
		// The STATUS extra must be present because equals is called on it. "성공" maps to result
		// code Y, and any other status maps to N.
		if(szStatus.equals("성공"))
		{
			szResultCode = "Y";
		}
		else
		{
			szResultCode = "N";
		}
		// When there is no product name, only rows whose NAME is null are selected, and status and
		// volume are ignored.
		if (szProductName == null) {
			Log.d("------------------", "aaaaaaaaaaaa");
			Constant.cursor =  Constant.sdb.rawQuery("SELECT SERIALNO, RESULT FROM TB_RESULT" + " WHERE NAME is null ",	null);
		}
		else
		{
			Log.d("------------------", "ssssssssssss");
			Constant.cursor =  Constant.sdb.rawQuery("SELECT SERIALNO, RESULT FROM TB_RESULT" + " WHERE NAME = ?" + " AND RESULTCODE = ?" + " AND VOLUME = ?" + " ",
					new String[] { szProductName, szResultCode, String.valueOf(szVolume) });
			
		}
		Constant.cursor.moveToFirst();

		// The isAfterLast check keeps an empty result from reading columns, so the list stays
		// empty.
		if (!Constant.cursor.isAfterLast()) {
			do {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("SERIALNO", Constant.cursor.getString(0));
				item.put("RESULT", Constant.cursor.getString(1));

				mArr.add(item);

				Log.d("------------------", "dddddddddddd");
			} while (Constant.cursor.moveToNext());
		}
		// The cursor can be closed here because every row has already been copied into mArr.
		Constant.cursor.close();
		mAdapter.notifyDataSetChanged();
	}
	
	public void onDestroy(){
		super.onDestroy();
	}
	
	public void closeApp()
	{
		finish();
	}
	
	public void postCloseApp()
	{
		closeApp();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			postCloseApp();
		}
		// Returns false for every key, including back after the activity has been finished.
		return false;
	}
}
