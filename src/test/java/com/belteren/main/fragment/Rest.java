/*
 * Lets tests read and change the backend's state directly over HTTP as any user, without the app.
 * call builds the URL from a path, adding the access token as a query parameter with ? or & as the
 * path needs, sends an optional JSON body and parses the reply as a JSON object. bid, auction and
 * cart wrap call for the few endpoints the tests use.
 */
package com.belteren.main.fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the backend stand-in holds or does for another user, asked over its REST API. */
final class Rest {

    private Rest() {
    }

    static JsonObject call(String method, String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080" + path
                    + (path.contains("?") ? "&" : "?") + "access_token=" + token).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Status 400 and above is read from the error stream, so refusals come back as JSON
            // instead of throwing.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            // Rethrown unchecked so callers, including lambdas in await, need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    static JsonObject bid(String token, String auctionId) {
        return call("POST", "/bids/place", token, "{\"auctionId\":\"" + auctionId + "\"}");
    }

    /** The auction as the backend shows it to this user. */
    static JsonObject auction(String token, String filter, String auctionId) {
        // Looks through every auction of the filtered list, so an id under another filter is not
        // found.
        for (JsonElement e : call("GET", "/auctions?filter=" + filter, token, null).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(auctionId)) {
                return e.getAsJsonObject();
            }
        }
        // Null when the id is absent, so callers reading fields from it fail with a
        // NullPointerException.
        return null;
    }

    static String cart(String token) {
        return call("GET", "/cart", token, null).getAsJsonArray("data").toString();
    }
}
