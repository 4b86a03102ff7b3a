/*
 * Runs one Android screen that swaps among several layouts with setContentView: terminal
 * registration, main notice, sale registration, sale result and sale query. Each inflate creates
 * fresh views, so the bottom-bar buttons are looked up and re-wired after every swap. Clicks in
 * mOnClickListener start daemon worker threads that are handed mHandler and a String map of
 * parameters. The handler's cases read reply maps and then update the current layout, write
 * SharedPreferences "AMS" or rebuild the TB_RESULT table. Static fields on Constant carry state
 * between these steps. An empty Constant.szApprovalKey blocks most buttons and sends onCreate to
 * the registration layout.
 */
package kr.co.wa1004.edrington2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kr.co.wa1004.edrington2.common.CommonData;
import kr.co.wa1004.edrington2.common.CommonDefine;
import kr.co.wa1004.edrington2.kotto.angelica.type1;
import kr.co.wa1004.edrington2.thread.IF_DK_202;
import kr.co.wa1004.edrington2.thread.IF_DK_203;
import kr.co.wa1004.edrington2.thread.IF_DK_205;
import kr.co.wa1004.edrington2.thread.IF_DK_208;
import kr.co.wa1004.edrington2.thread.IF_DK_209;
import kr.co.wa1004.edrington2.thread.IF_DK_210;
import kr.co.wa1004.edrington2.util.DialogTool;
import kr.co.wa1004.edrington2.util.Person_String;
import kr.co.wa1004.edrington2.util.PlayMarket;
import kr.co.wa1004.edrington2.util.Resolution;
import kr.co.wa1004.edrington2.util.saleresult;
import kr.co.wa1004.edrington2.util.sqlite.OpenHelper;
import kr.co.wa1004.edrington2.vo.BizInfoVo;
import kr.co.wa1004.edrington2.vo.Order;

import org.apache.log4j.Logger;

public class ActivityMain extends Activity 
{
	ListView lvListView;
	ListView lvSaveListView;
	/**
	 * One spinner is shared by every network request. Each request sets its message and shows it,
	 * and the matching handler case hides it when the reply arrives.
	 */
	ProgressDialog dialogSpinner;
	ProgressDialog dialogProgress;
	
	LinearLayout registsale;
	LinearLayout main;
	LinearLayout queryresult;
	LinearLayout registterm;
	/**
	 * Preferences file "AMS" holds the approval key, the phone number and its three parts, the
	 * store name, keyman, address and the Person_Info consent flag.
	 */
	SharedPreferences settings;
	/**
	 * Seven rows of four fields, rebuilt each time the sale registration layout is shown.
	 * InitEnter writes scanned serial i into row i, so a scan result may carry at most seven
	 * serials.
	 */
	EditText[][] mArrayEditText;
	
	TextView txt_box_no;
	TextView txt_box_ok;
	TextView txt_bon_no;
	TextView txt_bon_ok;
	TextView txt_count_total;
	
	private ViewFlipper m_viewFlipper;
	private int m_nPreTouchPosX = 0;

	@SuppressWarnings("rawtypes")
	private BizAdapter m_bizAdapter;
	private ArrayList<BizInfoVo> m_bizinfo = null;

	
	private OrderAdapter m_adapter;
	
	/**
	 * Stays null until the sale registration layout is first shown. A new list replaces it on each
	 * visit, so earlier scans are dropped, and btn_registsale builds its SN1..SNn parameters from
	 * it.
	 */
	private ArrayList<Order> m_orders = null;
	
	/**
	 * Set to the number of serials in the last scan result.
	 */
	private int boxcount = 0;
	Resources resources = null;
	
	/**
	 * Rows bound to the sale result list. mItemClickListener indexes this field by position, so
	 * the REGISTSALE_SUCCESS case must assign the same list it hands to the adapter.
	 */
	ArrayList<HashMap<String, String>> 	mArrResult = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Density divided by 1.5. For example, a density of 3.0 gives 2.0 and a density of 1.5 gives
	 * 1.0.
	 */
	float fScale = 0.0f;
	
	private BroadcastReceiver mIntentReceiver;
	/**
	 * Selects the btn_registterm branch. 0 runs the lookup and registration request, and any other
	 * value checks the typed SMS code. Showing the registration layout resets it to 0.
	 */
	int iregistTermButton = 0;
	
	Logger log = Logger.getLogger(ActivityMain.class);
	
	/**
	 * Created during field initialisation on the main thread, so its cases run there. Worker
	 * threads can post replies here and the cases touch views directly.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler =  new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Every case that uses findViewById expects the layout holding those ids to be the
			// current content view, because each layout swap replaces the views.
			switch(msg.what)
			{
				// The text is in obj. The time passed in arg1 by showToastByOtherThread is not
				// read here.
				case Constant.MSG_SHOW_TOAST:
					Toast.makeText(ActivityMain.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;

				// Keeps the approval key (TA) and the expected SMS code (SM) only in memory. They
				// are written to preferences once a matching code arrives, either in
				// MSG_SMS_RECEIVE or through the second btn_registterm branch.
				case Constant.MSG_REGISTTERM_SUCCESS:
					dialogSpinner.hide();
					
					HashMap<String, String> param = (HashMap)msg.obj;
					
					Constant.szApprovalKey	= param.get("TA");
					Constant.szSMS			= param.get("SM");
					
					final EditText edtTel1  = (EditText)findViewById(R.id.edt_Tel1);
					final EditText edtTel2  = (EditText)findViewById(R.id.edt_Tel2);
					final EditText edtTel3  = (EditText)findViewById(R.id.edt_Tel3);
					
					final TextView tvRsName	= (TextView)findViewById(R.id.txt_RSName);
					final TextView tvKeyman = (TextView)findViewById(R.id.txt_Keyman);
					final TextView tvAddress= (TextView)findViewById(R.id.txt_Address);
					
					TextView tvResult		= (TextView)findViewById(R.id.txt_Result);
					tvResult.setText("인증번호수신 대기중....");
					
					tvResult 				= (TextView)findViewById(R.id.txt_RSName);
					tvResult.setText(param.get("RM"));
					
					tvResult				= (TextView)findViewById(R.id.txt_Keyman);
					tvResult.setText(param.get("KM"));

					tvResult				= (TextView)findViewById(R.id.txt_Address);
					tvResult.setText(param.get("AD"));
					
					// Hiding the button stops a second registration request while the SMS code is
					// awaited.
					final Button btnTermButton        = (Button)findViewById(R.id.btn_registterm);
					btnTermButton.setVisibility(View.INVISIBLE);
					
					// Joins the three phone fields without separators. For example, "02", "123"
					// and "4567" give "021234567".
					Constant.szAndroid_ID	 = edtTel1.getText().toString() + edtTel2.getText().toString() + edtTel3.getText().toString();
					
					break;
					
				// Clears the shown store details and the stored registration keys. TEL1 to TEL3
				// and Person_Info stay in preferences.
				case Constant.MSG_REGISTTERM_FAIL:
					dialogSpinner.hide();
					
					param = (HashMap)msg.obj;
					
					TextView tvResult1		= (TextView)findViewById(R.id.txt_Result);
					tvResult1.setText("등록 실패 : " + param.get("TM"));

					TextView tvResult2		= (TextView)findViewById(R.id.txt_RSName);
					tvResult2.setText("");
					
					TextView tvResult3		= (TextView)findViewById(R.id.txt_Keyman);
					tvResult3.setText("");

					TextView tvResult4		= (TextView)findViewById(R.id.txt_Address);
					tvResult4.setText("");
					
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("APPROVALKEY", "");
					editor.putString("PHONENUMBER", "");
					editor.putString("RSNAME", "");
					editor.putString("KEYMAN", "");
					editor.putString("ADDRESS", "");
					
					editor.commit();
					break;
					
				// Swaps to the result layout, re-wires its buttons, then rebuilds TB_RESULT from
				// the reply and shows it grouped by name, volume and outcome.
				case Constant.MSG_REGISTSALE_SUCCESS:
					dialogSpinner.hide();
					param 	        = (HashMap)msg.obj;		
					
					final LayoutInflater myInflater1    = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final LinearLayout linearLayout1    = (LinearLayout)myInflater1.inflate(R.layout.activity_registsaleresult, null);
					
					// Must come before the findViewById calls below, since those ids exist only in
					// the newly inflated result layout.
					setContentView(linearLayout1);
					
					final Button btnRegistSale1   = (Button)findViewById(R.id.btn_bottom_registsale);
					btnRegistSale1.setOnClickListener(mOnClickListener);
					btnRegistSale1.setEnabled(true);
					
					final Button btnQueryResult1  = (Button)findViewById(R.id.btn_bottom_queryresult);
					btnQueryResult1.setOnClickListener(mOnClickListener);
					btnQueryResult1.setEnabled(true); 
					
					final Button btnRegistTerm1   = (Button)findViewById(R.id.btn_bottom_registterm);
					btnRegistTerm1.setOnClickListener(mOnClickListener);
					btnRegistTerm1.setEnabled(true); 

					final Button btnMain1         = (Button)findViewById(R.id.btn_bottom_main);
					btnMain1.setOnClickListener(mOnClickListener);
					btnMain1.setEnabled(true);
					
					final Button btnExit1         = (Button)findViewById(R.id.btn_bottom_exit);
					btnExit1.setOnClickListener(mOnClickListener);
					btnExit1.setEnabled(true);	
					
					final Button btnRegistSale2   = (Button)findViewById(R.id.btn_main);
					btnRegistSale2.setOnClickListener(mOnClickListener);
					btnRegistSale2.setEnabled(true);
					
					ListView lvDevice1 = (ListView)findViewById(R.id.lv_saleresult); 
					lvDevice1.setOnItemClickListener(mItemClickListener);    		

					if(lvDevice1 != null)
					{		
			    		HashMap<String, String> 			map 				= new HashMap<String, String>();
			    		// Assigns the field rather than a local, so the item click listener reads
			    		// the same rows the adapter shows.
			    		mArrResult = new ArrayList<HashMap<String, String>>();
			    		
			    		BaseAdapter 						mAdapterDevice 		= new SimpleAdapter(ActivityMain.this, mArrResult, 
			    																						R.layout.m_list_layout_processing_result, 
			    																						new String[]   {"name",           "volume",         "count", "status" },
			    																						new int[] {R.id.m_resultlist_Name, R.id.m_resultlist_Vol, R.id.m_resultlist_Cnt, R.id.m_resultlist_Result });

			    		lvDevice1.setAdapter(mAdapterDevice);
			    		
			    		// Uses the helper created in onCreate. The database and cursor are kept on
			    		// Constant.
			    		Constant.sdb 	= Constant.openHelper.getWritableDatabase();
			    		
			    		ContentValues values = new ContentValues();

			    		// Empties the table so that it holds only this reply's items before
			    		// grouping.
			    		Constant.sdb.delete("TB_RESULT",	null, null);

			    		String  szResult	= "";
			    		Integer iSuccess	= 0;
			    		Integer iFail		= 0;
			    		
			    		// BQ gives the item count and must parse as an int. Each index 1..BQ needs
			    		// RS, PM, SN, VO and RC keys, or the get calls return null and throw.
			    		for(int iCnt = 1;iCnt <=  Integer.parseInt(param.get("BQ"));iCnt++)
			    		{
			    			// Only an exact "OK" counts as success (Y). Every other status is
			    			// stored as N and counted as a failure.
			    			if(param.get("RS" + iCnt).equals("OK"))
			    			{
			    				szResult	= "Y";
			    				iSuccess++;
			    			}
			    			else
			    			{
			    				szResult	= "N";
			    				iFail++;
			    			}
			    			
			    			values = new ContentValues();
			    			values.put("NAME", param.get("PM" + iCnt));
			    			log.debug(param.get("PM" + iCnt));
			    			// A 12-character serial is stored in 3-3-3-3 groups, so "ABCDEFGHIJKL"
			    			// becomes "ABC-DEF-GHI-JKL". Any other length is cut 4-4-4-4, which
			    			// needs at least 16 characters or substring throws.
			    			if(param.get("SN" + iCnt).length() == 12)
			    			{
			    				values.put("SERIALNO", param.get("SN" + iCnt).substring(0, 3) + "-" +  param.get("SN" + iCnt).substring(3, 6) + "-" +
			    									    param.get("SN" + iCnt).substring(6, 9) + "-" + param.get("SN" + iCnt).substring(9, 12));
			    			}
			    			else
			    			{
			    				values.put("SERIALNO", param.get("SN" + iCnt).substring(0, 4) + "-" + param.get("SN" + iCnt).substring(4, 8) + "-" +
			        									param.get("SN" + iCnt).substring(8, 12) + "-" + param.get("SN" + iCnt).substring(12, 16));	
			    			}
			    			
			    			log.debug(param.get("SN" + iCnt));
			    			values.put("VOLUME", param.get("VO" + iCnt));
			    			// Each item is one row with CNT 1, so SUM(CNT) in the grouped query
			    			// counts items.
			    			values.put("CNT"   , 1);
			    			values.put("RESULTCODE", szResult);
			    			values.put("RESULT", param.get("RC" + iCnt));
			    			
			    			Constant.sdb.insert("TB_RESULT", null, values);
			    		}
			    		
			    		// Groups by name, volume and outcome. For example, three rows with the
			    		// same name and volume, two Y and one N, yield two rows with counts 2 and
			    		// 1.
			    		Constant.cursor = Constant.sdb.rawQuery("SELECT NAME, VOLUME, SUM(CNT), RESULTCODE FROM " + 
			    									  			"TB_RESULT" + " GROUP BY NAME, VOLUME, RESULTCODE ", null);
			    		
			    		  
			    		// The do-while reads before testing, so the reply must hold at least one
			    		// item. An empty table leaves no first row to read.
			    		Constant.cursor.moveToFirst();

			    		do
			    		{
			    			map = new HashMap<String, String>();
			    			map.put("name",  Constant.cursor.getString(0));
			    			map.put("volume",Constant.cursor.getString(1));
			    			map.put("count", String.valueOf(Constant.cursor.getInt(2)));
			    			
			    			if(Constant.cursor.getString(3).equals("Y"))
			    				map.put("status", "성공");
			    			else
			    				map.put("status", "실패");
			    			
			    			// HashMap equality compares all four entries, so a row identical to
			    			// one already listed is not added twice.
			    			if(mArrResult.indexOf(map) < 0)
			    			{
			    				mArrResult.add(map);
			    				log.debug("------------------------");
			    			}
			    			else
			    			{
			    				log.debug("+++++++++++++++++++++++++");
			    			}
			    		}
			    		while(Constant.cursor.moveToNext());

			    		
			    		Constant.cursor.close();

			    		mAdapterDevice.notifyDataSetChanged();
			    		
			    		TextView tvResultCnt = (TextView)findViewById(R.id.tv_Success);

			    		tvResultCnt.setText(String.valueOf(iSuccess));
			    		
			    		tvResultCnt = (TextView)findViewById(R.id.tv_Fail);
			    		tvResultCnt.setText(String.valueOf(iFail));
			    		
			    		tvResultCnt = (TextView)findViewById(R.id.tv_Date);
			    		String szDate = param.get("RD");
			    		// RD is read as eight digits, split as four, two and two with slashes. For
			    		// example, "YYYYMMDD" shows as "YYYY/MM/DD".
			    		tvResultCnt.setText(szDate.subSequence(0, 4) + "/" + szDate.substring(4, 6) + "/" + szDate.substring(6, 8));
					}					
					break;

				// Still switches to the result layout, with its list left unfilled, and shows the
				// reply's TM text as a toast.
				case Constant.MSG_REGISTSALE_FAIL:
					dialogSpinner.hide();

					final LayoutInflater myInflater= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final LinearLayout linearLayout= (LinearLayout)myInflater.inflate(R.layout.activity_registsaleresult, null);
					setContentView(linearLayout);
					
		    		param = (HashMap)msg.obj;	

					// Posts a toast message back to this handler instead of toasting directly. Any
					// toast message still pending is dropped first.
					showToastByOtherThread(param.get("TM").toString(), 100);
					
					final Button btnRegistSale3   = (Button)findViewById(R.id.btn_bottom_registsale);
					btnRegistSale3.setOnClickListener(mOnClickListener);
					btnRegistSale3.setEnabled(true);
					
					final Button btnQueryResult3  = (Button)findViewById(R.id.btn_bottom_queryresult);
					btnQueryResult3.setOnClickListener(mOnClickListener);
					btnQueryResult3.setEnabled(true); 
					
					final Button btnRegistTerm3   = (Button)findViewById(R.id.btn_bottom_registterm);
					btnRegistTerm3.setOnClickListener(mOnClickListener);
					btnRegistTerm3.setEnabled(true); 

					final Button btnMain3         = (Button)findViewById(R.id.btn_bottom_main);
					btnMain3.setOnClickListener(mOnClickListener);
					btnMain3.setEnabled(true);
					
					final Button btnExit3         = (Button)findViewById(R.id.btn_bottom_exit);
					btnExit3.setOnClickListener(mOnClickListener);
					btnExit3.setEnabled(true);	
					
					break;
					
				// Reads rows PM1, VO1, NC1, US1 and so on until a PM key is missing. The total
				// sums NC as integers, so NC1 "3" and NC2 "5" show 8.
				case Constant.MSG_QUERYRESULT_SUCCESS:
	    			param = (HashMap)msg.obj;
	    			
	    			int iTotalCnt = 0;
	    			
					ListView lvDevice = (ListView)findViewById(R.id.lv_saleresult); 
					
					if(lvDevice != null)
					{		
			    		HashMap<String, String> 			map 				= new HashMap<String, String>();
			    		// This local list shadows the field, so the field keeps the last sale
			    		// result rows that the item click listener uses.
			    		ArrayList<HashMap<String, String>> 	mArrResult 			= new ArrayList<HashMap<String, String>>();
			    		
			    		BaseAdapter 						mAdapterDevice 		= new SimpleAdapter(ActivityMain.this, mArrResult, 
			    																						R.layout.m_list_layout_processing_result, 
			    																						new String[]   {"name",           "volume",         "count", "status" },
			    																						new int[] {R.id.m_resultlist_Name, R.id.m_resultlist_Vol, R.id.m_resultlist_Cnt, R.id.m_resultlist_Result });

		    			lvDevice.setAdapter(mAdapterDevice);
		    			
		    			for(int iCnt = 1;param.containsKey("PM" + iCnt);iCnt++)
		    			{
		    				map = new HashMap<String, String>();
		    				map.put("name",   param.get("PM" + iCnt));
		    				map.put("volume", param.get("VO" + iCnt));
		    				map.put("count",  param.get("NC" + iCnt));
		    				map.put("status", param.get("US" + iCnt));
		    				
		    				iTotalCnt += Integer.parseInt(param.get("NC" + iCnt));
		    				
		    				mArrResult.add(map);
		    			}
		    			
			    		mAdapterDevice.notifyDataSetChanged();
			    		
			    		TextView tv_SuccessCnt = (TextView)findViewById(R.id.tv_SuccessCnt);
			    		tv_SuccessCnt.setText(iTotalCnt + "");
					}
					// Hidden after the list is filled, and also when the query layout's list view
					// is absent.
					dialogSpinner.hide();
					break;
					
				case Constant.MSG_QUERYRESULT_FAIL:
					dialogSpinner.hide();
					
		    		param = (HashMap)msg.obj;	

					showToastByOtherThread(param.get("TM").toString(), 100);
					break;
				

				// Puts the NO field of the reply into textView1 of the main layout.
				case Constant.MSG_NOTICE_SUCCESS:
					dialogSpinner.hide();
					
		    		param = (HashMap)msg.obj;
		    		TextView tv_Notice = (TextView)findViewById(R.id.textView1);
		    		tv_Notice.setText(param.get("NO"));
		    		
					break;
					
				case Constant.MSG_NOTICE_FAIL:
					dialogSpinner.hide();
					
					tv_Notice = (TextView)findViewById(R.id.textView1);
		    		tv_Notice.setText("공지사항 수신 실패.");    		
		    		
					break;
					

				// Posted 100 ms after the main layout is shown. It sends the notice request
				// (IF_DK_208 with the approval key as TA) only when an approval key exists.
				case Constant.MSG_NOTICE_REQUEST:
					if(!Constant.szApprovalKey.equals(""))
					{
			    		HashMap<String, String> 	parameter	= new HashMap<String, String>();
			    		
			    		parameter.put("TA",  Constant.szApprovalKey);
	
			    		Thread	threadChar = null;
						
			    		dialogSpinner.setMessage("공지사항을 수신중입니다.");
						dialogSpinner.setIndeterminate(true);
						dialogSpinner.setCancelable(false);
						dialogSpinner.show();
						
						threadChar = new IF_DK_208(mHandler, parameter);
						
						threadChar.setDaemon(true);
						threadChar.start();
					}
					break;


					
				// Posted one second after postCloseApp.
				case Constant.MSG_QUIT:
					closeApp();
					break;
					
				// The code is taken between the last '[' and the last ']' of the body, so "...
				// [K9Z]" gives "K9Z". A body without both brackets makes substring throw.
				case Constant.MSG_SMS_RECEIVE:
					EditText edtSMS = (EditText)findViewById(R.id.edt_SMS);
					
					String szReceive  = (String)msg.obj;
					int iStartPos     = szReceive.lastIndexOf("[");
					int iEndPos       = szReceive.lastIndexOf("]");

					String szCode     = szReceive.substring(iStartPos + 1, iEndPos);
					edtSMS.setText(szCode);    					
	    			
					// The comparison ignores case. On a mismatch only the status text changes and
					// nothing is saved.
					if(!szCode.equalsIgnoreCase(Constant.szSMS))
					{
						tvResult		= (TextView)findViewById(R.id.txt_Result);
						tvResult.setText("인증번호 오류");
						break;
					}
	    			
					// Saves the approval key, phone number, phone parts and shown store details
					// together, so onCreate later skips registration.
					editor = settings.edit();
					editor.putString("APPROVALKEY", Constant.szApprovalKey);
					editor.putString("PHONENUMBER", Constant.szAndroid_ID);
					editor.putString("TEL1", 		((EditText)findViewById(R.id.edt_Tel1)).getText().toString());
					editor.putString("TEL2", 		((EditText)findViewById(R.id.edt_Tel2)).getText().toString());
					editor.putString("TEL3", 		((EditText)findViewById(R.id.edt_Tel3)).getText().toString());
					editor.putString("RSNAME", 		((TextView)findViewById(R.id.txt_RSName)).getText().toString());
					editor.putString("KEYMAN", 		((TextView)findViewById(R.id.txt_Keyman)).getText().toString());
					editor.putString("ADDRESS", 	((TextView)findViewById(R.id.txt_Address)).getText().toString());

					tvResult		= (TextView)findViewById(R.id.txt_Result);
					tvResult.setText("등록완료");
					
					final Button btnTermButton2       = (Button)findViewById(R.id.btn_registterm);
					btnTermButton2.setVisibility(View.INVISIBLE);					
					
					editor.commit();					
					break;
			}
		}		
	};
	
	
	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Locks the screen to portrait, so layouts are not recreated by rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 

		// From API 10 up, this lifts StrictMode thread limits, so disk and network calls on the
		// main thread are not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) 
		{
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	    }

		PlayMarket.getMarketInfo(this);
		PlayMarket.getAppVersion(this);

		// Mode 0 is MODE_PRIVATE.
		settings 		= getSharedPreferences("AMS", 0); 
		fScale 			= (float)(Resolution.getDensity(getApplicationContext()) / 1.5);
		
		Constant.szApprovalKey 	= settings.getString("APPROVALKEY", "");
		Constant.szPerson_Info 	= settings.getString("Person_Info", "");
		
		// Without an approval key the registration layout is shown. Otherwise the main layout is
		// shown, after the consent dialog if Person_Info is still empty.
		if(Constant.szApprovalKey.equals("")) 
		{
			showToastByOtherThread("사용등록을 해주십시요.", 100);
			setContentView(R.layout.activity_registterm);
			
			Button btnRegistTerm   = (Button)findViewById(R.id.btn_registterm);
			btnRegistTerm.setOnClickListener(mOnClickListener);
			btnRegistTerm.setEnabled(true);
		}
		else
		{
			if((Constant.szPerson_Info.equals("")) || (Constant.szPerson_Info == ""))
			{
				setDialog();
			}
			setContentView(R.layout.activity_main);
			// The delayed message runs only after onCreate returns, by which time dialogSpinner
			// below has been created for the notice case to use.
			mHandler.sendEmptyMessageDelayed(Constant.MSG_NOTICE_REQUEST, 100);
		}
		

		// Both possible layouts must contain these bottom-bar ids, or findViewById returns null
		// here.
		Button btnRegistSale   = (Button)findViewById(R.id.btn_bottom_registsale);
		btnRegistSale.setOnClickListener(mOnClickListener);
		btnRegistSale.setEnabled(true);
		
		Button btnQueryResult  = (Button)findViewById(R.id.btn_bottom_queryresult);
		btnQueryResult.setOnClickListener(mOnClickListener);
		btnQueryResult.setEnabled(true); 
		
		Button btnRegistTerm   = (Button)findViewById(R.id.btn_bottom_registterm);
		btnRegistTerm.setOnClickListener(mOnClickListener);
		btnRegistTerm.setEnabled(true); 

		Button btnMain         = (Button)findViewById(R.id.btn_bottom_main);
		btnMain.setOnClickListener(mOnClickListener);
		btnMain.setEnabled(true);
		
		Button btnExit         = (Button)findViewById(R.id.btn_bottom_exit);
		btnExit.setOnClickListener(mOnClickListener);
		btnExit.setEnabled(true);	
		
		// Restores the phone number used as Constant.szAndroid_ID from the last successful
		// registration.
		Constant.szAndroid_ID	 = settings.getString("PHONENUMBER", "");
		
		dialogSpinner 	= new ProgressDialog(this);
		dialogSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		dialogProgress 	= new ProgressDialog(this);
		dialogProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		// The sale result case opens its database through this helper, so it must exist before any
		// sale registration reply arrives.
		Constant.openHelper	= new OpenHelper(this, Constant.szDatabaseName, null, Constant.iDatabaseVersion);
		
		log.debug(Resolution.getDensity(getApplicationContext()));
		log.debug(Resolution.getScreenHeight(getApplicationContext()));
		log.debug(Resolution.getScreenWidth(getApplicationContext()));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Listens for the app broadcast "SmsMessage.intent.MAIN". onResume replaces this receiver and
	 * onPause removes it, so only one stays registered while the screen is in front.
	 */
	@Override
	public void onStart() {
		super.onStart();
		IntentFilter mainFilter = new IntentFilter("SmsMessage.intent.MAIN");
		mIntentReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				
				// The get_msg extra is read as "sender:body". Newlines are removed first, and the
				// body is everything after the last colon. A message with no colon throws at the
				// sender split.
				String msg = intent.getStringExtra("get_msg").replace("\n", "");
				
				String body =msg.substring(msg.lastIndexOf(":")+1, msg.length());
				String phone =msg.substring(0, msg.lastIndexOf(":"));
				
				// Hands the body to the MSG_SMS_RECEIVE case, which extracts and checks the code.
				mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_SMS_RECEIVE, 0, 0, body));    					
				
				log.debug("SMS RECEIEVED");
				
			}

		};
		
		registerReceiver(mIntentReceiver, mainFilter);
	}

	@Override
	public void onResume() {
		super.onResume();

		PlayMarket.getMarketInfo(this);
		PlayMarket.getAppVersion(this);

		// onStart has just registered a receiver, so it is removed before a new one is registered.
		// This keeps two receivers from delivering the same SMS twice.
		if (mIntentReceiver != null) {
			unregisterReceiver(mIntentReceiver);
		}
		IntentFilter mainFilter = new IntentFilter("SmsMessage.intent.MAIN");
		mIntentReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				
				String msg = intent.getStringExtra("get_msg").replace("\n", "");
				
				String body =msg.substring(msg.lastIndexOf(":")+1, msg.length());
				String phone =msg.substring(0, msg.lastIndexOf(":"));
				
				mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_SMS_RECEIVE, 0, 0, body));    					
				
				log.debug("SMS RECEIEVED");
				
			}

		};
		
		registerReceiver(mIntentReceiver, mainFilter);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Clears the field so the next onResume does not unregister a receiver that is already
		// gone.
		unregisterReceiver(mIntentReceiver);
		mIntentReceiver = null;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission. finish then ends
	 * this activity.
	 */
	public void closeApp()
	{
		ActivityManager am;
		am 				= (ActivityManager)getSystemService(Activity.ACTIVITY_SERVICE);
		
		am.killBackgroundProcesses(this.getPackageName());
		finish();
	}
	
	/**
	 * The result comes back to onActivityResult under RESULTCODE_QRSCAN. InitEnter fills the list
	 * only when the returned extras carry EXECUTE_KIND "REG".
	 */
	public void goQRActivity()
	{
		Intent intent = new Intent(this, ActivityQrscan.class);
		intent.putExtra("EXECUTE_KIND", "REG");
		startActivityForResult(intent, CommonDefine.RESULTCODE_QRSCAN);
	}
	
	/**
	 * Delays shutdown by one second through MSG_QUIT.
	 */
	public void postCloseApp()
	{
		mHandler.sendEmptyMessageDelayed(Constant.MSG_QUIT, 1000);
	}
	
	/**
	 * Copies the stream to AMS/pub.key under external storage, creating AMS if needed. It returns
	 * false when opening or writing fails and true otherwise. Both streams are closed in every
	 * case.
	 */
	private boolean generateKeyFile(InputStream finp)
	{
		FileOutputStream fout = null;
		
		log.debug("Directory Check");
		
		File tmpFile = new File(Environment.getExternalStorageDirectory() + "/AMS");
		if(!tmpFile.exists())
		{
			// A failed mkdir is only logged. The FileOutputStream below then fails with
			// FileNotFoundException, which returns false.
			if(tmpFile.mkdir())
			{
				log.debug("디렉토리 생성 성공");
			}
			else
			{
				log.debug("디렉토리 생성 실패");
			}
		}
		
		byte[] buf = new byte[1025];
		
		try
		{
			log.debug("File Write");
			fout = new FileOutputStream(new File(tmpFile + "/pub.key"));
			
			int cntRead;
			// read returns -1 at end of stream, which stops the loop. A read of 0 bytes would also
			// stop it.
			while((cntRead = finp.read(buf)) > 0)
			{
				fout.write(buf, 0, cntRead);
			}
		}
		catch(FileNotFoundException fnfe)
		{
			log.error("fnfe" + fnfe.getMessage());
			return false;
		}
		catch(IOException ioe)
		{
			log.error("ioe" + ioe.getMessage());
			return false;
		}
		finally
		{
			if(fout != null)
			{
				try
				{
					fout.close();
				}
				catch(Exception e) {}
			}
			if(finp != null)
			{
				try
				{
					finp.close();
				}
				catch(Exception e) {}
			}
		}
		return true;
	}
	
	/**
	 * One listener serves every button on every layout, so case ids from different layouts share
	 * this switch. Most cases return early when no approval key is held.
	 */
	View.OnClickListener 	mOnClickListener = new View.OnClickListener() 
	{
		@Override
		@SuppressLint("WrongConstant")
		public void onClick(View v) 
		{
			Intent 				intentCalendar;
			
			HashMap<String, String> 	parameter	= new HashMap<String, String>();
			
			Thread								threadChar	= null;
			
			// Built on every click but used only by the two date buttons.
			intentCalendar 	= new Intent(ActivityMain.this, type1.class);

			switch(v.getId()) 
			{
			
			// Passes the button's text to the calendar when it has at least 8 characters,
			// otherwise today's date as yyyy-MM-dd. Request code 1 marks the start date for
			// onActivityResult.
			case R.id.btn_StartDate:
				if(((Button)v).getText().length() >= 8)
				{
					String szDate	= ((Button)v).getText().toString();
					intentCalendar.putExtra("VALUE", szDate);
				}
				else
				{
					SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd");
					Date currentTime = new Date ();
					String szDate = mSimpleDateFormat.format (currentTime);
					intentCalendar.putExtra("VALUE", szDate);
				}
				startActivityForResult(intentCalendar, 1);
				break;

			case R.id.btn_EndDate:
				if(((Button)v).getText().length() >= 8)
				{
					String szDate	= ((Button)v).getText().toString();
					intentCalendar.putExtra("VALUE", szDate);
				}
				else
				{
					SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd");
					Date currentTime = new Date ();
					String szDate = mSimpleDateFormat.format (currentTime);
					intentCalendar.putExtra("VALUE", szDate);
				}
				// Request code 2 makes onActivityResult write the picked date into the end date
				// button.
				startActivityForResult(intentCalendar, 2);
				
				break;
				
			case R.id.btn_registterm:
				// The phone number is the three fields joined, and the same map is reused for the
				// registration request if consent is already on record.
				if(iregistTermButton == 0)
				{
					parameter	= new HashMap<String, String>();
				
					final EditText edt_Tel1  = (EditText)findViewById(R.id.edt_Tel1);
					final EditText edt_Tel2  = (EditText)findViewById(R.id.edt_Tel2);
					final EditText edt_Tel3  = (EditText)findViewById(R.id.edt_Tel3);
					
					String szPhoneNumber     = edt_Tel1.getText().toString() + edt_Tel2.getText().toString() + edt_Tel3.getText().toString();
					
					parameter.put("PHONENUMBER",  szPhoneNumber);
					
					threadChar = new IF_DK_210(mHandler, parameter);
					threadChar.setDaemon(true);
					threadChar.start();
					
					// Blocks until the info check thread has finished
					while(threadChar.isAlive() == true)
					{
						dialogSpinner.setMessage("정보확인을 하고 있습니다...");
						dialogSpinner.setIndeterminate(true);
						dialogSpinner.setCancelable(false);
						dialogSpinner.show();
					}

					// Read only after the check thread ends. "Y" stores consent and goes straight
					// to the IF_DK_205 request. Any other value opens the incentive agreement,
					// whose approval leads through setDialog to Dialog_Yes.
					if(Constant.szPerson_Info.equals("Y"))
					{
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("Person_Info", "Y");
						editor.commit();
						
						Constant.szPerson_Phone= szPhoneNumber;
						
						threadChar = new IF_DK_205(mHandler, parameter);
						
						threadChar.setDaemon(true);
						threadChar.start();						
					}
					else
					{
						setDialog_G3();
					}
				}
				else
				{
					// Compares the typed code with Constant.szSMS ignoring case. On a match it
					// saves the same keys as the MSG_SMS_RECEIVE case.
					EditText edt_SMS = (EditText)findViewById(R.id.edt_SMS);
					
					if(Constant.szSMS.equalsIgnoreCase(edt_SMS.getText().toString()) == true)
					{
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("APPROVALKEY", Constant.szApprovalKey);
						editor.putString("PHONENUMBER", Constant.szAndroid_ID);
						editor.putString("TEL1", 		((EditText)findViewById(R.id.edt_Tel1)).getText().toString());
						editor.putString("TEL2", 		((EditText)findViewById(R.id.edt_Tel2)).getText().toString());
						editor.putString("TEL3", 		((EditText)findViewById(R.id.edt_Tel3)).getText().toString());
						editor.putString("RSNAME", 		((TextView)findViewById(R.id.txt_RSName)).getText().toString());
						editor.putString("KEYMAN", 		((TextView)findViewById(R.id.txt_Keyman)).getText().toString());
						editor.putString("ADDRESS", 	((TextView)findViewById(R.id.txt_Address)).getText().toString());
	
						TextView tvResult		= (TextView)findViewById(R.id.txt_Result);
						tvResult.setText("등록완료");
						
						final Button btnTermButton        = (Button)findViewById(R.id.btn_registterm);
						btnTermButton.setVisibility(View.INVISIBLE);
						
						editor.commit();		
					}
					else
					{
						TextView tvResult		= (TextView)findViewById(R.id.txt_Result);
						tvResult.setText("인증번호 오류");
					}
				}
				break;
			case R.id.btn_registsale:
				if(Constant.szApprovalKey.equals(""))
				{
					return;
				}
				parameter	= new HashMap<String, String>();
							
				String 	szSerialNo 	= "";
				
				// Numbers the keys from 1, so the first order becomes SN1. The sale result case
				// reads its reply with the same 1-based indexes.
				for (int iCnt = 0;iCnt < m_orders.size();iCnt++) 
				{
					szSerialNo 	= m_orders.get(iCnt).getdi();

					parameter.put("SN" + (iCnt + 1), szSerialNo);
				}
				
				// An empty order list leaves the map empty, so nothing is sent.
				if(parameter.size() <= 0) 
				{
					Toast t = Toast.makeText(ActivityMain.this, "일련번호를 입력해 주십시요.", Toast.LENGTH_LONG);
					t.show();
					return;
				}
				
				dialogSpinner.setMessage("판매 등록을 하고 있습니다...");
				dialogSpinner.setIndeterminate(true);
				dialogSpinner.setCancelable(false);
				dialogSpinner.show();
				
				threadChar = new IF_DK_202(mHandler, parameter);
				
				threadChar.setDaemon(true);
				threadChar.start();
				
				break;

			case R.id.btn_qeuryresult:
				if(Constant.szApprovalKey.equals(""))
				{
					return;
				}

				parameter	= new HashMap<String, String>();

				final Button btnStartDate1  = (Button)findViewById(R.id.btn_StartDate);
				final Button btnEndDate1  	= (Button)findViewById(R.id.btn_EndDate);
				
				// Sends the dates without hyphens, so "yyyy-MM-dd" text becomes "yyyyMMdd".
				parameter.put("SD",  btnStartDate1.getText().toString().replace("-", ""));
				parameter.put("ED",  btnEndDate1.getText().toString().replace("-", ""));

				// Button text is never null here, so only the length test can stop the request.
				if(btnStartDate1.getText().toString() == null || btnStartDate1.getText().toString().length() <= 0)
				{
					Toast t = Toast.makeText(ActivityMain.this, "조회 시작일 입력해 주십시요.", Toast.LENGTH_LONG);
					t.show();
					return;
				}
				if(btnEndDate1.getText().toString() == null || btnEndDate1.getText().toString().length() <= 0)
				{
					Toast t = Toast.makeText(ActivityMain.this, "조회 종료일을 입력해 주십시요.", Toast.LENGTH_LONG);
					t.show();
					return;
				}

				dialogSpinner.setMessage("판매조회를 하고 있습니다...");
				dialogSpinner.setIndeterminate(true);
				dialogSpinner.setCancelable(false);
				dialogSpinner.show();
				
				threadChar = new IF_DK_203(mHandler, parameter);
				
				threadChar.setDaemon(true);
				threadChar.start();

				break;

			// Returns to the main layout from another screen and requests the notice again after
			// 100 ms.
			case R.id.btn_bottom_main:
				if(Constant.szApprovalKey.equals(""))
				{
					return;
				}
				
				LayoutInflater myInflater2  = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout linearLayout2  = (LinearLayout)myInflater2.inflate(R.layout.activity_main, null);
				setContentView(linearLayout2);
				
				final Button btnRegistSale11   = (Button)findViewById(R.id.btn_bottom_registsale);
				btnRegistSale11.setOnClickListener(mOnClickListener);
				btnRegistSale11.setEnabled(true);
				
				final Button btnQueryResult11  = (Button)findViewById(R.id.btn_bottom_queryresult);
				btnQueryResult11.setOnClickListener(mOnClickListener);
				btnQueryResult11.setEnabled(true); 
				
				final Button btnRegistTerm11   = (Button)findViewById(R.id.btn_bottom_registterm);
				btnRegistTerm11.setOnClickListener(mOnClickListener);
				btnRegistTerm11.setEnabled(true); 

				final Button btnExit11         = (Button)findViewById(R.id.btn_bottom_exit);
				btnExit11.setOnClickListener(mOnClickListener);
				btnExit11.setEnabled(true);	

				mHandler.sendEmptyMessageDelayed(Constant.MSG_NOTICE_REQUEST, 100);
				break;
				
			// Same as btn_bottom_main, but reached from the sale result layout, and it also
			// re-wires btn_bottom_main.
			case R.id.btn_main:
				
				if(Constant.szApprovalKey.equals(""))
				{
					return;
				}

				LayoutInflater myInflater3  = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout linearLayout3  = (LinearLayout)myInflater3.inflate(R.layout.activity_main, null);
				setContentView(linearLayout3);
				
				final Button btnRegistSale33   = (Button)findViewById(R.id.btn_bottom_registsale);
				btnRegistSale33.setOnClickListener(mOnClickListener);
				btnRegistSale33.setEnabled(true);
				
				final Button btnQueryResult33  = (Button)findViewById(R.id.btn_bottom_queryresult);
				btnQueryResult33.setOnClickListener(mOnClickListener);
				btnQueryResult33.setEnabled(true); 
				
				final Button btnRegistTerm33   = (Button)findViewById(R.id.btn_bottom_registterm);
				btnRegistTerm33.setOnClickListener(mOnClickListener);
				btnRegistTerm33.setEnabled(true); 

				final Button btnMain33         = (Button)findViewById(R.id.btn_bottom_main);
				btnMain33.setOnClickListener(mOnClickListener);
				btnMain33.setEnabled(true);
				
				final Button btnExit33         = (Button)findViewById(R.id.btn_bottom_exit);
				btnExit33.setOnClickListener(mOnClickListener);
				btnExit33.setEnabled(true);	

				mHandler.sendEmptyMessageDelayed(Constant.MSG_NOTICE_REQUEST, 100);
				break;
			case R.id.btn_read_qr:
				if(Constant.szApprovalKey.equals(""))
				{
					return;
				}
				goQRActivity();
				break;
			// Shows the sale registration layout. It starts an empty order list and adapter, then
			// collects the 7 by 4 grid of serial fields.
			case R.id.btn_bottom_registsale:
				if(Constant.szApprovalKey.equals(""))
				{
					return;
				}
				
				LayoutInflater myInflater  = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout linearLayout  = (LinearLayout)myInflater.inflate(R.layout.activity_registsale, null);
				setContentView(linearLayout);
				
				Log.d("-----------판매등록","드러옴");
				
				final Button btnQueryResult2  = (Button)findViewById(R.id.btn_bottom_queryresult);
				btnQueryResult2.setOnClickListener(mOnClickListener);
				btnQueryResult2.setEnabled(true); 
				
				final Button btnRegistTerm2   = (Button)findViewById(R.id.btn_bottom_registterm);
				btnRegistTerm2.setOnClickListener(mOnClickListener);
				btnRegistTerm2.setEnabled(true); 

				final Button btnMain2         = (Button)findViewById(R.id.btn_bottom_main);
				btnMain2.setOnClickListener(mOnClickListener);
				btnMain2.setEnabled(true);
				
				final Button btnExit2         = (Button)findViewById(R.id.btn_bottom_exit);
				btnExit2.setOnClickListener(mOnClickListener);
				btnExit2.setEnabled(true);	
				
				final Button btnRegistSale2   = (Button)findViewById(R.id.btn_registsale);
				btnRegistSale2.setOnClickListener(mOnClickListener);
				btnRegistSale2.setEnabled(true);
				
				final Button btnReadQR2   = (Button)findViewById(R.id.btn_read_qr);
				btnReadQR2.setOnClickListener(mOnClickListener);
				btnReadQR2.setEnabled(true);
				
				m_orders = new ArrayList<Order>();
				
				m_adapter = new OrderAdapter(getApplicationContext(), R.layout.bluetooth_list_item, m_orders);
				
				// With null data InitEnter only clears the new list, so it runs safely before the
				// grid below is filled in.
				InitEnter(null);
				
				mArrayEditText = new EditText[7][4];
				
				mArrayEditText[0][0] = (EditText)findViewById(R.id.edt1_1);
				mArrayEditText[0][1] = (EditText)findViewById(R.id.edt1_2);
				mArrayEditText[0][2] = (EditText)findViewById(R.id.edt1_3);
				mArrayEditText[0][3] = (EditText)findViewById(R.id.edt1_4);

				mArrayEditText[1][0] = (EditText)findViewById(R.id.edt2_1);
				mArrayEditText[1][1] = (EditText)findViewById(R.id.edt2_2);
				mArrayEditText[1][2] = (EditText)findViewById(R.id.edt2_3);
				mArrayEditText[1][3] = (EditText)findViewById(R.id.edt2_4);

				mArrayEditText[2][0] = (EditText)findViewById(R.id.edt3_1);
				mArrayEditText[2][1] = (EditText)findViewById(R.id.edt3_2);
				mArrayEditText[2][2] = (EditText)findViewById(R.id.edt3_3);
				mArrayEditText[2][3] = (EditText)findViewById(R.id.edt3_4);

				mArrayEditText[3][0] = (EditText)findViewById(R.id.edt4_1);
				mArrayEditText[3][1] = (EditText)findViewById(R.id.edt4_2);
				mArrayEditText[3][2] = (EditText)findViewById(R.id.edt4_3);
				mArrayEditText[3][3] = (EditText)findViewById(R.id.edt4_4);

				mArrayEditText[4][0] = (EditText)findViewById(R.id.edt5_1);
				mArrayEditText[4][1] = (EditText)findViewById(R.id.edt5_2);
				mArrayEditText[4][2] = (EditText)findViewById(R.id.edt5_3);
				mArrayEditText[4][3] = (EditText)findViewById(R.id.edt5_4);

				mArrayEditText[5][0] = (EditText)findViewById(R.id.edt6_1);
				mArrayEditText[5][1] = (EditText)findViewById(R.id.edt6_2);
				mArrayEditText[5][2] = (EditText)findViewById(R.id.edt6_3);
				mArrayEditText[5][3] = (EditText)findViewById(R.id.edt6_4);

				mArrayEditText[6][0] = (EditText)findViewById(R.id.edt7_1);
				mArrayEditText[6][1] = (EditText)findViewById(R.id.edt7_2);
				mArrayEditText[6][2] = (EditText)findViewById(R.id.edt7_3);
				mArrayEditText[6][3] = (EditText)findViewById(R.id.edt7_4);
				
				break;
				
			// Shows the query layout with both date buttons set to today, ready for
			// btn_qeuryresult.
			case R.id.btn_bottom_queryresult:
				if(Constant.szApprovalKey.equals(""))
				{
					return;
				}
				
				LayoutInflater myInflater1  = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout linearLayout1  = (LinearLayout)myInflater1.inflate(R.layout.activity_queryresult, null);
				setContentView(linearLayout1);
				
				final Button btnRegistSale1   = (Button)findViewById(R.id.btn_bottom_registsale);
				btnRegistSale1.setOnClickListener(mOnClickListener);
				btnRegistSale1.setEnabled(true);
				
				final Button btnRegistTerm1   = (Button)findViewById(R.id.btn_bottom_registterm);
				btnRegistTerm1.setOnClickListener(mOnClickListener);
				btnRegistTerm1.setEnabled(true); 

				final Button btnMain1         = (Button)findViewById(R.id.btn_bottom_main);
				btnMain1.setOnClickListener(mOnClickListener);
				btnMain1.setEnabled(true);
				
				final Button btnExit1         = (Button)findViewById(R.id.btn_bottom_exit);
				btnExit1.setOnClickListener(mOnClickListener);
				btnExit1.setEnabled(true);						

				final Button btnStartDate2  = (Button)findViewById(R.id.btn_StartDate);
				btnStartDate2.setOnClickListener(mOnClickListener);
				btnStartDate2.setEnabled(true);

				final Button btnEndDate2    = (Button)findViewById(R.id.btn_EndDate);
				btnEndDate2.setOnClickListener(mOnClickListener);
				btnEndDate2.setEnabled(true);

				final Button btnQueryResult12  = (Button)findViewById(R.id.btn_qeuryresult);
				btnQueryResult12.setOnClickListener(mOnClickListener);
				btnQueryResult12.setEnabled(true);	
				
				SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat ("yyyy-MM-dd");
				Date currentTime1 = new Date ();
				String szDate1 = mSimpleDateFormat1.format (currentTime1);

				btnStartDate2.setText(szDate1);
				btnEndDate2.setText(szDate1);
				break;

			// Shows the registration layout filled from preferences and resets iregistTermButton
			// to 0.
			case R.id.btn_bottom_registterm:
				
				LayoutInflater myInflater11  = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout linearLayout11  = (LinearLayout)myInflater11.inflate(R.layout.activity_registterm, null);
				setContentView(linearLayout11);

				final Button btnRegistSale111   = (Button)findViewById(R.id.btn_bottom_registsale);
				btnRegistSale111.setOnClickListener(mOnClickListener);
				btnRegistSale111.setEnabled(true);
				
				final Button btnQueryResult111  = (Button)findViewById(R.id.btn_bottom_queryresult);
				btnQueryResult111.setOnClickListener(mOnClickListener);
				btnQueryResult111.setEnabled(true); 
				
				final Button btnMain111         = (Button)findViewById(R.id.btn_bottom_main);
				btnMain111.setOnClickListener(mOnClickListener);
				btnMain111.setEnabled(true);
				
				final Button btnExit111         = (Button)findViewById(R.id.btn_bottom_exit);
				btnExit111.setOnClickListener(mOnClickListener);
				btnExit111.setEnabled(true);	
				
				final EditText edt_Tel1  = (EditText)findViewById(R.id.edt_Tel1);

				edt_Tel1.setText(settings.getString("TEL1", ""));
				
				final EditText edt_Tel2  = (EditText)findViewById(R.id.edt_Tel2);
				edt_Tel2.setText(settings.getString("TEL2", ""));

				final EditText edt_Tel3  = (EditText)findViewById(R.id.edt_Tel3);
				edt_Tel3.setText(settings.getString("TEL3", ""));
				
				final TextView tv_Keyman  = (TextView)findViewById(R.id.txt_Keyman);
				tv_Keyman.setText(settings.getString("KEYMAN", ""));
				
				final TextView tv_RsName  = (TextView)findViewById(R.id.txt_RSName);
				tv_RsName.setText(settings.getString("RSNAME", ""));
				
				final TextView tv_Address  = (TextView)findViewById(R.id.txt_Address);
				tv_Address.setText(settings.getString("ADDRESS", ""));
				
				final TextView tv_result  = (TextView)findViewById(R.id.txt_Result);
			
				final TextView edtSms  = (TextView)findViewById(R.id.edt_SMS);
				
				// A stored approval key shows the verified text, masks the SMS field and hides the
				// register button, so a registered phone cannot register again from here.
				if(!Constant.szApprovalKey.equals(""))
				{
					tv_result.setText("인증된 폰입니다.");
					edtSms.setText("**********");
				}
				
				if(Constant.szApprovalKey.equalsIgnoreCase(""))
				{
					final Button btnTermButton        = (Button)findViewById(R.id.btn_registterm);
					btnTermButton.setOnClickListener(mOnClickListener);
					btnTermButton.setBackgroundResource(R.drawable.registterm);
					btnTermButton.setEnabled(true);
				}
				else
				{
					final Button btnTermButton        = (Button)findViewById(R.id.btn_registterm);
					btnTermButton.setOnClickListener(mOnClickListener);
					btnTermButton.setBackgroundResource(R.drawable.registterm);
					btnTermButton.setEnabled(true);
					
					btnTermButton.setVisibility(View.INVISIBLE);
				}
				
				iregistTermButton = 0;
				break;

				// Asks for confirmation first. Only the positive button calls closeApp.
				case R.id.btn_bottom_exit:
					new AlertDialog.Builder(v.getContext())
					.setTitle("종료 확인")
					.setMessage("종료 하시겠습니까?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							closeApp();
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					})
					.create()
					.show();
					break;
			default:	
			}
		} 
	};

	/**
	 * Opens saleresult for the tapped sale result row. The value sent as PRODUCTNAME is the row's
	 * name field.
	 */
	private AdapterView.OnItemClickListener mItemClickListener     	= new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		{
			HashMap<String, String> map 	= mArrResult.get(position);       	
			
			if(map == null)
				return;
			
			String 	szSerialNo 	= map.get("name");
			String 	szResult 	= map.get("status");
			String 	szVolume 	= map.get("volume");
			
			Intent intent = new Intent(ActivityMain.this, saleresult.class);
			
			intent.putExtra("PRODUCTNAME", szSerialNo);
			intent.putExtra("STATUS", szResult);
			intent.putExtra("VOLUME", szVolume);
			
			startActivity(intent);
		}
	};	

	/**
	 * Check states of the four consent items. Approval needs items 0, 2 and 3; item 1 may stay
	 * unchecked.
	 */
	boolean person_ok1 = false;
	boolean person_ok2 = false;
	boolean person_ok3 = false;
	boolean person_ok4 = false;
	/**
	 * Shared by setDialog, setDialog_G3 and setDialog_message, so each call overwrites the
	 * previous dialog reference.
	 */
	Dialog dialog = null;
	String[] contents = {Person_String.title1, Person_String.title2, Person_String.title3, Person_String.title4};
	/**
	 * Check state of the single incentive agreement item.
	 */
	boolean G3_ok1 = false;
	Dialog G3_dialog = null;

	/**
	 * Acts only on RESULT_OK. The date cases need the query layout to be current, because they
	 * look up its date buttons.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK)
		{
			if(requestCode == 1)
			{
				String  szDate 	= data.getStringExtra("DATE"); 
				Button  btnDate = (Button)findViewById(R.id.btn_StartDate);
				btnDate.setText(szDate);
			}
			else if(requestCode == 2)
			{
				String  szDate 	= data.getStringExtra("DATE"); 
				Button  btnDate = (Button)findViewById(R.id.btn_EndDate);
				btnDate.setText(szDate);
			}
			else if(requestCode == CommonDefine.RESULTCODE_QRSCAN)
			{
				InitEnter(data);
			}
		}
	}

	/**
	 * Removing pending toast messages first means only the latest queued toast shows.
	 */
	private void showToastByOtherThread(final String msg, final int time) {
		mHandler.removeMessages(Constant.MSG_SHOW_TOAST);
		mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_SHOW_TOAST, time, 0, msg));
	}

	/**
	 * The agreement text is built from Constant's store, name, address and phone fields at the
	 * moment of the call. Approval with the item checked opens the consent dialog, unchecked
	 * reopens this dialog, and cancel asks Dialog_No_G3.
	 */
	public void setDialog_G3()
	{
		String[] contents_G3 = {
				"본인은 업소의 사업자 \n(또는 사업자로부터 운영권을 위임 받은 자)로서 \n가나다상사의 키맨 인센티브 프로그램에 \n대해 설명을 듣고 이해 했으며 \n참여에 동의합니다.\n" + 
						"업소명: "+ Constant.RSNAME +
						"\n신청인 : "+ Constant.BOSS_NAME +
						"\n주소 : " + Constant.ADDRESS+
						"\n핸드폰번호: "+Constant.PHONE +
						"\n▧ 작성자가 등기상 사업자가 아닐 경우 대표권 위임 확인서를 제출해 주셔야 합니다",
		};

		dialog = DialogTool.createMultiChoiceDialog(ActivityMain.this, 
				"인센티브 프로그램 참여 동의서",contents_G3, 
				"승인", "취소",
				new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(G3_ok1) {
							setDialog();
						}else {
							Toast.makeText(ActivityMain.this,"동의서 체크를 확인하여주세요." , Toast.LENGTH_LONG).show();
							G3_ok1 =false;
							setDialog_G3();
						}
					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Dialog_No_G3();
					}
				},
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						if(which == 0 && isChecked == true) {
							G3_ok1 = true;
						}
						if(which == 0 && isChecked == false) {
							G3_ok1 = false;
						}
					}
				},-1
		);
		dialog.show();
	}

	/**
	 * Four consent items from contents. Approving with items 0, 2 and 3 checked goes to
	 * Dialog_Yes. Otherwise all four flags are reset and the dialog reopens unchecked.
	 */
	public void setDialog()
	{
			dialog = DialogTool.createMultiChoiceDialog(ActivityMain.this, 
				"개인정보 처리에 관한 동의서",contents, 
				"승인", "취소",
				new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(person_ok1==true&&person_ok3==true&&person_ok4==true){
								Dialog_Yes();
							}
							else{
								Toast.makeText(ActivityMain.this,"동의서 체크를 확인하여주세요." , Toast.LENGTH_LONG).show();
								person_ok1 =false;
								person_ok2 =false;
								person_ok3 =false;
								person_ok4 =false;
								setDialog();
							}
						}
				},
				new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Dialog_No();
						}
				},
				new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							// Checking an item also opens its detail text through
							// setDialog_message. Unchecking only clears the flag.
							if(which == 0 && isChecked == true) {
								setDialog_message(which);
								person_ok1 =true;
							}else if(which == 0 && isChecked == false) {
								person_ok1 =false;
							}
							if(which == 1 && isChecked == true) {
								setDialog_message(which);
								person_ok2 =true;
							} else if(which == 1 && isChecked == false) {
								person_ok2 =false;
							}
							if(which == 2 && isChecked == true) {
								setDialog_message(which);
								person_ok3 =true;
							}else if(which == 2 && isChecked == false) {
								person_ok3 =false;
							}
							if(which == 3 && isChecked == true) {
								setDialog_message(which);
								person_ok4 =true;
							}else if(which == 3 && isChecked == false) {
								person_ok4 =false;
							}
						}
		},-1
	);
	dialog.show();
	}
	/**
	 * Maps an item index 0 to 3 to its title and content pair. Any other index shows a dialog with
	 * empty title and content.
	 */
	public void setDialog_message(int which){
		String title =""; 
		String content ="";
		switch(which) {
		case 0 : 
			title = Person_String.title1;
			content = Person_String.content1;
			break;
		case 1:
			title = Person_String.title2;
			content = Person_String.content2;
			break;
		case 2:
			title = Person_String.title3;
			content = Person_String.content3;
			break;
		case 3:
			title = Person_String.title4;
			content = Person_String.content4;
			break;	
		default:
			break;
		}			
		dialog = DialogTool.createMessageDialog(ActivityMain.this, 
				title,content , 
				"확인",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}},-1);
		dialog.show();
	}
	/**
	 * Reads the phone fields, so it expects the registration layout to be current. Confirming
	 * stores Person_Info "Y", sends the consent request, waits for that thread, then starts
	 * IF_DK_205 with the phone and its three parts.
	 */
	private void Dialog_Yes()
	{
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(ActivityMain.this);
		alt_bld.setMessage("개인정보 처리에 동의하시겠습니까?").setCancelable(false)
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				HashMap<String, String> 	parameter	= new HashMap<String, String>();
				final EditText edt_Tel1  	= (EditText)findViewById(R.id.edt_Tel1);
				final EditText edt_Tel2  	= (EditText)findViewById(R.id.edt_Tel2);
				final EditText edt_Tel3  	= (EditText)findViewById(R.id.edt_Tel3);
				String szPhoneNumber     	= edt_Tel1.getText().toString() + edt_Tel2.getText().toString() + edt_Tel3.getText().toString();
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("Person_Info", "Y");
				editor.commit();
				parameter.put("PHONENUMBER",  szPhoneNumber);
				Thread	threadChar = null;
				threadChar = new IF_DK_209(mHandler, parameter);
				threadChar.setDaemon(true);
				threadChar.start();
				// The consent reply comes as 101 too: let it arrive before the registration's own
				while(threadChar.isAlive() == true);
				
				// A fresh map, so the registration request carries TEL1 to TEL3 besides the phone
				// number.
				parameter	= new HashMap<String, String>();
				parameter.put("PHONENUMBER",  szPhoneNumber);
				parameter.put("TEL1",  		  edt_Tel1.getText().toString());
				parameter.put("TEL2",  		  edt_Tel2.getText().toString());
				parameter.put("TEL3",  		  edt_Tel3.getText().toString());
				dialogSpinner.setMessage("사용 등록을 하고 있습니다...");
				dialogSpinner.setIndeterminate(true);
				dialogSpinner.setCancelable(false);
				dialogSpinner.show();
				Constant.szPerson_Phone= szPhoneNumber;
				
				threadChar = new IF_DK_205(mHandler, parameter);			
				threadChar.setDaemon(true);
				threadChar.start();									
			}
		}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				person_ok1 = false;
				person_ok2 = false;
				person_ok3 = false;
				person_ok4 = false;
				setDialog();
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle("개인정보처리 동의");
		alert.show();
	}
	/**
	 * The positive button reopens the agreement and the negative one closes the app.
	 */
	private void Dialog_No_G3()
	{
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(ActivityMain.this);
		alt_bld.setMessage("인센티브 프로그램 참여동의서를 취소하시겠습니까?\n (취소버튼을 누르시면 어플이 종료됩니다)").setCancelable(false)
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				setDialog_G3();
			}
		}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				closeApp();
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle("인센티브 프로그램 참여동의서");
		alert.show();
	}
	
	/**
	 * The positive button resets every consent flag and reopens the consent dialog. The negative
	 * one closes the app.
	 */
	private void Dialog_No()
	{
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(ActivityMain.this);
		alt_bld.setMessage("개인정보 처리를 취소하시겠습니까?\n (취소버튼을 누르시면 어플이 종료됩니다)").setCancelable(false)
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				person_ok1 = false;
				person_ok2 = false;
				person_ok3 = false;
				person_ok4 = false;
				setDialog();
		
			}
		}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				closeApp();
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle("개인정보처리 동의");
		alert.show();
	}

	/**
	 * Always clears the order list. Only scan data with EXECUTE_KIND "REG" refills it, splitting
	 * each serial into four parts shown in that serial's grid row.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("WrongConstant")
	private void InitEnter(Intent data)
	{
		if (m_orders != null)
		{
			m_orders.clear();
			if (data != null) {
				String strExcuteKind;
				Bundle b = data.getExtras();
				strExcuteKind = b.getString("EXECUTE_KIND");
				
				// The serial array is stored under a key read from string resources, so the
				// scanning side must use the same resource key.
				if (strExcuteKind != null && strExcuteKind.compareToIgnoreCase("REG") == 0) {

					Order o1 = null;
					String[] arraySerialList = b
							.getStringArray(CommonData
									.GetStrRes(R.string.str_trans_listserial));
					
					for (int i = 0; i < arraySerialList.length; i++) 
					{
						o1 = new Order();
						o1.setOrderName("");
						o1.setOrderStatus("");
						o1.setdi(arraySerialList[i]);
						m_orders.add(o1);
						boxcount = arraySerialList.length;
						
						Log.d("태그리스트",	String.format(m_orders.get(i).getdi()));
						
						String strSerial  	= m_orders.get(i).getdi();
						int	   nCutSize	  	= 0;
						
						// A 12-character serial is cut in threes and a 16-character one in fours.
						// For example, "ABCDEFGHIJKL" gives ABC, DEF, GHI and JKL. Other lengths
						// leave the cut size at 0, so all four parts become empty strings.
						if(strSerial.length() == 12)
						{
							nCutSize = 3;
						}
						else if(strSerial.length() == 16)
						{
							nCutSize = 4;
						}
						
						int 	nCurrentPos = 0;
						String[] arraySerial = new String[4];
						
						arraySerial[0] = strSerial.substring(nCurrentPos, nCutSize);
						nCurrentPos   += nCutSize;
						arraySerial[1] = strSerial.substring(nCurrentPos, nCurrentPos + nCutSize);
						nCurrentPos   += nCutSize;
						arraySerial[2] = strSerial.substring(nCurrentPos, nCurrentPos + nCutSize);
						nCurrentPos   += nCutSize;
						arraySerial[3] = strSerial.substring(nCurrentPos, nCurrentPos + nCutSize);
						nCurrentPos   += nCutSize;
						
						// Row i of the grid holds serial i, which limits a scan to seven serials.
						mArrayEditText[i][0].setText(arraySerial[0]);
						mArrayEditText[i][1].setText(arraySerial[1]);
						mArrayEditText[i][2].setText(arraySerial[2]);
						mArrayEditText[i][3].setText(arraySerial[3]);
					}
					m_adapter.notifyDataSetChanged();
				}
			}
		}
		m_adapter.notifyDataSetChanged();
	}

	
	/**
	 * Builds a row of bizinfo_save_item for each BizInfoVo, reusing the recycled view when one is
	 * given. With tag_gbn fixed at 1, the count shows GetSumBonCount with a bottle unit and the
	 * bon view is hidden.
	 */
	private class BizAdapter extends ArrayAdapter<BizInfoVo> 
	{
		private ArrayList<BizInfoVo> items;
		
		public BizAdapter(Context context, int textViewResourceId,ArrayList<BizInfoVo> items) 
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			if (v == null)
			{
				
				LayoutInflater vi = (LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.bizinfo_save_item, null);
			}
			BizInfoVo o = items.get(position);
			if (o != null) 
			{
				
				TextView   txt_prdname = (TextView)v.findViewById(R.id.txt_prdname );
				TextView   txt_bizname = (TextView)v.findViewById(R.id.txt_bizname );
				TextView   txt_date    = (TextView)v.findViewById(R.id.txt_date    );
				TextView   txt_count   = (TextView)v.findViewById(R.id.txt_count   );
				TextView   txt_bon     = (TextView)v.findViewById(R.id.txt_bon     );
				TextView   txt_vol     = (TextView)v.findViewById(R.id.txt_vol     );
				TextView   txt_typ     = (TextView)v.findViewById(R.id.txt_typ     );
				TextView   txt_res     = (TextView)v.findViewById(R.id.txt_res     );
				
				int tag_gbn=1;
				if(txt_prdname != null) txt_prdname.setText(o.getPRODUCT_NAME());
				if(txt_bizname != null) txt_bizname.setText(o.getWHSA_NM());
				if(txt_date    != null) txt_date.setText(o.getSTKO_DATE());
				if(txt_bon     != null) txt_bon.setText(o.getBON_QTY()+"본");
				
				if(txt_count != null) 
				{
					if(tag_gbn == 1)
					{
						txt_bon.setVisibility(View.GONE);
						txt_count.setText(o.GetSumBonCount() + " 병");
					}
					if(tag_gbn == 2)
					{
						txt_bon.setVisibility(View.VISIBLE);
						txt_count.setText(o.GetSumBoxCount() + " 박스");
					}
				}

				if(txt_vol     != null) txt_vol.setText(o.getVOL());
				if(o.getSL_INQ_RSL().equals("생산출고 이력 없음"))
					txt_bizname.setText(o.getSL_INQ_RSL());

				if(txt_typ     != null) txt_typ.setText(o.getPURPOS_TYP_NM());
				// A purpose type that is the literal text "null" is shown as blank.
				if(o.getPURPOS_TYP_NM().equals("null"))
					txt_typ.setText("");
				if(txt_res     != null) txt_res.setText(o.getSL_INQ_RSL_YN());
				// An "OK" result is drawn in blue and anything else in red.
				if(o.getSL_INQ_RSL_YN().equals("OK"))
				{
					if(txt_res != null) txt_res.setTextColor(Color.BLUE);
				}
				else
				{
					if(txt_res != null) txt_res.setTextColor(Color.RED);
				}
			}
			return v;
		}
	}
	
	/**
	 * Row view for each Order in bluetooth_list_item. The name view shows getdi and the count view
	 * shows the order status.
	 */
	private class OrderAdapter extends ArrayAdapter<Order> {

		private ArrayList<Order> items;

		public OrderAdapter(Context context, int textViewResourceId,
				ArrayList<Order> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.bluetooth_list_item, null);
			}
			Order o = items.get(position);
			if (o != null) {
				Log.d("inflate", "----------------생성");
				TextView tt = (TextView) v.findViewById(R.id.txt_name);
				TextView bt = (TextView) v.findViewById(R.id.txt_count);
				if (tt != null) {
					tt.setText(o.getdi());
				}
				if (bt != null) {
					bt.setText(o.getOrderStatus());
				}
			}
			return v;
		}
	}
	
	/**
	 * Moves focus onward once a field reaches a set length. With iLength 4, typing the fourth
	 * character focuses the view named by nextFocusDown.
	 */
	public class myTextWatcher implements TextWatcher
	{
		private EditText editText;
		private int iLength = 0;
		public myTextWatcher(EditText editText, int iLength)
		{
			this.editText 	= editText;
			this.iLength 	= iLength;
		}
		
		@Override
		public void afterTextChanged(Editable s) 
		{
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			if(s.length() == iLength)
			{
				// The field must have a nextFocusDown id set, since findViewById with no id set
				// returns null and requestFocus would then throw.
				final EditText nextEditText = (EditText)findViewById(editText.getNextFocusDownId());
				
				nextEditText.requestFocus();
			}
		} 
	}	
}
