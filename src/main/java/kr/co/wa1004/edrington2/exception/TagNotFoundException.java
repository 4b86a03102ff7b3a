/*
 * CustomException subtype for a missing tag; it adds no behavior.
 */
package kr.co.wa1004.edrington2.exception;

public class TagNotFoundException extends CustomException{
	private static final long serialVersionUID = -6806554207943678340L;

	public TagNotFoundException(String code, String errMsg) {
		super(code,errMsg);

	}

}
