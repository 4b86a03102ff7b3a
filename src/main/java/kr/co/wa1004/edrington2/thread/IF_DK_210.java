/*
 * Sends one "210" request with the caller's PHONENUMBER as TI and, on success, also copies store
 * details from the reply into static fields of Constant. The request is encoded with MakeTLV,
 * POSTed as reqComm and reqBody, and the EUC-KR reply is parsed by AnalyzeData. The Handler
 * receives MSG_REGISTTERM_SUCCESS when TC is "000", and MSG_REGISTTERM_FAIL for any other code or
 * any exception. These are the same codes that IF_DK_205 and IF_DK_209 post.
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

public class IF_DK_210 extends Thread{

	Handler mHandler;
	HashMap<String, String> parameter;
	/**
	 * The map posted to the Handler; after a successful parse it is also the source for the
	 * Constant fields set below.
	 */
	HashMap<String, String> returnMap = new HashMap<String, String>();
	
	Logger log =  Logger.getLogger(IF_DK_210.class);
	
	public IF_DK_210(Handler _handler, HashMap<String, String> data){
		mHandler = _handler;
		parameter = data ;
	}
	
	@Override
	public void run(){
		
		String sUrl = Constant.strUrl+"IF_DK_210.jsp";
		
		HashMap<String, String> param = new HashMap<String, String>();
		try{
			/* 전문 데이터 생성 시작 */
			param.put("TI", parameter.get("PHONENUMBER"));
			
			// Only TI is encoded; the caller's map is read and never written.
			returnMap = MakeTLV.makeRequestData(param, "210");
			/* 전문 데이터 생성 끝 */
			
			String szRequestText = "reqComm="+returnMap.get("ReqComm")+"&reqBody="+returnMap.get("ReqBody");
			// The request text has no reqSecu part.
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

			// The EUC-KR reply is joined line by line without separators, then parsed.
			InputStreamReader isr = new InputStreamReader(urlConn.getInputStream(), "EUC-KR");
			BufferedReader br = new BufferedReader(isr);
			String szResponse = "";
			String sTemp = null;
			while ((sTemp = br.readLine()) != null) {
				szResponse += sTemp;
			}
			
			
			/* 송신 데이터 분석 시작 */
			AnalyzeData analyzeData = new AnalyzeData();
			// If TC is absent, the check below throws before any Constant field is touched, and
			// the catch block posts a failure.
			returnMap = analyzeData.arrangeResData(szResponse);
							
			/* 송신 데이터 분석 끝 */
					
			if(returnMap.get("TC").equalsIgnoreCase("000")){
				mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_REGISTTERM_SUCCESS,0, 0, returnMap));
				
				// The PI, NM, AD, PH and BS values are copied only on success, and only after the
				// message is posted; on failure, the static fields keep their previous values. A
				// reply missing one of these keys stores null.
				Constant.szPerson_Info = returnMap.get("PI");//개인정보동의여부
				Constant.RSNAME = returnMap.get("NM");
				Constant.ADDRESS = returnMap.get("AD");//주소
				Constant.PHONE = returnMap.get("PH");//대표연락처
				Constant.BOSS_NAME = returnMap.get("BS");//대표자
				
				
			} else{
				mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_REGISTTERM_FAIL,0, 0, returnMap));
			}

			
		}catch(Exception e){
			e.printStackTrace();
			log.error(e.getMessage());
			
			returnMap.put("TC", "ERR");
			// The fixed Korean error text is attached under TM together with TC "ERR", and the map
			// is sent with the failure code.
			returnMap.put("TM", "개인정보동의 확인오류");
			
			mHandler.sendMessage(mHandler.obtainMessage(Constant.MSG_REGISTTERM_FAIL,0, 0, returnMap));
		}
		
	}

}
