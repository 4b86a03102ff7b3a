/*
 * Sends one "205" request built from a single field, the caller's PHONENUMBER sent as TI, and
 * reports the server's answer through a Handler. run() encodes the request with MakeTLV and POSTs
 * it without a reqSecu part. It then parses the EUC-KR reply with AnalyzeData. The Handler gets
 * MSG_REGISTTERM_SUCCESS when TC is "000", and MSG_REGISTTERM_FAIL otherwise or after any
 * exception.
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

public class IF_DK_205 extends Thread{

	Handler mHandler;
	HashMap<String, String> parameter;
	/**
	 * The map sent to the Handler: the parsed reply on a normal run, or the request map plus TC
	 * and TM if the exception comes before parsing.
	 */
	HashMap<String, String> returnMap = new HashMap<String, String>();
	
	Logger log =  Logger.getLogger(IF_DK_205.class);
	
	public IF_DK_205(Handler _handler, HashMap<String, String> data){
		mHandler = _handler;
		parameter = data ;
	}
	
	@Override
	public void run(){
		
		String sUrl = Constant.strUrl+"IF_DK_205.jsp";
		
		HashMap<String, String> param = new HashMap<String, String>();
		try{
			/* 전문 데이터 생성 시작 */
			param.put("TI", parameter.get("PHONENUMBER"));
			
			// The request map is freshly built here, so the caller's map is only read; if
			// PHONENUMBER is missing, TI is put as null.
			returnMap = MakeTLV.makeRequestData(param, "205");
			/* 전문 데이터 생성 끝 */
			
			String szRequestText = "reqComm="+returnMap.get("ReqComm")+"&reqBody="+returnMap.get("ReqBody");
			// Only reqComm and reqBody are sent; this request has no reqSecu field.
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

			// Lines of the EUC-KR reply are concatenated without line breaks before being parsed.
			InputStreamReader isr = new InputStreamReader(urlConn.getInputStream(), "EUC-KR");
			BufferedReader br = new BufferedReader(isr);
			String szResponse = "";
			String sTemp = null;
			while ((sTemp = br.readLine()) != null) {
				szResponse += sTemp;
			}
			
			
			/* 송신 데이터 분석 시작 */
			AnalyzeData analyzeData = new AnalyzeData();
			// No RD is added here, unlike IF_DK_202; a reply without TC makes the check below
			// throw, which leads to the failure message.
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
			
			// The failure message carries the request code in brackets, so the handler's text
			// shows which request failed.
			returnMap.put("TC", "ERR");
			returnMap.put("TM", "전송오류[205]");
			
			mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_REGISTTERM_FAIL,0, 0, returnMap));
		}
		
	}

}
