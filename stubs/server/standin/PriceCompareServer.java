// Stands in for the price-compare socket.io server (BuildConfig.SOCKET_URL): netty-socketio, answers CS_REQUEST_PRODUCT from stubs/data/price_compare.json.
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class PriceCompareServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private final JsonNode products;
    private final SocketIOServer server;

    public static PriceCompareServer start(int port) {
        return start(port, "stubs/data/price_compare.json");
    }

    public static PriceCompareServer start(int port, String dataPath) {
        try {
            return new PriceCompareServer(port, dataPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        PriceCompareServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 5000, args.length > 1 ? args[1] : "stubs/data/price_compare.json");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    private PriceCompareServer(int port, String dataPath) throws IOException {
        products = JSON.readTree(new File(dataPath)).get("products");
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        // the tests' JVM reports itself as Dalvik, where netty would compress with the absent jzlib
        config.setHttpCompression(false);
        config.setWebsocketCompression(false);
        server = new SocketIOServer(config);
        server.addEventListener("CS_REQUEST_PRODUCT", JsonNode.class, (client, request, ack) -> {
            ObjectNode reply = answer(request);
            System.out.println("[price compare stand-in] " + request + " -> " + reply.path("productDetails").size() + " offers");
            client.sendEvent("SC_SEND_PRODUCT", reply);
        });
        server.start();
        System.out.println("[price compare stand-in] listening on http://127.0.0.1:" + port + " (data " + dataPath + ")");
    }

    public void stop() {
        server.stop();
    }

    /** The offers of the product whose match words best cover the title and URL words; success false when none match. */
    private ObjectNode answer(JsonNode request) {
        String text = request.path("productTitle").asText("") + " " + request.path("URL").asText("");
        Set<String> words = new HashSet<>(Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")));
        JsonNode best = null;
        int bestScore = 0;
        for (JsonNode product : products) {
            int score = 0;
            for (JsonNode word : product.get("match")) if (words.contains(word.asText())) score++;
            if (score > bestScore) {
                best = product;
                bestScore = score;
            }
        }
        ObjectNode reply = JSON.createObjectNode();
        if (best == null) return reply.put("fromDatabase", false).put("success", false);
        reply.put("fromDatabase", true).set("productDetails", best.get("offers"));
        return reply;
    }
}
