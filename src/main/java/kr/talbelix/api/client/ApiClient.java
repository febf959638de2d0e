/*
 * Builds, sends and reads HTTP calls to one configured API endpoint, with either a JSON body or a
 * multipart form body. Each public send method stores the caller's header and body maps in
 * instance fields. validateRequest then checks the stored settings, and body values are passed
 * through ApiUtil's enc helpers: version 1.0 uses the public key alone, and version 2.0 applies
 * once applyApiPrivateKey has set a private key. A ApiUtil.getHmacHashValue result is put into the
 * caller's header map before the request is written. handleResponse turns a JSON reply's encData
 * field, or an octet-stream reply's bytes, back through the matching dec helpers into an
 * ApiResponse. The request maps live in fields and the header map is changed in place, so two
 * sends running at once on one instance would overwrite each other's state.
 */
package kr.talbelix.api.client;

import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;
import com.owlike.genson.JsonBindingException;
import com.owlike.genson.stream.JsonStreamException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLStreamHandler;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import kr.talbelix.api.client.ApiLogger.SDK_LOG_LEVEL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * API SDK client using Java 
 *
 */
public class ApiClient {

	/**
	 * 서버와의 HTTP 통신 시에 적용될 최소 설정
	 * - connect timeout millis seconds = 50초
	 * - read timeout millis seconds = 60초
	 * 
	 * 이보다 timeout 시간을 낮춰서 설정 시도 시 exception 발생 
	 */
	private final int MIN_CONNTECT_TIMEOUT = 50000;
	/**
	 * setReadTimeout enforces this floor. The defaults further down (60000 ms connect, 600000 ms
	 * read) are already above both floors, so a new instance works without calling either setter.
	 */
	private final int MIN_READ_TIMEOUT = 60000;
	
	// form data 통신 시 줄바꿈 문자 
	private static final String LINE_FEED = "\r\n";
	// file stream 사용 시 사용되는 buffer length
	private static final int BUFFER_SIZE = 16384;
	
	// 기본 CharSet
	private static final Charset CHARSET = Charset.forName("UTF-8");
	/**
	 * The charset name form exists because String.getBytes(String) and OutputStreamWriter take a
	 * name, while InputStreamReader in handleResponse takes the Charset object itself.
	 */
	private static final String CHARSET_NAME = CHARSET.name();
	
	// 암호화 사용 여부
	private boolean enableBodyEncrypt = true;	// 본문 암/복호화
	/**
	 * enableFileEncrypt controls file parts in multipart requests and octet-stream responses.
	 * enableBodyEncrypt controls the JSON body, the GET query, multipart text fields and whether
	 * apiKeyHashcd is computed. JSON response decoding does not look at either flag; it runs
	 * whenever encData is present.
	 */
	private boolean enableFileEncrypt = true;	// 파일 암/복호화
	
	// java sdk version
	private String sdkVersion = "2.0.0.8";
	
	// TLS 버전 미설정 시 플랫폼 기본 TLS
	// 필요에 따라 설정 ("TLSv1", "TLSv1.1", "TLSv1.2" 등)
	private String tlsVersion = null;
	
	// http request timeout millis second
	// default : connect 60초, read 600초
	private int connectTimeout = 60000;
	/**
	 * Both values are in milliseconds and are logged divided by 1000, so the read default appears
	 * as 600 seconds.
	 */
	private int readTimeout = 600000;
	
	// 서비스 관련 설정 정보
	private String baseURL = null;
	private String apiAddress = null;
	private String apiMethod = null;
	private String apiKey = null;
 	/**
 	 * A blank private key selects encVerVal 1.0 (public key only), and a set one selects 2.0 (both
 	 * keys). The same test picks both the helper overloads and the header value, so the two always
 	 * agree.
 	 */
 	private String apiPrivateKey = null;
	
	// logger
	private static final Logger LOGGER = LoggerFactory.getLogger(ApiClient.class);
	
	// sdk log 출력 여부 (default ON)
	private boolean printRequestHeaderLog = true;
	/**
	 * These four flags belong to this instance. The flags in ApiLogger that the setters further
	 * down reach are static and shared by every instance.
	 */
	private boolean printRequestBodyLog = true;
	private boolean printResponseHeaderLog = true;
	private boolean printResponseBodyLog = true;
	
	// 디버거모드
	private boolean useDebugMode = false;
	
	// 바이너리 응답 암호화여부
	private boolean useEncryptedBinary = false;
	
	// Json 줄바꿈 사용 여부
	private boolean usePrettyJson = true;
	
	// Json 변환 관련 Genson 객체
	private Genson genson = null;
	
	// http 요청 정보
	private Map<String, Object> requestHeaderMap = null;
	private Map<String, Object> requestBodyMap = null;
	/**
	 * Each public send sets either requestBodyMap or requestBody, and the private JSON sender
	 * derives the other. The GET path reads the map, and the body path and the log read the
	 * string.
	 */
	private String requestBody = null;

	HttpURLConnection connection = null;
	/**
	 * When set, this handler is passed to every URL the client builds, whatever its scheme, so the
	 * handler decides which connection object openConnection returns.
	 */
	private URLStreamHandler httpsHandler = null;
	
	/*
	 * ==================================
	 * User-defined methods
	 * ==================================
	 */
	
	/**
	 * SDK 호출 객체 생성자
	 * 
	 * @param baseURL : base URL (Ex> https://api.example)
	 * @param apiAddress : 사용 API address
	 * @param apiMethod : 사용 API method (POST, GET, PUT, DELETE)
	 * @param apiKey : apiPublicKey 값
	 * @param usePrettyJson : Json 출력 시 pretty 여부
	 */
	public ApiClient(String baseURL, String apiAddress, String apiMethod, String apiKey, boolean usePrettyJson) {
		// The flag must be assigned before the Genson builder below reads it; otherwise
		// indentation would follow the field default rather than the argument.
		this.usePrettyJson = usePrettyJson;
		this.baseURL = baseURL;
		this.apiAddress = apiAddress;
		// A null method becomes an empty string and other values are upper-cased, so later
		// equals("GET") checks never meet null and "post" is stored as "POST".
		this.apiMethod = (apiMethod == null) ? "" : apiMethod.toUpperCase();
		this.apiKey = apiKey;
		// This one Genson instance serializes map request bodies (so indentation also shapes the
		// body that is sent) and parses and re-prints responses. setUsePrettyJson rebuilds it when
		// the flag changes.
		this.genson = new GensonBuilder()
				.useIndentation(this.usePrettyJson)
				.create();
	}

	/**
	 * SDK 호출 객체 생성자
	 * 
	 * @param baseURL : base URL (Ex> https://api.example)
	 * @param apiAddress : 사용 API address
	 * @param apiMethod : 사용 API method (POST, GET, PUT, DELETE)
	 * @param apiKey : apiPublicKey 값
	 */
	public ApiClient(String baseURL, String apiAddress, String apiMethod, String apiKey) {
		// usePrettyJson keeps its field default of true here, so the Genson built below indents.
		this.baseURL = baseURL;
		this.apiAddress = apiAddress;
		this.apiMethod = (apiMethod == null) ? "" : apiMethod.toUpperCase();
		this.apiKey = apiKey;
		this.genson = new GensonBuilder()
				.useIndentation(this.usePrettyJson)
				.create();
	}

	/**
	 * SDK 호출 객체 생성자
	 * 
	 * @param baseURL : base URL (Ex> https://api.example)
	 * @param apiKey : apiPublicKey 값
	 * @param usePrettyJson : Json 출력 시 pretty 여부
	 */
	public ApiClient(String baseURL, String apiKey, boolean usePrettyJson) {
		// apiAddress and apiMethod stay null with this constructor, so their setters must run
		// before a send gets past validateRequest.
		this.usePrettyJson = usePrettyJson;
		this.baseURL = baseURL;
		this.apiKey = apiKey;
		this.genson = new GensonBuilder()
				.useIndentation(this.usePrettyJson)
				.create();
	}
	
	/**
	 * SDK 호출 객체 생성자
	 * 
	 * @param baseURL : base URL (Ex> https://api.example)
	 * @param apiKey : apiPublicKey 값
	 */
	public ApiClient(String baseURL, String apiKey) {
		// Same as the constructor above, with indentation left at the default of true.
		this.baseURL = baseURL;
		this.apiKey = apiKey;
		this.genson = new GensonBuilder()
				.useIndentation(this.usePrettyJson)
				.create();
	}

	/**
	 * SDK 호출 객체 생성자
	 * 
	 * @param apiKey : apiPublicKey 값
	 * @param usePrettyJson : Json 출력 시 pretty 여부
	 */
	public ApiClient(String apiKey, boolean usePrettyJson) {
		// Only the key and the pretty flag are set. baseURL, apiAddress and apiMethod all come
		// from setters before a send.
		this.usePrettyJson = usePrettyJson;
		this.apiKey = apiKey;
		this.genson = new GensonBuilder()
				.useIndentation(this.usePrettyJson)
				.create();
	}
	
	/**
	 * SDK 호출 객체 생성자
	 * 
	 * @param apiKey : apiPublicKey 값
	 */
	public ApiClient(String apiKey) {
		// Only the key is set; every endpoint setting comes from setters.
		this.apiKey = apiKey;
		this.genson = new GensonBuilder()
				.useIndentation(this.usePrettyJson)
				.create();
	}
	
	/**
	 * SDK 호출 객체 생성자
	 */
	public ApiClient() {
		// Every setting, the key included, has to come from setters; validateRequest rejects a
		// send while baseURL, apiAddress, apiMethod or apiKey is blank.
		this.genson = new GensonBuilder()
				.useIndentation(this.usePrettyJson)
				.create();
	}
	
	/*
	 * ==================================
	 * SDK core
	 * ==================================
	 */
	
	/**
	 * 요청 본문이 Json 방식일 때의 HTTP 통신 공통 메소드
	 * 
	 * @param isJsonRequest : 요청 본문이 Json 문자열로 전달된 경우 true
	 * 							Map 객체인 경우 false
	 * @return ApiResponse HTTP 응답 객체
	 * @throws SdkException
	 */
	@SuppressWarnings("unchecked")
	private ApiResponse sendJsonRequest(boolean isJsonRequest) throws SdkException {
		
		// local variables
		StringBuilder urlStringBuilder	= new StringBuilder();		// 요청 URL (with QueryString if GET method)
		// Stays empty when the body string is blank, so a non-GET call with no body still sends
		// {"encData":""} while encryption is on.
		String encryptedBody			= "";						// 암호화 처리된 body 문자열
		// Holds exactly what goes on the wire: the query string without its "?" for GET, or the
		// JSON text otherwise. It is also the input to apiKeyHashcd.
		String lastRequestBody			= "";						// 실제 HTTP 통신 시 사용되었던 Request Body
		

		// Preparation errors end up here. Parse failures surface as -20, validation errors keep
		// their own codes, and IOException (for example from getBytes with a charset name) or
		// anything else becomes -82.
		try {
			// 1. Request Parameter 검증 및 문자열 조합
			validateRequest(false);
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> request validation check : ok");
			
			// Both forms must exist after this block. For example, jsonBody {"id":"7"} is parsed
			// into a map so that a GET can build id=7, while a map body is serialized to the text
			// a POST writes.
			if(isJsonRequest) {
				try {
					// Text that is not JSON makes Genson throw JsonBindingException or
					// JsonStreamException; both are reported as -20.
					this.requestBodyMap = this.genson.deserialize(this.requestBody, Map.class);
				} catch (JsonBindingException je) {
					throw new SdkException(-20, "요청 본문은 Json 형식이어야 합니다.", je);
				} catch (JsonStreamException je) {
					throw new SdkException(-20, "요청 본문은 Json 형식이어야 합니다.", je);
				}
			} else {
				try {
					// The serialized text follows the Genson indentation setting, so with pretty
					// JSON on, the body sent contains line breaks and indentation.
					this.requestBody = this.genson.serialize(this.requestBodyMap);
				} catch (JsonBindingException je) {
					throw new SdkException(-20, "요청 본문 Json의 Map 변환 작업 중 에러가 발생하였습니다.", je);
				} catch (JsonStreamException je) {
					throw new SdkException(-20, "요청 본문 Json의 Map 변환 작업 중 에러가 발생하였습니다.", je);
				}
			}
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> request json analysis : ok");
			
			urlStringBuilder.append(baseURL).append(apiAddress);
			
			// Only a GET with a map turns the body into a query string. A GET with a null map
			// falls to the body branch, but no body is written for GET further down.
			if(apiMethod.equals("GET") && requestBodyMap != null) {
				StringBuilder paramStringBuilder = new StringBuilder();
				Iterator<String> iter = requestBodyMap.keySet().iterator();
				
				while(iter.hasNext()) {
					String key = iter.next();
					String value = ApiUtil.nullToBlank(requestBodyMap.get(key));
					// Keys and values are passed through ApiUtil.escapeString and joined in the
					// map's own iteration order, for example id=7&q=x.
					paramStringBuilder.append(ApiUtil.escapeString(key)).append("=").append(ApiUtil.escapeString(value));
					
					// The ampersand goes only between pairs, so two entries give a=1&b=2 with
					// nothing trailing.
					if(iter.hasNext())
						paramStringBuilder.append("&");
				}
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> GET URL parameter creation : ok");
				
				// With encryption on, the whole query string is encoded as one value and sent as a
				// single encData parameter. With it off, the plain pairs go on the URL.
				if(this.enableBodyEncrypt) {
					
					// debug mode
					if(this.useDebugMode) {
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] ApiUtil.encAria() start");
						// The header map is already known to be non-null because validateRequest
						// ran first, so this get cannot fail on a null map.
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] - apiUtlInsttCode " + this.requestHeaderMap.get("apiUtlInsttCode"));
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] - apiPublickey : " + maskKey(this.apiKey));
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] - apiPrivateKey : " + maskKey(this.apiPrivateKey));
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] - encVerVal : " + (ApiUtil.isBlank(this.apiPrivateKey) ? "1.0" : "2.0"));
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] - apiMethod : " + this.apiMethod);
					}
					
					// 본문 데이터 암호화
					if(ApiUtil.isBlank(this.apiPrivateKey)) {	// Private Key Not Existed -> 1.0
						// The query text is taken as UTF-8 bytes. A blank private key calls the
						// two-argument helper (1.0), and a set key calls the three-argument one
						// (2.0).
						if(this.useDebugMode)
							encryptedBody = ApiUtil.encAriaDebug(paramStringBuilder.toString().getBytes(CHARSET_NAME), this.apiKey.getBytes());
						else 
							encryptedBody = ApiUtil.encAria(paramStringBuilder.toString().getBytes(CHARSET_NAME), this.apiKey.getBytes());
					} else {	// Private Key Existed -> 2.0
						if(this.useDebugMode)
							encryptedBody = ApiUtil.encAriaDebug(paramStringBuilder.toString().getBytes(CHARSET_NAME), this.apiKey.getBytes(), this.apiPrivateKey.getBytes()) ;
						else
							encryptedBody = ApiUtil.encAria(paramStringBuilder.toString().getBytes(CHARSET_NAME), this.apiKey.getBytes(), this.apiPrivateKey.getBytes()) ;
					}
					
					// debug mode
					if(this.useDebugMode) {
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] ApiUtil.encAria() end : ok");
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] - encryptedBody : " + encryptedBody);
					}
					
		    		StringBuilder sb = new StringBuilder();
		    		// The helper's result is escaped because it goes into a URL, giving
		    		// encData=<escaped value> as the only query parameter.
		    		sb.append("encData").append("=").append(ApiUtil.escapeString(encryptedBody));
		    		lastRequestBody = sb.toString();
					// The URL becomes base, address, "?" and the encData pair, and lastRequestBody
					// keeps the same pair without the "?".
					urlStringBuilder.append("?").append(lastRequestBody);
					ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> GET URL parameter encryption : ok");
				} else {
					// Unencrypted GET: the escaped pairs from above go on the URL as they are.
					lastRequestBody = paramStringBuilder.toString();
					urlStringBuilder.append("?").append(lastRequestBody);
				}
			} else {
				
				// Non-GET requests, and GET with a null map, take this branch. Here the whole JSON
				// text is the unit that gets encoded.
				if(this.enableBodyEncrypt) {
					
					// debug mode
					if(this.useDebugMode) {
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] ApiUtil.encAria() start");
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] - apiUtlInsttCode " + this.requestHeaderMap.get("apiUtlInsttCode"));
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] - apiPublickey : " + maskKey(this.apiKey));
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] - apiPrivateKey : " + maskKey(this.apiPrivateKey));
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] - encVerVal : " + (ApiUtil.isBlank(this.apiPrivateKey) ? "1.0" : "2.0"));
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] - apiMethod : " + this.apiMethod);
					}
					

					// 본문 데이터 암호화
					if(!ApiUtil.isBlank(this.requestBody)) {
						if(ApiUtil.isBlank(this.apiPrivateKey))	{	// Private Key Not Existed -> 1.0
							if(this.useDebugMode)
								encryptedBody = ApiUtil.encAriaDebug(this.requestBody.getBytes("UTF-8"), this.apiKey.getBytes()); 
							else
								encryptedBody = ApiUtil.encAria(this.requestBody.getBytes("UTF-8"), this.apiKey.getBytes()); 
						} else {	// Private Key Existed -> 2.0
							if(this.useDebugMode)
								encryptedBody = ApiUtil.encAriaDebug(this.requestBody.getBytes("UTF-8"), this.apiKey.getBytes(), this.apiPrivateKey.getBytes()); 
							else
								encryptedBody = ApiUtil.encAria(this.requestBody.getBytes("UTF-8"), this.apiKey.getBytes(), this.apiPrivateKey.getBytes()); 
								
						}
					}
					
					// debug mode
					if(this.useDebugMode) {
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] ApiUtil.encAria() end : ok");
						LOGGER.info("# SDK debug mode [ApiClient.sendJsonRequest()] - encryptedBody : " + encryptedBody);
					}
					
					StringBuffer sb = new StringBuffer();
		    		// The helper result is placed as the single encData string of a new JSON
		    		// object, and that object replaces the caller's JSON as the wire body.
		    		sb.append("{\"encData\":\"").append(encryptedBody).append("\"}");
		    		lastRequestBody = sb.toString();
					ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> reqeust json encryption : ok");
				} else {
					// Without encryption, the caller's JSON (or the map serialized above) is sent
					// unchanged.
					lastRequestBody = requestBody;
				}
			}
			
			// The hash input is lastRequestBody, the same text that goes on the wire or in the
			// URL. With encryption off, the header is still sent, but empty.
			if(this.enableBodyEncrypt) {
				String apiKeyHashcd = ApiUtil.getHmacHashValue(lastRequestBody,this.apiKey);
				// This put changes the caller's own header map, so after the call the caller sees
				// apiKeyHashcd and encVerVal added to it.
				this.requestHeaderMap.put("apiKeyHashcd",apiKeyHashcd);
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> apiKeyHashcd creation : ok : {}", apiKeyHashcd);
			} else {
				this.requestHeaderMap.put("apiKeyHashcd", "");
			}
			
			// encVerVal uses the same blank-private-key test as the helper choice above.
			if(ApiUtil.isBlank(this.apiPrivateKey)) {
				this.requestHeaderMap.put("encVerVal", "1.0");	// 전용기능 미사용
			} else {
				this.requestHeaderMap.put("encVerVal", "2.0");	// 전용기능 사용
			}
		} catch (IOException e) {
			throw new SdkException(-82, "요청 본문 데이터 암호화 작업 중 IOException 발생", e);
		} catch (SdkException e) {
			// SdkException is rethrown before the general Exception catch so that its own code
			// (-2, -3, -20) is not replaced by -82.
			throw e;
		} catch (Exception e) {
			throw new SdkException(-82, "요청 본문 데이터 암호화 작업 중 기타 에러 발생", e);
		}
		
		// 2. HTTP Connection Construction
		HttpURLConnection connection = null;
		OutputStream outputStream = null;
		
		// Connection stage. IOException maps to -100, SdkException from the SSL setup or
		// handleResponse passes through, and anything else, such as a failed cast of the opened
		// connection, becomes -100.
		try {
			// 2.1 Connection Creation
			URL url = null;
			
			// The three-argument URL constructor with a null context lets httpsHandler open the
			// connection instead of the JDK's default handler for the scheme.
			if(this.httpsHandler == null) {
				url = new URL(urlStringBuilder.toString());
			} else {
				url = new URL(null, urlStringBuilder.toString(), this.httpsHandler); 
			}
			
			// The scheme test looks at baseURL. For https, enableSSLConneciton runs first, because
			// it installs the default socket factory that the connection opened next will pick up.
			if(baseURL.startsWith("https://")) {

				// SSL context 설정
				enableSSLConneciton();
				
				connection = (HttpsURLConnection) url.openConnection();
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			
			// 2.2 HTTP connection configure and role
			connection.setConnectTimeout(this.connectTimeout);
			connection.setReadTimeout(this.readTimeout);
			connection.setRequestMethod(this.apiMethod);
			// Content-Type is set before the header loop, and setRequestProperty replaces an
			// existing value, so a Content-Type entry in the caller's map would take its place.
			connection.setRequestProperty("Content-Type", "application/json");
			
			// Every entry of the header map is sent, including apiKeyHashcd and encVerVal added
			// above. Values go through ApiUtil.nullToBlank.
			Iterator<String> iter = this.requestHeaderMap.keySet().iterator();
			while(iter.hasNext()) {
				String key = iter.next();
				connection.setRequestProperty(key, ApiUtil.nullToBlank(this.requestHeaderMap.get(key)));
			}

			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, " * HTTP connection config");
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - base url : {}", baseURL);
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - api address : {} {}", apiMethod, apiAddress);
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - content type : application/json");
			// Integer division logs whole seconds: 60000 ms prints as 60.
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - connect timeout seconds : {}", Integer.toString(this.connectTimeout/1000));
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - read timeout seconds : {}", Integer.toString(this.readTimeout/1000));
			
			if(this.printRequestHeaderLog) {
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, " * REQUEST Header");
				// getRequestProperties is only allowed before the connection is made, which is why
				// headers are logged before getOutputStream. Only the first value of each header
				// is printed.
				Map<String,List<String>> requestProps = connection.getRequestProperties();
				Iterator<String> keys = requestProps.keySet().iterator();
				
				while(keys.hasNext()) {
					String key = keys.next();
					List<String> valueList = requestProps.get(key);
					ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - {} : {}", key, valueList.get(0));
				}
			}
			
			// The original body is shown next to the wire body. For GET the latter is the query
			// string, and requestBody is null for a map-based GET.
			if(this.printRequestBodyLog) {
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, " * REQUEST Body");
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - original :\n{}", requestBody);
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - encrypted :\n{}", lastRequestBody);
			}
			
			// GET sends no body, so it never opens the output stream. For GET the connection is
			// made in handleResponse by getResponseCode.
			if(!this.apiMethod.equals("GET")) {
				connection.setDoInput(true);
				// setDoOutput(true) must come before getOutputStream, which throws otherwise.
				// getOutputStream also makes the connection.
				connection.setDoOutput(true);
			
				BufferedWriter bufferedWriter = null;
				try {
					outputStream = connection.getOutputStream();	// GET일 경우 Request Body 미사용
					ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, ">> HTTP connection establishment : ok");
					bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
					
					// 서버로 데이터 전송
					if(this.enableBodyEncrypt)
						bufferedWriter.write(lastRequestBody);
					else
						bufferedWriter.write(this.requestBody);
					// With encryption off, requestBody equals lastRequestBody here, so either
					// branch writes the same text, encoded as UTF-8.
					bufferedWriter.flush();
				} catch(IOException e) {
					// Rethrown so the outer catch wraps it as -100; the finally below still closes
					// the writer.
					throw e;
				} finally {
					if(bufferedWriter != null) {
						try	{
							bufferedWriter.close();
						} catch (IOException ignored) {
							LOGGER.info(ignored.getMessage());
						}
						// Closing the BufferedWriter also closes the underlying output stream, so
						// the reference is cleared to stop the outer finally from closing it
						// again.
						outputStream = null;
					}
				}
			}
			
			// 3. Response 데이터 수신 처리
			return handleResponse(connection);
			
		}  catch (IOException e) {
			throw new SdkException(-100, "API 서버와의 HTTP 통신 중 IOException 발생", e);
		} catch (SdkException e) {
			throw e;
		} catch (Exception e) {
			throw new SdkException(-100, "HTTP 통신 중 기타 에러 발생", e);
		} finally {
			// This runs after handleResponse has already read the whole reply into the
			// ApiResponse, so disconnecting here loses no data.
			if(outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException ignored) {
					LOGGER.info(ignored.getMessage());
				}
			}
			if(connection != null) {
				connection.disconnect();
			}
		}
	}
	
	/**
	 * Json 문자열 타입으로 요청 본문 데이터를 전달하는경우 사용 
	 *  
	 * @param requestHeaderMap : HTTP 요청 시 필요한 정보가 담긴 Map 객체
	 * @param jsonBody : HTTP 요청 본문 데이터 (json 문자열)
	 * 
	 * @return ApiResponse HTTP 응답 객체
	 * 
	 * @throws SdkException
	 */
	public ApiResponse sendJsonRequest(Map<String, Object> requestHeaderMap, String jsonBody) throws SdkException {
		// The map is cleared so the private sender parses it fresh from this JSON string rather
		// than reusing one left by an earlier call.
		this.requestHeaderMap 	= requestHeaderMap;
		this.requestBodyMap 	= null;
		this.requestBody 		= jsonBody;
		
		return sendJsonRequest(true);
	}
	
	/**
	 * Map 객체 타입으로 요청 본문 데이터를 전달하는경우 사용 
	 *  
	 * @param requestHeaderMap : HTTP 요청 시 필요한 정보가 담긴 Map 객체
	 * @param requestBodyMap : HTTP 요청 본문 데이터가 담긴 Map 객체 
	 * 
	 * @return ApiResponse HTTP 응답 객체
	 * 
	 * @throws SdkException
	 */
	public ApiResponse sendJsonRequest(Map<String, Object> requestHeaderMap, Map<String, Object> requestBodyMap) throws SdkException {
		// The string is cleared so the private sender serializes this map instead of reusing text
		// left by an earlier call.
		this.requestHeaderMap 	= requestHeaderMap;
		this.requestBodyMap 	= requestBodyMap;
		this.requestBody 		= null;
		
		return sendJsonRequest(false);
	}
	
	/**
	 * REST-API HTTP Multi part 호출
	 * 
	 * @param requestHeaderMap : HTTP 요청 시 필요한 정보가 담긴 Map 객체
	 * @param requestBodyMap : HTTP 요청 본문 데이터가 담긴 Map 객체
	 * 
	 * @return ApiResponse HTTP 응답 객체
	 * @throws SdkException
	 */
	@SuppressWarnings("unchecked")
	public ApiResponse sendMultiPartRequest(Map<String, Object> requestHeaderMap, Map<String, Object> requestBodyMap) throws SdkException {
		// Request state is stored in the same fields as the JSON senders use, so validateRequest
		// and the debug logs read them the same way.
		this.requestHeaderMap 	= requestHeaderMap;
		this.requestBodyMap 	= requestBodyMap;
		this.requestBody 		= null;
		
		String encryptedBody			= null;											// 암호화된 서버 전송용 Body 
		// A TreeMap keeps text fields sorted by key. Keys b and a are hashed and written as a,
		// then b, so the hash input and the part order match.
		SortedMap<String, String> textFieldMap		= new TreeMap<String,String>();		// 문자열 타입 multipart Map
		// Every value stored here is an ApiMultiPartFile array, even for a single file, because
		// the writing loop casts each value to that type.
		Map<String,Object> fileFieldMap				= new HashMap<String,Object>();		// 파일 타입 multipart Map
		
		// Body preparation stage. Validation and file errors keep their own codes (-2, -3, -70,
		// -71); IOException and any other exception, including a null body map, become -72.
		try {
			// 1. Request Parameter 검증 및 문자열 조합
			validateRequest(true);
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> request validation check : ok");

			//2. Multi-Part Parameter 생성 (text, file)
			StringBuilder encBodyBuilder = new StringBuilder();
			// Each value is sorted into one of three kinds: File or File[], ApiMultiPartFile or
			// its array, or anything else as text.
			Iterator<String> bodyIterator = this.requestBodyMap.keySet().iterator();
			
			while(bodyIterator.hasNext()) {
				String key = bodyIterator.next();
				Object value = this.requestBodyMap.get(key);
				// A null value matches none of these instanceof tests, so it reaches the text
				// branch and is then skipped.
				boolean isFile 						= (value instanceof File);									// file 타입 여부
				boolean isFileArray 				= (value instanceof File[] && value.getClass().isArray());	// file array 타입 여부
				
				// 파일 내용을 byte[]로 담은 ApiMultiPartFile 타입 여부
				boolean isApiMultiPartFile 			= (value instanceof ApiMultiPartFile); // multi part
				boolean isApiMultiPartFileArray 	= (value instanceof ApiMultiPartFile[] && value.getClass().isArray()); // multi part array
				
				// Disk files are read fully into memory and then treated like in-memory parts. A
				// single File is wrapped in an array of one.
				if(isFile || isFileArray) {
					
					File[] files = null;
					if(isFile) {
						files = new File[1];
						files[0] = (File)value;
					} else {
						files = (File[])value;
					}
					
					// An empty array gives a count of 0, so the key is left out of the request
					// entirely.
					int fileCount = (files == null) ? 0 : files.length;
					
					if(this.useDebugMode)
						LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] isFile = " + isFile + ", isFileArray = " + isFileArray + ", fileCount = " + fileCount);
					
					if(fileCount > 0) {
						
						ApiMultiPartFile[] apiMultiPartFiles = new ApiMultiPartFile[fileCount];
						
						for(int m=0; m<fileCount; m++) {
							
							// 2.1 Read source file bytes
							File file = files[m];
							// Each file must exist and not be a directory; otherwise the whole
							// request stops with -70 before anything is sent.
							if(file == null || !file.exists())
								throw new SdkException(-70, "전송할 파일이 존재하지 않습니다.");
							else if(file.isDirectory()) {
								throw new SdkException(-70, "디렉토리는 전송할 수 없습니다.");
							}
							
							// The buffer is sized from file.length() and filled completely by
							// readFully.
							byte[] fileBytes = new byte[(int)file.length()];
							FileInputStream fis = null;
							try {
								fis = new FileInputStream(file);
								// readFully fills the whole buffer or throws EOFException. A file
								// that shrinks after its length was read therefore fails here and
								// is reported as -71.
								new DataInputStream(fis).readFully(fileBytes);
							} catch(IOException e) {
								throw new SdkException(-71, "전송할 파일을 읽는 도중 에러가 발생하였습니다.", e);
							} finally {
								if(fis != null) {
									try	{
										fis.close();
									} catch (IOException ignored) {
										LOGGER.info(ignored.getMessage());
									}
								}
							}
							
							// 2.2 Data byte array encryption
							if(this.enableFileEncrypt) {
								
								// debug mode
								if(this.useDebugMode) {
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] ApiUtil.encByteAria() start");
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - apiUtlInsttCode " + this.requestHeaderMap.get("apiUtlInsttCode"));
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - apiPublickey : " + maskKey(this.apiKey));
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - apiPrivateKey : " + maskKey(this.apiPrivateKey));
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - encVerVal : " + (ApiUtil.isBlank(this.apiPrivateKey) ? "1.0" : "2.0"));
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - file name : " + files[m].getName());
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - file size : " + files[m].length());
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - fileBytes length : " + fileBytes.length);
								}
								
								// The file bytes go to encByteAria or its debug twin, with the
								// same 1.0/2.0 rule as the body.
								byte[] encFileBytes = null;
								
								// 파일 데이터 암호화
								if(ApiUtil.isBlank(this.apiPrivateKey)) {	// Private Key Not Existed -> 1.0
									encFileBytes = 								
											this.useDebugMode 
											? ApiUtil.encByteAriaDebug(fileBytes, this.apiKey.getBytes()) 
											: ApiUtil.encByteAria(fileBytes, this.apiKey.getBytes());
								} else {	// Private Key Existed -> 2.0
									encFileBytes = this.useDebugMode 
											? ApiUtil.encByteAriaDebug(fileBytes, this.apiKey.getBytes(), this.apiPrivateKey.getBytes()) 
											: ApiUtil.encByteAria(fileBytes, this.apiKey.getBytes(), this.apiPrivateKey.getBytes());
								}
								
								// debug mode
								if(this.useDebugMode) {
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] ApiUtil.encByteAria() end : ok");
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - encFileBytes length : " + encFileBytes.length);
								}
								
								// The original file name is kept with the transformed bytes.
								apiMultiPartFiles[m] = new ApiMultiPartFile(file.getName(), encFileBytes);
								
							} else {
								// With file encryption off, the raw bytes are sent under the
								// file's name.
								apiMultiPartFiles[m] = new ApiMultiPartFile(file.getName(), fileBytes);
							}
						}
						// Stored under the form field name, so several files under one key go out
						// as several parts with that same name.
						fileFieldMap.put(key, apiMultiPartFiles);
					}
				}
				else if(isApiMultiPartFile||isApiMultiPartFileArray){
					ApiMultiPartFile[] requestFiles = null;
					if(isApiMultiPartFile) {
						requestFiles = new ApiMultiPartFile[1];
						requestFiles[0] = (ApiMultiPartFile)value;
					} else {
						requestFiles = (ApiMultiPartFile[])value;
					}
					
					// As with files, an empty array gives a count of 0 and adds no parts.
					int requestFileCount = (requestFiles == null) ? 0 : requestFiles.length;
					
					if(this.useDebugMode)
						LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] isApiMultiPartFile = " + isApiMultiPartFile + ", isApiMultiPartFileArray = " + isApiMultiPartFileArray + ", requestFileCount = " + requestFileCount);
					
					if(requestFileCount > 0) {
						
						ApiMultiPartFile[] apiMultiPartFiles = new ApiMultiPartFile[requestFileCount];
						
						// A null array element fails in getFileContent while encrypting, reported
						// as -72. Without encryption it is copied as null and rejected later with
						// -73.
						for(int m=0; m<requestFileCount; m++) {
							
							
							// 2.2 Data byte array encryption
							if(this.enableFileEncrypt) {
								
								// debug mode
								if(this.useDebugMode) {
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] ApiUtil.encByteAria() start");
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - apiUtlInsttCode " + this.requestHeaderMap.get("apiUtlInsttCode"));
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - apiPublickey : " + maskKey(this.apiKey));
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - apiPrivateKey : " + maskKey(this.apiPrivateKey));
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - encVerVal : " + (ApiUtil.isBlank(this.apiPrivateKey) ? "1.0" : "2.0"));
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - file name : " + requestFiles[m].getFileName());
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - file size : " + requestFiles[m].getSize());
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - fileBytes length : " + requestFiles[m].getFileContent().length);
								}
								
								byte[] encFileBytes = null;
								
								// 파일 데이터 암호화
								if(ApiUtil.isBlank(this.apiPrivateKey)) {	// Private Key Not Existed -> 1.0
									encFileBytes = 								
										this.useDebugMode 
										? ApiUtil.encByteAriaDebug(requestFiles[m].getFileContent(), this.apiKey.getBytes()) 
										: ApiUtil.encByteAria(requestFiles[m].getFileContent(), this.apiKey.getBytes());
								} else {	// Private Key Existed -> 2.0
									encFileBytes = this.useDebugMode 
											? ApiUtil.encByteAriaDebug(requestFiles[m].getFileContent(), this.apiKey.getBytes(), this.apiPrivateKey.getBytes()) 
											: ApiUtil.encByteAria(requestFiles[m].getFileContent(), this.apiKey.getBytes(), this.apiPrivateKey.getBytes());
								}
								
								// debug mode
								if(this.useDebugMode) {
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] ApiUtil.encByteAria() end : ok");
									LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - encFileBytes length : " + encFileBytes.length);
								}
								
								// A new object carries the transformed bytes, so the caller's
								// ApiMultiPartFile is left unchanged.
								apiMultiPartFiles[m] = new ApiMultiPartFile(requestFiles[m].getFileName(), encFileBytes);
								
							} else {
								// Without encryption, the caller's own object is reused as is.
								apiMultiPartFiles[m] = requestFiles[m];
							}
						}
						fileFieldMap.put(key, apiMultiPartFiles);
					}
				}
				else {
					// Null values produce no text part and are not part of the hash input.
					if(value != null) {
						String srcValue = ApiUtil.nullToBlank(value);
						
						// Unlike the JSON path, each text value is encoded on its own and keeps
						// its own field name.
						if(this.enableBodyEncrypt) {
							
							// debug mode
							if(this.useDebugMode) {
								LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] ApiUtil.encAria() start");
								LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - apiUtlInsttCode " + this.requestHeaderMap.get("apiUtlInsttCode"));
								LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - apiPublickey : " + maskKey(this.apiKey));
								LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - apiPrivateKey : " + maskKey(this.apiPrivateKey));
								LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - encVerVal : " + (ApiUtil.isBlank(this.apiPrivateKey) ? "1.0" : "2.0"));
								LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - srcValue : " + srcValue);
							}
							
							String encryptedValue = null;
							
							// 본문 데이터 암호화
							if(ApiUtil.isBlank(this.apiPrivateKey)) {
								encryptedValue = 
										this.useDebugMode
										? ApiUtil.encAriaDebug(srcValue.getBytes(CHARSET_NAME), this.apiKey.getBytes())
										: ApiUtil.encAria(srcValue.getBytes(CHARSET_NAME), this.apiKey.getBytes());
							} else {
								encryptedValue = 
										this.useDebugMode
										? ApiUtil.encAriaDebug(srcValue.getBytes(CHARSET_NAME), this.apiKey.getBytes(), this.apiPrivateKey.getBytes())
										: ApiUtil.encAria(srcValue.getBytes(CHARSET_NAME), this.apiKey.getBytes(), this.apiPrivateKey.getBytes());
							}
							
							// debug mode
							if(this.useDebugMode) {
								LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] ApiUtil.encAria() end : ok");
								LOGGER.info("# SDK debug mode [ApiClient.sendMultiPartRequest()] - encryptedValue : " + encryptedValue);
							}
							
							textFieldMap.put(key, encryptedValue);
						} else {
							textFieldMap.put(key, srcValue);
						}
					}
				}
			}
			
			// The hash input is the sorted text fields joined as key=value&key=value without URL
			// escaping. For fields b=X and a=Y it is a=Y&b=X. File parts do not contribute.
			if(this.enableBodyEncrypt) {
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> request body parameter encryption : ok");
				
				Iterator<Entry<String, String>> entries = textFieldMap.entrySet().iterator();
				while(entries.hasNext()) {
					Entry<String,String> entry = entries.next();
					if(encBodyBuilder.length() > 0)
						encBodyBuilder.append("&");
					
					encBodyBuilder.append(entry.getKey()).append("=").append(ApiUtil.nullToBlank(entry.getValue()));
				}
				// With no text fields the builder is empty, so the hash is taken over an empty
				// string.
				encryptedBody = ApiUtil.nullToBlank(encBodyBuilder.toString());
				
				String apiKeyHashcd = ApiUtil.getHmacHashValue(encryptedBody,this.apiKey);				
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> apiKeyHashcd creation : ok : {}", apiKeyHashcd);
				
				this.requestHeaderMap.put("apiKeyHashcd",apiKeyHashcd);
			} else {
				// With body encryption off, encryptedBody stays null and apiKeyHashcd is sent
				// empty.
				this.requestHeaderMap.put("apiKeyHashcd", "");
			}
			
			
			// Same version rule as the JSON path, based only on whether the private key is blank.
			if(ApiUtil.isBlank(this.apiPrivateKey)) {
				this.requestHeaderMap.put("encVerVal", "1.0");	// 전용기능 미사용
			} else {
				this.requestHeaderMap.put("encVerVal", "2.0");	// 전용기능 사용
			}
		} catch (IOException e) {
			// The -72 code covers any failure while reading, encoding or hashing the body parts.
			throw new SdkException(-72, "요청 본문 데이터 암호화 작업 중 IOException 발생", e);
		} catch (SdkException e) {
			throw e;
		} catch (Exception e) {
			throw new SdkException(-72, "요청 본문 데이터 암호화 작업 중 기타 에러 발생", e);
		}
		
		// 3. HTTP Connection 설정
		HttpURLConnection connection = null;
		PrintWriter printWriter = null;
		OutputStream outputStream = null;
		
		// Connection stage for multipart, with the same error mapping as the JSON sender:
		// IOException and other exceptions become -100.
		try {
			// 3.1 HTTP Connection 연결 생성
			URL url = null;
			
			if(this.httpsHandler == null) {
				// Multipart never adds a query string; everything travels in the body.
				url = new URL(this.baseURL+this.apiAddress);
			} else {
				url = new URL(null, this.baseURL+this.apiAddress, this.httpsHandler); 
			}
			
			if(baseURL.startsWith("https://")) {

				// SSL context 설정
				enableSSLConneciton();
				
				connection = (HttpsURLConnection) url.openConnection();
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			
			// A fresh random UUID serves as the part separator for each request, so consecutive
			// calls never share a boundary.
			String boundary = UUID.randomUUID().toString();
			
			// 3.2 HTTP connection configure and role
			connection.setConnectTimeout(this.connectTimeout);
			connection.setReadTimeout(this.readTimeout);
			connection.setRequestMethod(this.apiMethod);
			// Caching is turned off so the connection does not reuse a stored response for this
			// upload.
			connection.setUseCaches(false);
			
			// The boundary announced here must match the one written between parts below. A
			// Content-Type entry in the header map would replace this value.
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			
			// request header map put
			Iterator<String> iter = this.requestHeaderMap.keySet().iterator();
			while(iter.hasNext()) {
				String key = iter.next();
				connection.setRequestProperty(key, ApiUtil.nullToBlank(this.requestHeaderMap.get(key)));
			}

			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, " * HTTP connection config");
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - base url : {}", baseURL);
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - api address : {} {}", apiMethod, apiAddress);
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - content-type : multipart/form-data");
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - connect timeout seconds : {}", Integer.toString(this.connectTimeout/1000));
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - read timeout seconds : {}", Integer.toString(this.readTimeout/1000));
			
			if(this.printRequestHeaderLog) {
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, " * REQUEST Header");
				Map<String,List<String>> requestProps = connection.getRequestProperties();
				Iterator<String> keys = requestProps.keySet().iterator();
				
				while(keys.hasNext()) {
					String key = keys.next();
					List<String> valueList = requestProps.get(key);
					ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - {} : {}", key, valueList.get(0));
				}
			}
			
			if(this.printRequestBodyLog) {
				// requestBody is overwritten here only to give the log a readable view. What is
				// written on the wire comes from textFieldMap and fileFieldMap.
				this.requestBody = this.genson.serialize(this.requestBodyMap);
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, " * REQUEST Body");
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - original :\n{}", requestBody);
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - encrypted :\n" + encryptedBody);
			}
			
			// Both directions are enabled because multipart is limited to POST, PUT and DELETE,
			// which always send a body and read a reply.
			connection.setDoInput(true);
			connection.setDoOutput(true);
			
			// 3.3 Data Read Write
			try {
				
				// 3.3.1 HTTP Request Message Body 에 기록할 데이터 작성 작업
				outputStream = connection.getOutputStream();
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, ">> HTTP connection establishment : ok");
				
				// The writer's autoflush only acts on println, printf and format, not append, so
				// every part below calls flush explicitly.
				printWriter = new PrintWriter(new OutputStreamWriter(outputStream, CHARSET_NAME), true);

				// 3.3.2 Text Field Parts
				Iterator<Entry<String, String>> entries = textFieldMap.entrySet().iterator();
				while(entries.hasNext()) {
					Entry<String,String> entry	= entries.next();
					String key					= entry.getKey();
					String value				= entry.getValue();
					
					// Each text part is the boundary line, a Content-Disposition with the field
					// name, a text/plain content type, a blank line, then the value.
					printWriter.append("--" + boundary).append(LINE_FEED);
					printWriter.append("Content-Disposition: form-data; name=\"" + key + "\"").append(LINE_FEED);
					printWriter.append("Content-Type: text/plain; charset=" + CHARSET_NAME).append(LINE_FEED);
					printWriter.append(LINE_FEED);
					printWriter.append(value).append(LINE_FEED);
					printWriter.flush();
				}
				
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> text field parts stream write : ok");
				
				// in case for multiple part
				Iterator<String> multiPartIterator = fileFieldMap.keySet().iterator();
				// File parts are written after all text parts. Their keys come in HashMap order.
				while(multiPartIterator.hasNext()) {
					String key = multiPartIterator.next();
					ApiMultiPartFile[] multiPartFileArray = (ApiMultiPartFile[])fileFieldMap.get(key);
					
					int multiPartFileCount = (multiPartFileArray == null) ? 0 : multiPartFileArray.length;
					for(int m=0; m<multiPartFileCount; m++) {
						
						ApiMultiPartFile multiPartFile = multiPartFileArray[m];
						
						// ApiMultiPartFile.isEmpty() returning true, or a null entry, ends the
						// upload with -73 partway through the stream.
						if(multiPartFile == null||multiPartFile.isEmpty())
							throw new SdkException(-73, "암호화 변환 파일의 데이터가 존재하지 않습니다.");
						
						// The part headers are flushed through the writer before the raw bytes go
						// straight to outputStream; otherwise the bytes could arrive ahead of
						// their headers.
						printWriter.append("--" + boundary).append(LINE_FEED);
						printWriter.append("Content-Disposition: form-data;").append(" name=\"" + key + "\";").append(" filename=\"" + multiPartFile.getFileName()+ "\"").append(LINE_FEED);
						printWriter.append("Content-Type: application/octet-stream").append(LINE_FEED);
						printWriter.append(LINE_FEED);
						printWriter.flush();
						
						ByteArrayInputStream bis = null;
			        	try {
			        		bis = new ByteArrayInputStream(multiPartFile.getFileContent());
			        		// The content is copied in chunks of up to 16384 bytes directly to the
			        		// output stream, bypassing the character writer so the bytes are not
			        		// re-encoded.
			        		byte[] buffer = new byte[BUFFER_SIZE];
			        		int bytesRead = -1;
			        		while((bytesRead = bis.read(buffer)) != -1)
			        			outputStream.write(buffer, 0, bytesRead);
			        	} catch (IOException e) {
			        		throw new SdkException(-74, "암호화 변환 파일 데이터 쓰기 작업 중 에러 발생", e);
			        	} catch (Exception e) {
			        		throw new SdkException(-74, "암호화 변환 파일 데이터 쓰기 작업 중 에러 발생", e);
			        	} finally {
			        		if(bis != null) {
			        			try {
			        				bis.close();
			        			} catch (IOException e) {
			        				LOGGER.info(e.getMessage());
			        			}
			        		}
			        	}
			        	// The raw stream is flushed first, then the writer adds the line break
			        	// that ends the file part.
			        	outputStream.flush();
			        	printWriter.append(LINE_FEED).flush();
					}
				}
				
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> file field parts stream write : ok");
				
				// The closing boundary is the separator with a trailing "--". Closing the writer
				// also closes the output stream and ends the body.
				printWriter.append("--" + boundary + "--").append(LINE_FEED);
				printWriter.close();
				printWriter = null;
				
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> finish stream write : ok");
				
			} catch (IOException e) {
				throw e;
			} finally {
				// The writer is only still set here if writing failed partway. Closing it releases
				// the stream before the exception leaves.
				if(printWriter != null) {
					printWriter.close();
					printWriter = null;
				}
				if(outputStream != null) {
					try {
						outputStream.close();
					} catch(IOException ignored) {
						LOGGER.info(ignored.getMessage());
					}
					outputStream = null;
				}
			}
			
			// 4. Response 데이터 수신 처리
			return handleResponse(connection);
			
		} catch (IOException e) {
			// Any IOException while connecting or writing becomes -100. SdkException raised
			// inside, such as -73 or -74, passes through unchanged.
			throw new SdkException(-100, "API 서버와의 HTTP 통신 중 IOException 발생", e);
		} catch (SdkException e) {
			throw e;
		} catch (Exception e) {
			throw new SdkException(-100, "HTTP 통신 중 기타 에러 발생", e);
		} finally {
			// Reached after handleResponse has fully read the reply, so disconnecting does not cut
			// off response data.
			if(outputStream != null) {
				try {
					outputStream.close();
				} catch(IOException ignored) {
					LOGGER.info(ignored.getMessage());
				}
			}

			// disconnect runs on every exit path, success and failure alike.
			if(connection != null) {
				connection.disconnect();
			}
		}
	}
	
	/**
	 * HTTP 응답 수신 공통 처리 메소드
	 * 
	 * @param connection : 응답을 수신할 HTTP 연결
	 * @return ApiResponse HTTP 응답 객체
	 * @throws SdkException
	 */
	@SuppressWarnings("unchecked")
	private ApiResponse handleResponse(HttpURLConnection connection) throws SdkException {
		
		// local variables
		
		InputStream inputStream = null;
		
		// Reply handling. IOException maps to -110, SdkException passes through, and any other
		// exception becomes -110.
		try {
			// 1. Response 상태 정보 (General) 획득
			int httpStatusCode = connection.getResponseCode();
			// For a GET nothing has touched the connection yet, so getResponseCode is what
			// actually sends the request. That is why the connection-established log appears here
			// only for GET.
			String httpStatusMessage = connection.getResponseMessage();
			
			// Non-GET calls already logged this when they opened the output stream.
			if(this.apiMethod.equals("GET")) {
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, ">> HTTP connection establishment : ok");
			}
			
			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, ">> HTTP response status : {} {}", httpStatusCode, httpStatusMessage);
			
			// 2. Response header 내용 획득
			Map<String,Object> responseHeaderMap = new HashMap<>();
			// The status line comes back with a null key and is stored under an empty string. Only
			// the first value of a repeated header is kept.
			for(Entry<String,List<String>> entry : connection.getHeaderFields().entrySet()) {
				String key = entry.getKey() == null ? "" : entry.getKey();
				responseHeaderMap.put(key, entry.getValue().get(0));
			}
			
			if(printResponseHeaderLog) {
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, " * RESPONSE Header");
				Iterator<String> headerIterator = responseHeaderMap.keySet().iterator();
				while(headerIterator.hasNext()) {
					String key = headerIterator.next();
					ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - {} : {}", key, responseHeaderMap.get(key));
				}
			}
			
			// The content type chooses the branch: text containing application/json, or an empty
			// value, is read as JSON; text containing octet-stream is read as a file. Any other
			// type returns an ApiResponse with status and headers only.
			String responseContentType = ApiUtil.getHeader(responseHeaderMap,"content-type");	// 기본적으로 application/json 일 때 로직 처리
			// The response object is created before the body is read, so status, message and
			// headers are kept even when no body branch applies.
			ApiResponse apiResponse = new ApiResponse(httpStatusCode, httpStatusMessage, responseContentType, this.usePrettyJson);
			apiResponse.setResponseHeaderMap(responseHeaderMap);
			
			// 3. Response 본문 (Json 또는 Binary) 처리
			if(responseContentType.contains("application/json") || responseContentType.equals("")) {	// json
				
				// The reader is declared outside the try so the finally can close it, and closing
				// it also closes the underlying stream.
				BufferedReader bufferedReader	= null;
				String responseBody 			= null;
				
				try {
					StringBuilder responseStringBuilder = new StringBuilder();
					// An error status has its body on the error stream; it is returned with that
					// status in the ApiResponse.
					if(connection.getResponseCode() == 200)
						inputStream = connection.getInputStream();
					else
						inputStream = connection.getErrorStream();
					
					bufferedReader = new BufferedReader(new InputStreamReader(inputStream, CHARSET));
					
					// readLine drops line breaks and the lines are joined without separators, so a
					// body of "{", "\"a\":1" and "}" on three lines becomes {"a":1}.
					while(true) {
						String stringLine = bufferedReader.readLine();
						if(stringLine == null)
							break;
						responseStringBuilder.append(stringLine);
					}
					responseBody = responseStringBuilder.toString();
				} catch (IOException e) {
					throw new SdkException(-80, "Json 응답 Stream 읽기 작업 중 에러 발생.", e);
				} finally {
					if(bufferedReader != null) {
						try	{
							bufferedReader.close();
							// Closing the reader already closed the stream, so the reference is
							// cleared to skip a second close in the outer finally.
							inputStream = null;
						} catch (IOException ignored) {
							LOGGER.info(ignored.getMessage());
						}
					}
				}
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, ">> response data stream read : ok");
				
				// 4. Response 본문 Json Message Deserialize
				Map<String,Object> responseBodyMap = null;
				
				try {
					// The whole body must be a JSON object; otherwise the raw text is logged at
					// error level and -85 is thrown.
					responseBodyMap = this.genson.deserialize(responseBody, Map.class);
				} catch (JsonBindingException je) {
					ApiLogger.log(LOGGER, SDK_LOG_LEVEL.ERROR, ">> response json deserialize : fail : original body = {}", responseBody);
					throw new SdkException(-85, "응답 본문이 Json 형식이 아닙니다.", je);
				} catch (JsonStreamException je) {
					ApiLogger.log(LOGGER, SDK_LOG_LEVEL.ERROR, ">> response json deserialize : fail : original body = {}", responseBody);
					throw new SdkException(-85, "응답 본문이 Json 형식이 아닙니다.", je);
				}
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> response json deserialize : ok");
				
				// 5. Response 본문 복호화
				String encData = ApiUtil.nullToBlank(responseBodyMap.get("encData"));
				String decResponseBody = null;
				
				// When encData is present it is decoded with the same 1.0/2.0 key rule as
				// requests, whatever enableBodyEncrypt is set to.
				if(encData.length() > 0) {
					// debug mode
					if(this.useDebugMode) {
						LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] ApiUtil.decAria() start");
						LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] - apiUtlInsttCode " + this.requestHeaderMap.get("apiUtlInsttCode"));
						LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] - apiPublickey : " + maskKey(this.apiKey));
						LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] - apiPrivateKey : " + maskKey(this.apiPrivateKey));
						LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] - encVerVal : " + (ApiUtil.isBlank(this.apiPrivateKey) ? "1.0" : "2.0"));
						LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] - responseContentType : " + responseContentType);
					}
					
					byte[] decByte = null;
					
					if(ApiUtil.isBlank(this.apiPrivateKey)) { // Private Key Not Existed -> 1.0
						decByte = 
								this.useDebugMode 
								? ApiUtil.decAriaDebug(encData.getBytes(CHARSET_NAME), this.apiKey.getBytes()) 
								: ApiUtil.decAria(encData.getBytes(CHARSET_NAME), this.apiKey.getBytes()) ;
					} else { // Private Key Existed -> 2.0
						 decByte = 
								this.useDebugMode 
								? ApiUtil.decAriaDebug(encData.getBytes(CHARSET_NAME), this.apiKey.getBytes(), this.apiPrivateKey.getBytes()) 
								: ApiUtil.decAria(encData.getBytes(CHARSET_NAME), this.apiKey.getBytes(), this.apiPrivateKey.getBytes()) ;
					}
					
					// The decoded bytes are read as UTF-8 to give the JSON text handed to the
					// caller.
					decResponseBody = new String(decByte, "UTF-8");
					
					// debug mode
					if(this.useDebugMode) {
						LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] ApiUtil.decAria() end : ok");
						LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] - decResponseBody : " + decResponseBody);
					}
					
					ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> response body decryption : ok");
				}
				
				// The caller gets the decoded text when encData was present, and otherwise the
				// body exactly as read.
				apiResponse.setResponseBody(decResponseBody == null ? responseBody : decResponseBody);
				
				if(printResponseBodyLog) {
					ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, " * RESPONSE Body");
					ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - original :\n{}", responseBody);
					
					// Response Body Printing 
					String lastResponseBody = apiResponse.getResponseBody();
					
					// Only decoded text is parsed again and printed with indentation for the log;
					// the value stored in apiResponse is not changed.
					if(decResponseBody != null && this.usePrettyJson) {
						
						Map<String,Object> prettyBodyMap = this.genson.deserialize(decResponseBody, Map.class);
						lastResponseBody = genson.serialize(prettyBodyMap);
					} 
					
					ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, "   - decrypted :\n{}", lastResponseBody);
				}

				
			} else if(responseContentType.contains("octet-stream")) {	// binary
				
				// Binary replies are collected in memory, so the whole file is held at once before
				// it is wrapped in an ApiMultiPartFile.
				ByteArrayOutputStream bos = null;
				
				// Response 본문 데이터 stream 읽기
				try {
					// The binary branch always reads the normal input stream, without choosing an
					// error stream by status as the JSON branch does.
					inputStream = connection.getInputStream();
					bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[BUFFER_SIZE];
					int bytesRead = -1;
					while((bytesRead = inputStream.read(buffer)) != -1)
						bos.write(buffer, 0, bytesRead);
				} catch (IOException e) {
					throw new SdkException(-80, "Binary 응답 Stream 읽기 작업 중 에러 발생.", e);
				} finally {
					if(inputStream != null) {
						try	{
							inputStream.close();
							inputStream = null;
						} catch (IOException ignored) {
							LOGGER.info(ignored.getMessage());
						}
					}
					if(bos != null) {
						try	{
							bos.close();
						} catch (IOException ignored) {
							LOGGER.info(ignored.getMessage());
						}
					}
				}
				ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, ">> response data stream read : ok");
				
				// bos is only null if the read failed, and that path already threw -80, so this
				// block runs whenever the stream was read.
				if(bos != null) {
					
					// Response 본문 복호화, 파일 정보 구성
					String contentDisposition = ApiUtil.getHeader(responseHeaderMap,"content-disposition");
					// The file name is the content-disposition text from index 29 to the end. A
					// shorter header makes substring throw, which surfaces as -110.
					String fileName = contentDisposition.substring(29, contentDisposition.length());	// content-disposition 헤더에서 파일명 추출
					
					// With file encryption on, useEncryptedBinary decides between decoded bytes
					// and the raw received bytes. With it off, the raw bytes are always used.
					if(this.enableFileEncrypt) {
						
						byte[] responseBytes = bos.toByteArray();
						
						if(this.useDebugMode){
							LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] ApiUtil.decByteAria() start");
							LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] - apiUtlInsttCode " + this.requestHeaderMap.get("apiUtlInsttCode"));
							LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] - apiPublickey : " + maskKey(this.apiKey));
							LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] - apiPrivateKey : " + maskKey(this.apiPrivateKey));
							LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] - encVerVal : " + (ApiUtil.isBlank(this.apiPrivateKey) ? "1.0" : "2.0"));
							LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] - responseContentType : " + responseContentType);
							LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] - responseBytes length : " + (responseBytes == null ? 0 : responseBytes.length));
						}
						
						// Decoding uses decByteAria with the same 1.0/2.0 key rule as uploads.
						byte[] decFileBytes = null;
						
						// 복호화
						if(!this.useEncryptedBinary) {
							
							if(ApiUtil.isBlank(this.apiPrivateKey)) { // Private Key Not Existed -> 1.0
								decFileBytes = 
										this.useDebugMode 
										? ApiUtil.decByteAriaDebug(responseBytes, this.apiKey.getBytes()) 
										: ApiUtil.decByteAria(responseBytes, this.apiKey.getBytes());
							} else { // Private Key Existed -> 2.0
								decFileBytes = this.useDebugMode 
										? ApiUtil.decByteAriaDebug(responseBytes, this.apiKey.getBytes(), this.apiPrivateKey.getBytes())
										: ApiUtil.decByteAria(responseBytes, this.apiKey.getBytes(), this.apiPrivateKey.getBytes());
							}
							ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, ">> response file bytes decryption : ok");
						} else {
							
							// 암호화 된 바이트를 그대로 제공
							decFileBytes = responseBytes;
							ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, ">> response file bytes get : ok");
						}
						
						if(this.useDebugMode) {
							LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] ApiUtil.decByteAria() end : ok");
							LOGGER.info("# SDK debug mode [ApiClient.handleResponse()] - decFileBytes length : " + decFileBytes.length);
						}
						
						// The file is wrapped with the name taken from the header, whichever byte
						// form was chosen.
						apiResponse.setResponseFile(new ApiMultiPartFile(fileName, decFileBytes));
					} else {
						// No decoding: the received bytes are handed over as they are.
						apiResponse.setResponseFile(new ApiMultiPartFile(fileName, bos.toByteArray()));
						ApiLogger.log(LOGGER, SDK_LOG_LEVEL.INFO, ">> response file bytes get : ok");
					}
				} 
			} 
			// 6. 응답 데이터 전달
			return apiResponse;

		} catch (IOException ie) {
			// A connection failure while reading the status or streams is reported as -110,
			// separate from the -100 used for sending.
			throw new SdkException(-110, "API 서버와의 HTTP 응답 수신 처리 작업 중 IOException 발생", ie);
		} catch (SdkException e) {
			throw e;
		} catch (Exception e) {
			throw new SdkException(-110, "API 서버와의 HTTP 응답 수신 처리 작업 중 에러 발생", e);
		} finally {
			// The stream is only still set when a branch failed before closing it, such as a
			// reader that could not be created.
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch(IOException ignored) {
					LOGGER.info(ignored.getMessage());
				}
			}
		}
	}
	
	/**
	 * 디버그 로그 출력 시 키 값을 가리는 메소드
	 * 
	 * @param key
	 * @return 키가 null이면 null, 아니면 가려진 문자열
	 */
	private static String maskKey(String key) {
		// Any non-null key prints as the same fixed mask, so its length is not revealed either. A
		// null key prints as null, which shows in the debug log that no private key is set.
		return key == null ? null : "****";
	}
	
	/**
	 * HTTP 요청 시 검증 공통 처리 메소드
	 * 
	 * @param isMultiPart
	 * @throws SdkException
	 */
	private void validateRequest(boolean isMultiPart) throws SdkException {
		
		 if(ApiUtil.isBlank(this.baseURL)) {
			throw new SdkException(-2, "요청 필수 설정 항목 누락 (baseURL)");	
		} else if(!(this.baseURL.startsWith("http://") || this.baseURL.startsWith("https://"))) {
			throw new SdkException(-3, "baseURL은 [\"http://\", \"https://\"] 중 1개의 값으로 시작해야 합니다.");
		} 
		 
		else if(ApiUtil.isBlank(this.apiAddress)) {
			throw new SdkException(-2, "요청 필수 설정 항목 누락 (apiAddress)");
		} else if(!this.apiAddress.startsWith("/")) {
			throw new SdkException(-3, "apiAddress는 \"/\"로 시작해야 합니다.");
		} 
		
		else if(ApiUtil.isBlank(this.apiMethod)) {
			throw new SdkException(-2, "요청 필수 설정 항목 누락 (apiMethod)");
		} else if(isMultiPart) {	// MultiPart
			if(!(this.apiMethod.equals("POST") 
				|| this.apiMethod.equals("PUT")
				|| this.apiMethod.equals("DELETE"))) {
				throw new SdkException(-3, "Multipart 전송 시 apiMethod는 [\"POST\", \"PUT\", \"DELETE\"] 중 1개의 값만 허용됩니다.");
			}
		} else if(!(this.apiMethod.equals("POST") 
				|| this.apiMethod.equals("GET")
				|| this.apiMethod.equals("PUT")
				|| this.apiMethod.equals("DELETE"))) {
			throw new SdkException(-3, "apiMethod는 [\"POST\", \"GET\", \"PUT\", \"DELETE\"] 중 1개의 값만 허용됩니다.");
		}

		// The key is checked even when the endpoint checks pass, because every send path needs
		// apiKey bytes for its helpers and the hash.
		if(ApiUtil.isBlank(this.apiKey)) {
			throw new SdkException(-2, "요청 필수 설정 항목 누락 (apiKey)");
		}
		
		// HTTP Request Header
		if(this.requestHeaderMap == null) {
			throw new SdkException(-3, "요청 헤더 Map 누락 (requestHeaderMap).");
		} else if(ApiUtil.isBlank(this.requestHeaderMap.get("apiUtlInsttCode"))) {
			throw new SdkException(-3, "요청 헤더 필수 항목 누락 (apiUtlInsttCode)");
		}
	}
	
	/**
	 * Https 설정 처리 메소드
	 * 
	 * @throws SdkException
	 */
	private void enableSSLConneciton() throws SdkException {
		
		try	{
			/*
			 * TLS 버전 미설정 시 플랫폼 기본 TLS
			 * 필요에 따라 설정 ("TLSv1", "TLSv1.1", "TLSv1.2" 등)
			 */
			String tlsVersion = ApiUtil.isBlank(this.tlsVersion) ? "TLS" : this.tlsVersion;
			
			SSLContext sc = SSLContext.getInstance(tlsVersion);
			// Passing null key and trust managers tells SSLContext.init to use the platform
			// defaults for both.
			sc.init(null, null, new SecureRandom());

			ApiLogger.log(LOGGER, SDK_LOG_LEVEL.DEBUG, ">> {} protocol SSL context init : ok", tlsVersion);
			// This replaces the JVM-wide default factory, so it affects every HttpsURLConnection
			// created afterward in the process, and it runs again on each https send.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch(NullPointerException e) {
			// An unknown protocol name, such as one the platform does not support, fails in
			// getInstance and is reported as -50 by the catch below.
			throw new SdkException(-50, "[enableSSLConneciton] SSL TrustManager 설정 작업 중 에러 발생", e);
		} catch(Exception e) {
			throw new SdkException(-50, "[enableSSLConneciton] SSL TrustManager 설정 작업 중 에러 발생", e);
		}
	}

	/*
	 * ==================================
	 * Getter / Setter methods
	 * ==================================
	 */
	
	public String getBaseURL() {
		return baseURL;
	}
	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}
	public String getApiAddress() {
		return apiAddress;
	}
	public void setApiAddress(String apiAddress) {
		this.apiAddress = apiAddress;
	}
	public String getApiMethod() {
		return apiMethod;
	}
	public void setApiMethod(String apiMethod) {
		// The same normalization as the constructors: null becomes empty and "put" becomes "PUT".
		this.apiMethod = (apiMethod == null) ? "" : apiMethod.toUpperCase();
	}
	public String getApiKey() {
		return apiKey;
	}
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	
	public String getSdkVersion() {
		return this.sdkVersion;
	}
	public int getConnectTimeout() {
		return connectTimeout;
	}
	public void setConnectTimeout(int connectTimeout) throws SdkException {
		// Values below 50000 ms are rejected with -10, and the previous value is kept.
		if(connectTimeout < MIN_CONNTECT_TIMEOUT)
			throw new SdkException(-10, "connectTimeout은 최소 " + MIN_CONNTECT_TIMEOUT + " 이상의 값만 허용됩니다.");
		this.connectTimeout = connectTimeout;
	}
	public int getReadTimeout() {
		return readTimeout;
	}
	public void setReadTimeout(int readTimeout) throws SdkException {
		// Values below 60000 ms are rejected with -10, and the previous value is kept.
		if(readTimeout < MIN_READ_TIMEOUT)
			throw new SdkException(-10, "readTimeout은 최소 " + MIN_READ_TIMEOUT + " 이상의 값만 허용됩니다.");
		this.readTimeout = readTimeout;
	}
	public boolean isUsePrettyJson() {
		return usePrettyJson;
	}
	public void setUsePrettyJson(boolean usePrettyJson) {
		// Genson is rebuilt only when the flag actually changes, so indentation always matches
		// usePrettyJson for later sends and response logging.
		if(this.usePrettyJson != usePrettyJson) {	// Just change when value is changed
			this.genson = new GensonBuilder()
					.useIndentation(usePrettyJson)
					.create();
		}
		this.usePrettyJson = usePrettyJson;
	}
	public String getTlsVersion() {
		return tlsVersion;
	}
	public void setTlsVersion(String tlsVersion) {
		this.tlsVersion = tlsVersion;
	}
	public boolean isEnableSdkLog() {
		// These logger settings are static fields of ApiLogger, so changing them through any
		// instance affects every ApiClient.
		return ApiLogger.enableSdkLog;
	}
	public void setEnableSdkLog(boolean enableSdkLog) {
		// Turning this off through one client turns it off for all clients in the process.
		ApiLogger.enableSdkLog = enableSdkLog;
	}
	public boolean isPrintTimeLog() {
		return ApiLogger.printTimeLog;
	}
	public void setPrintTimeLog(boolean printTimeLog) {
		ApiLogger.printTimeLog = printTimeLog;
	}
	public SDK_LOG_LEVEL getCustomLogLevel() {
		return ApiLogger.customLogLevel;
	}
	public void setCustomLogLevel(SDK_LOG_LEVEL customLogLevel) {
		ApiLogger.customLogLevel = customLogLevel;
	}
	public boolean isPrintRequestHeaderLog() {
		return printRequestHeaderLog;
	}
	public void setPrintRequestHeaderLog(boolean printRequestHeaderLog) {
		this.printRequestHeaderLog = printRequestHeaderLog;
	}
	public boolean isPrintRequestBodyLog() {
		return printRequestBodyLog;
	}
	public void setPrintRequestBodyLog(boolean printRequestBodyLog) {
		this.printRequestBodyLog = printRequestBodyLog;
	}
	public boolean isPrintResponseHeaderLog() {
		return printResponseHeaderLog;
	}
	public void setPrintResponseHeaderLog(boolean printResponseHeaderLog) {
		this.printResponseHeaderLog = printResponseHeaderLog;
	}
	public boolean isPrintResponseBodyLog() {
		return printResponseBodyLog;
	}
	public void setPrintResponseBodyLog(boolean printResponseBodyLog) {
		this.printResponseBodyLog = printResponseBodyLog;
	}
	public boolean isEnableBodyEncrypt() {
		return enableBodyEncrypt;
	}
	/**
	 * This controls the JSON body, the GET query, the multipart text fields and the apiKeyHashcd
	 * value, not response decoding.
	 */
	public void setEnableBodyEncrypt(boolean enableBodyEncrypt) {
		this.enableBodyEncrypt = enableBodyEncrypt;
	}
	public boolean isEnableFileEncrypt() {
		return enableFileEncrypt;
	}
	/**
	 * This controls both the upload of file parts and the decoding of octet-stream replies.
	 */
	public void setEnableFileEncrypt(boolean enableFileEncrypt) {
		this.enableFileEncrypt = enableFileEncrypt;
	}
	
	/**
	 * Https 연결을 위한 URL Stream Handler 지정 메소드
	 * 
	 * @param httpsHandler Https URL 생성 시 사용할 URLStreamHandler
	 */
	public void setHttpsHandler(URLStreamHandler httpsHandler) {
		// The handler is used for every URL, including http ones, from the next send onward.
		this.httpsHandler = httpsHandler;
	}
	
	public URLStreamHandler getHttpsHandler() {
		return this.httpsHandler;
	}
	
	/**
	 * API 개인키 설정 메소드
	 * 
	 * 설정 시 개인키를 함께 사용하여 암/복호화 (encVerVal 2.0)
	 * 
	 * @param apiPrivateKey
	 */
	public void applyApiPrivateKey(String apiPrivateKey) {
		// A blank value returns sends to encVerVal 1.0. Any other value switches every encode and
		// decode call to the two-key overloads.
		this.apiPrivateKey = apiPrivateKey;
	}

	public boolean isUseEncryptedBinary() {
		return useEncryptedBinary;
	}

	/**
	 * This only matters while enableFileEncrypt is on. True hands back binary replies exactly as
	 * received.
	 */
	public void setUseEncryptedBinary(boolean useEncryptedBinary) {
		this.useEncryptedBinary = useEncryptedBinary;
	}
	
	public boolean isUseDebugMode() {
		return useDebugMode;
	}

	/**
	 * Debug mode switches every helper call to its Debug variant and logs plain values such as
	 * text field contents and decoded bodies. Only the keys are masked.
	 */
	public void setUseDebugMode(boolean useDebugMode) {
		this.useDebugMode = useDebugMode;
	}
	
}
