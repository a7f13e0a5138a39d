/*
 * Exercises the center object of class a against a JDK HttpServer on a loopback port chosen at
 * start. setUp starts the server, which records every query it receives and answers by path
 * suffix. It then builds the center and passes it a listener that queues each callback as a result
 * and error pair. Tests call a, b or c on the center, clear the queue, then request the same URL
 * through AsyncHttpClient with new b(mCenter), and read the pair with awaitResult. awaitResult
 * keeps the main looper running while it waits. tearDown stops the server, so each test gets its
 * own port.
 */
package com.baidu.platform.comjni.map.cloud;

import android.app.Application;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud search center against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudCenterTest {
    /**
     * The location array lists longitude first: the search test expects latitude 31.23, the second
     * element. The local and detail replies both reuse this record.
     */
    private static final String PLACE = "{\"uid\":7,\"title\":\"人民公园\",\"address\":\"南京路1号\",\"city\":\"上海\",\"location\":[121.47,31.23]}";

    private HttpServer mServer;
    private String mBase;
    /**
     * The server's handler thread writes this list and the test thread reads it, hence a
     * copy-on-write list.
     */
    private final List<String> mQueries = new CopyOnWriteArrayList<>();
    /**
     * A blocking queue lets awaitResult poll with a timeout, whichever thread the listener runs
     * on.
     */
    private final BlockingQueue<Object[]> mResults = new LinkedBlockingQueue<>();
    private a mCenter;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for a free port; the real port is read back after start.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            // The query is recorded before the reply is built, so mQueries counts every request
            // that reached the server, failed ones included.
            mQueries.add(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            // The reply is chosen by path suffix only. Any other path, such as /missing, gets an
            // empty body.
            String body = path.endsWith("/local") ? "{\"status\":0,\"total\":1,\"size\":1,\"contents\":[" + PLACE + "]}"
                    : path.endsWith("/detail") ? "{\"status\":0,\"contents\":[" + PLACE + "]}"
                    : path.endsWith("/rgc") ? "{\"status\":0,\"formatted_address\":\"上海市黄浦区南京路1号\",\"location\":{\"lat\":31.23,\"lng\":121.47}}"
                    : "";
            byte[] bytes = body.getBytes("UTF-8");
            // An empty body is answered with status 500, and length -1 tells HttpExchange that no
            // body follows. A positive length must equal the byte count, so it comes from the
            // UTF-8 bytes and not from the string length.
            exchange.sendResponseHeaders(body.isEmpty() ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            // Closing the stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        mServer.start();
        // Built from the bound address, so every URL carries the port the system picked.
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mCenter = new a();
        // Each callback only queues its pair; all assertions run on the test thread.
        mCenter.a(new CloudListener() {
            @Override
            public void onGetSearchResult(CloudSearchResult result, int error) {
                mResults.add(new Object[]{result, error});
            }

            @Override
            public void onGetDetailSearchResult(DetailSearchResult result, int error) {
                mResults.add(new Object[]{result, error});
            }

            @Override
            public void onGetCloudRgcResult(CloudRgcResult result, int error) {
                mResults.add(new Object[]{result, error});
            }
        });
    }

    @After
    public void tearDown() {
        // With delay 0 the server stops at once instead of waiting for exchanges in progress.
        mServer.stop(0);
    }

    private Object[] awaitResult() throws InterruptedException {
        // 250 rounds of a 20 ms poll allow roughly five seconds before failing, plus whatever time
        // idling takes.
        for (int i = 0; i < 250; i++) {
            // Idling each round runs anything posted to the main looper, in case the reply is
            // delivered through it.
            shadowOf(Looper.getMainLooper()).idle();
            Object[] r = mResults.poll(20, TimeUnit.MILLISECONDS);
            if (r != null) {
                return r;
            }
        }
        // Reached only when no pair arrived in any round.
        throw new AssertionError("no result");
    }

    /** The key check stays in force: each kind is refused with -4 of its own kind and nothing is sent. */
    @Test
    public void withoutTheKeyCheckNothingIsSentAndMinusFourIsReported() throws Exception {
        // Each call is expected to return false at once, before any HTTP request.
        assertFalse(mCenter.a(mBase + "/geosearch/v3/local?q=park"));
        assertFalse(mCenter.b(mBase + "/geosearch/v3/detail?uid=7"));
        assertFalse(mCenter.c(mBase + "/cloudrgc/v1/rgc?location=31.23,121.47"));
        // poll without a timeout returns null on an empty queue. These lines therefore need the
        // three refusals to have been queued during the calls themselves, in call order.
        Object[] r = mResults.poll();
        assertTrue(r[0] instanceof CloudSearchResult);
        assertEquals(-4, r[1]);
        assertTrue(mResults.poll()[0] instanceof DetailSearchResult);
        r = mResults.poll();
        assertTrue(r[0] instanceof CloudRgcResult);
        assertEquals(-4, r[1]);
        // No request reached the server, so none of the three calls sent anything.
        assertTrue(mQueries.isEmpty());
    }

    /** Behind the key check: the request goes over HTTP and the listener gets the parsed reply of the last kind. */
    private void send(String url) {
        // Each request gets a new client. The reply comes back later, which is why the tests read
        // it through awaitResult.
        new AsyncHttpClient().get(url, new b(mCenter));
    }

    @Test
    public void eachRequestKindGetsItsParsedReply() throws Exception {
        // The center first gets the same URL, so the reply is parsed as this kind. clear then
        // drops that call's own report; without the clear, awaitResult could return it instead of
        // the HTTP reply.
        mCenter.a(mBase + "/geosearch/v3/local?q=park");
        mResults.clear();
        send(mBase + "/geosearch/v3/local?q=park");
        Object[] r = awaitResult();
        CloudSearchResult search = (CloudSearchResult) r[0];
        assertEquals(0, r[1]);
        assertEquals(1, search.total);
        assertEquals("人民公园", search.poiList.get(0).title);
        // Latitude is taken from the second element of the location array, 31.23, not from the
        // first.
        assertEquals(31.23, search.poiList.get(0).latitude, 1e-9);

        // Switching to the detail kind before sending makes the next reply arrive as a
        // DetailSearchResult.
        mCenter.b(mBase + "/geosearch/v3/detail?uid=7");
        mResults.clear();
        send(mBase + "/geosearch/v3/detail?uid=7");
        DetailSearchResult detail = (DetailSearchResult) awaitResult()[0];
        assertEquals("南京路1号", detail.poiInfo.address);

        mCenter.c(mBase + "/cloudrgc/v1/rgc?location=31.23,121.47");
        mResults.clear();
        send(mBase + "/cloudrgc/v1/rgc?location=31.23,121.47");
        CloudRgcResult rgc = (CloudRgcResult) awaitResult()[0];
        assertEquals("上海市黄浦区南京路1号", rgc.formattedAddress);
        assertEquals(121.47, rgc.location.longitude, 1e-9);
        // Three queries, one per send; the a, b and c calls add none, as the first test shows.
        assertEquals(3, mQueries.size());
    }

    @Test
    public void failedRequestsReportTheErrorResultOfTheirKind() throws Exception {
        // The /missing path falls through to the empty 500 reply. The test expects error 1 with a
        // result of the search kind.
        mCenter.a(mBase + "/geosearch/v3/missing?q=park");
        mResults.clear();
        send(mBase + "/geosearch/v3/missing?q=park");
        Object[] r = awaitResult();
        assertTrue(r[0] instanceof CloudSearchResult);
        assertEquals(1, r[1]);

        // A port is bound and then released when the try block ends, so nothing from this test
        // listens there and the request below cannot connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // b selects the detail kind, so the failed connection is expected as a DetailSearchResult
        // with error -3.
        mCenter.b("http://127.0.0.1:" + closedPort + "/geosearch/v3/detail?uid=7");
        mResults.clear();
        send("http://127.0.0.1:" + closedPort + "/geosearch/v3/detail?uid=7");
        r = awaitResult();
        assertTrue(r[0] instanceof DetailSearchResult);
        assertEquals(-3, r[1]);
    }
}
