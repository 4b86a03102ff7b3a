/*
 * CustomException subtype for data processing failures; it adds no behavior.
 */
package kr.co.wa1004.edrington2.exception;

public class DataProcessingException  extends CustomException{
	private static final long serialVersionUID = -1790725675888441523L;

	public DataProcessingException(String code, String errMsg) {
		super(code,errMsg);
	}
}
