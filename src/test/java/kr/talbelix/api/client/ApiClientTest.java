/*
 * Runs ApiClient end to end against an ApiStubServer that is started once for the class on a free
 * port, with the API key, the private key and file encryption on. The server decrypts what it
 * receives and replies with an encrypted JSON echo of the method, the path and the decoded
 * request, or the text fields and file sizes for multipart. The assertions on getResponseBodyMap
 * therefore see what the server decoded. Uploaded files stay in that shared server's memory, so
 * the download test uploads its own file first. Two tests start extra servers and stop them in
 * finally.
 */
package kr.talbelix.api.client;

import static kr.talbelix.api.client.ApiUtilTest.errorCode;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import kr.talbelix.api.server.ApiStubServer;

public class ApiClientTest {
	private static final String API_KEY = "client-test-key";
	private static final String PRIVATE_KEY = "client-test-private-key";
	private static HttpServer server;
	private static String baseURL;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		server = ApiStubServer.start(0, API_KEY, PRIVATE_KEY, true);
		baseURL = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static Map<String, Object> header() {
		Map<String, Object> header = new HashMap<String, Object>();
		header.put("apiUtlInsttCode", "TEST01");
		return header;
	}

	private static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
		return map;
	}

	private File file(String name, String content) throws Exception {
		File file = tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return file;
	}

	@Test
	public void jsonStringPostIsEchoedDecrypted() throws Exception {
		Map<String, Object> header = header();
		ApiResponse response = new ApiClient(baseURL, "/echo", "post", API_KEY)
				.sendJsonRequest(header, "{\"name\":\"홍길동\",\"age\":30}");

		assertEquals(200, response.getHttpStatusCode());
		assertEquals("POST", response.getResponseBodyMap().get("method"));
		// The age comes back as 30L because the request passed through JSON, and the echoed map
		// holds whole numbers as Long.
		assertEquals(map("name", "홍길동", "age", 30L), response.getResponseBodyMap().get("request"));
		// The client fills apiKeyHashcd and encVerVal into the header map it was handed; without a
		// private key the version is 1.0.
		assertFalse(ApiUtil.isBlank(header.get("apiKeyHashcd")));
		assertEquals("1.0", header.get("encVerVal"));
	}

	@Test
	public void mapGetSendsEntriesInEncryptedQuery() throws Exception {
		ApiResponse response = new ApiClient(baseURL, "/search", "GET", API_KEY)
				.sendJsonRequest(header(), map("q", "a b+c&d=", "page", 2));

		assertEquals(200, response.getHttpStatusCode());
		// The server parses the GET query twice, once for encData and once for the decrypted text.
		// Every value therefore returns as a string, so page 2 becomes "2". The space, plus,
		// ampersand and equals sign in q must survive both rounds of URL encoding.
		assertEquals(map("q", "a b+c&d=", "page", "2"), response.getResponseBodyMap().get("request"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void multiPartFilesAndFieldArriveDecrypted() throws Exception {
		// part1 holds a 0xff byte and a CR LF pair, so the test fails if binary content or a line
		// break inside a part is altered on the way.
		ApiMultiPartFile[] parts = {
				new ApiMultiPartFile("part1.bin", new byte[] {0, 1, 2, (byte) 0xff, '\r', '\n'}),
				new ApiMultiPartFile("part2.txt", "두 번째".getBytes("UTF-8")) };
		ApiResponse response = new ApiClient(baseURL, "/upload", "POST", API_KEY).sendMultiPartRequest(header(),
				map("file", file("single.txt", "single file"), "parts", parts, "title", "제목"));

		assertEquals(200, response.getHttpStatusCode());
		Map<String, Object> body = response.getResponseBodyMap();
		assertEquals(map("title", "제목"), body.get("fields"));
		Map<String, Object> sizes = new HashMap<String, Object>();
		for (Map<String, Object> file : (List<Map<String, Object>>) body.get("files")) sizes.put((String) file.get("name"), file.get("size"));
		// Sizes are of the decrypted bytes the server kept. They are 11 for "single file", 6 for
		// part1, and 10 for "두 번째", which is three UTF-8 bytes per syllable plus one for the
		// space. They are Long after the JSON round trip.
		assertEquals(map("single.txt", 11L, "part1.bin", 6L, "part2.txt", 10L), sizes);
	}

	@Test
	public void downloadReturnsUploadedFile() throws Exception {
		File upload = file("download.txt", "downloaded content\n");
		new ApiClient(baseURL, "/upload", "POST", API_KEY).sendMultiPartRequest(header(), map("file", upload));

		// When the server holds a file under the given fileName, it replies with that file and a
		// Content-Disposition name instead of the echo.
		ApiResponse response = new ApiClient(baseURL, "/download", "POST", API_KEY).sendJsonRequest(header(), map("fileName", "download.txt"));
		assertEquals("download.txt", response.getResponseFile().getFileName());
		File written = response.getResponseFile().writeToFile(tmp.newFolder().getPath(), "copy.txt");
		assertArrayEquals(Files.readAllBytes(upload.toPath()), Files.readAllBytes(written.toPath()));

		ApiClient encryptedClient = new ApiClient(baseURL, "/download", "GET", API_KEY);
		// With encrypted binary on, getFileContent keeps the bytes the server encrypted with the
		// API key, so the test decrypts them itself. Here the file name travels in a GET query.
		encryptedClient.setUseEncryptedBinary(true);
		byte[] encrypted = encryptedClient.sendJsonRequest(header(), map("fileName", "download.txt")).getResponseFile().getFileContent();
		assertArrayEquals("downloaded content\n".getBytes("UTF-8"), ApiUtil.decByteAria(encrypted, API_KEY.getBytes()));
	}

	@Test
	public void plainFilesRoundTripWithFileEncryptionOff() throws Exception {
		// This server stores and returns file bytes unchanged. setEnableFileEncrypt(false) is
		// paired with it, and the downloaded content must equal the original bytes.
		HttpServer plainServer = ApiStubServer.start(0, API_KEY, null, false);
		try {
			String plainURL = "http://127.0.0.1:" + plainServer.getAddress().getPort();
			File upload = file("plain.txt", "plain content\n");
			ApiClient client = new ApiClient(plainURL, "/upload", "POST", API_KEY);
			client.setEnableFileEncrypt(false);
			assertEquals(200, client.sendMultiPartRequest(header(), map("file", upload)).getHttpStatusCode());

			client.setApiAddress("/download");
			ApiResponse response = client.sendJsonRequest(header(), map("fileName", "plain.txt"));
			assertArrayEquals(Files.readAllBytes(upload.toPath()), response.getResponseFile().getFileContent());
		} finally {
			plainServer.stop(0);
		}
	}

	@Test
	public void privateKeySchemeRoundTripsAndIsRefusedWithoutKey() throws Exception {
		Map<String, Object> header = header();
		ApiClient client = new ApiClient(baseURL, "/echo", "POST", API_KEY);
		// Applying the private key switches the client to encVerVal 2.0, asserted below, and the
		// server then uses the private key as salt.
		client.applyApiPrivateKey(PRIVATE_KEY);
		ApiResponse response = client.sendJsonRequest(header, "{\"v\":\"2.0\"}");

		assertEquals(200, response.getHttpStatusCode());
		assertEquals(map("v", "2.0"), response.getResponseBodyMap().get("request"));
		assertEquals("2.0", header.get("encVerVal"));

		HttpServer noKeyServer = ApiStubServer.start(0, API_KEY, null, true);
		try {
			client.setBaseURL("http://127.0.0.1:" + noKeyServer.getAddress().getPort());
			// The client keeps the private key after setBaseURL, so this server, which has none,
			// answers 401 with an error body. The client returns that response rather than
			// throwing.
			response = client.sendJsonRequest(header(), "{\"v\":\"2.0\"}");
			assertEquals(401, response.getHttpStatusCode());
			assertTrue(response.getResponseBodyMap().containsKey("error"));
		} finally {
			noKeyServer.stop(0);
		}
	}

	@Test
	public void invalidRequestsFailBeforeSending() throws Exception {
		// Each call throws SdkException with the code given. -2 is for a client without an API
		// address. -3 is for a base URL without a scheme, a multipart GET, or a header lacking
		// apiUtlInsttCode. -20 is for a body that is not JSON, -10 for this
		// setConnectTimeout(1000), and -70 for an upload file that does not exist.
		assertEquals(-2, errorCode(() -> new ApiClient(baseURL, API_KEY).sendJsonRequest(header(), "{}")));
		assertEquals(-3, errorCode(() -> new ApiClient("127.0.0.1", "/echo", "POST", API_KEY).sendJsonRequest(header(), "{}")));
		assertEquals(-3, errorCode(() -> new ApiClient(baseURL, "/upload", "GET", API_KEY).sendMultiPartRequest(header(), map("a", "b"))));
		assertEquals(-3, errorCode(() -> new ApiClient(baseURL, "/echo", "POST", API_KEY).sendJsonRequest(new HashMap<String, Object>(), "{}")));
		assertEquals(-20, errorCode(() -> new ApiClient(baseURL, "/echo", "POST", API_KEY).sendJsonRequest(header(), "not json")));
		assertEquals(-10, errorCode(() -> new ApiClient(baseURL, API_KEY).setConnectTimeout(1000)));
		assertEquals(-70, errorCode(() -> new ApiClient(baseURL, "/upload", "POST", API_KEY)
				.sendMultiPartRequest(header(), map("file", new File(tmp.getRoot(), "missing.txt")))));
	}
}
