/*
 * Shows the closed-auctions tab and lets the user open an auction or add an item to the cart.
 * Loading runs load → getClosedAuctionData → GetAuctionPresenter, which calls back
 * onGetAuctionDataSuccess or onGetAuctionDataFailure; showList then builds a new adapter. The
 * adapter sends clicks back through this fragment as its listener. Checkout calls store the item
 * in the l* fields and adapterPosition before AddToCartPresenter runs, because the contract
 * getters return those fields. On success the cart tab opens, the auction id goes into the local
 * DBManager store, and the row is marked as added.
 */
package com.belteren.main.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belteren.main.BelterenApp;
import com.belteren.main.ConnectionDetector.ConnectionDetector;
import com.belteren.main.R;
import com.belteren.main.activity.ClosedDetailProductActivity;
import com.belteren.main.activity.HomeActivity;
import com.belteren.main.activity.LimitedBidderBottomSheet;
import com.belteren.main.adapter.CloseAuctionsRecyclerAdapter;
import com.belteren.main.entity.AddToCartResponse;
import com.belteren.main.entity.AuctionResponse;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.presenter.mvpviews.AddToCartContract;
import com.belteren.main.presenter.mvpviews.GetAuctionContract;
import com.belteren.main.presenter.presenter.AddToCartPresenter;
import com.belteren.main.presenter.presenter.GetAuctionPresenter;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.DBManager;
import com.belteren.main.utils.SharedPreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class ClosedFragment extends BaseFragment implements GetAuctionContract.View, CloseAuctionsRecyclerAdapter.onItemClickListener, AddToCartContract.View {
    public static final int REQUEST_CODE = 11;
    public static final int RESULT_CODE = 12;
    public static final String EXTRA_KEY_TEST= "testKey";
    /**
     * Read from shared preferences in onCreateView and returned by both getAccessToken and
     * getAccesstoken, so both presenter contracts get the same value; it stays empty until the
     * view is first created.
     */
    private String access_token = "";
    private String userId = "";
    private ProgressBar progressbar;
    private DBManager dbManager;
    private LinearLayout layEmptyAuction, layNoInternet;
    private SharedPreference sharedPreference;
    /**
     * Describes the item of the most recent checkout request; getSellersProductId, getValue,
     * getCurrency and auctionId return these, and onAddCartSuccess uses lauctionId with
     * adapterPosition.
     */
    private String lsellersProductId = "", lvalue = "", lcurrency = "", lauctionId = "";
    private int adapterPosition = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView closedAuctionList;
    private GetAuctionContract.UserActionListener userActionListener;
    /**
     * Kept in step by setUserVisibleHint so onCreateView can start a load for a tab that became
     * current before its view existed.
     */
    private boolean isUserVisible = false;
    private TextView tvDescription;
    private Button btnShopNow, btnTryAgain;
    /**
     * Stays null until showList gets a non-empty list; onLimitedAuctionClick and onAddCartSuccess
     * call it without a check.
     */
    private CloseAuctionsRecyclerAdapter closeAuctionsRecyclerAdapter;
    private AddToCartContract.UserActionListener actionListener;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressDialog progressDialog;
    private ConnectionDetector connectionDetector;
    private List<String> stringList;
    public ClosedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_closed, container, false);
        // Token and user id are read once for each view creation, so a changed preference takes
        // effect only the next time onCreateView runs.
        sharedPreference = new SharedPreference();
        access_token = sharedPreference.getValue(getActivity(), "access_token");
        userId = sharedPreference.getValue(getActivity(), "user_id");
        dbManager = new DBManager(getActivity());
        connectionDetector = new ConnectionDetector(getActivity());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Must run before the listeners below, because swipeRefresh and btnTryAgain are null until
        // initView finds them.
        initView(rootView);
        // The swipe spinner is cleared as soon as load() starts the request, not when it finishes.
        // progressbar shows loading from then on.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
                swipeRefresh.setRefreshing(false);
            }
        });

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the connectivity check, so the no-internet layout stays up while the
                // device is still offline.
                load();
            }
        });
        // Made visible before this view existed: load now
        if (isUserVisible) {
            load();
        }
        return rootView;
    }

    private void initView(View rootView) {
        closedAuctionList = rootView.findViewById(R.id.closedAuctionList);
        progressbar = rootView.findViewById(R.id.progressbar);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        layEmptyAuction = rootView.findViewById(R.id.layEmptyAuction);
        btnShopNow = rootView.findViewById(R.id.btnShopNow);
        tvDescription = rootView.findViewById(R.id.tvDescription);
        layNoInternet = rootView.findViewById(R.id.layNoInternet);
        btnTryAgain = rootView.findViewById(R.id.btnTryAgain);
    }

    /**
     * The presenter is created on first use and reused on every reload, so repeated loads share
     * one instance bound to this view.
     */
    public void getClosedAuctionData() {
        if (userActionListener == null) {
            userActionListener = new GetAuctionPresenter(this);
        }
        progressbar.setVisibility(View.VISIBLE);
        userActionListener.getAuction();
    }

    @Override
    public String getAccessToken() {
        return access_token;
    }

    @Override
    public void onGetAuctionDataSuccess(AuctionResponse response) {
        // A false status hides only the spinner and leaves the list and empty layout as they were;
        // failures behave the same and show no message.
        if (response.getStatus()) {
            showList(response.getData());
        } else {
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetAuctionDataFailure(BaseError baseError) {
        progressbar.setVisibility(View.GONE);

    }

    /**
     * An empty list shows the empty-state layout with its text. A non-empty list replaces the
     * layout manager and adapter, so each reload rebuilds every row instead of updating them. For
     * example, 3 items hide layEmptyAuction and bind a 3-row adapter.
     */
    public void showList(ArrayList<OngoingAuctionData> data) {
        if (!data.isEmpty()) {
            if (data.size() > 0) {
                layEmptyAuction.setVisibility(View.GONE);
                linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                closedAuctionList.setLayoutManager(linearLayoutManager);
                // Registering this fragment as the listener routes the card, checkout, cart and
                // limited-auction callbacks back into the methods below.
                closeAuctionsRecyclerAdapter = new CloseAuctionsRecyclerAdapter(getActivity(), data, userId, ClosedFragment.this);
                closedAuctionList.setAdapter(closeAuctionsRecyclerAdapter);
                progressbar.setVisibility(View.GONE);
            } else {
                progressbar.setVisibility(View.GONE);
            }
        } else {
            layEmptyAuction.setVisibility(View.VISIBLE);
            tvDescription.setText("There are no closed auctions at the moment.");
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCardClick(OngoingAuctionData data, boolean isAddedToCart) {
        // Logs the click with source "closed" and an empty bids_available. getProduct() must be
        // non-null, since its name and type are read here and below.
        Bundle params = new Bundle();
        params.putString("user_id", userId);
        params.putString("auction_id", data.get_id());
        params.putString("product_name", data.getProduct().getName());
        params.putString("product_category", data.getProduct().getProductType());
        params.putString("bids_available", "");
        params.putString("source", "closed");
        mFirebaseAnalytics.logEvent("product_card_clicked", params);
        // Both branches open ClosedDetailProductActivity with the same extras, so every product
        // type ends on the same screen.
        if (data.getProduct().getProductType().equalsIgnoreCase("PhysicalProduct")) {
            Intent intent = new Intent(getActivity(), ClosedDetailProductActivity.class);
            intent.putExtra("data", data);
            intent.putExtra("isAddedToCart", isAddedToCart);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.slide_out_up);
        } else {
            Intent intent = new Intent(getActivity(), ClosedDetailProductActivity.class);
            intent.putExtra("data", data);
            intent.putExtra("isAddedToCart", isAddedToCart);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.slide_out_up);
        }
    }

    public void addItemToTheCard() {
        if (actionListener == null) {
            actionListener = new AddToCartPresenter(this);
        }
        actionListener.addToCart();
    }

    @Override
    public void onProceedToCheckout(String lauctionId, String lsellersProductId, String lvalue, String lcurrency,
                                    int adapterPosition, boolean isAddedToCart, String result, int showCount) {
        // The result is compared ignoring case and must be non-null. Win with showCount below 0:
        // add to cart. Win with showCount 0 or more and not yet in the cart: open the cart only.
        // Win and already in the cart: add. Any other result: add. For example, "WIN", showCount 0
        // and isAddedToCart false call only changeFragment.
        if (result.equalsIgnoreCase("win")) {
            if (showCount < 0) {
                // The fields must hold this item before addItemToTheCard runs, because the
                // contract getters below return them to the presenter.
                this.lauctionId = lauctionId;
                this.lsellersProductId = lsellersProductId;
                this.lvalue = lvalue;
                this.lcurrency = lcurrency;
                this.adapterPosition = adapterPosition;
                addItemToTheCard();
            } else {
                /*
                  Check whether the item is added to the cart or not
                 */
                if (!isAddedToCart) {
                    changeFragment();
                } else {
                    this.lauctionId = lauctionId;
                    this.lsellersProductId = lsellersProductId;
                    this.lvalue = lvalue;
                    this.lcurrency = lcurrency;
                    this.adapterPosition = adapterPosition;
                    addItemToTheCard();
                }
            }
        } else {
            this.lauctionId = lauctionId;
            this.lsellersProductId = lsellersProductId;
            this.lvalue = lvalue;
            this.lcurrency = lcurrency;
            this.adapterPosition = adapterPosition;
            addItemToTheCard();
        }
    }

    @Override
    public void navigateToCart(OngoingAuctionData data) {
        Bundle params = new Bundle();
        params.putString("user_id", userId);
        params.putString("id", data.get_id());
        params.putString("item_added", data.getProduct().getProductType());
        mFirebaseAnalytics.logEvent("add_to_cart", params);
        Bundle params1 = new Bundle();
        params1.putString("user_id", userId);
        params1.putString("auction_id", data.get_id());
        params1.putString("product_name", data.getProduct().getName());
        params1.putString("product_Category", data.getProduct().getProductType());
        mFirebaseAnalytics.logEvent("proceed_to_checkout", params1);
        changeFragment();
    }

    @Override
    public void onLimitedAuctionClick() {
        // The app-wide flag is cleared before the sheet is shown, so only the first tap opens it
        // and later taps do nothing. The sheet gets this fragment as its target with request code
        // 1, and then every adapter row is redrawn.
        if (BelterenApp.getInstance().isFirstTimeLB()) {
            BelterenApp.getInstance().setFirstTimeLBFalse();
            Bundle bundle = new Bundle();
            bundle.putString("firstTime", "yes");
            bundle.putString("auctionId", "");
            LimitedBidderBottomSheet limitedBidderBottomSheet = LimitedBidderBottomSheet.getInstance();
            limitedBidderBottomSheet.setArguments(bundle);
            limitedBidderBottomSheet.setTargetFragment(this, 1);
            limitedBidderBottomSheet.show(getFragmentManager(), LimitedBidderBottomSheet.TAG);
            closeAuctionsRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getAccesstoken() {
        return this.access_token;
    }

    @Override
    public String getSellersProductId() {
        return this.lsellersProductId;
    }

    @Override
    public String getValue() {
        return this.lvalue;
    }

    @Override
    public String getCurrency() {
        return this.lcurrency;
    }

    @Override
    public String auctionId() {
        return this.lauctionId;
    }

    @Override
    public String getFilter() {
        // A fixed filter value that this tab reports through its view contract.
        return "closed";
    }

    @Override
    public void onAddCartSuccess(AddToCartResponse addToCartResponse) {
        // Relies on lauctionId and adapterPosition from the last onProceedToCheckout; the database
        // is opened before the insert.
        changeFragment();
        dbManager.open();
        dbManager.insert(lauctionId);
        closeAuctionsRecyclerAdapter.addedToCart(adapterPosition);
    }

    @Override
    public void onAddCartFailure(BaseError baseError) {
        // When the fragment is detached getActivity would be null, so the error toast is skipped.
        if (isAdded()) {
            Toast.makeText(getActivity(), baseError.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void changeFragment() {
        ((HomeActivity) getActivity()).goToCart();
    }

    @Override
    public String AddedFrom() {
        // A constant source label reported through the add-to-cart contract.
        return "buyingDirectly";
    }

    public void load() {
        // Online: shows the spinner, requests data, shows the list and hides both other layouts;
        // showList shows the empty layout again if nothing comes back. Offline: hides the list and
        // shows the no-internet layout without a request.
        if (connectionDetector.isConnectingToInternet()) {
            progressbar.setVisibility(View.VISIBLE);
            getClosedAuctionData();
            closedAuctionList.setVisibility(View.VISIBLE);
            layNoInternet.setVisibility(View.GONE);
            layEmptyAuction.setVisibility(View.GONE);
        } else {
            closedAuctionList.setVisibility(View.GONE);
            layNoInternet.setVisibility(View.VISIBLE);
            layEmptyAuction.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the superclass runs, each activity result is passed on to every fragment in this
        // fragment's child manager.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUserVisible = true;
            // Without a view yet, onCreateView loads
            if (getView() != null) {
                load();
            }
        } else {
            isUserVisible = false;
        }
    }

}
