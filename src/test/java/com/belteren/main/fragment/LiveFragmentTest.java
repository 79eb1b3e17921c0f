/*
 * Exercises the Live tab of HomeActivity against a backend that freshAuctions restarts before each
 * test, so every test starts from the seeded auctions. openHome builds the activity, waits for
 * rows to be bound and advances the main looper; row scrolls a position into view so its view
 * holder exists, and shownFragment searches nested fragment managers for tabs and sheets. Tests
 * act only through the UI, then check the result on screen, on the navigation badges, or directly
 * on the backend through Rest with the session's access token. close cancels the shared loading
 * dialog and runs the activity down after each test that opened it.
 */
package com.belteren.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.belteren.main.activity.AutoBidderBottomSheetFragment;
import com.belteren.main.activity.AutoBidderPopupBottomSheet;
import com.belteren.main.activity.HomeActivity;
import com.belteren.main.activity.LimitedBidderBottomSheet;
import com.belteren.main.utils.LoadingDialog;
import com.belteren.main.utils.SharedPreference;
import com.belteren.main.viewholder.PlacebidViewHolder;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J8-J11 and J14: the live list of HomeActivity's Live tab, its rows' bid, buy and auto-bid, live updates. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    /** Seeded ongoing auctions of stubs/data/seed.json, in the list's order */
    static final String EARBUDS = "6650a0000000000000000101", VOUCHER = "6650a0000000000000000102", WATCH = "6650a0000000000000000103";

    /**
     * Set by openHome and left null when a test never opens the home screen, which is how close
     * knows whether there is an activity to tear down.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void freshAuctions() {
        StandIns.restartBackend();
        // A static field outlives each test instance, so it is cleared to keep the next test's
        // fragment from picking up a connection made in an earlier test.
        LiveFragment.mConnection = null;
    }

    @After
    public void close() {
        if (controller != null) {
            // the app's one loading dialog outlives the activity that showed it
            LoadingDialog.cancelLoading();
            // Walks the lifecycle down in order so pause and stop callbacks run before destroy.
            controller.pause().stop().destroy();
        }
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward and runs every posted or delayed task due within
        // that time; idle(2000) runs work delayed by up to two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String token() {
        // The token stored for the current session, so Rest calls act as the same user the screen
        // shows.
        return new SharedPreference().getValue(RuntimeEnvironment.getApplication(), "access_token");
    }

    private void openHome() {
        StandIns.runServices();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        StandIns.runServices();
        list = home.findViewById(R.id.liveAuctionList);
        // await polls until at least one row is bound; the idle after it lets delayed UI work
        // settle before rows are read.
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        idle(2000);
    }

    private PlacebidViewHolder row(int position) {
        // RecyclerView only creates holders for rows on screen, so the row is scrolled into view
        // and laid out first; the result can still be null, which is why later waits check row(0)
        // != null.
        list.scrollToPosition(position);
        idle(100);
        return (PlacebidViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private View badge(int itemId) {
        // The badge view sits inside the bottom navigation's item view for that menu id.
        return home.findViewById(R.id.bottom_navigation).findViewById(itemId).findViewById(R.id.badge_text_view);
    }

    private <T extends Fragment> T shownFragment(Class<T> type) {
        // Runs queued fragment transactions first, so a tab or sheet that was just requested is
        // already added when searched.
        home.getSupportFragmentManager().executePendingTransactions();
        return shownFragment(type, home.getSupportFragmentManager());
    }

    /** The added fragment of that type in the manager or a child manager (the Live tab's pages and their sheets). */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shownFragment(Class<T> type, FragmentManager manager) {
        // Depth first: a match at this level is returned before its children are searched,
        // children of fragments not added are skipped, and null means no added match anywhere.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
            T child = f.isAdded() ? shownFragment(type, f.getChildFragmentManager()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Place bid on a row: the seeded auctions offer auto bids, so the auto bid panel opens with its confirm button. */
    private void placeBid(int position) {
        row(position).getBtnPlaceBid().performClick();
        idle(200);
        // Fails here, not on the next click, if the row's auto bid panel did not open.
        assertEquals(View.VISIBLE, row(position).getBtnAutoBid().getVisibility());
        // The holder is looked up again because the row may have been rebound since the first
        // click.
        row(position).getBtnConfirmBidAuto().performClick();
    }

    @Test
    public void liveListShowsOngoingAuctionsAndBadges() {
        StandIns.session("9300000010");
        openHome();
        // All three seeded ongoing auctions are listed, earbuds first and the watch third.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Wireless Earbuds Pro", text(row(0), R.id.productTitle));
        assertEquals("Be the first to bid!", text(row(0), R.id.tvBidTitle));
        assertEquals("Smart Watch S2", text(row(2), R.id.productTitle));
        // the sign-up bids on the bids tab, an empty cart shows no count
        assertEquals("10", ((TextView) badge(R.id.navigation_dashboard)).getText().toString());
        // The cart badge is checked through its parent, the view that is left hidden for an empty
        // cart.
        assertNotEquals(View.VISIBLE, ((View) badge(R.id.cart).getParent()).getVisibility());
    }

    @Test
    public void placingABidReachesTheBackendAndTheBadge() {
        StandIns.session("9300000011");
        openHome();
        placeBid(0);
        // One bid takes the badge from 10 to 9; it is polled because the count updates only after
        // the backend replies.
        StandIns.await(() -> "9".equals(((TextView) badge(R.id.navigation_dashboard)).getText().toString()));
        JsonObject earbuds = Rest.auction(token(), "ongoing", EARBUDS);
        // bidTypes.auction is this user's count of bids in that auction as the backend reports it.
        assertEquals(1, earbuds.getAsJsonObject("bidTypes").get("auction").getAsInt());
        // The backend's balance of 9 agrees with the badge.
        assertEquals(9, Rest.call("GET", "/userBids", token(), null).get("totalBids").getAsInt());
    }

    @Test
    public void aUserWithoutBidsGetsTheNoBidsSheetThatLeadsToBuyingBids() {
        String rival = StandIns.signIn("9300000013").getAccess_token();
        StandIns.session("9300000012");
        // Ten bids spend the user's 10 sign-up bids; the rival's bid after each keeps the user
        // from being the highest bidder, whose bids are refused.
        for (int i = 0; i < 10; i++) {
            assertTrue(Rest.bid(token(), VOUCHER).get("success").getAsBoolean());
            Rest.bid(rival, VOUCHER);
        }
        openHome();
        placeBid(0);
        StandIns.await(() -> shownFragment(NoBidsBottomSheetFragment.class) != null);
        // The refused bid leaves the user's earbuds count at 0, and nothing was charged.
        assertEquals(0, Rest.auction(token(), "ongoing", EARBUDS).getAsJsonObject("bidTypes").get("auction").getAsInt());

        shownFragment(NoBidsBottomSheetFragment.class).getView().findViewById(R.id.btnBuyBids).performClick();
        // The click replaces the sheet and switches tabs, which settles within the 100 ms idle.
        idle(100);
        assertNull(shownFragment(NoBidsBottomSheetFragment.class));
        assertNotNull(shownFragment(YourBidsFragment.class));
        assertEquals(R.id.navigation_dashboard, ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }

    @Test
    public void buyNowPutsTheItemInTheCartAndOpensIt() {
        StandIns.session("9300000014");
        openHome();
        row(0).getBtnBuy().performClick();
        StandIns.await(() -> shownFragment(CartFragment.class) != null);
        // cart returns the JSON array as text, so both checks match the id and the buyingDirectly
        // key anywhere in the cart.
        assertTrue(Rest.cart(token()).contains(EARBUDS));
        assertTrue(Rest.cart(token()).contains("buyingDirectly"));
    }

    private AutoBidderPopupBottomSheet autoBidSheet() {
        // Advances past a one second delay before searching; await then polls until the sheet is
        // added.
        idle(1100);
        StandIns.await(() -> shownFragment(AutoBidderPopupBottomSheet.class) != null);
        return shownFragment(AutoBidderPopupBottomSheet.class);
    }

    private static void enter(AutoBidderPopupBottomSheet sheet, String bids) {
        ((EditText) sheet.getView().findViewById(R.id.edit_otp)).setText(bids);
        // The same button starts the auto bidder or updates it, depending on the sheet's state.
        sheet.getView().findViewById(R.id.btnStartStopBidder).performClick();
    }

    /** The user's auto bids in the earbuds auction: "realized" (placed) or "unrealized" (left). */
    private static int autoBids(String kind) {
        // A missing auction or counter throws a NullPointerException here and fails the test.
        return Rest.auction(token(), "ongoing", EARBUDS).getAsJsonObject("bidTypes").get(kind).getAsInt();
    }

    /**
     * Place bid opens the auto bid panel; its auto bid button's first tap shows the introduction,
     * whose button opens the auto bid sheet.
     */
    private AutoBidderPopupBottomSheet openAutoBidSheet() {
        row(0).getBtnPlaceBid().performClick();
        idle(200);
        row(0).getBtnAutoBid().performClick();
        StandIns.await(() -> shownFragment(AutoBidderBottomSheetFragment.class) != null);
        shownFragment(AutoBidderBottomSheetFragment.class).getView().findViewById(R.id.btnProceed).performClick();
        return autoBidSheet();
    }

    @Test
    public void autoBidderStartsUpdatesAndStops() {
        StandIns.session("9300000015");
        openHome();
        AutoBidderPopupBottomSheet start = openAutoBidSheet();
        assertEquals("Start auto bidder", text(start, R.id.btnStartStopBidder));
        enter(start, "5");
        // the auto bidder may place its first bid (then 4 are left) before the row is read
        StandIns.await(() -> row(0) != null && row(0).getBtnAutoBid().getVisibility() == View.VISIBLE
                && row(0).getBtnAutoBid().getBtnTitle().getText().toString().equals(autoBids("unrealized") + " bids left"));
        // However the bids split between placed and left, they add up to the 5 entered.
        assertEquals(5, autoBids("unrealized") + autoBids("realized"));

        row(0).getBtnAutoBid().performClick();
        AutoBidderPopupBottomSheet update = autoBidSheet();
        assertEquals("Update auto bids", text(update, R.id.btnStartStopBidder));
        enter(update, "3");
        // Entering 3 adds to the running bidder rather than replacing it: 5 + 3 = 8 in total.
        StandIns.await(() -> autoBids("unrealized") + autoBids("realized") == 8);

        row(0).getBtnAutoBid().performClick();
        AutoBidderPopupBottomSheet stop = autoBidSheet();
        // Stopping takes two clicks: the stop button, then the confirmation it reveals after a
        // short idle.
        stop.getView().findViewById(R.id.btnStopAutoBidder).performClick();
        idle(200);
        stop.getView().findViewById(R.id.btnCinfirmStopAutobid).performClick();
        StandIns.await(() -> autoBids("unrealized") == 0);
        // With no auto bids left the row's auto bid button is hidden again.
        StandIns.await(() -> row(0) != null && row(0).getBtnAutoBid().getVisibility() != View.VISIBLE);
    }

    private static String text(Fragment sheet, int id) {
        return ((TextView) sheet.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void limitedAuctionRowExplainsTheLimitOnce() {
        StandIns.session("9300000016");
        openHome();
        assertEquals("Smart Watch S2", text(row(2), R.id.productTitle));
        row(2).getBtnLimitedBidder().performClick();
        idle(100);
        LimitedBidderBottomSheet sheet = shownFragment(LimitedBidderBottomSheet.class);
        // The sheet hides its description view and lists two entries.
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.tvDescription).getVisibility());
        assertEquals(2, ((RecyclerView) sheet.getView().findViewById(R.id.rvList)).getAdapter().getItemCount());
        sheet.getView().findViewById(R.id.btnGotIt).performClick();
        idle(100);
        assertNull(shownFragment(LimitedBidderBottomSheet.class));
        // the list reloads: the row is away for a moment
        StandIns.await(() -> row(2) != null && row(2).getBtnLimitedBidder().getVisibility() != View.VISIBLE);
    }

    /** The user opens the cart at once, before late replies to the Live tab arrive. */
    private void openCartNow() {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.cart);
        // Runs the tab switch at once, so the Live tab is gone before the delayed replies that the
        // test then lets arrive.
        home.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void leavingTheLiveTabRightAfterABidEndsItsPages() {
        StandIns.session("9700000001");
        // The user already leads the earbuds auction, so placeBid(0) below is a bid that is
        // refused.
        assertTrue(Rest.bid(token(), EARBUDS).get("success").getAsBoolean());
        openHome();
        // a bid of the highest bidder, refused; the bid's topic subscription completes after the user has left
        placeBid(0);
        openCartNow();
        idle(100);
        assertNotNull(shownFragment(CartFragment.class));
        // LiveFragment must be fully removed, not just hidden, once the cart is shown.
        assertNull(shownFragment(LiveFragment.class));
    }

    @Test
    public void leavingTheLiveTabBeforeItsSnackbarShows() {
        StandIns.session("9700000002");
        openHome();
        // more auto bids than the auction allows: the refusal reloads the list and shows a snackbar after 500 ms
        AutoBidderPopupBottomSheet sheet = openAutoBidSheet();
        // Kept so the wait can tell when the list reloads, since a reload sets a new adapter.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        enter(sheet, "30");
        StandIns.await(() -> shownFragment(AutoBidderPopupBottomSheet.class) == null && list.getAdapter() != shown);
        openCartNow();
        // 600 ms passes the 500 ms snackbar delay, so the snackbar's turn comes after LiveFragment
        // has left.
        idle(600);
        assertNotNull(shownFragment(CartFragment.class));
    }

    @Test
    public void aBidOfAnotherUserReachesTheListOverXmpp() {
        String rival = StandIns.signIn("9300000018").getAccess_token();
        // Gives the rival a username so the row's bid title can name them.
        Rest.call("POST", "/users/updateUsername", rival, "{\"username\":\"t2rival\"}");
        StandIns.session("9300000017");
        openHome();
        // Waits for the room join, so the rival's bid sent next is not missed by the app.
        StandIns.awaitRoomJoined();
        assertTrue(Rest.bid(rival, EARBUDS).get("success").getAsBoolean());
        StandIns.await(() -> text(row(0), R.id.tvBidTitle).equals("Bid by t2rival"));
        // A first bid brings the earbuds price to ₹1.
        assertEquals("₹1", text(row(0), R.id.productPrice));
    }
}
