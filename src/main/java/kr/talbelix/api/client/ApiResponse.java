/*
 * Carries the result of one HTTP call: status code and message, content type, headers, and a text
 * body and/or a file part. Its values come from the constructors and setters. getResponseBodyMap
 * parses the text body as JSON with Genson on its first call and keeps the resulting map for later
 * calls. Parse failures are reported as SdkException code -81, with the Genson exception attached
 * as the source.
 */
package kr.talbelix.api.client;

import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;
import com.owlike.genson.JsonBindingException;
import com.owlike.genson.stream.JsonStreamException;

import java.util.Map;

public class ApiResponse {

	private int httpStatusCode = -1;
	private String httpStatusMessage = null;

	/**
	 * Package-private; passed to Genson's indentation setting when the body is parsed.
	 */
	boolean usePrettyJson = true;

	private String responseContentType = null;
	private String responseBody = null;
	/**
	 * Set independently of responseBody; either one may be null.
	 */
	private ApiMultiPartFile responseFile = null;

	private Map<String, Object> responseHeaderMap = null;
	/**
	 * Cache for getResponseBodyMap; it stays null until the first successful parse.
	 */
	private Map<String, Object> responseBodyMap = null;

	public ApiResponse(int httpStatusCode
			, String httpStatusMessage
			, boolean usePrettyJson
			) {

		this.httpStatusCode = httpStatusCode;
		this.httpStatusMessage = httpStatusMessage;
		this.usePrettyJson = usePrettyJson;
	}

	public ApiResponse(int httpStatusCode
			, String httpStatusMessage
			, String responseContentType
			, boolean usePrettyJson
			) {

		this.httpStatusCode = httpStatusCode;
		this.httpStatusMessage = httpStatusMessage;
		this.responseContentType = responseContentType;
		this.usePrettyJson = usePrettyJson;

	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}
	public void setHttpStatusCode(int httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}
	public String getHttpStatusMessage() {
		return httpStatusMessage;
	}
	public void setHttpStatusMessage(String httpStatusMessage) {
		this.httpStatusMessage = httpStatusMessage;
	}
	public String getResponseBody() {
		return responseBody;
	}
	/**
	 * Returns null when there is no body. After the first successful parse, later calls return the
	 * cached map without reading responseBody again.
	 */
	public Map<String, Object> getResponseBodyMap() throws SdkException {

		if(responseBody == null) return null;

		if(responseBodyMap == null) {
			try{
				Genson genson = new GensonBuilder()
							  .useIndentation(usePrettyJson)
							  .create();

				// Unchecked conversion: any JSON object parses, but a body that is not a JSON object
				// will fail here.
				responseBodyMap = genson.deserialize(responseBody, Map.class);

			}catch(JsonBindingException je) {
				// Both Genson exception types map to the same code, -81.
				throw new SdkException(
							  -81
							, "Json 응답 본문을 Map으로 변환하는 작업 도중 에러가 발생하였습니다."
							, je
							);
			}catch(JsonStreamException je) {
				throw new SdkException(
							  -81
							, "Json 응답 본문을 Map으로 변환하는 작업 도중 에러가 발생하였습니다."
							, je
							);
			}
		}

		return responseBodyMap;
	}


	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}
	public Map<String, Object> getResponseHeaderMap() {
		return responseHeaderMap;
	}
	public void setResponseHeaderMap(Map<String, Object> responseHeaderMap) {
		this.responseHeaderMap = responseHeaderMap;
	}
	public String getResponseContentType() {
		return responseContentType;
	}
	public void setResponseContentType(String responseContentType) {
		this.responseContentType = responseContentType;
	}
	public ApiMultiPartFile getResponseFile() {
		return responseFile;
	}

	public void setResponseFile(ApiMultiPartFile responseFile) {
		this.responseFile = responseFile;
	}



}
