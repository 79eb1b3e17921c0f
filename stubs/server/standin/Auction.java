// Stands in for the backend's auction record: product, timer, bids and each user's bid counts and auto-bidder.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Auction {
    String _id, auctionType, limitedAuctionType, inventory, status, winnerId;
    JsonObject product, sellerProduct, brand;
    int limit, maxAutoBids, resetTime, bidCount;
    boolean testAuction;
    long startsIn, endsIn;

    transient long startsAt, endsAt, updatedAt;
    transient List<Bid> bids = new ArrayList<>();
    transient Map<String, Part> parts = new LinkedHashMap<>();
    transient Set<String> boughtBy = new HashSet<>();

    static class Bid {
        final String _id, userId;
        final int value;
        final long at;

        Bid(String id, String userId, int value, long at) {
            this._id = id;
            this.userId = userId;
            this.value = value;
            this.at = at;
        }
    }

    /** One user's share of an auction: manual bids, auto bids placed (realized) and left (unrealized). */
    static class Part {
        int manual, realized, unrealized;
        boolean auto;
        long autoSince, lastAutoAt;
    }

    Bid lastBid() {
        return bids.isEmpty() ? null : bids.get(bids.size() - 1);
    }

    Part part(String userId) {
        return parts.computeIfAbsent(userId, k -> new Part());
    }

    boolean limited() {
        return "LimitedAuction".equalsIgnoreCase(auctionType);
    }

    boolean hasBidder(String userId) {
        Part p = parts.get(userId);
        return p != null && p.manual + p.realized > 0;
    }

    boolean limitReached() {
        return limited() && parts.values().stream().filter(p -> p.manual + p.realized > 0).count() >= limit;
    }

    /** A new bidder can't join a limited auction whose bidder limit is reached. */
    boolean shutOut(String userId) {
        return limitReached() && !hasBidder(userId);
    }

    int price() {
        return product.getAsJsonObject("price").get("value").getAsInt();
    }

    int sellerPrice() {
        return sellerProduct.getAsJsonObject("price").get("value").getAsInt();
    }

    String currency() {
        return sellerProduct.getAsJsonObject("price").get("currency").getAsString();
    }

    /** Seller price less 2 per bid the user placed here, at most 70% off. */
    int usersMrp(String userId) {
        Part p = parts.get(userId);
        int placed = p == null ? 0 : p.manual + p.realized;
        return sellerPrice() - Math.min(placed * 2, sellerPrice() * 70 / 100);
    }

    String discount(String userId) {
        return String.valueOf(Math.round((price() - usersMrp(userId)) * 100.0 / price()));
    }
}
