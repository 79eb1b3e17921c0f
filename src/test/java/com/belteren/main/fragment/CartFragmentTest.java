/*
 * Runs the cart tab of HomeActivity against the backend. Public static helpers seed the data: a
 * shopper signed in through social onboarding, delivery addresses, cart items and a count of the
 * backend cart. Each helper turns an asynchronous service callback into a blocking step by storing
 * the success or error object in an AtomicReference and polling with StandIns.await. The tests
 * check the totals, changing the address from the bottom sheet, deleting an item, and a session
 * that ends while the cart loads. They also open cart rows into the closed-auction and voucher
 * screens, where bids reach the backend and other users' bids show up.
 */
package com.belteren.main.fragment;

import static com.belteren.main.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.belteren.main.activity.ClosedDetailProductActivity;
import com.belteren.main.activity.HomeActivity;
import com.belteren.main.activity.OngoingVoucherDetailActivity;
import com.belteren.main.callbacks.AddToCartServiceCallback;
import com.belteren.main.callbacks.GetCartServiceCallback;
import com.belteren.main.callbacks.OnboardingSocailCallback;
import com.belteren.main.callbacks.UpdateAdressServiceCallback;
import com.belteren.main.entity.AddToCartResponse;
import com.belteren.main.entity.GetCartResponse;
import com.belteren.main.entity.OnboardingSocialResponse;
import com.belteren.main.entity.UpdateAdressResponse;
import com.belteren.main.service_impl.AddToCartServiceImpl;
import com.belteren.main.service_impl.CartServiceImpl;
import com.belteren.main.service_impl.OnboardingSocialServiceImpl;
import com.belteren.main.service_impl.UpdateAddressServiceImpl;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.LoadingDialog;
import com.belteren.main.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** The cart tab (J20): list, totals with delivery, the change-address sheet, deleting an item and opening a row. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    /** Seeded: a physical auction, a voucher auction and a bid pack. */
    public static final String EARBUDS = "6650a0000000000000000101", EARBUDS_PRODUCT = "6650a0000000000000000301",
            VOUCHER = "6650a0000000000000000102", VOUCHER_PRODUCT = "6650a0000000000000000302", BID_PACK = "6650a0000000000000000501";


    /** A shopper with name and email, signed in through social onboarding and stored as LaunchActivity does; returns the token. */
    public static String shopper(String mobile) {
        // Brings up the backend before the first service call.
        StandIns.backend();
        // Holds either the response or the BaseError. The callback sets it and await polls it, so
        // one reference covers both outcomes.
        AtomicReference<Object> result = new AtomicReference<>();
        new OnboardingSocialServiceImpl().getOnboardingSocail("Priya", mobile + "@example.com", "", mobile, "google", "91", "Shah", "",
                "device-1", "", new OnboardingSocailCallback() {
                    @Override
                    public void onOnboardingSocailSuccess(OnboardingSocialResponse response) {
                        result.set(response);
                    }

                    @Override
                    public void onOnboardingSocailFailure(BaseError error) {
                        result.set(error);
                    }
                });
        // Waits for either outcome. The cast that follows throws ClassCastException if onboarding
        // failed, which ends the test there.
        StandIns.await(() -> result.get() != null);
        OnboardingSocialResponse response = (OnboardingSocialResponse) result.get();
        // Saves the token and user id under the keys that later screens read, so HomeActivity
        // opens already signed in.
        new SharedPreference().save(RuntimeEnvironment.getApplication(), "access_token", response.getAccess_token());
        new SharedPreference().save(RuntimeEnvironment.getApplication(), "user_id", response.getUserId());
        return response.getAccess_token();
    }

    public static void addAddress(String token, String label, String address1) {
        AtomicReference<Object> result = new AtomicReference<>();
        new UpdateAddressServiceImpl().getUpdateAddress(token, address1, "Andheri", "Mumbai", "Maharashtra", "400053", label,
                new UpdateAdressServiceCallback() {
                    @Override
                    public void onUpdateAdressSuccess(UpdateAdressResponse response) {
                        result.set(response);
                    }

                    @Override
                    public void onUpdateAdressFailure(BaseError error) {
                        result.set(error);
                    }
                });
        StandIns.await(() -> result.get() != null);
        // Both callbacks set the reference, so this check is what tells failure apart from
        // success.
        assertTrue(result.get() instanceof UpdateAdressResponse);
    }

    public static void addToCart(String token, String sellersProductId, String value, String auctionId) {
        AtomicReference<Object> result = new AtomicReference<>();
        new AddToCartServiceImpl().addToCart(token, sellersProductId, value, "INR", auctionId, "buyingDirectly", new AddToCartServiceCallback() {
            @Override
            public void onAddToCartSuccess(AddToCartResponse response) {
                result.set(response);
            }

            @Override
            public void onAddToCartFailure(BaseError error) {
                result.set(error);
            }
        });
        StandIns.await(() -> result.get() != null);
        assertTrue(result.get() instanceof AddToCartResponse);
    }

    /** The number of items the backend holds in the cart. */
    public static int cartSize(String token) {
        AtomicReference<GetCartResponse> result = new AtomicReference<>();
        // The failure callback is empty, so a failed fetch leaves the reference null and await
        // keeps waiting.
        new CartServiceImpl().getCart(token, "", new GetCartServiceCallback() {
            @Override
            public void onGetCartSuccess(GetCartResponse response) {
                result.set(response);
            }

            @Override
            public void onGetCartFailure(BaseError error) {
            }
        });
        StandIns.await(() -> result.get() != null);
        return result.get().getData().size();
    }

    /** HomeActivity opened on its cart tab, as "goToCart" does, once the pay button has its amount. */
    public static Activity openCart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("MESSAGE", "goToCart");
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Depending on the cart's state, one of three views appears: the pay amount, the contact
        // details or the add-address layout. The helper returns once any of them is shown.
        StandIns.await(() -> home.findViewById(R.id.tvPayAmount).isShown()
                || home.findViewById(R.id.tvContDetails).isShown() || home.findViewById(R.id.layAddDeliveryAddress).isShown());
        return home;
    }

    /** Row i of a list, laid out. */
    public static View row(RecyclerView list, int i) {
        // Measures at exactly 1080 wide and up to 5000 high, then lays out. findViewByPosition
        // only finds rows that have had a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    @Test
    public void cartShowsTotalsChangesAddressAndDeletes() {
        // The two addresses and two items are added in order; the rows picked later depend on that
        // order.
        String token = shopper("9500000001");
        addAddress(token, "Home", "4 Lake View");
        addAddress(token, "Office", "9 Tower Road");
        addToCart(token, EARBUDS_PRODUCT, "1499", EARBUDS);
        addToCart(token, VOUCHER_PRODUCT, "300", VOUCHER);

        Activity home = openCart();
        assertEquals("2 items in cart", text(home, R.id.tvItemCount));
        // Worked total: product total 5499, plus delivery 40, minus discount 3700, gives 1839,
        // which is also the pay amount.
        assertEquals("₹5499.0", text(home, R.id.tvProductTotal));
        assertEquals("₹40.0", text(home, R.id.tvDeliveryCharges));
        assertEquals("-₹3700.0", text(home, R.id.tvTotalDiscount));
        assertEquals("₹1839.0", text(home, R.id.tvTotalAmount));
        assertEquals("Pay ₹1839.0", text(home, R.id.tvPayAmount));
        assertTrue(text(home, R.id.tvAddress).contains("Deliver to: Home"));

        // the sheet lists the profile's addresses; picking one answers the cart
        home.findViewById(R.id.layChangeAddress).performClick();
        // The sheet is added to the fragment manager asynchronously. It is looked up by tag on
        // each poll until both the fragment and its view exist.
        AtomicReference<AddressBottomSheetFragment> sheetRef = new AtomicReference<>();
        StandIns.await(() -> {
            sheetRef.set((AddressBottomSheetFragment) ((HomeActivity) home).getSupportFragmentManager().findFragmentByTag(AddressBottomSheetFragment.TAG));
            return sheetRef.get() != null && sheetRef.get().getView() != null;
        });
        AddressBottomSheetFragment sheet = sheetRef.get();
        RecyclerView addresses = sheet.getView().findViewById(R.id.rvAddressList);
        assertEquals(2, addresses.getAdapter().getItemCount());
        // Row 1 is the second address added, Office. Picking it must update the cart's delivery
        // line.
        row(addresses, 1).findViewById(R.id.layRoot).performClick();
        StandIns.await(() -> text(home, R.id.tvAddress).contains("Deliver to: Office"));
        assertTrue(text(home, R.id.tvAddress).contains("9 Tower Road"));

        // deleting the earbuds removes them on the backend and drops the delivery charge
        RecyclerView list = home.findViewById(R.id.crvCartList);
        // Row 0 is the earbuds, the first item added. Once they are removed, delivery becomes ₹0
        // and the pay amount is just the voucher's 300.
        row(list, 0).findViewById(R.id.btnDeleteItem).performClick();
        StandIns.await(() -> "1 item in cart".equals(text(home, R.id.tvItemCount)) && "₹0".equals(text(home, R.id.tvDeliveryCharges)));
        // Confirms that the delete reached the backend and did not only change the screen.
        assertEquals(1, cartSize(token));
        assertEquals("Pay ₹300.0", text(home, R.id.tvPayAmount));
    }

    @Test
    public void aSessionEndingWhileTheCartLoadsLeavesNoSpinner() throws InterruptedException {
        String token = shopper("9700000010");
        addToCart(token, EARBUDS_PRODUCT, "1499", EARBUDS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("MESSAGE", "goToCart");
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // the session ends on the server while the cart is on its way: the profile asked next is refused
        Thread.sleep(1000);
        StandIns.restartBackend();
        RecyclerView list = home.findViewById(R.id.crvCartList);
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The cart still shows its one item, and the loading dialog must be dismissed rather than
        // left showing.
        StandIns.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cartRowsOpenTheirAuctionAndTheVoucherScreenBidsAndFollowsLiveBids() {
        StandIns.restartBackend();
        // mConnection is static and outlives earlier tests' activities. It is cleared so that this
        // HomeActivity makes its own connection.
        LiveFragment.mConnection = null;
        // This seeded user won the fitness band, so the cart holds two items once the voucher is
        // added.
        StandIns.session("9000000001");
        String token = new SharedPreference().getValue(RuntimeEnvironment.getApplication(), "access_token");
        addToCart(token, VOUCHER_PRODUCT, "300", VOUCHER);

        // the Live tab connects to the XMPP room; then the user opens the cart tab
        StandIns.runServices();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The room must be joined before the cart opens, so the rival's later bid can reach the
        // voucher screen live.
        StandIns.awaitRoomJoined();
        home.findViewById(R.id.cart).performClick();
        // The cart fragment and its list are created after the tab click, so each poll looks the
        // list up again.
        StandIns.await(() -> home.findViewById(R.id.crvCartList) != null
                && ((RecyclerView) home.findViewById(R.id.crvCartList)).getAdapter() != null
                && ((RecyclerView) home.findViewById(R.id.crvCartList)).getAdapter().getItemCount() == 2);
        RecyclerView list = home.findViewById(R.id.crvCartList);

        // the fitness band that 9000000001 won waits in the cart: its closed auction, with its winner
        row(list, 0).performClick();
        Intent closed = StandIns.next(home);
        assertEquals(ClosedDetailProductActivity.class.getName(), closed.getComponent().getClassName());
        ClosedDetailProductActivity band = Robolectric.buildActivity(ClosedDetailProductActivity.class, closed).setup().get();
        assertEquals("rohan", text(band, R.id.tvAuctionWonUserName));

        // the voucher: its live auction, where a bid reaches the backend and another user's bid shows
        row(list, 1).performClick();
        Intent voucherIntent = StandIns.next(home);
        assertEquals(OngoingVoucherDetailActivity.class.getName(), voucherIntent.getComponent().getClassName());
        OngoingVoucherDetailActivity voucher = Robolectric.buildActivity(OngoingVoucherDetailActivity.class, voucherIntent).setup().get();
        assertEquals("Shopping Voucher 500", text(voucher, R.id.productDesc));

        voucher.findViewById(R.id.btnPlaceBid).performClick();
        // Waits until the backend's auction record counts one bid, then checks the user's
        // remaining bid total.
        StandIns.await(() -> Rest.auction(token, "ongoing", VOUCHER).getAsJsonObject("bidTypes").get("auction").getAsInt() == 1);
        assertEquals(39, Rest.call("GET", "/userBids", token, null).get("totalBids").getAsInt());

        // A second user bids through REST. The voucher screen must then show the backend's new bid
        // value without being reopened.
        String rival = StandIns.signIn("9500000012").getAccess_token();
        assertTrue(Rest.bid(rival, VOUCHER).get("success").getAsBoolean());
        String rivalBid = Rest.auction(rival, "ongoing", VOUCHER).getAsJsonObject("bids").get("bidValue").getAsString();
        StandIns.await(() -> rivalBid.equals(text(voucher, R.id.tvBidValue)));

        // Dismisses any loading dialog and takes the activity to destroyed, so neither is still
        // open when the next test starts.
        LoadingDialog.cancelLoading();
        controller.pause().stop().destroy();
    }
}
