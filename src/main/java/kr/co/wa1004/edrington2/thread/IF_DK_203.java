/*
 * Sends one "203" request on a background thread. It stamps terminal fields into the caller's map,
 * encodes it with MakeTLV, POSTs it, parses the EUC-KR reply with AnalyzeData and hands the parsed
 * map to the Handler. Unlike IF_DK_202, it builds no timestamp seed key. The Handler gets
 * MSG_QUERYRESULT_SUCCESS only when TC equals "000", ignoring case; a different code, a missing TC
 * or any exception yields MSG_QUERYRESULT_FAIL.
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

public class IF_DK_203 extends Thread{

	Handler mHandler;
	HashMap<String, String> parameter;
	/**
	 * Starts empty, then holds the encoded request and finally the parsed reply; it is the map
	 * attached to every posted message.
	 */
	HashMap<String, String> returnMap = new HashMap<String, String>();
	
	Logger log =  Logger.getLogger(IF_DK_203.class);
	
	public IF_DK_203(Handler _handler, HashMap<String, String> data){
		mHandler = _handler;
		parameter = data ;
	}
	
	@Override
	public void run(){
		
		String sUrl = Constant.strUrl+"IF_DK_207.jsp";
		
		HashMap<String, String> param = new HashMap<String, String>();
		String szSeedKey = "";
		try{
			/* 전문 데이터 생성 시작 */
			param = parameter ;
			// Because param is the same object as parameter, these puts also change the caller's
			// map.
			param.put("TI", Constant.szAndroid_ID);
			param.put("TA", Constant.szApprovalKey);
			param.put("PK", "");
			
			returnMap = MakeTLV.makeRequestData(param, "203");
			/* 전문 데이터 생성 끝 */
			
			String szRequestText = "reqComm="+returnMap.get("ReqComm")+"&reqSecu="+returnMap.get("ReqSecu")+"&reqBody="+returnMap.get("ReqBody");
			// Request text has three form fields, reqComm, reqSecu and reqBody, taken from the
			// MakeTLV result.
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

			// Reply bytes are decoded as EUC-KR, and the lines are joined with no separator
			// between them.
			InputStreamReader isr = new InputStreamReader(urlConn.getInputStream(), "EUC-KR");
			BufferedReader br = new BufferedReader(isr);
			String szResponse = "";
			String sTemp = null;
			while ((sTemp = br.readLine()) != null) {
				szResponse += sTemp;
			}
			
			
			/* 송신 데이터 분석 시작 */
			AnalyzeData analyzeData = new AnalyzeData();
			returnMap = analyzeData.arrangeResData(szResponse);
			// The reply map gets RD from the local szSeedKey, which nothing in this method assigns
			// after its declaration.
			returnMap.put("RD", szSeedKey);//SeedKey 저장
			
			/* 송신 데이터 분석 끝 */
			if(returnMap.get("TC").equalsIgnoreCase("000")){
				
				mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_QUERYRESULT_SUCCESS,0, 0, returnMap));
				
			} else{
				mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_QUERYRESULT_FAIL,0, 0, returnMap));
			}
			
		}catch(Exception e){
			e.printStackTrace();
			log.error(e.getMessage());
			
			// TC "ERR" and the message text are added to whatever map returnMap holds when the
			// exception is thrown, then posted as a failure.
			returnMap.put("TC", "ERR");
			returnMap.put("TM", "전송오류[203]");
			
			mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_QUERYRESULT_FAIL,0, 0, returnMap));
		}
		
	}

}
