/*
 * Starts an ApiStubServer on a free local port and sends it four requests through ApiClient: a
 * JSON string POST, a map GET, a multipart upload of the file args[0], and a download of that file
 * by name into the directory args[1]. The download finds the file only because the upload before
 * it left the file in the server's memory under that name. The server is stopped in finally, even
 * when a request throws.
 */
package kr.talbelix.api.example;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import kr.talbelix.api.client.ApiClient;
import kr.talbelix.api.client.ApiResponse;
import kr.talbelix.api.server.ApiStubServer;

/**
 * README 예제 : stand-in API 서버를 띄우고 JSON POST, Map GET, 파일 업로드와 다운로드를 수행한다.
 * args : 업로드할 파일, 다운로드 파일을 저장할 디렉토리
 */
public class ApiClientExample {
	private static final String API_KEY = "example-api-key";

	public static void main(String[] args) throws Exception {
		File uploadFile = new File(args[0]);
		// With a null private key this server answers encVerVal 2.0 with 401, and true keeps files
		// encrypted in both directions.
		HttpServer server = ApiStubServer.start(0, API_KEY, null, true);
		String baseURL = "http://127.0.0.1:" + server.getAddress().getPort();

		try {
			ApiResponse response = new ApiClient(baseURL, "/example/json", "POST", API_KEY)
					.sendJsonRequest(header(), "{\"message\":\"안녕하세요\",\"count\":3}");
			print("JSON POST", response);

			Map<String, Object> query = new HashMap<String, Object>();
			query.put("keyword", "ARIA 256");
			query.put("page", 1);
			print("Map GET", new ApiClient(baseURL, "/example/search", "GET", API_KEY).sendJsonRequest(header(), query));

			Map<String, Object> upload = new HashMap<String, Object>();
			upload.put("file", uploadFile);
			upload.put("description", "README example upload");
			print("Multipart POST", new ApiClient(baseURL, "/example/upload", "POST", API_KEY).sendMultiPartRequest(header(), upload));

			Map<String, Object> download = new HashMap<String, Object>();
			download.put("fileName", uploadFile.getName());
			response = new ApiClient(baseURL, "/example/download", "POST", API_KEY).sendJsonRequest(header(), download);
			File written = response.getResponseFile().writeToFile(args[1], response.getResponseFile().getFileName());
			System.out.println("[Download] status " + response.getHttpStatusCode() + ", written to " + written.getPath());
		} finally {
			server.stop(0);
		}
	}

	/**
	 * A new map is built each time because ApiClient writes apiKeyHashcd and encVerVal into the
	 * map it is given, as ApiClientTest checks.
	 */
	private static Map<String, Object> header() {
		Map<String, Object> header = new HashMap<String, Object>();
		header.put("apiUtlInsttCode", "EXAMPLE01");
		return header;
	}

	private static void print(String title, ApiResponse response) {
		System.out.println("[" + title + "] status " + response.getHttpStatusCode() + ", body " + response.getResponseBody());
	}
}
