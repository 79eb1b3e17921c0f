/*
 * Hosts the auctions screen: a toolbar with help and community buttons, and a ViewPager of three
 * child tabs that opens on LIVE. A one-shot "helplink" argument can start a help, invite or
 * transaction-history screen when the view is created. A community tooltip appears once, either on
 * creation for unregistered users or when EventBus delivers a "Completed" ToolbarTipCompleteEvent.
 * The EventBus registration lasts from onStart to onStop, and an app-wide flag clears after the
 * first tooltip so it is never shown twice.
 */
package com.belteren.main.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belteren.main.BelterenApp;
import com.belteren.main.R;
import com.belteren.main.activity.BidTransactionHistoryActivity;
import com.belteren.main.activity.CommunityActivity;
import com.belteren.main.activity.HelpWebViewActivity;
import com.belteren.main.activity.InviteFriendActivity;
import com.belteren.main.adapter.TabAdapter;
import com.belteren.main.adapter.ToolbarTipCompleteEvent;
import com.google.android.material.tabs.TabLayout;
import com.tooltip.Tooltip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jivesoftware.smack.AbstractXMPPConnection;

public class LiveAuctionsFragment extends Fragment {
    private static final String TAG = "LiveAuctionsFragment";
    private ViewPager viewPager;
    private TabAdapter adapter;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private AppCompatImageButton btnAbout;
    private AppCompatImageButton btnCommunity;
    private ProgressBar progressbar;
    /**
     * Loaded from assets in onCreateView and used by both tooltip builders.
     */
    Typeface font;
    private Typeface typeface;
    private boolean mBounded;
    /**
     * Html.fromHtml(...).toString() drops the markup, so the tooltip receives only the plain text.
     */
    private static String text = "<font size='14'color=\"#FFFFFF\"><b> Checkout Belteren's community! </b></font>";

    /**
     * Returns the button that initView finds; it is null before onCreateView.
     */
    public AppCompatImageButton getBtnCommunity() {
        return btnCommunity;
    }

    public LiveAuctionsFragment() {
        // Required empty public constructor
    }


    boolean mUserVisibleHint = true;
    /**
     * Set to true at most once in setUserVisibleHint and never cleared in this class.
     */
    private boolean _hasLoadedOnce = false;


    /**
     * Takes no arguments; a "helplink" value has to be supplied by the caller through
     * setArguments.
     */
    public static LiveAuctionsFragment newInstance() {
        return new LiveAuctionsFragment();
    }

    AbstractXMPPConnection conn1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setUserVisibleHint(false);
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initView(rootView);

        // createFromAsset throws if the font file is missing from assets.
        font = Typeface.createFromAsset(getActivity().getAssets(), "dmsans_regular.ttf");

        // addFragment order fixes tab positions: 0 closed, 1 live, 2 upcoming. The pages use this
        // fragment's child manager, so they go with its view.
        adapter = new TabAdapter(getChildFragmentManager());
        adapter.addFragment(new ClosedFragment(), "CLOSED");
        adapter.addFragment(new LiveFragment(), "LIVE");
        adapter.addFragment(new UpcomingAuctionFragment(), "UPCOMING");
        viewPager.setAdapter(adapter);
        // A limit of 1 keeps the pages on each side of the current one alive; from LIVE (index 1),
        // both CLOSED and UPCOMING stay created.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        // Index 1 is LIVE only because of the addFragment order above.
        tabLayout.getTabAt(1).select();
        // The "helplink" argument opens one screen once; it is removed when read. Null, empty or
        // unknown values are ignored, and launch exceptions are swallowed.
        if (getArguments() != null) {
            String help = getArguments().getString("helplink");
            getArguments().remove("helplink");
            // Matching ignores case, so "Invite" or "INVITE" both open the invite screen.
            if (!TextUtils.isEmpty(help) && help.equalsIgnoreCase("help")) {
                try {
                    Intent intent = new Intent(getActivity(), HelpWebViewActivity.class);
                    intent.putExtra("url", "https://help.auction-app.example/index.html");
                    intent.putExtra("help", "Help");
                    startActivity(intent);
                } catch (Exception e) {

                }
            } else if (!TextUtils.isEmpty(help) && help.equalsIgnoreCase("invite")) {
                try {
                    Intent intent = new Intent(getActivity(), InviteFriendActivity.class);
                    startActivity(intent);
                } catch (Exception e) {

                }
            } else if (!TextUtils.isEmpty(help) && help.equalsIgnoreCase("transactionHistory")) {
                try {
                    Intent intent = new Intent(getActivity(), BidTransactionHistoryActivity.class);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        }
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same help page as the "help" argument above.
                Intent intent = new Intent(getActivity(), HelpWebViewActivity.class);
                intent.putExtra("url", "https://help.auction-app.example/index.html");
                intent.putExtra("help", "Help");
                startActivity(intent);
            }
        });

        btnCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommunityActivity.class);
                startActivity(intent);
            }
        });
        // onCreateView already runs on the main thread, so runOnUiThread runs this at once. The
        // tooltip needs an unregistered user and the first-time flag; clearing the flag stops
        // later creations from showing it. Any exception is dropped so the view still returns.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (!BelterenApp.getInstance().isRegister()) {
                        if (BelterenApp.getInstance().isCommunityFirstTime()) {
                            new Tooltip.Builder(btnCommunity, R.style.Tooltip2)
                                    .setCancelable(true)
                                    .setDismissOnClick(false)
                                    .setCornerRadius(20f).setTypeface(font)
                                    .setText(Html.fromHtml(text).toString())
                                    .show();
                            /*
                             * To show only once time
                             */
                            BelterenApp.getInstance().setCommunityFalse();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        return rootView;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView(View v) {
        toolbar = v.findViewById(R.id.toolbar);
        btnAbout = v.findViewById(R.id.btnAbout);
        viewPager = v.findViewById(R.id.viewPager);
        tabLayout = v.findViewById(R.id.tabLayout);
        btnCommunity = v.findViewById(R.id.btnCommunity);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        // Only logs; the result depends on isResumed as well as the visible argument.
        super.setMenuVisibility(visible);
        // Make sure that we are currently visible
        if (visible && this.isResumed()) {
            Log.d(TAG, "Fragment is visible.");
        } else {
            Log.d(TAG, "Fragment is not visible.");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass always gets true, whatever argument is passed; _hasLoadedOnce changes
        // only while the fragment is visible and the argument is true.
        super.setUserVisibleHint(true);
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                _hasLoadedOnce = true;
            }
        }
    }

    @Subscribe
    public void onEvent(ToolbarTipCompleteEvent event) {
        // EventBus calls this on the posting thread by default, so the tooltip is moved to the
        // main thread. Unlike onCreateView, there is no isRegister check here; only the first-time
        // flag and a "Completed" message matter. Registration is limited to the started state, so
        // getActivity is attached here.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (BelterenApp.getInstance().isCommunityFirstTime()) {
                        if (event.getMessage().equalsIgnoreCase("Completed")) {
                            new Tooltip.Builder(btnCommunity, R.style.Tooltip2)
                                    .setCancelable(true)
                                    .setDismissOnClick(false)
                                    .setCornerRadius(20f).setTypeface(font)
                                    .setText(Html.fromHtml(text).toString())
                                    .show();
                            /*
                             * To show only once time
                             */
                            BelterenApp.getInstance().setCommunityFalse();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairing register here with unregister in onStop keeps this fragment from being
        // registered twice, which EventBus rejects with an exception, and stops events from
        // arriving after it has stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
