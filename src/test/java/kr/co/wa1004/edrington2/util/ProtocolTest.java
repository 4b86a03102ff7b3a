/*
 * Plain JUnit tests of the request TLVs MakeTLV builds, the replies AnalyzeData parses,
 * Convert.bin2hex, CustomException messages and the SEED cipher. Request 201 is checked by opening
 * it again: the private RSA key decrypts ReqSecu, and seedOpen decrypts the body with the PK value
 * from it as the SEED key.
 */
package kr.co.wa1004.edrington2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;

import javax.crypto.Cipher;

import org.junit.Test;

import kr.co.wa1004.edrington2.exception.CustomException;
import kr.co.wa1004.edrington2.util.crypto.SEED;
import kr.co.wa1004.edrington2.util.tlv.AnalyzeData;
import kr.co.wa1004.edrington2.util.tlv.MakeTLV;

/** The request and reply forms and the crypto that the network jobs rest on. */
public class ProtocolTest {

	private static final Charset EUC_KR = Charset.forName("EUC-KR");

	@Test
	public void plainRequestsCarryTheirTlvsWithByteLengths() throws Exception {
		HashMap<String, String> sale = new HashMap<String, String>();
		sale.put("TI", "01098765432");
		sale.put("SN1", "ABC123DEF456");
		sale.put("SN2", "일련번호");
		sale.put("RD", "20261217143000");
		sale.put("TA", "KEY");
		HashMap<String, String> request = MakeTLV.makeRequestData(sale, "202");
		// TI goes into ReqComm, not the body. The serials come first, then BQ with their count
		// (2), then RD and TA. "일련번호" is 4 Hangul characters, which is 8 EUC-KR bytes, hence
		// SN008.
		assertEquals("SN012ABC123DEF456SN008일련번호BQ0012RD01420261217143000TA003KEY", request.get("ReqBody"));
		assertTrue(request.get("ReqComm").startsWith("TI01101098765432ML002"));
		// A plain request still carries an empty PK block.
		assertEquals("PK000", request.get("ReqSecu"));

		HashMap<String, String> query = new HashMap<String, String>();
		query.put("TA", "KEY");
		query.put("SD", "20261201");
		query.put("ED", "20261217");
		// The query body comes out as TA, SD, ED, whatever order the HashMap iterates in.
		assertEquals("TA003KEYSD00820261201ED00820261217", MakeTLV.makeRequestData(query, "203").get("ReqBody"));
	}

	@Test
	public void repliesAreReadWithRepeatedTagsNumbered() throws Exception {
		String body = "PM008싱글몰트PM003ABCVO003700BQ0012";
		// ML holds the body's byte length: PM008싱글몰트 (13) + PM003ABC (8) + VO003700 (8) + BQ0012
		// (6) gives 35.
		HashMap<String, String> reply = new AnalyzeData().arrangeResData("TC003000ML002" + body.getBytes(EUC_KR).length + body);
		assertEquals("000", reply.get("TC"));
		// Repeated tags are numbered from 1, and VO, seen only once, still becomes VO1, while BQ
		// keeps its bare tag.
		assertEquals("싱글몰트", reply.get("PM1"));
		assertEquals("ABC", reply.get("PM2"));
		assertEquals("700", reply.get("VO1"));
		assertEquals("2", reply.get("BQ"));

		// When ML claims 99 bytes but the body is shorter, the reply yields CRC "004"; a reply cut
		// off inside the header yields "005".
		assertEquals("004", new AnalyzeData().arrangeResData("TC003000ML00299PM003ABC").get("CRC"));
		assertEquals("005", new AnalyzeData().arrangeResData("TC0030").get("CRC"));
	}

	@Test
	public void binaryLongerThanAskedKeepsItsRightmostHexDigits() {
		// 16 bits give the four hex digits 1234; asking for 2 keeps the rightmost, 34.
		assertEquals("34", Convert.bin2hex("0001001000110100", 2));
	}

	@Test
	public void errorMessagesPadTheirLength() {
		// TM's length is the message length: "message" gives 007 and "twelve chars" gives 012.
		assertEquals("TC003C01TM007message", new CustomException("C01", "message").getErrorMessage());
		assertEquals("TC003D02TM012twelve chars", new CustomException("D02", "twelve chars").getErrorMessage());
	}

	@Test
	public void business201SendsTheKeyByRsaAndTheBodyBySeed() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("TI", "01098765432");
		data.put("PK", "20261217143000AB");
		data.put("RN", "1234567890");
		data.put("RM", "가나다주점");
		data.put("UN", "홍길동");
		data.put("BD", "19800101");

		HashMap<String, String> request = MakeTLV.makeRequestData(data, "201", keys.getPublic());

		Cipher rsa = Cipher.getInstance("RSA/ECB/NoPadding");
		rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		// A NoPadding decrypt returns a full key-size block with leading zero bytes; BigInteger(1,
		// ...).toByteArray() strips them, which leaves the text intact here because 'P' has its
		// top bit clear.
		byte[] secu = new BigInteger(1, rsa.doFinal(Convert.hex2byte(request.get("ReqSecu")))).toByteArray();
		assertEquals("PK01620261217143000AB", new String(secu, EUC_KR));

		String body = request.get("ReqBody");
		// ReqComm's ML carries the character count of the hex body, which here takes three digits.
		assertEquals("TI01101098765432ML003" + body.length(), request.get("ReqComm"));
		// The body holds neither TI nor PK, since PK travels in ReqSecu.
		assertEquals("RN0101234567890RM010가나다주점UN006홍길동BD00819800101", seedOpen(body, "20261217143000AB"));
	}

	/** As AnalyzeData.decodeBody opens a body: round key, decrypt, drop the zero padding. */
	private static String seedOpen(String hex, String key) {
		int[] roundKey = new int[32];
		SEED.SeedRoundKey(roundKey, key.getBytes());
		// Two hex characters make one byte.
		byte[] data = new byte[hex.length() / 2];
		SEED.SeedDecrypt(hex, roundKey, data);
		int length = 0;
		// Stops at the first zero byte, so the zero padding SEED adds to fill its 16-byte blocks
		// is dropped.
		while (length < data.length && data[length] != 0) {
			length++;
		}
		return new String(data, 0, length, EUC_KR);
	}

	@Test
	public void seedMatchesTheRfc4269Vector() {
		StringBuilder plain = new StringBuilder();
		for (char c = 0; c < 16; c++) {
			plain.append(c);
		}
		String zeroKey = new String(new char[16]);
		assertEquals("5EBAC6E0054E166819AFF1CC6D346CDB", SEED.SeedEncrypt(plain.toString(), zeroKey));

		byte[] out = new byte[16];
		int[] roundKey = new int[32];
		SEED.SeedRoundKey(roundKey, new byte[16]);
		// Decrypting the same vector must give back the 16 plain bytes.
		SEED.SeedDecrypt("5EBAC6E0054E166819AFF1CC6D346CDB", roundKey, out);
		assertEquals(plain.toString(), new String(out, EUC_KR));
	}
}
