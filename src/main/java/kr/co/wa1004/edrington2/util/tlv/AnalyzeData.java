/*
 * Parses length-prefixed tag/value response strings into one shared map keyed by tag. Each
 * arrangeResData overload walks the EUC-KR bytes of a response. Each record is a fixed-width tag,
 * a three-digit decimal length and that many value bytes, and malformed input is reported by
 * putting error codes into the map rather than by throwing. The two-byte-tag overload stops at the
 * ML tag and hands the bytes that ML announces to parseBodyData, which uses the repeat-tag table
 * to store repeated tags under numbered keys. Every parser writes into responseMap, so results
 * from successive calls on one instance build up in the same map.
 */
package kr.co.wa1004.edrington2.util.tlv;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import kr.co.wa1004.edrington2.exception.CustomException;
import kr.co.wa1004.edrington2.exception.DataProcessingException;
import kr.co.wa1004.edrington2.exception.TagNotFoundException;
import kr.co.wa1004.edrington2.util.crypto.SEED;

import org.apache.log4j.Logger;

public class AnalyzeData {

	/**
	 * Tags that may occur more than once in a body. Only the key set matters, because chkRepeatTag
	 * tests containsKey and never reads the Boolean.
	 */
	HashMap<String, Boolean> tblRepeatTag = null;

	Logger log = Logger.getLogger(AnalyzeData.class);

	/**
	 * Output of every parser in this class. It is public and never cleared, so callers read
	 * results straight from it, and an instance used twice keeps the first call's entries unless a
	 * later record overwrites them.
	 */
	public HashMap<String, String> responseMap = new HashMap<String, String>();

	/**
	 * The eleven two-character tags registered here are the only ones parseBodyData stores under
	 * numbered keys.
	 */
	public AnalyzeData() {
		tblRepeatTag = new HashMap<String, Boolean>();
		tblRepeatTag.put("BT", true);
		tblRepeatTag.put("PM", true);
		tblRepeatTag.put("PT", true);
		tblRepeatTag.put("VO", true);
		tblRepeatTag.put("US", true);
		tblRepeatTag.put("WN", true);
		tblRepeatTag.put("WM", true);
		tblRepeatTag.put("RS", true);
		tblRepeatTag.put("RC", true);
		tblRepeatTag.put("NC", true);
		tblRepeatTag.put("SN", true);
	}

	/**
	 * Returns true for any tag in tblRepeatTag. The test is case-sensitive, so "bt" is not treated
	 * as a repeat tag.
	 */
	public Boolean chkRepeatTag(String sTag) {
		Boolean bRet = false;

		if (tblRepeatTag.containsKey(sTag)) {
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Parses a response whose records use three-byte tags, first recording szSeedKey under PK.
	 * Errors end parsing early with RC and RM set: 003 for a non-numeric length, and 005 for a
	 * trailing fragment shorter than six bytes. Entries parsed before the error stay in the map.
	 */
	public HashMap<String, String> arrangeResData(String szResponse, String szSeedKey) throws CustomException {

		try {
			int curBody = 0;
			int lenBody = 0;
			int checkLen = 0;
			int valueLen = 0;

			String vTag = null;
			String vValue = "";

			byte[] bTemp1;
			byte[] bTemp2;
			byte[] bTemp21;

			log.debug("Response : " + szResponse);

			// Offsets below count EUC-KR bytes, not characters, so a two-byte Korean character
			// moves curBody by two.
			bTemp1 = szResponse.getBytes("EUC-KR");

			log.debug(String.valueOf(szResponse.length()));
			log.debug(String.valueOf(bTemp1.length));
			lenBody = bTemp1.length;
			checkLen = lenBody - curBody;

			responseMap.put("PK", szSeedKey);

			// tag (3 bytes) + length (3 bytes) + value
			while (true) {
				vValue = "";

				checkLen = lenBody - curBody;

				// Consuming every byte exactly is the only normal exit from the loop.
				if (checkLen == 0) {
					break;
				}

				// A remainder of one to five bytes cannot hold a tag plus its length header.
				if (checkLen < 6) {
					responseMap.put("RC", "005");
					responseMap.put("RM", "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u037f\ufffd \ufffd\u07f8\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");

					return responseMap;

				}

				bTemp2 = new byte[3];
				System.arraycopy(bTemp1, curBody, bTemp2, 0, 3);
				vTag = new String(bTemp2);

				curBody += 3;

				bTemp2 = new byte[3];
				System.arraycopy(bTemp1, curBody, bTemp2, 0, 3);
				// The three length characters must parse as a decimal integer: "012" gives 12,
				// while "1 2" throws NumberFormatException and ends in RC 003 with the exception
				// message in RM.
				valueLen = Integer.parseInt(new String(bTemp2));

				curBody += 3;

				if (valueLen > 0) {
					// When the declared length reaches the end of the data, only the remaining
					// bytes are copied. For example, with lenBody 20 and curBody 14, a length of 6
					// copies bytes 14 to 19, and the next pass sees checkLen 0 and stops.
					if (lenBody <= (curBody + valueLen)) {
						bTemp21 = new byte[(lenBody - curBody)];

						System.arraycopy(bTemp1, curBody, bTemp21, 0, (lenBody - curBody));
					} else {
						bTemp21 = new byte[valueLen];

						System.arraycopy(bTemp1, curBody, bTemp21, 0, valueLen);
					}

					try {
						// If the charset lookup fails, the value stays the empty string set at the
						// top of the loop, but the tag is still stored.
						vValue = new String(bTemp21, "EUC-KR");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// A later record with the same tag overwrites the earlier value, because this
					// method does not consult the repeat-tag table.
					responseMap.put(vTag, vValue);

					curBody += valueLen;

					log.debug("TAG : " + vTag);
					log.debug("VALUE : " + vValue);

				} else {
					log.debug("ValueLen 0 : " + vTag);

					// A zero length still records the tag with an empty value and consumes no
					// value bytes.
					responseMap.put(vTag, "");
				}

			}

		} catch (NumberFormatException ne) {
			log.error(ne.getMessage());

			responseMap.put("RC", "003");
			responseMap.put("RM", ne.getMessage());
			return responseMap;
		} catch (StringIndexOutOfBoundsException se) {
			log.error(se.getMessage());

			responseMap.put("RC", "004");
			responseMap.put("RM", se.getMessage());
			return responseMap;
		} catch (UnsupportedEncodingException uee) {
			log.error(uee.getMessage());

			responseMap.put("RC", "005");
			responseMap.put("RM", uee.getMessage());
			return responseMap;
		}

		return responseMap;
	}

	/**
	 * Does the same walk as the other overload, but with two-byte tags, a five-byte minimum
	 * header, and error codes under CRC and CRM instead of RC and RM. Header parsing ends at the
	 * ML record, whose value gives the byte length of the body that follows it.
	 */
	public HashMap<String, String> arrangeResData(String szResponse) throws CustomException {

		try {
			int curBody = 0;
			int lenBody = 0;
			int checkLen = 0;
			int valueLen = 0;

			String vTag = null;
			String vValue = "";

			byte[] bTemp1;
			byte[] bTemp2;
			byte[] bTemp21;

			log.debug("Response : " + szResponse);

			bTemp1 = szResponse.getBytes("EUC-KR");

			log.debug(String.valueOf(szResponse.length()));
			log.debug(String.valueOf(bTemp1.length));
			lenBody = bTemp1.length;
			checkLen = lenBody - curBody;

			// tag (2 bytes) + length (3 bytes) + value; the "ML" tag is followed by the body
			while (true) {
				vValue = "";

				checkLen = lenBody - curBody;

				if (checkLen == 0) {
					break;
				}

				if (checkLen < 5) {
					responseMap.put("CRC", "005");
					responseMap.put("CRM", "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u037f\ufffd \ufffd\u07f8\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");

					return responseMap;

				}

				bTemp2 = new byte[2];
				System.arraycopy(bTemp1, curBody, bTemp2, 0, 2);
				vTag = new String(bTemp2);

				curBody += 2;

				log.debug(vTag);

				bTemp2 = new byte[3];
				System.arraycopy(bTemp1, curBody, bTemp2, 0, 3);
				valueLen = Integer.parseInt(new String(bTemp2));

				curBody += 3;

				if (valueLen > 0) {
					if (lenBody <= (curBody + valueLen)) {
						bTemp21 = new byte[(lenBody - curBody)];

						System.arraycopy(bTemp1, curBody, bTemp21, 0, (lenBody - curBody));
					} else {
						bTemp21 = new byte[valueLen];

						System.arraycopy(bTemp1, curBody, bTemp21, 0, valueLen);
					}

					try {
						vValue = new String(bTemp21, "EUC-KR");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					responseMap.put(vTag, vValue);

					curBody += valueLen;

					log.debug("TAG : " + vTag);
					log.debug("VALUE : " + vValue);

					// For ML the value is itself a decimal length. After the header bytes
					// "ML003012", the next 12 bytes are decoded as EUC-KR and parsed by
					// parseBodyData. The loop then breaks so that those body bytes are never read
					// as header records.
					if (vTag.equalsIgnoreCase("ML")) {
						String szBody = "";

						if (valueLen > 0) {
							szBody = new String(bTemp1, curBody,
									Integer.parseInt(responseMap.get("ML")), "EUC-KR");

							log.debug("szBody" + szBody);

							parseBodyData(szBody);
						}

						break;
					}
				} else {
					log.debug("ValueLen 0 : " + vTag);

					responseMap.put(vTag, "");
				}

			}

		} catch (NumberFormatException ne) {
			log.error(ne.getMessage());

			responseMap.put("CRC", "003");
			responseMap.put("CRM", ne.getMessage());
			return responseMap;
		} catch (StringIndexOutOfBoundsException se) {
			log.error(se.getMessage());

			responseMap.put("CRC", "004");
			responseMap.put("CRM", se.getMessage());
			return responseMap;
		} catch (UnsupportedEncodingException uee) {
			log.error(uee.getMessage());

			responseMap.put("CRC", "005");
			responseMap.put("CRM", uee.getMessage());
			return responseMap;
		}

		return responseMap;
	}

	private void decodeSecu(String secuKey) throws CustomException {

	}

	/**
	 * Parses exactly one record from rKey (two-character tag, three-digit length, then the value)
	 * and stores it in responseMap. For "AB003xyz", len is 8 and endOfIndex is 8, so AB maps to
	 * xyz. "AB003xyzw" is rejected with P04 because characters remain, "AB005xy" fails substring
	 * and gives P02, and a non-numeric length gives P01. Offsets here count characters, not bytes.
	 */
	private void setKey(String rKey) throws CustomException {

		int len = rKey.length();
		int tempLen;
		int endOfIndex;

		if (len == 0) {
			log.debug("\ufffd\ufffd\u00fb \ufffd\ufffd\ufffd\ufffd\ufffd\u037f\ufffd \ufffd\ufffd\u0223\u022d\u0170\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
			throw new DataProcessingException("P01", "\ufffd\ufffd\u00fb \ufffd\ufffd\ufffd\ufffd\ufffd\u037f\ufffd \ufffd\ufffd\u0223\u022d\u0170\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
		} else if (len < 5) {
			log.debug("\ufffd\ufffd\u0223\u022d\u0170 \ufffd\u03ba\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
			throw new DataProcessingException("P04", "\ufffd\ufffd\u0223\u022d\u0170 \ufffd\u03ba\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
		}

		String tempKey = rKey;
		String tempTag;
		String tempValue;

		try {
			tempTag = tempKey.substring(0, 2);
			tempLen = Integer.parseInt(tempKey.substring(2, 5));

			endOfIndex = 5 + tempLen;

			tempValue = tempKey.substring(5, endOfIndex);
			if (len > endOfIndex) {
				log.debug("\ufffd\ufffd\u0223\u022d\u0170 \ufffd\ufffd\ufffd\ufffd\ufffd\u037f\ufffd \ufffd\u07f8\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
				throw new DataProcessingException("P04", "\ufffd\ufffd\u0223\u022d\u0170 \ufffd\ufffd\ufffd\ufffd\ufffd\u037f\ufffd \ufffd\u07f8\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
			}
		} catch (NumberFormatException ne) {
			log.error(ne.getMessage());
			throw new DataProcessingException("P01", "\ufffd\ufffd\u0223\u022d \u0170\ufffd\ufffd\ufffd\ufffd \ufffd\u07f8\ufffd \ufffd\u01fe\ufffd\ufffd\ufffd");
		} catch (StringIndexOutOfBoundsException se) {
			log.error(se.getMessage());
			throw new DataProcessingException("P02", "\ufffd\ufffd\u0223\u022d\u0170\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\u0330\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\u033f\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
		}

		responseMap.put(tempTag, tempValue);

		// Only the tag is logged, not the value. The ID comes from a CTI entry if one was stored
		// earlier and prints as null otherwise.
		log.debug("[ID:" + responseMap.get("CTI") + "] Set Random Key - Tag:" + tempTag);

	}

	/**
	 * Decrypts bodyData with SEED, using the CEK entry of responseMap as key material, and returns
	 * the plaintext decoded as EUC-KR. CEK must already be in the map, or the toString call throws
	 * NullPointerException.
	 */
	private String decodeBody(String bodyData) throws CustomException {
		HashMap<String, String> responseMap = this.responseMap;
		HashMap<String, Object> responseObjectMap = new HashMap<String, Object>();

		int i;
		int inotnullcount;
		int[] pdwRoundKey;
		int iLen;

		byte[] bDatatemp;
		byte[] bData;
		byte[] bSeedKey;
		String szDecryptBody = "";

		// The output buffer holds half as many bytes as bodyData has characters, so a 64-character
		// input yields at most 32 plaintext bytes.
		iLen = bodyData.length() / 2;

		// getBytes() with no argument uses the platform default charset here, not EUC-KR.
		bSeedKey = responseMap.get("CEK").toString().getBytes();

		bData = new byte[iLen];

		// SEED.SeedRoundKey fills this 32-entry array from the key bytes, and SeedDecrypt then
		// consumes it.
		pdwRoundKey = new int[32];

		SEED.SeedRoundKey(pdwRoundKey, bSeedKey);

		SEED.SeedDecrypt(bodyData, pdwRoundKey, bData);

		// keep only as many leading bytes as there are non-zero bytes (drops padding)
		inotnullcount = 0;

		// The kept length counts non-zero bytes anywhere in the buffer, so trimming is correct
		// only when zeros occur solely at the end. For bytes 41 42 00 00 the count is 2 and the
		// result is 41 42.
		for (i = 0; i < iLen; i++) {
			if (bData[i] != 0)
				inotnullcount++;
		}

		bDatatemp = new byte[inotnullcount];
		System.arraycopy(bData, 0, bDatatemp, 0, inotnullcount);

		bData = bDatatemp;

		try {
			szDecryptBody = new String(bData, "EUC-KR");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return szDecryptBody;
	}

	/**
	 * Performs the same decryption and zero trimming as the one-argument decodeBody, but takes the
	 * key text directly instead of reading CEK from responseMap.
	 */
	private String decodeBody(String bodyData, String Key) throws CustomException {
		int i;
		int inotnullcount;
		int[] pdwRoundKey;
		int iLen;

		byte[] bDatatemp;
		byte[] bData;
		byte[] bSeedKey;
		String szDecryptBody = "";

		iLen = bodyData.length() / 2;

		bSeedKey = Key.getBytes();

		bData = new byte[iLen];

		pdwRoundKey = new int[32];

		SEED.SeedRoundKey(pdwRoundKey, bSeedKey);

		SEED.SeedDecrypt(bodyData, pdwRoundKey, bData);

		inotnullcount = 0;

		for (i = 0; i < iLen; i++) {
			if (bData[i] != 0)
				inotnullcount++;
		}

		bDatatemp = new byte[inotnullcount];
		System.arraycopy(bData, 0, bDatatemp, 0, inotnullcount);

		bData = bDatatemp;

		try {
			szDecryptBody = new String(bData, "EUC-KR");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return szDecryptBody;

	}

	/**
	 * Parses a string of two-byte-tag records into responseMap and returns that same map. Before
	 * the loop, an empty string raises D01 and one of one to four characters raises D04. Inside
	 * the loop, a short remainder raises P04, a non-numeric length P03, and
	 * StringIndexOutOfBoundsException P02. Each value is copied at its full declared length,
	 * without the end-of-data truncation the other parsers apply.
	 */
	private HashMap<String, String> parseCommonData(String comm) throws CustomException {
		HashMap<String, String> inputData = this.responseMap;

		int curComm = 0;
		int lenComm = comm.length();

		int valueLen = 0;
		int checkLen = lenComm - curComm;

		String vTag = "";
		String vValue = "";

		log.debug("Common Data Parsing!");

		if (checkLen == 0) {
			log.debug("\ufffd\ufffd\ufffd\ufffd\u03b5\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
			throw new TagNotFoundException("D01", "\ufffd\ufffd\ufffd\ufffd\u03b5\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
		} else if (checkLen < 5) {
			log.debug("\ufffd\ufffd\u0223\u022d\u0170 \ufffd\u03ba\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
			throw new TagNotFoundException("D04", "\ufffd\ufffd\u0223\u022d\u0170 \ufffd\u03ba\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
		}

		while (true) {
			checkLen = lenComm - curComm;

			if (checkLen == 0) {
				break;
			} else if (checkLen < 5) {
				log.debug("\ufffd\ufffd\ufffd\ufffd\u03bf\ufffd \ufffd\u07f8\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				throw new DataProcessingException("P04", "\ufffd\ufffd\ufffd\ufffd\u03bf\ufffd \ufffd\u07f8\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");

			} else {
				valueLen = 0;
				vTag = "";
				vValue = "";

				byte[] bTemp1;
				byte[] bTemp2;

				try {
					// The whole string is re-encoded on each pass, and curComm indexes into these
					// bytes.
					bTemp1 = comm.getBytes("UTF-8");
					bTemp2 = new byte[2];
					System.arraycopy(bTemp1, curComm, bTemp2, 0, 2);
					vTag = new String(bTemp2);

					curComm += 2;

					bTemp2 = new byte[3];
					System.arraycopy(bTemp1, curComm, bTemp2, 0, 3);
					valueLen = Integer.parseInt(new String(bTemp2));

					curComm += 3;

					bTemp2 = new byte[valueLen];
					System.arraycopy(bTemp1, curComm, bTemp2, 0, valueLen);
					vValue = new String(bTemp2);

					if (vTag.equalsIgnoreCase("CTI")) {
					}

					log.debug(new String(bTemp1));
				} catch (NumberFormatException ne) {
					log.error(ne.getMessage());
					throw new DataProcessingException("P03", "\ufffd\ufffd\ufffd\ufffd\ufffd \u0170\ufffd\ufffd\ufffd\ufffd \ufffd\u07f8\ufffd \ufffd\u01fe\ufffd\ufffd\ufffd");
				} catch (StringIndexOutOfBoundsException se) {
					log.error(se.getMessage());
					throw new DataProcessingException("P02", "\ufffd\ufffd\ufffd\ufffd\u03b5\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\u0330\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\u033f\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				curComm += valueLen;

				// A tag seen again overwrites its earlier value, since this method ignores the
				// repeat-tag table.
				inputData.put(vTag, vValue);
			}

		}

		return inputData;
	}

	/**
	 * Parses the body records (two-byte tag, then three-digit length) into responseMap and returns
	 * it. Tags in tblRepeatTag are stored under the tag plus the lowest unused positive number,
	 * while other tags overwrite. An empty body gives D01 and one to four bytes gives D04. A short
	 * remainder mid-loop gives P04, and length errors give P03 or P02 with the tag named in the
	 * message.
	 */
	private HashMap<String, String> parseBodyData(String body) throws CustomException {
		HashMap<String, String> inputData = this.responseMap;

		try {

			int curBody = 0;
			byte[] bBody = body.getBytes("EUC-KR");

			log.debug("body : " + body);

			int lenBody = bBody.length;

			int valueLen = 0;

			int checkLen = lenBody - curBody;

			String vTag = "";
			String vValue = "";

			int iLoop;

			byte[] bTemp1;
			byte[] bTemp2;

			// Log lines are prefixed with the TI entry, which prints as null if the header had no
			// TI record.
			log.debug("[ID:" + inputData.get("TI") + "] Body Data Parsing!");
			log.debug("[ID:" + inputData.get("TI") + "] " + body);

			if (checkLen == 0) {
				log.debug("\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");

				throw new TagNotFoundException("D01", "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			} else if (checkLen < 5) {
				log.debug("\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");

				throw new TagNotFoundException("D04", "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
			}

			while (true) {
				valueLen = 0;
				vTag = "";
				vValue = "";

				checkLen = lenBody - curBody;

				if (checkLen == 0) {
					break;
				} else if (checkLen < 5) {
					log.debug("[ID:" + inputData.get("TI") + "] \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u037f\ufffd \ufffd\u07f8\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");

					throw new DataProcessingException("P04", "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u037f\ufffd \ufffd\u07f8\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				} else {
					bTemp1 = body.getBytes("EUC-KR");
					bTemp2 = new byte[2];
					System.arraycopy(bTemp1, curBody, bTemp2, 0, 2);
					vTag = new String(bTemp2);

					curBody += 2;

					if (chkRepeatTag(vTag)) {
						log.debug("Repeat");

						// repeated tags are stored with the next free numeric suffix
						iLoop = 1;

						// If BT1 and BT2 already exist, the loop stops at iLoop 3 and this record
						// is stored as BT3. A numbered key left by an earlier call on the same
						// instance also counts as used.
						while (true) {
							if (inputData.containsKey(vTag + iLoop) == false)
								break;
							iLoop++;
						}

						try {
							bTemp2 = new byte[3];
							System.arraycopy(bTemp1, curBody, bTemp2, 0, 3);
							valueLen = Integer.parseInt(new String(bTemp2));

							curBody += 3;

							if (valueLen > 0) {
								// As in the header parsers, a declared length that reaches the end
								// of the data copies only the bytes left.
								if (lenBody <= (curBody + valueLen)) {
									bTemp2 = new byte[(lenBody - curBody)];

									System.arraycopy(bTemp1, curBody, bTemp2, 0, (lenBody - curBody));
								} else {
									bTemp2 = new byte[valueLen];

									System.arraycopy(bTemp1, curBody, bTemp2, 0, valueLen);
								}

								try {
									vValue = new String(bTemp2, "EUC-KR");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								inputData.put(vTag + iLoop, vValue);

								curBody += valueLen;
							} else {
								inputData.put(vTag + iLoop, "");

								log.debug("ValueLen 0 : " + vTag);

								// A zero-length repeat tag records both the numbered key and the
								// bare tag with empty values.
								responseMap.put(vTag, "");
							}
							log.debug("TAG : " + vTag);
							log.debug("Value : " + vValue);

						} catch (NumberFormatException ne) {
							log.error("[ID:" + inputData.get("TI") + "] " + ne.getMessage());
							throw new DataProcessingException("P03",
									"[" + vTag + " Tag]\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u07f8\ufffd\ufffd\u01fe\ufffd\ufffd\ufffd");
						} catch (StringIndexOutOfBoundsException se) {
							log.error("[ID:" + inputData.get("TI") + "] " + se.getMessage());
							throw new DataProcessingException("P02",
									"[" + vTag + " Tag]\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\u033f\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0330\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
						}

					} else {
						log.debug("One");

						try {
							bTemp2 = new byte[3];
							System.arraycopy(bTemp1, curBody, bTemp2, 0, 3);
							valueLen = Integer.parseInt(new String(bTemp2));

							curBody += 3;

							if (valueLen > 0) {
								if (lenBody <= (curBody + valueLen)) {
									bTemp2 = new byte[(lenBody - curBody)];

									System.arraycopy(bTemp1, curBody, bTemp2, 0, (lenBody - curBody));
								} else {
									bTemp2 = new byte[valueLen];

									System.arraycopy(bTemp1, curBody, bTemp2, 0, valueLen);
								}

								try {
									vValue = new String(bTemp2, "EUC-KR");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								inputData.put(vTag, vValue);

								curBody += valueLen;

							} else {
								log.debug("ValueLen 0 : " + vTag);

								// Zero-length plain tags are stored empty and consume no value
								// bytes.
								responseMap.put(vTag, "");
							}

							log.debug("TAG : " + vTag);
							log.debug("Value : " + vValue);
						} catch (NumberFormatException ne) {
							log.error("[ID:" + inputData.get("TI") + "] " + ne.getMessage());
							throw new DataProcessingException("P03",
									"[" + vTag + " Tag]\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u07f8\ufffd\ufffd\u01fe\ufffd\ufffd\ufffd");
						} catch (StringIndexOutOfBoundsException se) {
							log.error("[ID:" + inputData.get("TI") + "] " + se.getMessage());
							throw new DataProcessingException("P02",
									"[" + vTag + " Tag]\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\u033f\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0330\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
						}

					}

				}

			}

		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the map is returned with whatever entries were already added.
			e.printStackTrace();
		}

		return inputData;
	}
}
