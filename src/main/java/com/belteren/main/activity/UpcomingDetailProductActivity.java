/*
 * Shows the detail screen for an upcoming auction passed in the launching Intent as parcelled
 * auction data, and lets the user buy it directly, share it or ask to be notified when it starts.
 * onCreate binds the views, fills them from the data through populateData, and then builds the
 * image pager, its dot indicator and the click handlers. populateData reads two local tables
 * through DBManager to choose between the cart and notify button states, and starts a countdown to
 * the IST start time. The buy button goes through AddToCartPresenter, which gets this activity as
 * its view. The getters at the end supply the cart request fields, and onAddCartSuccess and
 * onAddCartFailure receive its result.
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
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.AddToCartResponse;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.presenter.mvpviews.AddToCartContract;
import com.belteren.main.presenter.presenter.AddToCartPresenter;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.DBManager;
import com.belteren.main.utils.SharedPreference;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Screen for one upcoming auction. Nearly every handler reads the data field, so it depends on the
 * Intent having carried the "data" extra.
 */
public class UpcomingDetailProductActivity extends BaseActivity implements AddToCartContract.View {
    private Toolbar toolbar;
    private AppCompatImageButton btnCart, btnShare;
    private ViewPager viewPager;
    private LinearLayout sliderDotspanel;
    /**
     * One indicator view per product image, built in onCreate once dotscount is known.
     */
    private ImageView[] dots;
    /**
     * Number of product images, set in populateData before onCreate sizes the dots array and the
     * pager adapter counts pages.
     */
    private int dotscount;
    private LinearLayout SliderDots;
    /**
     * Image URLs shown by ViewPagerAdapter; it is the same list that dotscount was taken from, so
     * page positions and dot indexes match.
     */
    private List<String> images;
    private AppCompatImageView brandImage;
    private TextView productDesc, productPrice, productDiscount, productAdditionalDisc, productDetailTiltle;
    private RecyclerView rvProductDetailList;
    private ProductDetailListRecyclerAdapter listRecyclerAdapter;
    private AppCompatButton btnPlaceBid;
    /**
     * Held so the scroll listener can put the product name in the toolbar once the content scrolls
     * away from the top.
     */
    private String productName = "";
    AddToCartContract.UserActionListener actionListener;
    /**
     * Auction from the launching Intent. The click handlers and the cart contract getters all read
     * it.
     */
    private OngoingAuctionData data;
    /**
     * Kept so onDestroy can cancel the countdown, which would otherwise keep ticking against views
     * of a finished screen.
     */
    private CountDownTimer timer;
    private NestedScrollView scrollView;
    private TextView toolbarTitle, tvProductMRP, tvDiscountedPrice, tvFreeBids, tvCoundownTime;
    private static final int SCROLL_DIRECTION_UP = -1;
    private SharedPreference preference;
    /**
     * Read from SharedPreference in onCreate: the token goes to the cart presenter, the referral
     * code into the share link and the user id into analytics events.
     */
    private String access_token = "", refer_code = "", user_Id = "";
    private DBManager dbManager;
    private CommonUtils utils;
    /**
     * Plain text of the stored HTML share message. It stays empty if reading or converting the
     * preference throws.
     */
    private String referralText = "";
    private static final String TAG = "AuctionHub";
    private LinearLayoutManager linearLayoutManager;
    private FrameLayout layoutBottomSheet;
    private FrameLayout bottomSheet;
    private AppCompatButton btnNotifyMe, btnNotified, btnAddToCart;
    private TextView tvAucStartsIn, tvTimertext, tvTimertextTop;
    private LinearLayout layTimerLogo;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AppCompatImageButton ivLimitedBidder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_detail_product);
        preference = new SharedPreference();
        access_token = preference.getValue(this, "access_token");
        user_Id = preference.getValue(this, "user_id");
        refer_code = preference.getValue(this, "refer_code");
        // Any exception here is swallowed so a missing share text cannot stop the screen from
        // opening.
        try {
            referralText = String.valueOf(Html.fromHtml(preference.getValue(this, "product_share_text")));

        } catch (Exception e) {
        }

        dbManager = new DBManager(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Views must be bound before populateData runs, since populateData writes to most of them.
        initView();
        // Created before populateData because populateData formats prices and dates through it.
        utils = new CommonUtils();

        if (getIntent() != null) {
            data = getIntent().getParcelableExtra("data");
            if (data != null) {
                // onCreate runs on the UI thread, and runOnUiThread runs the task at once when
                // called from that thread, so populateData finishes before the next line. That is
                // what gives dotscount and images their values in time for the pager and the dots.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateData(data);
                    }
                });
            }
        }
        // The adapter reads images for its page count, so it has to be created after populateData.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this);

        viewPager.setAdapter(viewPagerAdapter);

        dots = new ImageView[dotscount];

        // Switches the toolbar between its top-of-page look and its scrolled look. Any scroll
        // offset above 0 gives it elevation, shows the product name and hides the timer label and
        // the limited-auction badge, and returning to offset 0 reverses all of these.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                // setElevation only exists from Lollipop on, so older devices skip the whole
                // toolbar change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (scrollY > 0) {
                        toolbar.setElevation(5);
                        toolbarTitle.setText(productName);
                        tvTimertextTop.setVisibility(View.GONE);
                        if (data.getAuctionType() != null && data.getAuctionType().equalsIgnoreCase("LimitedAuction")) {
                            ivLimitedBidder.setVisibility(View.GONE);
                        }

                    } else {
                        toolbar.setElevation(0);
                        toolbarTitle.setText("");
                        tvTimertextTop.setVisibility(View.VISIBLE);
                        if (data.getAuctionType() != null && data.getAuctionType().equalsIgnoreCase("LimitedAuction")) {
                            ivLimitedBidder.setVisibility(View.VISIBLE);
                        }

                    }

                }
            }
        });

        // Each dot starts inactive with an 8 px side margin. With one image the dot is still
        // created, which keeps dots[0] valid for the highlight below, but it is never added to the
        // panel.
        for (int i = 0; i < dotscount; i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            // A single image needs no page indicator
            if (dotscount != 1) {
                sliderDotspanel.addView(dots[i], params);
            }
        }
        // The first page starts out as the selected one. With no image there is no dot.
        if (dotscount > 0) {
            dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Resets every dot and then marks only the selected page, so exactly one dot is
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

        // Fills the detail list from the product description. It does nothing when the description
        // is null or empty.
        showDetailsList(data.getProduct().getDescription());
        btnPlaceBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the direct-buy event with the auction, the product and the price, and a
                // separate cart_visited event, before the cart request is sent.
                final Bundle bundle = new Bundle();
                bundle.putString("user_id", user_Id);
                bundle.putString("auction_id", data.get_id());
                bundle.putString("product_name", data.getProduct().getName());
                bundle.putString("product_category", data.getProduct().getProductType());
                bundle.putString("source", "upcoming");
                bundle.putString("buyNow", "" + data.getSellerProduct().getPrice().getValue());
                bundle.putString("numberOfBidsUser", "" + data.getBidCount());
                // This is the discount text that populateData put into tvDiscountedPrice.
                bundle.putString("discountAmount", tvDiscountedPrice.getText().toString());

                mFirebaseAnalytics.logEvent("add_to_cart_buy_now", bundle);

                final Bundle bundle2 = new Bundle();
                bundle2.putString("user_id", user_Id);
                bundle2.putString("source", "buy");
                mFirebaseAnalytics.logEvent("cart_visited", bundle2);

                // Starts the cart request. Navigation to the cart happens only in
                // onAddCartSuccess.
                addItemToTheCard();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Bundle bundle = new Bundle();
                bundle.putString("user_id", user_Id);
                bundle.putString("auction_id", data.get_id());
                bundle.putString("product_name", data.getProduct().getName());
                bundle.putString("product_category", data.getProduct().getProductType());
                bundle.putString("source", "upcoming");

                mFirebaseAnalytics.logEvent("auction_shared", bundle);

                share();
            }
        });

        btnNotifyMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Notify flow: logs the tap with the auction start time and the local click time,
                // subscribes to the auction's messaging topic, and records the auction in the
                // local notify table.
                final Bundle bundle = new Bundle();
                bundle.putString("user_id", user_Id);
                bundle.putString("auction_id", data.get_id());
                bundle.putString("product_name", data.getProduct().getName());
                bundle.putString("auction_start_time", data.getStartsAt());
                bundle.putString("product_category", data.getProduct().getProductType());
                bundle.putString("notify_me_click_time", String.valueOf(Calendar.getInstance().getTime()));

                mFirebaseAnalytics.logEvent("notify_me", bundle);
                subscribeAuction(data.get_id());

                // The id is recorded and the notified look is applied without waiting for the
                // subscription result, so a failed subscription still shows as notified.
                dbManager.open();
                dbManager.insertNotify(data.get_id());
                btnNotified.setVisibility(View.VISIBLE);
                btnNotifyMe.setVisibility(View.GONE);
                // Same notified styling that populateData applies when the id is already in the
                // notify table, so the screen looks the same after a reopen.
                bottomSheet.setBackgroundResource(R.drawable.notify_bottom_sheet_bg);

                tvCoundownTime.setTextColor(getResources().getColor(R.color.black));
                tvAucStartsIn.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when showTimer got an empty time string, hence the check.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Creates the presenter on first use only and reuses it after that. The presenter gets this
     * activity as its view, whose contract getters supply the request fields.
     */
    public void addItemToTheCard() {
        if (actionListener == null)
            actionListener = new AddToCartPresenter(this);
        actionListener.addToCart();
    }

    /**
     * Binds all view fields and sets the toolbar up as the action bar with an up arrow and an
     * empty title. The scroll listener fills the title later.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        btnCart = findViewById(R.id.btnCart);
        viewPager = findViewById(R.id.viewPager);
        // sliderDotspanel and SliderDots are bound to the same layout view; only sliderDotspanel
        // gets dots added.
        sliderDotspanel = findViewById(R.id.SliderDots);
        SliderDots = findViewById(R.id.SliderDots);
        brandImage = findViewById(R.id.brandImage);
        productDesc = findViewById(R.id.productDesc);
        productPrice = findViewById(R.id.productPrice);
        productDiscount = findViewById(R.id.productDiscount);
        btnPlaceBid = findViewById(R.id.btnPlaceBid);
        btnShare = findViewById(R.id.btnShare);
        productAdditionalDisc = findViewById(R.id.productAdditionalDisc);
        productDetailTiltle = findViewById(R.id.productDetailTiltle);
        rvProductDetailList = findViewById(R.id.rvProductDetailList);
        tvCoundownTime = findViewById(R.id.tvCoundownTime);
        layoutBottomSheet = findViewById(R.id.bottom_sheet);
        btnAddToCart = findViewById(R.id.btnAddToCart);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        scrollView = findViewById(R.id.scrollView);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        tvProductMRP = findViewById(R.id.tvProductMRP);
        tvDiscountedPrice = findViewById(R.id.tvDiscountedPrice);
        tvFreeBids = findViewById(R.id.tvFreeBids);
        bottomSheet = findViewById(R.id.bottom_sheet);
        btnNotifyMe = findViewById(R.id.btnNotifyMe);
        btnNotified = findViewById(R.id.btnNotified);
        tvAucStartsIn = findViewById(R.id.tvAucStartsIn);
        layTimerLogo = findViewById(R.id.layTimerLogo);
        tvTimertext = findViewById(R.id.tvTimertext);
        tvTimertextTop = findViewById(R.id.tvTimertextTop);
        ivLimitedBidder = findViewById(R.id.ivLimitedBidder);
    }

    /**
     * Pager adapter with one page per entry of images, each inflated from custom_layout with the
     * image loaded by Glide.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater layoutInflater;

        public ViewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the activity's images list, so it fails if that list was never set.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so matching is by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The inflater is fetched again for every page, and the view is inflated without a
            // parent because it is added to the pager just below.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.custom_layout, null);

            ImageView imageView = view.findViewById(R.id.imageView);
            Glide.with(context).load(images.get(position)).fitCenter().into(imageView);

            ViewPager vp = (ViewPager) container;
            // The page is added at index 0. The pager tracks pages by the returned key, not by
            // child order.
            vp.addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes exactly the view that instantiateItem returned for this position.
            ViewPager vp = (ViewPager) container;
            View view = (View) object;
            vp.removeView(view);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes and plays the right-to-left exit animation, the same transition the toolbar up
        // arrow uses.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // close this activity and return to the previous activity (if there is any)
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        return super.onSupportNavigateUp();
    }

    /**
     * Turns the description into one list row per section and shows them in a vertical
     * RecyclerView.
     */
    public void showDetailsList(String description) {
        if (!TextUtils.isEmpty(description)) {
            // Sections are separated by ### with any surrounding whitespace trimmed, so "Cotton
            // ### Machine wash" gives the two rows "Cotton" and "Machine wash".
            List<String> productDescription = Arrays.asList(description.split("\\s*\\###\\s*"));
            linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvProductDetailList.setLayoutManager(linearLayoutManager);
            listRecyclerAdapter = new ProductDetailListRecyclerAdapter(this, productDescription);
            rvProductDetailList.setAdapter(listRecyclerAdapter);
        }
    }

    /**
     * Fills every view from the auction, chooses the button states from the local tables, and
     * starts the countdown to the start time.
     */
    public void populateData(OngoingAuctionData data) {
        // A reset time of 60 seconds or more is shown in whole minutes, so 90 shows "1 MIN TIMER".
        // Below 60 the clock logo is hidden and the seconds are shown as they are, so 45 shows "45
        // SEC TIMER".
        if (data.getResetTime() >= 60) {
            tvTimertextTop.setVisibility(View.VISIBLE);
            tvTimertextTop.setText(getResetTime(data.getResetTime()) + " MIN TIMER");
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
        // The cart table holds ids of auctions already added to the cart (onAddCartSuccess inserts
        // them). Such auctions show the add-to-cart button instead of the buy button, and neither
        // is changed when the table does not exist.
        dbManager.open();
        if (dbManager.doesTableExist()) {
            if (dbManager.hasObject(data.get_id())) {
                btnPlaceBid.setVisibility(View.GONE);
                btnAddToCart.setVisibility(View.VISIBLE);
            } else {
                btnPlaceBid.setVisibility(View.VISIBLE);
                btnAddToCart.setVisibility(View.GONE);
            }

        }
        dbManager.open();
        // The notify table holds ids of auctions the user tapped notify for. Each state sets the
        // button, the bottom sheet background and a matching text color: white text on the blue
        // sheet, black on the notified sheet.
        if (dbManager.doesNotifyTableExist()) {
            if (!dbManager.hasNotifyObject(data.get_id())) {
                btnNotified.setVisibility(View.GONE);
                btnNotifyMe.setVisibility(View.VISIBLE);
                bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
                tvCoundownTime.setTextColor(getResources().getColor(R.color.white));
                tvAucStartsIn.setTextColor(getResources().getColor(R.color.white));
            } else {
                btnNotified.setVisibility(View.VISIBLE);
                btnNotifyMe.setVisibility(View.GONE);
                bottomSheet.setBackgroundResource(R.drawable.notify_bottom_sheet_bg);
                tvCoundownTime.setTextColor(getResources().getColor(R.color.black));
                tvAucStartsIn.setTextColor(getResources().getColor(R.color.black));

            }
        }

        // Must be set here, before onCreate builds the dots and the pager; both values come from
        // the same list.
        dotscount = data.getProduct().getImages().size();
        images = data.getProduct().getImages();
        productName = data.getProduct().getName();

        productDesc.setText(data.getProduct().getName());
        // intValue drops any fractional part, so a price of 499.9 is shown formatted as 499.
        productPrice.setText(getString(R.string.Rs) + "" + utils.getFormatedAmount(data.getSellerProduct().getPrice().getValue().intValue()));
        this.tvProductMRP.setText("MRP " + getString(R.string.Rs) + utils.getFormatedAmount(data.getProduct().getPrice().getValue().intValue()));
        int ceiledValue = utils.getCeiledValue(data.getSellerProduct().getPrice().getValue().intValue());

        // The free bid count comes from the seller price, converted by CommonUtils.
        tvFreeBids.setText(Html.fromHtml("Get <b>" + ceiledValue + " FREE Bids</b> on buying this item!"));

        this.tvDiscountedPrice.setText(data.getDiscount());
        productDiscount.setText(data.getDiscount() + "% off");
        productAdditionalDisc.setText("Additional ₹50 off for placing 10 bids");

        // Paint flags are OR-ed in so the existing flags stay and the text gets a strike-through
        // line.
        tvProductMRP.setPaintFlags(tvProductMRP.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvDiscountedPrice.setPaintFlags(tvDiscountedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Only the first brand image is shown, so the brand must carry at least one image.
        Glide.with(this).load(data.getBrand().getImages().get(0)).fitCenter().into(brandImage);

        // startsAt is in UTC and is shown in IST. showTimer parses the result with "dd-MMM-yyyy
        // h:mm a", so parseDateToddMMMyyyy must produce exactly that pattern.
        String utcDate = data.getStartsAt();
        String startDate = utils.getUTCDateToISTDate(utcDate);
        String productTime = utils.parseDateToddMMMyyyy(startDate);
        showTimer(productTime);

    }

    /**
     * Starts a one-second countdown from now until the given start time and writes the remaining
     * time into tvCoundownTime. An empty time string starts no timer.
     */
    public void showTimer(String time) {
        if (!TextUtils.isEmpty(time)) {

            long timeDiffrence = 0;
            try {
                Calendar currentTime = Calendar.getInstance();
                System.out.println("Current time => " + currentTime.getTime());

                // The current time is formatted and re-parsed with the same minute-level pattern
                // as the start time, so seconds drop out of both. For example, a start at 6:00 PM
                // checked at 5:58:40 PM gives 120000 ms, not 80000.
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
                String formattedDate = df.format(currentTime.getTime());

                Date now = df.parse(formattedDate);

                Date startDate = df.parse(time);
                long startMillis = startDate.getTime();
                long nowMillis = now.getTime();

                // Stays 0 if either parse fails. The difference is negative once the start time
                // has passed.
                timeDiffrence = startMillis - nowMillis;
            } catch (ParseException e) {
                e.printStackTrace();
            }

             // A CountDownTimer whose length is 0 or less calls onFinish at once, so a failed
             // parse or a past start just clears the countdown text.
             timer = new CountDownTimer(timeDiffrence, 1000) {
                public void onTick(long millisUntilFinished) {

                    // Split of the remaining milliseconds into parts, where hours and minutes are
                    // what is left after removing larger units. For 90061000 ms: 1 day, 25 - 24 =
                    // 1 hour, 1501 - 1500 = 1 minute and 90061 % 60 = 1 second.
                    int days = (int) TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                    int hours = (int) ((TimeUnit.MILLISECONDS.toHours(millisUntilFinished)) - TimeUnit.DAYS.toHours(days));
                    int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                    int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                    String daysservertime = String.format("%02dd %02dh %02dm", days, hours, minutes);
                    String hoursservertime = String.format("%02dh %02dm", hours, minutes);
                    String minuteservertime = String.format("%02dm %02ds", minutes, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                    // One day or more shows days, hours and minutes ("01d 01h 01m" for the example
                    // above). Under a day it shows hours and minutes, and under an hour minutes
                    // and seconds, so 125000 ms shows "02m 05s".
                    if (days > 0) {
                        tvCoundownTime.setText(daysservertime);
                    } else if (days == 0 && hours > 0) {
                        tvCoundownTime.setText(hoursservertime);
                    } else if (days == 0 && hours == 0 && minutes > 0) {
                        tvCoundownTime.setText(minuteservertime);
                    } else {
                        tvCoundownTime.setText(minuteservertime);
                        if (seconds < 30) {
                            layoutBottomSheet.setBackgroundResource(R.drawable.bottom_sheet_red_bg);


                        } else {
                            layoutBottomSheet.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
                        }
                    }
                }

                // Clears the text when the countdown reaches zero. It does not change any buttons.
                public void onFinish() {
                    tvCoundownTime.setText("");

                }
            }.start();

        }
    }



    /**
     * Contract getters for the cart request. Apart from the token and the fixed source label, they
     * read the auction and its seller product from data.
     */
    @Override
    public String getAccesstoken() {
        return access_token;
    }

    @Override
    public String getSellersProductId() {
        return data.getSellerProduct().get_id();
    }

    @Override
    public String getValue() {
        // The price goes out as the string form of the value, not as the formatted amount on
        // screen.
        return String.valueOf(data.getSellerProduct().getPrice().getValue());
    }

    @Override
    public String getCurrency() {
        return data.getSellerProduct().getPrice().getCurrency();
    }

    @Override
    public String auctionId() {
        return data.get_id();
    }

    @Override
    public String AddedFrom() {

        // Fixed source label for every cart request sent from this screen.
        return "buyingDirectly";
    }

    /**
     * Records the auction in the cart table so a later populateData shows the add-to-cart state,
     * then opens HomeActivity with the goToCart message and closes this screen.
     */
    @Override
    public void onAddCartSuccess(AddToCartResponse response) {
        dbManager.open();
        dbManager.insert(data.get_id());
        btnPlaceBid.setVisibility(View.GONE);
        btnAddToCart.setVisibility(View.VISIBLE);
        Intent intent= new Intent(UpcomingDetailProductActivity.this, HomeActivity.class);
        intent.putExtra("MESSAGE","goToCart");
        startActivity(intent);
        finish();
    }

    @Override
    public void onAddCartFailure(BaseError error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }


    /**
     * Builds a referral link in two steps, then shares the product name, referral text and short
     * link through the system share sheet.
     */
    public void share() {
        // This first link wraps the referral code. Only its URI is used, as the deep link inside
        // the short link built next.
        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://links.example/refer=" + refer_code))
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.example.ios").build())
                .buildDynamicLink();

        Log.d(TAG, "Referral code : " + refer_code);
        // Requests a short link with Android fallback, campaign and social preview settings. The
        // request runs asynchronously and reports back through the listener, which is bound to
        // this activity.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(dynamicLink.getUri())
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.example.android")
                                .setFallbackUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.example.android"))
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
                                .setTitle("AuctionHub - India’s best auctions and bidding app!")
                                .setDescription("Bid & shop online for the best products! Get massive discounts only on AuctionHub!")
                                .setImageUrl(Uri.parse("https://static.example/logos/logo_square.png"))
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        // When shortening fails, nothing is shared and nothing is shown to the
                        // user.
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();

                            Intent sharingIntent = new Intent();
                            sharingIntent.setAction(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            // Message layout: the product name, a space, the referral text, then
                            // the short link on a new line.
                            String shareBody = data.getProduct().getName() + " " + referralText + "\n" + shortLink.toString();
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            startActivity(sharingIntent);
                        }
                    }
                });
    }

    /**
     * Subscribes to the Firebase Messaging topic named by the auction id. The result is only
     * written to the log.
     */
    public void subscribeAuction(String auctionId) {
        FirebaseMessaging.getInstance().subscribeToTopic(auctionId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = getString(R.string.msg_subscribed);
                        if (!task.isSuccessful()) {
                            msg = getString(R.string.msg_subscribe_failed);
                        }
                        Log.d(TAG, msg);
                    }
                });
    }

    /**
     * Converts seconds to the unit populateData shows: values below 60 stay as seconds, and larger
     * values become whole minutes by integer division, so 150 gives "2".
     */
    public String getResetTime(int resetTime) {
        if (resetTime < 60)
            return String.valueOf(resetTime);
        return String.valueOf(resetTime / 60);
    }
}
