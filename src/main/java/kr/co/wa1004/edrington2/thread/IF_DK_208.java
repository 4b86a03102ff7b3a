/*
 * Sends one "208" request carrying the caller's PHONENUMBER as TI and the caller's TA, then
 * reports the result through a Handler. The request is encoded by MakeTLV and POSTed as reqComm
 * and reqBody form fields. The EUC-KR reply is parsed by AnalyzeData, and the parsed map is posted
 * to the Handler. The message is MSG_NOTICE_SUCCESS when TC is "000", and MSG_NOTICE_FAIL for any
 * other code or any exception.
 */
package kr.co.wa1004.edrington2.thread;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import kr.co.wa1004.edrington2.Constant;
import kr.co.wa1004.edrington2.util.tlv.AnalyzeData;
import kr.co.wa1004.edrington2.util.tlv.MakeTLV;

import org.apache.log4j.Logger;

public class IF_DK_208 extends Thread{

	Handler mHandler;
	HashMap<String, String> parameter;
	/**
	 * The object attached to each posted message; which map it is depends on how far run() got
	 * before a failure.
	 */
	HashMap<String, String> returnMap = new HashMap<String, String>();
	
	Logger log =  Logger.getLogger(IF_DK_208.class);
	
	public IF_DK_208(Handler _handler, HashMap<String, String> data){
		mHandler = _handler;
		parameter = data ;
	}
	
	@Override
	public void run(){
		
		String sUrl = Constant.strUrl+"IF_DK_208.jsp";
		
		HashMap<String, String> param = new HashMap<String, String>();
		try{
			/* 전문 데이터 생성 시작 */
			param.put("TI", parameter.get("PHONENUMBER"));
			// TA comes from the caller's map here, not from Constant as in IF_DK_202 and
			// IF_DK_203; a missing key is put as null.
			param.put("TA", parameter.get("TA"));

			returnMap = MakeTLV.makeRequestData(param, "208");
			/* 전문 데이터 생성 끝 */
			
			String szRequestText = "reqComm="+returnMap.get("ReqComm")+"&reqBody="+returnMap.get("ReqBody");
			// Logs the reqComm/reqBody request exactly as it will be written to the connection.
			Log.d("RequestText", ""+szRequestText);
			
			// 서버접속
			URL url = new URL(sUrl);
			
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConn.setRequestProperty("User-Agent", "OIS/1.0");
			urlConn.setDoOutput(true);

			OutputStreamWriter wr = new OutputStreamWriter(urlConn.getOutputStream());
			wr.write(szRequestText);
			wr.flush();

			// The reply is decoded as EUC-KR, and readLine drops the line terminators, so
			// multi-line replies are joined end to end.
			InputStreamReader isr = new InputStreamReader(urlConn.getInputStream(), "EUC-KR");
			BufferedReader br = new BufferedReader(isr);
			String szResponse = "";
			String sTemp = null;
			while ((sTemp = br.readLine()) != null) {
				szResponse += sTemp;
			}
			
			
			/* 송신 데이터 분석 시작 */
			AnalyzeData analyzeData = new AnalyzeData();
			// The parsed map replaces the request map; if it has no TC, the check below throws and
			// the catch block posts MSG_NOTICE_FAIL.
			returnMap = analyzeData.arrangeResData(szResponse);
			
			/* 송신 데이터 분석 끝 */
			
			if(returnMap.get("TC").equalsIgnoreCase("000")){
				mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_NOTICE_SUCCESS,0, 0, returnMap));
			} else{
				mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_NOTICE_FAIL,0, 0, returnMap));
			}
			
		}catch(Exception e){
			e.printStackTrace();
			log.error(e.getMessage());
			
			returnMap.put("TC", "ERR");
			// Adds TC "ERR" and the request code to the current map so the handler can show the
			// same kind of text as on a server failure.
			returnMap.put("TM", "전송오류[208]");
			
			mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_NOTICE_FAIL,0, 0, returnMap));
		}
		
	}

}
