/*
 * Checks the Your Bids tab: the bid balance in its toolbar and the badge, the list of bid packs,
 * and that buying a pack adds it to the cart and opens the cart tab. yourBidsTab opens
 * HomeActivity for a new session and waits until the tab's fragment fills the frame; tab returns
 * that fragment's root view for lookups. The first test reads the cart through the app's own REST
 * client to check the bought pack. The second stops the backend so the add to cart fails after the
 * user has left for the cart, and restarts it in a finally block.
 */
package com.belteren.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.belteren.main.activity.HomeActivity;
import com.belteren.main.entity.CartData;
import com.belteren.main.rest.GetCartAPI;
import com.belteren.main.utils.RestAdapter;
import com.belteren.main.utils.SharedPreference;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

/** The Your Bids tab: bid packs, the balance, and buying a pack into the cart. */
@RunWith(RobolectricTestRunner.class)
public class YourBidsFragmentTest {

    /** HomeActivity of a new user's session, switched to the Your Bids tab. */
    static HomeActivity yourBidsTab(String mobile) {
        StandIns.session(mobile);
        StandIns.runServices();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIns.runServices();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_dashboard);
        // The tab switch completes later, so the frame is polled until the fragment is in place.
        StandIns.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) instanceof YourBidsFragment);
        return home;
    }

    static View tab(HomeActivity home) {
        // Throws a NullPointerException if the frame is empty.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_frame).getView();
    }

    @Test
    public void packsAndBalanceShowAndABoughtPackGoesToTheCart() throws IOException {
        HomeActivity home = yourBidsTab("9400000011");
        TextView title = tab(home).findViewById(R.id.toolbarTitle);
        // A new user's balance of 10 appears once the backend has replied.
        StandIns.await(() -> title.getText().toString().equals("10 bids available"));
        View badge = home.findViewById(R.id.navigation_dashboard).findViewById(R.id.badge_text_view);
        assertEquals("10", ((TextView) badge).getText().toString());

        RecyclerView packs = tab(home).findViewById(R.id.rvBidBuyList);
        // Waits for a laid-out child as well as an adapter, since getChildAt below needs a row on
        // screen.
        StandIns.await(() -> packs.getAdapter() != null && packs.getChildCount() > 0);
        assertEquals(3, packs.getAdapter().getItemCount());
        View first = packs.getChildAt(0);
        assertEquals("25 Bids", ((TextView) first.findViewById(R.id.tvNumberOfBids)).getText().toString());

        first.findViewById(R.id.btnBuy).performClick();
        StandIns.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) instanceof CartFragment);
        String token = new SharedPreference().getValue(RuntimeEnvironment.getApplication(), "access_token");
        // execute runs the call synchronously on the test thread and returns its parsed body.
        List<CartData> cart = RestAdapter.getRestAdapter().create(GetCartAPI.class).getCart(token, "").execute().body().getData();
        assertEquals(1, cart.size());
        // A bid pack carries an empty auction id, unlike an auction item.
        assertEquals("", cart.get(0).getAuctionId());
        assertTrue(cart.get(0).getProduct().getName().startsWith("25"));
    }

    @Test
    public void leavingBeforeABoughtPackFails() {
        HomeActivity home = yourBidsTab("9700000011");
        RecyclerView packs = tab(home).findViewById(R.id.rvBidBuyList);
        StandIns.await(() -> packs.getAdapter() != null && packs.getChildCount() > 0);
        // With the backend stopped, the buy request can only fail.
        StandIns.backend().stop();
        try {
            // no connection: the pack's add to cart fails after the user has opened the cart tab
            packs.getChildAt(0).findViewById(R.id.btnBuy).performClick();
            ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.cart);
            home.getSupportFragmentManager().executePendingTransactions();
            // await serves as a one second wait: the condition turns true once end has passed,
            // giving the failed request time to return.
            long end = System.currentTimeMillis() + 1000;
            StandIns.await(() -> System.currentTimeMillis() > end);
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) instanceof CartFragment);
        } finally {
            // In finally so later tests find the backend running even if an assertion above
            // failed.
            StandIns.restartBackend();
        }
    }
}
