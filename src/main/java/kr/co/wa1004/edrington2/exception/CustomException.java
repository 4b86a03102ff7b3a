/*
 * Checked exception carrying a response error code and message, which getErrorMessage renders as a
 * TLV string. No message is passed to Exception, so the standard getMessage() returns null. For
 * example, code "E01" and message "Not found" (9 characters) give "TC003E01TM009Not found".
 */
package kr.co.wa1004.edrington2.exception;

public class CustomException extends Exception {
	private static final long serialVersionUID = 7480834328389610563L;
	private String code;//응답 오류코드
	private String errMsg;//오류메시지
	private String tlvErrMsg;//TLV로 구성된 오류 응답 메시지

	public CustomException(String code,String errMsg) {
		this.code=code;
		this.errMsg=errMsg;
	}

	/**
	 * TLV형태로 오류 메시지를 정제
	 */
	private void setResponseMessage() {
		String lenErr;
		// The length is left-padded to three digits; 1000 or more characters give an unpadded
		// longer field, and an empty message gives "000".
		if(String.valueOf(errMsg.length()).length()==1) {
			lenErr = "00" + String.valueOf(errMsg.length());
		}else if(String.valueOf(errMsg.length()).length()==2) {
			lenErr = "0" + String.valueOf(errMsg.length());
		}else {
			lenErr = String.valueOf(errMsg.length());
		}
		tlvErrMsg = "TC003" + code + "TM" + lenErr + errMsg;
	}

	public String getErrorMessage() {
		setResponseMessage();
		return tlvErrMsg;
	}
}
