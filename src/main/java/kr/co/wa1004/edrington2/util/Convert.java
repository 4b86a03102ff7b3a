/*
 * Converts numbers between decimal, binary and hexadecimal strings, and between byte arrays and
 * hex text. The binary and hex methods build on each other: hex2bin turns each hex digit into four
 * bits through dec2bin, and the length-taking variants pad on the left with zeros or keep only the
 * rightmost characters. Every method is static and holds no state.
 */
package kr.co.wa1004.edrington2.util;

public class Convert {
	
	public static String dec2hex(String dec) {
		long value = Long.parseLong(dec);
		String hexData =  Long.toHexString(value);
		return hexData;
	}
	public static String dec2bin(String dec, int len) {
		return dec2bin(Long.parseLong(dec), len);
	}
	/**
	 * Pads with len zeros first and then keeps the last len characters, so 5 with len 8 gives
	 * "00000101"; longer values lose their high bits.
	 */
	public static String dec2bin(long dec, int len) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < len; i++ ) {
			b.append("0");
		}
		b.append(Long.toBinaryString(dec));
		return b.substring(b.length()-len);
	}
	/**
	 * Parses bin as base 2 and zero-pads the decimal result to len, so "1010" with len 4 gives
	 * "0010".
	 */
	public static String bin2dec(String bin, int len) {
		StringBuffer d = new StringBuffer();
		for (int i = 0; i < len; i++ ) {
			d.append("0");
		}
		d.append(Long.toString(Long.parseLong(bin,2)));
		return d.substring(d.length()-len);
	}
	/**
	 * Only whole 4-bit groups are read: "101101" yields "B", because the trailing "01" is dropped.
	 */
	public static String bin2hex(String b) {
		String h = "";
		for (int i = 0; i < b.length()/4; i++) {
			int d = Integer.parseInt(b.substring(i*4, (i+1)*4), 2);
			h = h + Integer.toHexString(d).toUpperCase();
		}
		return h;
	}
	public static String bin2hex(String b, int len) {
		String h = "";
		int d = 0;
		for (int i = 0; i < b.length()/4; i++) {
			d = Integer.parseInt(b.substring(i*4, (i+1)*4), 2);
			h = h + Integer.toHexString(d).toUpperCase();
		}
		// A positive diff pads the hex string with leading zeros, and a negative diff keeps only
		// the rightmost len digits.
		int diff = len - h.length(); 
		if (diff > 0) {
			for (int i = 0; i < diff; i++) {
				h = "0" + h;
			}
		}
		else if (diff < 0) {
			h = h.substring(-diff);
		}
		return h;
	}
	
	/**
	 * Each hex digit becomes exactly four bits, so "A3" gives "10100011".
	 */
	public static String hex2bin(String hex) {
		StringBuffer bin = new StringBuffer();
		int d = 0;
		for (int i = 0; i < hex.length(); i++) {
			d = Integer.parseInt(hex.substring(i, i+1), 16);
			bin.append(Convert.dec2bin(Integer.toString(d), 4));
		}
		
		return bin.toString();
	}
	
	public static String hex2bin(String h, int len) {
		String b = hex2bin(h);
		if (b.length() < len) {
			StringBuffer pre = new StringBuffer();
			int diff = len - b.length();
			for (int i = 0; i < diff; i++) {
				pre.append("0");
			}
			b = pre.toString() + b;
		}
		else if (b.length() > len) {
			b = b.substring(b.length()-len);
		}
		return b;
	}
	
	/**
	 * Trims and uppercases the input first; an empty string returns true, and characters between
	 * '9' and 'A' fail the check.
	 */
	public static boolean isHexaString(String h) {
		boolean result = true;
		String data = h.toUpperCase().trim();
		char c;
		for (int i = 0; i < data.length(); i++) {
			c = data.charAt(i);
			if (c < '0') {
				result = false;
				break;
			}
			else if (c > '9') {
				if (c < 'A' || c > 'F') {
					result = false;
					break;
				}
			}
		}
		
		return result;
	}
	
	public static String byte2hex(byte[] datas) {
		StringBuffer hex = new StringBuffer();
		String tempValue;
		for (int i = 0; i < datas.length; i++) {
			// Masking with 0xff stops sign extension, so byte -1 becomes "ff" rather than
			// "ffffffff".
			tempValue = Integer.toHexString(datas[i] & 0x00ff);
			if (tempValue.length() == 1) {
				hex.append("0"); hex.append(tempValue);
			}
			else if (tempValue.length() == 2) {
				hex.append(tempValue);
			}
			else {
				hex.append("00");
			}
		}
		return hex.toString().toUpperCase();
	}
	public static byte[] hex2byte(String hex) {
		byte[] byteData;
		String data;
		// A leading "x" is stripped, and odd lengths get a leading zero: "x123" becomes "0123" and
		// then {0x01, 0x23}.
		if (hex.startsWith("x")) {
			data = hex.substring(1);
		}
		else 
			data = hex;
		
		if (data.length() % 2 == 1) {
			data = "0" + data;
		}
		
		int len = data.length()/2;
		byteData = new byte[len];
		
		for (int i = 0; i < len; i++) {
			// The cast keeps the low eight bits, so "FF" is stored as -1.
			byteData[i] = (byte) Integer.parseInt(data.substring(i*2, i*2+2), 16);
		}
		return byteData;
	}

}
