/*
 * Robolectric tests of the share flow. Each test first stores a session for its own mobile number,
 * then builds AssistantActivity from a plain-text share intent against the local servers that
 * StandIns starts. Because replies arrive asynchronously, the tests poll with StandIns.await,
 * which idles the main looper for up to 15 seconds. Turning connectivity off and stopping the
 * backend produce the offline and failure screens. One test follows the cart button into
 * HomeActivity, and the last binds PriceCompareAdapter directly without any network.
 */
package com.belteren.main.activity;

import static com.belteren.main.fragment.CartFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.belteren.main.adapter.PriceCompareAdapter;
import com.belteren.main.entity.Assitant;
import com.belteren.main.fragment.AssistantFragment;
import com.belteren.main.utils.SharedPreference;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A product link shared into the app (J23): price compare and video reviews; and the kaChing tab it leads to (J24). */
@RunWith(RobolectricTestRunner.class)
public class AssistantActivityTest {

    /**
     * Has the same shape as a share from another app: ACTION_SEND, the text/plain type and the
     * text in EXTRA_TEXT. Callers add setClass so the activity can be built directly.
     */
    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void sharedLinkShowsPricesAndVideoReviews() {
        StandIns.session("9500000005");
        Intent intent = share("Check this out boAt Rockerz 450 Bluetooth Headphones https://www.amazon.example/boat-rockerz-450");
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // Checks the manifest: the first activity that resolves a text/plain send must be
        // AssistantActivity.
        assertEquals(AssistantActivity.class.getName(), handlers.get(0).activityInfo.name);

        Activity assistant = Robolectric.buildActivity(AssistantActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), AssistantActivity.class)).setup().get();
        RecyclerView prices = assistant.findViewById(R.id.rvList);
        // The adapter can be absent or empty until the price reply arrives, so both conditions are
        // polled before rows are counted.
        StandIns.await(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() > 0);
        assertEquals(3, prices.getAdapter().getItemCount());
        View first = row(prices, 0);
        // The row title is in sentence case, with the first letter upper case and the rest lower
        // case.
        assertEquals("Boat rockerz 450 bluetooth headphones", ((TextView) first.findViewById(R.id.tvPoductTitle)).getText().toString());
        assertEquals("₹1,499", ((TextView) first.findViewById(R.id.tvPoductPrice)).getText().toString());

        ((ViewPager) assistant.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView videos = assistant.findViewById(R.id.list);
        // Only a non-null adapter is awaited, so the video list must already hold its item by the
        // time its adapter is set.
        StandIns.await(() -> videos.getAdapter() != null);
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("Bluetooth Speaker Mini: bass test", ((TextView) row(videos, 0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void tryAgainAfterAnOfflineShareShowsTheOffersOnce() {
        StandIns.session("9500000013");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is saved before it is cleared, so it can be restored for the
        // retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        Activity assistant = Robolectric.buildActivity(AssistantActivity.class,
                share("Check this out boAt Rockerz 450 Bluetooth Headphones https://www.amazon.example/boat-rockerz-450").setClass(RuntimeEnvironment.getApplication(), AssistantActivity.class)).setup().get();
        // With no active network, the no-internet layout is visible right after setup.
        assertEquals(View.VISIBLE, assistant.findViewById(R.id.layNoInternet).getVisibility());

        network.setActiveNetworkInfo(online);
        assistant.findViewById(R.id.btnTryAgain).performClick();
        RecyclerView prices = assistant.findViewById(R.id.rvList);
        StandIns.await(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() > 0);
        // Three rows, not six, shows that the retry did not add onto rows from an earlier load.
        assertEquals(3, prices.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, prices.getVisibility());
        assertEquals(View.GONE, assistant.findViewById(R.id.layNoInternet).getVisibility());
    }

    @Test
    public void videoReviewsTellAFailedRequest() {
        StandIns.session("9700000005");
        // Only the main backend stops. The price comparison server keeps running, so the price
        // page still gets its no-results answer while the video request fails.
        StandIns.backend().stop();
        try {
            AssistantActivity assistant = Robolectric.buildActivity(AssistantActivity.class,
                    share("Check this out Garden Hose 20m https://www.flipkart.example/hose").setClass(RuntimeEnvironment.getApplication(), AssistantActivity.class)).setup().get();
            // the price compare answer (none) comes first, so that it reaches no later test
            TextView pricesDesc = ((ViewGroup) assistant.findViewById(R.id.rvList).getParent()).findViewById(R.id.desc);
            StandIns.await(() -> "We were not able to get results.".contentEquals(pricesDesc.getText()));
            ((ViewPager) assistant.findViewById(R.id.viewPager)).setCurrentItem(1);
            View videos = ((ViewGroup) assistant.findViewById(R.id.list).getParent());
            // The end of the request is recognised by the progress bar leaving the visible state.
            // The no-internet layout then reports the failure, and the list is hidden.
            StandIns.await(() -> videos.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
            assertEquals(View.VISIBLE, videos.findViewById(R.id.layNoInternet).getVisibility());
            assertEquals(View.GONE, videos.findViewById(R.id.list).getVisibility());
        } finally {
            // Runs in finally, so later tests get a running backend, fresh from its seed, even
            // when an assertion here fails.
            StandIns.restartBackend();
        }
    }

    @Test
    public void unknownProductSaysNoResults() {
        StandIns.session("9500000006");
        Activity assistant = Robolectric.buildActivity(AssistantActivity.class,
                share("Check this out Garden Hose 20m https://www.flipkart.example/hose").setClass(RuntimeEnvironment.getApplication(), AssistantActivity.class)).setup().get();
        TextView desc = assistant.findViewById(R.id.desc);
        StandIns.await(() -> "We were not able to get results.".contentEquals(desc.getText()));
        assertEquals(View.VISIBLE, assistant.findViewById(R.id.layNoInternet).getVisibility());
    }

    @Test
    public void kaChingButtonOpensTheKaChingTabWithItsVideo() {
        StandIns.session("9500000007");
        // the Live tab stores the kaChing video from remote config
        StandIns.runServices();
        // HomeActivity is built only so that the Live tab stores youtube_Id. The runServices call
        // above first answers the service starts and binds it makes.
        Robolectric.buildActivity(HomeActivity.class).setup();
        StandIns.await(() -> new SharedPreference().getValue(RuntimeEnvironment.getApplication(), "youtube_Id") != null);

        Activity assistant = Robolectric.buildActivity(AssistantActivity.class,
                share("Check this out Men's Running Shoes https://www.flipkart.example/running-shoes").setClass(RuntimeEnvironment.getApplication(), AssistantActivity.class)).setup().get();
        assistant.findViewById(R.id.btnCart).performClick();
        Intent kaChing = shadowOf(assistant).getNextStartedActivity();
        assertTrue(assistant.isFinishing());

        // Building HomeActivity from that exact intent opens it on AssistantFragment in
        // fragment_frame.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, kaChing).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) instanceof AssistantFragment);
        View watch = home.findViewById(R.id.btnWatchVideo);
        assertEquals(View.VISIBLE, watch.getVisibility());
        watch.performClick();
        // The watch button opens a vnd.youtube URI that carries the id the Live tab stored.
        assertEquals("vnd.youtube:Xq3bT7kLm2A", shadowOf(home).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aRecycledOfferRowShowsOnlyItsOwnOffer() {
        // The offers are parsed with Gson, so the adapter is tested without any server.
        List<Assitant> offers = new ArrayList<>();
        for (String offer : new String[]{
                "{\"productTitle\":\"boAt Rockerz 450\",\"website\":\"amazon\",\"productPrice\":\"1499\",\"url\":\"https://www.amazon.example/a\"}",
                "{\"productTitle\":\"boAt Rockerz 450 Grey\",\"website\":\"snapdeal\",\"url\":\"https://www.snapdeal.example/b\"}",
                "{\"productTitle\":\"Rockerz 450 Refurbished\",\"website\":\"\",\"productPrice\":\"N/A\",\"url\":\"https://shop.example/c\"}"}) {
            offers.add(new Gson().fromJson(offer, Assitant.class));
        }
        AtomicReference<Assitant> tapped = new AtomicReference<>();
        PriceCompareAdapter adapter = new PriceCompareAdapter(RuntimeEnvironment.getApplication(), offers, tapped::set);
        // One holder is bound to positions 0, 1 and 2 in turn, as when RecyclerView recycles a
        // row, so each bind must overwrite what the previous offer left behind.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        TextView title = row.itemView.findViewById(R.id.tvPoductTitle), price = row.itemView.findViewById(R.id.tvPoductPrice);
        adapter.bindViewHolder(row, 0);
        // The price "1499" is shown as "₹1,499", with the rupee sign and thousands grouping.
        assertEquals("₹1,499", price.getText().toString());

        // an offer without a price shows none
        adapter.bindViewHolder(row, 1);
        assertEquals("Boat rockerz 450 grey", title.getText().toString());
        // Row 1 has no productPrice, so the "₹1,499" left by row 0 must be cleared to an empty
        // string.
        assertEquals("", price.getText().toString());

        // an offer without a site or a price in figures is still shown, and a tap opens it
        adapter.bindViewHolder(row, 2);
        assertEquals("Rockerz 450 refurbished", title.getText().toString());
        // The tap reaches the adapter's listener, here tapped::set, with the bound offer, whose
        // url is then checked.
        row.itemView.findViewById(R.id.layButtonPrice).performClick();
        assertEquals("https://shop.example/c", tapped.get().getUrl());
    }
}
