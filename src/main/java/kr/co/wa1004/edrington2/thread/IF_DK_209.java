/*
 * Sends one "209" request with the caller's PHONENUMBER as TI and passes the server's parsed
 * answer to a Handler. The flow is: a MakeTLV encoding, a form POST with reqComm and reqBody, an
 * EUC-KR read and AnalyzeData parsing. The Handler receives the same MSG_REGISTTERM_SUCCESS and
 * MSG_REGISTTERM_FAIL codes that IF_DK_205 uses. Success requires TC equal to "000", ignoring
 * case.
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

public class IF_DK_209 extends Thread{

	Handler mHandler;
	HashMap<String, String> parameter;
	/**
	 * Ends up holding the parsed reply, or the partly built map plus TC and TM after an exception;
	 * this map is the message object.
	 */
	HashMap<String, String> returnMap = new HashMap<String, String>();
	
	Logger log =  Logger.getLogger(IF_DK_209.class);
	
	public IF_DK_209(Handler _handler, HashMap<String, String> data){
		mHandler = _handler;
		parameter = data ;
	}
	
	@Override
	public void run(){
		
		String sUrl = Constant.strUrl+"IF_DK_209.jsp";
		
		HashMap<String, String> param = new HashMap<String, String>();
		try{
			/* 전문 데이터 생성 시작 */
			param.put("TI", parameter.get("PHONENUMBER"));
			
			// The request holds only TI; the caller's map is left unchanged, and a missing
			// PHONENUMBER becomes a null TI.
			returnMap = MakeTLV.makeRequestData(param, "209");
			/* 전문 데이터 생성 끝 */
			
			String szRequestText = "reqComm="+returnMap.get("ReqComm")+"&reqBody="+returnMap.get("ReqBody");
			// No reqSecu part is sent for this request.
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

			// Reply lines are read as EUC-KR and appended with no separator.
			InputStreamReader isr = new InputStreamReader(urlConn.getInputStream(), "EUC-KR");
			BufferedReader br = new BufferedReader(isr);
			String szResponse = "";
			String sTemp = null;
			while ((sTemp = br.readLine()) != null) {
				szResponse += sTemp;
			}
			
			
			/* 송신 데이터 분석 시작 */
			AnalyzeData analyzeData = new AnalyzeData();
			// A missing TC in the parsed reply causes a NullPointerException in the check below,
			// which is reported as a failure through the catch block.
			returnMap = analyzeData.arrangeResData(szResponse);
							
			/* 송신 데이터 분석 끝 */
					
			if(returnMap.get("TC").equalsIgnoreCase("000")){
				mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_REGISTTERM_SUCCESS,0, 0, returnMap));
				
			} else{
				mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_REGISTTERM_FAIL,0, 0, returnMap));
			}

			
		}catch(Exception e){
			e.printStackTrace();
			log.error(e.getMessage());
			
			returnMap.put("TC", "ERR");
			// This catch block posts a fixed Korean error text rather than a bracketed request
			// code.
			returnMap.put("TM", "개인정보동의 처리오류");
			
			mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_REGISTTERM_FAIL,0, 0, returnMap));
		}
		
	}

}
