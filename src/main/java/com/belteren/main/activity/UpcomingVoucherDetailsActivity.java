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

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
 * Activity showing one upcoming auction's voucher details, with an image slider, a start
 * countdown, a notify-me option, a buy-now flow and sharing, all driven by the OngoingAuctionData
 * passed in the launching Intent.
 */
public class UpcomingVoucherDetailsActivity extends BaseActivity implements AddToCartContract.View {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private AppCompatImageButton btnCart;
    private NestedScrollView scrollView;
    private ViewPager viewPager;
    private String productName = "";
    private LinearLayout SliderDots;
    private LinearLayout sliderDotspanel;
    private TextView productDesc;
    private TextView productPrice;
    private TextView productDiscount;
    private AppCompatButton btnPlaceBid;
    private AppCompatButton btnAddToCart;
    private AppCompatImageButton btnShare;
    private TextView productAdditionalDisc;
    private ImageView bidImage;
    private TextView tvGetBids;
    private TextView VoucherDetailTiltle;
    private RecyclerView rvVoucherDetailList;
    private TextView tvHowToUseTitle;
    private RecyclerView rvHowtoUseList;
    private TextView tvCoundownTime;
    private FrameLayout layoutBottomSheet;
    private FrameLayout bottomSheet;
    private BottomSheetBehavior sheetBehavior;
    private LinearLayout bottom_sheet;
    private TextView tvAucStartsIn;
    private AppCompatButton btnNotifyMe;
    private AppCompatButton btnNotified;
    private LinearLayout layTimerLogo;
    private AppCompatImageView brandImage;
    private TextView tvTimertext;
    private TextView tvTimertextTop;
    private AppCompatImageButton ivLimitedBidder;
    /**
     * Tag used for the Log.d calls in share and subscribeAuction.
     */
    private static final String TAG = "Belteren";
    private List<String> detailsList;
    private List<String> howtoUseList;
    /**
     * Auction shown on this screen, read from the "data" Intent extra in onCreate; the click
     * handlers, the scroll listener and the AddToCartContract.View getters all read from it.
     */
    private OngoingAuctionData data;
    private CommonUtils utils;
    private LinearLayoutManager linearLayoutManager;
    private ProductDetailListRecyclerAdapter listRecyclerAdapter;
    // Timer variables
    private CountDownTimer timer;
    //Slider variables
    private int dotscount;
    /**
     * One indicator per slider image, indexed like the ViewPager pages, so onPageSelected can mark
     * dots[position] as active.
     */
    private ImageView[] dots;
    /**
     * Image URLs of the product; set in populateView and read by ViewPagerAdapter for both page
     * count and content.
     */
    private List<String> images;
    private static FragmentManager fragmentManager;
    AddToCartContract.UserActionListener actionListener;
    private SharedPreference preference;
    /**
     * Values read from SharedPreference in onCreate; each starts as an empty string.
     */
    private String access_token="";
    private String refer_code = "";
    private String user_Id="";
    private FirebaseAnalytics mFirebaseAnalytics;
    private DBManager dbManager;
    /**
     * Plain-text share message appended to the product name in share(); it stays empty if reading
     * or converting the stored preference throws.
     */
    private String referralText ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_voucher_details);
        preference = new SharedPreference();
        access_token= preference.getValue(this,"access_token");
        user_Id=preference.getValue(UpcomingVoucherDetailsActivity.this,"user_id");
        refer_code=preference.getValue(UpcomingVoucherDetailsActivity.this,"refer_code");
        try {
            // Html.fromHtml turns the stored HTML into styled text and String.valueOf keeps only
            // its characters, dropping the markup.
            referralText = String.valueOf(Html.fromHtml(preference.getValue(UpcomingVoucherDetailsActivity.this, "product_share_text")));
        }catch (Exception e)
        {

        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        dbManager = new DBManager(this);
        // Views must be looked up before populateView and the listeners below use them, so
        // initView runs first.
        initView();
        utils = new CommonUtils();
        if (getIntent() != null)
        {
            // The Runnable is posted from onCreate, which already runs on the UI thread, so
            // runOnUiThread executes it immediately; populateView has therefore set images and
            // dotscount before the adapter and dot array are built below.
            data = getIntent().getParcelableExtra("data");
            UpcomingVoucherDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    populateView(data);
                }
            });

        }


        // The adapter's page count comes from images, so this relies on populateView having run;
        // with a null data that list is never set.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this);
        viewPager.setAdapter(viewPagerAdapter);

        dots = new ImageView[dotscount];

        // Toggles the toolbar between a flat, untitled state at the very top and a raised state
        // that shows productName once content scrolls; the top timer label and, for
        // "LimitedAuction" types, the limited badge show only at the top.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                int scrollX = scrollView.getScrollX();
                // setElevation exists only from Lollipop, so on older devices none of these
                // toggles run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if(scrollY>0)
                    {
                        toolbar.setElevation(5);
                        toolbarTitle.setText(productName);
                        tvTimertextTop.setVisibility(View.GONE);
                        if (data.getAuctionType()!=null ) {
                            if(data.getAuctionType().equalsIgnoreCase("LimitedAuction")) {
                                ivLimitedBidder.setVisibility(View.GONE);
                            }
                        }
                    }
                    else{
                        toolbar.setElevation(0);
                        toolbarTitle.setText("");
                        tvTimertextTop.setVisibility(View.VISIBLE);
                        if (data.getAuctionType()!=null ) {
                            if(data.getAuctionType().equalsIgnoreCase("LimitedAuction")) {
                                ivLimitedBidder.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            }
        });



        // Every dot is created so onPageSelected can index it, but a lone image gets no indicator:
        // the dots are added to the panel only when there are two or more.
        for (int i = 0; i < dotscount; i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(8, 0, 8, 0);
            if(!(dotscount==1))
            {
                sliderDotspanel.addView(dots[i], params);
            }
        }

        // Page 0 is shown first, so its dot starts active. With no image there is no dot.
        if (dotscount > 0) {
            dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        }


        // Only page selection matters here: every dot is reset to inactive, then the selected
        // page's dot is set active, so exactly one dot is highlighted.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {



            }

            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i< dotscount; i++){
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Logs a buy-now and a cart-visited analytics event built from the auction and seller
        // product, then starts the add-to-cart request; the outcome arrives in onAddCartSuccess or
        // onAddCartFailure.
        btnPlaceBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle buyNowBundle = new Bundle();
                buyNowBundle.putString("user_id", user_Id);
                buyNowBundle.putString("auction_id", data.get_id());
                buyNowBundle.putString("product_name", data.getProduct().getName());
                buyNowBundle.putString("product_category", data.getProduct().getProductType());
                buyNowBundle.putString("source", "upcoming");
                buyNowBundle.putString("buyNow", "" + data.getSellerProduct().getPrice().getValue());
                buyNowBundle.putString("numberOfBidsUser", "" + data.getBidCount());
                buyNowBundle.putString("discountAmount", "");
                mFirebaseAnalytics.logEvent("add_to_cart_buy_now", buyNowBundle);

                Bundle cartVisitedBundle = new Bundle();
                cartVisitedBundle.putString("user_id", user_Id);
                cartVisitedBundle.putString("source", "buy");
                mFirebaseAnalytics.logEvent("cart_visited", cartVisitedBundle);

                addItemToTheCard();
            }
        });
        // Logs an auction_shared event before building the share link.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle shareBundle = new Bundle();
                shareBundle.putString("user_id", user_Id);
                shareBundle.putString("auction_id", data.get_id());
                shareBundle.putString("product_name", data.getProduct().getName());
                shareBundle.putString("product_category", data.getProduct().getProductType());
                shareBundle.putString("source", "upcoming");
                mFirebaseAnalytics.logEvent("auction_shared", shareBundle);
                share();
            }
        });
        // Subscribes to the auction's messaging topic and stores its id in the notify table, so a
        // later populateView finds it and shows the notified state; the same styling as that state
        // is then applied here at once.
        btnNotifyMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle notifyMeBundle = new Bundle();
                notifyMeBundle.putString("user_id", user_Id);
                notifyMeBundle.putString("auction_id", data.get_id());
                notifyMeBundle.putString("product_name", productName );
                notifyMeBundle.putString("auction_start_time", data.getStartsAt());
                notifyMeBundle.putString("product_category", data.getProduct().getProductType());
                notifyMeBundle.putString("notify_me_click_time", String.valueOf(Calendar.getInstance().getTime()));
                mFirebaseAnalytics.logEvent("notify_me", notifyMeBundle);
                subscribeAuction(data.get_id());
                dbManager.open();
                dbManager.insertNotify(data.get_id());
                btnNotified.setVisibility(View.VISIBLE);
                btnNotifyMe.setVisibility(View.GONE);
                bottomSheet.setBackgroundResource(R.drawable.notify_bottom_sheet_bg);
                tvCoundownTime.setTextColor(getResources().getColor(R.color.black));
                tvAucStartsIn.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * Cancelling the countdown stops onTick from updating views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Creates the presenter on first use only and reuses it for later taps; the
     * AddToCartContract.View overrides further down supply the token, seller product id, price,
     * currency and auction id from this activity.
     */
    public void addItemToTheCard(){
        if (actionListener == null)
            actionListener = new AddToCartPresenter(this);

        actionListener.addToCart();
    }

    /**
     * sliderDotspanel and SliderDots are both bound to the same R.id.SliderDots view, and
     * layoutBottomSheet and bottomSheet both to R.id.bottom_sheet.
     */
    private void initView() {
        sliderDotspanel = findViewById(R.id.SliderDots);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        btnCart = findViewById(R.id.btnCart);
        scrollView = findViewById(R.id.scrollView);
        viewPager = findViewById(R.id.viewPager);
        SliderDots = findViewById(R.id.SliderDots);
        brandImage = findViewById(R.id.ivBrandImage);
        productDesc = findViewById(R.id.productDesc);
        productPrice = findViewById(R.id.productPrice);
        productDiscount = findViewById(R.id.productDiscount);
        btnPlaceBid = findViewById(R.id.btnPlaceBid);
        btnAddToCart = findViewById(R.id.btnAddToCart);
        btnShare =findViewById(R.id.btnShare);
        productAdditionalDisc = findViewById(R.id.productAdditionalDisc);
        bidImage = findViewById(R.id.bidImage);
        tvGetBids = findViewById(R.id.tvGetBids);
        VoucherDetailTiltle = findViewById(R.id.VoucherDetailTiltle);
        rvVoucherDetailList = findViewById(R.id.rvVoucherDetailList);
        tvHowToUseTitle = findViewById(R.id.tvHowToUseTitle);
        rvHowtoUseList = findViewById(R.id.rvHowtoUseList);
        tvCoundownTime = findViewById(R.id.tvCoundownTime);
        layoutBottomSheet = findViewById(R.id.bottom_sheet);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        bottomSheet = findViewById(R.id.bottom_sheet);
        tvAucStartsIn = findViewById(R.id.tvAucStartsIn);
        btnNotifyMe = findViewById(R.id.btnNotifyMe);
        btnNotified = findViewById(R.id.btnNotified);
        layTimerLogo = findViewById(R.id.layTimerLogo);
        tvTimertext = findViewById(R.id.tvTimertext);
        tvTimertextTop = findViewById(R.id.tvTimertextTop);
        ivLimitedBidder = findViewById(R.id.ivLimitedBidder);
    }

    /**
     * Finishes with the same slide animation as the toolbar up button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Pager adapter with one page per entry in images; each page is a custom_layout view whose
     * image is loaded by URL through Glide.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater layoutInflater;

        public ViewPagerAdapter(Context context)
        {
            this.context = context;
        }
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the page is attached to the ViewPager on the next lines
            // and removed again in destroyItem.
            View imageLayout = layoutInflater.inflate(R.layout.custom_layout, null);
            final ImageView imageView = imageLayout.findViewById(R.id.imageView);
            Glide.with(context).load(images.get(position)).into(imageView);
            ((ViewPager) container).addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * Finishes before calling super so the screen closes with the slide animation whatever super
     * returns.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        return super.onSupportNavigateUp();
    }

    /**
     * Fills every view from the auction; nothing happens for null data, and dotscount and images
     * stay unset in that case.
     */
    public void populateView(OngoingAuctionData data)
    {
        if(data != null)
        {

            // Reset times of 60 or more are shown as whole minutes, anything less as seconds: 120
            // gives "2 MIN TIMER", 45 gives "45 SEC TIMER" and also hides the timer logo row.
            if(data.getResetTime()>=60)
            {
                tvTimertextTop.setVisibility(View.VISIBLE);
                tvTimertextTop.setText(getResetTime(data.getResetTime())+" MIN TIMER");
            }
            else {
                layTimerLogo.setVisibility(View.GONE);
                tvTimertext.setText("");
                tvTimertextTop.setVisibility(View.VISIBLE);
                tvTimertextTop.setText(getResetTime(data.getResetTime())+" SEC TIMER");
            }
            if (data.getAuctionType() != null && data.getAuctionType().equalsIgnoreCase("LimitedAuction")) {
                ivLimitedBidder.setVisibility(View.VISIBLE);
            } else {
                ivLimitedBidder.setVisibility(View.GONE);
            }

            // Auctions already added to the cart are stored in this table, so a known id swaps the
            // buy button for the add-to-cart button; if the table does not exist neither button is
            // touched and the layout defaults stay.
            dbManager.open();
            if(dbManager.doesTableExist())
            {
                if(dbManager.hasObject(data.get_id()))
                {
                    btnPlaceBid.setVisibility(View.GONE);
                    btnAddToCart.setVisibility(View.VISIBLE);
                }
                else {
                    btnPlaceBid.setVisibility(View.VISIBLE);
                    btnAddToCart.setVisibility(View.GONE);
                }
            }

            dbManager.open();
            // Same pattern for the notify table: a stored id shows the notified button with the
            // notify background and black countdown text, otherwise notify-me with a blue
            // background and white text.
            if(dbManager.doesNotifyTableExist())
            {
                if(dbManager.hasNotifyObject(data.get_id()))
                {
                    btnNotified.setVisibility(View.VISIBLE);
                    btnNotifyMe.setVisibility(View.GONE);
                    bottomSheet.setBackgroundResource(R.drawable.notify_bottom_sheet_bg);
                    tvCoundownTime.setTextColor(getResources().getColor(R.color.black));
                    tvAucStartsIn.setTextColor(getResources().getColor(R.color.black));
                }
                else {
                    btnNotified.setVisibility(View.GONE);
                    btnNotifyMe.setVisibility(View.VISIBLE);
                    bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
                    tvCoundownTime.setTextColor(getResources().getColor(R.color.white));
                    tvAucStartsIn.setTextColor(getResources().getColor(R.color.white));
                }
            }

            // Number of slider images; it sizes the dots array and loop in onCreate and must match
            // images for the page indexes to line up.
            dotscount = data.getProduct().getImages().size();
            images = data.getProduct().getImages();
            productName = data.getProduct().getName();
            productDesc.setText(productName);
            productDiscount.setText(data.getDiscount()+"% off");
            // Both price lines use intValue, so any fractional part of the value is dropped before
            // formatting.
            productPrice.setText(getString(R.string.Rs)+utils.getFormatedAmount(data.getSellerProduct().getPrice().getValue().intValue()));
            String input = "Get <b> "+utils.getCeiledValue(data.getSellerProduct().getPrice().getValue().intValue())+" FREE bids</b> on buying this item!";
            tvGetBids.setText(Html.fromHtml(input));

            String discAmt = "<font color='#757575'>MRP </font>"+getString(R.string.Rs);
            productAdditionalDisc.setText(Html.fromHtml(discAmt+utils.getFormatedAmount(data.getProduct().getPrice().getValue().intValue())));
            // Strike-through is OR-ed into the existing paint flags so other flags on the view
            // stay set.
            productAdditionalDisc.setPaintFlags(productAdditionalDisc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Only the first brand image is shown.
            Glide.with(UpcomingVoucherDetailsActivity.this).load(data.getBrand().getImages().get(0)).fitCenter().into(brandImage);

            //Load DetailsList

            loadDetailsList(data.getProduct().getDescription());
            //Load HowToUse List
            loadHowToUseList(data.getProduct().getHowToUse());

            // The start time passes through two CommonUtils conversions; the result must match the
            // "dd-MMM-yyyy h:mm a" pattern that showTimer parses.
            String startDate = utils.getUTCDateToISTDate(data.getStartsAt());
            showTimer(utils.parseDateToddMMMyyyy(startDate));



        }
    }

    /**
     * Splits the description into items on "###" with any spaces around it removed, e.g. "Valid
     * online ### One per user" gives two rows; empty or null text leaves the list unset.
     */
    public void loadDetailsList(String description)
    {
        if(!TextUtils.isEmpty(description))
        {
            // Arrays.asList gives a fixed-size list backed by the split array, which is enough for
            // a read-only adapter.
            detailsList = Arrays.asList(description.split("\\s*\\###\\s*"));

            // The shared linearLayoutManager and listRecyclerAdapter fields are overwritten by
            // loadHowToUseList; each RecyclerView still keeps the instance it was given.
            linearLayoutManager= new LinearLayoutManager(this,RecyclerView.VERTICAL, false);
            rvVoucherDetailList.setLayoutManager(linearLayoutManager);
            listRecyclerAdapter = new ProductDetailListRecyclerAdapter(this,detailsList);
            rvVoucherDetailList.setAdapter(listRecyclerAdapter);
        }
    }

    /**
     * Same splitting and binding as loadDetailsList, for the how-to-use RecyclerView.
     */
    public void loadHowToUseList(String howToUse)
    {
        if(!TextUtils.isEmpty(howToUse))
        {
            howtoUseList = Arrays.asList(howToUse.split("\\s*\\###\\s*"));

            linearLayoutManager= new LinearLayoutManager(this,RecyclerView.VERTICAL, false);
            rvHowtoUseList.setLayoutManager(linearLayoutManager);
            listRecyclerAdapter = new ProductDetailListRecyclerAdapter(this,howtoUseList);
            rvHowtoUseList.setAdapter(listRecyclerAdapter);
        }
    }

    /**
     * Shows the notify_me_bottom_sheet layout in a new modal BottomSheetDialog.
     */
    public void shwoBottomSheet()
    {
        View view = getLayoutInflater().inflate(R.layout.notify_me_bottom_sheet,null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Counts down to the auction start, updating tvCoundownTime once per second; an empty date
     * starts no timer.
     */
    public void showTimer(String auctionDate)
    {
        if(!TextUtils.isEmpty(auctionDate))
        {

            long timeLeft = 0;
            try {
                Calendar cal = Calendar.getInstance();
                System.out.println("Current time => " + cal.getTime());

                // Current time is formatted and parsed back with the same minute-precision
                // pattern, dropping seconds, so timeLeft is a whole number of minutes, e.g. 10:30
                // AM now and 12:00 PM start give 90 minutes, 5400000 ms.
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
                String formattedDate = df.format(cal.getTime());
                Date now = df.parse(formattedDate);
                // auctionDate must match "dd-MMM-yyyy h:mm a". Otherwise a ParseException is only
                // printed and timeLeft stays 0.
                Date futureDate = df.parse(auctionDate);
                long futureDateTime = futureDate.getTime();
                timeLeft = futureDateTime - now.getTime();

            }catch (ParseException e) {
                e.printStackTrace();
            }


            // A start time already in the past gives a zero or negative duration, which just
            // reaches onFinish.
            timer = new CountDownTimer(timeLeft, 1000) {


                @Override
                public void onTick(long millisUntilFinished) {
                    int days = (int) TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                    // Hours and minutes are remainders after whole days and hours: 90061000 ms is
                    // 1 day, 1 hour, 1 minute, 1 second and shows "01d 01h 01m".
                    int hours = (int) ((TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(days)));
                    int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                    int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                    String time = String.format("%02dd %02dh %02dm",
                           days, hours, minutes);

                    String time2 = String.format("%02dh %02dm",
                         hours, minutes);

                    String time3 = String.format("%02dm %02ds",
                            minutes, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                    // Format narrows as time runs out: days, hours and minutes while a day
                    // remains; hours and minutes while an hour remains; then minutes and seconds.
                    if (days > 0) {
                        tvCoundownTime.setText(time);
                    }
                    else if(days == 0 && hours>0){
                        tvCoundownTime.setText(time2);
                    }else if(days == 0 && hours == 0 && minutes>0){
                        tvCoundownTime.setText(time3);
                    }else {
                        // Last minute only: the bottom sheet turns red under 30 seconds and blue
                        // otherwise, replacing the background populateView chose, since
                        // layoutBottomSheet is the same view as bottomSheet.
                        tvCoundownTime.setText(time3);
                        if (seconds < 30) {
                            layoutBottomSheet.setBackgroundResource(R.drawable.bottom_sheet_red_bg);

                        } else {
                            layoutBottomSheet.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
                        }
                    }

                }

                @Override
                public void onFinish() {
                    // Clears the countdown text when the start time is reached.
                    tvCoundownTime.setText("");

                }
            }.start();
        }
    }

    /**
     * Value offered through AddToCartContract.View; the remaining overrides below expose data's
     * seller product and auction fields the same way.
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
        // String.valueOf of the boxed price value, unlike the on-screen price, keeps any
        // fractional part.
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

    /**
     * Records the auction in the cart table so a later populateView shows the add-to-cart button,
     * then opens HomeActivity with "goToCart" and closes this screen.
     */
    @Override
    public void onAddCartSuccess(AddToCartResponse response) {
        dbManager.open();
        dbManager.insert(data.get_id());
        btnPlaceBid.setVisibility(View.GONE);
        btnAddToCart.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("MESSAGE","goToCart");
        startActivity(intent);
        finish();
    }

    @Override
    public void onAddCartFailure(BaseError baseError) {
        Toast.makeText(this, baseError.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * First builds a long dynamic link for the referral URL, then uses its URI as the deep link of
     * a short link with Android, analytics and social preview parameters; on success it opens a
     * text share with the product name, referral text and short link, and on failure nothing is
     * shown.
     */
    public void share() {
        FirebaseDynamicLinks firebaseDynamicLinks = FirebaseDynamicLinks.getInstance();

        DynamicLink dynamicLink = firebaseDynamicLinks.createDynamicLink()
                .setLink(Uri.parse("https://links.example/refer="+refer_code))
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.ios").build())
                .buildDynamicLink();
        Log.d(TAG, "Referral code : " + refer_code);
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(dynamicLink.getUri())
                .setDomainUriPrefix("https://links.example")
                // Open links with this app on Android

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
                                .setTitle("Belteren - India’s best auctions and bidding app!")
                                .setDescription("Bid & shop online for the best products! Get massive discounts only on Belteren!")
                                .setImageUrl(Uri.parse("https://static-resources.example/logos/logo-square.png"))
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, data.getProduct().getName()+" "+  referralText+"\n"+ shortLink.toString());
                            // Opens the chosen share target as a separate document in recents.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            startActivity(intent);
                        }
                    }
                });

    }

    /**
     * Subscribes this device to a Firebase Cloud Messaging topic named by the auction id; the
     * result is only logged, so a failed subscription leaves the UI unchanged.
     */
    public void subscribeAuction(String auctionID)
    {
        FirebaseMessaging.getInstance().subscribeToTopic(auctionID)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = getString(R.string.msg_subscribed);
                        if (!task.isSuccessful()) {
                            msg = getString(R.string.msg_subscribe_failed);
                        }
                        Log.d(TAG, msg);
                    }
                });
    }

    /**
     * Integer division floors partial minutes: 150 seconds gives "2", while 59 gives "59".
     */
    public String getResetTime(int time)
    {
        if(time < 60)
        {
            return String.valueOf(time);
        }else {
            return String.valueOf((time/60));
        }
    }

    /**
     * Fixed source tag offered through AddToCartContract.View for this purchase path.
     */
    @Override
    public String AddedFrom() {
        return "buyingDirectly";
    }
}
