/*
 * Static helpers for an API client. They cover string and header lookups, SHA-384 and HMAC-SHA256
 * hashing, ARIA-256 encryption and decryption through EDocManager, blockchain ID and hash request
 * fields for a file, RSA key handling and wallet-address checksum checks. Every cipher method
 * first derives a 48-byte key with hashSha384, from the key bytes alone or from the key followed
 * by a salt. It then calls EDocManager with the "aria256" name, gathers the output in a
 * ByteArrayOutputStream and turns any failure into an SdkException with a negative code. The
 * string cipher pair, encAria and decAria, carries Base64 text, while encByteAria and decByteAria
 * carry raw bytes. No mutable state is shared between calls; the only static field is the logger.
 */
package kr.talbelix.api.client;

import go.share.edocument.security.api.EDocManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiUtil {
	/**
	 * Shared by every method for info and error output, including the debug-mode traces and the
	 * messages from ignored close() failures.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ApiUtil.class);

	/**
	 * Object 를 String 으로 변환한다.<br>
	 * Object 가 null 일 경우 빈 문자열로 변환한다. <br>
	 * @param object
	 * @return
	 */
	public static String nullToBlank(Object object) {
		return (object == null ? "" : object.toString());
	}

	/**
	 * Object 가 빈 값인지 검사한다.
	 * @param object
	 * @return
	 */
	public static boolean isBlank(Object object) {
		// Only null or an object whose toString() is exactly empty counts as blank; a string of
		// spaces such as "  " is not blank.
		return (object == null || object.toString().equals(""));
	}

	/**
	 * HTTP Header 값을 획득한다.<br>
	 * 대소문자 구분없이 헤더 값을 획득한다.
	 * @param headerMap
	 * @param key
	 * @return
	 */
	public static String getHeader(Map<String, Object> headerMap, String key) {
		// A null key throws NullPointerException here, before the map is touched.
		String lowerCasekey = key.toLowerCase();
		String headerKey = null;
		String value = "";
		// A linear scan is needed because the map's own lookup is case-sensitive; if two keys
		// differ only in case, the first one met in the map's iteration order wins.
		Iterator<String> iter = headerMap.keySet().iterator();
		while(iter.hasNext()) {
			headerKey = iter.next();
			if (headerKey.toLowerCase().equals(lowerCasekey)) {
				// The matched value is cast to String, so a non-String header value raises
				// ClassCastException; a key present with a null value returns null rather than "".
				value = (String) headerMap.get(headerKey);
				break;
			}
		}
		// Gives "" when no key matches, so callers cannot tell an absent header from an empty one.
		return value;
	}

	/**
	 * 지원되는 SSL Protocol 정보를 출력한다.
	 */
	public static void printSupportedSSLProtocols() {
		try {
			ApiLogger.log(LOGGER, ApiLogger.SDK_LOG_LEVEL.INFO, " * JVM version : {}", new Object[]{System.getProperty("java.version")});
			ApiLogger.log(LOGGER, ApiLogger.SDK_LOG_LEVEL.INFO, " * Supported SSL Protocols : ");
			// SSLContext.getDefault() can throw NoSuchAlgorithmException, which is logged below
			// and not rethrown, so this method never fails to its caller for that reason.
			String[] protocols = SSLContext.getDefault().getSupportedSSLParameters().getProtocols();
			// Guards a null protocol array by treating it as zero entries, so nothing but the two
			// header lines is logged.
			int cnt = (protocols == null ? 0 : protocols.length);
			for (int i=0; i<cnt; i++){
				ApiLogger.log(LOGGER, ApiLogger.SDK_LOG_LEVEL.INFO, " - {}", new Object[]{protocols[i]});
	        }
		} catch (NoSuchAlgorithmException e) {
			ApiLogger.log(LOGGER, ApiLogger.SDK_LOG_LEVEL.ERROR, "SSLContext.getDefault() 작업 중 에러 발생 ({} : {})", new Object[]{e.getClass().getName(), e.getMessage()});
		}
	}

	/**
	 * SHA-384
	 * @param msg
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static byte[] hashSha384(byte[] msg) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// MessageDigest.getInstance returns a fresh instance on each call, so concurrent callers
		// share no digest state; SHA-384 output is always 48 bytes.
		MessageDigest md = MessageDigest.getInstance("SHA-384");
		md.update(msg);
		return md.digest();
	}

	/**
	 * SHA-384
	 * @param msg
	 * @param salt
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static byte[] hashSha384(byte[] msg, byte[] salt) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-384");
		// Feeding msg then salt gives the same digest as hashing their concatenation, so the order
		// matters: swapping keyData and salt derives a different key and decryption with it fails.
		md.update(msg);
		md.update(salt);
		return md.digest();
	}

	/**
	 * HMac SHA-256
	 * @param text 서명 대상 문자열
	 * @param secretKey secret key (Base64 인코딩 X)
	 * @return Base64 인코딩된 스트링값
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws UnsupportedEncodingException
	 */
	public static String hashMacSha256(String text, byte[] secretKey) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException, IllegalStateException, UnsupportedEncodingException {

		// SecretKeySpec rejects a null or empty key array with IllegalArgumentException, which is
		// not among the declared exceptions.
		Key sk = new SecretKeySpec(secretKey, "HmacSHA256");
		Mac mac = Mac.getInstance(sk.getAlgorithm());
		mac.init(sk);
		// The text is encoded as UTF-8 before signing, so the same characters always give the same
		// MAC whatever the platform charset.
		byte[] hmac = mac.doFinal(text.getBytes("UTF-8"));

		// HMAC-SHA256 yields 32 bytes, which Base64 turns into 44 characters ending in one '=' (11
		// groups of 3 bytes, the last group holding 2).
		return new String(Base64.encodeBase64(hmac));

	}

	/**
	 * stringPublicKey 를 키로 하여 body 의 HMac SHA-256 값을 생성한다.
	 * @param body
	 * @param stringPublicKey
	 * @return Base64 인코딩된 스트링값
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws UnsupportedEncodingException
	 */
	public static String getHmacHashValue(String body, String stringPublicKey) throws InvalidKeySpecException, NoSuchAlgorithmException, InvalidKeyException, SignatureException, IllegalStateException, UnsupportedEncodingException {
		// The key string is turned into bytes with the platform default charset and used directly
		// as the HMAC key, with no Base64 decoding.
		return hashMacSha256(body, stringPublicKey.getBytes());
	}

	/**
	 * Encrypts with a key from SHA-384 of keyData alone, then decodes the stream content as
	 * Base64, so the caller gets raw cipher bytes that decByteAria accepts as they are.
	 */
	public static byte[] encByteAria(byte[] encData, byte[] keyData) throws SdkException {
		ByteArrayOutputStream bos = getEncAriaBytes(encData, keyData, false);
		return Base64.decodeBase64(bos.toByteArray());
	}

	/**
	 * Same result as encByteAria; the only difference is the extra info logging inside
	 * getEncAriaBytes.
	 */
	public static byte[] encByteAriaDebug(byte[] encData, byte[] keyData) throws SdkException {
		ByteArrayOutputStream bos = getEncAriaBytes(encData, keyData, true);
		return Base64.decodeBase64(bos.toByteArray());
	}

	/**
	 * Salted form of encByteAria; decrypting needs the same keyData and salt, since both go into
	 * the SHA-384 key.
	 */
	public static byte[] encByteAria(byte[] encData, byte[] keyData, byte[] salt) throws SdkException {
		ByteArrayOutputStream bos = getEncAriaBytes(encData, keyData, salt, false);
		return Base64.decodeBase64(bos.toByteArray());
	}

	public static byte[] encByteAriaDebug(byte[] encData, byte[] keyData, byte[] salt) throws SdkException {
		ByteArrayOutputStream bos = getEncAriaBytes(encData, keyData, salt, true);
		return Base64.decodeBase64(bos.toByteArray());
	}

	/**
	 * Returns the stream content as text, decoded with the platform default charset; decAria
	 * Base64-decodes this form before decrypting, so the two are used as a pair.
	 */
	public static String encAria(byte[] encData, byte[] keyData) throws SdkException {
		ByteArrayOutputStream bos = getEncAriaBytes(encData, keyData, false);
		return bos.toString();
	}

	/**
	 * Logs each step; output is identical to encAria.
	 */
	public static String encAriaDebug(byte[] encData, byte[] keyData) throws SdkException {
		ByteArrayOutputStream bos = getEncAriaBytes(encData, keyData, true);
		return bos.toString();
	}

	/**
	 * Salted text form, matched by the three-argument decAria with the same salt.
	 */
	public static String encAria(byte[] encData, byte[] keyData, byte[] salt) throws SdkException {
		ByteArrayOutputStream bos = getEncAriaBytes(encData, keyData, salt, false);
		return bos.toString();
	}

	/**
	 * Logs each step; output is identical to the salted encAria.
	 */
	public static String encAriaDebug(byte[] encData, byte[] keyData, byte[] salt) throws SdkException {
		ByteArrayOutputStream bos = getEncAriaBytes(encData, keyData, salt, true);
		return bos.toString();
	}

	/**
	 * 암호화를 위한 정보를 획득한다. (salt 값을 입력하여 암호화하지 않는 경우 사용)
	 * @param encData
	 * @param keyData
	 * @param useDebugMode
	 * @return
	 * @throws SdkException
	 */
	private static ByteArrayOutputStream getEncAriaBytes(byte[] encData, byte[] keyData, boolean useDebugMode) throws SdkException {
		// Null inputs are rejected up front with code -120, the code this class uses for all
		// encryption failures.
		if (encData == null) {
			throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] encData can not be null.");
		}
		if (keyData == null) {
			throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] keyData can not be null.");
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// The 48-byte SHA-384 digest of keyData is the key material passed to EDocManager, so
			// any keyData length works as input.
			byte[] apiKeyShaHash = ApiUtil.hashSha384(keyData);
			if (apiKeyShaHash == null) {
				throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] apiKeyShaHash null Error");
			}
			// 48 is the SHA-384 output size in bytes, the key length this call hands to
			// encryptData.
			if (apiKeyShaHash.length != 48) {
				throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] apiKeyShaHash size Error");
			}

			if (useDebugMode) {
				LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] ApiUtil.hashSha384(keyData) : success");
				LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] - apiKeyShaHash length : " + apiKeyShaHash.length);
			}
			// EDocManager reports failure through a nonzero return value, not an exception, so rv
			// must be checked before bos is used.
			int rv = EDocManager.encryptData("aria256", encData, apiKeyShaHash, bos);
			if (rv != 0) {
				throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] EDocManager.encryptData() Error (return value = "+rv+")");
			}
			if (useDebugMode) {
				LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] EDocManager.encryptData() : success");
			}

		} catch (NullPointerException e) {
			// Every exception, including the SdkException thrown just above for a bad rv, is
			// logged at info level whether or not debug mode is on, then wrapped as -120 with the
			// original kept as cause.
			LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] Exception occurred");
			LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] - Exception class : " + e.getClass().getName());
			LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] - Exception Message : " + e.getMessage());
			throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] 기타 에러 발생", e);
		} catch (Exception e) {
			LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] Exception occurred");
			LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] - Exception class : " + e.getClass().getName());
			LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] - Exception Message : " + e.getMessage());
			throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] 기타 에러 발생", e);
		} finally {
			// Closing a ByteArrayOutputStream has no effect on its buffer, so returning bos after
			// the finally block still gives the written bytes.
			if (bos != null) {
				try { bos.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
		}

		// The caller decides how to read the buffer: as a string for encAria, or Base64-decoded
		// for encByteAria.
		return bos;
	}

	/**
	 * 암호화를 위한 정보를 획득한다.
	 * @param encData
	 * @param keyData
	 * @param salt
	 * @param useDebugMode
	 * @return
	 * @throws SdkException
	 */
	private static ByteArrayOutputStream getEncAriaBytes(byte[] encData, byte[] keyData, byte[] salt, boolean useDebugMode) throws SdkException {
		// Unlike the unsalted overload, a null salt is also refused with -120.
		if (encData == null) {
			throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] encData can not be null.");
		}
		if (keyData == null) {
			throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] keyData can not be null.");
		}
		if (salt == null) {
			throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] salt can not be null.");
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {

			// The key is SHA-384 over keyData followed by salt, so a wrong or reordered salt gives
			// a different 48-byte key.
			byte[] apiKeyShaHash = ApiUtil.hashSha384(keyData, salt);
			if (apiKeyShaHash == null) {
				throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] apiKeyShaHash null Error");
			}
			if (apiKeyShaHash.length != 48) {
				throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] apiKeyShaHash size Error");
			}

			if (useDebugMode) {
				LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] ApiUtil.hashSha384(keyData, salt) : success");
				LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] - apiKeyShaHash length : " + apiKeyShaHash.length);
			}
			int rv = EDocManager.encryptData("aria256", encData, apiKeyShaHash, bos);
			if (rv != 0) {
				throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] EDocManager.encryptData() Error (return value = "+rv+")");
			}
			if (useDebugMode) {
				LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] EDocManager.encryptData() : success");
			}

		} catch (NullPointerException e) {
			LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] Exception occurred");
			LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] - Exception class : " + e.getClass().getName());
			LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] - Exception Message : " + e.getMessage());
			throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] 기타 에러 발생", e);
		} catch (Exception e) {
			LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] Exception occurred");
			LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] - Exception class : " + e.getClass().getName());
			LOGGER.info("# SDK debug mode [ApiUtil.getEncAriaBytes()] - Exception Message : " + e.getMessage());
			throw new SdkException(-120, "[ApiUtil.getEncAriaBytes] 기타 에러 발생", e);
		} finally {
			if (bos != null) {
				try { bos.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
		}
		return bos;
	}

	/**
	 * 복호화 수행
	 * @param decData
	 * @param keyData
	 * @return
	 * @throws SdkException
	 */
	public static byte[] decAria(byte[] decData, byte[] keyData) throws SdkException {
		// Decryption failures use code -121, set apart from the -120 used for encryption.
		if (decData == null) throw new SdkException(-121, "[ApiUtil.decAria] decData can not be null.");
		if (keyData == null) throw new SdkException(-121, "[ApiUtil.decAria] keyData can not be null.");

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] apiKeyShaHash = ApiUtil.hashSha384(keyData);
			// The input is Base64-decoded first because it is the text form that encAria produces.
			int rv = EDocManager.decryptData("aria256", Base64.decodeBase64(decData), apiKeyShaHash, bos);
			if (rv != 0) throw new SdkException(-121, "[ApiUtil.decAria] EDocManager.decryptData() Error (return value = "+rv+")");
		} catch (NullPointerException e) {
			throw new SdkException(-121, "[ApiUtil.decAria] 기타 에러 발생", e);
		} catch (Exception e) {
			throw new SdkException(-121, "[ApiUtil.decAria] 기타 에러 발생", e);
		} finally {
			if (bos != null) {
				try { bos.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
		}
		// An empty array is possible if decryptData returns 0 without writing anything.
		return bos.toByteArray();
	}

	/**
	 * 복호화 수행 (Debug 모드)
	 * @param decData
	 * @param keyData
	 * @return
	 * @throws SdkException
	 */
	public static byte[] decAriaDebug(byte[] decData, byte[] keyData) throws SdkException {
		// Same flow as decAria, with a log line after each step.
		if (decData == null) throw new SdkException(-121, "[ApiUtil.decAriaDebug] decData can not be null.");
		if (keyData == null) throw new SdkException(-121, "[ApiUtil.decAriaDebug] keyData can not be null.");

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// In this variant the debug lines are logged unconditionally, not behind a flag.
			byte[] apiKeyShaHash = ApiUtil.hashSha384(keyData);
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug(decData, keyData)] ApiUtil.hashSha384(keyData) : success");
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug(decData, keyData)] - apiKeyShaHash length : " + apiKeyShaHash.length);
			int rv = EDocManager.decryptData("aria256", Base64.decodeBase64(decData), apiKeyShaHash, bos);
			if (rv != 0) throw new SdkException(-121, "[ApiUtil.decAriaDebug] EDocManager.decryptData() Error (return value = "+rv+")");
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug(decData, keyData)] EDocManager.decryptData() : success");
		} catch (NullPointerException e) {
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug()] Exception occurred");
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug()] - Exception class : " + e.getClass().getName());
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug()] - Exception Message : " + e.getMessage());
			throw new SdkException(-121, "[ApiUtil.decAriaDebug] 기타 에러 발생", e);
		} catch (Exception e) {
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug()] Exception occurred");
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug()] - Exception class : " + e.getClass().getName());
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug()] - Exception Message : " + e.getMessage());
			throw new SdkException(-121, "[ApiUtil.decAriaDebug] 기타 에러 발생", e);
		} finally {
			if (bos != null) {
				try { bos.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
		}
		return bos.toByteArray();
	}

	/**
	 * 복호화 수행
	 * @param decData
	 * @param keyData
	 * @param salt
	 * @return
	 * @throws SdkException
	 */
	public static byte[] decAria(byte[] decData, byte[] keyData, byte[] salt) throws SdkException {
		// Salted counterpart of decAria; keyData and salt must match those used to encrypt.
		if (decData == null) throw new SdkException(-121, "[ApiUtil.decAria] decData can not be null.");
		if (keyData == null) throw new SdkException(-121, "[ApiUtil.decAria] keyData can not be null.");
		if (salt == null) throw new SdkException(-121, "[ApiUtil.decAria] salt can not be null.");

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// Same key derivation as the salted getEncAriaBytes, so the key bytes match only when
			// the inputs do.
			byte[] apiKeyShaHash = ApiUtil.hashSha384(keyData, salt);
			// The input is Base64-decoded before decryption, matching the salted encAria text
			// output.
			int rv = EDocManager.decryptData("aria256", Base64.decodeBase64(decData), apiKeyShaHash, bos);
			if (rv != 0) throw new SdkException(-121, "[ApiUtil.decAria] EDocManager.decryptData() Error (return value = "+rv+")");
		} catch (NullPointerException e) {
			throw new SdkException(-121, "[ApiUtil.decAria] 기타 에러 발생", e);
		} catch (Exception e) {
			throw new SdkException(-121, "[ApiUtil.decAria] 기타 에러 발생", e);
		} finally {
			if (bos != null) {
				try { bos.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
		}
		return bos.toByteArray();
	}

	/**
	 * 복호화 수행 (Debug 모드)
	 * @param decData
	 * @param keyData
	 * @param salt
	 * @return
	 * @throws SdkException
	 */
	public static byte[] decAriaDebug(byte[] decData, byte[] keyData, byte[] salt) throws SdkException {
		// Logs each step; the messages and wrapped exceptions carry the "decAria" tag.
		if (decData == null) throw new SdkException(-121, "[ApiUtil.decAriaDebug] decData can not be null.");
		if (keyData == null) throw new SdkException(-121, "[ApiUtil.decAriaDebug] keyData can not be null.");
		if (salt == null) throw new SdkException(-121, "[ApiUtil.decAriaDebug] salt can not be null.");

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// The SHA-384 key here covers keyData followed by salt, even though the log line after
			// it names only keyData.
			byte[] apiKeyShaHash = ApiUtil.hashSha384(keyData, salt);
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug(decData, keyData, salt)] ApiUtil.hashSha384(keyData) : success");
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug(decData, keyData, salt)] - apiKeyShaHash length : " + apiKeyShaHash.length);
			int rv = EDocManager.decryptData("aria256", Base64.decodeBase64(decData), apiKeyShaHash, bos);
			if (rv != 0) throw new SdkException(-121, "[ApiUtil.decAria] EDocManager.decryptData() Error (return value = "+rv+")");
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug(decData, keyData, salt)] EDocManager.decryptData() : success");
		} catch (NullPointerException e) {
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug()] Exception occurred");
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug()] - Exception class : " + e.getClass().getName());
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug()] - Exception Message : " + e.getMessage());
			throw new SdkException(-121, "[ApiUtil.decAria] 기타 에러 발생", e);
		} catch (Exception e) {
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug()] Exception occurred");
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug()] - Exception class : " + e.getClass().getName());
			LOGGER.info("# SDK debug mode [ApiUtil.decAriaDebug()] - Exception Message : " + e.getMessage());
			throw new SdkException(-121, "[ApiUtil.decAria] 기타 에러 발생", e);
		} finally {
			if (bos != null) {
				try { bos.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
		}
		return bos.toByteArray();
	}

	/**
	 * 복호화 수행
	 * @param decData
	 * @param keys
	 * @return
	 * @throws SdkException
	 */
	public static byte[] decByteAria(byte[] decData, byte[] keys) throws SdkException {
		// Inputs are not null-checked here; a null decData or keys fails inside the try and comes
		// back as a -121 SdkException.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] apiKeyShaHash = ApiUtil.hashSha384(keys);
			// decData goes in as raw bytes with no Base64 step, matching encByteAria output; a
			// nonzero rv is reported with code -122.
			int rv = EDocManager.decryptData("aria256", decData, apiKeyShaHash, bos);
			if (rv != 0) throw new SdkException(-122, "[ApiUtil.decByteAria] EDocManager.decryptData() Error (return value = "+rv+")");
		} catch (NullPointerException e) {
			throw new SdkException(-121, "[ApiUtil.decByteAria] 기타 에러 발생", e);
		} catch (Exception e) {
			throw new SdkException(-121, "[ApiUtil.decByteAria] 기타 에러 발생", e);
		} finally {
			if (bos != null) {
				try { bos.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
		}
		return bos.toByteArray();
	}

	/**
	 * 복호화 수행 (Debug 모드)
	 * @param decData
	 * @param keys
	 * @return
	 * @throws SdkException
	 */
	public static byte[] decByteAriaDebug(byte[] decData, byte[] keys) throws SdkException {
		// Raw-byte decryption with debug logging, otherwise the same as decByteAria.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] apiKeyShaHash = ApiUtil.hashSha384(keys);
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys)] ApiUtil.hashSha384(keyData) : success");
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys)] - apiKeyShaHash length : " + apiKeyShaHash.length);
			int rv = EDocManager.decryptData("aria256", decData, apiKeyShaHash, bos);
			if (rv != 0) throw new SdkException(-122, "[ApiUtil.decByteAriaDebug] EDocManager.decryptData() Error (return value = "+rv+")");
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys)] EDocManager.decryptData() : success");
		} catch (NullPointerException e) {
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys)] Exception occurred");
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys)] - Exception class : " + e.getClass().getName());
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys)] - Exception Message : " + e.getMessage());
			throw new SdkException(-121, "[ApiUtil.decByteAriaDebug] 기타 에러 발생", e);
		} catch (Exception e) {
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys)] Exception occurred");
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys)] - Exception class : " + e.getClass().getName());
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys)] - Exception Message : " + e.getMessage());
			throw new SdkException(-121, "[ApiUtil.decByteAriaDebug] 기타 에러 발생", e);
		} finally {
			if (bos != null) {
				try { bos.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
		}
		return bos.toByteArray();
	}

	/**
	 * 복호화 수행
	 * @param decData
	 * @param keys
	 * @param salt
	 * @return
	 * @throws SdkException
	 */
	public static byte[] decByteAria(byte[] decData, byte[] keys, byte[] salt) throws SdkException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// The salt is appended after keys inside the digest, so it must be the same salt given
			// to the salted encByteAria.
			byte[] apiKeyShaHash = ApiUtil.hashSha384(keys, salt);
			int rv = EDocManager.decryptData("aria256", decData, apiKeyShaHash, bos);
			if (rv != 0) throw new SdkException(-122, "[ApiUtil.decByteAria] EDocManager.decryptData() Error (return value = "+rv+")");
		} catch (NullPointerException e) {
			throw new SdkException(-121, "[ApiUtil.decByteAria] 기타 에러 발생", e);
		} catch (Exception e) {
			throw new SdkException(-121, "[ApiUtil.decByteAria] 기타 에러 발생", e);
		} finally {
			if (bos != null) {
				try { bos.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
		}
		return bos.toByteArray();
	}

	/**
	 * 복호화 수행 (Debug 모드)
	 * @param decData
	 * @param keys
	 * @param salt
	 * @return
	 * @throws SdkException
	 */
	public static byte[] decByteAriaDebug(byte[] decData, byte[] keys, byte[] salt) throws SdkException {
		// Logs each step of the salted raw-byte decryption, with the same codes as the non-debug
		// form.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] apiKeyShaHash = ApiUtil.hashSha384(keys, salt);
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys, salt)] ApiUtil.hashSha384(keyData) : success");
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys, salt)] - apiKeyShaHash length : " + apiKeyShaHash.length);
			int rv = EDocManager.decryptData("aria256", decData, apiKeyShaHash, bos);
			if (rv != 0) throw new SdkException(-122, "[ApiUtil.decByteAriaDebug] EDocManager.decryptData() Error (return value = "+rv+")");
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys, salt)] EDocManager.decryptData() : success");
		} catch (NullPointerException e) {
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys, salt)] Exception occurred");
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys, salt)] - Exception class : " + e.getClass().getName());
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys, salt)] - Exception Message : " + e.getMessage());
			throw new SdkException(-121, "[ApiUtil.decByteAriaDebug] 기타 에러 발생", e);
		} catch (Exception e) {
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys, salt)] Exception occurred");
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys, salt)] - Exception class : " + e.getClass().getName());
			LOGGER.info("# SDK debug mode [ApiUtil.decByteAriaDebug(decData, keys, salt)] - Exception Message : " + e.getMessage());
			throw new SdkException(-121, "[ApiUtil.decByteAriaDebug] 기타 에러 발생", e);
		} finally {
			if (bos != null) {
				try { bos.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
		}
		return bos.toByteArray();
	}

	public static String escapeString(String str) {
		String result = null;
		try {
			// URLEncoder writes spaces as '+', and a literal '+' becomes %2B, so replacing '+'
			// afterwards only touches spaces: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
			result = URLEncoder.encode(str, "utf8").replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			// If the charset were rejected, the string would be returned unescaped.
			return str;
		}
		return result;
	}


	public static HashMap<String, Object> getBlockChain(File srcFile) throws SdkException {

		// Missing paths and directories are refused with -123 before any read.
		if (!srcFile.exists()) throw new SdkException(-123, "전송할 파일이 존재하지 않습니다.");
		if (srcFile.isDirectory()) throw new SdkException(-123, "디렉토리는 전송할 수 없습니다.");

		// The buffer is sized from the file length at this moment; an empty file gives a
		// zero-length array, which, unlike the byte[] overload, is passed on to getID without a
		// check.
		byte[] fileBytes = new byte[(int)srcFile.length()];

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(srcFile);
			// readFully blocks until the whole buffer is filled, and throws EOFException (an
			// IOException, reported as -124) if the file got shorter after its length was taken.
			new DataInputStream(fis).readFully(fileBytes);
		} catch (IOException e) {
			throw new SdkException(-124, "전송할 파일을 읽는 도중 에러가 발생하였습니다.", e);
		} finally {
			if (fis != null) {
				try { fis.close(); } catch (IOException ignored) { LOGGER.info(ignored.getMessage()); }
			}
		}

		ByteArrayOutputStream id = null;
		ByteArrayOutputStream md = null;
		HashMap<String, Object> requestBodyMap = new HashMap<String, Object>();
		try {
			id = new ByteArrayOutputStream();
			md = new ByteArrayOutputStream();
			// getID writes its two results into separate streams: id becomes blckchnId and md
			// becomes blckchnHashcd.
			int rv = EDocManager.getID(fileBytes, id, md);
			if (rv != 0) throw new SdkException(-125, "EDocManager.getID() Error (return value = "+rv+")");
			// The stream content is decoded with the platform default charset, then re-encoded as
			// UTF-8 before Base64.
			byte[] idstr = id.toString().getBytes("UTF-8");
			byte[] mdstr = md.toString().getBytes("UTF-8");
			// Reset empties the buffers after their content has been copied out; the values
			// already taken are not affected.
			id.reset();
			md.reset();

			// Both values are stored as Base64 strings under these fixed keys, which serve as the
			// request-body field names.
			requestBodyMap.put("blckchnId", new String(Base64.encodeBase64(idstr)));
			requestBodyMap.put("blckchnHashcd", new String(Base64.encodeBase64(mdstr)));

		} catch (NullPointerException e) {
			throw new SdkException(-121, "[ApiUtil.getBlockChain] 기타 에러 발생", e);
		} catch (Exception e) {
			throw new SdkException(-121, "[ApiUtil.getBlockChain] 기타 에러 발생", e);
		} finally {
			if (id != null) {
				try { id.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
			if (md != null) {
				try { md.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
		}

		return requestBodyMap;

	}


	public static HashMap<String, Object> getBlockChain(byte[] fileBytes) throws SdkException {

		// Null or empty input is refused with -123, the same code the File overload uses for a
		// missing file.
		if (fileBytes == null || fileBytes.length == 0) throw new SdkException(-123, "전송할 파일 데이터가 존재하지 않습니다.");

		ByteArrayOutputStream id = null;
		ByteArrayOutputStream md = null;
		HashMap<String, Object> requestBodyMap = new HashMap<String, Object>();
		try {
			id = new ByteArrayOutputStream();
			md = new ByteArrayOutputStream();
			// From here on the steps are the same as in the File overload: getID into two streams,
			// then Base64 of each result.
			int rv = EDocManager.getID(fileBytes, id, md);
			if (rv != 0) throw new SdkException(-125, "EDocManager.getID() Error (return value = "+rv+")");
			byte[] idstr = id.toString().getBytes("UTF-8");
			byte[] mdstr = md.toString().getBytes("UTF-8");
			id.reset();
			md.reset();

			// The map is returned with exactly these two entries when getID succeeds.
			requestBodyMap.put("blckchnId", new String(Base64.encodeBase64(idstr)));
			requestBodyMap.put("blckchnHashcd", new String(Base64.encodeBase64(mdstr)));

		} catch (NullPointerException e) {
			throw new SdkException(-121, "[ApiUtil.getBlockChain] 기타 에러 발생", e);
		} catch (Exception e) {
			throw new SdkException(-121, "[ApiUtil.getBlockChain] 기타 에러 발생", e);
		} finally {
			if (id != null) {
				try { id.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
			if (md != null) {
				try { md.close(); } catch (IOException e) { LOGGER.info(e.getMessage()); }
			}
		}

		return requestBodyMap;

	}


	/**
	 * 사설키-공개키 쌍을 생성한다.
	 * @param keySize
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public static KeyPair genRSAKeyPair(int keySize) throws NoSuchAlgorithmException{
		// A new generator is made per call, so calls share no key state.
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		// An unsupported keySize makes initialize throw InvalidParameterException, an unchecked
		// exception not in the throws clause.
		gen.initialize(keySize, new SecureRandom());
		return gen.genKeyPair();
	}


	/**
	 * 문자열로 되어 있는 공개키를 PublicKey 타입으로 변환 처리한다.
	 * @param strPublicKey
	 * @return
	 * @throws InvalidKeySpecException
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static PublicKey convertStringToPublicKey(String strPublicKey) throws InvalidKeySpecException, NoSuchAlgorithmException, UnsupportedEncodingException{
		KeyFactory kf = KeyFactory.getInstance("RSA");
		// The string must be Base64 of an X.509 SubjectPublicKeyInfo encoding of an RSA key;
		// anything else fails in generatePublic with InvalidKeySpecException.
		return kf.generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(strPublicKey.getBytes())));
	}


	/**
	 * 전자문서지갑 주소값 유효성을 검증한다.
	 * 첫 글자를 제외한 나머지를 Base58 디코딩한 뒤, 마지막 4바이트가
	 * 앞부분의 이중 SHA-256 해시 앞 4바이트와 같은지 확인한다.
	 *
	 * @param addressHash
	 * @return
	 * @throws SdkException
	 */
	public static boolean verifyAddressHash(String addressHash) throws SdkException {

		// The string-length check comes first; a short or null address is refused with -129 before
		// any decoding.
		if (addressHash == null || addressHash.length() < 4) {
			throw new SdkException(-129, "[ApiUtil.verifyAddressHash] 전자문서지갑 주소(addressHash)는 최소 4자리수 이상의 길이로 입력되어야 합니다.");
		}

		String base58Body = null;
		byte[] decoded = null;
		try {
			// The first character is dropped and only the rest is decoded.
			base58Body = addressHash.substring(1);
			// A decode failure of any kind, whether IllegalArgumentException or another exception,
			// is reported as -132.
			decoded = Base58Check.base58ToBytes(base58Body);
		}
		catch(IllegalArgumentException iae) {
			throw new SdkException(-132, "[ApiUtil.verifyAddressHash] 전자문서지갑 주소 값이 인코딩 형식에 맞지 않습니다.", iae);
		}
		catch (Exception e) {
			throw new SdkException(-132, "[ApiUtil.verifyAddressHash] 전자문서지갑 주소 값이 인코딩 형식에 맞지 않습니다.", e);
		}

		try {

			// A decoded result shorter than 4 bytes makes this size negative, which raises
			// NegativeArraySizeException and leads to -130; a 4-character address can still decode
			// to fewer than 4 bytes.
			byte[] payload = new byte[decoded.length - 4];
			byte[] checksum = new byte[4];

			// For a 25-byte decode, bytes 0 to 20 become the payload and bytes 21 to 24 become the
			// stored checksum.
			System.arraycopy(decoded, 0, payload, 0, decoded.length - 4);
			System.arraycopy(decoded, decoded.length - 4, checksum, 0, 4);

			// Only the first 4 bytes of the double hash are compared, so doubleHash must be at
			// least 4 bytes long.
			byte[] doubleHash = Sha256.getDoubleHash(payload).toBytes();
			byte[] expectedChecksum = new byte[4];
			System.arraycopy(doubleHash, 0, expectedChecksum, 0, 4);

			// Comparing the two hex strings gives the same answer as comparing the bytes; a
			// mismatch returns false rather than throwing.
			return bytesToHex(expectedChecksum).equals(bytesToHex(checksum));
		}
		catch (NegativeArraySizeException nae) {
			// This is the too-short decode case; any other failure, including a null result from
			// the decoder, is mapped to -131 below.
			throw new SdkException(-130, "[ApiUtil.verifyAddressHash] 전자문서지갑 주소 값 유효성 검증 작업 도중 오류 발생.", nae);
		}
		catch (Exception e) {
			throw new SdkException(-131, "[ApiUtil.verifyAddressHash] 전자문서지갑 주소 값 유효성 검증 작업 도중 오류 발생.", e);
		}


	}



	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		// "%02x" prints each byte as two lowercase hex digits, so the byte 0x0A gives "0a" and a
		// negative byte such as -1 gives "ff".
		for(byte b : bytes) sb.append(String.format("%02x", b));
		return sb.toString();
	}


}
