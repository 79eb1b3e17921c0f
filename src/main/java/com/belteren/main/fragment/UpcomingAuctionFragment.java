/*
 * Loads upcoming auctions into a list through GetAuctionPresenter, which reads the token through
 * getAccessToken and answers through onGetAuctionDataSuccess or onGetAuctionDataFailure. load
 * checks connectivity before each fetch and runs on swipe, on the try-again button and when the
 * fragment becomes visible. Row actions from the adapter log analytics events and then open a
 * detail screen, subscribe to a messaging topic for the auction, or start an add-to-cart request.
 * For add-to-cart, buyItem stores the product fields in the l* fields before AddToCartPresenter
 * runs, since the presenter reads them back through the getters. A successful add records the
 * auction id in DBManager and switches the host HomeActivity to its cart.
 */
package com.belteren.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belteren.main.BelterenApp;
import com.belteren.main.ConnectionDetector.ConnectionDetector;
import com.belteren.main.R;
import com.belteren.main.activity.HomeActivity;
import com.belteren.main.activity.LimitedBidderBottomSheet;
import com.belteren.main.activity.UpcomingDetailProductActivity;
import com.belteren.main.activity.UpcomingVoucherDetailsActivity;
import com.belteren.main.adapter.UpcomingAuctionRecyclerAdapter;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UpcomingAuctionFragment extends BaseFragment implements GetAuctionContract.View, UpcomingAuctionRecyclerAdapter.onItemClickListeners, AddToCartContract.View {
    public static final String TAG = "LiveFragment";
    private RecyclerView rvOngoingAuctionList;
    private ProgressBar progressbar;
    private GetAuctionContract.UserActionListener userActionListener;
    private LinearLayoutManager linearLayoutManager;
    private UpcomingAuctionRecyclerAdapter auctionsRecyclerAdapter;
    /**
     * Read from preferences in onCreateView; getAccessToken and getAccesstoken both return it, one
     * to each presenter.
     */
    private String access_token = "";
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout layEmptyAuction;
    private TextView tvDescription;
    private Button btnShopNow;
    /**
     * The l* fields hold the latest buy request. buyItem writes them just before addItemToTheCard,
     * the presenter reads them through the getters, and onAddCartSuccess stores lauctionId.
     */
    private String lsellersProductId="";
    private String lvalue="";
    private String lcurrency="";
    private String lauctionId="";
    /**
     * Holds the list from the latest non-empty response. notifyMe indexes it by adapter position,
     * so its order must match the rows on screen.
     */
    private List<OngoingAuctionData> auctionResponsesList = new ArrayList<>();
    private LinearLayout layNoInternet;
    private Button btnTryAgain;
    private ConnectionDetector connectionDetector;
    private DBManager dbManager;
    private SharedPreference preference;
    private String user_Id = "";
    /**
     * Mirrors the last visibility hint so that onCreateView knows whether to start a load.
     */
    private boolean isUserVisible=false;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming_auction, container, false);
        initView(view);
        preference = new SharedPreference();
        access_token = preference.getValue(getActivity(), "access_token");
        connectionDetector = new ConnectionDetector(getActivity());
        dbManager = new DBManager(getActivity());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        user_Id = preference.getValue(getActivity(), "user_id");

        // load only starts an asynchronous request, so the swipe spinner is cleared at once and
        // the progress bar shows the wait instead.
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
                load();
            }
        });
        // Made visible before this view existed: load now
        if (isUserVisible) {
            load();
        }
        return view;
    }

    private void initView(View view) {
        rvOngoingAuctionList = view.findViewById(R.id.rvOngoingAuctionList);
        progressbar = view.findViewById(R.id.progressbar);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        layEmptyAuction = view.findViewById(R.id.layEmptyAuction);
        tvDescription = view.findViewById(R.id.tvDescription);
        btnShopNow = view.findViewById(R.id.btnShopNow);
        layNoInternet = view.findViewById(R.id.layNoInternet);
        btnTryAgain = view.findViewById(R.id.btnTryAgain);
    }

    /**
     * Creates the presenter on the first call and reuses it afterwards. Both response callbacks
     * hide the progress bar shown here.
     */
    public void getAuctionData() {
        if (userActionListener == null) {
            userActionListener = new GetAuctionPresenter(this);
        }
        progressbar.setVisibility(View.VISIBLE);
        userActionListener.getAuction();
    }
    private AddToCartContract.UserActionListener actionListener;

    /**
     * Same lazy creation. addToCart reads the l* getters, so buyItem must set them before this
     * runs.
     */
    public void addItemToTheCard() {
        if (actionListener == null) {
            actionListener = new AddToCartPresenter(this);
        }
        actionListener.addToCart();
    }

    @Override
    public String getAccessToken() {
        return access_token;
    }

    @Override
    public void onGetAuctionDataSuccess(AuctionResponse auctionResponse) {
        if (!auctionResponse.getData().isEmpty()) {
            rvOngoingAuctionList.setVisibility(View.VISIBLE);
            layEmptyAuction.setVisibility(View.GONE);
            auctionResponsesList = auctionResponse.getData();
            // Each successful load builds a new layout manager and adapter, with this fragment as
            // the click listener, instead of updating the old adapter.
            linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            rvOngoingAuctionList.setLayoutManager(linearLayoutManager);
            auctionsRecyclerAdapter = new UpcomingAuctionRecyclerAdapter(getActivity(), auctionResponse.getData(), this);
            rvOngoingAuctionList.setAdapter(auctionsRecyclerAdapter);
            progressbar.setVisibility(View.GONE);
        } else {
            // An empty result hides the list and shows the empty layout with a fixed message.
            rvOngoingAuctionList.setVisibility(View.GONE);
            layEmptyAuction.setVisibility(View.VISIBLE);
            tvDescription.setText("There are no upcoming auctions at the moment. Check again after a while, we should have more for you.");
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetAuctionDataFailure(BaseError baseError) {
        // Failure only hides the progress bar. The list stays visible, as load left it, and shows
        // its earlier rows or none.
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onCardClick(OngoingAuctionData data, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_Id);
        bundle.putString("auction_id",data.get_id());
        bundle.putString("product_name", data.getProduct().getName());
        bundle.putString("product_category", data.getProduct().getProductType());
        bundle.putString("bids_available", "");
        bundle.putString("source", "upcoming");
        mFirebaseAnalytics.logEvent("product_card_clicked", bundle);
        // The type is compared ignoring case. "PhysicalProduct" opens
        // UpcomingDetailProductActivity, and any other type opens UpcomingVoucherDetailsActivity.
        // Both receive the whole auction object as the "data" extra.
        if (data.getProduct().getProductType().equalsIgnoreCase("PhysicalProduct")) {
            Intent intent = new Intent(getActivity(), UpcomingDetailProductActivity.class);
            intent.putExtra("data", data);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.slide_out_up);
        } else {
            Intent intent = new Intent(getActivity(), UpcomingVoucherDetailsActivity.class);
            intent.putExtra("data", data);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.slide_out_up);

        }

    }

    @Override
    public void buyItem(String sellersProductID, String value, String currency, String auctionId, int position, String productCategory, String productName, OngoingAuctionData auctionData) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_Id);
        bundle.putString("id", sellersProductID);
        bundle.putString("item_added", productCategory);
        mFirebaseAnalytics.logEvent("add_to_cart", bundle);

        // Both prices are cut to int before subtracting. For example, price 500.9 and user MRP
        // 350.2 become 500 and 350, so the logged discount is 150.
        int actualPrice = auctionData.getSellerProduct().getPrice().getValue().intValue();
        int discountedPrice = auctionData.getUsersMRP().getValue().intValue();
        int discountAmount = actualPrice - discountedPrice;


        Bundle bundle1 = new Bundle();
        bundle1.putString("user_id", user_Id);
        bundle1.putString("auction_id", auctionId);
        bundle1.putString("productName", productName);
        bundle1.putString("productCategoty", productCategory);
        bundle1.putString("buy_now", "" + value);
        bundle1.putString("source", "upcoming");

        bundle1.putString("discountAmount", "" + discountAmount);
        bundle1.putString("numberOfBidsUser", "" + auctionData.getBidCount());

        mFirebaseAnalytics.logEvent("add_to_cart_buy_now", bundle1);
        // These must be stored before addItemToTheCard, because the presenter pulls them through
        // getSellersProductId, getValue, getCurrency and auctionId.
        lauctionId=auctionId;
        lsellersProductId=sellersProductID;
        lvalue=value;
        lcurrency=currency;
        addItemToTheCard();
    }

    @Override
    public void notifyMe(String auctionId, int position, String product_name, String product_category, String start_time) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_Id);
        bundle.putString("auction_id", auctionId);
        bundle.putString("product_name", product_name);
        bundle.putString("auction_start_time", start_time);
        bundle.putString("product_category", product_category);
        bundle.putString("notify_me_click_time", String.valueOf((Calendar.getInstance().getTime())));
        mFirebaseAnalytics.logEvent("notify_me", bundle);

        // The topic name is the auction id. The local notify record and the row flag are set at
        // once and do not wait for the subscription result. Only the changed row is redrawn.
        subscribeAuction(auctionId);
        dbManager.open();
        dbManager.insertNotify(auctionId);
        auctionResponsesList.get(position).setNotify(true);
        auctionsRecyclerAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches to the cart only when the request code and result code both match the
        // HomeActivity constants and the "MESSAGE" extra equals "AddToCart", ignoring case.
        if (requestCode == HomeActivity.REQUEST_CODE) {
            if (resultCode == HomeActivity.RESULT_CODE) {
                if (data.getStringExtra("MESSAGE").equalsIgnoreCase("AddToCart")) {
                    changeFragment();
                }
            }
        }
    }

    /**
     * Casts the host to HomeActivity, so this fragment must be hosted there for the cart switch to
     * work.
     */
    private void changeFragment() {
        ((HomeActivity) getActivity()).goToCart();
    }

    @Override
    public String getAccesstoken() {
        return access_token;
    }

    @Override
    public String getSellersProductId() {
        return lsellersProductId;
    }

    @Override
    public String getValue() {
        return lvalue;
    }

    @Override
    public String getCurrency() {
        return lcurrency;
    }

    @Override
    public String auctionId() {
        return lauctionId;
    }

    @Override
    public void onAddCartSuccess(AddToCartResponse addtocartResponse) {
        // Stores the auction id from the buyItem call that started this request, then moves to the
        // cart.
        dbManager.open();
        dbManager.insert(lauctionId);
        changeFragment();
    }

    @Override
    public void onAddCartFailure(BaseError baseError) {
        // A toast needs an attached activity. If the fragment is detached by the time the response
        // arrives, the error is dropped.
        if (isAdded()) {
            Toast.makeText(getActivity(),baseError.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The subscription result is only logged, with a message from the app's string resources. A
     * failure does not undo the database insert or the row flag set in notifyMe.
     */
    public void subscribeAuction(String auctionId) {
        FirebaseMessaging.getInstance().subscribeToTopic(auctionId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = BelterenApp.getInstance().getString(R.string.msg_subscribed);
                        if (!task.isSuccessful()) {
                            msg = BelterenApp.getInstance().getString(R.string.msg_subscribe_failed);
                        }
                        Log.d(TAG, msg);
                    }
        });

    }
    /**
     * When online, this shows the list and hides both other layouts before the response arrives.
     * When offline, it hides the list and shows the no-internet layout without calling the
     * presenter.
     */
    public void load(){
        if (connectionDetector.isConnectingToInternet()) {
            getAuctionData();
            rvOngoingAuctionList.setVisibility(View.VISIBLE);
            layNoInternet.setVisibility(View.GONE);
            layEmptyAuction.setVisibility(View.GONE);
        } else {
            rvOngoingAuctionList.setVisibility(View.GONE);
            layNoInternet.setVisibility(View.VISIBLE);
            layEmptyAuction.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        // Each time the fragment becomes visible it reloads, and isUserVisible mirrors the
        // current visibility. Without a view yet, onCreateView loads.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUserVisible = true;
            if (getView() != null) {
                load();
            }
        }
        else{
            isUserVisible=false;
        }

    }

    @Override
    public void onLimitedAuctionClick() {
        // Runs only on the first tap. The flag is cleared before the sheet is shown, so later taps
        // do nothing. The sheet gets firstTime "yes", an empty auctionId, and this fragment as its
        // target with request code 1, and then every row is redrawn.
        if (BelterenApp.getInstance().isFirstTimeLB() ){
            BelterenApp.getInstance().setFirstTimeLBFalse();
            Bundle bundle = new Bundle();
            bundle.putString("firstTime","yes");
            bundle.putString("auctionId","");
            LimitedBidderBottomSheet instance = LimitedBidderBottomSheet.getInstance();
            instance.setArguments(bundle);
            instance.setTargetFragment(UpcomingAuctionFragment.this,1);
            instance.show(getFragmentManager(),LimitedBidderBottomSheet.TAG);
            auctionsRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String AddedFrom() {
        return "buyingDirectly";
    }

    @Override
    public String getFilter() {
        return "upcoming";
    }

}
