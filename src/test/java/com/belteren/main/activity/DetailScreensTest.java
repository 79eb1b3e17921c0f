/*
 * Opens each auction detail screen with the "data" extra holding an auction fetched straight from
 * GET /auctions, then checks what the screen shows and what its buttons start. session restarts
 * the backend, signs a new user in and keeps that user's token, which auction and cart use to call
 * the REST interfaces synchronously. Some tests change the fetched auction first (no images, null
 * bids, an older updatedAt) to reach rarer branches. The final tests check that countdowns stop
 * once their screens are destroyed, and that the voucher screen ignores live bids placed on other
 * auctions.
 */
package com.belteren.main.activity;

import static com.belteren.main.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.belteren.main.entity.BidPlaceRequest;
import com.belteren.main.entity.CartData;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.fragment.LiveFragment;
import com.belteren.main.rest.AuctionAPI;
import com.belteren.main.rest.BidPlaceAPI;
import com.belteren.main.rest.GetCartAPI;
import com.belteren.main.rest.RemoveItemFromCartAPI;
import com.belteren.main.utils.RestAdapter;
import com.belteren.main.utils.SharedPreference;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** The auction detail screens, opened with the "data" their list fragments put, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    /** Seeded auctions of stubs/data/seed.json */
    private static final String EARBUDS = "6650a0000000000000000101", SHOP_VOUCHER = "6650a0000000000000000102",
            SPEAKER = "6650a0000000000000000104", FOOD_VOUCHER = "6650a0000000000000000105", BAND = "6650a0000000000000000106";

    /**
     * The access token of the current session's user, read back from preferences after sign-in; it
     * stays null until session runs.
     */
    private String token;

    /** A fresh backend and a session of a new user of this mobile number. */
    private void session(String mobile) {
        // Restarting first gives each test the seeded auctions with no bids or cart entries left
        // from earlier tests.
        StandIns.restartBackend();
        StandIns.session(mobile);
        token = new SharedPreference().getValue(RuntimeEnvironment.getApplication(), "access_token");
        // saved by LiveFragment from the remote config before any list opens a detail screen
        new SharedPreference().save(RuntimeEnvironment.getApplication(), "product_share_text", "is up for auction! Bid now:");
    }

    /** The auction as the list fragments get it from GET /auctions. */
    private OngoingAuctionData auction(String filter, String id) throws IOException {
        // Calls the REST interface synchronously with execute; the filter is "ongoing", "closed"
        // or "upcoming", and the auction is matched by its exact id.
        for (OngoingAuctionData a : RestAdapter.getRestAdapter().create(AuctionAPI.class).getAuctions(filter, token).execute().body().getData()) {
            if (a.get_id().equals(id)) {
                return a;
            }
        }
        // Fails the test with the filter and id named when the seed has no such auction under that
        // filter.
        throw new AssertionError("no " + filter + " auction " + id);
    }

    private List<CartData> cart() throws IOException {
        // Returns the cart in backend order; callers read entry 0 after emptying the cart or
        // adding a single item.
        return RestAdapter.getRestAdapter().create(GetCartAPI.class).getCart(token, "").execute().body().getData();
    }

    /**
     * Puts the auction under "data", the one extra that open and the countdown test supply.
     */
    private static Intent intent(Class<? extends Activity> cls, OngoingAuctionData data) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("data", data);
    }

    private static <T extends Activity> T open(Class<T> cls, OngoingAuctionData data) {
        // setup() runs create, start and resume, so the screen has already read its extras when it
        // is returned.
        return Robolectric.buildActivity(cls, intent(cls, data)).setup().get();
    }

    @Test
    public void ongoingAuctionBidsListsSharesAndBuys() throws IOException {
        session("9400000001");
        new SharedPreference().save(RuntimeEnvironment.getApplication(), "refer_code", "T3REF");
        // This screen also takes userBid as an int and totalBids as a String next to the auction.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OngoingAuctionDetailActivity.class)
                .putExtra("data", auction("ongoing", EARBUDS)).putExtra("userBid", 10).putExtra("totalBids", "10");
        OngoingAuctionDetailActivity activity = Robolectric.buildActivity(OngoingAuctionDetailActivity.class, intent).setup().get();
        assertEquals("Wireless Earbuds Pro", text(activity, R.id.tvProductDesc));

        // the auction offers auto bids: Place bid opens the auto bid panel with its confirm button
        activity.findViewById(R.id.btnPlaceBid).performClick();
        // Advances the main looper 200 ms so work posted by the Place bid click runs before the
        // confirm button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        activity.findViewById(R.id.btnConfirmBidAuto).performClick();
        // The confirm button going GONE marks the auto bid as done.
        StandIns.await(() -> activity.findViewById(R.id.btnConfirmBidAuto).getVisibility() == View.GONE);

        // The bids list sits in the bottom sheet, which is expanded before the list's adapter is
        // awaited.
        BottomSheetBehavior.from(activity.findViewById(R.id.nestedScrollView)).setState(BottomSheetBehavior.STATE_EXPANDED);
        RecyclerView bids = activity.findViewById(R.id.rvBidByAuctionList);
        StandIns.await(() -> bids.getAdapter() != null);
        // One entry: the bid confirmed above, since the restarted backend had no bids on this
        // auction.
        assertEquals(1, bids.getAdapter().getItemCount());

        activity.findViewById(R.id.btnShare).performClick();
        // Waits for the share intent itself, because the share text is built after the click.
        StandIns.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with the product name and carries the refer code saved at the top of
        // this test.
        assertTrue(shared, shared.startsWith("Wireless Earbuds Pro") && shared.contains("T3REF"));

        activity.findViewById(R.id.btnBuy).performClick();
        StandIns.await(activity::isFinishing);
        // Buy finishes the screen with result code 12 and adds the earbuds to the cart, which was
        // empty after the restart.
        assertEquals(12, shadowOf(activity).getResultCode());
        assertEquals(EARBUDS, cart().get(0).getAuctionId());
    }

    @Test
    public void ongoingVoucherShowsTheVoucherAndItsLeader() throws IOException {
        session("9400000002");
        OngoingVoucherDetailActivity activity = open(OngoingVoucherDetailActivity.class, auction("ongoing", SHOP_VOUCHER));
        // The seeded voucher has no bids yet, which is why the leader line reads "Be the first to
        // bid!".
        assertEquals("Shopping Voucher 500", text(activity, R.id.productDesc));
        assertEquals("₹450", text(activity, R.id.productPrice));
        assertEquals("Be the first to bid!", text(activity, R.id.tvAucStartsIn));
    }

    @Test
    public void closedAuctionShowsItsWinnerAndBids() throws IOException {
        session("9400000003");
        // The closed band auction's winner is "rohan", and its single bid fills the list.
        ClosedDetailProductActivity activity = open(ClosedDetailProductActivity.class, auction("closed", BAND));
        assertEquals("rohan", text(activity, R.id.tvAuctionWonUserName));
        RecyclerView bids = activity.findViewById(R.id.rvBidByAuctionList);
        StandIns.await(() -> bids.getAdapter() != null);
        assertEquals(1, bids.getAdapter().getItemCount());
    }

    @Test
    public void upcomingProductCountsDownAndBuysNow() throws IOException {
        session("9400000004");
        UpcomingDetailProductActivity activity = open(UpcomingDetailProductActivity.class, auction("upcoming", SPEAKER));
        // Matches texts such as "59m 58s": the seeded speaker starts in fifty-odd minutes, and
        // waiting for the text shows that the countdown has run.
        StandIns.await(() -> text(activity, R.id.tvCoundownTime).matches("5\\dm \\d\\ds"));

        activity.findViewById(R.id.btnPlaceBid).performClick();
        StandIns.await(activity::isFinishing);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // On an upcoming product, Place bid buys now: it finishes the screen and sends
        // HomeActivity the "goToCart" message, with the speaker added to the cart.
        assertEquals("goToCart", home.getStringExtra("MESSAGE"));
        assertEquals(SPEAKER, cart().get(0).getAuctionId());
    }

    @Test
    public void upcomingVoucherRemembersNotifyMe() throws IOException {
        session("9400000005");
        OngoingAuctionData data = auction("upcoming", FOOD_VOUCHER);
        UpcomingVoucherDetailsActivity activity = open(UpcomingVoucherDetailsActivity.class, data);
        assertEquals("Food Voucher 250", text(activity, R.id.productDesc));
        activity.findViewById(R.id.btnNotifyMe).performClick();
        // The tap swaps the buttons at once, without waiting for a reply.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNotified).getVisibility());

        // A second screen opened on the same auction shows the notified state, so the choice is
        // kept beyond the first screen.
        UpcomingVoucherDetailsActivity again = open(UpcomingVoucherDetailsActivity.class, data);
        assertEquals(View.VISIBLE, again.findViewById(R.id.btnNotified).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btnNotifyMe).getVisibility());
    }

    /** Auctions as the backend may send them: a product without images, no bids object before the first bid. */
    @Test
    public void screensOpenAuctionsWithoutImagesOrBids() throws IOException {
        session("9600000001");
        OngoingAuctionData speaker = auction("upcoming", SPEAKER), food = auction("upcoming", FOOD_VOUCHER),
                band = auction("closed", BAND), earbuds = auction("ongoing", EARBUDS), shop = auction("ongoing", SHOP_VOUCHER);
        // The shop voucher keeps its images, since it is used below only for the null-bids case.
        for (OngoingAuctionData d : List.of(speaker, food, band, earbuds)) {
            d.getProduct().getImages().clear();
        }
        assertEquals("Bluetooth Speaker Mini", text(open(UpcomingDetailProductActivity.class, speaker), R.id.productDesc));
        assertEquals("Food Voucher 250", text(open(UpcomingVoucherDetailsActivity.class, food), R.id.productDesc));
        assertEquals("Fitness Band 4", text(open(ClosedDetailProductActivity.class, band), R.id.productDesc));

        // With bids null the ongoing screens fall back to "Be the first to bid!" and a bid value
        // of "₹0".
        earbuds.setBids(null);
        shop.setBids(null);
        OngoingAuctionDetailActivity ongoing = open(OngoingAuctionDetailActivity.class, earbuds);
        assertEquals("Be the first to bid!", text(ongoing, R.id.tvAucStartsIn));
        assertEquals("₹0", text(ongoing, R.id.tvBidValue));
        assertEquals("₹0", text(open(OngoingVoucherDetailActivity.class, shop), R.id.tvBidValue));
    }

    /** The winner of the band buys it after his 73-hour window ended a day and half an hour ago: at the seller price. */
    @Test
    public void closedAuctionPastItsWindowSellsAtTheSellerPrice() throws IOException {
        // This mobile is seeded as the band's winner, which is why the band is already in his
        // cart.
        session("9000000001");
        // the won band waits in his cart; he removed it there
        RestAdapter.getRestAdapter().create(RemoveItemFromCartAPI.class).deleteFromCart(BAND, token).execute();
        OngoingAuctionData band = auction("closed", BAND);
        // Sets updatedAt to now minus 97 h 30 min, in UTC with milliseconds; 97.5 h is the 73-hour
        // window plus 24.5 h, so the window closed a day and half an hour ago.
        band.setUpdatedAt(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
                .format(Instant.now().minus(Duration.ofHours(97).plusMinutes(30))));
        ClosedDetailProductActivity activity = open(ClosedDetailProductActivity.class, band);
        // Once the window has passed, the screen shows the seller price of ₹1,299.
        assertEquals("₹1,299", text(activity, R.id.productPrice));

        activity.findViewById(R.id.btnBuy).performClick();
        StandIns.await(activity::isFinishing);
        // The cart entry records the purchase at exactly 1299, with no tolerance.
        assertEquals(1299f, cart().get(0).getPurchasedAt().getValue(), 0f);
    }

    /** Screens left while they count down (the winner's purchase window, an auction's start) stop counting. */
    @Test
    public void screensLeftStopCountingDown() throws IOException {
        session("9000000001");
        // Each of these three screens starts a countdown during setup.
        List<ActivityController<?>> screens = List.of(
                Robolectric.buildActivity(ClosedDetailProductActivity.class, intent(ClosedDetailProductActivity.class, auction("closed", BAND))).setup(),
                Robolectric.buildActivity(UpcomingDetailProductActivity.class, intent(UpcomingDetailProductActivity.class, auction("upcoming", SPEAKER))).setup(),
                Robolectric.buildActivity(UpcomingVoucherDetailsActivity.class, intent(UpcomingVoucherDetailsActivity.class, auction("upcoming", FOOD_VOUCHER))).setup());
        for (ActivityController<?> screen : screens) {
            // Back press followed by pause, stop and destroy is the same sequence as a user
            // leaving the screen.
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
        }
        // Idling two seconds runs any tick due within that time, so a countdown that still
        // re-posted itself would show up in the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Duration.ZERO means nothing is left queued on the main looper, so no countdown re-posted
        // after its screen was destroyed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Every auction's live bids arrive in the one room: the voucher screen shows only its own. */
    @Test
    public void ongoingVoucherFollowsOnlyItsOwnLiveBids() throws IOException {
        session("9600000002");
        // LiveFragment keeps its connection in a static field shared across tests; clearing it
        // makes this HomeActivity start without one.
        LiveFragment.mConnection = null;
        StandIns.runServices();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // HomeActivity must have joined the live room before any bid is placed, or the bids below
        // would arrive before anything listens.
        StandIns.awaitRoomJoined();
        BidPlaceAPI bids = RestAdapter.getRestAdapter().create(BidPlaceAPI.class);
        // This user's own earbuds bid makes the rival's next earbuds bid the auction's second.
        assertTrue(bids.placeBid(token, new BidPlaceRequest(EARBUDS)).execute().isSuccessful());
        OngoingVoucherDetailActivity voucher = open(OngoingVoucherDetailActivity.class, auction("ongoing", SHOP_VOUCHER));
        List<String> shown = new ArrayList<>();
        ((TextView) voucher.findViewById(R.id.tvBidValue)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            // Records every text the voucher's bid value takes after the screen has opened.
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });

        // another user bids on the earbuds (their 2nd bid), then on the voucher (its 1st)
        String rival = StandIns.signIn("9600000003").getAccess_token();
        assertTrue(bids.placeBid(rival, new BidPlaceRequest(EARBUDS)).execute().isSuccessful());
        assertTrue(bids.placeBid(rival, new BidPlaceRequest(SHOP_VOUCHER)).execute().isSuccessful());
        // Waits for the voucher's own bid to show as "1"; the equality check then shows it was the
        // only change, so the earbuds bid was ignored.
        StandIns.await(() -> !shown.isEmpty() && shown.get(shown.size() - 1).equals("1"));
        assertEquals(List.of("1"), shown);
        // Destroying HomeActivity ends its lifecycle here, so it does not carry into later tests.
        home.pause().stop().destroy();
    }
}
