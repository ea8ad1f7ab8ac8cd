/*
 * Starts a local HTTP server and routes the JDK's HTTP proxy settings to it, so any plain-http URL
 * lands there. The test class is its own callback: back records the reply data, the result code
 * and the request id. get sends a request through the app's queue and pumps the main looper until
 * back has run. The tests then check which bodies count as success, when a failure shows its
 * message as a toast, and what reaches the callback for non-JSON replies and for server errors.
 */
package com.obbero.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.obbero.bigrooster.MyApplication;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AnsynHttpRequest's reply handling through real requests to a server that answers the body asked for. */
@RunWith(RobolectricTestRunner.class)
public class ReplyHandlingTest implements ObserverCallBack {

	private HttpServer server;
	/**
	 * These fields hold the arguments of the last back call. A resultCode of 0 means no reply has
	 * arrived yet.
	 */
	private String data;
	private int resultCode;
	private int method;

	@Before
	public void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers any path with the body query parameter as a 200 reply, or with an empty 500 when
		// the parameter is missing. Each test chooses the server's reply through the URL.
		server.createContext("/", ex -> {
			String body = Uri.parse(ex.getRequestURI().toString()).getQueryParameter("body");
			int status = body == null ? 500 : 200;
			byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		// The JDK's HTTP client honours these properties, so requests for the example host are
		// sent to the local server. The handler reads the query from the request URI it receives.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Override
	public void back(String data, int resultCode, int method) {
		this.data = data;
		this.resultCode = resultCode;
		this.method = method;
	}

	private void get(String body) throws InterruptedException {
		resultCode = 0;
		String url = "http://www.server.example/index.php?r=default/x" + (body == null ? "" : "&body=" + Uri.encode(body));
		AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, RuntimeEnvironment.getApplication(), url, null, this,
				MyApplication.getRequestQueue(RuntimeEnvironment.getApplication()), 42);
		// Polls up to 400 times at 10 ms, about 4 s in all, idling the main looper each time so
		// that callbacks posted there can run. The loop stops once back sets a nonzero resultCode.
		for (int i = 0; i < 400 && resultCode == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Request id 42 must come back as method, which ties the callback to this call.
		assertEquals(42, method);
	}

	@Test
	public void stateAndStatusDecideSuccess() throws Exception {
		get("{\"state\":\"1\"}");
		assertEquals(HttpStaticApi.SUCCESS_HTTP, resultCode);
		get("{\"state\":\"7\"}");
		// state 7 also counts as success, so success is not limited to state 1. status decides in
		// the same way when state is absent.
		assertEquals(HttpStaticApi.SUCCESS_HTTP, resultCode);
		get("{\"status\":\"1\"}");
		assertEquals(HttpStaticApi.SUCCESS_HTTP, resultCode);
		get("{\"status\":\"0\"}");
		assertEquals(HttpStaticApi.FAILURE_HTTP, resultCode);
		get("{\"other\":1}");
		assertEquals(HttpStaticApi.FAILURE_HTTP, resultCode);
	}

	@Test
	public void failuresToastTheMessageUnlessTypeZero() throws Exception {
		get("{\"state\":\"0\",\"message\":\"余额不足\"}");
		assertEquals(HttpStaticApi.FAILURE_HTTP, resultCode);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		get("{\"state\":\"-1\",\"message\":\"系统错误\"}");
		assertEquals("系统错误", ShadowToast.getTextOfLatestToast());
		// Toasts are cleared so that the null check below proves no new toast appeared.
		ShadowToast.reset();
		get("{\"state\":\"0\",\"type\":0,\"message\":\"登录过期\"}");
		assertEquals(HttpStaticApi.FAILURE_HTTP, resultCode);
		// With type 0 the failure shows no toast, but the raw reply still reaches the callback.
		assertEquals("{\"state\":\"0\",\"type\":0,\"message\":\"登录过期\"}", data);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notJsonAndNetworkErrorFail() throws Exception {
		get("<html>ok</html>");
		// A 200 reply that is not JSON still fails, and its raw body is passed on as data.
		assertEquals(HttpStaticApi.FAILURE_HTTP, resultCode);
		assertEquals("<html>ok</html>", data);
		get(null);
		// No body means a 500 reply, and the failure arrives with null data.
		assertEquals(HttpStaticApi.FAILURE_HTTP, resultCode);
		assertNull(data);
	}
}
