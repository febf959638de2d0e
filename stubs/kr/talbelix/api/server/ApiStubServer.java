/*
 * Stand-in for the API server that ApiClient talks to, which cannot be had here. It is not the
 * real server: it checks and decrypts what the client sends with ApiUtil's own hash and ARIA
 * calls, echoes it back encrypted, keeps uploaded files in memory and sends them back on request.
 * It listens on 127.0.0.1 only.
 */
package kr.talbelix.api.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.owlike.genson.Genson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import kr.talbelix.api.client.ApiUtil;
import kr.talbelix.api.client.SdkException;

public class ApiStubServer implements HttpHandler {
	private final String apiKey;
	private final String apiPrivateKey;
	private final boolean encryptFiles;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Genson genson = new Genson();

	private ApiStubServer(String apiKey, String apiPrivateKey, boolean encryptFiles) {
		this.apiKey = apiKey;
		this.apiPrivateKey = apiPrivateKey;
		this.encryptFiles = encryptFiles;
	}

	/**
	 * 127.0.0.1:port 에서 서버를 시작한다 (port 0 이면 빈 포트). apiPrivateKey 는 null 가능.
	 * encryptFiles 가 false 이면 업로드 파일은 받은 그대로 보관하고, 다운로드 파일도 그대로 보낸다.
	 */
	public static HttpServer start(int port, String apiKey, String apiPrivateKey, boolean encryptFiles) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new ApiStubServer(apiKey, apiPrivateKey, encryptFiles));
		server.start();
		return server;
	}

	/**
	 * args : port apiKey [apiPrivateKey]
	 */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1], args.length > 2 ? args[2] : null, true);
		System.out.println("ApiStubServer : http://127.0.0.1:" + server.getAddress().getPort());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Headers headers = exchange.getRequestHeaders();
			if (ApiUtil.isBlank(headers.getFirst("apiUtlInsttCode"))) {
				throw new SdkException(400, "요청 헤더 필수 항목 누락 (apiUtlInsttCode)");
			}
			byte[] salt = null;
			if ("2.0".equals(headers.getFirst("encVerVal"))) {
				if (ApiUtil.isBlank(apiPrivateKey)) throw new SdkException(401, "개인키가 등록되지 않은 서버입니다 (encVerVal 2.0)");
				salt = apiPrivateKey.getBytes();
			}
			// An empty apiKeyHashcd means the client sent the body plain.
			String apiKeyHashcd = ApiUtil.nullToBlank(headers.getFirst("apiKeyHashcd"));
			boolean encrypted = apiKeyHashcd.length() > 0;

			String method = exchange.getRequestMethod();
			byte[] body = readAll(exchange.getRequestBody());
			Map<String, Object> echo = new LinkedHashMap<String, Object>();
			echo.put("method", method);
			echo.put("path", exchange.getRequestURI().getPath());

			if (ApiUtil.nullToBlank(headers.getFirst("Content-Type")).startsWith("multipart/form-data")) {
				handleMultiPart(headers.getFirst("Content-Type"), body, apiKeyHashcd, encrypted, salt, echo);
			} else {
				String signedText = method.equals("GET") ? ApiUtil.nullToBlank(exchange.getRequestURI().getRawQuery()) : new String(body, StandardCharsets.UTF_8);
				verifyHash(apiKeyHashcd, signedText);

				Map<String, Object> request = null;
				if (method.equals("GET")) {
					request = parseQuery(signedText);
					if (encrypted) request = parseQuery(decText((String) request.get("encData"), salt));
				} else {
					request = genson.deserialize(signedText, Map.class);
					if (encrypted) request = genson.deserialize(decText((String) request.get("encData"), salt), Map.class);
				}

				byte[] file = files.get(ApiUtil.nullToBlank(request.get("fileName")));
				if (file != null) {
					exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''" + request.get("fileName"));
					reply(exchange, 200, "application/octet-stream", !encryptFiles ? file
							: salt == null ? ApiUtil.encByteAria(file, apiKey.getBytes()) : ApiUtil.encByteAria(file, apiKey.getBytes(), salt));
					return;
				}
				echo.put("request", request);
			}

			byte[] echoBytes = genson.serialize(echo).getBytes(StandardCharsets.UTF_8);
			String encData = salt == null ? ApiUtil.encAria(echoBytes, apiKey.getBytes()) : ApiUtil.encAria(echoBytes, apiKey.getBytes(), salt);
			replyJson(exchange, 200, "encData", encData);
		} catch (SdkException e) {
			// ApiUtil's own errors (negative codes) mean the data could not be decrypted.
			int status = e.getSdkErrorCode() > 0 ? e.getSdkErrorCode() : 400;
			replyJson(exchange, status, "error", e.getMessage());
		} catch (Exception e) {
			replyJson(exchange, 500, "error", e.toString());
		}
	}

	/**
	 * Text fields are hashed sorted by name as name=value joined with '&', as the client does;
	 * each file part is decrypted (when encryptFiles) and kept by its file name.
	 */
	private void handleMultiPart(String contentType, byte[] body, String apiKeyHashcd, boolean encrypted, byte[] salt, Map<String, Object> echo) throws Exception {
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
		TreeMap<String, String> textFields = new TreeMap<String, String>();
		List<Map<String, Object>> fileList = new ArrayList<Map<String, Object>>();

		// ISO-8859-1 maps each byte to one char, so file bytes come back unchanged.
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) continue;
			String partHeader = part.substring(0, headerEnd);
			byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			String fileName = attribute(partHeader, "filename");

			if (fileName == null) {
				textFields.put(attribute(partHeader, "name"), new String(content, StandardCharsets.UTF_8));
			} else {
				byte[] fileBytes = !encryptFiles ? content
						: salt == null ? ApiUtil.decByteAria(content, apiKey.getBytes()) : ApiUtil.decByteAria(content, apiKey.getBytes(), salt);
				files.put(fileName, fileBytes);
				Map<String, Object> fileInfo = new LinkedHashMap<String, Object>();
				fileInfo.put("name", fileName);
				fileInfo.put("size", fileBytes.length);
				fileList.add(fileInfo);
			}
		}

		StringBuilder signedText = new StringBuilder();
		for (Map.Entry<String, String> field : textFields.entrySet()) {
			if (signedText.length() > 0) signedText.append("&");
			signedText.append(field.getKey()).append("=").append(field.getValue());
			if (encrypted) field.setValue(decText(field.getValue(), salt));
		}
		verifyHash(apiKeyHashcd, signedText.toString());

		echo.put("fields", textFields);
		echo.put("files", fileList);
	}

	private void verifyHash(String apiKeyHashcd, String signedText) throws Exception {
		if (apiKeyHashcd.length() > 0 && !apiKeyHashcd.equals(ApiUtil.getHmacHashValue(signedText, apiKey))) {
			throw new SdkException(401, "apiKeyHashcd 검증 실패");
		}
	}

	private String decText(String encText, byte[] salt) throws SdkException {
		byte[] encBytes = encText == null ? null : encText.getBytes(StandardCharsets.UTF_8);
		byte[] plain = salt == null ? ApiUtil.decAria(encBytes, apiKey.getBytes()) : ApiUtil.decAria(encBytes, apiKey.getBytes(), salt);
		return new String(plain, StandardCharsets.UTF_8);
	}

	private static Map<String, Object> parseQuery(String query) throws IOException {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	private static String attribute(String partHeader, String name) {
		Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(partHeader);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[16384];
		int bytesRead;
		while ((bytesRead = in.read(buffer)) != -1) bos.write(buffer, 0, bytesRead);
		return bos.toByteArray();
	}

	private void replyJson(HttpExchange exchange, int status, String key, String value) throws IOException {
		reply(exchange, status, "application/json", genson.serialize(Collections.singletonMap(key, value)).getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
