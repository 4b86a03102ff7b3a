/*
 * Holds fifteen response code constants, each a public static final String whose value is the same
 * three-character text as its name, so callers compare codes through named fields rather than
 * literals.
 */
package kr.co.wa1004.edrington2.util.tlv;

/**
 * 응답 코드 상수
 */
public class ResponseCode {
	
	public final static String W01 = "W01";
	public final static String W02 = "W02";
	public final static String W03 = "W03";
	public final static String P01 = "P01";
	public final static String P02 = "P02";
	public final static String P03 = "P03";
	public final static String P04 = "P04";
	public final static String C01 = "C01";
	public final static String C02 = "C02";
	public final static String D01 = "D01";
	public final static String D02 = "D02";
	public final static String D03 = "D03";
	public final static String D04 = "D04";
	public final static String T01 = "T01";
	public final static String T02 = "T02";
	
}
