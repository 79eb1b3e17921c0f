/*
 * Shows one ongoing auction and lets the user bid on it, buy it or share it. onCreate binds the
 * views, reads session values from SharedPreference, takes the OngoingAuctionData parcel from the
 * intent and draws it with populateView, which also starts the countdown through showTimer. The
 * single data object is the shared state. Live bid messages arriving through EventBus in onEvent,
 * a successful bid in onBidPlaceSuccess and auto-bidder results in updateUi all change it in place
 * and then refresh the views. Network work goes through three presenters created on first use and
 * handed this activity as their View; the contract getters supply ids, token and prices, and
 * results come back through the success and failure callbacks.
 */
package com.belteren.main.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belteren.main.BelterenApp;
import com.belteren.main.ConnectionDetector.ConnectionDetector;
import com.belteren.main.R;
import com.belteren.main.adapter.ProductDetailListRecyclerAdapter;
import com.belteren.main.adapter.UserBidsListAdapter;
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.AddToCartResponse;
import com.belteren.main.entity.BidByAuctionResponse;
import com.belteren.main.entity.BidPlaceResponse;
import com.belteren.main.entity.Bids;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.fragment.NoBidsBottomSheetFragment;
import com.belteren.main.listeners.OnChangeFragmentListener;
import com.belteren.main.presenter.mvpviews.AddToCartContract;
import com.belteren.main.presenter.mvpviews.BidByAuctionContract;
import com.belteren.main.presenter.mvpviews.BidPlaceContract;
import com.belteren.main.presenter.presenter.AddToCartPresenter;
import com.belteren.main.presenter.presenter.BidByAuctionPresenter;
import com.belteren.main.presenter.presenter.BidPlacePresenter;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.DBManager;
import com.belteren.main.utils.SharedPreference;
import com.belteren.main.views.BidPlaceButtonWhite;
import com.belteren.main.views.ButtonAutoBid;
import com.belteren.xmpp.MyCustomEvent;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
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
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Implements the View side of the bid-list, bid-placement and add-to-cart contracts and the
 * fragment-change listener. The view fields are bound in initView and read by nearly every
 * callback, so initView has to run before any of them.
 */
public class OngoingAuctionDetailActivity extends BaseActivity implements BidByAuctionContract.View, BidPlaceContract.View, AddToCartContract.View, OnChangeFragmentListener {

    private static final String TAG = "OngoingAuction";

    private CoordinatorLayout coordinateLayout;
    private DBManager dbManager;

    /**
     * Presenters for the bid list, bid placement and add-to-cart requests. Each stays null until
     * getAuctionData, placeBid or addItemToTheCard first needs it, and is then reused for later
     * requests.
     */
    private BidByAuctionContract.UserActionListener actionListener;
    private BidPlaceContract.UserActionListener bidUserActionListener;
    private AddToCartContract.UserActionListener addToCartActionListener;
    private UserBidsListAdapter userBidsListAdapter;
    private ProductDetailListRecyclerAdapter rvProductListAdapter;
    private RecyclerView rvHowtoUseList, rvProductDetailList, rvBidByAuctionList;
    private LinearLayoutManager linearLayoutManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Pager indicator state. populateView sets images and dotscount from the product's image list,
     * and onCreate then builds one dot per image. The adapter reads images on every getCount.
     */
    private ImageView[] dots;
    private int dotscount;
    private List<String> images;
    private ViewPager viewPager;
    private NestedScrollView scrollView;
    private Toolbar toolbar;
    private TextView toolbarTitle,productDetailTiltle, tvFreeBids, tvCashOnDelivery, tvFreeReturn, tvTimertext, btnTitle, tvCountTimer, tvProductDesc, tvProductPrice, tvProductDiscount, tvProductMRP,
            tvDiscountedPrice, tvProductAdditionalDisc, tvAucStartsIn, tvBidValue, tvGetFreeBids, tvAutoBidCount,
            tvHowToUseTitle, tvTimertextTop;
    private AppCompatImageButton btnCart;
    private BidPlaceButtonWhite btnPlaceBid;
    private LinearLayout llaySliderDots, layAutoBid, layProdDelivery, layTimerLogo, sliderDotspanel, layBottomSheet, bottomSheet;
    private AppCompatImageView ivBrandImage;
    private AppCompatButton btnBuy, btnAddToCart, btnWinningCountdown, btnConfirmBidAuto, btnNoNewBidder;
    private AppCompatImageButton btnShare, ivLimitedBidder;
    private LinearLayout layMain;
    private RelativeLayout layVoucherFreeBids, btnAutoBidSmall;
    private ButtonAutoBid btnAutoBidderAnimate, btnAutoBid;
    /**
     * The one live countdown. showTimer cancels it before starting a replacement, and onDestroy
     * cancels it so ticks stop once the screen is gone.
     */
    private CountDownTimer timer;

    /**
     * Session values are loaded from SharedPreference in onCreate. The exceptions are productName,
     * which populateView fills and the scroll listener shows as the toolbar title, and
     * referralText, which stays empty if the stored share text cannot be read.
     */
    private String access_token = "", user_Id = "", productName = "", roomName = "", refer_code, referralText = "";

    private SharedPreference preference;
    private CommonUtils utils;
    private ConnectionDetector connectionDetector;

    public static final String HOST = "im.auctionapp.example";
    /**
     * 5222 is the standard XMPP client port.
     */
    public static final int PORT = 5222;
    /**
     * Built from user_Id in onCreate; stays null when Resourcepart.from rejects the id.
     */
    private Resourcepart nickname;
    public XMPPTCPConnectionConfiguration.Builder builder;
    public XMPPTCPConnection mConnection;
    private MultiUserChatManager multiUserChatManager;

    /**
     * The auction currently on screen. It starts as the intent parcel and is then mutated in
     * place. onEvent and updateUi redraw from it with populateView, while onBidPlaceSuccess
     * refreshes only the discount text and timer. Almost every handler dereferences it, so a
     * missing parcel leaves it null.
     */
    private OngoingAuctionData data;
    /**
     * Attached to nestedScrollView in initView, with a 130dp peek height and hiding disabled.
     */
    private BottomSheetBehavior mBottomSheetBehaviour;
    private NestedScrollView nestedScrollView;
    private ImageView ivBuyBids;
    private ImageView ivCashOnDelivery;
    private ImageView ivFreeReturn;
    private ImageView ivbidImage;
    private ProgressBar progressbar;
    private LinearLayout layConfirmAutoBid;
    private ImageButton btnClose, imageButton;
    /**
     * Static, so it is shared by every instance of this activity. populateView copies the auction
     * bid count into it and onBidPlaceSuccess increments it.
     */
    private static int bidCount;
    /**
     * Bids placed successfully from this screen instance. onBidPlaceSuccess logs its value before
     * incrementing, so the first bid logs 0.
     */
    private int userBid = 0;
    /**
     * String extra from the launching intent, forwarded unchanged as bid_balance to the
     * auto-bidder sheets.
     */
    private String totalBids = "";
    /**
     * Time of the last accepted auto-bid click. It is measured on SystemClock.elapsedRealtime, so
     * wall-clock changes do not affect the one-second debounce.
     */
    private long lastClickTime = 0L;

    /**
     * Order matters here. initView binds the views every later step touches. populateView must
     * fill images and dotscount before the pager adapter and dot array are built. The listeners
     * are attached last because their handlers read data and the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ongoing_auction_detail);

        initView();

        preference = new SharedPreference();
        access_token = preference.getValue(this, "access_token");
        user_Id = preference.getValue(this, "user_id");
        refer_code = preference.getValue(this, "refer_code");
        roomName = preference.getValue(this, "room_name");
        connectionDetector = new ConnectionDetector(this);

        try {
            // Html.fromHtml turns the stored share text's markup into styled text, and
            // String.valueOf keeps only its characters. Any exception here leaves referralText
            // empty.
            referralText = String.valueOf(Html.fromHtml(preference.getValue(this, "product_share_text")));
        }catch (Exception e){

        }


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        dbManager = new DBManager(this);
        utils = new CommonUtils();

        try {
            nickname = Resourcepart.from(user_Id);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        data = new OngoingAuctionData();

        // getParcelableExtra returns null when no data extra was sent, which replaces the default
        // object created above; populateView is then skipped.
        if (getIntent() != null) {

            data = getIntent().getParcelableExtra("data");
            totalBids = getIntent().getStringExtra("totalBids");

            if (data != null) {

                // onCreate runs on the main thread, so runOnUiThread executes this runnable at
                // once rather than later. That is what makes images and dotscount ready before the
                // adapter and dot array below are created.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateView(data);
                    }
                });
            }
        }

        // showTimer makes this button visible only for a limited auction that has reached its
        // bidder limit without this user. Tapping it opens LimitedBidderBottomSheet marked as not
        // a first visit and with an empty auction id.
        btnNoNewBidder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("firstTime", "no");
                bundle.putString("auctionId","");
                LimitedBidderBottomSheet limitedBidderBottomSheet = LimitedBidderBottomSheet.getInstance();
                limitedBidderBottomSheet.setArguments(bundle);
                limitedBidderBottomSheet.setTargetFragment(limitedBidderBottomSheet.getTargetFragment(), 1);
                limitedBidderBottomSheet.show(getSupportFragmentManager(), LimitedBidderBottomSheet.TAG);

            }
        });


        // The adapter holds no list of its own; it reads the images field that populateView set.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this);
        viewPager.setAdapter(viewPagerAdapter);

        // Sized from dotscount, so an auction with no images gets an empty array and the dot loop
        // below does nothing.
        dots = new ImageView[dotscount];

        // Runs on every scroll of the page. Once scrolled away from the top, the toolbar gains
        // elevation and shows the product name while the timer label and limited-auction badge
        // hide; back at the top this reverses. setElevation needs API 21, so older devices keep
        // the flat, untitled toolbar set up in initView.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                int scrollY = scrollView.getScrollY(); // For ScrollView
                int scrollX = scrollView.getScrollX();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    if (scrollY > 0) {

                        toolbar.setElevation(5);
                        toolbarTitle.setText(productName);
                        tvTimertextTop.setVisibility(View.GONE);

                        if(data.getAuctionType() != null && data.getAuctionType().equalsIgnoreCase("LimitedAuction")){
                            ivLimitedBidder.setVisibility(View.GONE);

                        }

                    } else {
                        toolbar.setElevation(0);
                        toolbarTitle.setText("");
                        tvTimertextTop.setVisibility(View.VISIBLE);

                        if(data.getAuctionType() != null && data.getAuctionType().equalsIgnoreCase("LimitedAuction")){
                            ivLimitedBidder.setVisibility(View.VISIBLE);
                        }

                    }

                }
            }
        });

        // Creates one inactive dot per image. With exactly one image the dots are created but not
        // added to the panel, so no indicator shows, while dots[0] still exists for the code that
        // marks the active page.
        for (int i = 0; i < dotscount; i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(8, 0, 8, 0);

            if (dotscount != 1) {
                sliderDotspanel.addView(dots[i], params);
            }
        }

        // The first page starts active. With no image there is no dot to mark.
        if (dotscount > 0) {
            dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        }

        // On each page change every dot is reset to inactive and then the dot at the new position
        // is marked, so exactly one dot is active.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Dragging, sliding or expanding the sheet shows the bid list again after updateUi hid it.
        // Each time the sheet reaches STATE_EXPANDED a fresh bid list is requested, so repeated
        // expansions repeat the request. Collapsed and hidden states need no action.
        mBottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheets, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:

                        if (rvBidByAuctionList.getVisibility() == View.GONE) {
                            rvBidByAuctionList.setVisibility(View.VISIBLE);
                        }

                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:

                        if (rvBidByAuctionList.getVisibility() == View.GONE) {
                            rvBidByAuctionList.setVisibility(View.VISIBLE);
                        }

                        getAuctionData();
                        break;

                    case BottomSheetBehavior.STATE_COLLAPSED:

                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheets, float slideOffset) {


                if (rvBidByAuctionList.getVisibility() == View.GONE) {
                    rvBidByAuctionList.setVisibility(View.VISIBLE);
                }
            }
        });

        // Confirming from the slid-in auto-bid panel places one ordinary bid through the same
        // presenter that btnPlaceBid uses.
        btnConfirmBidAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeBid();
            }
        });

        // Opens the auto-bidder popup with the user's realized and unrealized bid counts, the
        // auction's auto-bid limit, its id and the bid balance from the intent.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putInt("realized", data.getBidTypes().getRealized());
                bundle.putInt("unrealized", data.getBidTypes().getUnrealized());
                bundle.putInt("bidLimit", data.getMaxAutoBids());
                bundle.putString("auctionId", data.get_id());
                bundle.putString("bid_balance", totalBids);
                AutoBidderPopupBottomSheet autoBidderBottomSheet = AutoBidderPopupBottomSheet.getInstance();
                autoBidderBottomSheet.setArguments(bundle);
                autoBidderBottomSheet.setTargetFragment(autoBidderBottomSheet.getTargetFragment(), 1);
                autoBidderBottomSheet.show(getSupportFragmentManager(), AutoBidderPopupBottomSheet.TAG);

            }
        });

        // Acts only while the button is VISIBLE. The confirm path sets it INVISIBLE, which keeps
        // its layout space and blocks repeat taps. For an auto-bidder auction with unrealized
        // bids, for example 3, the confirm panel slides in. With 0, or with no bid types,
        // showAutoBidAnimation offers the auto-bid button. Other auctions bid at once.
        btnPlaceBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (btnPlaceBid.getVisibility() == View.VISIBLE) {

                    if (data.isAutoBidder()) {

                        if (data.getBidTypes() != null) {

                            if (data.getBidTypes().getUnrealized() > 0) {

                                btnAutoBidderAnimate.setVisibility(View.GONE);
                                btnPlaceBid.setVisibility(View.INVISIBLE);
                                showConfirmAutoBidAnim();

                            } else {

                                showAutoBidAnimation(OngoingAuctionDetailActivity.this);
                            }

                        } else {
                            showAutoBidAnimation(OngoingAuctionDetailActivity.this);
                        }

                    } else {

                        placeBid();
                    }

                } else {
                    return;
                }

            }
        });


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                animClose(v);
            }
        });

        // Logs the buy-now and cart-visit analytics events before adding the item to the cart.
        // discountAmount is taken from the discounted-price label exactly as displayed, so it
        // carries that label's full text.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("user_id", user_Id);
                bundle.putString("auction_id", data.get_id());
                bundle.putString("product_name", data.getProduct().getName());
                bundle.putString("product_category", data.getProduct().getProductType());
                bundle.putString("source", "ongoing");
                bundle.putString("buyNow", "" + data.getSellerProduct().getPrice().getValue());
                bundle.putString("numberOfBidsUser", "" + data.getBidTypes().getAuction());
                bundle.putString("discountAmount", tvDiscountedPrice.getText().toString());
                mFirebaseAnalytics.logEvent("add_to_cart_buy_now", bundle);

                Bundle bundle1 = new Bundle();
                bundle1.putString("user_id", user_Id);
                bundle1.putString("source", "buy");
                mFirebaseAnalytics.logEvent("cart_visited", bundle1);

                addItemToTheCard();
            }
        });

        // Logs the share event, then builds the link asynchronously in shareLink; the share sheet
        // appears only once that link is ready.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("user_id", user_Id);
                bundle.putString("auction_id", data.get_id());
                bundle.putString("product_name", data.getProduct().getName());
                bundle.putString("product_category", data.getProduct().getProductType());
                bundle.putString("source", "ongoing");
                mFirebaseAnalytics.logEvent("auction_shared", bundle);

               shareLink();
            }
        });

        btnAutoBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps within 1000 ms of the last accepted one are ignored; for example, a second
                // tap 400 ms later returns here.
                if(SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                try{

                    // While the application-wide first-time flag is set, the full
                    // AutoBidderBottomSheetFragment is shown and the flag is cleared. After that,
                    // the shorter popup sheet is shown on each tap. Any exception while building
                    // either sheet is printed, and the tap does nothing more.
                    if(BelterenApp.getInstance().isFirstTime()){

                        BelterenApp.getInstance().setFirstTimeFalse();

                        Bundle bundle = new Bundle();
                        bundle.putInt("realized", data.getBidTypes().getRealized());
                        bundle.putInt("unrealized", data.getBidTypes().getUnrealized());
                        bundle.putInt("bidLimit", data.getMaxAutoBids());
                        bundle.putString("auctionId", data.get_id());
                        bundle.putString("bid_balance", totalBids);
                        AutoBidderBottomSheetFragment autoBidderBottomSheetFragment =  AutoBidderBottomSheetFragment.getInstance();
                        autoBidderBottomSheetFragment.setArguments(bundle);
                        autoBidderBottomSheetFragment.show(getSupportFragmentManager(), AutoBidderBottomSheetFragment.TAG);

                    }else{

                        Bundle bundle = new Bundle();
                        bundle.putInt("realized", data.getBidTypes().getRealized());
                        bundle.putInt("unrealized", data.getBidTypes().getUnrealized());
                        bundle.putInt("bidLimit", data.getMaxAutoBids());
                        bundle.putString("auctionId", data.get_id());
                        bundle.putString("bid_balance", totalBids);
                        AutoBidderPopupBottomSheet autoBidderBottomSheet = AutoBidderPopupBottomSheet.getInstance();
                        autoBidderBottomSheet.setArguments(bundle);
                        autoBidderBottomSheet.setTargetFragment(autoBidderBottomSheet.getTargetFragment(), 1);
                        autoBidderBottomSheet.show(getSupportFragmentManager(), AutoBidderPopupBottomSheet.TAG);

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Puts the bid bar back to its plain place-bid state after the auto-bid panel was opened. Both
     * branches restore the same views. With unrealized bids it also hides btnAutoBidderAnimate and
     * runs a 300 ms translation of the tapped view from 0 to 1 pixel.
     */
    private void animClose(View view) {

        if (data.getBidTypes().getUnrealized() > 0) {

            btnPlaceBid.setVisibility(View.VISIBLE);
            layAutoBid.setVisibility(View.GONE);
            layConfirmAutoBid.setVisibility(View.GONE);
            btnAutoBid.setVisibility(View.GONE);
            tvBidValue.setVisibility(View.VISIBLE);
            tvAucStartsIn.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.GONE);
            btnAutoBidderAnimate.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                    View.TRANSLATION_X, 0, 1);
            animator.setDuration(300);
            animator.start();

        } else {

            btnPlaceBid.setVisibility(View.VISIBLE);
            layAutoBid.setVisibility(View.GONE);
            layConfirmAutoBid.setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
            btnAutoBid.setVisibility(View.GONE);
            tvBidValue.setVisibility(View.VISIBLE);
            tvAucStartsIn.setVisibility(View.VISIBLE);


        }

    }

    /**
     * Widens btnPlaceBid horizontally from 1.0 to 1.5 over 150 ms while the confirm panel slides
     * in. After the same 150 ms, it swaps the bar to the auto-bid layout. The pivot sits half a
     * width beyond the button's right edge, so the button both stretches and shifts left. context
     * must be an Activity because of the cast below.
     */
    public void showAutoBidAnimation(final Context context) {

        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        btnPlaceBid.startAnimation(animation);

        showConfirmAutoBidAnim();

        // new Handler() binds to the calling thread's looper, which is the main thread when this
        // runs from a click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        btnAutoBid.setVisibility(View.VISIBLE);
                        btnAutoBidderAnimate.setVisibility(View.GONE);
                        btnPlaceBid.setVisibility(View.GONE);
                        tvBidValue.setVisibility(View.GONE);
                        tvAucStartsIn.setVisibility(View.GONE);
                        layConfirmAutoBid.setVisibility(View.VISIBLE);
                        btnConfirmBidAuto.setVisibility(View.VISIBLE);

                    }
                });
            }
        }, 150);
    }


    /**
     * Reveals the close button and confirm panel, then slides the confirm button left by 50dp over
     * 300 ms; at density 2.0 that is 100 px.
     */
    public void showConfirmAutoBidAnim() {

        int width = dpToPx(50);

        btnClose.setVisibility(View.VISIBLE);
        layAutoBid.setVisibility(View.VISIBLE);
        layConfirmAutoBid.setVisibility(View.VISIBLE);
        btnConfirmBidAuto.setVisibility(View.VISIBLE);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(btnConfirmBidAuto,
                View.TRANSLATION_X, 0, -width);

        animator1.setDuration(300);
        animator1.start();


    }

    /**
     * Converts with the system display density rather than this activity's resources, and
     * truncates: 130dp at density 2.75 is 357.5, returned as 357.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Inverse of dpToPx, also truncating: 100 px at density 2.75 gives 36.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Requests the bid list; the result arrives in onBidByAuctionSuccess or onBidByAuctionFailure.
     */
    public void getAuctionData() {

        if (actionListener == null) {
            actionListener = new BidByAuctionPresenter(this);
        }

        actionListener.getBidByAuction();
    }

    /**
     * Places one bid; the result arrives in onBidPlaceSuccess or onBidPlaceFailure. Called from
     * btnPlaceBid for plain auctions and from btnConfirmBidAuto.
     */
    public void placeBid() {

        if (bidUserActionListener == null) {
            bidUserActionListener = new BidPlacePresenter(this);
        }

        bidUserActionListener.placeBid();
    }

    /**
     * Adds this auction's seller product to the cart; on success, onAddCartSuccess closes the
     * screen.
     */
    public void addItemToTheCard() {

        if (addToCartActionListener == null) {
            addToCartActionListener = new AddToCartPresenter(this);
        }

        addToCartActionListener.addToCart();

    }

    /**
     * Must run after setContentView, since every lookup searches that layout.
     */
    private void initView() {

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        btnCart = findViewById(R.id.btnCart);
        scrollView = findViewById(R.id.scrollView);
        viewPager = findViewById(R.id.viewPager);
        // The dot container is bound to R.id.llaySliderDots under the name sliderDotspanel; the
        // dot loop in onCreate adds to this field.
        sliderDotspanel = findViewById(R.id.llaySliderDots);
        ivBrandImage = findViewById(R.id.ivBrandImage);
        tvProductDesc = findViewById(R.id.tvProductDesc);
        tvProductPrice = findViewById(R.id.tvProductPrice);
        tvProductDiscount = findViewById(R.id.tvProductDiscount);
        btnBuy = findViewById(R.id.btnBuy);
        btnAddToCart = findViewById(R.id.btnAddToCart);
        btnShare = findViewById(R.id.btnShare);
        tvProductMRP = findViewById(R.id.tvProductMRP);
        tvDiscountedPrice = findViewById(R.id.tvDiscountedPrice);
        tvProductAdditionalDisc = findViewById(R.id.tvProductAdditionalDisc);
        layProdDelivery = findViewById(R.id.layProdDelivery);
        ivBuyBids = findViewById(R.id.ivBuyBids);
        tvFreeBids = findViewById(R.id.tvFreeBids);
        ivCashOnDelivery = findViewById(R.id.ivCashOnDelivery);
        tvCashOnDelivery = findViewById(R.id.tvCashOnDelivery);
        ivFreeReturn = findViewById(R.id.ivFreeReturn);
        tvFreeReturn = findViewById(R.id.tvFreeReturn);
        layVoucherFreeBids = findViewById(R.id.layVoucherFreeBids);
        ivbidImage = findViewById(R.id.ivbidImage);
        tvGetFreeBids = findViewById(R.id.tvGetFreeBids);
        productDetailTiltle=findViewById(R.id.productDetailTiltle);
        rvProductDetailList = findViewById(R.id.rvProductDetailList);
        tvHowToUseTitle = findViewById(R.id.tvHowToUseTitle);
        rvHowtoUseList = findViewById(R.id.rvHowtoUseList);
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
        progressbar = findViewById(R.id.progressbar);
        layMain = findViewById(R.id.layMain);
        // The bottom sheet is the nested scroll view. A 130dp peek keeps the bid bar showing, and
        // disabling hiding keeps the user from dragging it out of view.
        mBottomSheetBehaviour = BottomSheetBehavior.from(nestedScrollView);
        mBottomSheetBehaviour.setPeekHeight(dpToPx(130));
        mBottomSheetBehaviour.setHideable(false);
        // setSupportActionBar must come first so that getSupportActionBar returns this toolbar.
        // The title is blanked here and the scroll listener fills it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        layTimerLogo = findViewById(R.id.layTimerLogo);
        tvTimertext = findViewById(R.id.tvTimertext);

        btnClose = findViewById(R.id.btnClose);
        layConfirmAutoBid = findViewById(R.id.layConfirmAutoBid);
        btnConfirmBidAuto = findViewById(R.id.btnConfirmBidAuto);
        layAutoBid = findViewById(R.id.layAutoBid);
        btnAutoBidderAnimate = findViewById(R.id.btnAutoBidderAnimate);
        btnAutoBid = findViewById(R.id.btnAutoBid);
        coordinateLayout = findViewById(R.id.coordinateLayout);
        btnAutoBidSmall =  findViewById(R.id.btnAutoBidSmall);
        tvAutoBidCount = findViewById(R.id.tvAutoBidCount);
        imageButton = findViewById(R.id.image);

        tvTimertextTop = findViewById(R.id.tvTimertextTop);
        ivLimitedBidder = findViewById(R.id.ivLimitedBidder);
        btnNoNewBidder = findViewById(R.id.btnNoNewBidder);

    }

    /**
     * The custom transition is set after finish so that it applies to this activity's exit.
     */
    @Override
    public void onBackPressed() {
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
     * Pages the product images. instantiateItem returns the page view itself as the key, which
     * isViewFromObject compares by identity and destroyItem removes.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private Context context;
        private LayoutInflater layoutInflater;

        public ViewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.custom_layout, null);

            ImageView imageView = view.findViewById(R.id.imageView);

            // No Glide load is started once the activity is finishing; the page is still added,
            // just without an image.
            if (!isFinishing()) {

                Glide.with(this.context)
                        .load(images.get(position))
                        .fitCenter()
                        .into(imageView);

            }

            ViewPager vp = (ViewPager) container;
            vp.addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewPager vp = (ViewPager) container;
            View view = (View) object;
            vp.removeView(view);

        }
    }

    /**
     * Redraws the whole screen from an auction object; called from onCreate, onEvent and updateUi.
     * The work is posted with runOnUiThread, so it runs at once on the main thread and is queued
     * from any other. Besides views, it writes bidCount, dotscount, images and productName, may
     * replace a null bids object, and restarts the countdown whenever someone has bid.
     */
    public void populateView(final OngoingAuctionData data) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                progressbar.setVisibility(View.GONE);

                // Reset time is in seconds. 90 shows "1 MIN TIMER" through getResetTime's
                // whole-minute division. 45 shows "45 SEC TIMER" and also hides the timer logo.
                if(data.getResetTime() >= 60){
                    tvTimertextTop.setVisibility(View.VISIBLE);
                    tvTimertextTop.setText(getResetTime(data.getResetTime())+" MIN TIMER");

                }else{
                    layTimerLogo.setVisibility(View.GONE);
                    tvTimertext.setText("");
                    tvTimertextTop.setVisibility(View.VISIBLE);
                    tvTimertextTop.setText(getResetTime(data.getResetTime())+" SEC TIMER");
                }

                if(data.getAuctionType() != null && data.getAuctionType().equalsIgnoreCase("LimitedAuction")){
                    ivLimitedBidder.setVisibility(View.VISIBLE);
                }else{
                    ivLimitedBidder.setVisibility(View.GONE);
                }

                // Buy Now
                String buyNowStatus = data.getBuyNowStatus();

                // An empty status means the item can still be bought. addedToCart and
                // alreadyBought swap the buy button for a labelled cart button. Any other
                // non-empty status leaves both buttons as they were.
                if(!TextUtils.isEmpty(buyNowStatus)){

                    if(buyNowStatus.equalsIgnoreCase("addedToCart")){

                        // visibility
                        btnBuy.setVisibility(View.GONE);
                        btnAddToCart.setVisibility(View.VISIBLE);
                        btnAddToCart.setText("Added to cart");

                    }else if(buyNowStatus.equalsIgnoreCase("alreadyBought")){

                        // visibility
                        btnBuy.setVisibility(View.GONE);
                        btnAddToCart.setVisibility(View.VISIBLE);
                        btnAddToCart.setText("Already bought");
                    }

                }else{

                    // visibility
                    btnBuy.setVisibility(View.VISIBLE);
                    btnAddToCart.setVisibility(View.GONE);

                }

                // These fields feed the pager, but onCreate builds the dot array only once, so
                // later calls update images and dotscount without rebuilding the dots.
                bidCount = data.getBidTypes().getAuction();
                dotscount = data.getProduct().getImages().size();
                images = data.getProduct().getImages();
                productName = data.getProduct().getName();
                tvProductDesc.setText(data.getProduct().getName());
                tvProductDiscount.setText(data.getDiscount() + "% off");
                // Shows the user's own MRP as the price, and the product's list price struck
                // through with a grey MRP prefix inside the strike tag.
                tvProductPrice.setText(getResources().getString(R.string.Rs) + utils.getFormatedAmount(data.getUsersMRP().getValue()));
                tvProductMRP.setText(Html.fromHtml("<strike>" + "<font color=\"#757575\">MRP </font>" + getResources().getString(R.string.Rs) + utils.getFormatedAmount(data.getProduct().getPrice().getValue()) + "</strike>"));

                if (!isFinishing()) {

                    // Only the first brand image is shown.
                    Glide.with(OngoingAuctionDetailActivity.this)
                            .load(data.getBrand().getImages().get(0))
                            .fitCenter()
                            .into(ivBrandImage);

                }

                // Physical products show delivery info and hide the how-to-use section; every
                // other product type shows the how-to-use list. The free-bids voucher block is
                // hidden either way.
                if(data.getProduct().getProductType().equalsIgnoreCase("PhysicalProduct")){

                    layVoucherFreeBids.setVisibility(View.GONE);
                    rvHowtoUseList.setVisibility(View.GONE);
                    layProdDelivery.setVisibility(View.VISIBLE);
                    tvHowToUseTitle.setVisibility(View.GONE);

                    // product detail
                    showDetailDescriptionList(data.getProduct().getDescription());

                }else{

                    // product detail
                    showDetailDescriptionList(data.getProduct().getDescription());

                    // how to use
                    showHowToUseList(data.getProduct().getHowToUse());
                    rvHowtoUseList.setVisibility(View.VISIBLE);
                    layVoucherFreeBids.setVisibility(View.GONE);
                    layProdDelivery.setVisibility(View.GONE);
                    tvHowToUseTitle.setVisibility(View.VISIBLE);

                }

                // Someone has bid. The inner branch splits on whether that leader is this user,
                // compared ignoring case. A leader sees the winning countdown on a green sheet;
                // anyone else gets the place-bid button and the bid timer.
                if (data.getBids() != null && data.getBids().getUserId() != null) {   //if some user has placed bid

                    if (data.getBids().getUserId() != null) {

                        if (data.getBids().getUserId().equalsIgnoreCase(user_Id)) {

                            // Autobidder visibility
                            if (data.isAutoBidder()) {

                                // For a leading auto-bidder with bids left, the small auto-bid
                                // badge shows the unrealized count, for example 4.
                                if (data.getBidTypes().getUnrealized() > 0) {

                                    tvAutoBidCount.setText("" + data.getBidTypes().getUnrealized());
                                    btnAutoBidSmall.setVisibility(View.VISIBLE);
                                    tvCountTimer.setVisibility(View.GONE);
                                    btnTitle.setVisibility(View.VISIBLE);
                                    btnWinningCountdown.setVisibility(View.VISIBLE);
                                    btnPlaceBid.setVisibility(View.GONE);

                                } else {

                                    btnAutoBidSmall.setVisibility(View.GONE);
                                    btnPlaceBid.setVisibility(View.GONE);
                                }

                            }
                            // Applied after the auto-bidder block in every leading case, so in
                            // populateView the place-bid button ends hidden whenever this user
                            // leads.
                            tvCountTimer.setVisibility(View.GONE);
                            btnTitle.setVisibility(View.VISIBLE);
                            btnWinningCountdown.setVisibility(View.VISIBLE);
                            btnPlaceBid.setVisibility(View.GONE);

                            tvAucStartsIn.setTextColor(Color.parseColor("#000000"));
                            tvBidValue.setTextColor(Color.parseColor("#000000"));

                            // Free bids are 2% of the user's MRP rounded up: an MRP of 1499 gives
                            // 29.98, shown as 30.
                            int freeBids = (int) Math.ceil((data.getUsersMRP().getValue() * 2.0f) / 100.0f);

                            tvFreeBids.setText(Html.fromHtml("Get <b>" + freeBids + " FREE Bids</b> on buying this item!"));
                            tvGetFreeBids.setText(Html.fromHtml("Get <b>" + freeBids + " FREE Bids</b> on buying this item!"));

                            //set highest bid value
                            tvBidValue.setText(getString(R.string.Rs) + data.getBids().getBidValue());

                            try {
                                // The leader is named by username when it is non-blank, otherwise
                                // by full name. Any exception, such as a missing winner, is logged
                                // and leaves the previous label.
                                if (data.getWinner().getUsername() != null && !data.getWinner().getUsername().trim().equalsIgnoreCase("")) {

                                    String name = data.getWinner().getUsername();
                                    tvAucStartsIn.setText("Bid by " + name);

                                } else {

                                    String name = data.getWinner().getFullname();
                                    tvAucStartsIn.setText("Bid by " + name);

                                }
                            } catch (Exception e) {

                                Log.e("Message", e.getMessage());

                            }

                            // Each placed bid is worth 2 in discount: 12 auction bids give 24.
                            int myBidToalPrice = data.getBidTypes().getAuction() * 2;

                            tvDiscountedPrice.setText("Discounted price ₹" + utils.getFormatedAmount(data.getSellerProduct().getPrice().getValue()));

                            // The auto-bidder discount counts auction bids plus realized bids at 2
                            // each, capped at 70% of the seller price using integer division.
                            // Example: 10 + 5 bids give 30 against a cap of 700 on a price of
                            // 1000, so 30 shows. 400 bids give 800, so the cap of 700 shows
                            // instead.
                            if (data.isAutoBidder()) {

                                int bidCount;
                                bidCount = data.getBidTypes().getAuction() + data.getBidTypes().getRealized();
                                int bidAmount = bidCount * 2;

                                int mrp = data.getSellerProduct().getPrice().getValue();
                                int totalAmountOfProduct = (mrp*70)/100;

                                if(bidAmount < totalAmountOfProduct){
                                    tvProductAdditionalDisc.setText("Additional ₹" + bidAmount + " off for placing "
                                            + bidCount + " bids");
                                }else{
                                    tvProductAdditionalDisc.setText("Additional ₹" + totalAmountOfProduct + " off for placing "
                                            + bidCount + " bids");
                                }


                            } else {

                                // Without auto-bidding only auction bids count. At exactly the
                                // cap, both branches print the same figure.
                                int bidAmount = data.getBidTypes().getAuction() * 2;

                                int mrp = data.getSellerProduct().getPrice().getValue();
                                int totalAmountOfProduct = (mrp*70)/100;

                                if(bidAmount < totalAmountOfProduct){
                                    tvProductAdditionalDisc.setText("Additional ₹" + myBidToalPrice + " off for placing " + data.getBidTypes().getAuction() + " bids");
                                }else{
                                    tvProductAdditionalDisc.setText("Additional ₹" + totalAmountOfProduct + " off for placing " + String.valueOf(data.getBidTypes().getAuction()) + " bids");
                                }

                            }

                            // Strike-through is added on top of the MRP label's paint flags.
                            tvDiscountedPrice.setPaintFlags(tvProductMRP.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            // The bid time is converted and reformatted by utils. showTimer parses
                            // the result as yyyy-MM-dd HH:mm:ss, so these helpers must produce
                            // that pattern.
                            String utcDate = utils.getUTCDateToISTDate(data.getBids().getCreatedAt());
                            String date = utils.parseDateToyyyyMMdd(utcDate);

                            showTimer(OngoingAuctionDetailActivity.this, date,data.getResetTime());
                            bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_green);

                            // Stores the user's current MRP as a string under oldUserMRP in
                            // SharedPreference.
                            preference.save(OngoingAuctionDetailActivity.this, "oldUserMRP", String.valueOf(data.getUsersMRP().getValue()));

                        } else {

                            // Another user leads. This user can bid and sees the countdown in
                            // tvCountTimer instead of the winning button.
                            btnPlaceBid.setVisibility(View.VISIBLE);
                            tvCountTimer.setVisibility(View.VISIBLE);
                            btnTitle.setVisibility(View.VISIBLE);
                            btnWinningCountdown.setVisibility(View.GONE);

                            tvAucStartsIn.setTextColor(Color.parseColor("#FFFFFF"));
                            tvBidValue.setTextColor(Color.parseColor("#FFFFFF"));

                            // Autobidder visibility
                            if (data.isAutoBidder()) {

                                // The sheet is yellow while the auto-bidder still has unrealized
                                // bids, and blue when it has none or the auction has no
                                // auto-bidder.
                                if (data.getBidTypes().getUnrealized() > 0) {

                                    tvAutoBidCount.setText("" + data.getBidTypes().getUnrealized());
                                    bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_yellow);

                                } else {

                                    btnAutoBidSmall.setVisibility(View.GONE);
                                    bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
                                }

                            } else {

                                btnAutoBidSmall.setVisibility(View.GONE);
                                bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
                            }

                            tvBidValue.setText(getString(R.string.Rs) + data.getBids().getBidValue());
                            tvProductPrice.setText(getString(R.string.Rs) + utils.getFormatedAmount(data.getUsersMRP().getValue()));

                            int myBidToalPrice = data.getBidTypes().getAuction() * 2;


                            tvDiscountedPrice.setText("Discounted price ₹" + utils.getFormatedAmount(data.getSellerProduct().getPrice().getValue()));

                            if (data.isAutoBidder()) {

                                int bidCount;
                                bidCount = data.getBidTypes().getAuction() + data.getBidTypes().getRealized();
                                int bidAmount = bidCount * 2;

                                int mrp = data.getSellerProduct().getPrice().getValue();
                                int totalAmountOfProduct = (mrp*70)/100;

                                if(bidAmount < totalAmountOfProduct){
                                    tvProductAdditionalDisc.setText("Additional ₹" + bidAmount + " off for placing "
                                            + bidCount + " bids");
                                }else{
                                    tvProductAdditionalDisc.setText("Additional ₹" + totalAmountOfProduct + " off for placing "
                                            + bidCount + " bids");
                                }


                            } else {

                                int bidAmount = data.getBidTypes().getAuction() * 2;

                                int mrp = data.getSellerProduct().getPrice().getValue();
                                int totalAmountOfProduct = (mrp*70)/100;


                                // Uses <= where the leading branch uses <. At equality, bidAmount,
                                // myBidToalPrice and the cap are the same number, so the text
                                // matches either way.
                                if(bidAmount <= totalAmountOfProduct){
                                    tvProductAdditionalDisc.setText("Additional ₹" + myBidToalPrice + " off for placing " + data.getBidTypes().getAuction() + " bids");
                                }else{
                                    tvProductAdditionalDisc.setText("Additional ₹" + totalAmountOfProduct + " off for placing " + String.valueOf(data.getBidTypes().getAuction()) + " bids");
                                }

                            }

                            tvDiscountedPrice.setPaintFlags(tvProductMRP.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            int freeBids = (int) Math.ceil((data.getUsersMRP().getValue() * 2.0f) / 100.0f);

                            tvFreeBids.setText(Html.fromHtml("Get <b>" + freeBids + " FREE Bids</b> on buying this item!"));
                            tvGetFreeBids.setText(Html.fromHtml("Get <b>" + freeBids + " FREE Bids</b> on buying this item!"));

                            try {
                                if (data.getWinner().getUsername() != null && !data.getWinner().getUsername().trim().equalsIgnoreCase("")) {

                                    String name = data.getWinner().getUsername();
                                    tvAucStartsIn.setText("Bid by " + name);

                                } else {

                                    String name = data.getWinner().getFullname();
                                    tvAucStartsIn.setText("Bid by " + name);

                                }
                            } catch (Exception e) {

                                Log.e("Message", e.getMessage());

                            }

                            // The timer restarts from the leader's bid time on every redraw.
                            String utcDate = utils.getUTCDateToISTDate(data.getBids().getCreatedAt());
                            String date = utils.parseDateToyyyyMMdd(utcDate);
                            showTimer(OngoingAuctionDetailActivity.this, date,data.getResetTime());

                        }
                    }

                } else {    //if no user has placed bid

                    // Before the first bid the server may send no bids object. An empty one at 0
                    // stands in, so the first bid, placed here or arriving live, has one to fill.
                    if (data.getBids() == null) {
                        data.setBids(new Bids());
                        data.getBids().setBidValue("0");
                    }
                    // With no bids, no countdown is started here, the place-bid button shows, and
                    // the sheet turns blue.
                    tvCountTimer.setVisibility(View.GONE);
                    btnTitle.setVisibility(View.VISIBLE);
                    btnWinningCountdown.setVisibility(View.GONE);
                    btnPlaceBid.setVisibility(View.VISIBLE);
                    tvAucStartsIn.setText("Be the first to bid!");
                    tvBidValue.setText(getString(R.string.Rs) + data.getBids().getBidValue());

                    // Here free bids use the seller price, not the user's MRP: 2% of 999 is 19.98,
                    // shown as 20.
                    int freeBids = (int) Math.ceil((data.getSellerProduct().getPrice().getValue() * 2.0f) / 100.0f);
                    tvFreeBids.setText(Html.fromHtml("Get <b>" + freeBids + " FREE Bids</b> on buying this item!"));
                    tvGetFreeBids.setText(Html.fromHtml("Get <b>" + freeBids + " FREE Bids</b> on buying this item!"));

                    bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);

                }


            }
        });

    }

    /**
     * Splits the text on ### and removes any surrounding whitespace, so "Cotton ### Machine wash"
     * yields two rows. Empty or null text leaves the list untouched. A new layout manager is made
     * per call because a RecyclerView cannot share one with another list.
     */
    public void showDetailDescriptionList(String details) {

        if (!TextUtils.isEmpty(details)) {

            List<String> detailList = Arrays.asList(details.split("\\s*\\###\\s*"));

            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvProductDetailList.setLayoutManager(linearLayoutManager);
            rvProductListAdapter = new ProductDetailListRecyclerAdapter(this, detailList);
            rvProductDetailList.setAdapter(rvProductListAdapter);

        }


    }

    /**
     * Uses the same splitting to fill the how-to-use list. Both list methods reuse the
     * linearLayoutManager and rvProductListAdapter fields, so those fields point at whichever list
     * was filled last.
     */
    public void showHowToUseList(String details) {

        if (!TextUtils.isEmpty(details)) {

            List<String> detailList = Arrays.asList(details.split("\\s*\\###\\s*"));

            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvHowtoUseList.setLayoutManager(linearLayoutManager);
            rvProductListAdapter = new ProductDetailListRecyclerAdapter(this, detailList);
            rvHowtoUseList.setAdapter(rvProductListAdapter);

        }


    }

    /**
     * Sends a fixed plain-text message through ACTION_SEND without a chooser.
     */
    public void share() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.google.android.apps.plus");
        intent.setType("text/plain");
        startActivity(intent);

    }

    /**
     * Only result code 22 reaches the caller when this screen closes.
     */
    @Override
    public void onChangeFragment() {

        Intent intentCart = new Intent(OngoingAuctionDetailActivity.this, HomeActivity.class);
        intentCart.putExtra("MESSAGE", "AddTOCart");
        setResult(22);
        finish();
    }

    /**
     * These getters are the View side of the contracts; they supply the token, ids and prices to
     * the presenters built with this activity.
     */
    @Override
    public String getAccesstoken() {
        return access_token;
    }

    @Override
    public String getSellersProductId() {
        return data.getSellerProduct().get_id();
    }

    /**
     * The user's MRP value as a string.
     */
    @Override
    public String getValue() {
        return String.valueOf(data.getUsersMRP().getValue());
    }

    @Override
    public String getCurrency() {
        return data.getUsersMRP().getCurrency();
    }

    /**
     * getAuctionId and auctionId come from different contracts, and both return the shown
     * auction's id.
     */
    @Override
    public String getAuctionId() {
        return data.get_id();
    }

    @Override
    public String auctionId() {
        return data.get_id();
    }

    /**
     * Records the auction id in the local database and switches to the cart button. It then
     * returns HomeActivity.RESULT_CODE and closes.
     */
    @Override
    public void onAddCartSuccess(AddToCartResponse addToCartResponse) {

        dbManager.open();
        dbManager.insert(data.get_id());
        btnBuy.setVisibility(View.GONE);
        btnAddToCart.setVisibility(View.VISIBLE);

        Intent intentCart = new Intent(OngoingAuctionDetailActivity.this, HomeActivity.class);
        intentCart.putExtra("MESSAGE", "goToCart");
        setResult(HomeActivity.RESULT_CODE);
        finish();
    }

    /**
     * Shows a no-internet toast when connectionDetector reports no connection, and the server's
     * message otherwise; the error is logged either way.
     */
    @Override
    public void onAddCartFailure(BaseError error) {

        if (!connectionDetector.isConnectingToInternet()) {

            Toast.makeText(OngoingAuctionDetailActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
            Log.d(TAG, error.getMessage());

        } else {

            Toast.makeText(OngoingAuctionDetailActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            Log.d(TAG, error.getMessage());

        }
    }

    /**
     * Each successful fetch replaces the bid list's layout manager and adapter with the new data.
     * An unsuccessful response keeps the list already shown.
     */
    @Override
    public void onBidByAuctionSuccess(BidByAuctionResponse bidByAuctionResponse) {

        if (bidByAuctionResponse.isSuccess()) {

            linearLayoutManager = new LinearLayoutManager(OngoingAuctionDetailActivity.this, LinearLayoutManager.VERTICAL, false);
            rvBidByAuctionList.setLayoutManager(linearLayoutManager);
            userBidsListAdapter = new UserBidsListAdapter(bidByAuctionResponse.getData(), OngoingAuctionDetailActivity.this);
            rvBidByAuctionList.setAdapter(userBidsListAdapter);
        }
    }

    @Override
    public void onBidByAuctionFailure(BaseError error) {

        Log.d(TAG, error.getMessage());
    }

    /**
     * Counts the bid locally before any server message arrives. The analytics event logs userBid
     * before it increments, the auction bid count goes up by one, and the discount text is
     * recomputed. The confirm panel closes if open. The bar changes further only if btnPlaceBid is
     * still VISIBLE; after either confirm path it is INVISIBLE or GONE, so that part is skipped.
     */
    @Override
    public void onBidPlaceSuccess(BidPlaceResponse bidPlaceResponse) {

        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_Id);
        bundle.putString("auction_id", data.get_id());
        bundle.putString("product_name", data.getProduct().getName());
        bundle.putString("product_category", data.getProduct().getProductType());
        bundle.putString("bids_balance", ""+userBid);
        bundle.putString("screen", "single product");
        bundle.putString("time_left", "");
        // time_left is sent empty, and the placing time is sent as the device's current Date
        // string.
        bundle.putString("time_of_placing_bid", String.valueOf(Calendar.getInstance().getTime()));

        mFirebaseAnalytics.logEvent("bid_placed", bundle);

        // For example, 7 recorded bids become 8, stored both in the static bidCount and back in
        // data.
        bidCount = data.getBidTypes().getAuction() + 1;
        data.getBidTypes().setAuction(bidCount);

        updateBidDiscount();
        userBid++;

        if(btnConfirmBidAuto.getVisibility() == View.VISIBLE){
            btnConfirmBidAuto.setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
            btnAutoBid.setVisibility(View.GONE);
            tvAucStartsIn.setVisibility(View.VISIBLE);
            tvBidValue.setVisibility(View.VISIBLE);
        }

        if (btnPlaceBid.getVisibility() == View.VISIBLE) {

            // An auto-bidder with bids left shows its badge. A plain bidder now leads, so the
            // place-bid button gives way to the winning countdown. Both restart the timer from the
            // last known bid time, which a later live message replaces.
            if (data.isAutoBidder()) {

                if (data.getBidTypes().getUnrealized() > 0) {

                    btnAutoBidSmall.setVisibility(View.VISIBLE);

                    String userMrpUtcDate = utils.getUTCDateToISTDate(data.getBids().getCreatedAt());
                    showTimer(OngoingAuctionDetailActivity.this, utils.parseDateToyyyyMMdd(userMrpUtcDate),data.getResetTime());

                }

            } else {

                btnPlaceBid.setVisibility(View.GONE);
                btnWinningCountdown.setVisibility(View.VISIBLE);

                String userMrpUtcDate = utils.getUTCDateToISTDate(data.getBids().getCreatedAt());
                showTimer(OngoingAuctionDetailActivity.this, utils.parseDateToyyyyMMdd(userMrpUtcDate),data.getResetTime());

            }

        }

    }

    /**
     * The checks are independent. The insufficient-bids message opens NoBidsBottomSheetFragment
     * and then falls to the last else below, which also shows the same text as a snackbar. A
     * closed auction gets a toast. The literal UnknownHostException message shows a snackbar only
     * when there is no connection. Any other message is shown as a snackbar.
     */
    @Override
    public void onBidPlaceFailure(BaseError error) {

        Log.d(TAG, error.getMessage());

        if (error.getMessage().equalsIgnoreCase("You do not have sufficient bids.")) {

            Bundle bundle = new Bundle();
            bundle.putString("change", "activity");
            NoBidsBottomSheetFragment noBidsBottomSheetFragment = new NoBidsBottomSheetFragment();
            noBidsBottomSheetFragment.setArguments(bundle);
            noBidsBottomSheetFragment.show(getSupportFragmentManager(), noBidsBottomSheetFragment.getTag());

        }

        if (error.getMessage().equalsIgnoreCase("This auction is closed")) {

            Toast.makeText(OngoingAuctionDetailActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();

        } else if (error.getMessage().equalsIgnoreCase("UnknownHostException")) {

            if (!connectionDetector.isConnectingToInternet()) {
                showSnack("No internet connection!");
            }

        } else {

            showSnack(error.getMessage());
        }

    }

    /**
     * The amount is added in seconds: 12:00:00 plus 90 gives 12:01:30.
     */
    public Date addMinutesToJavaUtilDate(Date date, int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.SECOND, seconds);
        return calendar.getTime();
    }


    /**
     * Counts down from the bid time plus resetTime seconds. The current time is formatted and
     * reparsed with the same pattern so both ends drop milliseconds. Example: a bid at 10:00:00, a
     * resetTime of 120 and a current time of 10:01:15 give 45000 ms. A parse failure leaves mills
     * at 0, and a zero or negative span makes CountDownTimer go straight to onFinish.
     */
    public void showTimer(final Context context, String startDate, int resetTime) {

        long mills = 0;

        try {

            Calendar c = Calendar.getInstance();

            SimpleDateFormat sdfParsing = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date endDate = addMinutesToJavaUtilDate(sdfParsing.parse(startDate), resetTime);

            String current = sdfParsing.format(c.getTime());

            final Date now = sdfParsing.parse(current);

            // computes difference between two dates
            mills = endDate.getTime() - now.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only one countdown may run, so the old one is cancelled before the field is replaced.
        if (timer != null) {
            timer.cancel();
        }

        // Ticks every second. Each tick rereads data, so the display follows the current auction
        // state.
        timer = new CountDownTimer(mills, 1000) {

            public void onTick(long millisUntilFinished) {

                // Only minutes and seconds are displayed and whole hours are dropped, so 3725000
                // ms (1 h 2 min 5 s) shows as " 02:05" with its leading space.
                int days = (int) TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                hours -= (days * 24);

                int mins = (int) (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                int sec = (int) (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                // Used for formatting digit to be in 2 digits only
                String timeleft = String.format(" %02d:%02d", mins, sec);

                // Limited auctions have three cases: a member once the limit is reached, a
                // non-member once the limit is reached, and any other state. The first and last
                // run the same display code as a normal auction. A non-member loses the bid button
                // and sees the no-new-bidder button and a brown sheet.
                if(data.getAuctionType() != null && data.getAuctionType().equalsIgnoreCase("LimitedAuction")){

                    if(data.isUserInLA() && data.getLimitReached()){

                        btnPlaceBid.setEnabled(true);
                        if (data.isAutoBidder()) {

                            if (data.getBidTypes().getUnrealized() > 0) {
                                btnAutoBidSmall.setVisibility(View.VISIBLE);
                                tvAutoBidCount.setVisibility(View.VISIBLE);
                                tvAutoBidCount.setText(""+data.getBidTypes().getUnrealized());
                            } else {

                                btnAutoBidSmall.setVisibility(View.GONE);
                            }
                        }

                        // With a minute or more left, the text is plain. In the last minute, under
                        // 30 s turns the leader's winning text red or turns other users' sheet
                        // red; 30 to 59 s sets the winning text green. Both labels are then
                        // rewritten after this block on every tick.
                        if (mins > 0) {
                            btnWinningCountdown.setText("Winning in " + timeleft);
                            tvCountTimer.setText(timeleft);
                        } else {

                            if (sec < 30) {

                                if (data.getBids().getUserId().equalsIgnoreCase(user_Id)) {

                                    btnWinningCountdown.setTextColor(Color.parseColor("#DC2A42"));
                                    btnWinningCountdown.setText("Winning in " + timeleft);

                                } else {

                                    bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_red);
                                    tvCountTimer.setText(timeleft);
                                }

                            } else {
                                btnWinningCountdown.setTextColor(Color.parseColor("#247A50"));
                            }
                        }

                        tvCountTimer.setText(timeleft);
                        btnWinningCountdown.setText("Winning in " + timeleft);

                    }else if(!data.isUserInLA() && data.getLimitReached()){

                        btnPlaceBid.setEnabled(false);
                        btnNoNewBidder.setVisibility(View.VISIBLE);
                        btnPlaceBid.setVisibility(View.GONE);
                        btnWinningCountdown.setVisibility(View.GONE);
                        bottomSheet.setBackgroundResource(R.drawable.bottom_brown);

                    }else{

                        btnPlaceBid.setEnabled(true);
                        if (data.isAutoBidder()) {

                            if (data.getBidTypes().getUnrealized() > 0) {
                                btnAutoBidSmall.setVisibility(View.VISIBLE);
                                tvAutoBidCount.setVisibility(View.VISIBLE);
                                tvAutoBidCount.setText(""+data.getBidTypes().getUnrealized());
                            } else {

                                btnAutoBidSmall.setVisibility(View.GONE);
                            }
                        }

                        if (mins > 0) {
                            btnWinningCountdown.setText("Winning in " + timeleft);
                            tvCountTimer.setText(timeleft);
                        } else {

                            if (sec < 30) {

                                if (data.getBids().getUserId().equalsIgnoreCase(user_Id)) {

                                    btnWinningCountdown.setTextColor(Color.parseColor("#DC2A42"));
                                    btnWinningCountdown.setText("Winning in " + timeleft);

                                } else {

                                    bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_red);
                                    tvCountTimer.setText(timeleft);
                                }

                            } else {
                                btnWinningCountdown.setTextColor(Color.parseColor("#247A50"));
                            }
                        }

                        tvCountTimer.setText(timeleft);
                        btnWinningCountdown.setText("Winning in " + timeleft);

                    }

                }else{

                    btnPlaceBid.setEnabled(true);
                    if (data.isAutoBidder()) {

                        if (data.getBidTypes().getUnrealized() > 0) {
                            btnAutoBidSmall.setVisibility(View.VISIBLE);
                            tvAutoBidCount.setVisibility(View.VISIBLE);
                            tvAutoBidCount.setText(""+data.getBidTypes().getUnrealized());
                        } else {

                            btnAutoBidSmall.setVisibility(View.GONE);
                        }
                    }

                    if (mins > 0) {
                        btnWinningCountdown.setText("Winning in " + timeleft);
                        tvCountTimer.setText(timeleft);
                    } else {

                        if (sec < 30) {

                            if (data.getBids().getUserId().equalsIgnoreCase(user_Id)) {

                                btnWinningCountdown.setTextColor(Color.parseColor("#DC2A42"));
                                btnWinningCountdown.setText("Winning in " + timeleft);

                            } else {

                                bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_red);
                                tvCountTimer.setText(timeleft);
                            }

                        } else {
                            btnWinningCountdown.setTextColor(Color.parseColor("#247A50"));
                        }
                    }

                    tvCountTimer.setText(timeleft);
                    btnWinningCountdown.setText("Winning in " + timeleft);

                }



            }

            // At zero, every branch disables the place-bid button. The limited non-member case
            // keeps the no-new-bidder state; all others show 00:00.
            public void onFinish() {

                if(data.getAuctionType() != null && data.getAuctionType().equalsIgnoreCase("LimitedAuction")){

                    if(data.isUserInLA() && data.getLimitReached()){

                        tvCountTimer.setText("00:00");
                        btnWinningCountdown.setText("Winning in " + "00:00");
                        btnPlaceBid.setEnabled(false);

                    }else if(!data.isUserInLA() && data.getLimitReached()){

                        btnPlaceBid.setEnabled(false);
                        btnNoNewBidder.setVisibility(View.VISIBLE);
                        btnPlaceBid.setVisibility(View.GONE);
                        btnWinningCountdown.setVisibility(View.GONE);
                        bottomSheet.setBackgroundResource(R.drawable.bottom_brown);

                    }else{

                        tvCountTimer.setText("00:00");
                        btnWinningCountdown.setText("Winning in " + "00:00");
                        btnPlaceBid.setEnabled(false);
                    }

                }else{

                    tvCountTimer.setText("00:00");
                    btnWinningCountdown.setText("Winning in " + "00:00");
                    btnPlaceBid.setEnabled(false);
                }

            }

        }.start();

    }

    /**
     * Recomputes only the additional-discount and discounted-price labels after a local bid, with
     * the same rule as populateView: 2 per counted bid, capped at 70% of the seller price.
     */
    public void updateBidDiscount() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // In the plain branch extraOffer equals bidAmount; for example, 9 bids give 18
                // either way.
                int extraOffer = data.getBidTypes().getAuction() * 2;
                tvDiscountedPrice.setText("Discounted price ₹" + utils.getFormatedAmount(data.getSellerProduct().getPrice().getValue()));

                if (data.isAutoBidder()) {

                    int bidCount;
                    bidCount = data.getBidTypes().getAuction() + data.getBidTypes().getRealized();
                    int bidAmount = bidCount * 2;

                    int mrp = data.getSellerProduct().getPrice().getValue();
                    int totalAmountOfProduct = (mrp*70)/100;

                    if(bidAmount < totalAmountOfProduct){
                        tvProductAdditionalDisc.setText("Additional ₹" + bidAmount + " off for placing "
                                + bidCount + " bids");
                    }else{
                        tvProductAdditionalDisc.setText("Additional ₹" + totalAmountOfProduct + " off for placing "
                                + bidCount + " bids");
                    }

                } else {

                    int bidAmount = data.getBidTypes().getAuction() * 2;

                    int mrp = data.getSellerProduct().getPrice().getValue();
                    int totalAmountOfProduct = (mrp*70)/100;

                    if(bidAmount < totalAmountOfProduct){
                        tvProductAdditionalDisc.setText("Additional ₹" + extraOffer + " off for placing " + data.getBidTypes().getAuction() + " bids");
                    }else{
                        tvProductAdditionalDisc.setText("Additional ₹" + totalAmountOfProduct + " off for placing " + data.getBidTypes().getAuction() + " bids");
                    }

                }
            }
        });

    }

    /**
     * Builds a long dynamic link carrying the referral code, then asks Firebase to shorten a
     * second link that wraps it with Android fallback, analytics and social preview parameters.
     * The short link arrives asynchronously. On success, the product name, referral text and link
     * are sent through ACTION_SEND; on failure nothing is shown.
     */
    public void shareLink() {
        Uri invitationLink =
                FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse("https://links.auctionapp.example/refer=" + refer_code))
                        .setDomainUriPrefix("https://links.auctionapp.example")
                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                        .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.ios").build())
                        .buildDynamicLink().getUri();

        Log.d(TAG, "Referral code : " + refer_code);

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(invitationLink)
                .setDomainUriPrefix("https://links.auctionapp.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.example.android")
                                .setFallbackUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.belteren.mains"))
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
                                .setTitle("Belteren - India’s best auctions and bidding app!")
                                .setDescription("Bid & shop online for the best products! Get massive discounts only on Belteren!")
                                .setImageUrl(Uri.parse("https://static.auctionapp.example/logos/logo-square.png"))
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    // The listener is scoped to this activity, so it is removed when the activity
                    // stops and a late result does not start the share intent.
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();

                            final Intent intent = new Intent();

                            intent.setAction(Intent.ACTION_SEND);

                            intent.setType("text/plain");

                            // The message text is the product name, a space, the referral text, a
                            // newline and the short link.
                            intent.putExtra(Intent.EXTRA_TEXT,data.getProduct().getName()+" "+referralText+"\n"+shortLink.toString());

                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            startActivity(intent);
                        }

                    }
                });
    }

    /**
     * Values under 60 are returned as the seconds given. Otherwise it returns whole minutes with
     * truncation, so 150 gives "2" and 59 gives "59".
     */
    public String getResetTime(int n){
        if(n < 60){
            return String.valueOf(n);
        }

        return String.valueOf(n/60);
    }

    /**
     * Receives live bid messages while the activity is between onStart and onStop. The nested
     * runOnUiThread calls reach the main thread, where the inner one runs immediately. Every key
     * read before the auction check is required; a missing one throws JSONException and the whole
     * message is dropped. Only messages for this auction change data, which is then redrawn
     * through populateView, restarting the countdown from the new bid time.
     */
    @Subscribe
    public void onEvent(final MyCustomEvent event) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                OngoingAuctionDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if ((event.getMessage() != null) && !TextUtils.isEmpty(event.getMessage())) {


                            // A finishing activity skips parsing, but the raw message is still
                            // logged below.
                            if (!isFinishing()) {
                                try {

                                    JSONObject message = new JSONObject(event.getMessage());

                                    JSONObject type = message.getJSONObject("type");

                                    String status = type.getString("status");
                                    String bidValue = type.getString("bidValue");
                                    String userId = type.getString("userId");
                                    String auctionId = type.getString("auctionId");
                                    String createdAt = type.getString("createdAt");
                                    String updatedAt = type.getString("updatedAt");
                                    JSONObject winner = message.getJSONObject("winner");
                                    String winnerUsername = winner.getString("username");
                                    JSONObject fullname = winner.getJSONObject("fullname");
                                    String firstName = fullname.getString("firstName");
                                    String lastName = fullname.getString("lastName");

                                    JSONObject usersMRP = message.getJSONObject("usersMRP");
                                    int userMrpValue = usersMRP.getInt("value");

                                    JSONObject sellerProduct = message.getJSONObject("sellerProductprice");
                                    int sellerProductvalue = sellerProduct.getInt("value");
                                    String discount = message.getString("discount");
                                    int resetTime = message.getInt("resetTime");

                                    // Messages for other auctions are parsed and then ignored.
                                    if (auctionId.equalsIgnoreCase(data.get_id())) {

                                        data.getBids().setBidValue(bidValue);
                                        data.getBids().setUserId(userId);
                                        data.getBids().setUpdatedAt(updatedAt);
                                        data.getBids().setCreatedAt(createdAt);
                                        data.setResetTime(resetTime);

                                        // hasLimitReached is optional; when it is absent the
                                        // stored flag keeps its old value.
                                        if(type.has("hasLimitReached")){
                                            boolean hasLimitReached = type.getBoolean("hasLimitReached");
                                            data.setLimitReached(hasLimitReached);

                                            data.getUsersMRP().getValue();
                                            data.getSellerProduct().getPrice().getValue();
                                        }

                                        // A blank username falls back to the first name alone,
                                        // stored as the full name.
                                        if (winnerUsername != null && !winnerUsername.trim().equalsIgnoreCase("")) {
                                            data.getWinner().setUsername(winnerUsername);
                                        } else {
                                            data.getWinner().setFullname(firstName);
                                        }

                                        // Price, discount and the realized/unrealized counts
                                        // change only when the bid came from this user. When
                                        // unrealized is present, realized is required too.
                                        if (user_Id.equalsIgnoreCase(userId)) {
                                            data.getUsersMRP().setValue(userMrpValue);
                                            data.setDiscount(discount);

                                            if (type.has("unrealized")) {

                                                int unrealized = type.getInt("unrealized");
                                                int realized = type.getInt("realized");

                                                data.getBidTypes().setRealized(realized);
                                                data.getBidTypes().setUnrealized(unrealized);

                                            }

                                        }

                                        populateView(data);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e("ONGOING ERROR", e.getMessage());
                                }
                            }

                            Log.e("XMPP ========= ", event.getMessage());
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the message as a snackbar and then adjusts the bid bar through updateUi.
     */
    public void setResultFromFragment(String message, String updateUserBids) {
        showSnack(message);
        updateUi(message, updateUserBids);
    }

    public void showSnack(String message) {
        Snackbar.make(coordinateLayout, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Handles three exact messages, compared ignoring case. Each collapses the bid list, shows the
     * sheet, scrolls its content to the top, restores the plain bid bar and redraws through
     * populateView. The unrealized count is replaced on start, increased on update (5 plus "10"
     * gives 15) and zeroed on stop. updateUserBids must parse as an integer for the first two.
     * Other messages change nothing.
     */
    public void updateUi(final String message, final String updateUserBids) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (message.equalsIgnoreCase("Auto bidder started")) {

                    rvBidByAuctionList.setVisibility(View.GONE);
                    layBottomSheet.setVisibility(View.VISIBLE);
                    bottomSheet.setVisibility(View.VISIBLE);
                    nestedScrollView.smoothScrollTo(0,0);

                    layAutoBid.setVisibility(View.GONE);
                    layConfirmAutoBid.setVisibility(View.GONE);
                    btnClose.setVisibility(View.GONE);
                    btnBuy.setVisibility(View.VISIBLE);
                    btnAutoBid.setVisibility(View.GONE);
                    tvBidValue.setVisibility(View.VISIBLE);
                    tvAucStartsIn.setVisibility(View.VISIBLE);
                    btnAutoBidSmall.setVisibility(View.VISIBLE);
                    tvAutoBidCount.setVisibility(View.VISIBLE);
                    data.getBidTypes().setUnrealized(Integer.parseInt(updateUserBids));
                    populateView(data);

                }

                if (message.equalsIgnoreCase("Auto bidder updated")) {

                    rvBidByAuctionList.setVisibility(View.GONE);
                    layBottomSheet.setVisibility(View.VISIBLE);
                    bottomSheet.setVisibility(View.VISIBLE);
                    nestedScrollView.smoothScrollTo(0,0);

                    btnPlaceBid.setVisibility(View.VISIBLE);
                    layAutoBid.setVisibility(View.GONE);
                    layConfirmAutoBid.setVisibility(View.GONE);
                    btnClose.setVisibility(View.GONE);
                    btnBuy.setVisibility(View.VISIBLE);
                    btnAutoBid.setVisibility(View.GONE);
                    tvBidValue.setVisibility(View.VISIBLE);
                    tvAucStartsIn.setVisibility(View.VISIBLE);
                    btnAutoBidSmall.setVisibility(View.GONE);

                    int bidUnreal = data.getBidTypes().getUnrealized();
                    data.getBidTypes().setUnrealized(bidUnreal + Integer.parseInt(updateUserBids));
                    populateView(data);

                }

                if (message.equalsIgnoreCase("Auto bidder stopped")) {

                    rvBidByAuctionList.setVisibility(View.GONE);
                    layBottomSheet.setVisibility(View.VISIBLE);
                    bottomSheet.setVisibility(View.VISIBLE);
                    nestedScrollView.smoothScrollTo(0,0);

                    bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
                    btnAutoBidSmall.setVisibility(View.GONE);
                    int bidUnreal = 0;
                    data.getBidTypes().setUnrealized(bidUnreal);
                    populateView(data);

                }


            }
        });


    }

    /**
     * Registration is paired with onStop so the activity is subscribed at most once; EventBus
     * rejects a second registration of the same subscriber.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Source value for the add-to-cart contract; this screen reports buyingDirectly.
     */
    @Override
    public String AddedFrom() {
        return "buyingDirectly";
    }
}
