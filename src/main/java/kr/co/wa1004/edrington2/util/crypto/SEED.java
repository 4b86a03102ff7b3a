package kr.co.wa1004.edrington2.util.crypto;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import kr.co.wa1004.edrington2.util.Convert;

/**
 * SEED (RFC 4269) in ECB mode over 16-byte blocks, with zero padding. Text is EUC-KR and cipher
 * text is upper-case hex. The block cipher itself is BouncyCastle's SEEDEngine.
 */
public class SEED {

	private static final int BLOCK = 16;

	/**
	 * SEEDEngine expands the key itself, so roundKey only carries the 16-byte key, zero-padded or
	 * cut, one byte a slot.
	 */
	public static void SeedRoundKey(int[] roundKey, byte[] key) {
		byte[] keyBlock = Arrays.copyOf(key, BLOCK);
		for (int i = 0; i < BLOCK; i++) {
			roundKey[i] = keyBlock[i];
		}
	}

	/**
	 * Decrypts the hex text into out; the zero padding stays for the caller to drop.
	 */
	public static void SeedDecrypt(String hex, int[] roundKey, byte[] out) {
		byte[] key = new byte[BLOCK];
		for (int i = 0; i < BLOCK; i++) {
			key[i] = (byte) roundKey[i];
		}
		byte[] data = Convert.hex2byte(hex);
		process(false, key, data);
		System.arraycopy(data, 0, out, 0, Math.min(data.length, out.length));
	}

	public static String SeedEncrypt(String text, String key) {
		byte[] plain = text.getBytes(Charset.forName("EUC-KR"));
		byte[] data = Arrays.copyOf(plain, (plain.length + BLOCK - 1) / BLOCK * BLOCK);
		process(true, Arrays.copyOf(key.getBytes(), BLOCK), data);
		return Convert.byte2hex(data);
	}

	private static void process(boolean encrypt, byte[] key, byte[] data) {
		SEEDEngine engine = new SEEDEngine();
		engine.init(encrypt, new KeyParameter(key));
		for (int offset = 0; offset + BLOCK <= data.length; offset += BLOCK) {
			engine.processBlock(data, offset, data, offset);
		}
	}
}
