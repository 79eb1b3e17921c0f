/*
 * Pays a cart from CartFragment, using the CartFragmentTest helpers to create a shopper, an
 * address and cart items. Online payment opens WebViewActivity; payOnPage finds a link by its text
 * in the HTML the page loaded and passes its URL to the page's WebViewClient as a tap would.
 * statusShown then opens the resulting StatusActivity and reads its message. The page always
 * declines, so the cart stays full, while cash on delivery empties it.
 */
package com.belteren.main.activity;

import static com.belteren.main.fragment.CartFragmentTest.BID_PACK;
import static com.belteren.main.fragment.CartFragmentTest.EARBUDS;
import static com.belteren.main.fragment.CartFragmentTest.EARBUDS_PRODUCT;
import static com.belteren.main.fragment.CartFragmentTest.addAddress;
import static com.belteren.main.fragment.CartFragmentTest.addToCart;
import static com.belteren.main.fragment.CartFragmentTest.cartSize;
import static com.belteren.main.fragment.CartFragmentTest.openCart;
import static com.belteren.main.fragment.CartFragmentTest.shopper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.belteren.main.views.CashOnDeliveryView;
import com.belteren.main.views.PayOnlineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Paying the cart (J21): online through the payment page, which never takes the money, and cash on delivery. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** Opens the payment page and taps its link with this text, as the user would; returns what the page started. */
    private static Intent payOnPage(Intent webViewIntent, String link) {
        Activity page = Robolectric.buildActivity(WebViewActivity.class, webViewIntent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // Captures the href of the anchor whose text is exactly the given link text, for example
        // href="X">Pay< yields X; the closing < stops longer link texts from matching.
        Matcher href = Pattern.compile("href=\"([^\"]+)\">" + link + "<").matcher(shadowOf(webView).getLastLoadDataWithBaseURL().data);
        // If no such link exists, find returns false and group(1) throws IllegalStateException,
        // failing the test.
        href.find();
        // The href is HTML-escaped in the page source, so &amp; is turned back into & before the
        // URL is handled.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, href.group(1).replace("&amp;", "&"));
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Asserts that the intent targets StatusActivity before building it, then returns the text of
     * its message view.
     */
    private static String statusShown(Intent statusIntent) {
        assertEquals(StatusActivity.class.getName(), statusIntent.getComponent().getClassName());
        Activity status = Robolectric.buildActivity(StatusActivity.class, statusIntent).setup().get();
        return ((TextView) status.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void bidPackCartPaysOnlineFromTheCartAndIsDeclined() {
        String token = shopper("9500000002");
        addToCart(token, BID_PACK, "99", "");
        Activity home = openCart();
        // the pay button ignores taps within a second of the clock's start
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // This bid pack cart goes straight to the payment page, while the product cart below goes
        // through the payment choice first.
        home.findViewById(R.id.tvPayAmount).performClick();

        Intent webView = StandIns.next(home);
        assertEquals(WebViewActivity.class.getName(), webView.getComponent().getClassName());
        // The cart price "99" reaches the page as "99.00", with two decimals.
        assertEquals("99.00", webView.getStringExtra("amount"));
        assertEquals("Payment failed", statusShown(payOnPage(webView, "Pay")));
        // A declined payment leaves the cart as it was.
        assertEquals(1, cartSize(token));
    }

    @Test
    public void productCartGoesThroughPaymentChoiceOnlineThenCashOnDelivery() {
        String token = shopper("9500000003");
        addAddress(token, "Home", "4 Lake View");
        addToCart(token, EARBUDS_PRODUCT, "1499", EARBUDS);
        Activity home = openCart();
        // No clock advance here: the tap is handled, with the choice screen started.
        home.findViewById(R.id.tvPayAmount).performClick();

        Intent choice = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentActionActivity.class.getName(), choice.getComponent().getClassName());
        // The choice screen gets "1539.0", which is above the 1499 item price and formatted with
        // one decimal.
        assertEquals("1539.0", choice.getStringExtra("amount"));

        Activity online = Robolectric.buildActivity(PaymentActionActivity.class, choice).setup().get();
        ((PayOnlineView) online.findViewById(R.id.layPayOnline)).getLayPayOnline().performClick();
        Intent webView = StandIns.next(online);
        assertEquals(WebViewActivity.class.getName(), webView.getComponent().getClassName());
        // The same total reaches the payment page with two decimals, "1539.00".
        assertEquals("1539.00", webView.getStringExtra("amount"));
        assertEquals("Payment failed", statusShown(payOnPage(webView, "Pay")));
        assertEquals(1, cartSize(token));

        // A second activity built from the same choice intent starts the cash path with the cart
        // unchanged.
        Activity cash = Robolectric.buildActivity(PaymentActionActivity.class, choice).setup().get();
        ((CashOnDeliveryView) cash.findViewById(R.id.layPayCash)).getLayPayCash().performClick();
        assertEquals("Order placed successfully!", statusShown(StandIns.next(cash)));
        // Cash on delivery places the order and empties the cart.
        assertEquals(0, cartSize(token));
    }
}
