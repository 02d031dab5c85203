/*
 * Tests HttpAccessor's get, post and postFile against the local backend server. An interceptor on
 * the library's shared client stores each outgoing request in sent so the request can be
 * inspected. Request objects are plain classes: their fields become parameters, @HttpParam renames
 * a field or turns it into a header, and a LekeHttpHeader field is sent as a header. Handler
 * subclasses JsonResponseHandler and records the exception and whether onResult ran.
 */
package com.fenvilin.lib.http;

import static org.junit.Assert.*;

import com.evdatro.TestSupport;
import com.fenvilin.lib.LibTestSupport;
import com.fenvilin.lib.http.annotation.HttpParam;
import com.fenvilin.lib.http.bean.BaseResponse;
import com.fenvilin.lib.http.bean.FileUploadResponse;
import com.fenvilin.lib.http.handler.FileResponseHandler;
import com.fenvilin.lib.http.handler.JsonResponseHandler;
import com.fenvilin.lib.model.Model;

import org.apache.http.HttpRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HttpAccessorTest {
	private static BackendServer server;
	/** The last request that the library's client sent. */
	private static HttpRequest sent;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestSupport.startServer();
		((DefaultHttpClient) LibTestSupport.useProxy()).addRequestInterceptor((request, context) -> sent = request);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	static class Login {
		/**
		 * The annotation's name replaces the field name, so this value goes out as userName.
		 */
		@HttpParam(name = "userName")
		String phone = "13800000001";
		/**
		 * Has no annotation, so it is sent under the field name userPass.
		 */
		String userPass;
		/**
		 * A LekeHttpHeader field is sent as the X-Token header with the value t1.
		 */
		LekeHttpHeader token = new LekeHttpHeader("X-Token", "t1");
		/**
		 * With header = true the field is sent as an X-Device header, on GET and on POST alike.
		 */
		@HttpParam(name = "X-Device", header = true)
		String device = "pad";

		Login(String password) {
			userPass = password;
		}
	}

	static class Reply extends BaseResponse {
	}

	/** Records what reaches the handler. */
	static class Handler<T extends BaseResponse> extends JsonResponseHandler<T> {
		Exception exception;
		boolean resultCalled;

		Handler(Class<T> type) {
			super(RuntimeEnvironment.getApplication(), type);
		}

		@Override
		public void onException(Exception e) {
			// Calling super first keeps the library's own handling; the exception is then stored
			// for the asserts.
			super.onException(e);
			exception = e;
		}

		@Override
		public void onResult(T result) {
			resultCalled = true;
		}
	}

	@Test
	public void getAndPostSendTheFieldsAsParametersAndTheHeadersAsHeaders() throws Exception {
		String url = server.url() + "app/queryUserInfoWithUserNamePass.do";
		// get returns the parsed reply. The server accepts 123456 here and rejects "wrong" further
		// down.
		Reply reply = new HttpAccessor().get(url, new Login("123456"), new Handler<Reply>(Reply.class));
		assertTrue(reply.getSuccess());
		assertEquals("GET", sent.getRequestLine().getMethod());
		assertEquals("t1", sent.getFirstHeader("X-Token").getValue());
		assertEquals("pad", sent.getFirstHeader("X-Device").getValue());
		// a value with & = + # and % reaches the server as given
		new HttpAccessor().get(url, new Login("1&b=2+3#4%41"), new Handler<Reply>(Reply.class));
		// Strips everything up to the '?' to leave the raw query, then pulls out the userPass
		// value and decodes it. Getting back exactly 1&b=2+3#4%41 shows that each special
		// character was percent-encoded.
		String query = sent.getRequestLine().getUri().replaceAll(".*\\?", "");
		assertEquals("1&b=2+3#4%41", URLDecoder.decode(query.replaceAll(".*userPass=([^&]*).*", "$1"), "UTF-8"));

		reply = new HttpAccessor().post(url, new Login("wrong"), new Handler<Reply>(Reply.class));
		assertFalse(reply.getSuccess());
		assertEquals("POST", sent.getRequestLine().getMethod());
		assertEquals("pad", sent.getFirstHeader("X-Device").getValue());
	}

	static class Upload {
		File attachment;
		String kind = "note";
	}

	@Test
	public void uploadReportsProgressAndTheFileComesBack() throws Exception {
		File dir = Files.createTempDirectory("http").toFile();
		File file = new File(dir, "note.txt");
		Files.write(file.toPath(), "血压 135/85".getBytes("UTF-8"));
		// A one-element array lets the lambda write its result where the test can read it.
		final long[] written = { 0 };
		Upload upload = new Upload();
		upload.attachment = file;
		FileUploadResponse reply = new HttpAccessor().postFile(server.url() + "libFileUpload.do", upload,
				new Handler<FileUploadResponse>(FileUploadResponse.class), num -> written[0] = num);
		assertTrue(reply.getSuccess());
		// The reported byte count covers the whole multipart body, not just the file, so it is
		// larger than the file.
		assertTrue(written[0] > file.length());

		final long[] progress = { -1 };
		// Takes a temporary path and a final path, and get returns the file at the final path.
		FileResponseHandler download = new FileResponseHandler(RuntimeEnvironment.getApplication(),
				dir + "/tmp/x", dir + "/got/note.txt");
		download.setOnProgressListener(new FileResponseHandler.OnProgressListener(0) {
			@Override
			public void onProgress(long pro, long total) {
				// Keeps pro only on a call where it equals total, and any other call sets -1. The
				// final check therefore needs the last report to be the complete one.
				progress[0] = pro == total ? pro : -1;
			}
		});
		File got = new HttpAccessor().get(reply.getUrl(), null, download);
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(got.toPath()));
		assertEquals(file.length(), progress[0]);
	}

	static class Member implements Model {
		Integer id = 5;
	}

	static class Query {
		Member user = new Member();
		List<String> tags = Arrays.asList("a", "b");
		/**
		 * Only the yyyy-MM-dd part reaches the query; the time of day is dropped.
		 */
		java.util.Date day = new GregorianCalendar(2024, 0, 2, 23, 59).getTime();
		/**
		 * A null field is left out of the query entirely.
		 */
		String none = null;
	}

	@Test
	public void aFailedCallReachesOnExceptionAndOnResultWithNull() throws Exception {
		Handler<Reply> handler = new Handler<Reply>(Reply.class);
		// This call fails with a SocketException. get then returns null, yet onResult is still
		// called.
		assertNull(new HttpAccessor().get(server.url() + "nothing.do", new Query(), handler));
		// models, lists and dates flattened into the query
		String query = URLDecoder.decode(sent.getRequestLine().getUri().replaceAll(".*\\?", ""), "UTF-8");
		// Flattening rules: a Model field becomes user.id, list items get [index] suffixes, and
		// the null field is omitted.
		assertEquals("user.id=5&tags[0]=a&tags[1]=b&day=2024-01-02", query);
		assertTrue(handler.exception instanceof java.net.SocketException);
		assertTrue(handler.resultCalled);
		// The failure toast is posted to the main looper, so it is read after idling.
		ShadowLooper.idleMainLooper();
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());

		handler = new Handler<Reply>(Reply.class);
		// The space in the path makes the URI invalid, so building the request throws
		// URISyntaxException and shows a different toast.
		assertNull(new HttpAccessor().post(server.url() + "a b.do", null, handler));
		assertTrue(handler.exception instanceof java.net.URISyntaxException);
		ShadowLooper.idleMainLooper();
		assertEquals("系统错误，请稍后再试", ShadowToast.getTextOfLatestToast());

		handler = new Handler<Reply>(Reply.class);
		// With an empty url, get returns null and never calls onResult.
		assertNull(new HttpAccessor().get("", null, handler));
		assertFalse(handler.resultCalled);
	}
}
