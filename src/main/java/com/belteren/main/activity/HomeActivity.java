/*
 * Hosts the main screen: one fragment container switched by a bottom navigation bar, with count
 * badges drawn onto two of its tabs. On a fresh start it reads the access token and user id from
 * shared preferences. It then picks the first fragment from the string extra under EXTRA_KEY,
 * which holds a keyword or a deep-link value, and falls back to live auctions. Every creation also
 * subscribes to a push topic and requests a chat room; the reply is stored in preferences and used
 * to start XmppService, which onDestroy stops again. Public change, goTo and badge methods let
 * outside code switch tabs or update counts, and activity results 12 or 22 reopen the cart or bids
 * tab.
 */
package com.belteren.main.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belteren.main.R;
import com.belteren.main.entity.GetRoomNameResponse;
import com.belteren.main.fragment.AssistantFragment;
import com.belteren.main.fragment.CartFragment;
import com.belteren.main.fragment.LiveAuctionsFragment;
import com.belteren.main.fragment.YouFragment;
import com.belteren.main.fragment.YourBidsFragment;
import com.belteren.main.interfaces.APIInterface;
import com.belteren.main.utils.APIClient;
import com.belteren.main.utils.SharedPreference;
import com.belteren.xmpp.XmppService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import io.branch.referral.validators.IntegrationValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the communication listener so that a name change reported through onNameChange
 * reloads the profile fragment in this activity.
 */
public class HomeActivity extends BaseActivity implements ClosedDetailProductActivity.OnFragmentCommunicationListener {

    private BottomNavigationView mBottomNavigationView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private APIInterface apiInterface;
    private SharedPreference sharedPreference;
    /**
     * Read once in onCreate. The token is sent with the room-name request, and the user id goes
     * into analytics events and the chat service extras; both stay empty until onCreate runs.
     */
    private String access_token = "", userId = "";
    /**
     * Static, so the face loaded from assets in onCreate is shared by every instance and is
     * replaced on each creation.
     */
    static Typeface font;
    private static String placeBidHint = "<font size='14'color=\"#FFFFFF\"><b> Place a bid </b></font><br><font size='10' color=\"#929ECD\"> Each bid raises" +
            " the auction price by </font><font size='10' color=\"#FFFFFF\">10 paise </font>" +
            "<font size='10' color=\"#929ECD\">and resets the timer to </font><font size='10' color=\"#FFFFFF\">5 minutes.</font>";


    private static final String TAG = "HOME ACTIVITY";
    public static final int REQUEST_CODE = 11;
    public static final int RESULT_CODE = 12;
    /**
     * Key of the string extra that onCreate inspects to choose the first fragment.
     */
    public static final String EXTRA_KEY = "MESSAGE";

    /**
     * Filled from the room-name response and passed to XmppService; it stays empty if the request
     * fails or returns no body.
     */
    private String roomName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Log.d(TAG, "onCreate invoked");
        Toolbar mToolbar = findViewById(R.id.toolbar);
        // Built before getRoomName at the end of onCreate, which depends on it.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        setSupportActionBar(mToolbar);
        // Must run before any of the load methods below, since they call getBottomNavigationView
        // and would get a null view otherwise.
        setupBottomNavigation();
        sharedPreference = new SharedPreference();
        access_token = sharedPreference.getValue(HomeActivity.this, "access_token");
        userId = sharedPreference.getValue(HomeActivity.this, "user_id");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        font = Typeface.createFromAsset(getAssets(), "dmsans_regular.ttf");
        Log.d(TAG, "User id : " + userId);


        subscribeAuction();

        // A restored activity gets its fragments back from the fragment manager, so the first
        // fragment is chosen only on a fresh start; choosing again would replace or duplicate the
        // restored one.
        if (savedInstanceState == null) {
            if (getIntent() != null) {

                String value = getIntent().getStringExtra(EXTRA_KEY);
                // Each branch compares the extra case-insensitively, so "GOTOCART" opens the cart
                // just like "goToCart". A null or unmatched value falls through to the home
                // fragment.
                if ((value != null) && (value.equalsIgnoreCase("goToCart"))) {
                    changeFragment();
                } else if ((value != null) && (value.equalsIgnoreCase("https://bidkartapp.page.link/auction"))) {
                    loadAuctionFragment();
                } else if ((value != null) && (value.equalsIgnoreCase("https://bidkartapp.page.link/cart"))) {
                    changeFragment();
                } else if ((value != null) && (value.equalsIgnoreCase("https://bidkartapp.page.link/you"))) {
                    youFragment();
                } else if ((value != null) && (value.equalsIgnoreCase("https://bidkartapp.page.link/yourbids"))) {
                    changeBidFragment();
                } else if((value != null) && (value.equalsIgnoreCase("https://bidkartapp.page.link/help"))){
                    // The help, invite and transaction-history links all open live auctions with
                    // their keyword under "helplink" in its arguments. This happens only if the
                    // frame is still empty, and the bar's selection is left unchanged.
                    String helpLink = "help";
                    Bundle bundle_help = new Bundle();
                    bundle_help.putString("helplink", helpLink);
                    //Load Fragment Here
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragment_frame = fragmentManager.findFragmentById(R.id.fragment_frame);
                    if (fragment_frame == null) {
                        LiveAuctionsFragment liveAuctionsFragment = new LiveAuctionsFragment();
                        liveAuctionsFragment.setArguments(bundle_help);
                        fragmentManager.beginTransaction().add(R.id.fragment_frame, liveAuctionsFragment).commit();
                    }
                }
                else if((value != null) && (value.equalsIgnoreCase("https://bidkartapp.page.link/kaChing") || value.equalsIgnoreCase("goToKaChing"))){
                    //Load fragment Here
                    loadKachingFragment();
                }
                else if((value != null) && (value.equalsIgnoreCase("https://bidkartapp.page.link/invite"))){
                    String helpLink = "invite";
                    Bundle bundle_help = new Bundle();
                    bundle_help.putString("helplink", helpLink);
                    //Load fragment Here
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragment_frame = fragmentManager.findFragmentById(R.id.fragment_frame);
                    if (fragment_frame == null) {
                        LiveAuctionsFragment liveAuctionsFragment = new LiveAuctionsFragment();
                        liveAuctionsFragment.setArguments(bundle_help);
                        fragmentManager.beginTransaction().add(R.id.fragment_frame,liveAuctionsFragment).commit();
                    }
                }

                else if((value != null) && (value.equalsIgnoreCase("https://bidkartapp.page.link/transactionHistory"))){
                    String helpLink = "transactionHistory";
                    Bundle bundle_help = new Bundle();
                    bundle_help.putString("helplink", helpLink);
                    //Load fragment Here
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragment_frame = fragmentManager.findFragmentById(R.id.fragment_frame);
                    if (fragment_frame == null) {
                        LiveAuctionsFragment liveAuctionsFragment = new LiveAuctionsFragment();
                        liveAuctionsFragment.setArguments(bundle_help);
                        fragmentManager.beginTransaction().add(R.id.fragment_frame,liveAuctionsFragment).commit();
                    }
                }
                else {
                    loadHomeFragment();
                }
            } else {
                loadHomeFragment();
            }
        }


        // Runs on every creation, including a restored one; since onDestroy stops the chat
        // service, this request is what starts it again.
        getRoomName(access_token);

    }


    /**
     * Adds the assistant fragment only when the frame is empty, without changing the bar's checked
     * item.
     */
    private void loadKachingFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment_frame = fragmentManager.findFragmentById(R.id.fragment_frame);
        if (fragment_frame == null) {
            AssistantFragment assistantFragment = new AssistantFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_frame, assistantFragment).commit();
        }

    }

    /**
     * Each tab builds a fresh fragment and replaces the frame's content through loadFragment.
     * Before switching, the cart tab also logs a cart_visited analytics event with the user id and
     * the source "bottom nav".
     */
    private void setupBottomNavigation() {

        mBottomNavigationView = findViewById(R.id.bottom_navigation);
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                Fragment fragment = null;

                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        fragment = new LiveAuctionsFragment();
                        break;

                    case R.id.navigation_dashboard:
                        fragment = new YourBidsFragment();
                        break;

                    case R.id.cart:
                        Bundle b = new Bundle();
                        b.putString("user_id", userId);
                        b.putString("source", "bottom nav");
                        mFirebaseAnalytics.logEvent("cart_visited", b);
                        fragment = new CartFragment();
                        break;

                    case R.id.navigation_notifications:
                        fragment = new YouFragment();
                        break;
                }

                // An id with no matching case leaves fragment null; loadFragment then returns
                // false, and the bar does not show that item as selected.
                return loadFragment(fragment);
            }
        });

    }

    /**
     * Adds live auctions only when the frame is empty, so with a fragment already present the call
     * just selects the home tab.
     */
    private void loadHomeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment_frame = fragmentManager.findFragmentById(R.id.fragment_frame);
        if (fragment_frame == null) {
            LiveAuctionsFragment liveAuctionsFragment = new LiveAuctionsFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_frame, liveAuctionsFragment).commit();
        }
        getBottomNavigationView().setSelectedItemId(R.id.navigation_home);
    }

    private void loadAuctionFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment_frame = fragmentManager.findFragmentById(R.id.fragment_frame);
        if (fragment_frame == null) {
            LiveAuctionsFragment liveAuctionsFragment = new LiveAuctionsFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_frame, liveAuctionsFragment).commit();
        }
        getBottomNavigationView().setSelectedItemId(R.id.navigation_home);
    }

    /**
     * Always builds a new instance and replaces whatever the frame holds, so the profile screen is
     * rebuilt after a name change.
     */
    private void loadProfileFragment() {
        YouFragment youFragment = YouFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, youFragment);
        fragmentTransaction.commit();
    }


    /**
     * Returns true when a fragment was swapped in, which tells the navigation listener to show the
     * tapped item as selected. A null fragment gives false and no transaction.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_frame, fragment)
                    .commit();
            return true;
        }
        return false;
    }


    /**
     * Removes any earlier badge first so that repeated calls keep a single badge on the bids tab.
     * It then inflates a new badge holding the count and appends it to the tab's item view.
     */
    public void showBidCountBadge(String count) {
        removeBadge(mBottomNavigationView, R.id.navigation_dashboard);
        BottomNavigationItemView itemView = mBottomNavigationView.findViewById(R.id.navigation_dashboard);
        View badge = LayoutInflater.from(HomeActivity.this).inflate(R.layout.layout_badge, mBottomNavigationView, false);
        TextView textCount = badge.findViewById(R.id.badge_text_view);
        textCount.setText(count);
        itemView.addView(badge);
        textCount.setGravity(Gravity.CENTER);

        badge.setVisibility(View.VISIBLE);
    }


    public void showCartCountBadge(String count) {
        // A count of exactly "0" still gets a badge view, added but hidden with GONE. Later calls
        // therefore find three children, and removeBadge can drop it. Any other string, for
        // example "3", is shown.
        if (!count.equalsIgnoreCase("0")) {
            removeBadge(mBottomNavigationView, R.id.cart);
            BottomNavigationItemView itemView = mBottomNavigationView.findViewById(R.id.cart);
            View badge = LayoutInflater.from(HomeActivity.this).inflate(R.layout.layout_badge, mBottomNavigationView, false);
            TextView textCount = badge.findViewById(R.id.badge_text_view);
            textCount.setText(count);
            itemView.addView(badge);
            textCount.setGravity(Gravity.CENTER);
            badge.setVisibility(View.VISIBLE);
        } else {
            removeBadge(mBottomNavigationView, R.id.cart);
            BottomNavigationItemView itemView = mBottomNavigationView.findViewById(R.id.cart);
            View badge = LayoutInflater.from(HomeActivity.this).inflate(R.layout.layout_badge, mBottomNavigationView, false);
            TextView textCount = badge.findViewById(R.id.badge_text_view);
            textCount.setText(count);
            itemView.addView(badge);
            textCount.setGravity(Gravity.CENTER);
            badge.setVisibility(View.GONE);
        }
    }


    /**
     * Treats the child at index 2 as the badge: the show methods append one view to the item, and
     * removal happens only when the item has exactly three children. With no badge present the
     * call does nothing.
     */
    public static void removeBadge(BottomNavigationView bottomNavigationView, int itemId) {
        BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
        if (itemView.getChildCount() == 3) {
            itemView.removeViewAt(2);
        }
    }

    public BottomNavigationView getBottomNavigationView() {
        return mBottomNavigationView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. Code 12 (RESULT_CODE) switches to
        // the cart and 22 to your bids; any other result leaves the current fragment in place.
        if (resultCode == RESULT_CODE) {
            changeFragment();
        } else if (resultCode == 22) {
            changeBidFragment();
        }
    }

    /**
     * Replaces the frame with a new cart fragment tagged "fragment" and fades it in. setChecked
     * changes only the highlighted tab; the transaction above does the actual switch.
     */
    public void changeFragment() {
        CartFragment cartFragment = new CartFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame, cartFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
        getBottomNavigationView().getMenu().findItem(R.id.cart).setChecked(true);
    }

    /**
     * Same pattern as changeFragment, for the your-bids tab.
     */
    private void changeBidFragment() {
        YourBidsFragment yourBidsFragment = new YourBidsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame, yourBidsFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
        getBottomNavigationView().getMenu().findItem(R.id.navigation_dashboard).setChecked(true);
    }

    /**
     * Same pattern, for the profile fragment under the notifications menu id.
     */
    private void youFragment() {
        YouFragment youFragment = new YouFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame, youFragment, "fragment")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
        getBottomNavigationView().getMenu().findItem(R.id.navigation_notifications).setChecked(true);
    }


    /**
     * Subscribes the device to the "importantAuction" push topic; this runs on each onCreate.
     */
    public void subscribeAuction() {
        FirebaseMessaging.getInstance().subscribeToTopic("importantAuction")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = getString(R.string.msg_subscribed);
                        if (!task.isSuccessful()) {
                            msg = getString(R.string.msg_subscribe_failed);
                        }
                    }
                });
    }


    @Override
    public void onNameChange(String text) {

        // If the activity is still alive, the profile fragment is swapped in place; otherwise a
        // new HomeActivity is launched from the application context.
        if (!isDestroyed()) {
            loadProfileFragment();
            Log.d(TAG, "!isDestroyed");
        } else {
            Log.d(TAG, "isDestroyed");
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Passes true only to the item whose id equals actionId and false to every other item.
     */
    public void updateNavigationBarState(int actionId) {
        Menu menu = mBottomNavigationView.getMenu();

        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            item.setChecked(item.getItemId() == actionId);
        }
    }


    /**
     * Picks the tab by position, so index 2 must remain the cart item in the menu order, or
     * another tab gets checked.
     */
    public void goToCart() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, new CartFragment()).commit();
        mBottomNavigationView.getMenu().getItem(2).setChecked(true);
    }

    /**
     * Likewise, index 0 is taken to be the live-auctions tab.
     */
    public void goToLiveFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, new LiveAuctionsFragment()).commit();
        mBottomNavigationView.getMenu().getItem(0).setChecked(true);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs the deep-link library's integration validator on each start.
        IntegrationValidator.validate(this);
        Log.d(TAG, "onStart invoked");
    }

    /**
     * Asynchronous: enqueue returns at once and the callback runs later, so roomName and the
     * stored values are not yet set when this method returns.
     */
    public void getRoomName(String accessToken) {

        Call<GetRoomNameResponse> call = apiInterface.getRoomName(accessToken);

        call.enqueue(new Callback<GetRoomNameResponse>() {
            @Override
            public void onResponse(Call<GetRoomNameResponse> call, Response<GetRoomNameResponse> response) {

                GetRoomNameResponse getRoomNameResponse = response.body();

                // A null body, as Retrofit gives for an error response, skips everything here and
                // leaves xmpp_connection at whatever value it had before.
                if (getRoomNameResponse != null) {
                    roomName = getRoomNameResponse.getRoom();
                    // The room and password are saved before the service starts, and the flag is
                    // set to "true" right after startService. The service receives the user id as
                    // userName.
                    sharedPreference.save(HomeActivity.this, "room_name", roomName);
                    sharedPreference.save(HomeActivity.this, "chat_password", getRoomNameResponse.getPassword());
                    Intent service = new Intent(HomeActivity.this, XmppService.class);
                    service.putExtra("userName", userId);
                    service.putExtra("password", getRoomNameResponse.getPassword());
                    service.putExtra("roomName", roomName);
                    startService(service);
                    Log.i("HomeActivity", "XmppService-Start");
                    Log.d(TAG, " onSuccess XmppService-Start");
                    sharedPreference.save(HomeActivity.this, "xmpp_connection", "true");
                }
            }

            @Override
            public void onFailure(Call<GetRoomNameResponse> call, Throwable t) {

                // Only transport failures reach this method; the flag is stored as "false" and the
                // service is not started.
                Log.i(TAG, "onFailure " + "XmppService-Failure");
                sharedPreference.save(HomeActivity.this, "xmpp_connection", "false");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the chat service whenever this activity is destroyed, including on a configuration
        // change, so the service's lifetime follows the activity's.
        stopService(new Intent(getApplicationContext(), XmppService.class));
        Log.i(TAG, "XmppService-Stop");
        Log.d(TAG, "onDestroy invoked");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

}
