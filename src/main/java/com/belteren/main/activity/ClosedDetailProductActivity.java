/*
 * Shows the detail screen for a closed auction: a paged image slider with dot indicators, prices
 * and discounts, a bottom sheet naming the winner (or telling the current user they won), the list
 * of user bids, and Buy, Add to cart and Share actions. onCreate reads stored user values, binds
 * the views in initView, then fills them from the OngoingAuctionData intent extra in populateData.
 * Only after that does it build the image adapter and dots, because both need the image list that
 * populateData sets. Two presenters are created on first use: one loads user bids, and the other
 * adds the product to the cart, with this class's contract methods supplying the price, currency
 * and ids it needs. Whether Buy or Add to cart is shown depends on whether the auction id is in a
 * local DBManager table; for the winning user, a CountDownTimer runs until 73 hours after the
 * auction's last update, and its onFinish then re-evaluates the price and buttons.
 */
package com.belteren.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belteren.main.R;
import com.belteren.main.adapter.ProductDetailListRecyclerAdapter;
import com.belteren.main.adapter.UserBidsListAdapter;
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.AddToCartResponse;
import com.belteren.main.entity.BidByAuctionResponse;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.presenter.mvpviews.AddToCartContract;
import com.belteren.main.presenter.mvpviews.BidByAuctionContract;
import com.belteren.main.presenter.presenter.AddToCartPresenter;
import com.belteren.main.presenter.presenter.BidByAuctionPresenter;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.DBManager;
import com.belteren.main.utils.SharedPreference;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClosedDetailProductActivity extends BaseActivity implements BidByAuctionContract.View, AddToCartContract.View {

    private static final String TAG = "Belteren";
    /**
     * Created lazily in getAuctionData and then reused, so repeated calls share one presenter.
     */
    private BidByAuctionContract.UserActionListener actionListener;
    /**
     * Created lazily in addItemToTheCard on the first Buy tap, then reused for later taps.
     */
    private AddToCartContract.UserActionListener addToCartActionListener;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private AppCompatImageButton btnCart, btnShare;
    /**
     * The auction being shown, taken from the "data" intent extra; almost every handler and
     * contract method dereferences it.
     */
    private OngoingAuctionData data;
    private ViewPager viewPager;
    private AppCompatImageView brandImage;
    private TextView productDesc;
    private TextView productPrice;
    private AppCompatButton btnBuy, btnAddToCart, btnWinningCountdown;
    private TextView productDiscount, tvTimertext, tvTimertextTop;
    private ImageView[] dots;
    /**
     * Number of product images, set in populateData; it sizes the dots array and bounds every loop
     * over it.
     */
    private int dotscount;
    private List<String> images;
    private SharedPreference preference;
    /**
     * Filled from SharedPreference in onCreate and returned to the presenters through
     * getAccesstoken.
     */
    private String access_token = "";
    private String user_Id = "";
    private AppCompatImageButton ivLimitedBidder;
    private LinearLayout sliderDotspanel;
    private RecyclerView rvBidByAuctionList, rvHowtoUseList;
    private LinearLayout layTimerLogo;
    private NestedScrollView scrollView, nestedScrollView;
    private RecyclerView rvProductDetailList;
    private FrameLayout bottomSheet;
    private BottomSheetBehavior mBottomSheetBehaviour;
    private UserBidsListAdapter userBidsListAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TextView tvBidValue, tvAucStartsIn, tvCountTimer, btnTitle, tvBidValueBottomSheet,
            tvAuctionWonUserName, tvTitleYouWon, tvAuctionWontitle, tvGetBids, tvFreeBids, tvDrawer, tvHowToUseTitle;
    private LinearLayout btnPlaceBid;
    /**
     * productName appears in the toolbar once the page is scrolled; refer_code is embedded in the
     * shared dynamic link.
     */
    private String productName = "", refer_code = "";
    private DBManager dbManager;
    private LinearLayout layBottomSheet;
    private ProductDetailListRecyclerAdapter listRecyclerAdapter;
    private TextView tvProductMRP, tvDiscountedPrice, productAdditionalDisc;
    private LinearLayout layProdDelivery;
    private RelativeLayout layVoucherFreeBids;
    /**
     * Read from the "isAddedToCart" extra with a default of false; the button choice itself comes
     * from the local DBManager lookup.
     */
    private boolean isAddedToCart;
    private CommonUtils utils;
    private ImageView imgBuyBids;
    private ImageView imgCashOnDelivery;
    private TextView productDetailTiltle, tvCashOnDelivery;
    private ImageView imgFreeReturn;
    private TextView tvFreeReturn;
    private OnFragmentCommunicationListener mListener;

    /**
     * Only one countdown is kept: showTimer cancels the previous one before starting a new one,
     * and onDestroy cancels it.
     */
    private CountDownTimer timer;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Initialization has an order: preferences first, then views, then data, then the slider and
     * dots, which read what populateData stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloased_detail_product);
        preference = new SharedPreference();
        access_token = preference.getValue(this, "access_token");
        user_Id = preference.getValue(this, "user_id");
        refer_code = preference.getValue(this, "refer_code");
        // Html.fromHtml strips the markup from the stored share text, so share() receives plain
        // text.
        referralText = String.valueOf(Html.fromHtml(preference.getValue(ClosedDetailProductActivity.this, "product_share_text")));
        utils = new CommonUtils();
        dbManager = new DBManager(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initView();


        // A missing "data" extra leaves data null, and populateData is skipped.
        if (getIntent() != null) {
            data = getIntent().getParcelableExtra("data");
            isAddedToCart = getIntent().getBooleanExtra("isAddedToCart", false);


            if (data != null) {
                // runOnUiThread runs the Runnable immediately when called on the main thread, as
                // it is here, so images and dotscount are set before the adapter below reads them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateData(data);
                    }
                });
            }
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this);
        viewPager.setAdapter(viewPagerAdapter);
        // The array is sized only now, after populateData has set dotscount.
        dots = new ImageView[dotscount];
        // The toolbar reflects the scroll position: once scrolled it gains elevation and shows the
        // product name, and it hides the top timer label and the limited-bidder badge. At the top
        // it reverses all of this.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollX = scrollView.getScrollX();
                int scrollY = scrollView.getScrollY();
                // setElevation exists only from API 21, so on older devices the toolbar does not
                // react to scrolling at all.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (scrollY > 0) {
                        toolbar.setElevation(5f);
                        toolbarTitle.setText(productName);
                        tvTimertextTop.setVisibility(View.GONE);
                        if (data.getAuctionType() != null && data.getAuctionType().equalsIgnoreCase("LimitedAuction")) {
                            ivLimitedBidder.setVisibility(View.GONE);
                        }


                    } else {
                        toolbar.setElevation(0f);
                        toolbarTitle.setText("");
                        tvTimertextTop.setVisibility(View.VISIBLE);
                        if (data.getAuctionType() != null && data.getAuctionType().equalsIgnoreCase("LimitedAuction")) {
                            ivLimitedBidder.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // With zero product images dots is empty, so no dot is marked active.
        for (int i = 0; i < dotscount; i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(8, 0, 8, 0);

            // A single image gets no indicator, because its one dot is created but never added to
            // the panel.
            if (dotscount != 1)
                sliderDotspanel.addView(dots[i], params);

        }

        if (dotscount > 0) {
            dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every dot is reset before the selected one is highlighted, so exactly one dot is
                // active after each page change.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Logs the buy-now analytics event with price and bid count, then a cart visit with source
        // "buy", before the add-to-cart request is sent.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle params = new Bundle();
                params.putString("user_id", user_Id);
                params.putString("auction_id", data.get_id());
                params.putString("product_name", data.getProduct().getName());
                params.putString("product_category", data.getProduct().getProductType());
                params.putString("source", "closed");
                params.putString("buy_now", data.getSellerProduct().getPrice().getValue() + "");
                params.putString("numberOfBidsUser", data.getBidCount() + "");
                mFirebaseAnalytics.logEvent("add_to_cart_buy_now", params);

                Bundle param = new Bundle();
                param.putString("user_id", user_Id);
                param.putString("source", "buy");
                mFirebaseAnalytics.logEvent("cart_visited", param);

                addItemToTheCard();
            }
        });
        // Logs "auction_shared" with the auction and product details, then builds and sends the
        // share link.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("user_id", user_Id);
                params.putString("auction_id", data.get_id());
                params.putString("product_name", data.getProduct().getName());
                params.putString("product_category", data.getProduct().getProductType());
                params.putString("source", "closed");
                mFirebaseAnalytics.logEvent("auction_shared", params);

                share();
            }
        });

        // Both lists are split from "###"-separated product text; empty text leaves the matching
        // RecyclerView without an adapter.
        showDetailsList(data.getProduct().getDescription());
        showHowToUseList(data.getProduct().getHowToUse());
    }


    /**
     * Loads the user bids for this auction, and onBidByAuctionSuccess or onBidByAuctionFailure
     * receives the result.
     */
    public void getAuctionData() {
        if (actionListener == null) {
            actionListener = new BidByAuctionPresenter(this);
        }
        actionListener.getBidByAuction();
    }

    /**
     * Sends the add-to-cart request, which completes in onAddCartSuccess or onAddCartFailure.
     */
    public void addItemToTheCard() {
        if (addToCartActionListener == null) {
            addToCartActionListener = new AddToCartPresenter(this);
        }
        addToCartActionListener.addToCart();

    }

    @Override
    public String getAccesstoken() {
        return access_token;
    }

    @Override
    public void onBidByAuctionSuccess(BidByAuctionResponse response) {
        // The list is only built when the response reports success; otherwise the previous
        // adapter, if any, stays.
        if (response.isSuccess()) {
            linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            rvBidByAuctionList.setLayoutManager(linearLayoutManager);
            userBidsListAdapter = new UserBidsListAdapter(response.getData() , this);
            rvBidByAuctionList.setAdapter(userBidsListAdapter);
        }
    }

    /**
     * Failures are ignored, and the bids list keeps whatever it showed before.
     */
    @Override
    public void onBidByAuctionFailure(BaseError error) {

    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        btnCart = findViewById(R.id.btnCart);
        scrollView = findViewById(R.id.scrollView);
        viewPager = findViewById(R.id.viewPager);
        brandImage = findViewById(R.id.brandImage);
        productDesc = findViewById(R.id.productDesc);
        productPrice = findViewById(R.id.productPrice);
        productDiscount = findViewById(R.id.productDiscount);
        btnBuy = findViewById(R.id.btnBuy);
        btnAddToCart = findViewById(R.id.btnAddToCart);
        btnShare = findViewById(R.id.btnShare);

        tvProductMRP = findViewById(R.id.tvProductMRP);
        tvDiscountedPrice = findViewById(R.id.tvDiscountedPrice);
        productAdditionalDisc = findViewById(R.id.productAdditionalDisc);
        imgBuyBids = findViewById(R.id.ivBuyBids);
        imgCashOnDelivery = findViewById(R.id.ivCashOnDelivery);
        tvCashOnDelivery = findViewById(R.id.tvCashOnDelivery);
        imgFreeReturn = findViewById(R.id.ivFreeReturn);
        tvFreeReturn = findViewById(R.id.tvFreeReturn);
        productDetailTiltle = findViewById(R.id.productDetailTiltle);
        rvProductDetailList = findViewById(R.id.rvProductDetailList);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        layBottomSheet = findViewById(R.id.layBottomSheet);
        bottomSheet = findViewById(R.id.bottom_sheet);
        tvBidValue = findViewById(R.id.tvBidValue);
        tvAucStartsIn = findViewById(R.id.tvAucStartsIn);
        btnPlaceBid = findViewById(R.id.btnPlaceBid);
        tvCountTimer = findViewById(R.id.tvCountTimer);
        btnTitle = findViewById(R.id.btnTitle);
        btnWinningCountdown = findViewById(R.id.btnWinningCountdown);
        rvBidByAuctionList = findViewById(R.id.rvBidByAuctionList);
        sliderDotspanel = findViewById(R.id.SliderDots);
        // The bottom-sheet behaviour is attached to nestedScrollView, not to the bottom_sheet
        // FrameLayout; its peek height of 300 is in pixels.
        mBottomSheetBehaviour = BottomSheetBehavior.from(nestedScrollView);
        mBottomSheetBehaviour.setPeekHeight(300);
        // Looks up the same view id as tvBidValue, so both fields refer to one TextView.
        tvBidValueBottomSheet = findViewById(R.id.tvBidValue);
        tvAuctionWonUserName = findViewById(R.id.tvAuctionWonUserName);
        tvTitleYouWon = findViewById(R.id.tvTitleYouWon);
        tvAuctionWontitle = findViewById(R.id.tvAuctionWontitle);
        tvDrawer = findViewById(R.id.tvDrawer);
        rvHowtoUseList = findViewById(R.id.rvHowtoUseList);
        tvHowToUseTitle = findViewById(R.id.tvHowToUseTitle);
        layProdDelivery = findViewById(R.id.layProdDelivery);
        layVoucherFreeBids = findViewById(R.id.layVoucherFreeBids);
        tvGetBids = findViewById(R.id.tvGetBids);
        tvFreeBids = findViewById(R.id.tvFreeBids);
        // The toolbar must be installed as the action bar before getSupportActionBar is used;
        // enabling the home-as-up button routes taps to onSupportNavigateUp.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        layTimerLogo = findViewById(R.id.layTimerLogo);
        tvTimertext = findViewById(R.id.tvTimertext);
        tvTimertextTop = findViewById(R.id.tvTimertextTop);
        ivLimitedBidder = findViewById(R.id.ivLimitedBidder);
    }

    @Override
    public void onBackPressed() {
        // The custom slide transition is applied after finishing, so closing by back and by the up
        // arrow animate the same way.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        return super.onSupportNavigateUp();

    }

    /**
     * Fills every view from the auction; it must run after initView, and it ends by starting the
     * winner countdown and the bids request.
     */
    private void populateData(OngoingAuctionData data) {

        // Reset times of 60 or more are shown in minutes, for example 120 gives "2 MIN TIMER".
        // Shorter ones stay in seconds, for example 45 gives "45 SEC TIMER", and that case also
        // hides the timer logo.
        if (data.getResetTime() >= 60) {
            tvTimertextTop.setVisibility(View.VISIBLE);

            tvTimertextTop.setText(getResetTime(data.getResetTime()) +" MIN TIMER");
        } else {
            layTimerLogo.setVisibility(View.GONE);
            tvTimertext.setText("");
            tvTimertextTop.setVisibility(View.VISIBLE);
            tvTimertextTop.setText(getResetTime(data.getResetTime()) + " SEC TIMER");
        }
        if (data.getAuctionType() != null && data.getAuctionType().equalsIgnoreCase("LimitedAuction")) {
            ivLimitedBidder.setVisibility(View.VISIBLE);
        } else {
            ivLimitedBidder.setVisibility(View.GONE);
        }
        // These two fields feed the ViewPagerAdapter and the dot indicators that onCreate builds
        // next.
        dotscount = data.getProduct().getImages().size();
        images = data.getProduct().getImages();
        productName = data.getProduct().getName();
        productDesc.setText(data.getProduct().getName());


        // Once the bid discount is availed the headline price is the seller price; otherwise it is
        // the user's MRP. The "% off" label is the same in both cases.
        if (data.isBidDiscountAvailed()) {
            productPrice.setText(getString(R.string.Rs) + utils.getFormatedAmount(data.getSellerProduct().getPrice().getValue().intValue()));
            productDiscount.setText(data.getDiscount() + "% off");
        } else {

            productPrice.setText(getString(R.string.Rs) + utils.getFormatedAmount(data.getUsersMRP().getValue().intValue()));
            productDiscount.setText(data.getDiscount() + "% off");

        }

        // All three branches below apply the same lookup. If the auction id is stored locally the
        // item is already in the cart, so Add to cart replaces Buy. If the table does not exist,
        // both buttons keep their layout defaults.
        if (data.isBidDiscountAvailed()) {
            dbManager.open();
            if (dbManager.doesTableExist()) {
                if (dbManager.hasObject(data.get_id())) {
                    btnBuy.setVisibility(View.GONE);
                    btnAddToCart.setVisibility(View.VISIBLE);
                }
                else {
                    btnBuy.setVisibility(View.VISIBLE);
                    btnAddToCart.setVisibility(View.GONE);
                }
            }

        } else {
            if (user_Id.equalsIgnoreCase(data.getBids().getUserId())) {
                dbManager.open();
                if (dbManager.doesTableExist()) {
                    if (dbManager.hasObject(data.get_id())) {
                        btnBuy.setVisibility(View.GONE);
                        btnAddToCart.setVisibility(View.VISIBLE);
                    }
                    else {
                        btnBuy.setVisibility(View.VISIBLE);
                        btnAddToCart.setVisibility(View.GONE);
                    }
                }
            } else {
                dbManager.open();
                if (dbManager.doesTableExist()) {
                    if (dbManager.hasObject(data.get_id())) {
                        btnBuy.setVisibility(View.GONE);
                        btnAddToCart.setVisibility(View.VISIBLE);
                    }
                    else {
                        btnBuy.setVisibility(View.VISIBLE);
                        btnAddToCart.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Physical products show delivery info and hide the how-to-use list; every other type
        // shows the list and hides delivery. The voucher free-bids block is hidden in both cases.
        if (data.getProduct().getProductType().equalsIgnoreCase("PhysicalProduct")) {
            tvHowToUseTitle.setVisibility(View.GONE);
            rvHowtoUseList.setVisibility(View.GONE);
            layProdDelivery.setVisibility(View.VISIBLE);
            layVoucherFreeBids.setVisibility(View.GONE);
            productAdditionalDisc.setVisibility(View.VISIBLE);
            tvDiscountedPrice.setVisibility(View.VISIBLE);

            if (data.isBidDiscountAvailed()) {
                tvDiscountedPrice.setVisibility(View.GONE);
                productAdditionalDisc.setVisibility(View.GONE);
            } else {
                productAdditionalDisc.setVisibility(View.VISIBLE);
                tvDiscountedPrice.setVisibility(View.VISIBLE);
                // Physical products show the seller price formatted as an int, while the other
                // branch prints the raw value.
                tvDiscountedPrice.setText("Discounted price ₹" + utils.getFormatedAmount(data.getSellerProduct().getPrice().getValue().intValue()));
                updateBidDiscount();
                int freeBids = utils.getCeiledValue(data.getUsersMRP().getValue().intValue());
                // For physical products the free-bid text goes to tvFreeBids; the non-physical
                // branch writes the same text to tvGetBids.
                tvFreeBids.setText(Html.fromHtml("Get <b>"+freeBids +" FREE Bids</b> on buying this item!"));
            }


        } else {
            tvHowToUseTitle.setVisibility(View.VISIBLE);
            rvHowtoUseList.setVisibility(View.VISIBLE);
            layProdDelivery.setVisibility(View.GONE);
            layVoucherFreeBids.setVisibility(View.GONE);
            productAdditionalDisc.setVisibility(View.VISIBLE);
            tvDiscountedPrice.setVisibility(View.VISIBLE);

            if (data.isBidDiscountAvailed()) {
                tvDiscountedPrice.setVisibility(View.GONE);
                productAdditionalDisc.setVisibility(View.GONE);
            } else {
                productAdditionalDisc.setVisibility(View.VISIBLE);
                tvDiscountedPrice.setVisibility(View.VISIBLE);
                tvDiscountedPrice.setText("Discounted price ₹" + data.getSellerProduct().getPrice().getValue());
                updateBidDiscount();
                int freeBids = utils.getCeiledValue(data.getUsersMRP().getValue().intValue());
                tvGetBids.setText(Html.fromHtml("Get <b>"+freeBids +" FREE Bids</b> on buying this item!"));
            }
        }

        // A username of only spaces falls back to the full name; a null username leaves the winner
        // label unchanged.
        if (data.getWinner().getUsername() != null) {
            if (!TextUtils.isEmpty(data.getWinner().getUsername().trim())) {
                tvAuctionWonUserName.setText(data.getWinner().getUsername());
            } else {
                tvAuctionWonUserName.setText(data.getWinner().getFullname());
            }
        }
        // The bid holder is compared with the stored user id, ignoring case, to choose the green
        // "you won" sheet or the blue sheet that names the winner.
        if (data.getBids().getUserId().equalsIgnoreCase(user_Id)) {
            tvAuctionWontitle.setVisibility(View.GONE);
            tvTitleYouWon.setVisibility(View.VISIBLE);
            tvAuctionWonUserName.setVisibility(View.GONE);
            nestedScrollView.setBackgroundResource(R.drawable.bottom_sheet_green);
            tvBidValueBottomSheet.setTextColor(getResources().getColor(R.color.black));
            tvDrawer.setBackgroundResource(R.drawable.bottom_sheet_drawer_green);
        } else {
            tvAuctionWontitle.setVisibility(View.VISIBLE);
            tvAuctionWonUserName.setVisibility(View.VISIBLE);
            tvTitleYouWon.setVisibility(View.GONE);
            tvBidValueBottomSheet.setTextColor(getResources().getColor(R.color.white));
            nestedScrollView.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
            tvDrawer.setBackgroundResource(R.drawable.bottom_sheet_drawer_blue);
        }

        tvBidValueBottomSheet.setText(getString(R.string.Rs) + data.getBids().getBidValue());
        tvProductMRP.setText("MRP " + getString(R.string.Rs) + utils.getFormatedAmount(data.getProduct().getPrice().getValue().intValue()));

        // OR-ing the flag adds strike-through and keeps the paint flags the views already had.
        tvProductMRP.setPaintFlags(tvProductMRP.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvDiscountedPrice.setPaintFlags(tvDiscountedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // Only the first brand image is used, loaded asynchronously by Glide and scaled with
        // fitCenter.
        Glide.with(ClosedDetailProductActivity.this)
                .load(data.getBrand().getImages().get(0))
                .fitCenter()
                .into(brandImage);

        // Only the winning user gets a countdown, which starts from the auction's update time
        // converted through CommonUtils and reformatted to dd-MMM-yyyy.
        if (data.getBids().getUserId().equalsIgnoreCase(user_Id)) {
            String s = utils.getUTCDateToISTDate(data.getUpdatedAt());
            showTimer(this, utils.parseDateToddMMMyyyy(s),data);
        }
        getAuctionData();
    }


    /**
     * Plain-text share message, filled in onCreate and placed between the product name and the
     * link in share().
     */
    private String referralText = "";
    /**
     * Formatted end of the 73-hour window, recorded by showTimer.
     */
    private String afterHoursEnd = "";


    /**
     * Builds a two-stage link: a long dynamic link carrying refer_code becomes the target of a
     * short dynamic link with an Android fallback, analytics tags and social preview metadata.
     */
    public void share() {

        // Construct an invitation link using our deep link

        DynamicLink referralDeepLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://applinks.example/refer=" + refer_code))
                .setDomainUriPrefix("https://applinks.example")
                // Open links with the Android app
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .build())
                // Open links with com.example.ios on iOS
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.example.ios").build())
                .buildDynamicLink();

        Log.d(TAG, "Referral code : " + refer_code);
        // The short link is created asynchronously. The listener is registered with this activity
        // so it is scoped to the activity's lifecycle, and a failed task shares nothing.
        FirebaseDynamicLinks.getInstance().createDynamicLink()

                .setLink(referralDeepLink.getUri())
                .setDomainUriPrefix("https://applinks.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.example.android")
                                .setFallbackUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.belteren" +
                                        ".mains"))
                                .build())
                .setGoogleAnalyticsParameters(
                        new DynamicLink.GoogleAnalyticsParameters.Builder()
                                .setSource("invite_and_earn")
                                .setMedium("text_share")
                                .setCampaign("2+18 ")
                                .setTerm("invite")
                                .setContent("hinglish_invitation")
                                .build())

                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle("Belteren - India\u2019s best auctions and bidding app!")
                                .setDescription("Bid & shop online for the best products! Get massive discounts only on Belteren!")
                                .setImageUrl(Uri.parse("https://static-assets.example/logos/logo-square.png"))
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();

                            // Sends product name, referral text and short link as one plain-text
                            // message through the system share chooser flow.
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, data.getProduct().getName() + " " + referralText + "\n" + shortLink.toString());
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            startActivity(sendIntent);

                        }
                    }
                });
    }


    /**
     * The regex removes "###" together with any whitespace around it, so "A ### B###C" becomes the
     * three rows A, B and C. The list from Arrays.asList is fixed-size.
     */
    public void showDetailsList(String details) {
        if (!TextUtils.isEmpty(details)) {
            List<String> detailList = Arrays.asList(details.split("\\s*\\###\\s*"));
            linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            rvProductDetailList.setLayoutManager(linearLayoutManager);
            listRecyclerAdapter = new ProductDetailListRecyclerAdapter(this, detailList);
            rvProductDetailList.setAdapter(listRecyclerAdapter);
        }
    }

    /**
     * The next few getters give the add-to-cart presenter the seller product id, price, currency,
     * auction id and source.
     */
    @Override
    public String getSellersProductId() {
        return data.getSellerProduct().get_id();
    }

    /**
     * Chooses the price sent to the cart. For the winner, the window ends 73 hours after the last
     * update. When it has ended, or the bid discount was availed, the price is the seller price;
     * while it is still open it is the user's MRP. Other users get the MRP unless the bid discount
     * was availed.
     */
    @Override
    public String getValue() {
        if (data.getBids().getUserId().equalsIgnoreCase(user_Id)) {
            long difference = 0;
            try {
                String s = utils.getUTCDateToISTDate(data.getUpdatedAt());
                String s1 = utils.parseDateToddMMMyyyy(s);
                Calendar calendarNow = Calendar.getInstance();
                SimpleDateFormat datetime = new SimpleDateFormat("dd-MMM-yyyy h:mm a");

                // Both instants are cut to the minute by the same pattern, so with an update at
                // 10:00 on day one the deadline is 11:00 on day four. At 12:00 that day the
                // difference is minus one hour.
                Date dateFuture = addMinutesToJavaUtilDate(datetime.parse(s1), 73);

                dateToString(dateFuture);
                Date dateNow = datetime.parse(datetime.format(calendarNow.getTime()));
                long diff = dateFuture.getTime() - dateNow.getTime();
                int days = (int) (diff / (1000 * 60 * 60 * 24));
                long hours = (int) ((diff - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));

                // hours is 0 for a window that ended whole days ago, and the int product above
                // overflows for one that ended weeks ago, so the whole difference judges the window.
                difference = diff;
                Log.d("Time Left", "" + difference);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (difference < 0 * 1000l) {
                return data.getSellerProduct().getPrice().getValue() + "";
            } else {
                if (data.isBidDiscountAvailed()) {
                    return data.getSellerProduct().getPrice().getValue() + "";
                } else {
                    return data.getUsersMRP().getValue() + "";
                }

            }
        } else {
            if (!data.isBidDiscountAvailed()) {
                return data.getUsersMRP().getValue() + "";
            } else {
                return data.getSellerProduct().getPrice().getValue() + "";
            }
        }
    }

    @Override
    public String getCurrency() {
        return data.getUsersMRP().getCurrency();
    }

    @Override
    public String auctionId() {
        return data.get_id();
    }

    /**
     * Records the auction id locally so later visits show Add to cart instead of Buy, then opens
     * HomeActivity with the "goToCart" message and closes this screen.
     */
    @Override
    public void onAddCartSuccess(AddToCartResponse response) {
        dbManager.open();
        dbManager.insert(data.get_id());
        btnBuy.setVisibility(View.GONE);
        btnAddToCart.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this,HomeActivity.class);
        intent.putExtra("MESSAGE", "goToCart");
        startActivity(intent);
        finish();
    }

    @Override
    public void onAddCartFailure(BaseError error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public String AddedFrom() {
        return "buyingDirectly";
    }


    /**
     * Same "###" splitting as showDetailsList. It shares the linearLayoutManager and
     * listRecyclerAdapter fields, so after both calls those fields hold the how-to-use list's
     * objects.
     */
    public void showHowToUseList(String details) {
        if (!TextUtils.isEmpty(details)) {
            List<String> detailList = Arrays.asList(details.split("\\s*\\###\\s*"));
            linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            rvHowtoUseList.setLayoutManager(linearLayoutManager);
            listRecyclerAdapter = new ProductDetailListRecyclerAdapter(this, detailList);
            rvHowtoUseList.setAdapter(listRecyclerAdapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mListener == null) {
            mListener = new HomeActivity();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListener = null;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Callback with a single name-change method; the mListener field is created in onStart and
     * cleared in onDestroy.
     */
    public interface OnFragmentCommunicationListener {
        void onNameChange(String name);
    }



    /**
     * Counts down to 73 hours after the given dd-MMM-yyyy h:mm a date. A deadline already past
     * gives a non-positive duration, which CountDownTimer finishes at once, so onFinish applies
     * the post-window state.
     */
    public void showTimer(final Context context, String date, final OngoingAuctionData data) {
        long difference = 0;
        try {
            Calendar calendarNow = Calendar.getInstance();
            SimpleDateFormat datetime = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
            java.util.Date dateFuture = addMinutesToJavaUtilDate(datetime.parse(date), 73);

            afterHoursEnd = dateToString(dateFuture);
            java.util.Date dateNow = datetime.parse(datetime.format(calendarNow.getTime()));
            difference = dateFuture.getTime() - dateNow.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (timer != null) {
            timer.cancel();
        }
        // Ticks once a second; each tick only re-applies the button state, and the remaining time
        // is not displayed.
        timer = new CountDownTimer(difference, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // While the window is open Add to cart is shown by default. Only when the
                        // bid discount was availed does the local lookup override that choice.
                        btnAddToCart.setVisibility(View.VISIBLE);
                        btnBuy.setVisibility(View.GONE);


                        if (data.isBidDiscountAvailed()) {
                            dbManager.open();
                            if (dbManager.doesTableExist()) {
                                if (dbManager.hasObject(data.get_id())) {
                                    btnBuy.setVisibility(View.GONE);
                                    btnAddToCart.setVisibility(View.VISIBLE);
                                }
                                else {
                                    btnBuy.setVisibility(View.VISIBLE);
                                    btnAddToCart.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                if (data.isBidDiscountAvailed()) {
                    dbManager.open();
                    if (dbManager.doesTableExist()) {
                        if (dbManager.hasObject(data.get_id())) {
                            btnBuy.setVisibility(View.GONE);
                            btnAddToCart.setVisibility(View.VISIBLE);
                        }
                        else {
                            btnBuy.setVisibility(View.VISIBLE);
                            btnAddToCart.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Without the bid discount, the price returns to the seller price when the
                    // window ends and the discount rows are hidden; the local cart lookup then
                    // decides the button.
                    productPrice.setText(getString(R.string.Rs) + utils.getFormatedAmount(data.getSellerProduct().getPrice().getValue().intValue()));
                    btnAddToCart.setVisibility(View.GONE);
                    btnBuy.setVisibility(View.VISIBLE);
                    tvDiscountedPrice.setVisibility(View.GONE);
                    productAdditionalDisc.setVisibility(View.GONE);
                    dbManager.open();
                    if (dbManager.doesTableExist()) {
                        if (dbManager.hasObject(data.get_id())) {
                            btnBuy.setVisibility(View.GONE);
                            btnAddToCart.setVisibility(View.VISIBLE);
                        }
                        else {
                            btnBuy.setVisibility(View.VISIBLE);
                            btnAddToCart.setVisibility(View.GONE);
                        }
                    }
                }

            }
        }.start();


    }

    // Despite its name, this adds the given amount in hours.
    public Date addMinutesToJavaUtilDate(java.util.Date date, int mins) {
        // Calendar.HOUR shifts by hours and rolls into days, so 10:00 plus 73 becomes 11:00 three
        // days later.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR, mins);
        return calendar.getTime();
    }

    /**
     * Parses day, abbreviated month, four-digit year and a 12-hour time with AM/PM in the default
     * locale; on a parse failure it returns null and skips the log.
     */
    public Date stringToDate(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
        java.util.Date date = null;
        try {
            date = formatter.parse(dateStr);
            System.out.println(date);
            Log.d("DATE ", date.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Uses the same pattern as the parsers, so its output can be parsed again by stringToDate.
     */
    private String dateToString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
        String dates = sdf.format(date);
        System.out.println("Current Date Time : " + dates);

        return dates;
    }

    /**
     * Whole minutes come from integer division, so 90 gives "1" and 59 stays "59" as seconds.
     */
    public String getResetTime(int resetTime) {
        if (resetTime<60) {
            return String.valueOf(resetTime);
        } else {
            int valueQuotient = resetTime;
            valueQuotient = valueQuotient / 60;
            return String.valueOf(valueQuotient);
        }
    }

    /**
     * The additional discount is two rupees per bid, capped at 70% of the seller price. With a
     * price of 1000 and 50 auction bids the text offers ₹100 for 50 bids. A price of 100 caps it
     * at ₹70.
     */
    public void updateBidDiscount() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int discount = 2 * data.getBidTypes().getAuction();
                // Auto-bidders also count realized bids, so 50 auction bids plus 30 realized ones
                // give 80 bids and ₹160, as long as that stays under the cap.
                if (data.isAutoBidder()) {
                    int amount = data.getBidTypes().getAuction() + data.getBidTypes().getRealized();
                    discount = 2 * amount;
                    int maxDiscount = (data.getSellerProduct().getPrice().getValue().intValue() * 70) / 100;
                    if (discount < maxDiscount) {
                        productAdditionalDisc.setText("Additional ₹" + discount + " off for placing " + amount + " bids");
                    } else {
                        productAdditionalDisc.setText("Additional ₹" + maxDiscount + " off for placing " + amount + " bids");
                    }

                } else {
                    discount = data.getBidTypes().getAuction() * 2;
                    int maxDiscount = (data.getSellerProduct().getPrice().getValue().intValue() * 70) / 100;
                    if (discount < maxDiscount) {
                        productAdditionalDisc.setText("Additional ₹" + discount + " off for placing " + data.getBidTypes().getAuction() + " bids");
                    } else {
                        productAdditionalDisc.setText("Additional ₹" + maxDiscount + " off for placing " + data.getBidTypes().getAuction() + " bids");
                    }
                }

            }
        });


    }

    /**
     * Pages over the images list, giving each image its own inflated view; the view itself is the
     * page key.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;
        private Context context;


        public ViewPagerAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getCount() {
            return images.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the inflated view as its
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The inflater is fetched again for each page; inflating with a null root means the
            // pager's addView supplies the layout params.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(R.layout.custom_layout, null);


            ImageView imageView = view.findViewById(R.id.imageView);
            Glide.with(context)
                    .load(images.get(position))
                    .fitCenter()
                    .into(imageView);
            ViewPager vp = (ViewPager) container;
            // Added at index 0; ViewPager lays pages out by position, not by child order.
            vp.addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the exact view that instantiateItem returned for this page.
            ViewPager vp = (ViewPager) container;
            View view = (View) object;
            vp.removeView(view);
        }
    }
}
