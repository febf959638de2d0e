package kr.talbelix.api.client;

import java.math.BigInteger;

/**
 * Base58 디코딩 (전자문서지갑 주소 검증용).
 * 체크섬은 검사하거나 제거하지 않으며, 호출자가 마지막 4바이트를 직접 검증한다.
 */
public class Base58Check {
	private static final String ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
	private static final BigInteger BASE = BigInteger.valueOf(58);

	private Base58Check() {
	}

	/**
	 * Each leading '1' becomes one zero byte; a character outside the alphabet throws
	 * IllegalArgumentException.
	 */
	public static byte[] base58ToBytes(String base58) {
		BigInteger num = BigInteger.ZERO;
		for (int i = 0; i < base58.length(); i++) {
			int digit = ALPHABET.indexOf(base58.charAt(i));
			if (digit < 0) {
				throw new IllegalArgumentException("Base58 형식이 아닌 문자 : " + base58.charAt(i));
			}
			// Each character shifts the value one Base58 place: "21" gives 1 * 58 + 0 = 58.
			num = num.multiply(BASE).add(BigInteger.valueOf(digit));
		}

		// Leading '1's add nothing to num, so they are counted and restored as zero bytes: "11"
		// gives num 0 and result [0, 0].
		int zeros = 0;
		while (zeros < base58.length() && base58.charAt(zeros) == '1') zeros++;

		// toByteArray may start with a sign byte of 0 (and gives [0] for zero); it is dropped.
		byte[] numBytes = num.toByteArray();
		int start = (numBytes[0] == 0) ? 1 : 0;
		// An empty string gives an empty array.
		byte[] result = new byte[zeros + numBytes.length - start];
		System.arraycopy(numBytes, start, result, zeros, numBytes.length - start);
		return result;
	}
}
