/*
 * Drives BidPlaceServiceImpl.placeBid against the running backend and checks which callback each
 * kind of reply reaches: a success, a 400 with a JSON message, no server at all, and an HTML 502
 * page. Each bid test first signs in through StandIns for an access token, then uses the placeBid
 * helper to turn the asynchronous callbacks into a plain return value. Tests that stop
 * StandIns.backend() restart it in a finally block, so later tests still find a server.
 */
package com.belteren.main.service_impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belteren.main.StandIns;
import com.belteren.main.callbacks.BidPlaceServiceCallback;
import com.belteren.main.entity.BidPlaceResponse;
import com.belteren.main.entity.VerifyOTPResponse;
import com.belteren.main.utils.APIConstants;
import com.belteren.main.utils.BaseError;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** BaseService's request path and the sign-in calls, through the app's services and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RestCallsTest {

    /** Seeded auctions of stubs/data/seed.json */
    public static final String ONGOING = "6650a0000000000000000101", CLOSED = "6650a0000000000000000106";

    @Test
    public void signInWithTheOtpSentGivesASession() {
        // The isNewUser assertion needs this number to be unknown to the backend, and the other
        // tests use different numbers.
        VerifyOTPResponse response = StandIns.signIn("9111100001");
        assertNotNull(response.getAccess_token());
        assertFalse(response.getAccess_token().isEmpty());
        assertNotNull(response.getUserId());
        assertTrue(response.isNewUser());
    }

    /**
     * Places one bid and blocks until either callback fires, then returns the BidPlaceResponse on
     * success or the BaseError on failure; callers tell them apart with instanceof or a cast.
     */
    private static Object placeBid(String token, String auctionId) {
        // Carries the result from whatever thread runs the callback to the test thread; null means
        // no callback has fired yet.
        AtomicReference<Object> result = new AtomicReference<>();
        new BidPlaceServiceImpl().placeBid(token, auctionId, new BidPlaceServiceCallback() {
            @Override
            public void onBidPlaceSuccess(BidPlaceResponse response) {
                result.set(response);
            }

            @Override
            public void onBidPlaceFailure(BaseError error) {
                result.set(error);
            }
        });
        // A callback handed a null response or error would look like no answer yet here.
        StandIns.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void eachOutcomeReachesItsHandler() {
        // The same token is used for all three bids, including the one after the backend stops, so
        // that failure comes from the connection, not from authentication.
        String token = StandIns.signIn("9111100002").getAccess_token();

        // 200: handleResponse
        assertTrue(placeBid(token, ONGOING) instanceof BidPlaceResponse);

        // 400 with a JSON body: handleError with the server's message
        BaseError closed = (BaseError) placeBid(token, CLOSED);
        // If the closed auction accepted the bid, the cast above would throw ClassCastException
        // and fail the test before this check.
        assertEquals("This auction is closed", closed.getMessage());

        // no server at all: handleError with CODE_FAILURE
        StandIns.backend().stop();
        try {
            BaseError failure = (BaseError) placeBid(token, ONGOING);
            assertEquals(APIConstants.CODE_FAILURE, failure.getCode());
            assertEquals(APIConstants.NETWORK_ERROR_MESSAGE, failure.getMessage());
            // The connection failure must carry the exception that caused it.
            assertNotNull(failure.getThrowable());
        } finally {
            // Restarting in finally keeps a backend up for later tests even when an assertion
            // above fails.
            StandIns.restartBackend();
        }
    }

    @Test
    public void aGatewayErrorPageReachesHandleError() throws IOException {
        // The token is taken while the backend still runs, because signing in needs it.
        String token = StandIns.signIn("9800000001").getAccess_token();
        // a gateway in front of the backend answers with an HTML page, not JSON
        StandIns.backend().stop();
        // HttpServer.create throws a BindException, which is an IOException, if the address is
        // still in use, so this only works once nothing else listens there; a backlog of 0 means
        // the system default.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        gateway.createContext("/", ex -> {
            byte[] page = "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html");
            // Passing the page length sends a fixed Content-Length, and the 502 status with an
            // HTML body is what placeBid has to turn into a BaseError without a JSON message.
            ex.sendResponseHeaders(502, page.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(page);
            }
        });
        gateway.start();
        try {
            BaseError error = (BaseError) placeBid(token, ONGOING);
            assertFalse(error.isSuccess());
            // Only "Bad Gateway" is expected, without the "502" from the page's heading.
            assertEquals("Bad Gateway", error.getMessage());
        } finally {
            // stop(0) closes at once without waiting for open exchanges, which frees the port
            // before restartBackend.
            gateway.stop(0);
            StandIns.restartBackend();
        }
    }
}
