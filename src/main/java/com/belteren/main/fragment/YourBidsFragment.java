/*
 * Shows the bid packs a user can buy, the user's bid total and links to history, invites, vouchers
 * and the bids FAQ. It acts as the view for three presenters: bid packs, user bids and
 * add-to-cart. onCreateView reads the access token, user id and bid description from
 * SharedPreference. When online, it starts the bid-pack and user-bid requests. Results return
 * through the success and failure callbacks, which update the list, offer banner and toolbar.
 * Buying a pack stores its id, currency and value in fields that the add-to-cart getters expose,
 * and a successful add switches the host HomeActivity to the cart.
 */
package com.belteren.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.ConnectionDetector.ConnectionDetector;
import com.belteren.main.R;
import com.belteren.main.activity.BidTransactionHistoryActivity;
import com.belteren.main.activity.HelpWebViewActivity;
import com.belteren.main.activity.HomeActivity;
import com.belteren.main.activity.InviteFriendActivity;
import com.belteren.main.activity.LaunchActivity;
import com.belteren.main.activity.UseVoucherActivity;
import com.belteren.main.adapter.BidsPackListAdapter;
import com.belteren.main.entity.AddToCartResponse;
import com.belteren.main.entity.GetBidsData;
import com.belteren.main.entity.GetBidsResponse;
import com.belteren.main.entity.UserBidsResponse;
import com.belteren.main.presenter.mvpviews.AddToCartContract;
import com.belteren.main.presenter.mvpviews.GetBidsContract;
import com.belteren.main.presenter.mvpviews.UserBidsContract;
import com.belteren.main.presenter.presenter.AddToCartPresenter;
import com.belteren.main.presenter.presenter.GetBidsPresenter;
import com.belteren.main.presenter.presenter.UserBidsPresenter;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.SharedPreference;
import com.google.firebase.analytics.FirebaseAnalytics;

public class YourBidsFragment extends BaseFragment implements GetBidsContract.View,
    BidsPackListAdapter.OnBidsPackItemListener, AddToCartContract.View,
    UserBidsContract.View {

  private ImageView ivTransactionHistory;
  private TextView tvTransactionHistory;
  private ImageView ivInvitefriends;
  private TextView tvInvitefriends;
  private TextView tvBuybids;
  private TextView tvBuybidsdesc;
  private RelativeLayout layTransactionHistory;
  private RelativeLayout layInvitefriend;
  private RecyclerView rvBidBuyList;
  private LinearLayoutManager linearLayoutManager;
  private BidsPackListAdapter bidsPackListAdapter;
  private ProgressBar progressBar;
  /**
   * Starts empty until onCreateView loads it, and is returned by both getAccesstoken and
   * getAccessToken.
   */
  private String access_token = "";
  private String user_Id = "";
  private SharedPreference preference;
  private GetBidsContract.UserActionListener actionListener;
  private RelativeLayout layOffer;
  /**
   * Bound to the same R.id.progressbar as progressBar in initView, so both fields point at one
   * view.
   */
  private ProgressBar progressbar;
  private ImageView ivPerImage;
  private TextView tvOffer;
  private UserBidsContract.UserActionListener userActionListener;
  private RelativeLayout layUseVoucher;
  private ImageView ivUseVoucher;
  private TextView tvUseVoucher;
  private NestedScrollView scrollView;
  private Toolbar toolbar;
  private TextView toolbarTitle;

  /**
   * These three are written by onBuy just before addToCart and read back through
   * getSellersProductId, getCurrency and getValue, so they always describe the most recently
   * tapped pack.
   */
  private String id = "";
  private String currency = "";
  private String value = "";
  private ConnectionDetector connectionDetector;
  private AddToCartContract.UserActionListener addToCartUserActionListener;
  private FirebaseAnalytics mFirebaseAnalytics;
  private AppCompatImageButton btnCart;
  private String isShowBidDesc = "";
  /**
   * Bid description text from preferences, handed to BidsPackListAdapter when the list is built.
   */
  private String bidDes = "";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_your_bids, container, false);
    initView(view);
    preference = new SharedPreference();
    access_token = preference.getValue(getActivity(), "access_token");
    user_Id = preference.getValue(getActivity(), "user_id");
    bidDes = preference.getValue(getActivity(), "bidDesc");

    // With no stored token the user is sent to LaunchActivity and the host is finished, but the
    // method does not return, so the rest of the setup still runs on the returned view.
    if (TextUtils.isEmpty(access_token)) {
      Intent intent = new Intent(getActivity(), LaunchActivity.class);
      startActivity(intent);
      getActivity().finish();
    }
    connectionDetector = new ConnectionDetector(getActivity());
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

    // The spinner is shown after both requests start, but only the bid-pack callbacks hide it; the
    // user-bid callbacks leave it alone.
    if (connectionDetector.isConnectingToInternet()) {
      getBidsPack();
      getUserBids();
      progressBar.setVisibility(View.VISIBLE);
    } else {
      Toast.makeText(getActivity(), "No internet connection!", Toast.LENGTH_LONG).show();
    }

    layTransactionHistory.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(getActivity(), BidTransactionHistoryActivity.class);
        startActivity(intent);
      }
    });

    layInvitefriend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(getActivity(), InviteFriendActivity.class);
        startActivity(intent);
      }
    });

    layUseVoucher.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_Id);
        // Logs the voucher analytics event with the user id before opening UseVoucherActivity.
        mFirebaseAnalytics.logEvent("use_a_bid_voucher", bundle);
        Intent intent = new Intent(getActivity(), UseVoucherActivity.class);
        startActivity(intent);
      }
    });

    btnCart.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Despite its name, btnCart opens the bids FAQ in HelpWebViewActivity, passing the page
        // address and a title as extras.
        Intent intent = new Intent(getActivity(), HelpWebViewActivity.class);
        intent.putExtra("url",
            "https://static-resources.example/help/faq.html#bids_faq");
        intent.putExtra("help", "FAQs");
        startActivity(intent);
      }
    });

    return view;
  }

  private void initView(View view) {
    toolbar = view.findViewById(R.id.toolbar);
    toolbarTitle = view.findViewById(R.id.toolbarTitle);
    btnCart = view.findViewById(R.id.btnCart);
    scrollView = view.findViewById(R.id.scrollView);
    ivTransactionHistory = view.findViewById(R.id.ivTransactionHistory);
    tvTransactionHistory = view.findViewById(R.id.tvTransactionHistory);
    ivInvitefriends = view.findViewById(R.id.ivInvitefriends);
    tvInvitefriends = view.findViewById(R.id.tvInvitefriends);
    tvBuybids = view.findViewById(R.id.tvBuybids);
    tvBuybidsdesc = view.findViewById(R.id.tvBuybidsdesc);
    rvBidBuyList = view.findViewById(R.id.rvBidBuyList);
    progressBar = view.findViewById(R.id.progressbar);
    layTransactionHistory = view.findViewById(R.id.layTransactionHistory);
    layInvitefriend = view.findViewById(R.id.layInvitefriend);
    layOffer = view.findViewById(R.id.layOffer);
    ivPerImage = view.findViewById(R.id.ivPerImage);
    tvOffer = view.findViewById(R.id.tvOffer);
    progressbar = view.findViewById(R.id.progressbar);
    layUseVoucher = view.findViewById(R.id.layUseVoucher);
    ivUseVoucher = view.findViewById(R.id.ivUseVoucher);
    tvUseVoucher = view.findViewById(R.id.tvUseVoucher);
  }

  /**
   * Creates the presenter on first use and reuses it on later calls, so repeated loads share one
   * presenter.
   */
  public void getBidsPack() {
    if (actionListener == null) {
      actionListener = new GetBidsPresenter(this);
    }
    actionListener.getBidPacks();
  }

  @Override
  public String getAccesstoken() {
    return access_token;
  }

  @Override
  public void onGetBidsPackSuccess(GetBidsResponse bidsResponse) {
    // Any outcome hides the spinner. An empty bid list leaves the list and banner untouched, and a
    // null meta background colour hides the offer banner. Color.parseColor throws
    // IllegalArgumentException if a colour string cannot be parsed.
    if (bidsResponse.isSuccess()) {
      progressBar.setVisibility(View.GONE);
      if (!bidsResponse.getSystemBidsData().getBids().isEmpty()) {
        if (bidsResponse.getSystemBidsData().getMeta().getBackgroundColor() != null) {
          layOffer.setVisibility(View.VISIBLE);
          layOffer.setBackgroundColor(Color.parseColor(
              bidsResponse.getSystemBidsData().getMeta().getBackgroundColor()));
          tvOffer.setText(bidsResponse.getSystemBidsData().getMeta().getText());
          tvOffer.setTextColor(Color.parseColor(
              bidsResponse.getSystemBidsData().getMeta().getTextColor()));
        } else {
          layOffer.setVisibility(View.GONE);
        }
        // Each successful response builds a fresh layout manager and adapter instead of updating
        // the existing adapter.
        linearLayoutManager = new LinearLayoutManager(getActivity(),
            LinearLayoutManager.VERTICAL, false);
        rvBidBuyList.setLayoutManager(linearLayoutManager);
        bidsPackListAdapter = new BidsPackListAdapter(getActivity(),
            bidsResponse.getSystemBidsData().getBids(), this, bidDes,
            bidsResponse.getSystemBidsData().getMeta());
        rvBidBuyList.setAdapter(bidsPackListAdapter);
      }
    } else {
      progressBar.setVisibility(View.GONE);
      showToast("something went wrong!");
    }
  }

  @Override
  public void onBidsPackFailure(BaseError error) {
    // Shown through showToast, so the message is dropped when the fragment is detached.
    progressBar.setVisibility(View.GONE);
    showToast(error.getMessage());
  }

  public void showToast(String message) {
    if (isAdded()) {
      // Prefixes every message with "Toast: ", and the isAdded check keeps it from running without
      // an attached activity.
      Toast toast = Toast.makeText(getActivity(), "Toast: " + message, Toast.LENGTH_LONG);
      toast.show();
    }
  }

  @Override
  public void onBuy(GetBidsData getBidsData, int position) {
    // Each price is cut to its int part before subtracting, so 9.99 and 7.50 give 9 - 7 = 2,
    // logged as "2.0" because discount is a float.
    float discount = getBidsData.getOriginalPrice().getValue().intValue() -
        getBidsData.getDiscountedPrice().getValue().intValue();

    Bundle bundle = new Bundle();
    bundle.putString("user_id", user_Id);
    bundle.putString("auction_id", getBidsData.get_id());
    bundle.putString("item_added", "bids ");
    bundle.putString("bid_balance", "" + getBidsData.getNumberOfBids());
    bundle.putString("discounted_price", "" + discount);
    mFirebaseAnalytics.logEvent("Add_to_cart_bids", bundle);

    // Must be set before addToCart, because the add-to-cart presenter reads the pack through this
    // fragment's getters rather than from arguments.
    id = getBidsData.get_id();
    currency = getBidsData.getDiscountedPrice().getCurrency();
    value = getBidsData.getDiscountedPrice().getValue().toString();
    // Without a connection only a toast is shown, and the stored id, currency and value stay as
    // the tapped pack's.
    if (connectionDetector.isConnectingToInternet()) {
      addToCart();
      progressBar.setVisibility(View.VISIBLE);
    } else {
      Toast.makeText(getActivity(), "No internet connection!", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Only forwards to the superclass.
   */
  @Override
  public void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
  }

  @Override
  public String getSellersProductId() {
    return id;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public String getCurrency() {
    return currency;
  }

  @Override
  public void onAddCartSuccess(AddToCartResponse addToCartResponse) {
    progressBar.setVisibility(View.GONE);
    // Navigation is skipped inside changeFragment if the fragment has been detached meanwhile.
    changeFragment();
  }

  @Override
  public void onAddCartFailure(BaseError error) {
    progressBar.setVisibility(View.GONE);
    // The spinner is hidden even when detached, but the toast needs an attached activity.
    if (isAdded()) {
      Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Same lazy, create-once pattern as getBidsPack, using UserBidsPresenter.
   */
  public void getUserBids() {
    if (userActionListener == null) {
      userActionListener = new UserBidsPresenter(this);
    }
    userActionListener.getUserBids();
  }

  public void addToCart() {
    if (addToCartUserActionListener == null) {
      addToCartUserActionListener = new AddToCartPresenter(this);
    }
    addToCartUserActionListener.addToCart();
  }

  /**
   * Token getter for the user-bids and add-to-cart contracts; it returns the same field as
   * getAccesstoken.
   */
  @Override
  public String getAccessToken() {
    return access_token;
  }

  @Override
  public void onUserBidsSuccess(final UserBidsResponse userBidsResponse) {
    if (isAdded()) {
      // Posts the UI update to the main thread, which lets the presenter call back from any
      // thread. For a total of 12 the toolbar reads "12 bids available" and the badge gets "12".
      // The cast requires the host activity to be HomeActivity.
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          toolbarTitle.setText(userBidsResponse.getTotalBids() + " bids available");
          ((HomeActivity) getActivity()).showBidCountBadge(
              String.valueOf(userBidsResponse.getTotalBids()));
        }
      });
    }
  }

  @Override
  public void onUserBidsFailure(BaseError error) {
    // Failures only toast; the toolbar keeps its previous title.
    if (isAdded()) {
      Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Returns silently when detached, because getActivity would have no HomeActivity to cast.
   */
  private void changeFragment() {
    if (!isAdded()) {
      return;
    }
    ((HomeActivity) getActivity()).goToCart();
  }

  /**
   * Repeats the token check each time the page becomes visible. It uses the token read in
   * onCreateView and does not re-read preferences.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      if (TextUtils.isEmpty(access_token)) {
        Intent intent = new Intent(getActivity(), LaunchActivity.class);
        startActivity(intent);
        getActivity().finish();
      }
    }
  }

  /**
   * Fixed source tag returned to the add-to-cart contract for purchases made from this screen.
   */
  @Override
  public String AddedFrom() {
    return "buyingDirectly";
  }

  @Override
  public String auctionId() {
    return "";
  }
}
