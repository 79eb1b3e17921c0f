/*
 * Shows one ongoing auction's product, taken from the intent's "data" extra, and keeps its bid
 * panel current. onCreate reads the stored token and user id, binds views, then fills them through
 * populateView; that must happen first, because the image pager and dot indicator are sized from
 * the images list and dotscount that populateView sets. populateView picks one of three bid panel
 * states by comparing the top bidder with the stored user id, and both bidding states start a
 * five-minute countdown from the last bid's time. When a shared XMPP connection exists, joinGroup
 * listens to the auction room and rewrites the bid value for messages about this auction. Tapping
 * the place-bid layout goes to a lazily created BidPlacePresenter, for which this activity, as the
 * contract's view, supplies the token and auction id.
 */
package com.belteren.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.TextView;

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

import com.belteren.main.BuildConfig;
import com.belteren.main.R;
import com.belteren.main.adapter.ProductDetailListRecyclerAdapter;
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.BidPlaceResponse;
import com.belteren.main.entity.Bids;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.fragment.LiveFragment;
import com.belteren.main.presenter.mvpviews.BidPlaceContract;
import com.belteren.main.presenter.presenter.BidPlacePresenter;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.SharedPreference;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Several view fields come in pairs that initView fills from the same layout ids, so both names in
 * such a pair refer to one view.
 */
public class OngoingVoucherDetailActivity extends BaseActivity implements BidPlaceContract.View {
    private AppCompatButton btnPlaceBid, btnWinningCountdown;
    private LinearLayout lbtnPlaceBid;
    private AppCompatImageButton btnCart, btnShare;
    private AppCompatImageView brandImage;
    private NestedScrollView scrollView;
    private TextView productDesc, productPrice, productDiscount, tvGetBids, productAdditionalDisc,
            VoucherDetailTiltle, tvHowToUseTitle, tvBidValue, tvAucStartsIn, tvCountTimer, btnTitle, lbtnTitle, ltvCountTimer, ltvBidValue, ltvAucStartsIn;
    private LinearLayout sliderDotspanel;
    /**
     * Number of product images, set in populateView; it sizes the dots array and the indicator
     * loop, and when it is 1 no dot is shown.
     */
    private int dotscount;
    private ImageView[] dots;
    private ImageView bidImage;
    private ViewPager viewPager;
    private LinearLayout SliderDots;
    private Toolbar toolbar;
    /**
     * Image URLs from the product; the pager adapter reads it for its count and for each page, so
     * it must be set before the adapter is attached.
     */
    private List<String> images;
    private TextView toolbarTitle;
    /**
     * Shown as the toolbar title only while the page is scrolled away from the top; empty until
     * populateView runs.
     */
    private String productName = "";
    private List<String> detailsList;
    private List<String> howtoUseList;
    private RecyclerView rvVoucherDetailList, rvHowtoUseList;
    private BottomSheetBehavior sheetBehavior;
    View nestedScrollView;
    private ProductDetailListRecyclerAdapter listRecyclerAdapter;
    private LinearLayoutManager linearLayoutManager;
    private FrameLayout bottomSheet, bottom_sheet_frame;
    private   BottomSheetBehavior mBottomSheetBehaviour;
    /**
     * timer counts down for the user's own leading bid, timer1 for another bidder's lead; both are
     * kept so onDestroy can cancel them.
     */
    private CountDownTimer timer,timer1;
    private SharedPreference preference;
    private String access_token = "";
    /**
     * Decides whether the top bid is this user's and is the nickname used when joining the auction
     * room.
     */
    private String user_Id = "";
    private CommonUtils utils;
    /**
     * Auction passed in the intent; the room listener and getAuctionId both read its id later.
     */
    private OngoingAuctionData data;
    /**
     * Created on the first place-bid tap and reused for every later tap.
     */
    private BidPlaceContract.UserActionListener bidUserActionListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_detail);
        preference = new SharedPreference();
        // Both values are read before any view work; the token is returned by getAccesstoken and
        // the id drives populateView's branch choice and joinGroup.
        access_token = preference.getValue(this, "access_token");
        user_Id = preference.getValue(this, "user_id");
        // Must run before populateView and the listeners below, which use the views and the bottom
        // sheet behaviour it sets up.
        initView();
        utils = new CommonUtils();

        if (getIntent() != null) {
            data = getIntent().getParcelableExtra("data");
            // onCreate already runs on the main thread, so runOnUiThread runs populateView at
            // once, before the pager and dots below read images and dotscount.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    populateView(data);
                }
            });
        }
        lbtnPlaceBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeBid();
            }
        });
        // Live bids come over the XMPP connection that the Live tab's XmppService opened.
        if (LiveFragment.mConnection != null) {
            // Joining happens only when that shared connection already exists; otherwise this
            // screen receives no live bid updates.
            joinGroup(LiveFragment.mConnection);
        }
        // getCount reads images, which populateView has just filled from the intent.
        ViewPagerAdapter viewPagerAdapter = new OngoingVoucherDetailActivity.ViewPagerAdapter(this);
        viewPager.setAdapter(viewPagerAdapter);
        // Sized from the image count so each pager position has exactly one dot.
        dots = new ImageView[dotscount];


        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY(); // For ScrollView
                int scrollX = scrollView.getScrollX(); // For HorizontalScrollView

                // setElevation needs API 21, and the title swap sits inside the same check, so
                // below that level neither the elevation nor the title changes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                    // Any downward offset, even 1 px, lifts the toolbar to elevation 5 and shows
                    // the product name; scrolling back to 0 flattens it and clears the title.
                    if (scrollY > 0) {
                        toolbar.setElevation(5);
                        toolbarTitle.setText(productName);
                    } else {
                        toolbar.setElevation(0);
                        toolbarTitle.setText("");
                    }
                }
            }
        });

        for (int i = 0; i < dotscount; i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(8, 0, 8, 0);
            // With a single image the dot is still created and marked active but never added, so
            // no indicator shows; with two or more, each dot gets 8 px side margins.
            if (dotscount != 1)
                sliderDotspanel.addView(dots[i], params);

        }

        // The first page starts selected; the guard keeps an empty image list from indexing
        // dots[0].
        if (dotscount > 0) {
            dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Resets every dot, then lights the one at the chosen position; positions run from
                // 0 to dotscount minus 1, matching the dots array.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the state changes matter here; sliding offsets are ignored.
        mBottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float slideOffset) {

            }

            @Override
            public void onStateChanged(@NonNull View view, int newState) {

                // Collapsed and settling show the blue background, dragging and expanded the red
                // one; any other state keeps whatever was set last.
                switch (newState)
                {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                    {
                        nestedScrollView.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
                        break;
                    }
                    case BottomSheetBehavior.STATE_DRAGGING:
                    {
                        nestedScrollView.setBackgroundResource(R.drawable.bottom_sheet_red_bg);
                        break;
                    }
                    case BottomSheetBehavior.STATE_EXPANDED :
                    {
                        nestedScrollView.setBackgroundResource(R.drawable.bottom_sheet_red_bg);
                        break;
                    }
                    case BottomSheetBehavior.STATE_SETTLING:
                    {
                        nestedScrollView.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
                        break;
                    }
                }
            }
        });

    }

    public void placeBid() {

        // The presenter is built once, with this activity as its view, and reused on later taps.
        if (bidUserActionListener == null) {
            bidUserActionListener = new BidPlacePresenter(this);
        }
        bidUserActionListener.placeBid();
    }

    private void initView() {
        sliderDotspanel = findViewById(R.id.SliderDots);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        btnCart = findViewById(R.id.btnCart);
        scrollView = findViewById(R.id.scrollView);

        viewPager = findViewById(R.id.viewPager);
        // Same id as sliderDotspanel above, so both fields name one container.
        SliderDots = findViewById(R.id.SliderDots);
        brandImage = findViewById(R.id.brandImage);
        productDesc = findViewById(R.id.productDesc);
        productPrice = findViewById(R.id.productPrice);
        productDiscount = findViewById(R.id.productDiscount);
        btnPlaceBid = findViewById(R.id.btnBuy);
        lbtnPlaceBid = findViewById(R.id.btnPlaceBid);
        btnShare = findViewById(R.id.btnShare);
        productAdditionalDisc = findViewById(R.id.productAdditionalDisc);
        bidImage = findViewById(R.id.bidImage);
        tvGetBids = findViewById(R.id.tvGetBids);
        VoucherDetailTiltle = findViewById(R.id.VoucherDetailTiltle);
        rvVoucherDetailList = findViewById(R.id.rvVoucherDetailList);

        tvHowToUseTitle = findViewById(R.id.tvHowToUseTitle);
        rvHowtoUseList = findViewById(R.id.rvHowtoUseList);
        // bottom_sheet_frame and bottomSheet below both come from R.id.bottom_sheet.
        bottom_sheet_frame = findViewById(R.id.bottom_sheet);
        // These four share ids with tvBidValue, tvAucStartsIn, tvCountTimer and btnTitle filled
        // further down, so either field of each pair changes the same view.
        ltvBidValue = findViewById(R.id.tvBidValue);
        ltvAucStartsIn = findViewById(R.id.tvAucStartsIn);
        ltvCountTimer =findViewById(R.id.tvCountTimer);
        lbtnTitle = findViewById(R.id.btnTitle);

        nestedScrollView = findViewById(R.id.nestedScrollView);
        // The behaviour is attached to the nestedScrollView child, whose background the state
        // callback in onCreate swaps.
        mBottomSheetBehaviour = BottomSheetBehavior.from(nestedScrollView);
        // Peek height is in pixels, so the collapsed sheet shows 300 px whatever the screen
        // density.
        mBottomSheetBehaviour.setPeekHeight(300);


        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed just above, so it is non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        bottomSheet = findViewById(R.id.bottom_sheet);
        tvBidValue = findViewById(R.id.tvBidValue);
        tvAucStartsIn = findViewById(R.id.tvAucStartsIn);
        tvCountTimer = findViewById(R.id.tvCountTimer);
        btnTitle = findViewById(R.id.btnTitle);
        btnWinningCountdown =findViewById(R.id.btnWinningCountdown);
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; the transition call right after finish is what
        // applies the exit animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish comes before the transition so the custom animations apply to this exit; super's
        // return value is passed back.
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        return super.onSupportNavigateUp();
    }

    public void loadDetailsList(String productDescription) {
        List<String> detailsList;
        // Splits on ### and trims whitespace around it, e.g. "Valid 30 days ### Non refundable"
        // gives two items, "Valid 30 days" and "Non refundable"; trailing empty pieces are
        // dropped, while a leading ### yields an empty first item. Arrays.asList returns a
        // fixed-size list.
        detailsList = Arrays.asList(productDescription.split("\\s*\\###\\s*"));
        // Each RecyclerView gets its own new layout manager because one manager cannot serve two
        // lists; the shared field only holds the latest one.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvVoucherDetailList.setLayoutManager(linearLayoutManager);
        listRecyclerAdapter = new ProductDetailListRecyclerAdapter(this, detailsList);
        rvVoucherDetailList.setAdapter(listRecyclerAdapter);
    }

    public void loadHowToUseList(String howToUse) {
        List<String> howtoUseList;
        // Null or empty how-to-use text leaves this list without an adapter, so it shows nothing.
        if (!TextUtils.isEmpty(howToUse)) {
            howtoUseList = Arrays.asList(howToUse.split("\\s*\\###\\s*"));

            linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            rvHowtoUseList.setLayoutManager(linearLayoutManager);
            listRecyclerAdapter = new ProductDetailListRecyclerAdapter(this, howtoUseList);
            rvHowtoUseList.setAdapter(listRecyclerAdapter);
        }
    }

    public void shwoBottomSheet() {
        // Inflated with no parent, so the layout root's own layout params are not applied; each
        // call builds and shows a new dialog.
        View view = getLayoutInflater().inflate(R.layout.notify_me_bottom_sheet, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();
    }

    public void populateView(OngoingAuctionData data) {
        if (data != null) {
            // dotscount and images come from the same list, so the dot count always matches the
            // pager's page count.
            dotscount = data.getProduct().getImages().size();
            images = data.getProduct().getImages();
            productName = data.getProduct().getName();
            productDesc.setText(productName);
            // Before the first bid the server may send no bids object. An empty one at 0 stands in.
            if (data.getBids() == null) {
                // The new object is stored back into data, so every later read in this method and
                // in the listener sees it.
                data.setBids(new Bids());
                data.getBids().setBidValue("0");
            }
            // The bid value follows the currency string, e.g. a bid of 250 shows as the currency
            // string then 250; with no bids object it shows 0.
            tvBidValue.setText(getString(R.string.Rs)+data.getBids().getBidValue());
            productDiscount.setText(data.getDiscount() + "% off");
            productPrice.setText(getString(R.string.Rs) + data.getSellerProduct().getPrice().getValue());
            tvGetBids.setText(Html.fromHtml("Get <b>38 FREE bids</b> on buying this item!"));
            // The MRP is the product price cut to an int and formatted by utils, while
            // productPrice shows the seller's price as it comes; the strike-through flag is ORed
            // in so other paint flags stay set.
            productAdditionalDisc.setText(Html.fromHtml("<font color='#757575'>MRP </font>" + getString(R.string.Rs) + utils.getFormatedAmount(data.getProduct().getPrice().getValue().intValue())));
            productAdditionalDisc.setPaintFlags(productAdditionalDisc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Only the brand's first image is loaded; Glide fetches it in the background and
            // scales it with fitCenter.
            Glide.with(this)
                    .load(data.getBrand().getImages().get(0)).fitCenter()
                    .into(brandImage);

            loadDetailsList(data.getProduct().getDescription());
            loadHowToUseList(data.getProduct().getHowToUse());
            
            // A bids record without a user id means no one has bid yet: the count timer and
            // winning countdown are hidden and the place-bid control is shown.
            if(data.getBids().getUserId() == null)
            {
                ltvCountTimer.setVisibility(View.GONE);
                lbtnTitle.setVisibility(View.VISIBLE);
                btnWinningCountdown.setVisibility(View.GONE);
                lbtnPlaceBid.setVisibility(View.VISIBLE);
                tvAucStartsIn.setText("Be the first to bid!");
                bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);


            }else if(data.getBids().getUserId().equalsIgnoreCase(user_Id))
            {

                // The top bid is this user's, compared ignoring case: the winning countdown
                // replaces the place-bid control, and timer runs from the bid's creation time.
                tvCountTimer.setVisibility(View.GONE);
                btnTitle.setVisibility(View.VISIBLE);
                btnWinningCountdown.setVisibility(View.VISIBLE);
                lbtnPlaceBid.setVisibility(View.GONE);
                // The label is set only when the winner has a non-empty username, and then it
                // shows the winner's full name.
                if(!TextUtils.isEmpty(data.getWinner().getUsername())) {
                    tvAucStartsIn.setText("Bid by " + data.getWinner().getFullname());
                }

                // createdAt is converted and reformatted by utils; showTimer parses the result
                // with yyyy-MM-dd HH:mm:ss, so any other shape leaves the countdown at zero.
                String date = utils.getUTCDateToISTDate(data.getBids().getCreatedAt());

                showTimer(this, utils.parseDateToyyyyMMdd(date));

            }else {

                // Someone else leads: the count timer and place-bid control are shown, the label
                // names that bidder's username, and timer1 counts down from their bid.
                ltvCountTimer.setVisibility(View.VISIBLE);
                lbtnTitle.setVisibility(View.VISIBLE);
                btnWinningCountdown.setVisibility(View.GONE);
                lbtnPlaceBid.setVisibility(View.VISIBLE);
                tvAucStartsIn.setText("Bid by "+data.getWinner().getUsername());

                String date = utils.getUTCDateToISTDate(data.getBids().getCreatedAt());

                showTimer1(this, utils.parseDateToyyyyMMdd(date));

            }


        }


    }

    // Method to add minutes to java date
    public Date addMinutesToJavaUtilDate(Date date, int minutesToBeAdded) {
        // Calendar rolls fields over, so 23:58 plus 5 minutes gives 00:03 on the next day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MINUTE, minutesToBeAdded);
        return cal.getTime();
    }

    public void showTimer(Context context, String bidTime) {
        Date endDate = null, now = null;
        long difference = 0;
        try {
            //formatting the dateString to convert it into a Date
            String currentDate = "";
            Calendar calendar = Calendar.getInstance();
            // now is formatted and parsed with the same pattern, which drops milliseconds so both
            // ends of the difference are on whole seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The window closes 5 minutes after the bid: a bid at 10:00:00 with now at 10:03:20
            // leaves 100000 ms.
            endDate = addMinutesToJavaUtilDate(sdf.parse(bidTime), 5);
            currentDate = sdf.format(calendar.getTime());
            now = sdf.parse(currentDate);
            difference = endDate.getTime() - now.getTime();


        } catch (ParseException e) {
            // On a parse failure difference stays 0.
            e.printStackTrace();
        }


        // CountDownTimer calls onFinish at once when the span is 0 or less, so a bid older than
        // five minutes shows the finished state right away; otherwise a tick arrives about every
        // second.
        timer = new CountDownTimer(difference, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int days = (int) TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                long hours1 = TimeUnit.DAYS.toHours(days);
                // Minutes within the hour: total minutes less whole hours times 60, e.g. 3725000
                // ms gives 62 minus 60, so 2.
                int minutes = (int) ((TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) - (TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));
                int seconds = (int) ((TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60));


                // Minutes and seconds with a leading space, e.g. 100000 ms gives " 01:40"; hours
                // never appear in the label.
                @SuppressLint("DefaultLocale") String label = String.format(" %02d:%02d", minutes, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                // Every tick repaints the sheet green and resets both text colours before the
                // branches below run.
                bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_green);
                tvBidValue.setTextColor(Color.parseColor("#000000"));
                tvAucStartsIn.setTextColor(Color.parseColor("#757977"));

                if (minutes > 0) {
                    //at least 1 minute left
                    btnWinningCountdown.setText("Winning in " +label);

                } else {
                    // last minute
                    btnWinningCountdown.setText("Winning in " +label);
                    if (seconds < 30) {
                        //last 30 second
                        bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_green);
                    } else {
                        //more than 30 second
                        bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_green);
                    }
                }
                // The label is written once more after the branches, so each tick ends with the
                // same text whichever branch ran.
                btnWinningCountdown.setText("Winning in " +label);
            }

            @Override
            public void onFinish() {
                // At the end the text is pinned to 00:00 and the green look is kept.
                btnWinningCountdown.setText("Winning in 00:00");
                tvBidValue.setTextColor(Color.parseColor("#000000"));
                tvAucStartsIn.setTextColor(Color.parseColor("#757977"));
                bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_green);
            }
        }.start();
    }

    public void showTimer1(Context context, String bidTime) {
        Date endDate = null, now = null;
        long difference = 0;
        try {
            //formatting the dateString to convert it into a Date
            String currentDate = "";
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            endDate = addMinutesToJavaUtilDate(sdf.parse(bidTime), 5);
            currentDate = sdf.format(calendar.getTime());
            now = sdf.parse(currentDate);
            difference = endDate.getTime() - now.getTime();


        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Counts the same five-minute window as showTimer but writes to tvCountTimer and colours
        // the sheet blue or red instead of green.
        timer1 = new CountDownTimer(difference, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int days = (int) TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                long hours1 = TimeUnit.DAYS.toHours(days);
                int minutes = (int) ((TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) - (TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));
                int seconds = (int) ((TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60));


                @SuppressLint("DefaultLocale") String label = String.format(" %02d:%02d", minutes, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);



                if (minutes > 0) {
                    //at least 1 minute left
                    tvCountTimer.setText(label);
                    // With a minute or more left the sheet is blue.
                    bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);

                } else {
                    // last minute
                    tvCountTimer.setText(label);
                    // Under a minute left, 30 seconds or more gives red and fewer gives blue, e.g.
                    // 45 s shows red and 20 s shows blue.
                    if (seconds < 30) {
                        //last 30 second
                        bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
                    } else {
                        //more than 30 second
                         bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_red_bg);
                    }
                }
                tvCountTimer.setText(label);
            }

            @Override
            public void onFinish() {
                // The finished text uses a dot, 00.00, and the sheet returns to blue.
                tvCountTimer.setText("00.00");
                bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
            }
        }.start();
    }


    /**
     * Adapter view pager
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;
        private Context context;

        public ViewPagerAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getCount() {
            // One page per product image.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, which instantiateItem returns, so an identity
            // comparison is enough.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, then added at index 0 of the pager; the returned view is
            // the key that destroyItem later receives and removes.
            View view = layoutInflater.inflate(R.layout.custom_layout, null);
            ImageView imageView = view.findViewById(R.id.imageView);

            // Glide loads the URL at this position into the page's image view in the background.
            Glide.with(context)
                    .load(images.get(position))
                    .into(imageView);

            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }

    /**
     * Joins the shared auction room under the user's id and listens for bid updates. Any
     * failure while joining is only logged, and then no listener is registered.
     */
    public void joinGroup(XMPPTCPConnection connection) {
        EntityBareJid groupJid = null;
        try {
            // The room name is fixed and combined with the XMPP domain from the build config.
            groupJid = (EntityBareJid) JidCreate.bareFrom("auctiongroup@conference." + BuildConfig.XMPP_DOMAIN);

            // each user by its own nickname, the user id that XmppService joins with: the room
            // refuses a nickname already in it
            Resourcepart nickname = Resourcepart.from(user_Id);
            MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(connection);
            MultiUserChat muc = manager.getMultiUserChat(groupJid);
            // join waits for the room's answer and throws NoResponseException if none comes, which
            // lands in the catch list below.
            muc.join(nickname);
            Log.d("group connection", "group connection successfully Done");

            MultiUserChat muc2 = manager.getMultiUserChat(groupJid);
            muc2.addMessageListener(new MessageListener() {
                @Override
                public void processMessage(final Message message) {
                    // Smack delivers messages on its own thread, so the view update is posted to
                    // the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Messages without a body are ignored.
                            if (message.getBody() != null) {
                                String message1 = message.toString();
                                if (message1 != null) {
                                    try {
                                        // The payload must be JSON with a "type" object holding
                                        // bidValue, userId, auctionId, createdAt and updatedAt. If
                                        // any key is missing, getString throws and the message is
                                        // skipped. Only bidValue is shown, and only for this
                                        // auction: every auction's bids arrive in this room.
                                        JSONObject body = new JSONObject(message.getBody());

                                        JSONObject type = body.getJSONObject("type");
                                        String bidValue = type.getString("bidValue");
                                        String userId = type.getString("userId");
                                        String auctionId = type.getString("auctionId");
                                        String createdAt = type.getString("createdAt");
                                        String updatedAt = type.getString("updatedAt");
                                        // The id match ignores case; the value is written without
                                        // the currency prefix that populateView adds.
                                        if (auctionId.equalsIgnoreCase(data.get_id())) {
                                            tvBidValue.setText(bidValue);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });

                }
            });
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (MultiUserChatException.NotAMucServiceException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views of a destroyed activity; either timer
        // may never have started, hence the null checks.
        if (timer != null) {
            timer.cancel();
        }
        if (timer1 != null) {
            timer1.cancel();
        }
    }

    @Override
    public void onBidPlaceSuccess(BidPlaceResponse response) {

    }

    @Override
    public void onBidPlaceFailure(BaseError baseError) {

    }

    @Override
    public String getAccesstoken() {
        // Token read from shared preferences in onCreate.
        return access_token;
    }

    @Override
    public String getAuctionId() {
        // Id of the auction from the intent, the same id the room listener compares incoming bids
        // against.
        return data.get_id();
    }
}
