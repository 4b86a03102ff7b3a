/*
 * Runs one "202" request on its own thread once start() is called; the constructor only stores the
 * Handler and the caller's map. run() adds terminal fields and a timestamp seed key to that map,
 * has MakeTLV encode it, and POSTs the encoded parts as a form body. It then parses the EUC-KR
 * reply with AnalyzeData and posts the resulting map to the Handler. The message is
 * MSG_REGISTSALE_SUCCESS when the reply's TC is "000", and MSG_REGISTSALE_FAIL otherwise or when
 * any exception is thrown.
 */
package kr.co.wa1004.edrington2.thread;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import kr.co.wa1004.edrington2.Constant;
import kr.co.wa1004.edrington2.util.tlv.AnalyzeData;
import kr.co.wa1004.edrington2.util.tlv.MakeTLV;

import org.apache.log4j.Logger;

public class IF_DK_202 extends Thread{

	Handler mHandler;
	HashMap<String, String> parameter;
	/**
	 * Holds the MakeTLV output until the reply is parsed and the parsed reply after that, so the
	 * catch block writes TC and TM into whichever map it holds at that moment.
	 */
	HashMap<String, String> returnMap = new HashMap<String, String>();
	
	Logger log =  Logger.getLogger(IF_DK_202.class);
	
	public IF_DK_202(Handler _handler, HashMap<String, String> data){
		mHandler = _handler;
		parameter = data ;
	}
	
	@Override
	public void run(){
		
		String sUrl = Constant.strUrl+"IF_DK_206.jsp";
		
		HashMap<String, String> param = new HashMap<String, String>();
		try{
			/* 전문 데이터 생성 시작 */
			param = parameter ;
			// param is the caller's own map, so TI, TA, PK and RD end up in the map the caller
			// passed in.
			param.put("TI", Constant.szAndroid_ID);
			param.put("TA", Constant.szApprovalKey);
			param.put("PK", "");
			Calendar cal = Calendar.getInstance() ;
			Date d = cal.getTime() ;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// The pattern gives 14 digits, from year down to second; the same string is sent as RD
			// and copied into the reply map below.
			String szSeedKey = sdf.format(d);//seedkey 생성
			param.put("RD", szSeedKey);
			
			returnMap = MakeTLV.makeRequestData(param, "202");
			/* 전문 데이터 생성 끝 */
			
			String szRequestText = "reqComm="+returnMap.get("ReqComm")+"&reqSecu="+returnMap.get("ReqSecu")+"&reqBody="+returnMap.get("ReqBody");
			// Logs the whole request text, including the reqSecu part.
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

			// readLine strips line breaks, so reply lines "AB" and "CD" are joined as "ABCD"
			// before parsing.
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
			// If the parsed map has no TC, the comparison below throws a NullPointerException, and
			// the catch block posts it as a failure.
			returnMap.put("RD", szSeedKey);//SeedKey 저장
			
			/* 송신 데이터 분석 끝 */
			if(returnMap.get("TC").equalsIgnoreCase("000")){

				mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_REGISTSALE_SUCCESS,0, 0, returnMap));
				
			} else{
				mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_REGISTSALE_FAIL,0, 0, returnMap));
			}
			
		}catch(Exception e){
			e.printStackTrace();
			log.error(e.getMessage());
			
			// When the exception comes before the reply is parsed, these keys are added to the
			// MakeTLV request map, so the handler receives them next to ReqComm, ReqSecu and
			// ReqBody.
			returnMap.put("TC", "ERR");
			returnMap.put("TM", "전송오류[202]");
			
			mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_REGISTSALE_FAIL,0, 0, returnMap));
		}
		
	}

}
