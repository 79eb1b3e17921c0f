/*
 * Checks that four menu entries reached from HomeActivity each open the right screen with the
 * expected content. follow clicks a view inside the fragment that currently fills the home frame,
 * takes the intent that click started and builds that activity itself, because Robolectric only
 * records started activities. title and page then read the opened screen's toolbar text and the
 * URL its WebView last loaded. The test waits for the remote config texts before the first click,
 * and switches to the Your Bids tab before the FAQ and invite entries, since follow only searches
 * the shown tab's view.
 */
package com.belteren.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.belteren.main.activity.CommunityActivity;
import com.belteren.main.activity.HelpWebViewActivity;
import com.belteren.main.activity.HomeActivity;
import com.belteren.main.activity.InviteFriendActivity;
import com.belteren.main.utils.SharedPreference;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help, FAQ, community and invite screens, opened from the Live and Your Bids tabs' menu items. */
@RunWith(RobolectricTestRunner.class)
public class HelpMenusTest {

    /** Clicks the view and opens the activity it started. */
    private static Activity follow(HomeActivity home, int id) {
        // The view is looked up in whichever fragment is in fragment_frame now, so the id must
        // belong to the shown tab; an empty frame or a missing id fails here with a
        // NullPointerException.
        home.getSupportFragmentManager().findFragmentById(R.id.fragment_frame).getView().findViewById(id).performClick();
        // If the click started nothing this is null, and the next line fails.
        Intent intent = shadowOf(home).getNextStartedActivity();
        try {
            // Builds the target class named by the intent's component and passes the same intent,
            // so its extras reach the new activity; setup takes it through create, start and
            // resume.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns an unknown class name into a test failure, so the helper needs no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    private static String page(Activity activity) {
        // The URL comes from Robolectric's WebView shadow, which records loadUrl calls without
        // fetching a page.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void menuItemsOpenTheirPages() {
        StandIns.session("9400000031");
        SharedPreference preference = new SharedPreference();
        // Saved before HomeActivity is built, so the invite screen opened at the end can show this
        // code.
        preference.save(RuntimeEnvironment.getApplication(), "refer_code", "T3INVITE");
        StandIns.runServices();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIns.runServices();
        // LiveFragment saves the remote config's texts and links
        StandIns.await(() -> !preference.getValue(RuntimeEnvironment.getApplication(), "community_txt").isEmpty());

        Activity help = follow(home, R.id.btnAbout);
        assertTrue(help instanceof HelpWebViewActivity);
        assertEquals("Help", title(help));
        assertEquals("https://help.auction-app.example/index.html", page(help));

        Activity community = follow(home, R.id.btnCommunity);
        assertTrue(community instanceof CommunityActivity);
        assertEquals("Join our community", title(community));
        assertEquals("http://127.0.0.1:8080/help/community.html", page(community));

        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_dashboard);
        // The tab switch completes later, so the frame is polled; clicking earlier would search
        // the Live tab's view for btnCart and fail.
        StandIns.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) instanceof YourBidsFragment);

        Activity faq = follow(home, R.id.btnCart);
        assertEquals("FAQs", title(faq));
        // Only the anchor is checked, so the FAQ page's base address may change without breaking
        // the test.
        assertTrue(page(faq).endsWith("#bids_faq"));

        Activity invite = follow(home, R.id.layInvitefriend);
        assertTrue(invite instanceof InviteFriendActivity);
        assertTrue(((TextView) invite.findViewById(R.id.tvReferralText)).getText().toString().startsWith("Join me on Belteren"));
        // Matches the code saved to preferences at the start of the test.
        assertEquals("T3INVITE", ((TextView) invite.findViewById(R.id.tvReferralCode)).getText().toString());
    }
}
