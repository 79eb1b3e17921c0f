/*
 * Shows the signed-in user's cart, totals its prices and routes the user to checkout. onCreateView
 * reads the saved access token, wires the click handlers and calls getCart. The cart presenter
 * answers through onCartSuccess, which rebuilds the list adapter and calls showTotal; showTotal
 * computes the totals, sets lAmount and then calls getProfile to fetch the user's details with
 * Retrofit. getProfile decides which pay controls appear and fills the billing fields from the
 * address at addressPos, which the address bottom sheet can change through onActivityResult.
 * Paying either opens PaymentActionActivity with those fields or, for carts with no physical or
 * virtual items, asks the pay presenter for an order and then opens WebViewActivity.
 */
package com.belteren.main.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.ConnectionDetector.ConnectionDetector;
import com.belteren.main.R;
import com.belteren.main.activity.ClosedDetailProductActivity;
import com.belteren.main.activity.HomeActivity;
import com.belteren.main.activity.LaunchActivity;
import com.belteren.main.activity.OngoingVoucherDetailActivity;
import com.belteren.main.activity.PaymentActionActivity;
import com.belteren.main.activity.WebViewActivity;
import com.belteren.main.adapter.CartAdapter;
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.Addresses;
import com.belteren.main.entity.CartData;
import com.belteren.main.entity.DeleteCartResponse;
import com.belteren.main.entity.GetCartResponse;
import com.belteren.main.entity.ProfileResponse;
import com.belteren.main.entity.RequestForPaymentResponse;
import com.belteren.main.interfaces.APIInterface;
import com.belteren.main.presenter.mvpviews.CartContract;
import com.belteren.main.presenter.mvpviews.RemoveFromCartContract;
import com.belteren.main.presenter.mvpviews.RequestForPayContract;
import com.belteren.main.presenter.presenter.CartPresenter;
import com.belteren.main.presenter.presenter.RemoveFromCartPrsenter;
import com.belteren.main.presenter.presenter.ReqForPayPresenter;
import com.belteren.main.utils.APIClient;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.DBManager;
import com.belteren.main.utils.LoadingDialog;
import com.belteren.main.utils.SharedPreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the view for three presenters (cart load, item removal, pay request) and as the cart
 * adapter's click listener. Each presenter is created on first use with this fragment as its view
 * and kept for later calls.
 */
public class CartFragment extends BaseFragment implements CartContract.View,
        RemoveFromCartContract.View, CartAdapter.onItemClickListener, RequestForPayContract.View {

    /**
     * Intent key for the address label, shared by newIntent, which writes it, and
     * onActivityResult, which reads it.
     */
    private static final String EXTRA_ADDRESS_LABEL = "message";
    /**
     * Request code of the address sheet started by showAddressSheet and read by onActivityResult.
     */
    private static final int TARGET_FRAGMENT_REQUEST_CODE = 1;
    public static final String TAG = CartFragment.class.getSimpleName();
    private ProgressDialog mProgressDialog;
    private RecyclerView crvCartList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Read once in onCreateView from shared preferences. An empty value sends the user to
     * LaunchActivity, and the presenters read the token through getAccesstoken.
     */
    private String access_token = "";
    private CartAdapter cartAdapter;
    private CartContract.UserActionListener userActionListener;
    private RemoveFromCartContract.UserActionListener actionListener;
    /**
     * The pending deletion, set by onDeleteClick. idToRemove is returned by id(); auctionId and
     * position are read by onRemoveItemSuccess to choose how the adapter and the local database
     * are updated.
     */
    private String idToRemove = "";
    private String auctionId = "";
    private int position = 0;
    private LinearLayout tvEmpty;
    private LinearLayout layTotal;
    private TextView tvItemCount, tvProductTitle, tvProductTotal, tvDeliveryCharges, tvTotalDiscount, tvTotalAmount, tvTotalSaving;
    private TextView tvProductTotalCount;
    private int totalProdPrice = 0, totalDis = 0, totalSaving = 0;
    public static int total = 0;
    private TextView tvTotalDisTitle, tvTotalTitle, tvDeliveryChargesTitle;
    private Button btnShopNow;
    private Button btnSign;
    private TextView tvContDetails;
    private TextView _tvToolbarSellerTotal, _tvToolbarProductTotal;
    private RelativeLayout layAddDeliveryAddress;
    private ImageView ivHome;
    private LinearLayout layPay;
    private RelativeLayout layChangeAddress;
    private RequestForPayContract.UserActionListener requestuserActionListener;
    /**
     * Amount to pay as text, written by showTotal as the rounded-up total (for example "170.0")
     * and sent by the non-bid checkout path.
     */
    private String lAmount = "";
    /**
     * Billing fields filled by getProfile or onActivityResult from the profile and the chosen
     * address, then passed to the payment screens as intent extras.
     */
    private String lBillingName = "";
    private String lBillingAdreess = "";
    private String lCity = "";
    private String lState = "";
    private String lZipcode = "";
    private String lBillingCountry = "India";
    private String lBillingTelephone = "";
    private String lBillingEmail = "";
    private int cartCount = 0;
    private TextView tvPayAmount;
    /**
     * Parsed from the cart response. showTotal adds it to the shown totals and to lAmount only
     * when the cart holds a physical product.
     */
    private float deliveryCharges = 0;
    private TextView tvToolbarProductTotal;
    private TextView tvToolbarSellerTotal;
    private ImageView ivHomeImage;
    private TextView tvAddress;

    private DBManager dbManager;
    /**
     * Index of the delivery address in the profile's address list. It is 0 until the address sheet
     * returns another one, and it is kept across cart reloads.
     */
    private int addressPos = 0;
    private ImageView c;
    private ConnectionDetector connectionDetector;
    /**
     * Recomputed from the current list by showTotal and onDeleteClick. isOnlyBidProductAvail
     * selects the presenter pay flow instead of PaymentActionActivity, and it selects the profile
     * checks in getProfile.
     */
    private boolean isProductAvail = false, isOnlyBidProductAvail = false;
    private String userId = "";
    private CommonUtils utils;
    private SharedPreference preference;
    /**
     * Last profile returned by getProfile. It stays null until that call succeeds, and
     * showAddressSheet and onActivityResult both read it.
     */
    private ProfileResponse profileResponse;
    private Addresses _addresses;
    private FirebaseAnalytics mFirebaseAnalytics;
    private APIInterface apiInterface;
    private ProgressBar progressbar;

    private List<CartData> list;
    /**
     * Items of the last non-empty cart response. The non-bid pay click reads product names and
     * types from it.
     */
    private List<CartData> data = new ArrayList<>();

    /**
     * Product names and types collected for the analytics event bundles, which send them in
     * List.toString form.
     */
    private List<String> productNameList = new ArrayList<>();
    private List<String> productTypes = new ArrayList<>();

    /**
     * Fixed values returned to the pay presenter through orderType() and paymentMode().
     */
    private String orderType = "purchase";
    private String paymentMode = "online";
    /**
     * Id of the chosen delivery address. It is set to empty for bid-only checkout and returned
     * through getAddressId.
     */
    private String addressId;

    /**
     * Time of the last accepted bid-only pay tap, in elapsedRealtime milliseconds, a clock that
     * wall-clock changes do not affect.
     */
    private long mLastClickTime = 0;
    public CartFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before the listeners below are set, because they use the view fields
        // it binds.
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        initView(view);
        preference = new SharedPreference();
        access_token = preference.getValue(getContext(), "access_token");
        userId = preference.getValue(getActivity(), "user_id");
        dbManager = new DBManager(getActivity());
        dbManager.open();
        utils = new CommonUtils();
        connectionDetector = new ConnectionDetector(getActivity());
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // With no saved token the user is sent to LaunchActivity and the host activity is
        // finished.
        if (TextUtils.isEmpty(access_token)) {
            Intent intent = new Intent(getActivity(), LaunchActivity.class);
            startActivity(intent);
            getActivity().finish();
        }

        // Leaves the empty cart and goes to the host's live screen.
        btnShopNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment();
            }
        });

        // Opens the profile screen on its settings section so the user can complete missing
        // contact details. The analytics event records the phone number known at that moment.
        tvContDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id",userId);
                bundle.putString("number",lBillingTelephone);
                mFirebaseAnalytics.logEvent("details_updated", bundle);
                tvContDetails.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).getBottomNavigationView().setSelectedItemId(R.id.navigation_notifications);
                Bundle extras = new Bundle();
                extras.putString("url", "setting");
                Fragment profileFragment = new YouFragment();
                profileFragment.setArguments(extras);
                // Replaces the content of the host's fragment_frame. The bottom navigation is
                // switched first so that the selected tab matches the screen shown.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, profileFragment, "fragment")
                        .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            }
        });
        // Opens the profile screen on its address section when the user has contact details but no
        // saved delivery address.
        layAddDeliveryAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAddDeliveryAddress.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).getBottomNavigationView().setSelectedItemId(R.id.navigation_notifications);
                Bundle extras = new Bundle();
                extras.putString("url", "address");
                Fragment profileFragment = new YouFragment();
                profileFragment.setArguments(extras);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, profileFragment, "fragment")
                        .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            }
        });

        // Lets the user pick another saved address; the choice comes back through
        // onActivityResult.
        layChangeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressSheet();
            }
        });

        tvPayAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bid-only carts go through reqForPay, whose presenter answers in
                // onRequestForPaySuccess. All other carts open PaymentActionActivity directly with
                // the billing fields.
                if (isOnlyBidProductAvail) {
                    // ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Logs the pay tap with whatever names and types are currently held in the two
                    // lists.
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id",userId);
                    bundle.putString("cart_value",lAmount);
                    bundle.putString("productNames",productNameList.toString());
                    bundle.putString("productTypes",productTypes.toString());
                    mFirebaseAnalytics.logEvent("Cart_pay_clicked", bundle);

                    reqForPay();
                } else {
                // The button is disabled during the handoff and re-enabled right after
                // startActivity, so it works again when the user comes back.
                tvPayAmount.setEnabled(false);

                // Collects each cart item's name and type only for the analytics bundle below.
                for (int i =0; i<data.size(); i++){
                    productNameList.add(data.get(i).getProduct().getName());
                    productTypes.add(data.get(i).getProduct().getProductType());
                }

                Bundle bundle = new Bundle();
                bundle.putString("user_id",userId);
                bundle.putString("cart_value",lAmount);
                bundle.putString("productNames",productNameList.toString());
                bundle.putString("productTypes",productTypes.toString());
                mFirebaseAnalytics.logEvent("Cart_pay_clicked", bundle);

                // Cleared once the event is sent, so the next collection starts empty.
                productNameList.clear();
                productTypes.clear();

                // Hands over the amount, billing fields, address id and product flags for the
                // payment screen to use.
                Intent intent = new Intent(getActivity(), PaymentActionActivity.class);
                intent.putExtra("amount", lAmount);
                intent.putExtra("laungage", "EN");
                intent.putExtra("billing_name", lBillingName);
                intent.putExtra("billing_address",lBillingAdreess);
                intent.putExtra("city", lCity);
                intent.putExtra("state", lState);
                intent.putExtra("zipcode", lZipcode);
                intent.putExtra("billing_country", lBillingCountry);
                intent.putExtra("billing_telephone", lBillingTelephone);
                intent.putExtra("billing_email", lBillingEmail);
                intent.putExtra("addressId",addressId);
                // Sent as text; for example 40.0f becomes "40.0".
                intent.putExtra("delivery_charges", String.valueOf(deliveryCharges));
                intent.putExtra("isProductAvail", isProductAvail);
                intent.putExtra("isOnlyBidProductAvail", isOnlyBidProductAvail);
                startActivity(intent);
                tvPayAmount.setEnabled(true);
                }
            }
        });
        // The first cart load. It starts the chain onCartSuccess, then showTotal, then getProfile.
        getCart();
        Log.d(TAG, "ON CART");
        return view;
    }

    /**
     * Shows the loading dialog and asks the cart presenter to load. onCartSuccess or onCartFailure
     * closes the dialog again.
     */
    public void getCart() {
        LoadingDialog.showLoadingDialog(getActivity(), "Loading...");
        if (userActionListener == null) {
            userActionListener = new CartPresenter(this);
        }
        userActionListener.getCart();
    }

    /**
     * Starts the removal of the item recorded by onDeleteClick. The result arrives in
     * onRemoveItemSuccess or onRemoveItemFailure.
     */
    public void removeItemFromCart() {
        if (actionListener == null) {
            actionListener = new RemoveFromCartPrsenter(this);
        }
        actionListener.removeFromCart();
    }

    /**
     * The progress bar stays visible until onRequestForPaySuccess or onRequestForPayFailure hides
     * it.
     */
    public void reqForPay() {
        progressbar.setVisibility(View.VISIBLE);
        if (requestuserActionListener == null) {
            requestuserActionListener = new ReqForPayPresenter(this);
        }
        requestuserActionListener.requestForPay();
    }

    /**
     * Binds every view field. The underscore and plain toolbar fields look up the same ids, so
     * each pair refers to the same views, and tvProductTotalCount is bound to the tvProductTitle
     * id.
     */
    private void initView(View view) {
        crvCartList = view.findViewById(R.id.crvCartList);
        progressbar = view.findViewById(R.id.progressbar);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        tvItemCount = view.findViewById(R.id.tvItemCount);
        tvProductTotalCount = view.findViewById(R.id.tvProductTitle);
        tvProductTotal = view.findViewById(R.id.tvProductTotal);
        tvDeliveryChargesTitle = view.findViewById(R.id.tvDeliveryChargesTitle);
        tvDeliveryCharges = view.findViewById(R.id.tvDeliveryCharges);
        tvTotalDisTitle = view.findViewById(R.id.tvTotalDisTitle);
        tvTotalDiscount = view.findViewById(R.id.tvTotalDiscount);
        tvTotalTitle = view.findViewById(R.id.tvTotalTitle);
        tvTotalAmount = view.findViewById(R.id.tvTotalAmount);
        tvTotalSaving = view.findViewById(R.id.tvTotalSaving);
        layTotal = view.findViewById(R.id.layTotal);
        _tvToolbarProductTotal = view.findViewById(R.id.tvToolbarProductTotal);
        _tvToolbarSellerTotal = view.findViewById(R.id.tvToolbarSellerTotal);
        tvToolbarProductTotal = view.findViewById(R.id.tvToolbarProductTotal);
        tvToolbarSellerTotal = view.findViewById(R.id.tvToolbarSellerTotal);
        btnShopNow = view.findViewById(R.id.btnShopNow);
        tvContDetails = view.findViewById(R.id.tvContDetails);
        layAddDeliveryAddress = view.findViewById(R.id.layAddDeliveryAddress);
        ivHome = view.findViewById(R.id.ivHome);
        layPay = view.findViewById(R.id.layPay);
        layChangeAddress = view.findViewById(R.id.layChangeAddress);
        ivHomeImage = view.findViewById(R.id.ivHomeImage);
        c = view.findViewById(R.id.c);
        tvPayAmount = view.findViewById(R.id.tvPayAmount);
        tvAddress = view.findViewById(R.id.tvAddress);
        tvPayAmount.setEnabled(true);
    }

    /**
     * Supplies the saved token to the presenters through their view contracts.
     */
    @Override
    public String getAccesstoken() {
        return access_token;
    }

    /**
     * Returned to the pay presenter. It holds the chosen address id, or an empty value for
     * bid-only checkout.
     */
    @Override
    public String getAddressId() {
        return addressId;
    }

    /**
     * Returns the id stored by the last onDeleteClick.
     */
    @Override
    public String id() {
        return idToRemove;
    }


    @Override
    public void onRemoveItemSuccess(DeleteCartResponse deleteCartResponse) {
        // A null auction id removes the item from the adapter by index only. Otherwise the adapter
        // removes it by index and auction id, and the matching row is deleted from the local
        // database.
        if (auctionId == null) {
            cartAdapter.removeItembyPos(position);
            cartAdapter.notifyDataSetChanged();
        } else {
            cartAdapter.removeItem(position, auctionId);
            dbManager.deleteItem(auctionId);
            dbManager.fetch();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();

        }
        // The reload afterwards refreshes counts, totals and the badge from the server response.
        getCart();
    }

    @Override
    public void onRemoveItemFailure(BaseError baseError) {
        // Only the progress dialog is closed; the list and counts stay as they were.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onCartSuccess(GetCartResponse getCartResponse) {
        if (!getCartResponse.getData().isEmpty()) {
            data = getCartResponse.getData();
            tvEmpty.setVisibility(View.GONE);
            layTotal.setVisibility(View.VISIBLE);
            // For example, 1 gives "1 item in cart" and 3 gives "3 items in cart".
            if (getCartResponse.getData().size() <= 1) {
                tvItemCount.setText(getCartResponse.getData().size() + " item in cart");
            } else {
                tvItemCount.setText(getCartResponse.getData().size() + " items in cart");
            }

            // Updates the host's cart badge, but only while the fragment is attached, because the
            // cast needs the HomeActivity host.
            if ((getCartResponse.getData().size() > 0) && isAdded()) {
                cartCount = getCartResponse.getData().size();
                ((HomeActivity) getActivity()).showCartCountBadge(String.valueOf(cartCount));
            }
            // A new layout manager and adapter are built on every load, so the list always shows
            // this response.
            linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            crvCartList.setLayoutManager(linearLayoutManager);
            cartAdapter = new CartAdapter(getActivity(), getCartResponse.getData(), this);
            crvCartList.setAdapter(cartAdapter);

            // total_amount arrives as text. A value that Float.parseFloat cannot read throws
            // NumberFormatException here.
            if (getCartResponse.getDeliveryCharge() != null) {
                deliveryCharges = Float.parseFloat(getCartResponse.getDeliveryCharge().getTotal_amount());
            } else {
                deliveryCharges = 0;
            }


            LoadingDialog.cancelLoading();
            showTotal(getCartResponse.getData());

        } else {
            // Empty cart: the local item table is cleared and the pay and contact controls are
            // hidden. showTotal with the empty list then hides the rest.
            dbManager.deleteAll();
            tvEmpty.setVisibility(View.VISIBLE);
            layTotal.setVisibility(View.GONE);
            layChangeAddress.setVisibility(View.GONE);
            layPay.setVisibility(View.GONE);
            tvContDetails.setVisibility(View.GONE);
            if (isAdded()) {
                ((HomeActivity) getActivity()).showCartCountBadge("0");
                showTotal(getCartResponse.getData());
            }
            LoadingDialog.cancelLoading();
        }
    }

    @Override
    public void onCartFailure(BaseError baseError) {
        // Only the loading dialog is closed; the screen keeps its previous state.
        LoadingDialog.cancelLoading();
    }


    @Override
    public void onDeleteClick(String id, int item_pos, String auction_id, int cartCount,List<CartData> list,String productType,String productName) {
        // A new dialog is created only when none is showing. setContentView is called after show
        // so the custom layout replaces the default one.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);

            mProgressDialog.show();

            mProgressDialog.setContentView(R.layout.custom_progress_layout);
        }
        // The flags come from the list the adapter passes, which may still include the item being
        // deleted.
        isProductAvail = isProductAvailable(list);
        isOnlyBidProductAvail = isOnlyBidpackAvailable(list);

        Bundle bundle = new Bundle();
        bundle.putString("user_id",userId);
        bundle.putString("ProductType",productType);
        bundle.putString("product_name",productName);
        mFirebaseAnalytics.logEvent("cart_item_deleted", bundle);

        this.position = item_pos;
        idToRemove = id;
        auctionId = auction_id;
        // For example, a cartCount of 3 shows "2 items in cart" until the reload after the delete
        // replaces it.
        tvItemCount.setText((cartCount - 1) + " items in cart");

        removeItemFromCart();
    }

    @Override
    public void onCardClick(CartData data) {
        // Physical products open the closed product detail screen. Every other type opens the
        // voucher detail screen, with the item passed as the "data" extra.
        if (data.getProduct().getProductType().equalsIgnoreCase("PhysicalProduct")) {
            Intent intent = new Intent(getActivity(), ClosedDetailProductActivity.class);
            intent.putExtra("data", data);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.slide_out_up);
        } else {
            Intent intent = new Intent(getActivity(), OngoingVoucherDetailActivity.class);
            intent.putExtra("data", data);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.slide_out_up);
        }
    }

    @Override
    public void callBack(List<CartData> list) {
        // Called by the adapter with its current list. It recomputes the totals and the badge from
        // that list while the fragment is attached.
        if (isAdded()) {
            showTotal(list);
            ((HomeActivity) getActivity()).showCartCountBadge(String.valueOf(list.size()));
        }
    }


    public void showTotal(List<CartData> data) {
        if (isAdded()) {
            // The work is posted to the UI thread because the adapter callback may call this
            // method. isAdded is checked again inside the Runnable, since the fragment can detach
            // before the Runnable runs.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (!data.isEmpty()) {
                        if (isAdded()) {
                            LoadingDialog.showLoadingDialog(getActivity(), "Loading...");
                            isProductAvail = isProductAvailable(data);
                            isOnlyBidProductAvail = isOnlyBidpackAvailable(data);
                            layTotal.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                            tvItemCount.setVisibility(View.VISIBLE);
                            _tvToolbarProductTotal.setVisibility(View.VISIBLE);
                            _tvToolbarSellerTotal.setVisibility(View.VISIBLE);
                            // Worked example: items priced 100 and 50 and bought at 80 and 50 give
                            // totalProductPrice 150, totalPurchasePrice 130 and totalDiscount 20.
                            // Each price is taken through intValue, so any fraction in it is
                            // dropped.
                            float totalPurchasePrice = 0, totalProductPrice = 0, totalDiscount = 0;
                            for (int i = 0; i < data.size(); i++) {
                                totalPurchasePrice = totalPurchasePrice + data.get(i).getPurchasedAt().getValue();
                                totalProductPrice = totalProductPrice + (float) data.get(i).getProduct().getPrice().getValue().intValue();
                                totalDiscount = totalProductPrice - totalPurchasePrice;
                            }

                            if (data.size() <= 1) {
                                tvProductTotalCount.setText(data.size() + " item");
                            } else {
                                tvProductTotalCount.setText(data.size() + " items");
                            }
                            tvProductTotal.setText(getActivity().getString(R.string.Rs) + totalProductPrice);
                            // The delivery charge is shown, and later added, only when a physical
                            // product is present; otherwise the row shows 0.
                            if (isProductAvail) {
                                tvDeliveryCharges.setText(getActivity().getString(R.string.Rs) +  deliveryCharges);
                            } else {
                                tvDeliveryCharges.setText(getActivity().getString(R.string.Rs) + "0");
                            }
                            int discount = utils.calculateDiscountPercentage(totalProductPrice, totalPurchasePrice);
                            // Math.floor returns a double, so the text ends in ".0", for example
                            // "-" plus the currency string plus "20.0".
                            tvTotalDiscount.setText("-" + getActivity().getString(R.string.Rs) + Math.floor(totalDiscount));
                            if (isProductAvail) {
                                // The total is rounded up; for example, 129.5 plus 40 delivery
                                // becomes 170.0.
                                tvTotalAmount.setText(getActivity().getString(R.string.Rs) + Math.ceil(totalPurchasePrice + deliveryCharges));
                            } else {
                                if (totalPurchasePrice < Float.valueOf("1")) {
                                    tvTotalAmount.setText(getActivity().getString(R.string.Rs) + Math.ceil(totalPurchasePrice));
                                } else {
                                    tvTotalAmount.setText(getActivity().getString(R.string.Rs) + Math.ceil(totalPurchasePrice));
                                }
                            }
                            tvTotalSaving.setText("You're saving " + discount + "%");
                            tvTotalSaving.setText("You're saving " + utils.calculateDiscountPercentage(totalProductPrice, totalDiscount) + "%");
                            // The toolbar shows the full list price struck through, formatted from
                            // its int value, next to the amount to pay.
                            _tvToolbarSellerTotal.setText(getActivity().getString(R.string.Rs) + utils.getFormatedAmount((int) totalProductPrice));


                            _tvToolbarSellerTotal.setPaintFlags(_tvToolbarSellerTotal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            // lAmount has to match the pay label. The physical-product branch adds
                            // the delivery charge and the other branch does not.
                            if (isProductAvail) {
                                tvPayAmount.setText("Pay " + getActivity().getString(R.string.Rs) +Math.ceil(deliveryCharges +  totalPurchasePrice));
                                lAmount = String.valueOf(Math.ceil(deliveryCharges +  totalPurchasePrice));
                                _tvToolbarProductTotal.setText(getActivity().getString(R.string.Rs) + Math.ceil(totalPurchasePrice));
                            } else {
                                if (totalPurchasePrice < Float.valueOf("1")) {
                                    tvPayAmount.setText("Pay " + getActivity().getString(R.string.Rs) + Math.ceil(totalPurchasePrice));
                                    lAmount = String.valueOf(Math.ceil(totalPurchasePrice));
                                    _tvToolbarProductTotal.setText(getActivity().getString(R.string.Rs) + Math.ceil(totalPurchasePrice));
                                } else {
                                    tvPayAmount.setText("Pay " + getActivity().getString(R.string.Rs) + Math.ceil(totalPurchasePrice));
                                    lAmount = String.valueOf(Math.ceil(totalPurchasePrice));
                                    _tvToolbarProductTotal.setText(getActivity().getString(R.string.Rs) + Math.ceil(totalPurchasePrice));
                                }
                            }

                            // Appends every item's name and type for the cart_visited event below.
                            if (!data.isEmpty()) {
                                for (int i =0; i<data.size(); i++){
                                    productNameList.add(data.get(i).getProduct().getName());
                                    productTypes.add(data.get(i).getProduct().getProductType());
                                }
                            }

                            Bundle bundle = new Bundle();
                            bundle.putString("user_id",userId);
                            bundle.putString("numberOfItemsInCart",""+data.size());
                            bundle.putString("productTypes",productTypes.toString());
                            bundle.putString("cart_value",tvPayAmount.getText().toString().trim());
                            bundle.putString("source", "cart");
                            mFirebaseAnalytics.logEvent("cart_visited", bundle);

                            if (isAdded()) {
                                LoadingDialog.cancelLoading();
                            }
                            // getProfile runs after every non-empty total, so the pay controls and
                            // billing fields follow the latest cart contents.
                            getProfile(isOnlyBidProductAvail);
                        }
                    } else {
                        // Empty list: the totals, the toolbar prices and the pay and address
                        // controls are hidden, the local table is cleared and the badge is set to
                        // "0".
                        tvEmpty.setVisibility(View.VISIBLE);
                        layTotal.setVisibility(View.GONE);
                        layAddDeliveryAddress.setVisibility(View.GONE);
                        tvItemCount.setVisibility(View.GONE);
                        _tvToolbarProductTotal.setVisibility(View.GONE);
                        _tvToolbarSellerTotal.setVisibility(View.GONE);
                        layPay.setVisibility(View.GONE);
                        layChangeAddress.setVisibility(View.GONE);
                        tvPayAmount.setVisibility(View.GONE);
                        dbManager.deleteAll();
                        tvContDetails.setVisibility(View.GONE);
                        if (isAdded()) {
                            ((HomeActivity) getActivity()).showCartCountBadge("0");
                        }
                        if (isAdded()) {
                            LoadingDialog.cancelLoading();
                        }
                    }

                }
            });
        }
    }


    /**
     * Subtracts the argument from the number shown in tvProductTotal. parseInt needs that text to
     * hold only digits and throws NumberFormatException otherwise.
     */
    public void calculateTotal(int totalPurchasePrice) {

        totalPurchasePrice = Integer.parseInt(tvProductTotal.getText().toString().trim()) - totalPurchasePrice;
        tvProductTotal.setText(getActivity().getString(R.string.Rs) + totalPurchasePrice);
    }

    private void changeFragment() {
        ((HomeActivity) getActivity()).goToLiveFragment();
    }

    /**
     * Fetches the profile with the access token, and both callbacks close the loading dialog
     * first. The parameter, not the field, selects which checks apply.
     */
    public void getProfile(boolean isOnlyBidProductAvail) {
        LoadingDialog.showLoadingDialog(getActivity(), "Loading...");
        apiInterface.getUserDetails(access_token).enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                LoadingDialog.cancelLoading();
                // Non-successful responses and empty bodies change nothing on screen.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        profileResponse = response.body();
                        if (isOnlyBidProductAvail) {
                            // getUserDetails() and the full name must be non-null for this chain.
                            // The bid-only checkout needs a non-blank first name, mobile number
                            // and email, but no address.
                            if (profileResponse.getMobile() != null && profileResponse.getEmail() != null &&
                                    profileResponse.getMobile().getNumber() != null && profileResponse.getEmail().getAddress() != null && profileResponse.getUserDetails().getFullName() != null &&
                                    !profileResponse.getUserDetails().getFullName().getFirstName().trim().equalsIgnoreCase("") &&
                                    !profileResponse.getMobile().getNumber().equalsIgnoreCase("") &&
                                    !profileResponse.getEmail().getAddress().equalsIgnoreCase("")) {
                                // Bid-only checkout needs no address, so the address fields are
                                // cleared, the change-address row is hidden and addressId is set
                                // to empty.
                                layPay.setVisibility(View.VISIBLE);
                                layChangeAddress.setVisibility(View.GONE);
                                tvPayAmount.setVisibility(View.VISIBLE);

                                _addresses = null;

                                // The trimmed first and last names are joined by one space.
                                lBillingName = profileResponse.getUserDetails().getFullName().getFirstName().trim() + " " +
                                        profileResponse.getUserDetails().getFullName().getLastName().trim();
                                lBillingAdreess = "";
                                lCity = "";
                                lState = "";
                                lZipcode = "";
                                lBillingCountry = "india";
                                if (profileResponse.getMobile() != null) {
                                    lBillingTelephone = profileResponse.getMobile().getNumber();
                                }
                                if (profileResponse.getEmail() != null) {
                                    lBillingEmail = profileResponse.getEmail().getAddress();
                                }
                                addressId = "";
                            } else {
                                // When contact details are missing, only the prompt to complete
                                // them is shown. The phone number is still kept for that prompt's
                                // analytics event.
                                tvContDetails.setVisibility(View.VISIBLE);
                                if (profileResponse.getMobile() != null) {
                                    lBillingTelephone = profileResponse.getMobile().getNumber();
                                }
                            }

                        } else {
                            // Unlike the bid-only check, the first name is not trimmed here, and a
                            // saved delivery address is also required.
                            if (profileResponse.getMobile() != null && profileResponse.getEmail() != null &&
                                    profileResponse.getMobile().getNumber() != null && profileResponse.getEmail().getAddress() != null && profileResponse.getUserDetails().getFullName() != null &&
                                    !profileResponse.getUserDetails().getFullName().getFirstName().equalsIgnoreCase("") && !profileResponse.getMobile().getNumber().equalsIgnoreCase("") &&
                                    !profileResponse.getEmail().getAddress().equalsIgnoreCase("")) {
                                // With contact details but no saved address, only the add-address
                                // prompt is shown and the pay row stays hidden.
                                if (profileResponse.getUserDetails().getAddresses() == null || profileResponse.getUserDetails().getAddresses().size() <= 0) {
                                    layAddDeliveryAddress.setVisibility(View.VISIBLE);
                                } else {
                                    layPay.setVisibility(View.VISIBLE);
                                    layChangeAddress.setVisibility(View.VISIBLE);
                                    tvPayAmount.setVisibility(View.VISIBLE);
                                    // addressPos must be a valid index into this list; a list
                                    // shorter than that throws IndexOutOfBoundsException.
                                    _addresses = profileResponse.getUserDetails().getAddresses().get(addressPos);
                                    lBillingName = profileResponse.getUserDetails().getFullName().getFirstName() + " " + profileResponse.getUserDetails().getFullName().getLastName();
                                    lBillingAdreess = _addresses.getAddress1() + " " + _addresses.getAddress2();
                                    lCity = _addresses.getCity();
                                    lState = _addresses.getState();
                                    lZipcode = _addresses.getPincode();
                                    lBillingCountry = "india";
                                    if (profileResponse.getMobile() != null) {
                                        lBillingTelephone = profileResponse.getMobile().getNumber();
                                    }
                                    if (profileResponse.getEmail() != null) {
                                        lBillingEmail = profileResponse.getEmail().getAddress();
                                    }
                                    addressId = response.body().getUserDetails().getAddresses().get(addressPos).get_id();
                                    // Shows a bold black "Deliver to: <label>" followed by the
                                    // first address line in grey parentheses.
                                    String tvToTxt = "<b> <font color=\"#000000\">Deliver to: " + profileResponse.getUserDetails().getAddresses().get(addressPos).getLabel() + "   </font> </b>";
                                    String tvAddressTxt = "<font color=\"#757575\"> (" + profileResponse.getUserDetails().getAddresses().get(addressPos).getAddress1() + ")</font>";
                                    tvAddress.setText(Html.fromHtml(tvToTxt + tvAddressTxt));

                                }
                            } else {
                                tvContDetails.setVisibility(View.VISIBLE);
                                if (profileResponse.getMobile() != null) {
                                    lBillingTelephone = profileResponse.getMobile().getNumber();
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                // A network failure only closes the dialog, which leaves the pay controls as they
                // were.
                LoadingDialog.cancelLoading();
            }
        });


    }

    /**
     * Passes the whole profile to the sheet. The change-address row becomes visible only after
     * getProfile has stored it. The sheet returns its choice to onActivityResult under this
     * request code.
     */
    public void showAddressSheet() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", profileResponse);
        AddressBottomSheetFragment addressBottomSheet = AddressBottomSheetFragment.getInstance();
        addressBottomSheet.setArguments(bundle);
        addressBottomSheet.setTargetFragment(this, TARGET_FRAGMENT_REQUEST_CODE);
        addressBottomSheet.show(getFragmentManager(), AddressBottomSheetFragment.TAG);
    }

    private void changeFragmentToProfile() {
        YouFragment youFragment = new YouFragment();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, youFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        ((HomeActivity) getActivity()).getBottomNavigationView().setSelectedItemId(R.id.navigation_notifications);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored, so a dismissed sheet keeps the current
        // address.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == TARGET_FRAGMENT_REQUEST_CODE) {
            LoadingDialog.showLoadingDialog(getActivity(), "");
            // These keys are the ones newIntent writes.
            String toTxt = data.getStringExtra(EXTRA_ADDRESS_LABEL);
            String address = data.getStringExtra("address");
            // This value is replaced below by the id of the profile address at the returned
            // position.
            addressId = data.getStringExtra("addressId");
            addressPos = data.getIntExtra("position", 0);
            // The position indexes the stored profile's address list, which is the same list the
            // sheet received.
            _addresses = profileResponse.getUserDetails().getAddresses().get(addressPos);
            String tvToTxt = "<b> <font color=\"#000000\">Deliver to: " + toTxt + "</font> </b>";
            String tvAddressTxt = "<font color=\"#757575\"> (" + address + ")</font>";
            tvAddress.setText(Html.fromHtml(tvToTxt + " " + tvAddressTxt));

            lBillingName = profileResponse.getUserDetails().getFullName().getFirstName() + " " + profileResponse.getUserDetails().getFullName().getLastName();
            lBillingAdreess = _addresses.getAddress1() + " " + _addresses.getAddress2();
            lCity = _addresses.getCity();
            lState = _addresses.getState();
            lZipcode = _addresses.getPincode();
            lBillingCountry = "india";
            // Phone and email here come from the user details object, not from the top-level
            // fields that getProfile uses.
            if (profileResponse.getUserDetails().getMobile() != null) {
                lBillingTelephone = profileResponse.getUserDetails().getMobile().getNumber();
            }
            if (profileResponse.getUserDetails().getEmail() != null) {
                lBillingEmail = profileResponse.getUserDetails().getEmail().getAddress();
            }

            addressId = profileResponse.getUserDetails().getAddresses().get(addressPos).get_id();
            LoadingDialog.cancelLoading();
            // Reloading the cart runs showTotal and getProfile again, and getProfile reapplies the
            // chosen addressPos.
            getCart();
        }
    }

    /**
     * Builds a result intent whose keys match the ones onActivityResult reads; the address sheet
     * can send it back to this fragment.
     */
    public static Intent newIntent(String addressLabel, String address, int pos, String addressId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS_LABEL, addressLabel);
        intent.putExtra("address", address);
        intent.putExtra("position", pos);
        intent.putExtra("addressId", addressId);
        return intent;
    }

    /**
     * This view supplies null for both addresses to the pay presenter.
     */
    @Override
    public String ShippingAddress() {
        return null;
    }

    @Override
    public String billingAddress() {
        return null;
    }

    /**
     * Returns true as soon as one item's product type equals PhysicalProduct, ignoring case. A
     * null or empty list gives false.
     */
    public boolean isProductAvailable(List<CartData> data) {
        boolean isProdAvail = false;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getProduct().getProductType().equalsIgnoreCase("PhysicalProduct")) {
                    isProdAvail = true;
                    break;
                }
            }
        }
        return isProdAvail;
    }

    /**
     * Returns true only for a non-empty list in which no item is PhysicalProduct or
     * VirtualProduct. The first such item ends the loop with false, so a virtual item followed by
     * any other type gives false, while a list holding only other types gives true.
     */
    public boolean isOnlyBidpackAvailable(List<CartData> data) {
        boolean isOnlyBidProdAvail = false;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getProduct().getProductType().equalsIgnoreCase("PhysicalProduct") || data.get(i).getProduct().getProductType().equalsIgnoreCase("VirtualProduct")) {
                    isOnlyBidProdAvail = false;
                    break;
                } else {
                    isOnlyBidProdAvail = true;
                }
            }
        }
        return isOnlyBidProdAvail;
    }

    /**
     * Returns the fixed "purchase" value to the pay presenter.
     */
    @Override
    public String orderType() {
        return orderType;
    }

    @Override
    public String paymentMode() {
        return paymentMode;
    }

    @Override
    public void onRequestForPaySuccess(RequestForPaymentResponse requestForPaymentResponse) {
        try {
            progressbar.setVisibility(View.GONE);
            if (requestForPaymentResponse.isSuccess()) {
                String access_token = requestForPaymentResponse.getToken();
                String amount = requestForPaymentResponse.getAmount();
                String order_id = requestForPaymentResponse.getOrderId();
                String currency = requestForPaymentResponse.getCurrency();
                // All four values must be non-empty to open the web checkout. A null value throws
                // inside the try and is caught and logged below.
                if (!access_token.equals("") && !amount.equals("") && !currency.equals("") && !order_id.equals("")) {
                    // Passes the gateway token, order and billing details to WebViewActivity,
                    // which runs the checkout page.
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("access_code", getResources().getString(R.string.new_access_code));
                    intent.putExtra("access_token", access_token);
                    intent.putExtra("currency", currency);
                    intent.putExtra("amount", amount);
                    intent.putExtra("billing_name", lBillingName);
                    intent.putExtra("billing_address", "1 Example House, Example Road, Example Nagar");
                    intent.putExtra("billing_zip", lZipcode);
                    intent.putExtra("billing_city", "Mumbai");
                    intent.putExtra("billing_state", "MAHARASHTRA");
                    intent.putExtra("billing_tel", lBillingTelephone);
                    intent.putExtra("billing_country", lBillingCountry);
                    intent.putExtra("billing_email", lBillingEmail);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("merchant_id","YOUR_MERCHANT_ID");
                    intent.putExtra("redirect_url", "https://api.shop.example/payment/decrypt");
                    intent.putExtra("cancel_url", "https://api.shop.example/payment/decrypt");
                    intent.putExtra("rsa_key_url", "https://secure.ccavenue.com/transaction/initTrans");
                    startActivity(intent);
                }
            }else
            {
                // An unsuccessful response only hides the progress bar, without a message.
                progressbar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,e.getMessage());
        }
    }

    @Override
    public void onRequestForPayFailure(BaseError baseError) {
        progressbar.setVisibility(View.GONE);
        // Shows the presenter's error message and hides the progress bar so the user can tap Pay
        // again.
        Toast.makeText(getActivity(), baseError.getMessage().toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible without a token, the user is sent to
        // LaunchActivity, as in onCreateView.
        if (isVisibleToUser) {
            if (TextUtils.isEmpty(access_token)) {
                Intent intent = new Intent(getActivity(), LaunchActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }
}
