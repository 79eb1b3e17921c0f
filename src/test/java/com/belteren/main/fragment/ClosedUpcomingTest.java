/*
 * Tests the Closed and Upcoming pages of HomeActivity's Live tab, each on a freshly restarted
 * backend. On the Closed page, the winner of an auction moves it to the cart with proceed to
 * checkout. On the Upcoming page, an auction counts down in a non-UTC zone, notify me swaps its
 * buttons and buy adds it to the cart. A turned screen and leaving for the cart straight after
 * notify me must not stop the pages from working. openTab builds the activity and waits for a
 * list; row scrolls and idles until a holder is bound; cart() flushes pending fragment
 * transactions before reading the current fragment.
 */
package com.belteren.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.belteren.main.activity.HomeActivity;
import com.belteren.main.utils.LoadingDialog;
import com.belteren.main.utils.SharedPreference;
import com.belteren.main.viewholder.ClosedWinAuctionViewHolder;
import com.belteren.main.viewholder.NotifyMeViewHolder;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.TimeZone;

/** J12 and J13: the Closed and Upcoming pages of the Live tab, checkout of a won auction, notify me and buy. */
@RunWith(RobolectricTestRunner.class)
public class ClosedUpcomingTest {

    /** Seeded auctions: the fitness band 9000000001 won, the speaker starting in an hour */
    static final String WON = "6650a0000000000000000106", SPEAKER = "6650a0000000000000000104";

    /**
     * Kept as a field for close(), which uses it without a null check. Every test must therefore
     * reach openTab.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void freshAuctions() {
        // Each test begins on a newly restarted backend, so earlier purchases or follows are gone.
        StandIns.restartBackend();
    }

    @After
    public void close() {
        // Passing null makes TimeZone.getDefault return the JVM's original default again.
        TimeZone.setDefault(null);
        LoadingDialog.cancelLoading();
        controller.pause().stop().destroy();
    }

    private static String token() {
        return new SharedPreference().getValue(RuntimeEnvironment.getApplication(), "access_token");
    }

    private RecyclerView openTab(int tab, int listId) {
        StandIns.runServices();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        StandIns.runServices();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        RecyclerView list = home.findViewById(listId);
        // Waits for at least one row, so the page has loaded before the caller asserts on counts.
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. Scrolling
        // first and idling 100 ms lets the list bind the position.
        list.scrollToPosition(position);
        LiveFragmentTest.idle(100);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private CartFragment cart() {
        // Flushes pending transactions so that a cart navigation committed just before is visible
        // to findFragmentById.
        home.getSupportFragmentManager().executePendingTransactions();
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        return f instanceof CartFragment ? (CartFragment) f : null;
    }

    @Test
    public void theWinnerChecksOutAWonAuctionInTheCart() {
        StandIns.session("9000000001");
        RecyclerView list = openTab(0, R.id.closedAuctionList);
        assertEquals(2, list.getAdapter().getItemCount());
        // The Closed page lists two auctions, and row 1 is the band this user won.
        ClosedWinAuctionViewHolder won = (ClosedWinAuctionViewHolder) row(list, 1);
        assertEquals("Fitness Band 4", text(won, R.id.productTitle));
        assertEquals("You won this auction", text(won, R.id.tvBidTitle));
        assertEquals("Proceed to checkout", won.getBtnProceedToCheckout().getText().toString());

        won.getBtnProceedToCheckout().performClick();
        StandIns.await(() -> cart() != null && cart().getView() != null);
        RecyclerView cartList = cart().getView().findViewById(R.id.crvCartList);
        StandIns.await(() -> cartList.getAdapter() != null && cartList.getAdapter().getItemCount() == 1);
        // The backend cart must hold the won auction's id and the "wonInAuction" marker.
        assertTrue(Rest.cart(token()).contains(WON));
        assertTrue(Rest.cart(token()).contains("wonInAuction"));
    }

    @Test
    public void upcomingAuctionCanBeFollowedAndBought() {
        // a phone in India time counts down to the server's UTC start
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        StandIns.session("9300000020");
        RecyclerView list = openTab(2, R.id.rvOngoingAuctionList);
        assertEquals(2, list.getAdapter().getItemCount());
        NotifyMeViewHolder speaker = (NotifyMeViewHolder) row(list, 0);
        assertEquals("Bluetooth Speaker Mini", text(speaker, R.id.productTitle));
        // The start is an hour away in UTC, so the count must read fifty-something minutes or
        // exactly 01h 00m. A countdown that used local time as UTC would be off by 5h30m and not
        // match.
        StandIns.await(() -> text(row(list, 0), R.id.tvCoundownTime).matches("5\\dm \\d\\ds|01h 00m"));

        speaker.getBtnNotifyMe().performClick();
        LiveFragmentTest.idle(100);
        // The row is fetched again after idling because rebinding may give a different holder.
        // Notified must show and notify me must hide.
        assertEquals(View.VISIBLE, row(list, 0).itemView.findViewById(R.id.btnNotified).getVisibility());
        assertEquals(View.GONE, row(list, 0).itemView.findViewById(R.id.btnNotifyMe).getVisibility());

        ((NotifyMeViewHolder) row(list, 0)).getBtnBuy().performClick();
        StandIns.await(() -> cart() != null);
        assertTrue(Rest.cart(token()).contains(SPEAKER));
    }

    @Test
    public void upcomingOpensAfterTheTurnedPhoneAndLeavingRightAfterNotifyMe() {
        StandIns.session("9700000003");
        openTab(0, R.id.closedAuctionList);
        // the phone is turned on the Closed tab: the pages are made again
        RuntimeEnvironment.setQualifiers("+land");
        // The landscape qualifier and configurationChange recreate the activity. home is read from
        // the controller again because the old instance is gone.
        controller.configurationChange();
        controller.visible();
        StandIns.runServices();
        home = controller.get();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
        StandIns.await(() -> home.findViewById(R.id.rvOngoingAuctionList) != null
                && ((RecyclerView) home.findViewById(R.id.rvOngoingAuctionList)).getAdapter() != null);
        RecyclerView list = home.findViewById(R.id.rvOngoingAuctionList);
        assertEquals(2, list.getAdapter().getItemCount());

        // the topic subscription of notify me completes after the user has opened the cart
        ((NotifyMeViewHolder) row(list, 0)).getBtnNotifyMe().performClick();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.cart);
        home.getSupportFragmentManager().executePendingTransactions();
        LiveFragmentTest.idle(100);
        assertTrue(cart() != null);
    }
}
