/*
 * Stand-in for the e-document security library (EDocManager), which no package registry serves.
 * It holds only the three static members that ApiUtil calls; it is not the real library.
 * ARIA-256 is done for real with BouncyCastle (CBC, PKCS7 padding): the first 32 bytes of the
 * 48-byte key are the cipher key and the last 16 bytes the IV.
 */
package go.share.edocument.security.api;

import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class EDocManager {

	private EDocManager() {
	}

	/**
	 * data 를 암호화하여 Base64 문자열로 out 에 기록한다. 성공 시 0, 실패 시 0 이 아닌 값.
	 */
	public static int encryptData(String algorithm, byte[] data, byte[] key, OutputStream out) {
		try {
			out.write(Base64.encodeBase64(aria(true, algorithm, data, key)));
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 암호문 바이트를 복호화하여 평문을 out 에 기록한다. 키가 다르거나 데이터가 깨진 경우 0 이 아닌 값.
	 */
	public static int decryptData(String algorithm, byte[] data, byte[] key, OutputStream out) {
		try {
			out.write(aria(false, algorithm, data, key));
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 문서 ID 와 해시(데이터의 SHA-256 hex)를 문자열로 기록한다.
	 */
	public static int getID(byte[] data, OutputStream id, OutputStream md) {
		try {
			String hash = Hex.encodeHexString(MessageDigest.getInstance("SHA-256").digest(data));
			md.write(hash.getBytes("UTF-8"));
			id.write(UUID.nameUUIDFromBytes(hash.getBytes("UTF-8")).toString().getBytes("UTF-8"));
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	private static byte[] aria(boolean encrypt, String algorithm, byte[] data, byte[] key) throws Exception {
		if (!"aria256".equals(algorithm) || key.length != 48) {
			throw new IllegalArgumentException(algorithm);
		}
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new ARIAEngine()), new PKCS7Padding());
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key, 0, 32), key, 32, 16));
		byte[] out = new byte[cipher.getOutputSize(data.length)];
		int len = cipher.processBytes(data, 0, data.length, out, 0);
		len += cipher.doFinal(out, len);
		return Arrays.copyOf(out, len);
	}
}
