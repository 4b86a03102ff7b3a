/*
 * Builds request messages as tag-length-value strings, where each field is a two-letter tag, a
 * three-digit byte length and the value, appended in order to one of three buffers. The public
 * makeRequestData overloads hand off to a private setTLV, which fills a common part (terminal id,
 * then body length), a security part (the session key) and a body chosen by the business code. It
 * returns these under the keys ReqComm, ReqSecu and ReqBody. With a public key, the security part
 * is RSA-encrypted and the body is SEED-encrypted with the session key; without one, both are sent
 * as plain TLV text.
 */
package kr.co.wa1004.edrington2.util.tlv;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kr.co.wa1004.edrington2.exception.CustomException;
import kr.co.wa1004.edrington2.util.Convert;
import kr.co.wa1004.edrington2.util.crypto.SEED;

public class MakeTLV {

	/**
	 * Passing a key selects the encrypting path, and the PK entry is removed from the caller's own
	 * map, because setTLV works on the same map object.
	 */
	static public HashMap<String, String> makeRequestData (HashMap<String, String> reqData, String business, PublicKey publicKey) throws CustomException {
		return setTLV( reqData, business, publicKey );
	}

	/**
	 * This keyless path builds bodies for business codes 201, 202, 203 and 208, while the keyed
	 * path builds a body only for 201.
	 */
	static public HashMap<String, String> makeRequestData (HashMap<String, String> reqData, String business) throws CustomException {
		return setTLV( reqData, business );
	}

	
	/**
	 * TLV 문자열 생성
	 */
	static private HashMap<String, String> setTLV(HashMap<String, String> reqData, String business, PublicKey publicKey) throws CustomException {
		
		HashMap<String, String> tempData = reqData;
		
		HashMap<String, String> sendMap = new HashMap<String, String>();
		
		String termID	 = tempData.get("TI");	// 단말아이디
		String secuKey = "";				// 암호화 대칭키
		String strCipher = "";			// 암호화된 대칭키
				
		// The session key is taken out of the map before the body is built; if PK is absent,
		// secuKey stays empty and the security part is still encrypted, as the text PK000.
		if ( tempData.get("PK") != null ) {
			secuKey = tempData.get("PK");
			tempData.remove("PK");
		}

		// 전문 메세지를 구성한다. 
		StringBuffer commTLV = new StringBuffer();
		StringBuffer middTLV = new StringBuffer();
		StringBuffer bodyTLV = new StringBuffer();
		
		int inDataLen = commTLV.length();
		if(inDataLen > 0){
			commTLV = commTLV.delete(0, inDataLen);
		}				
		
		inDataLen = middTLV.length();
		if(inDataLen > 0){
			middTLV = middTLV.delete(0, inDataLen);
		}	
		
		inDataLen = bodyTLV.length();
		if(inDataLen > 0){
			bodyTLV = bodyTLV.delete(0, inDataLen);
		}		
		
		commTLV = commTLV( "TI", termID, commTLV );		// 공통 TLV 설정 - 단말번호
		
		middTLV = middTLV( "PK", secuKey, middTLV );	// 암호화 전문 만듦 - 암호화 대상
		
		try {
			
			// The RSA input is the whole security TLV, so a 16-byte key gives 21 characters: PK016
			// followed by the key. Any crypto failure is only printed, which leaves ReqSecu empty.
			Cipher clsCipher = Cipher.getInstance("RSA/ECB/NoPadding");
			clsCipher.init(Cipher.ENCRYPT_MODE, publicKey);

			byte[] 	arrCipherData = clsCipher.doFinal(middTLV.toString().getBytes());
			strCipher = Convert.byte2hex(arrCipherData);	// 암호화된 대칭키
		
		} catch (NoSuchAlgorithmException nae) {
			nae.printStackTrace();
		} catch (NoSuchPaddingException nspe) {
			nspe.printStackTrace();
		} catch (InvalidKeyException ike) {
			ike.printStackTrace();
		} catch (BadPaddingException bpe) {
			bpe.printStackTrace();
		} catch (IllegalBlockSizeException ibse) {
			ibse.printStackTrace();
		}
		
		// 본문 TLV 설정
		if ( business.equals("201") ) {
			
			// RM, UN and BD are appended only when RN is present; a missing one is written as its
			// tag followed by 000 with no value.
			if (tempData.containsKey("RN")) {
				bodyTLV = bodyTLV( "RN", tempData.get("RN"), bodyTLV );
				bodyTLV = bodyTLV( "RM", tempData.get("RM"), bodyTLV );
				bodyTLV = bodyTLV( "UN", tempData.get("UN"), bodyTLV );
				bodyTLV = bodyTLV( "BD", tempData.get("BD"), bodyTLV );
			}
		}

		// 전문 메세지의 본문을 암호화 한다. secuKey
		String secuMsg = "";
		
		// The body is trimmed before encryption. An empty body skips SEED, so ReqBody is empty and
		// the common part ends with ML0010, which is the one-character length value 0.
		if(bodyTLV.length() > 0) {
			secuMsg = SEED.SeedEncrypt( bodyTLV.toString().trim(), secuKey );
		}
		
		// ML carries the character length of the encrypted text, not of the plain body, and it is
		// appended to the same buffer that already holds TI.
		sendMap.put( "ReqComm", commTLV( "ML", String.valueOf(secuMsg.length()), commTLV).toString() ); 	// 공통 TLV 설정 - 본문 길이
		sendMap.put( "ReqSecu", strCipher );									// 암호화 전문 :  RSA 암호화 - PublicKey
		sendMap.put( "ReqBody", secuMsg);											// 본문 :  SEED 암호화 - 세션키 
		
		return sendMap;
	}
	
	/**
	 * A null business throws NullPointerException, and an unrecognised code leaves the body empty.
	 */
	private static HashMap<String, String> setTLV(HashMap<String, String> tempData, String business) throws CustomException {
		HashMap<String, String> sendMap = new HashMap<String, String>();
		
		String termID	 = tempData.get("TI");	// 단말아이디
		
		// 전문 메세지를 구성한다. 
		StringBuffer commTLV = new StringBuffer();
		StringBuffer middTLV = new StringBuffer();
		StringBuffer bodyTLV = new StringBuffer();
		
		int inDataLen = commTLV.length();
		if(inDataLen > 0){
			commTLV = commTLV.delete(0, inDataLen);
		}				
		
		inDataLen = middTLV.length();
		if(inDataLen > 0){
			middTLV = middTLV.delete(0, inDataLen);
		}	
		
		inDataLen = bodyTLV.length();
		if(inDataLen > 0){
			bodyTLV = bodyTLV.delete(0, inDataLen);
		}		
		
		commTLV = commTLV( "TI", termID, commTLV );		// 공통 TLV 설정 - 단말번호
		middTLV = middTLV( "PK", "", middTLV );				// 빈 세션키 TLV
		
		// 업무 코드별 본문 TLV 설정
		if ( business.equals("201") ) {
			
			if (tempData.containsKey("RN")) {
				bodyTLV = bodyTLV( "RN", tempData.get("RN"), bodyTLV );
				bodyTLV = bodyTLV( "RM", tempData.get("RM"), bodyTLV );
				bodyTLV = bodyTLV( "UN", tempData.get("UN"), bodyTLV );
				bodyTLV = bodyTLV( "BD", tempData.get("BD"), bodyTLV );
			}
			
		}
		else if ( business.equals("202") ) {
			
			// Up to seven SN entries are appended under the same SN tag, in key order SN1 to SN7,
			// and BQ then records how many were found; for example, SN1 and SN3 give BQ0012.
			int iCnt = 0;
			
			if (tempData.containsKey("SN1")) { bodyTLV = bodyTLV( "SN", tempData.get("SN1"), bodyTLV ); iCnt++; }
			if (tempData.containsKey("SN2")) { bodyTLV = bodyTLV( "SN", tempData.get("SN2"), bodyTLV ); iCnt++; }
			if (tempData.containsKey("SN3")) { bodyTLV = bodyTLV( "SN", tempData.get("SN3"), bodyTLV ); iCnt++; }
			if (tempData.containsKey("SN4")) { bodyTLV = bodyTLV( "SN", tempData.get("SN4"), bodyTLV ); iCnt++; }
			if (tempData.containsKey("SN5")) { bodyTLV = bodyTLV( "SN", tempData.get("SN5"), bodyTLV ); iCnt++; }
			if (tempData.containsKey("SN6")) { bodyTLV = bodyTLV( "SN", tempData.get("SN6"), bodyTLV ); iCnt++; }
			if (tempData.containsKey("SN7")) { bodyTLV = bodyTLV( "SN", tempData.get("SN7"), bodyTLV ); iCnt++; }
			
			bodyTLV = bodyTLV( "BQ", String.valueOf(iCnt), bodyTLV ); 				// SN 개수
			bodyTLV = bodyTLV( "RD", tempData.get("RD"), bodyTLV );
			bodyTLV = bodyTLV( "TA", tempData.get("TA"), bodyTLV );
		}
		else if ( business.equals("203") ) 		{
			
			bodyTLV = bodyTLV( "TA", tempData.get("TA"), bodyTLV );
			bodyTLV = bodyTLV( "SD", tempData.get("SD"), bodyTLV );
			bodyTLV = bodyTLV( "ED", tempData.get("ED"), bodyTLV );
			
		}
		else if ( business.equals("208") ) 		{
			bodyTLV = bodyTLV( "TA", tempData.get("TA"), bodyTLV );
		}
		
		// Here ML counts characters of the plain body, so a Hangul value counted as two EUC-KR
		// bytes in its own length field counts as one character here.
		sendMap.put( "ReqComm", commTLV( "ML", String.valueOf(bodyTLV.length()), commTLV).toString() ); 	// 공통 TLV 설정 - 본문 길이
		sendMap.put( "ReqSecu", middTLV.toString() );									// 암호화하지 않은 세션키 TLV
		sendMap.put( "ReqBody", bodyTLV.toString() );									// 암호화하지 않은 본문
		
		return sendMap;
	}

	/**
	 * TLV 설정
	 * 공통 정보 TLV 구성
	 */
	private static StringBuffer commTLV(String tag, String value, StringBuffer buff){
		StringBuffer temp = new StringBuffer();

		String len;
		// The length is the byte count in the platform default charset, zero-padded to three
		// digits: T1234 gives TI005T1234. A null value gives the tag plus 000, and lengths above
		// 999 stay as four unpadded digits.
		if(value != null){
			len = String.valueOf(value.getBytes().length);
			if(len.length()==1){
				len = "00" + len;
			}else if(len.length()==2){
				len = "0" + len;
			}
		}else{
			len = "000";
			value = "";
		}

		// The text is appended to the caller's buffer, and that same object is returned, so
		// callers that reassign the result still hold one buffer.
		temp = buff;
		temp.append(tag + len + value);
		return temp;
	}
	
	/**
	 * TLV 설정<br>
	 * 암호화 정보 TLV 구성
	 */
	private static StringBuffer middTLV(String tag, String value, StringBuffer buff) {
		StringBuffer temp = new StringBuffer();
		String len;

		if (value != null) {
			len = String.valueOf(value.getBytes().length);

			if (len.length() == 1) {
				len = "00" + len;
			} else if (len.length() == 2) {
				len = "0" + len;
			}
		} else {
			len = "000";
			value = "";
		}
		temp = buff;
		try {
			String strTemp = tag + len + value;
			// Bytes in the default charset are decoded back as EUC-KR; if that step throws, the
			// text is appended unchanged.
			temp.append(new String(strTemp.getBytes(), "EUC-KR"));
		} catch (Exception e) {
			e.printStackTrace();
			temp.append(tag + len + value);
		}
		return temp;
	}
	
	/**
	 * TLV 설정<br>
	 * 전문 본문 TLV 구성
	 */
	private static StringBuffer bodyTLV(String tag, String value, StringBuffer buff)
	{
		try {
			StringBuffer temp = new StringBuffer();
			String len;
			 
			// Unlike the other two appenders, this one counts the length in EUC-KR bytes, so a
			// two-syllable Hangul value gives 004.
			int iLen = value != null ? value.getBytes("EUC-KR").length : 0;
			byte bTemp[] = value != null ? value.getBytes("EUC-KR") : new byte[0];
			
			if(value != null){
				len = String.valueOf(iLen);
				if(len.length()==1){
					len = "00" + len;
				}else if(len.length()==2){
					len = "0" + len;
				}
			}
			else{
				len = "000";
			}
			
			temp = buff;
			temp.append(tag + len + new String(bTemp, "EUC-KR"));
			return temp;
		} catch (Exception e) {
			return null;
		}
	}
	

}
