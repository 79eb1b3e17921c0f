/*
 * Checks which fragment HomeActivity shows in its fragment frame, for bottom navigation taps and
 * for the "MESSAGE" extra read under HomeActivity.EXTRA_KEY. home builds the activity once
 * StandIns services are running, and shown commits pending fragment transactions before looking
 * the fragment up.
 */
package com.belteren.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.belteren.main.fragment.AssistantFragment;
import com.belteren.main.fragment.CartFragment;
import com.belteren.main.fragment.LiveAuctionsFragment;
import com.belteren.main.fragment.YouFragment;
import com.belteren.main.fragment.YourBidsFragment;
import com.belteren.main.utils.LoadingDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7: HomeActivity's tabs and the routing of its "MESSAGE" extra. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Runs after each test, pass or fail.
     */
    @After
    public void close() {
        // the app's one loading dialog would outlive this test
        LoadingDialog.cancelLoading();
    }

    private static HomeActivity home(String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // Without a message the activity opens on its default tab, the live auctions.
        if (message != null) {
            intent.putExtra(HomeActivity.EXTRA_KEY, message);
        }
        // Services run before setup so the calls HomeActivity makes while it is created have
        // something to answer them.
        StandIns.runServices();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        StandIns.await(() -> true);
        return activity;
    }

    private static Fragment shown(HomeActivity activity) {
        // Commits queued fragment transactions first; without this, findFragmentById could still
        // return the fragment of the previous tab.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    @Test
    public void bottomNavigationSwitchesTheShownTab() {
        StandIns.session("9300000001");
        HomeActivity activity = home(null);
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        assertTrue(shown(activity) instanceof LiveAuctionsFragment);
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());

        // setSelectedItemId fires the selection listener just as a tap would, and each change is
        // checked through shown.
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        assertTrue(shown(activity) instanceof YourBidsFragment);
        navigation.setSelectedItemId(R.id.cart);
        assertTrue(shown(activity) instanceof CartFragment);
        navigation.setSelectedItemId(R.id.navigation_notifications);
        assertTrue(shown(activity) instanceof YouFragment);
        navigation.setSelectedItemId(R.id.navigation_home);
        assertTrue(shown(activity) instanceof LiveAuctionsFragment);
    }

    @Test
    public void messageExtraRoutesToCartOrAssistant() {
        StandIns.session("9300000002");
        // "goToCart" shows the cart fragment and also selects the cart item in the bottom bar.
        HomeActivity cart = home("goToCart");
        assertTrue(shown(cart) instanceof CartFragment);
        // The second activity below gets "goToKaChing", the value that opens the
        // AssistantFragment.
        assertEquals(R.id.cart, ((BottomNavigationView) cart.findViewById(R.id.bottom_navigation)).getSelectedItemId());

        // what AssistantActivity sends for its kaChing tab
        assertTrue(shown(home("goToKaChing")) instanceof AssistantFragment);
    }
}
