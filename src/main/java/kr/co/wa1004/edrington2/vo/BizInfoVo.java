/*
 * Read-only holder of one row's values. The strings start as empty strings and the counts as zero,
 * so a field that is never filled reads as "" or 0 rather than null.
 */
package kr.co.wa1004.edrington2.vo;

/**
 * One shipment row of a business, as BizAdapter shows it.
 */
public class BizInfoVo {
	private String PRODUCT_NAME = "";
	private String WHSA_NM = "";
	private String STKO_DATE = "";
	private int BON_QTY;
	private int sumBonCount;
	private int sumBoxCount;
	private String VOL = "";
	private String SL_INQ_RSL = "";
	private String PURPOS_TYP_NM = "";
	private String SL_INQ_RSL_YN = "";

	public String getPRODUCT_NAME() {
		return PRODUCT_NAME;
	}

	public String getWHSA_NM() {
		return WHSA_NM;
	}

	public String getSTKO_DATE() {
		return STKO_DATE;
	}

	public int getBON_QTY() {
		return BON_QTY;
	}

	/**
	 * Capital G, unlike the other getters: callers must spell GetSumBonCount and GetSumBoxCount
	 * exactly this way.
	 */
	public int GetSumBonCount() {
		return sumBonCount;
	}

	public int GetSumBoxCount() {
		return sumBoxCount;
	}

	public String getVOL() {
		return VOL;
	}

	public String getSL_INQ_RSL() {
		return SL_INQ_RSL;
	}

	public String getPURPOS_TYP_NM() {
		return PURPOS_TYP_NM;
	}

	public String getSL_INQ_RSL_YN() {
		return SL_INQ_RSL_YN;
	}
}
