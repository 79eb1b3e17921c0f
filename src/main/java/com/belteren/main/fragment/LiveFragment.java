/*
 * Shows the live auction list and turns each action on it (bidding, auto-bid, limited bid, buying,
 * opening details) into presenter calls, Firebase analytics events and bottom sheets. Lifecycle
 * callbacks and InternetConnectionService connectivity callbacks call load, which drives
 * GetAuctionPresenter and CartPresenter, whose success callbacks rebuild the adapter and update
 * the HomeActivity badges. Each action first stores its inputs in fields such as _auctionId,
 * position, lsellersProductId and addedItemPos, and only then starts the presenter, which reads
 * them back through the getters this class implements. Live bid messages arrive as EventBus events
 * while the fragment is started and are passed to the adapter. On view creation the fragment also
 * applies Remote Config values to shared preferences, may show a forced-update dialog, and reports
 * the installed version code once per version.
 */
package com.belteren.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.icu.text.DateFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belteren.main.BelterenApp;
import com.belteren.main.ConnectionDetector.ConnectionDetector;
import com.belteren.main.R;
import com.belteren.main.activity.AutoBidderBottomSheetFragment;
import com.belteren.main.activity.AutoBidderPopupBottomSheet;
import com.belteren.main.activity.HomeActivity;
import com.belteren.main.activity.LaunchActivity;
import com.belteren.main.activity.LimitedBidderBottomSheet;
import com.belteren.main.activity.OngoingAuctionDetailActivity;
import com.belteren.main.adapter.LiveAuctionsRecyclerAdapter;
import com.belteren.main.common.CommonUtils;
import com.belteren.main.entity.AddToCartResponse;
import com.belteren.main.entity.AuctionResponse;
import com.belteren.main.entity.BidPlaceResponse;
import com.belteren.main.entity.GetCartResponse;
import com.belteren.main.entity.GetRoomNameResponse;
import com.belteren.main.entity.OngoingAuctionData;
import com.belteren.main.entity.SendAppVersionRequest;
import com.belteren.main.entity.SendAppVersionResponse;
import com.belteren.main.interfaces.APIInterface;
import com.belteren.main.presenter.mvpviews.AddToCartContract;
import com.belteren.main.presenter.mvpviews.BidPlaceContract;
import com.belteren.main.presenter.mvpviews.CartContract;
import com.belteren.main.presenter.mvpviews.GetAuctionContract;
import com.belteren.main.presenter.presenter.AddToCartPresenter;
import com.belteren.main.presenter.presenter.BidPlacePresenter;
import com.belteren.main.presenter.presenter.CartPresenter;
import com.belteren.main.presenter.presenter.GetAuctionPresenter;
import com.belteren.main.utils.APIClient;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.DBManager;
import com.belteren.main.utils.InternetConnectionService;
import com.belteren.main.utils.LoadingDialog;
import com.belteren.main.utils.SharedPreference;
import com.belteren.xmpp.MyCustomEvent;
import com.belteren.xmpp.XmppService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.branch.referral.util.BranchEvent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.parts.Resourcepart;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the view for the auction, bid, add-to-cart and cart contracts, as the adapter's click
 * listener, and as a client of InternetConnectionService, so one instance holds the state for all
 * of these flows.
 */
public class LiveFragment extends BaseFragment implements GetAuctionContract.View,
        LiveAuctionsRecyclerAdapter.OnitemClickListener, BidPlaceContract.View, AddToCartContract.View, CartContract.View,InternetConnectionService.Callbacks {

    public static final String TAG = "LiveFragment";

    private RecyclerView liveAuctionList;
    private LinearLayout layNoInternet, layEmptyAuction;
    private ProgressBar progressbar;
    private ProgressBar progress;
    private Button btnTryAgain;
    private ConnectionDetector connectionDetector;
    private CommonUtils utils;

    /**
     * Set in onAttach when the context is an Activity; showSnack uses it after a delay, when
     * getActivity might return null.
     */
    Activity activity;
    /**
     * onActivityResult treats a result with this code, together with HomeActivity.REQUEST_CODE, as
     * the detail screen reporting an add-to-cart.
     */
    public static final int RESULT_CODE = 12;
    private GetAuctionContract.UserActionListener userActionListener;
    private BidPlaceContract.UserActionListener bidUserActionListener;
    private AddToCartContract.UserActionListener actionListener;
    private CartContract.UserActionListener cartUserActionListener;
    /**
     * Read from preferences in onCreateView and returned by both token getters; an empty value
     * sends the user to LaunchActivity.
     */
    private String access_token = "";
    private String userId = "";
    /**
     * Auction of the bid being placed; set by onSubmitBid or by a 501 result, read back through
     * getAuctionId and logged with analytics.
     */
    private String _auctionId = "";
    /**
     * Index shared by ongoingAuctionDataList and the adapter; onCardClick and onSubmitBid set it,
     * and onBidPlaceSuccess updates the item at this index.
     */
    private int position = 0;
    /**
     * Null until the first successful auction load; onBidPlaceSuccess indexes into it, so a bid is
     * expected only after a load.
     */
    private ArrayList<OngoingAuctionData> ongoingAuctionDataList = null;
    /**
     * Together with the next three fields, holds the buyItem arguments until the add-to-cart
     * presenter reads them through getSellersProductId, getValue, getCurrency and auctionId.
     */
    private String lsellersProductId = "";
    private String lvalue = "";
    private String lcurrency = "";
    private String lauctionId = "";
    private String _product_Name = "";
    private String currentWinner = "";
    private String _product_Category = "";
    private String _screen = "";
    /**
     * Adapter position of the item being bought; onAddCartSuccess marks that row as added to the
     * cart.
     */
    private int addedItemPos = 0;
    private String bcryptHashString = "";
    private ProgressBar progressbar1;
    boolean mUserVisibleHint = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Bid balance parsed from the auction response's totalBids and lowered by one on each
     * successful bid, so the badge can change without a reload.
     */
    private int userBid = 0;
    private boolean pullToRefreshFlag = false;
    public static final String HOST = "chat.example";
    public static final int PORT = 5222;
    public static final String TIME_SERVER = "pool.ntp.org";
    private Resourcepart nickname;
    private EntityBareJid mucJid;
    MultiUserChat muc;
    /**
     * Static, so every instance sees the same connection; the reload checks in
     * updateConnectionStatus and setMenuVisibility act only when it is non-null and not connected.
     */
    public static XMPPTCPConnection mConnection;
    public static XMPPTCPConnectionConfiguration.Builder builder;
    private MultiUserChatManager multiUserChatManager;
    Presence presence;
    private Thread mUiThread;
    private XMPPTCPConnectionConfiguration config = null;
    private LiveAuctionsRecyclerAdapter auctionsRecyclerAdapter;
    private LinearLayoutManager linearLayoutManager;
    private CoordinatorLayout coordinateLayout;
    /**
     * When true, onResume skips load. setUserVisibleHint sets it right before its own onResume
     * call, so that call does not load, and clears it on any other hint.
     */
    private boolean _hasLoadedOnce = false;
    PackageInfo pinfo;
    private Toolbar toolbar;
    private Context mContext;
    /**
     * Installed versionCode; stays 0 if the package lookup fails.
     */
    private int currentVersion = 0;
    /**
     * versionCode from the app_update_version Remote Config JSON, compared with currentVersion to
     * decide on the update dialog.
     */
    private int appVersion = 0;
    /**
     * Last version code the server confirmed, read from the app_version preference; 0 when nothing
     * is stored.
     */
    private int oldAppVersion = 0;
    private String roomName = "";
    private String uniqueId = "";
    private String referralText = "";
    private String productReferralText = "";
    private String referral_image_url = "";
    private String totalBids = "";
    /**
     * Set only after the server confirms the version report, and only for this instance; across
     * launches the stored app_version stops repeat reports.
     */
    private boolean isSendAppVersion = false;
    private boolean isUpdateApp = false;
    private boolean isAutoBidderPopupFirstTime = false;

    /**
     * Request code given to the bottom sheets as target fragment; onActivityResult reloads the
     * auctions and shows the returned message for it.
     */
    private static final int TARGET_FRAGMENT_REQUEST_CODE = 1;

    Dialog dialog;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Remote Config key read by fetchWelcome.
     */
    public static final String LOADING_PHRASE_CONFIG_KEY = "key";
    private DBManager dbManager;
    private SharedPreference sharedPreference;
    private FirebaseAnalytics mFirebaseAnalytics;
    private APIInterface apiInterface;

    /**
     * Null until the binding completes; the service then calls updateConnectionStatus on this
     * fragment.
     */
    InternetConnectionService mService;
    Intent serviceIntent;
    /**
     * Cache for isFirstTime; null means the preference has not been read yet.
     */
    private Boolean firstTime = null;

    /**
     * Once bound, registers this fragment with the service so connectivity changes reach
     * updateConnectionStatus. The disconnect callback is empty, so mService keeps the last
     * instance.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            InternetConnectionService.LocalBinder binder = (InternetConnectionService.LocalBinder) iBinder;
            mService = binder.getServiceInstance(); //Get instance of your service!
            mService.registerClient(LiveFragment.this); //Register this fragment in the service as client for callbacks
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    SwipeRefreshLayout pullToRefresh;
    /**
     * Either limited (when the auction type equals LimitedAuction, ignoring case) or regular;
     * onSubmitBid and onAutoBidClicked set it, and bid analytics send it.
     */
    private String auctionType = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live, container, false);

        // Device ANDROID_ID, sent with the app-version report and the auto-bid analytics.
        uniqueId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        sharedPreference = new SharedPreference();
        access_token = sharedPreference.getValue(getActivity(), "access_token");
        userId = sharedPreference.getValue(getActivity(), "user_id");
        dbManager = new DBManager(getActivity());
        apiInterface = APIClient.getClient().create(APIInterface.class);
        connectionDetector = new ConnectionDetector(getActivity());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Resets the stored oldUserMRP to 0 each time this view is created.
        sharedPreference.save(getActivity(),"oldUserMRP","0");
        // Must come before the listeners below, since pullToRefresh and btnTryAgain stay null
        // until initView assigns them.
        initView(view);
        utils = new CommonUtils();

        // Without a token the launch screen opens and the host activity finishes; the method keeps
        // running, so the setup below still happens.
        if (TextUtils.isEmpty(access_token)) {
            startActivity(new Intent(getActivity(), LaunchActivity.class));
            getActivity().finish();
        }
        // If the package lookup throws, currentVersion stays 0, so the update check and the
        // version report below see version 0.
        try {
            pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            currentVersion = pinfo.versionCode;
        } catch (Exception e) {
            Log.e("SPLASH", e.getMessage());
        }

        // A pull hides the refresh spinner at once and shows a loading dialog for a fixed 2000 ms,
        // whatever the requests return.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefreshFlag = true;
                load();
                pullToRefresh.setRefreshing(false);
                LoadingDialog.showLoadingDialog(getActivity(), "Loading...");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        LoadingDialog.cancelLoading();
                    }
                }, 2000);
            }

        });


        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // Started as well as bound, so the service keeps running after onDestroy unbinds it;
        // BIND_AUTO_CREATE creates it if needed.
        serviceIntent = new Intent(getActivity(), InternetConnectionService.class);
        getActivity().startService(serviceIntent);
        getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // Fetches within 1000 seconds of the last one reuse the cached values instead of
            // reaching the server.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(1000)
                    .build();
            Map<String, Object> defaultConfigMap = new HashMap<>();
            String key = (String) defaultConfigMap.get("app_update_version");
            // The fetched values are activated before they are read.
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnSuccessListener(getActivity(), new OnSuccessListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean unusedResult) {
                            // Missing keys come back as empty strings, and an empty string fails
                            // the JSON parses below.
                            String app_version = mFirebaseRemoteConfig.getString("app_update_version");
                            String bidNudge = mFirebaseRemoteConfig.getString("bid_pack_nudge");
                            String referral_config = mFirebaseRemoteConfig.getString("referral_cofig");
                            String auto_bidder_info_list = mFirebaseRemoteConfig.getString("auto_bidder_info_list");
                            String whatsapp = mFirebaseRemoteConfig.getString("whats_app_link");
                            String community_url = mFirebaseRemoteConfig.getString("community_url");
                            String community_btn = mFirebaseRemoteConfig.getString("community_btn_text");
                            String assistant_yt = mFirebaseRemoteConfig.getString("assistant_youTube_id");
                            String assist_image_url = mFirebaseRemoteConfig.getString("assistant_image_url");
                            String share_comment = mFirebaseRemoteConfig.getString("share_comment");
                            String myOrderLink = mFirebaseRemoteConfig.getString("myOrderLink");
                            // All saves come after the three parses, so if app_update_version,
                            // bid_pack_nudge or referral_cofig is not valid JSON with the expected
                            // fields, none of the values are saved and no update check runs.
                            try {
                                JSONObject jsonObject = new JSONObject(app_version);
                                // Only validates the bid pack nudge; the raw string is stored below
                                new JSONObject(bidNudge);
                                JSONObject referral = new JSONObject(referral_config);
                                // Example: forceUpdate true, versionCode 42, installed version 40
                                // shows the dialog; with forceUpdate false no dialog is shown,
                                // whatever the version.
                                isUpdateApp = jsonObject.getBoolean("forceUpdate");
                                appVersion = jsonObject.getInt("versionCode");
                                referralText = referral.getString("referal_text");
                                productReferralText = referral.getString("product_share_text");
                                referral_image_url = referral.getString("referral_image_url");

                                sharedPreference.save(getActivity(), "bidDesc", bidNudge);
                                sharedPreference.save(getActivity(), "referral_text", referralText);
                                sharedPreference.save(getActivity(), "product_share_text", productReferralText);
                                sharedPreference.save(getActivity(), "referral_image_url", referral_image_url);
                                sharedPreference.save(getActivity(), "auto_bidder_info", auto_bidder_info_list);
                                sharedPreference.save(getActivity(), "whatsapp", whatsapp);
                                sharedPreference.save(getActivity(), "communityLink", community_url);
                                sharedPreference.save(getActivity(), "community_txt", community_btn);
                                sharedPreference.save(getActivity(), "youtube_Id", assistant_yt);
                                sharedPreference.save(getActivity(), "assist_image", assist_image_url);
                                sharedPreference.save(getActivity(), "share_comment", share_comment);
                                sharedPreference.save(getActivity(), "myOrderLink", myOrderLink);
                                if (isUpdateApp)
                                    if (currentVersion < appVersion) {
                                        showUpdateDialouge();
                                    }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        // The stored string must parse as an integer; a non-numeric value throws
        // NumberFormatException here.
        oldAppVersion = 0;
        String oldVersion = sharedPreference.getValue(getActivity(), "app_version");
        if (oldVersion != null) {
            oldAppVersion = Integer.parseInt(oldVersion);
        } else {
            oldAppVersion = 0;
        }
        // Example: stored 41 and installed 42 sends the report; once the server confirms, 42 is
        // stored and the next launch does not send again.
        if (!isSendAppVersion && oldAppVersion < currentVersion) {

            sendAppVersion(currentVersion + "");
        }

        readNtpServer();
        return view;
    }

    /**
     * Called by InternetConnectionService. Connected hides the no-internet layout, and shows a
     * green snackbar only on a change from offline. Any other message shows a red snackbar that
     * stays up and marks the network as unavailable.
     */
    @Override
    public void updateConnectionStatus(String message) {
        String connectionStatus = sharedPreference.getValue(getActivity(), "xmpp_connection");
        if (message.equalsIgnoreCase("Connected")) {
            if (!isNetworkAvail) {
                layNoInternet.setVisibility(View.GONE);
                conncted(getActivity().getWindow().getDecorView().getRootView(), message);
                isNetworkAvail = true;
            }
            // A network that returns while the chat connection is down triggers an auction reload,
            // so the list does not depend on missed live updates.
            if (mConnection != null) {
                if (!mConnection.isConnected()){
                    getAuctionData();
                }
            }
            // A stored false, written when getRoomName fails, makes each reconnect request the
            // room again and restart XmppService.
            if (connectionStatus.equalsIgnoreCase("false")) {

                getRoomName(access_token);
            }
        } else {
            Disconncted(getActivity().getWindow().getDecorView().getRootView(), message);
            isNetworkAvail = false;
        }
    }

    /**
     * Like the three methods below, creates its presenter on first use and reuses it; the
     * presenter gets this fragment, which supplies request values through the contract getters it
     * implements.
     */
    public void getCart() {
        if (cartUserActionListener == null) { // The implementation class
            cartUserActionListener = new CartPresenter(this); // make the given view as the owner here this class is implementing the interface
        }
        cartUserActionListener.getCart();
    }

    public void getAuctionData() {
        if (userActionListener == null) {
            userActionListener = new GetAuctionPresenter(this);
        }
        userActionListener.getAuction();
    }

    public void addItemToTheCard() {
        if (actionListener == null) {
            actionListener = new AddToCartPresenter(this);
        }
        actionListener.addToCart();
    }

    public void placeBid() {
        if (bidUserActionListener == null) {
            bidUserActionListener = new BidPlacePresenter(this);
        }
        bidUserActionListener.placeBid();
    }

    /**
     * Init views
     */
    private void initView(View view) {

        liveAuctionList = view.findViewById(R.id.liveAuctionList);
        progressbar = view.findViewById(R.id.progressbar);
        layNoInternet = view.findViewById(R.id.layNoInternet);
        layEmptyAuction = view.findViewById(R.id.layEmptyAuction);
        btnTryAgain = view.findViewById(R.id.btnTryAgain);
        pullToRefresh = view.findViewById(R.id.swipeRefresh);
        progress = view.findViewById(R.id.progress);
        progressbar1 = view.findViewById(R.id.progressbar1);
        coordinateLayout = view.findViewById(R.id.coordinateLayout);
        toolbar  = view.findViewById(R.id.toolbar);
    }

    /**
     * show list data
     */
    public void showList(ArrayList<OngoingAuctionData> ongoingAuctionDataList) {

        if (ongoingAuctionDataList.size() > 0) {
            layEmptyAuction.setVisibility(View.GONE);
            liveAuctionList.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
            if (auctionsRecyclerAdapter == null) {
                linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                liveAuctionList.setLayoutManager(linearLayoutManager);
                auctionsRecyclerAdapter = new LiveAuctionsRecyclerAdapter(getActivity(), this, ongoingAuctionDataList, userId);
                liveAuctionList.setAdapter(auctionsRecyclerAdapter);
                auctionsRecyclerAdapter.stopTimer(true);
            } else {
                auctionsRecyclerAdapter = new LiveAuctionsRecyclerAdapter(getActivity(), this, ongoingAuctionDataList, userId);
                liveAuctionList.setAdapter(auctionsRecyclerAdapter);
                auctionsRecyclerAdapter.notifyDataSetChanged();
                auctionsRecyclerAdapter.stopTimer(true);

            }
            progressbar.setVisibility(View.GONE);
        } else {
            liveAuctionList.setVisibility(View.GONE);
            layEmptyAuction.setVisibility(View.VISIBLE);
            layNoInternet.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public String getAccessToken() {
        return access_token;
    }

    @Override
    public void onGetAuctionDataSuccess(AuctionResponse response) {
        progressbar.setVisibility(View.GONE);
        // The list is kept as a field so bid callbacks can change the item at position later.
        this.ongoingAuctionDataList = response.getData();
        if (!response.getData().isEmpty()) {
            totalBids = response.getTotalBids();
            showList(ongoingAuctionDataList);
            auctionsRecyclerAdapter.notifyDataSetChanged();
            liveAuctionList.setVisibility(View.VISIBLE);
        } else {
            liveAuctionList.setVisibility(View.GONE);
            layEmptyAuction.setVisibility(View.VISIBLE);
            layNoInternet.setVisibility(View.GONE);
        }

        // totalBids must be a decimal integer string. Example: 12 sets userBid to 12 and shows 12
        // on the bid badge; null or empty leaves userBid and both badges as they were.
        if (response.getTotalBids() != null && !response.getTotalBids().equalsIgnoreCase("")) {
            userBid = Integer.parseInt(response.getTotalBids());
            // The response can arrive after the fragment is detached, so the badges are set only
            // while it is added; the cast requires HomeActivity as host.
            if (isAdded()) {
                ((HomeActivity) getActivity()).showBidCountBadge(String.valueOf(userBid));
                ((HomeActivity) getActivity()).showCartCountBadge(String.valueOf(response.getCartCount()));
            }
        }
        // App_open is logged on every successful load, including reloads after refresh, reconnect
        // or a returned bottom sheet.
        Bundle bundle1 = new Bundle();
        bundle1.putString("user_id", userId);
        bundle1.putString("Timestamp",String.valueOf(Calendar.getInstance().getTime()));
        bundle1.putString("bid_balance",response.getTotalBids()+"");
        mFirebaseAnalytics.logEvent("App_open", bundle1);


    }

    @Override
    public void onGetAuctionDataFailure(BaseError error) {
        try {
            progressbar.setVisibility(View.GONE);
            // Only an UnknownHostException message gets a toast; any other failure just hides the
            // progress bar.
            if (error.getMessage() != null && error.getMessage().equalsIgnoreCase("UnknownHostException")) {
                Toast.makeText(getActivity(), "Uh oh. We're facing some issues. We'll be back soon!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d("Exception", e.getMessage());
        }
    }

    @Override
    public void onCardClick(OngoingAuctionData data, int pos) {
        // The auction and product fields logged here come from the last onSubmitBid call, not from
        // the clicked card's data.
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("auction_id", _auctionId);
        bundle.putString("product_name", _product_Name);
        bundle.putString("product_category", _product_Category);
        bundle.putInt("bids_available", userBid);
        bundle.putString("source", "ongoing");
        mFirebaseAnalytics.logEvent("product_card_clicked", bundle);
        this.position = pos;
        Intent intent = new Intent(getActivity(), OngoingAuctionDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("userBid",userBid);
        intent.putExtra("totalBids",totalBids);
        // Started through the host activity, so the result goes to HomeActivity's onActivityResult
        // with HomeActivity.REQUEST_CODE.
        getActivity().startActivityForResult(intent, HomeActivity.REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.slide_out_up);
    }

    @Override
    public void onSubmitBid(String auctionId, int pos, OngoingAuctionData data) {
        // Subscribes to a Firebase Messaging topic named by the auction id before the bid goes
        // out.
        subscribeAuction(auctionId);
        // The bid fields are set only when an adapter exists, but placeBid runs either way and
        // reads _auctionId through getAuctionId.
        if (auctionsRecyclerAdapter != null) {
            if (data.getAuctionType()!=null)
            {
                if (data.getAuctionType().equalsIgnoreCase("LimitedAuction"))
                {
                    auctionType = "limited";
                }
                else {
                    auctionType = "regular";
                }
            }
            else {
                auctionType = "regular";
            }

            _auctionId = auctionId;
            _product_Name = data.getProduct().getName();
            _product_Category = data.getProduct().getProductType();
            _screen = "auctions";
            this.position = pos;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String na = DateFormat.getDateTimeInstance().format(new Date());
            }
        }
        placeBid();
    }

    @Override
    public String getAccesstoken() {
        return access_token;
    }

    @Override
    public void onCartSuccess(GetCartResponse getCartResponse) {
        // Returns when detached, because the HomeActivity cast below needs a live host.
        if (!isAdded()){
            return;
        }
        if (getCartResponse != null) {
            // The badge changes only for a non-empty cart, so an empty cart leaves the last count
            // shown.
            if (getCartResponse.getData().size() > 0) {
                ((HomeActivity) getActivity()).showCartCountBadge(String.valueOf(getCartResponse.getData().size()));
            }
        }
    }

    @Override
    public void onCartFailure(BaseError error) {

    }

    @Override
    public String getAuctionId() {
        return _auctionId;
    }

    @Override
    public void onBidPlaceSuccess(BidPlaceResponse response) {
        // Example: a balance of 5 becomes 4 on the badge and in userBid, and the auction count of
        // the item at position goes up by one.
        int myBids = userBid - 1;
        ((HomeActivity) getActivity()).showBidCountBadge(myBids + "");
        userBid = myBids;
        int myAuctionBids = ongoingAuctionDataList.get(position).getBidTypes().getAuction();
        ongoingAuctionDataList.get(position).getBidTypes().setAuction(myAuctionBids + 1);

        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("auction_id", _auctionId);
        bundle.putString("product_name", _product_Name);
        bundle.putString("product_category", _product_Category);
        bundle.putInt("bids_balance", userBid);
        bundle.putString("screen", _screen);
        bundle.putString("time_left", "");
        bundle.putString("Auction_type",auctionType);
        bundle.putString("time_of_placing_bid",String.valueOf(Calendar.getInstance().getTime()));

        mFirebaseAnalytics.logEvent("bid_placed", bundle);
        new BranchEvent("bid_placed").addCustomDataProperty("user_id", userId)
                .addCustomDataProperty("auction_id", _auctionId)
                .addCustomDataProperty("product_name", _product_Name)
                .addCustomDataProperty("product_category", _product_Category)
                .addCustomDataProperty("bids_balance", String.valueOf(userBid))
                .addCustomDataProperty("screen", _screen)
                .addCustomDataProperty("Auction_type",auctionType)
                .addCustomDataProperty("time_of_placing_bid",String.valueOf(Calendar.getInstance().getTime()))
                .logEvent(getActivity());
        // Posted to the UI thread so the progress bar and row refresh happen there whatever thread
        // runs the callback.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressbar.setVisibility(View.GONE);
                auctionsRecyclerAdapter.notifyItemChanged(position);
            }
        });

    }

    @Override
    public void onBidPlaceFailure(BaseError error) {
        progressbar.setVisibility(View.GONE);
        String message = error.getMessage();
        int code = error.getErrorCode();
        // Failures are matched on exact message text, ignoring case: insufficient bids opens the
        // no-bids sheet, a closed auction shows its message, and errors with code 1111 show
        // nothing.
        if (message.equalsIgnoreCase("You do not have sufficient bids.")) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("source", "insufficient bids");
            mFirebaseAnalytics.logEvent("bids_visited", bundle);
            NoBidsBottomSheetFragment noBidsBottomSheet = new NoBidsBottomSheetFragment();
            noBidsBottomSheet.show(getActivity().getSupportFragmentManager(),
                    noBidsBottomSheet.getTag());
        } else if (message.equalsIgnoreCase("This auction is closed")) {
            showSnack(message);

        } else if (code != 1111) {

            // For other errors, a lost connection shows a fixed message instead of the server's
            // message.
            if (!connectionDetector.isConnectingToInternet()) {
                showSnack("No internet connection!");
            }else {
                showSnack(message);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the context; a context that is not an Activity leaves activity null.
        this.mContext = context;
        try {
            activity = (Activity) mContext;
        } catch (ClassCastException e) {
        }
    }

    /**
     * Example: 10:50 plus 15 minutes gives 11:05 on the same day, and a negative count moves the
     * time back.
     */
    public Date addMinutesToJavaUtilDate(Date date, int minutes) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    @Override
    public void buyItem(String sellersProductId, String value, String currency, String auctionId, int itemPos, String categoty, String productname, OngoingAuctionData data) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("auction_id", auctionId);
        bundle.putString("item_added", categoty);
        mFirebaseAnalytics.logEvent("add_to_cart", bundle);

        // intValue drops the fractions before subtracting. Example: price 999.9 and user MRP 499.5
        // give 999 - 499 = 500 as the discount.
        int actualPrice = data.getSellerProduct().getPrice().getValue().intValue();
        int discountedPrice = data.getUsersMRP().getValue().intValue();

        int discountAmount = actualPrice - discountedPrice;

        Bundle bundle1 = new Bundle();
        bundle1.putString("user_id", userId);
        bundle1.putString("auction_id", auctionId);
        bundle1.putString("productName", productname);
        bundle1.putString("productCategoty", categoty);
        // value must parse as a float, or Float.parseFloat throws before the item is stored.
        bundle1.putFloat("buy_now", Float.parseFloat(value));
        bundle1.putString("source", "ongoing");
        bundle1.putFloat("discountAmount", discountAmount);
        bundle1.putInt("numberOfBidsUser", data.getBidCount());
        mFirebaseAnalytics.logEvent("add_to_cart_buy_now", bundle1);

        // Stored before addItemToTheCard, because the add-to-cart presenter reads these through
        // the getters below.
        lauctionId = auctionId;
        lsellersProductId = sellersProductId;
        lvalue = value;
        lcurrency = currency;
        addedItemPos = itemPos;
        addItemToTheCard();
    }

    //Click listeners for AutoBid
    private long lastClickTime = 0;
    @Override
    public void onAutoBidClicked(int bidLimit, String id, int realized, int unrealized, OngoingAuctionData data) {
        // mis-clicking prevention, using threshold of 1000 ms

        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        try {
            if (data.getAuctionType()!=null)
            {
                if (data.getAuctionType().equalsIgnoreCase("LimitedAuction"))
                {
                    auctionType = "limited";
                }
                else {
                    auctionType = "regular";
                }
            }
            else {
                auctionType = "regular";
            }
            // The first tap in the app instance opens AutoBidderBottomSheetFragment and clears the
            // flag; later taps open AutoBidderPopupBottomSheet with the same arguments.
            if (BelterenApp.getInstance().isFirstTime()){
                BelterenApp.getInstance().setFirstTimeFalse();
                Bundle bundle2 = new Bundle();

                bundle2.putString("User_id", userId);
                bundle2.putString("Android_id", uniqueId);
                bundle2.putString("Timestamp", String.valueOf(Calendar.getInstance().getTime()));
                bundle2.putString("Bid_balance", String.valueOf(userBid));
                bundle2.putString("Regular_bid_placed_in_auction", "");
                bundle2.putString("Product_name", data.get_id());
                bundle2.putString("Product_category", data.getProduct().getProductType());
                mFirebaseAnalytics.logEvent("Auto_bid_tapped_0",bundle2);

                new BranchEvent("Auto_bid_tapped_0")
                        .addCustomDataProperty("Android_id",uniqueId)
                        .addCustomDataProperty("User_id",userId)
                        .addCustomDataProperty("Timestamp", String.valueOf(Calendar.getInstance().getTime()))
                        .addCustomDataProperty("Bid_balance", String.valueOf(userBid))
                        .addCustomDataProperty("Regular_bid_placed_in_auction", "")
                        .addCustomDataProperty("Product_name", data.get_id())
                        .addCustomDataProperty("Product_category", data.getProduct().getProductType())
                        .logEvent(getActivity());

                Bundle args = new Bundle();
                args.putInt("realized", realized);
                args.putInt("unrealized", unrealized);
                args.putInt("bidLimit", bidLimit);
                args.putString("auctionId", id);
                args.putString("Product_name", data.get_id());
                args.putString("Product_category", data.getProduct().getProductType());
                args.putString("bid_balance", String.valueOf(userBid));

                AutoBidderBottomSheetFragment bottomSheet = AutoBidderBottomSheetFragment.getInstance();
                bottomSheet.setArguments(args);
                // With this fragment as target, the sheet's result comes back through
                // onActivityResult with TARGET_FRAGMENT_REQUEST_CODE.
                bottomSheet.setTargetFragment(this, TARGET_FRAGMENT_REQUEST_CODE);
                bottomSheet.show(getFragmentManager(), bottomSheet.TAG);
            }else {
                Bundle args = new Bundle();
                args.putInt("realized", realized);
                args.putInt("unrealized", unrealized);
                args.putInt("bidLimit", bidLimit);
                args.putString("auctionId", id);
                args.putString("Product_name", data.get_id());
                args.putString("Product_category", data.getProduct().getProductType());
                args.putString("bid_balance", String.valueOf(userBid));

                AutoBidderPopupBottomSheet popupBottomSheet = AutoBidderPopupBottomSheet.getInstance();
                popupBottomSheet.setArguments(args);
                popupBottomSheet.setTargetFragment(this, TARGET_FRAGMENT_REQUEST_CODE);
                popupBottomSheet.show(getFragmentManager(), popupBottomSheet.TAG);
            }



        } catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Reads the first_time preference once per instance and writes false on that first read; the
     * cached value is returned from then on, so it stays true for the whole life of the instance
     * that saw the first run.
     */
    private boolean isFirstTime()
    {
        if (firstTime == null) {
            SharedPreferences mPreferences = getActivity().getSharedPreferences("first_time", Context.MODE_PRIVATE);
            firstTime = mPreferences.getBoolean("firstTime", true);
            if (firstTime) {
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putBoolean("firstTime", false);
                editor.commit();
            }
        }
        return firstTime;
    }

    /**
     * This getter and the three after it return the values buyItem stored, which the add-to-cart
     * request is built from.
     */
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

    /**
     * Tells the presenters this list is the ongoing-auction view.
     */
    @Override
    public String getFilter() {
        return "ongoing";
    }

    /**
     * The auction id goes into the local database, the item at addedItemPos is marked as added,
     * and then the host switches to the cart.
     */
    @Override
    public void onAddCartSuccess(AddToCartResponse response) {
        dbManager.open();
        dbManager.insert(lauctionId);
        auctionsRecyclerAdapter.addedToCart(addedItemPos);
        // Moves to the cart through HomeActivity.goToCart, so the host must be HomeActivity.
        changeFragment();
    }

    @Override
    public void onAddCartFailure(BaseError error) {
        // Returns when detached, so no toast is made without an activity.
        if (!isAdded()) {
            return;
        }
        if (!connectionDetector.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "No internet connection!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces the fragment_frame container with a new CartFragment, without adding to the back
     * stack.
     */
    public void navigateTOFragment() {
        CartFragment fragment = new CartFragment();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, fragment).commit();
    }

    //Change Fragment
    private void changeFragment() {
        ((HomeActivity) getActivity()).goToCart();
    }

    //Change Fragment
    private void navigateTOBids() {
        //Calling fragment
        CartFragment fragment = new CartFragment();
        // Tagged fragment, faded in, and the bottom navigation is set to cart so the selected tab
        // matches the shown screen.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, fragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        ((HomeActivity) getActivity()).getBottomNavigationView().setSelectedItemId(R.id.cart);
    }

    /**
     * Builds a result intent carrying message; onActivityResult reads that extra for bottom-sheet
     * results.
     */
    public static Intent newIntent(String message) {
        Intent intent = new Intent();
        intent.putExtra("message", message);
        return intent;
    }

    /**
     * Adds auctionId, which onActivityResult stores in _auctionId for request code 501.
     */
    public static Intent newLBIntent(String message, String auctionId) {
        Intent intent = new Intent();
        intent.putExtra("message", message);
        intent.putExtra("auctionId", auctionId);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen puts its message under MESSAGE, the sheets under message; AddToCart
        // moves to the cart.
        if (requestCode == HomeActivity.REQUEST_CODE && resultCode == RESULT_CODE) {
            String message = data.getStringExtra("MESSAGE");
            if (message.equalsIgnoreCase("AddToCart")) {
                changeFragment();
            }

        }

        // The three checks are independent, and each assumes data is non-null and carries the
        // expected extras.
        if (requestCode == TARGET_FRAGMENT_REQUEST_CODE) {
            String message = data.getStringExtra("message");
            getAuctionData();
            showSnack(message);
        }

        if (requestCode == 501) {
            String message = data.getStringExtra("message");
            _auctionId = data.getStringExtra("auctionId");
            getAuctionData();
        }
    }

    /**
     * Reloads the auctions when the fragment becomes visible while the XMPP connection is down
     *
     * @param menuVisible
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // isResumed keeps this from running before the views exist, since load touches the
        // layouts.
        if (menuVisible && isResumed()) {
            if (mConnection != null){
                if (!mConnection.isConnected()){
                    load();
                }
            }
            Log.d(LiveFragment.TAG, "Fragment is visible.");
        } else {
            Log.d(LiveFragment.TAG, "Fragment is not visible.");
        }
    }

    /**
     * Method to load content
     */
    public void load() {

        // Online, the auction and cart requests start and the status layouts hide; offline, the
        // list hides and the no-internet layout with its retry button shows.
        if (connectionDetector.isConnectingToInternet()) {
            getAuctionData();
            getCart();
            layNoInternet.setVisibility(View.GONE);
            layEmptyAuction.setVisibility(View.GONE);
        } else {
            liveAuctionList.setVisibility(View.GONE);
            layEmptyAuction.setVisibility(View.GONE);
            layNoInternet.setVisibility(View.VISIBLE);
        }


    }

    //subscribe to the auction's firebase messaging topic
    public void subscribeAuction(String id) {
        try {
            // The completion listener logs the subscribed text without checking task success, and
            // any exception at call time is logged.
            FirebaseMessaging.getInstance().subscribeToTopic(id)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            String msg = BelterenApp.getInstance().getString(R.string.msg_subscribed);
                            Log.d(TAG, msg);
                        }
                    });
        } catch (Exception e) {
            Log.d(TAG, e.getMessage().toString());
        }
    }

    /**
     * Showing and hiding the LinearLayout on Network State change
     */
    private static boolean isNetworkAvail;


    /**
     * Short green snackbar moved to the top with a 50 px margin; the cast assumes the snackbar
     * view uses FrameLayout.LayoutParams.
     */
    public void conncted(View view, String message) {
        Snackbar snack = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View view1 = snack.getView();
        view1.setBackgroundColor(Color.parseColor("#247A50"));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view1.getLayoutParams();
        params.topMargin = 50;
        params.gravity = Gravity.TOP;
        view1.setLayoutParams(params);
        snack.show();
        TextView textView = view1.findViewById(R.id.snackbar_text);
        textView.setTextSize(16);
        font = Typeface.createFromAsset(getActivity().getAssets(), "dmsans_medium.ttf");
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setBackgroundColor(Color.parseColor("#247A50"));
    }


    /**
     * Same placement as conncted, but red and indefinite, so it stays until dismissed or replaced
     * by another snackbar such as the green one.
     */
    public void Disconncted(View view, String message) {
        Snackbar snack = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        View view2 = snack.getView();
        view2.setBackgroundColor(Color.parseColor("#B00020"));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view2.getLayoutParams();
        params.topMargin = 50;
        params.gravity = Gravity.TOP;
        view2.setLayoutParams(params);
        snack.show();
        TextView textView = view2.findViewById(R.id.snackbar_text);
        textView.setTextSize(16);
        font = Typeface.createFromAsset(getActivity().getAssets(), "dmsans_medium.ttf");
        textView.setTypeface(font);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setBackgroundColor(Color.parseColor("#B00020"));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loads unless setUserVisibleHint has just set _hasLoadedOnce.
        if (!_hasLoadedOnce) {
            load();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the bindService call in onCreateView; the started service keeps running.
        getActivity().unbindService(serviceConnection);
        // onStop usually unregisters first, so the check avoids a second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * This will set the fragment visiblity
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding or showing before resume clears _hasLoadedOnce, so the next natural onResume
        // loads.
        if (isVisibleToUser && isResumed()) {
            // Only manually call onResume if fragment is already visible
            // Otherwise allow natural fragment lifecycle to call onResume
            _hasLoadedOnce=true;
            onResume();
            if (isVisibleToUser) {
                if (TextUtils.isEmpty(access_token)) {
                    startActivity(new Intent(getActivity(), LaunchActivity.class));
                    getActivity().finish();
                }
            }
        }
        else {
            _hasLoadedOnce=false;
        }
    }

    public void fetchWelcome() {
        // Read before the fetch, so the toast shows the value that was active before this fetch.
        String key = mFirebaseRemoteConfig.getString(LOADING_PHRASE_CONFIG_KEY);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d(TAG, "Config params updated: " + updated);
                            Toast.makeText(getActivity(), "Fetch and activate succeeded" + key,
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), "Fetch failed",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void showUpdateDialouge() {
        // Translucent full-screen dialog that cannot be cancelled, so the user can only leave
        // through the update button.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_app_update);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the store listing for the fixed package name; the dialog stays open, so it
                // is still there when the user comes back.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.belteren.main"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);

            }

        });
        lp.gravity = Gravity.CENTER;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;

        window.setAttributes(lp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }


    public void getRoomName(String token) {
        // Shows the progress bar until either callback hides it.
        progressbar.setVisibility(View.VISIBLE);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<GetRoomNameResponse> responseCall = apiInterface.getRoomName(token);
        responseCall.enqueue(new Callback<GetRoomNameResponse>() {
            @Override
            public void onResponse(Call<GetRoomNameResponse> call, Response<GetRoomNameResponse> response) {
                progressbar.setVisibility(View.GONE);
                // A response without a body, such as an error status, only hides the progress bar.
                if (response.body() != null) {
                    roomName = response.body().getRoom();
                    sharedPreference.save(getActivity(), "room_name", roomName);
                    sharedPreference.save(getActivity(), "chat_password", response.body().getPassword());

                    // XmppService is started with the user id as user name and the user's chat
                    // password, together with the room from the server.
                    Intent intent = new Intent(getActivity(), XmppService.class);
                    intent.putExtra("userName", userId);
                    intent.putExtra("password", response.body().getPassword());
                    intent.putExtra("roomName", roomName);
                    getActivity().startService(intent);
                    Log.i("HomeActivity", "XmppService-Start");
                }
            }

            @Override
            public void onFailure(Call<GetRoomNameResponse> call, Throwable t) {

                progressbar.setVisibility(View.GONE);
                // Marks the chat connection as not set up, so the next Connected update in
                // updateConnectionStatus retries.
                sharedPreference.save(getActivity(), "xmpp_connection", "false");
            }
        });
    }

    public void sendAppVersion(String appVersion) {
        // The request carries the device id and currentVersion, while the success path stores the
        // string argument.
        SendAppVersionRequest request = new SendAppVersionRequest(uniqueId, String.valueOf(currentVersion));
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<SendAppVersionResponse> responseCall = apiInterface.sendAppVersion(access_token,request);
        responseCall.enqueue(new Callback<SendAppVersionResponse>() {
            @Override
            public void onResponse(Call<SendAppVersionResponse> call, Response<SendAppVersionResponse> response) {
                Log.d(TAG, "SEND APP VERSION CALLED");
                if (response != null) {
                    try {
                        // Only a body reporting success marks the version as sent; a null body
                        // throws inside the try and is ignored.
                        if (response.body().isSuccess()) {
                            isSendAppVersion = true;
                            sharedPreference.save(getActivity(), "app_version", String.valueOf(appVersion));
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<SendAppVersionResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Background task that reads Unix seconds from a public time web page, appends three zeros to
     * get milliseconds, and logs the formatted time; any failure is ignored.
     */
    class getDateTime extends AsyncTask<Void, Void, Void> {

        Document elements;

        @Override
        protected Void doInBackground(Void... params) {
            try {

                String url = "https://time.is/Unix_time_now";
                String selectors[] = {"div[id=time_section]", "div[id=clock0_bg]"};

                Document doc = Jsoup.parse(new URL(url).openStream(), "UTF-8", url);

                Elements els = doc.select(selectors[0]);

                // Narrows the selection through both selectors in turn, so only elements matching
                // the nested path remain.
                for (int inx = 0; inx < selectors.length; inx++) {
                    els = els.select(selectors[inx]);
                }

                // Example: text 1234567890 becomes 1234567890000 ms.
                Log.d("Date ==", els.text() + "000");
                Log.d("Date ==", getDate(Long.parseLong(els.text() + "000"), "dd/MM/yyyy hh:mm:ss.SSS"));

            } catch (Exception e) {

            }

            return null;
        }
    }


    /**
     * Formats in UTC. Example: 0 with yyyy-MM-dd HH:mm:ss gives 1970-01-01 00:00:00.
     */
    public static String getDateTimeFromTimeStamp(Long current_date, String format) {
        SimpleDateFormat sdf2 = new SimpleDateFormat(format);
        sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = new Date(current_date);
        return (sdf2.format(date));
    }
    /**
     * Inverse of the method above for that fixed pattern. Example: 1970-01-01 00:00:10 gives
     * 10000; a string not in the pattern throws ParseException.
     */
    public static long getTimeStampFromDateTime(String current_date) throws ParseException {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = sdf2.parse(current_date);
        return date.getTime();
    }
    /**
     * Turns on automatic time if the setting reads 0, then logs the device time; a failed write or
     * read is caught and logged.
     */
    public void getCurrentNetworkTime() {
        try {
            if (Settings.System.getString(getActivity().getContentResolver(), Settings.Global.AUTO_TIME).
                    contentEquals("0")) {
                Settings.System.putString(getActivity().getContentResolver(), Settings.Global.AUTO_TIME, "1");
            }
            String x = new Date(System.currentTimeMillis()).toString();
            Log.d("Date", x);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Same page scrape as the tasks above, but any network or parse failure is thrown to the
     * caller.
     */
    private long getTime() throws Exception {
        String url = "https://time.is/Unix_time_now";

        Document doc = Jsoup.parse(new URL(url).openStream(), "UTF-8", url);
        String[] selectors = {"div[id=time_section]", "div[id=clock0_bg]"};

        Elements els = doc.select(selectors[0]);

        for (int inx = 0; inx < 2; inx++) {
            els = els.select(selectors[inx]);
        }
        Log.d("Date ==", els.text() + "000");
        return Long.parseLong(els.text() + "000");
    }

    /**
     * Unlike getDateTimeFromTimeStamp, this formats in the device's default time zone.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Same as getCurrentNetworkTime but without the catch, so a failed settings write or null
     * setting is thrown to the caller.
     */
    public void getDateTime() {
        if (Settings.System.getString(getActivity().getContentResolver(), Settings.Global.AUTO_TIME).
                contentEquals("0")) {
            Settings.System.putString(getActivity().getContentResolver(), Settings.Global.AUTO_TIME, "1");
        }
        String x = new Date(System.currentTimeMillis()).toString();
        Log.d("Date", x);
    }

    /**
     * Returns the network time in milliseconds, or null when the fetch or parse fails.
     */
    public class getDateTimeFormNetwork extends AsyncTask<Void, Void, Long> {

        Document elements;

        @Override
        protected Long doInBackground(Void... params) {
            try {

                String url = "https://time.is/Unix_time_now";
                String selectors[] = {"div[id=time_section]", "div[id=clock0_bg]"};

                Document doc = Jsoup.parse(new URL(url).openStream(), "UTF-8", url);

                Elements els = doc.select(selectors[0]);

                for (int inx = 0; inx < selectors.length; inx++) {
                    els = els.select(selectors[inx]);
                }

                Log.d("HELLO ==", els.text() + "000");
                return Long.parseLong(els.text() + "000");

            } catch (Exception e) {

            }
            return null;
        }
    }

    public String loadJSONFromAsset() {
        String json = null;
        try {
            // Sizes the buffer from available() and reads the asset in one call; an IOException
            // returns null.
            InputStream is = getActivity().getAssets().open("my.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void showSnack(final String message) {
        // isAdded is checked when called, not when the delayed runnable runs; the runnable uses
        // the activity field from onAttach.
        if (isAdded()) {
            // Waits 500 ms, then shows a long snackbar on the activity's content view from the UI
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
                        }
                    });

                }
            }, 500);
        }

    }
    @Override
    public void onLimitedBidClicked(OngoingAuctionData data) {
        // Only the first tap in the app instance opens the sheet, marked as first time with the
        // auction id; later taps do nothing here.
        if (BelterenApp.getInstance().isFirstTimeLB()){
            BelterenApp.getInstance().setFirstTimeLBFalse();
            Bundle args = new Bundle();
            args.putString("firstTime","yes");
            args.putString("auctionId",data.get_id());
            LimitedBidderBottomSheet limitedBidderBottomSheet = LimitedBidderBottomSheet.getInstance();
            limitedBidderBottomSheet.setArguments(args);
            limitedBidderBottomSheet.setTargetFragment(this, TARGET_FRAGMENT_REQUEST_CODE);
            limitedBidderBottomSheet.show(getFragmentManager(), limitedBidderBottomSheet.TAG);
        }
    }

    @Override
    public void onLimitedBidBlock() {
        // Opens the same sheet marked as not first time and with an empty auction id.
        Bundle args = new Bundle();
        args.putString("firstTime","no");
        args.putString("auctionId","");
        LimitedBidderBottomSheet limitedBidderBottomSheet = LimitedBidderBottomSheet.getInstance();
        limitedBidderBottomSheet.setArguments(args);
        limitedBidderBottomSheet.setTargetFragment(this, TARGET_FRAGMENT_REQUEST_CODE);
        limitedBidderBottomSheet.show(getFragmentManager(), limitedBidderBottomSheet.TAG);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Registered while started, so live bid events reach onEvent only between onStart and
        // onStop.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus delivers by default on the posting thread, so the adapter update is moved to the UI
     * thread.
     */
    @Subscribe
    public void onEvent(final MyCustomEvent event){

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (auctionsRecyclerAdapter != null){
                    auctionsRecyclerAdapter.updateBid(event.getMessage());
                    Log.w("Received message:", event.getMessage());
                    // An offline message calls stopTimer(false); any other message calls
                    // stopTimer(true) after the bid update.
                    if (event.getMessage().equalsIgnoreCase("offline")){
                        auctionsRecyclerAdapter.stopTimer(false);
                    }else {
                        auctionsRecyclerAdapter.stopTimer(true);
                    }
                }
            }
        });

    }

    /**
     * getIdentifier returns 0 when the platform lacks config_ntpServer (Android 12 and later), and
     * then no server name is read.
     */
    public void readNtpServer() {
        int ntpServerId = Resources.getSystem().getIdentifier("config_ntpServer", "string", "android");
        // Framework resource ids also resolve through the app's Resources; the name is kept only
        // in this local.
        final String defaultSNTPServer = ntpServerId == 0 ? null : getActivity().getResources().getString(ntpServerId);


    }

    @Override
    public String AddedFrom() {
        return "buyingDirectly";
    }

    @Override
    public String getAddressId() {
        // No delivery address is chosen from this screen, so an empty id is returned.
        return "";
    }

    @Override
    public void onBidComplete(String auctionID, int bidCount) {
    }

}
