package com.belteren.main.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belteren.main.entity.OngoingAuctionData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A live bid message, as an XMPP room message carries it, applied to the live list. */
@RunWith(RobolectricTestRunner.class)
public class LiveAuctionsRecyclerAdapterTest {

    private static OngoingAuctionData auction(String id) {
        return new Gson().fromJson("{\"_id\":\"" + id + "\",\"resetTime\":30,\"discount\":\"10\","
                + "\"bids\":{\"userId\":\"u0\",\"bidValue\":\"5\"},\"winner\":{\"username\":\"first\"},"
                + "\"usersMRP\":{\"currency\":\"INR\",\"value\":900},\"bidTypes\":{\"auction\":1,\"realized\":0,\"unrealized\":0}}",
                OngoingAuctionData.class);
    }

    private static String bid(String auctionId, String userId, String username) {
        return "{\"type\":{\"status\":\"winning\",\"_id\":\"b1\",\"bidValue\":\"6\",\"userId\":\"" + userId + "\","
                + "\"auctionId\":\"" + auctionId + "\",\"createdAt\":\"2024-05-01T10:00:00.000Z\","
                + "\"updatedAt\":\"2024-05-01T10:00:00.000Z\",\"realized\":2,\"unrealized\":3},"
                + "\"winner\":{\"username\":\"" + username + "\",\"fullname\":{\"firstName\":\"Asha\",\"lastName\":\"Rao\"}},"
                + "\"usersMRP\":{\"value\":850},\"sellerProductprice\":{\"value\":1000},\"discount\":\"15\","
                + "\"resetTime\":25,\"hasLimitReached\":true}";
    }

    @Test
    public void aBidMessageUpdatesTheAuctionItNames() {
        List<OngoingAuctionData> list = new ArrayList<>();
        list.add(auction("a1"));
        list.add(auction("a2"));
        LiveAuctionsRecyclerAdapter adapter = new LiveAuctionsRecyclerAdapter(RuntimeEnvironment.getApplication(), null, list, "me");

        // another user's bid: the bid, timer and leader change, this user's price does not
        adapter.updateBid(bid("A1", "other", "asha"));
        OngoingAuctionData a1 = list.get(0);
        assertEquals("6", a1.getBids().getBidValue());
        assertEquals("other", a1.getBids().getUserId());
        assertEquals(25, a1.getResetTime());
        assertEquals("asha", a1.getWinner().getUsername());
        assertTrue(a1.getLimitReached());
        assertEquals(900, a1.getUsersMRP().getValue().intValue());
        assertEquals("5", list.get(1).getBids().getBidValue());

        // this user's own bid also brings its price, discount and bid kinds; no username: the full name
        adapter.updateBid(bid("a2", "me", ""));
        OngoingAuctionData a2 = list.get(1);
        assertEquals(850, a2.getUsersMRP().getValue().intValue());
        assertEquals("15", a2.getDiscount());
        assertEquals(2, a2.getBidTypes().getRealized());
        assertEquals(3, a2.getBidTypes().getUnrealized());
        assertEquals("Asha Rao", a2.getWinner().getFullname());

        // a message missing a required key changes nothing
        adapter.updateBid("{\"type\":{\"status\":\"winning\",\"_id\":\"b2\",\"auctionId\":\"a1\"}}");
        assertEquals("6", a1.getBids().getBidValue());

        // a closed auction leaves the list
        adapter.updateBid("{\"type\":{\"status\":\"closed\",\"_id\":\"a1\"}}");
        assertEquals(1, list.size());
        assertEquals("a2", list.get(0).get_id());
    }
}
