package kr.talbelix.api.client;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 해시 값 (전자문서지갑 주소 체크섬 계산용).
 */
public class Sha256 {
	private final byte[] hash;

	private Sha256(byte[] hash) {
		this.hash = hash;
	}

	/**
	 * SHA-256 을 두 번 적용한 해시 값을 구한다.
	 */
	public static Sha256 getDoubleHash(byte[] data) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		// digest resets the instance, so the outer call hashes only the 32-byte inner hash.
		return new Sha256(md.digest(md.digest(data)));
	}

	public byte[] toBytes() {
		return hash;
	}
}
