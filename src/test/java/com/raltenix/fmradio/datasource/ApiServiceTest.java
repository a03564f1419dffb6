/*
 * Checks that ApiService passes HTTP error statuses to the failure method of each callback. A
 * local HttpServer answers every request with 503 and no body. Setting http.proxyHost and
 * http.proxyPort sends the app's HTTP requests through it, and both OkHttp connection pools are
 * emptied so that no pooled connection skips that route. All three calls report into the shared
 * replies list, and the test waits until three entries have arrived.
 */
package com.raltenix.fmradio.datasource;

import com.raltenix.fmradio.AppController;
import com.raltenix.fmradio.TestSupport;
import com.raltenix.fmradio.callbacks.CallbackShoutcastStationResponse;
import com.raltenix.fmradio.callbacks.CallbackStationResponse;
import com.raltenix.fmradio.callbacks.CallbackSubCategoriesResponse;
import com.raltenix.fmradio.common.Utilities;
import com.raltenix.fmradio.response.ShoutcastStationResponse;
import com.raltenix.fmradio.response.StationsResponse;
import com.raltenix.fmradio.response.SubCategoryResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /** What ApiService hands to the screens' callbacks, in order. */
    private final List<Object> replies = new ArrayList<>();

    /**
     * One object stands in for all three screen callbacks and records every success or failure in
     * arrival order.
     */
    private class Screens implements CallbackStationResponse, CallbackShoutcastStationResponse, CallbackSubCategoriesResponse {
        public void response(StationsResponse response) {
            replies.add(response);
        }

        public void response(ShoutcastStationResponse response) {
            replies.add(response);
        }

        public void response(SubCategoryResponse.Response.Data.GenreList response) {
            replies.add(response);
        }

        public void failure(Throwable throwable) {
            replies.add(throwable);
        }
    }

    @Test
    public void errorStatusCodesReachFailure() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the proxy setting.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        ((OkHttpClient) AppController.getClientTechAssert().callFactory()).connectionPool().evictAll();
        ((OkHttpClient) AppController.getClientShoutCast().callFactory()).connectionPool().evictAll();
        try {
            ApiService api = new ApiService();
            api.getStationsResponse("0", "1", "", new Screens());
            api.getShoutcastStationsResponse("1", "500", "json", Utilities.SHOUTCAST_KEY, "audio/mpeg", new Screens());
            api.getSubCategories("1", Utilities.SHOUTCAST_KEY, "json", new Screens());
            // The replies arrive on the main looper, so waitFor runs it until all three have come
            // in.
            TestSupport.waitFor(() -> replies.size() == 3);
        } finally {
            // The proxy properties are cleared even if the wait fails, because later tests in the
            // same process would otherwise be routed to a server that has stopped.
            failing.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // Every reply must be an HttpException carrying 503; a success object would fail the cast.
        for (Object reply : replies)
            assertEquals(503, ((HttpException) reply).code());
    }
}
