package com.belteren.main.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.viewholder.PlacebidViewHolder;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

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

    /** A live auction as GET /auctions lists it; no bid user: no bids yet. */
    private static OngoingAuctionData card(String id, String bidUserId, boolean autoBidder) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new Gson().fromJson("{\"_id\":\"" + id + "\",\"resetTime\":30,\"discount\":\"10\",\"isAutoBidder\":" + autoBidder + ","
                + "\"bids\":{" + (bidUserId == null ? "" : "\"userId\":\"" + bidUserId + "\",") + "\"bidValue\":\"5\",\"createdAt\":\"" + utc.format(new Date()) + "\"},"
                + "\"winner\":{\"username\":\"asha\"},\"usersMRP\":{\"currency\":\"INR\",\"value\":900},"
                + "\"sellerProduct\":{\"_id\":\"s1\",\"price\":{\"currency\":\"INR\",\"value\":1000}},"
                + "\"product\":{\"name\":\"Item " + id + "\",\"price\":{\"value\":1200},\"displayImage\":\"\"},\"brand\":{\"images\":[\"\"]},"
                + "\"bidTypes\":{\"auction\":1,\"realized\":0,\"unrealized\":5}}", OngoingAuctionData.class);
    }

    /** One live row shown first for the first auction, then scrolled onto the others in turn. */
    private static PlacebidViewHolder recycledRow(OngoingAuctionData... auctions) {
        List<OngoingAuctionData> list = new ArrayList<>(Arrays.asList(auctions));
        list.add(0, card("a0", null, false));
        LiveAuctionsRecyclerAdapter adapter = new LiveAuctionsRecyclerAdapter(RuntimeEnvironment.getApplication(), null, list, "me");
        adapter.stopTimer(true);
        PlacebidViewHolder row = (PlacebidViewHolder) adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        for (int i = 1; i < list.size(); i++) {
            adapter.bindViewHolder(row, i);
        }
        return row;
    }

    @Test
    public void aRecycledRowShowsOnlyItsNewAuctionsState() {
        // a count-down of another user's bid does not run on into an auction without bids
        PlacebidViewHolder fresh = recycledRow(card("a1", "other", false), card("a2", null, false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(fresh.getBtnPlaceBid().isEnabled());

        // an auto bidder's bids-left badge does not stay for a manual bidder
        PlacebidViewHolder manual = recycledRow(card("a1", "other", true), card("a2", "other", false));
        assertEquals(View.GONE, manual.getBtnAutoBid().getVisibility());
    }
}
