/*
 * Sends real HTTP requests through ApiClient to a local server that is started for each test, and
 * checks the order of the callbacks. setUp stores a config whose app.urls map the keys ok and
 * broken to the server's two contexts. It then clears the init flag and runs APCore.init again, so
 * the SDK starts from that config. The request helper turns each callback into a word and pumps
 * the main looper until after arrives. Each check therefore compares one transcript, such as
 * before success ... after. received holds the request bodies that the ok context saw.
 */
package com.ap.android.trunk.sdk.core.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.others.ErrorCodes;
import com.ap.android.trunk.sdk.core.utils.SpHelper;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private HttpServer server;
    private final StringBuilder received = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when base is
        // built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/ok", exchange -> {
            // Only ok records bodies, so an empty received shows that no request reached it.
            received.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The list mixes a number and an object with a null value. The first test expects it
            // as [1, {a=null}], so the null survives parsing into the map.
            reply(exchange, 200, "{\"code\":0,\"list\":[1,{\"a\":null}]}");
        });
        server.createContext("/broken", exchange -> reply(exchange, 500, "{}"));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        new SpHelper(app).putString(APConfigManager.KEY_CONFIG,
                "{\"app\":{\"urls\":{\"ok\":\"" + base + "/ok\",\"broken\":\"" + base + "/broken\"}}}", false);
        APCore.isSDKInitSuccessCalled().set(false);
        APCore.init(app, "app-1");
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port at once for the next test's server.
        server.stop(0);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is the UTF-8 byte count, not the character count, and closing the body stream
        // ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends a request and waits for its answer on the main looper. */
    private static String request(String apiKey) throws InterruptedException {
        final StringBuilder answer = new StringBuilder();
        ApiClient.request(apiKey, Collections.<String, Object>singletonMap("k", "v"), new ResponseCallback() {
            @Override
            public void before() {
                answer.append("before ");
            }

            @Override
            public void success(Map<String, Object> result) {
                answer.append("success ").append(result.get("list")).append(' ');
            }

            @Override
            public void fail(int code, String msg) {
                answer.append("fail ").append(code).append(' ');
            }

            @Override
            public void cancel() {
                answer.append("cancel ");
            }

            @Override
            public void after() {
                answer.append("after");
            }
        });
        // Runs up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
        // posted callbacks run, and a stuck request returns a partial transcript instead of
        // hanging.
        for (int i = 0; i < 500 && !answer.toString().endsWith("after"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.toString();
    }

    @Test
    public void aRequestPostsItsParamsAsJsonAndAnswersWithTheReplyAsAMap() throws Exception {
        assertEquals("before success [1, {a=null}] after", request("ok"));
        assertEquals("{\"k\":\"v\"}", received.toString());
    }

    @Test
    public void errorsAnswerWithTheirCodes() throws Exception {
        assertEquals("before fail " + ErrorCodes.APSDK_STATUS_CODE_SERVER_ERROR + " after", request("broken"));
        // none has no URL in the stored config, so it fails as an invalid request path.
        assertEquals("before fail " + ErrorCodes.APSDK_STATUS_CODE_INVALID_REQUEST_PATH + " after", request("none"));

        ConnectivityManager manager = (ConnectivityManager) APCore.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the ok request fails before sending. The empty received then
        // confirms this, since broken and none never reach ok either.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("before fail " + ErrorCodes.APSDK_STATUS_CODE_NETWORK_UNAVAILABLE + " after", request("ok"));
        assertTrue(received.toString().isEmpty());
    }
}
