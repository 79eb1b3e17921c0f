/*
 * Shows one ongoing auction passed in the launching intent and keeps it current from live bid
 * messages. onCreate reads the stored token and user id, starts an XMPP connect task and calls
 * populateData. populateData sets the image count, the price texts and one of three bid states (no
 * bid yet, current user leads, another user leads), starts the matching five-minute countdown and
 * asks a presenter for the bid list. After login, the connect task joins a group chat room whose
 * messages update the shared data object and call populateData again. The activity also acts as
 * the view for three presenters, answering their getter calls from data and the stored token.
 */
package com.belteren.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belteren.main.BuildConfig;
import com.belteren.main.R;
import com.belteren.main.adapter.ProductDetailListRecyclerAdapter;
import com.belteren.main.adapter.UserBidsListAdapter;
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.AddToCartResponse;
import com.belteren.main.entity.BidByAuctionResponse;
import com.belteren.main.entity.BidPlaceResponse;
import com.belteren.main.entity.Bids;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.presenter.mvpviews.AddToCartContract;
import com.belteren.main.presenter.mvpviews.BidByAuctionContract;
import com.belteren.main.presenter.mvpviews.BidPlaceContract;
import com.belteren.main.presenter.presenter.AddToCartPresenter;
import com.belteren.main.presenter.presenter.BidByAuctionPresenter;
import com.belteren.main.presenter.presenter.BidPlacePresenter;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.DBManager;
import com.belteren.main.utils.SharedPreference;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.DomainBareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Holds every view reference and the auction object that populateData, the room listener and the
 * presenter callbacks all read and change on the UI thread.
 */
public class ProductDetailActivity extends BaseActivity implements BidByAuctionContract.View, BidPlaceContract.View, AddToCartContract.View {
    private static final int SCROLL_DIRECTION_UP = -1;
    /**
     * Image URLs of the product, set in populateData and read by the pager adapter for its page
     * count and each page's image.
     */
    private List<String> images;
    /**
     * The auction on screen, taken from the intent extra "data"; live room messages change its
     * bids, winner, usersMRP and discount in place before it is rendered again.
     */
    private OngoingAuctionData data;
    View nestedScrollView;
    private ViewPager viewPager;
    /**
     * productDesc shows the product name; productPrice shows the seller price before the first bid
     * and the user's MRP value afterwards.
     */
    private TextView productDesc, productPrice, productDiscount, productDetailTiltle;
    private TextView productAdditionalDisc;
    private AppCompatImageView brandImage;
    private AppCompatButton btnPlaceBid, btnBuy, btnAddToCart, btnWinningCountdown;
    private LinearLayout sliderDotspanel, lbtnPlaceBid, layBottomSheet;
    /**
     * Bound to the same R.id.SliderDots view as sliderDotspanel.
     */
    private LinearLayout SliderDots;
    private NestedScrollView scrollView;
    private TextView toolbarTitle, tvProductMRP, tvDiscountedPrice, tvBidValue, tvCountTimer, tvAucStartsIn, btnTitle;
    private AppCompatImageButton btnShare, btnCart;
    /**
     * Shown as the toolbar title only while the content is scrolled away from the top.
     */
    private String productName = "";
    private Toolbar toolbar;
    private FrameLayout bottomSheet;
    private RecyclerView rvProductDetailList, rvBidByAuctionList;
    private ImageView[] dots;
    /**
     * Number of product images, set in populateData; it must be set before onCreate sizes dots and
     * builds the indicator row.
     */
    private int dotscount;
    private LinearLayoutManager linearLayoutManager;
    private ProductDetailListRecyclerAdapter listRecyclerAdapter;
    private UserBidsListAdapter userBidsListAdapter;
    private CommonUtils utils;
    private BottomSheetBehavior mBottomSheetBehaviour;
    private List<String> list;
    private BidByAuctionContract.UserActionListener actionListener;
    private BidPlaceContract.UserActionListener bidUserActionListener;
    AddToCartContract.UserActionListener addToCartActionListener;
    /**
     * timer drives the winning countdown and timer1 the other-user countdown; each is kept so it
     * can be cancelled before a new one starts.
     */
    private CountDownTimer timer, timer1;
    private SharedPreference preference;
    /**
     * Read once in onCreate from shared preferences and handed to the presenters through
     * getAccesstoken.
     */
    private String access_token = "";
    /**
     * Compared with bid user ids to tell whether the current user leads; it is also the XMPP login
     * name.
     */
    private String user_Id = "";
    private DBManager dbManager;
    /**
     * Local count of bids, reloaded from data in populateData and increased after each successful
     * bid.
     */
    private int bidCount = 0;
    private MultiUserChatManager multiUserChatManager;
    private Resourcepart nickname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);

        // Preferences are read before the connect task starts, because the task logs in with
        // user_Id and the stored chat password.
        preference = new SharedPreference();
        access_token = preference.getValue(ProductDetailActivity.this, "access_token");
        user_Id = preference.getValue(ProductDetailActivity.this, "user_id");
        dbManager = new DBManager(this);
        // Views must be bound before populateData runs below, since it writes to almost all of
        // them.
        initView();
        // Creating the XMPP Connection
        new XmppServerConncetion().execute("");
        try {
            // Built from a fixed string, so the catch only runs if stringprep rejects it.
            nickname = Resourcepart.from("demo_user");
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }

        utils = new CommonUtils();
        if (getIntent() != null) {
            data = getIntent().getParcelableExtra("data");

            if (data != null) {

                // onCreate already runs on the UI thread, so runOnUiThread runs this at once
                // rather than later; populateData has therefore set images and dotscount before
                // the adapter and dots below use them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateData(data);
                    }
                });
            }

        }

        // getCount reads images, which populateData filled in just above.
        ViewPagerAdapter adapter = new ViewPagerAdapter(ProductDetailActivity.this);
        viewPager.setAdapter(adapter);


        // Sized from the image count; for a product with 3 images this holds 3 dots, indexed by
        // pager position.
        dots = new ImageView[dotscount];


        // Called on every scroll change of scrollView, so the title and shadow follow the scroll
        // position directly.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                int scrollX = scrollView.getScrollX();


                // View.setElevation exists from API 21 on; older devices keep a flat toolbar with
                // no title.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Any offset past the top shows the product name with an elevation of 5;
                    // returning to 0 clears both.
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

        // Creates one inactive dot per image with an 8 pixel gap on each side; setMargins takes
        // pixels, not dp.
        for (int i = 0; i < dotscount; i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(8, 0, 8, 0);

            // A single image gets no indicator row: its dot is created and stays in the array but
            // is never added to the panel.
            if (dotscount != 1) {
                sliderDotspanel.addView(dots[i], params);
            }

        }

        // With no image dots is empty, and no dot is marked.
        if (dotscount > 0) {
            dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        }

        // Only page selection matters here; the dots follow the selected page, not the drag
        // progress.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every dot is reset before the selected one is marked, so exactly one is active;
                // position stays below dotscount because the pager has one page per image.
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
            public void onStateChanged(View view, int newState) {

            }

            @Override
            public void onSlide(View view, float slideOffset) {


            }
        });

        // placeBid runs only while the place-bid layout is shown, that is, while the user does not
        // hold the latest bid.
        lbtnPlaceBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (lbtnPlaceBid.getVisibility() == View.VISIBLE) {

                    placeBid();
                }
            }
        });

        // Buying adds the auction to the cart through the presenter; the result arrives in
        // onAddCartSuccess.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addItemToTheCard();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        // The description is split into rows of the details list; an empty description leaves the
        // list as it is.
        showDetailsList(data.getProduct().getDescription());
    }

    /**
     * Creates the presenter on first use and reuses it; this activity is its view, and the result
     * comes back through onBidPlaceSuccess or onBidPlaceFailure.
     */
    public void placeBid() {
        if (bidUserActionListener == null) {
            bidUserActionListener = new BidPlacePresenter(this);
        }
        bidUserActionListener.placeBid();
    }

    /**
     * Same lazy presenter pattern as placeBid; the result comes back through onAddCartSuccess or
     * onAddCartFailure.
     */
    public void addItemToTheCard() {
        if (addToCartActionListener == null) {
            addToCartActionListener = new AddToCartPresenter(this);
        }
        addToCartActionListener.addToCart();
    }

    /**
     * Static, so one connection is shared by every instance of this screen; the connect task
     * replaces it on each run.
     */
    public static XMPPTCPConnection mConnection;
    /**
     * Host and port come from build config and go into the connection builder in the connect task.
     */
    public final static String HOST = BuildConfig.XMPP_HOST;
    public final static int PORT = BuildConfig.XMPP_PORT;
    public static XMPPTCPConnectionConfiguration.Builder builder;

    /**
     * Called on the UI thread from the connect task once the connection is authenticated; it joins
     * the auction room and installs the listener that turns room messages into screen updates.
     */
    public void joinGroup(XMPPTCPConnection connection) {

        try {


            // Every product screen joins the same fixed room, so each message is checked against
            // the auction currently shown.
            EntityBareJid mucJid = (EntityBareJid) JidCreate.bareFrom("auctiongroup@conference." + BuildConfig.XMPP_DOMAIN);

            Resourcepart nickname = Resourcepart.from("demo_user");
            // The manager is per connection, so a new connection after onResume gets its own
            // manager and room join.
            multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);
            // Join blocks until the room answers; Smack errors here reach the catches below, and
            // the listener is then never added.
            multiUserChatManager.getMultiUserChat(mucJid).join(nickname);

            Log.d("group connection", "group connection successfully Done");


            // The manager returns the room object already joined above for this JID, and the
            // listener is attached to that.
            MultiUserChat multiUserChat = multiUserChatManager.getMultiUserChat(mucJid);

            // Smack calls processMessage on its own thread, so all parsing and view work is posted
            // to the UI thread.
            multiUserChat.addMessageListener(new MessageListener() {
                @Override
                public void processMessage(final Message message) {

                    ProductDetailActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // Room messages without a body carry no bid and are ignored.
                            if (message.getBody() != null && !TextUtils.isEmpty(message.getBody())) {
                                // Once the screen is finishing, messages are dropped so no views
                                // are written during teardown.
                                if (!isFinishing())
                                    try {
                                        // The body must be JSON with a "type" object holding the
                                        // bid fields, a "winner" object with username and a
                                        // fullname object, "usersMRP" and "sellerProductprice"
                                        // objects with a value, and a "discount" string; a missing
                                        // key throws JSONException, which drops the whole update.
                                        JSONObject jsonObject = new JSONObject(message.getBody());
                                        JSONObject bids = jsonObject.getJSONObject("type");


                                        String bidValue = bids.getString("bidValue");
                                        String userId = bids.getString("userId");
                                        String auctionId = bids.getString("auctionId");
                                        String createdAt = bids.getString("createdAt");
                                        String updatedAt = bids.getString("updatedAt");
                                        // Bids on other auctions arrive in the same room.
                                        if (!auctionId.equalsIgnoreCase(data.get_id())) {
                                            return;
                                        }

                                        // Winner fields are read only after the auction id
                                        // matched, so messages for other auctions are not parsed
                                        // past this point.
                                        JSONObject winner = jsonObject.getJSONObject("winner");
                                        String username = winner.getString("username");
                                        JSONObject fullName = winner.getJSONObject("fullname");
                                        String firstname = fullName.getString("firstName");
                                        String lastName = fullName.getString("lastName");

                                        JSONObject usersMRP = jsonObject.getJSONObject("usersMRP");
                                        int value = usersMRP.getInt("value");

                                        JSONObject sellerProductprice = jsonObject.getJSONObject("sellerProductprice");
                                        int sellerPrice =sellerProductprice.getInt("value");
                                        String discount = jsonObject.getString("discount");

                                        // getBids is not null here, because populateData already
                                        // put in an empty Bids object if none came from the
                                        // server.
                                        data.getBids().setBidValue(bidValue);
                                        data.getBids().setUserId(userId);
                                        data.getBids().setUpdatedAt(updatedAt);
                                        data.getBids().setCreatedAt(createdAt);
                                        // A non-blank first name gives a full name such as "Asha
                                        // Rao"; otherwise the username is stored and the full name
                                        // is cleared, so populateData shows "Bid by" plus the
                                        // username.
                                        if (firstname != null && !firstname.trim().equalsIgnoreCase("")) {
                                            data.getWinner().setFullname(firstname + " " + lastName);
                                        } else {
                                            data.getWinner().setUsername(username);
                                            data.getWinner().setFullname("");
                                        }

                                        // The price and discount are per user, so they are copied
                                        // only when the new bid belongs to the current user.
                                        if (user_Id.equalsIgnoreCase(userId)){
                                        data.getUsersMRP().setValue(value);
                                        data.setDiscount(discount);
                                            }

                                        // Re-renders the whole screen from the updated data, which
                                        // also restarts the matching countdown and requests the
                                        // bid list again.
                                        populateData(data);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                Log.d("XMPP ========= ", message.getBody());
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

    /**
     * Binds the layout views and sets up the toolbar as action bar; onCreate calls it before
     * anything touches a view.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        btnCart = findViewById( R.id.btnCart );
        viewPager = findViewById(R.id.viewPager);
        sliderDotspanel = findViewById(R.id.SliderDots);
        SliderDots = findViewById(R.id.SliderDots);
        brandImage = findViewById(R.id.brandImage);
        productDesc = findViewById(R.id.productDesc);
        productPrice = findViewById(R.id.productPrice);
        productDiscount = findViewById(R.id.productDiscount);
        // btnPlaceBid and btnBuy both bind R.id.btnBuy; the place-bid control used by the
        // listeners is lbtnPlaceBid, bound to R.id.btnPlaceBid.
        btnPlaceBid = findViewById(R.id.btnBuy);
        btnShare = findViewById(R.id.btnShare);
        productAdditionalDisc = findViewById(R.id.productAdditionalDisc);
        productDetailTiltle = findViewById(R.id.productDetailTiltle);
        rvProductDetailList = findViewById(R.id.rvProductDetailList);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here, because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        nestedScrollView = findViewById(R.id.nestedScrollView);

        // BottomSheetBehavior.from throws IllegalArgumentException unless this view is a
        // CoordinatorLayout child with a bottom-sheet behaviour in the layout.
        mBottomSheetBehaviour = BottomSheetBehavior.from(nestedScrollView);
        // The collapsed sheet stays 300 pixels tall, so the bid summary is visible over the
        // product content.
        mBottomSheetBehaviour.setPeekHeight(300);

        scrollView = findViewById(R.id.scrollView);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        tvProductMRP = findViewById(R.id.tvProductMRP);
        tvDiscountedPrice = findViewById(R.id.tvDiscountedPrice);
        btnBuy = findViewById(R.id.btnBuy);
        tvBidValue = findViewById(R.id.tvBidValue);
        tvAucStartsIn = findViewById(R.id.tvAucStartsIn);
        tvCountTimer = findViewById(R.id.tvCountTimer);
        btnTitle = findViewById(R.id.btnTitle);
        bottomSheet = findViewById(R.id.bottom_sheet);

        btnWinningCountdown = findViewById(R.id.btnWinningCountdown);

        lbtnPlaceBid = findViewById(R.id.btnPlaceBid);
        rvBidByAuctionList = findViewById(R.id.rvBidByAuctionList);
        layBottomSheet = findViewById(R.id.layBottomSheet);
        btnAddToCart = findViewById(R.id.btnAddToCart);

    }

    /**
     * Finishes and then plays the slide animation for the exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * The toolbar up arrow closes the screen with the same animation as back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        return super.onSupportNavigateUp();
    }

    /**
     * Pages the product images: one inflated page per URL in images, loaded by Glide and fitted to
     * the centre.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private Context context;
        private LayoutInflater layoutInflater;

        public ViewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the activity's images list, so it must be filled before the adapter is set on
            // the pager.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are the views themselves, so a view belongs to an item only when it is that
            // same object.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.custom_layout, null);
            ImageView imageView = view.findViewById(R.id.imageView);
            Glide.with(context).load(images.get(position)).fitCenter().into(imageView);

            ViewPager vp = (ViewPager) container;
            // Inserted at index 0; ViewPager places pages by position, not by child order.
            vp.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned for this position.
            ViewPager vp = (ViewPager) container;
            View view = (View) object;
            vp.removeView(view);
        }
    }

    /**
     * Lazily creates the bid-list presenter and asks it for the bids of this auction; the answer
     * arrives in onBidByAuctionSuccess.
     */
    public void getAuctionData() {

        if (actionListener == null) {
            actionListener = new BidByAuctionPresenter(this);
        }
        actionListener.getBidByAuction();

    }

    /**
     * Turns a pipe-separated description into list rows, trimming spaces around each separator.
     */
    public void showDetailsList(String detail) {
        if (!TextUtils.isEmpty(detail)) {
            // Example: "Cotton | Blue|XL" gives the rows "Cotton", "Blue" and "XL"; Arrays.asList
            // returns a fixed-size list backed by the split array.
            list = Arrays.asList(detail.split("\\s*\\|\\s*"));
            linearLayoutManager = new LinearLayoutManager(ProductDetailActivity.this, LinearLayoutManager.VERTICAL, false);
            rvProductDetailList.setLayoutManager(linearLayoutManager);
            listRecyclerAdapter = new ProductDetailListRecyclerAdapter(ProductDetailActivity.this, list);
            rvProductDetailList.setAdapter(listRecyclerAdapter);
        }
    }

    //populate data
    public void populateData(OngoingAuctionData data) {

        // Replaces the local count, so an increase from onBidPlaceSuccess survives only because it
        // was also stored in data.
        bidCount = data.getBidCount();

        // Only the count and list are stored here; the pager adapter and dots were already built
        // in onCreate from the first call.
        dotscount = data.getProduct().getImages().size();
        images = data.getProduct().getImages();

        productName = data.getProduct().getName();
        productDesc.setText(data.getProduct().getName());

        // The table is opened on every render and checked for the auction id before the buy
        // buttons are chosen.
        dbManager.open();
        if (dbManager.doesTableExist()) {

            // An auction id already in the local table means it was added to the cart before, so
            // Add to cart is shown in place of Buy.
            if (dbManager.hasObject(data.get_id())) {
                btnBuy.setVisibility(View.GONE);
                btnAddToCart.setVisibility(View.VISIBLE);
            } else {
                btnBuy.setVisibility(View.VISIBLE);
                btnAddToCart.setVisibility(View.GONE);
            }
        }
        // intValue drops any fraction before formatting, so a price of 1999.9 is shown as 1999
        // after the rupee sign.
        tvProductMRP.setText("MRP " + getString(R.string.Rs) + utils.getFormatedAmount(data.getProduct().getPrice().getValue().intValue()));
        tvDiscountedPrice.setText(data.getDiscount());
        productDiscount.setText(data.getDiscount() + "% off");

        // The strike-through flag is ORed into the existing flags, so rendering again does not
        // clear the other paint flags.
        tvProductMRP.setPaintFlags(tvProductMRP.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvDiscountedPrice.setPaintFlags(tvDiscountedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Loads the first brand image, so the brand must come with at least one image.
        Glide.with(this).load(data.getBrand().getImages().get(0)).fitCenter().into(brandImage);

        // Before the first bid the server may send no bids object. An empty one stands in, so the
        // first live bid has one to fill.
        if (data.getBids() == null) {
            data.setBids(new Bids());
        }
        // A bid with no user id means nobody has bid yet: the countdown and winning button are
        // hidden, bidding is open, the seller price is shown and the bid value reads zero.
        if (data.getBids().getUserId() == null) {
            tvCountTimer.setVisibility(View.GONE);
            btnTitle.setVisibility(View.VISIBLE);
            btnWinningCountdown.setVisibility(View.GONE);
            lbtnPlaceBid.setVisibility(View.VISIBLE);
            tvDiscountedPrice.setVisibility(View.GONE);
            productAdditionalDisc.setVisibility(View.GONE);
            tvAucStartsIn.setText("Be the first to bid!");
            productPrice.setText(getString(R.string.Rs) + utils.getFormatedAmount(data.getSellerProduct().getPrice().getValue().intValue()));
            tvBidValue.setText(getString(R.string.Rs) + "0");

            nestedScrollView.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);

        } else if (data.getBids().getUserId().equalsIgnoreCase(user_Id)) {

            tvCountTimer.setVisibility(View.GONE);
            btnTitle.setVisibility(View.VISIBLE);
            btnWinningCountdown.setVisibility(View.VISIBLE);
            tvDiscountedPrice.setVisibility(View.VISIBLE);
            productAdditionalDisc.setVisibility(View.VISIBLE);
            lbtnPlaceBid.setVisibility(View.GONE);
            tvBidValue.setText(getString(R.string.Rs) + data.getBids().getBidValue());
            productPrice.setText(getString(R.string.Rs) + utils.getFormatedAmount(data.getUsersMRP().getValue().intValue()));

            if (!TextUtils.isEmpty(data.getWinner().getUsername())) {
                tvAucStartsIn.setText("Bid by " + data.getWinner().getFullname());
            }
            // A non-blank full name is preferred; otherwise the username follows "Bid by", which
            // covers messages whose first name was blank.
            if (data.getWinner().getFullname() != null && !data.getWinner().getFullname().trim().equalsIgnoreCase("")) {

                String name = "Bid by " + data.getWinner().getFullname();
                tvAucStartsIn.setText(name);
            } else {
                String name = "Bid by " + data.getWinner().getUsername();
                tvAucStartsIn.setText(name);
            }
            // The bid time is converted and reformatted to the "yyyy-MM-dd HH:mm:ss" form that
            // showTimer parses.
            String formatedDate = utils.getUTCDateToISTDate(data.getBids().getCreatedAt());
            showTimer(ProductDetailActivity.this, utils.parseDateToyyyyMMdd(formatedDate));
            tvBidValue.setTextColor(Color.parseColor("#000000"));
            tvAucStartsIn.setTextColor(Color.parseColor("#757977"));


            // Each bid counts 5 rupees, so 3 bids read "Additional ₹15 off for placing 3 bids".
            int disVal = data.getBidCount() * 5;
            tvDiscountedPrice.setText("Discounted price ₹" + data.getSellerProduct().getPrice().getValue());
            productAdditionalDisc.setText("Additional ₹" + disVal + " off for placing " + data.getBidCount() + " bids");

            nestedScrollView.setBackgroundResource(R.drawable.bottom_sheet_green);
        } else {
            tvCountTimer.setVisibility(View.VISIBLE);
            btnTitle.setVisibility(View.VISIBLE);
            btnWinningCountdown.setVisibility(View.GONE);
            lbtnPlaceBid.setVisibility(View.VISIBLE);
            tvDiscountedPrice.setVisibility(View.VISIBLE);
            productAdditionalDisc.setVisibility(View.VISIBLE);
            tvBidValue.setText(getString(R.string.Rs) + data.getBids().getBidValue());
            productPrice.setText(getString(R.string.Rs) + utils.getFormatedAmount(data.getUsersMRP().getValue().intValue()));

            if (!TextUtils.isEmpty(data.getWinner().getUsername())) {
                tvAucStartsIn.setText("Bid by " + data.getWinner().getFullname());
            }
            if (data.getWinner().getFullname() != null && !data.getWinner().getFullname().trim().equalsIgnoreCase("")) {

                String name = "Bid by " + data.getWinner().getFullname();
                tvAucStartsIn.setText(name);
            } else {
                String name = "Bid by " + data.getWinner().getUsername();
                tvAucStartsIn.setText(name);
            }

            // Same conversion as in the winning state; showTimer1 counts down to five minutes
            // after the latest bid.
            String formatedDate = utils.getUTCDateToISTDate(data.getBids().getCreatedAt());
            showTimer1(ProductDetailActivity.this, utils.parseDateToyyyyMMdd(formatedDate));

            int disVal = data.getBidCount() * 5;
            tvDiscountedPrice.setText("Discounted price ₹" + data.getSellerProduct().getPrice().getValue());
            productAdditionalDisc.setText("Additional ₹" + disVal + " off for placing " + data.getBidCount() + " bids");

            nestedScrollView.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
            tvBidValue.setTextColor(Color.parseColor("#FFFFFF"));
            tvAucStartsIn.setTextColor(Color.parseColor("#80FFFFFF"));
        }
        // Each render asks for the bid list again, so every live message also refreshes the list.
        getAuctionData();
    }

    /*
     * Countdown shown while the current user holds the latest bid
     */
    public void showTimer(Context context, String CreateDate) {
        // Stays 0 when parsing fails, and CountDownTimer then calls onFinish at once, so the
        // button reads "Winning in 00:00".
        long milSecond = 0;
        try {

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date retrievedDate = simpleDateFormat.parse(CreateDate); //time the latest bid was created

            Date endDate = addMinutesToJavaUtilDate(retrievedDate, 5);
            // Now is formatted and parsed back to drop the milliseconds, so both times have
            // whole-second precision.
            Date now = simpleDateFormat.parse(simpleDateFormat.format(calendar.getTime()));  //current time and date

            milSecond = endDate.getTime() - now.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Cancelling the old countdown keeps one timer writing to the button when a new bid or
        // message restarts it.
        if (timer != null) {
            timer.cancel();
        }

        timer = new CountDownTimer(milSecond, 1000) {

            public void onTick(long millisUntilFinished) {

                // Hours are subtracted only to get the minutes within the hour; a span under five
                // minutes has zero hours.
                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished); // Remaining hours

                int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(hours));

                // Seconds within the minute are total seconds minus whole minutes in seconds;
                // 150000 ms gives 150 - 120 = 30.
                String timeLeft = String.format(" %02d:%02d", minutes, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                String finalDate = "Winning in " + timeLeft;
                btnWinningCountdown.setText(finalDate);
            }

            public void onFinish() {
                String finalDate = "Winning in 00:00";
                btnWinningCountdown.setText(finalDate);
            }
        }.start();
    }

    /*
     * Countdown shown while another user holds the latest bid
     */

    public void showTimer1(Context context, String CreateDate) {
        long milSecond = 0;
        try {


            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date retrievedDate = simpleDateFormat.parse(CreateDate); //time the latest bid was created

            Date endDate = addMinutesToJavaUtilDate(retrievedDate, 5);
            Date now = simpleDateFormat.parse(simpleDateFormat.format(calendar.getTime()));  //current time and date

            milSecond = endDate.getTime() - now.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The previous countdown is cancelled so two timers cannot race over the bid button's
        // enabled state.
        if (timer1 != null) {
            timer1.cancel();
        }

        timer1 = new CountDownTimer(milSecond, 1000) {

            public void onTick(long millisUntilFinished) {

                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished); // Remaining hours
                int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(hours));

                int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);

                String timeLeft = String.format(" %02d:%02d", minutes, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                // Re-enabled on every tick, so a restart after a new bid opens bidding again after
                // an earlier finish.
                lbtnPlaceBid.setEnabled(true);
                tvCountTimer.setText(timeLeft);
                if (seconds < 30) {

                    showBottonSheetBlue();

                } else {
                    showBottonSheetBlue();
                }
            }

            public void onFinish() {
                // At zero the countdown shows "00:00" and the place-bid layout can no longer be
                // clicked.
                tvCountTimer.setText("00:00");
                lbtnPlaceBid.setEnabled(false);
            }
        }.start();
    }

    /**
     * Calendar carries minutes into hours and days, so 23:58 plus 5 minutes gives 00:03 on the
     * next day.
     */
    public Date addMinutesToJavaUtilDate(Date date, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    @Override
    public String getAccesstoken() {
        return access_token;
    }

    @Override
    public String getSellersProductId() {
        // These getters answer the presenters from the auction being shown; each one reads data,
        // so it must be set.
        return data.getSellerProduct().get_id();
    }

    @Override
    public String getValue() {
        // The user's MRP value as text, as it stands after the last render or room update.
        return String.valueOf(data.getUsersMRP().getValue());
    }

    @Override
    public String getCurrency() {
        return data.getUsersMRP().getCurrency();
    }

    @Override
    public String getAuctionId() {
        return data.get_id();
    }

    /**
     * Counts the bid locally and switches to the winning state, without waiting for the room
     * message for this bid.
     */
    @Override
    public void onBidPlaceSuccess(BidPlaceResponse response) {
        // Stored in data as well, so the next populateData, which reloads bidCount from data,
        // keeps it.
        bidCount++;
        data.setBidCount(bidCount);
        // Runs only when the place-bid layout is shown, so a repeated success does not restart the
        // winning countdown.
        if (lbtnPlaceBid.getVisibility() == View.VISIBLE) {
            lbtnPlaceBid.setVisibility(View.GONE);
            btnWinningCountdown.setVisibility(View.VISIBLE);


            // The countdown starts from now, the time of this bid; the bid response is not read
            // here.
            showTimer(ProductDetailActivity.this, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
        }
    }

    @Override
    public void onBidPlaceFailure(BaseError error) {

    }

    @Override
    public String auctionId() {
        return data.get_id();
    }

    @Override
    public String AddedFrom() {
        // Fixed source tag for add-to-cart requests made from this screen.
        return "buyingDirectly";
    }

    /**
     * Shows the server message, records the auction id locally and swaps Buy for Add to cart;
     * populateData reads the same record on later renders.
     */
    @Override
    public void onAddCartSuccess(AddToCartResponse response) {
        Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
        // Opened again before inserting, because this callback does not depend on an earlier
        // render having opened it.
        dbManager.open();
        dbManager.insert(data.get_id());
        btnBuy.setVisibility(View.GONE);
        btnAddToCart.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddCartFailure(BaseError error) {

    }


    /**
     * Builds a new layout manager and adapter on each success; a response that is not a success
     * leaves the current list shown.
     */
    @Override
    public void onBidByAuctionSuccess(BidByAuctionResponse response) {
        if (response.isSuccess()) {
            linearLayoutManager = new LinearLayoutManager(ProductDetailActivity.this, LinearLayoutManager.VERTICAL, false);
            rvBidByAuctionList.setLayoutManager(linearLayoutManager);
            userBidsListAdapter = new UserBidsListAdapter(response.getData(), this);
            rvBidByAuctionList.setAdapter(userBidsListAdapter);
        }
    }

    @Override
    public void onBidByAuctionFailure(BaseError error) {

    }

    /**
     * Sets the blue sheet with the same text colours that populateData uses for the other-user
     * state.
     */
    public void showBottonSheetBlue() {
        nestedScrollView.setBackgroundResource(R.drawable.bottom_sheet_blue_bg);
        tvBidValue.setTextColor(Color.parseColor("#FFFFFF"));
        tvAucStartsIn.setTextColor(Color.parseColor("#80FFFFFF"));
    }

    /**
     * Same text colours as the blue sheet, on the red background.
     */
    public void showBottonSheetRed() {
        nestedScrollView.setBackgroundResource(R.drawable.bottom_sheet_red);
        tvBidValue.setTextColor(Color.parseColor("#FFFFFF"));
        tvAucStartsIn.setTextColor(Color.parseColor("#80FFFFFF"));
    }

    /**
     * Same colours and background as the winning branch of populateData.
     */
    public void showBottomSheetWInning() {
        tvBidValue.setTextColor(Color.parseColor("#000000"));
        tvAucStartsIn.setTextColor(Color.parseColor("#757977"));
        nestedScrollView.setBackgroundResource(R.drawable.bottom_sheet_green);
    }

    /**
     * Connects and logs in on a background thread, then on the UI thread registers a one-to-one
     * chat listener and joins the auction room. onCreate and onResume each start one.
     */
    class XmppServerConncetion extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {

            // Create a connection
            try {

                // The domain string becomes a JID; for a bare domain JidCreate.from returns a
                // DomainBareJid, which the cast below relies on.
                Jid jid = JidCreate.from(BuildConfig.XMPP_DOMAIN);

                // builder and mConnection are static and are replaced on every run of this task.
                // The connection of an earlier run is closed first, so only one stays open.
                if (mConnection != null) {
                    mConnection.disconnect();
                }
                builder = XMPPTCPConnectionConfiguration.builder();

                // Requires TLS, so the connection fails rather than fall back to plain text.
                builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
                // getByName can do a DNS lookup, which is why it runs here and not on the UI
                // thread.
                builder.setHostAddress(InetAddress.getByName(HOST));
                builder.setPort(PORT);

                // The default Smack debugger is turned on for every connection built here.
                builder.enableDefaultDebugger();

                builder.setXmppDomain((DomainBareJid) jid);

                mConnection = new XMPPTCPConnection(builder.build());

                mConnection.connect();

                // Logging in the connection using this user's XMPP credentials
                mConnection.login(user_Id, preference.getValue(ProductDetailActivity.this, "chat_password"));


            } catch (SmackException e) {
                // All connect and login failures are only printed; onPostExecute then checks the
                // connection state to decide whether to join.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XMPPException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mConnection.isConnected()) {
                Log.d("connection", "connection successfully Done");
            }
            if (mConnection.isAuthenticated()) {
                Log.d("Authenticate", "Authenticate successfully Done");
                Log.d("UserId", "" + mConnection.getUser());
            }
            // Only an authenticated connection gets the chat listener and joins the room.
            if (mConnection.isAuthenticated()) {
                Log.w("app", "Auth done");
                // One-to-one chats are only printed to standard output; bid updates come through
                // the room listener in joinGroup.
                ChatManager.getInstanceFor(mConnection).addChatListener(new ChatManagerListener() {
                    @Override
                    public void chatCreated(Chat chat, boolean createdLocally) {
                        chat.addMessageListener(new ChatMessageListener() {
                            @Override
                            public void processMessage(Chat chat, Message message) {

                                System.out.println("Received message: " + (message != null ? message.getBody() : "NULL"));
                            }
                        });
                        Log.w("app", chat.toString());
                    }

                });
                // Joins on the UI thread after login, so the room listener is in place for this
                // connection.
                joinGroup(mConnection);
            }
        }
    }

    /**
     * Each resume starts a new connect task; on first show this follows the one from onCreate, and
     * the later run closes the earlier connection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new XmppServerConncetion().execute("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on the connect tasks' serial executor, after any of them still queued, so the last
        // connection is closed with the screen.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The static connection may still be null if no task got far enough to create it.
                if (mConnection != null) {
                    mConnection.disconnect();
                }
            }
        });
    }


    /**
     * Opens the system share sheet with a fixed plain-text message; no product or auction detail
     * is added to it.
     */
    public void share(){


        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Hey check out my app at: https://play.google.com/store/apps/details?id=com.google.android.apps.plus");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);



    }
}
