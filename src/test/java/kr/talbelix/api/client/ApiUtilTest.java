/*
 * Tests ApiUtil's helpers directly: ARIA text encryption with the API key alone and with an added
 * private key, and binary file encryption. It also covers the blockchain id and hash from data or
 * a file, wallet address checksum checks, and turning a Base64 public key string back into a key.
 * errorCode, also used by ApiClientTest, asserts that a call throws SdkException and returns its
 * code.
 */
package kr.talbelix.api.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.security.KeyPair;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class ApiUtilTest {
	private static final byte[] KEY = "test-api-key".getBytes();
	private static final byte[] PRIVATE_KEY = "test-private-key".getBytes();

	static int errorCode(ThrowingRunnable call) {
		return assertThrows(SdkException.class, call).getSdkErrorCode();
	}

	@Test
	public void textEncryptionRoundTrips() throws Exception {
		byte[] text = "{\"name\":\"홍길동\"}".getBytes("UTF-8");

		String enc10 = ApiUtil.encAria(text, KEY);
		assertArrayEquals(text, ApiUtil.decAria(enc10.getBytes(), KEY));

		String enc20 = ApiUtil.encAria(text, KEY, PRIVATE_KEY);
		// The private key changes the ciphertext. Text encrypted with it cannot be decrypted with
		// the API key alone, which gives -121, as a wrong key does.
		assertNotEquals(enc10, enc20);
		assertArrayEquals(text, ApiUtil.decAria(enc20.getBytes(), KEY, PRIVATE_KEY));

		assertEquals(-121, errorCode(() -> ApiUtil.decAria(enc10.getBytes(), "other-key".getBytes())));
		assertEquals(-121, errorCode(() -> ApiUtil.decAria(enc20.getBytes(), KEY)));
	}

	@Test
	public void fileBytesRoundTrip() throws Exception {
		byte[] data = new byte[1000];
		for (int i = 0; i < data.length; i++) data[i] = (byte) i;

		byte[] enc = ApiUtil.encByteAria(data, KEY);
		// File encryption returns raw bytes, not Base64 text: read as ISO-8859-1, the output holds
		// at least one character outside the Base64 alphabet.
		assertFalse(new String(enc, "ISO-8859-1").matches("[A-Za-z0-9+/=]*"));
		assertArrayEquals(data, ApiUtil.decByteAria(enc, KEY));
		assertArrayEquals(data, ApiUtil.decByteAria(ApiUtil.encByteAria(data, KEY, PRIVATE_KEY), KEY, PRIVATE_KEY));
	}

	@Test
	public void blockChainIdFollowsData() throws Exception {
		Map<String, Object> first = ApiUtil.getBlockChain("document".getBytes());
		Map<String, Object> same = ApiUtil.getBlockChain("document".getBytes());
		Map<String, Object> other = ApiUtil.getBlockChain("document2".getBytes());

		// Equal data gives equal maps, so both the id and the hash are fixed by the data alone.
		assertEquals(first, same);
		assertNotEquals(first.get("blckchnId"), other.get("blckchnId"));
		assertNotEquals(first.get("blckchnHashcd"), other.get("blckchnHashcd"));

		assertEquals(-123, errorCode(() -> ApiUtil.getBlockChain(new byte[0])));
		assertEquals(-123, errorCode(() -> ApiUtil.getBlockChain(new File("target/no-such-file.bin"))));
	}

	@Test
	public void verifyAddressHashChecksChecksum() throws Exception {
		assertTrue(ApiUtil.verifyAddressHash("x1A1zP1eP5QGefi2DMPTfTL5SLmv7DivfNa"));
		// Changing only the last character breaks the checksum and gives false rather than an
		// error. An address containing '0', which is outside the Base58 alphabet, gives -132.
		assertFalse(ApiUtil.verifyAddressHash("x1A1zP1eP5QGefi2DMPTfTL5SLmv7DivfNb"));

		assertEquals(-129, errorCode(() -> ApiUtil.verifyAddressHash("x1A")));
		assertEquals(-132, errorCode(() -> ApiUtil.verifyAddressHash("x1A1zP1eP5QGefi2DMPTfTL5SLmv7DivfN0")));
	}

	@Test
	public void publicKeyStringConvertsBack() throws Exception {
		KeyPair keyPair = ApiUtil.genRSAKeyPair(2048);
		String encoded = Base64.encodeBase64String(keyPair.getPublic().getEncoded());

		assertEquals(keyPair.getPublic(), ApiUtil.convertStringToPublicKey(encoded));
	}
}
