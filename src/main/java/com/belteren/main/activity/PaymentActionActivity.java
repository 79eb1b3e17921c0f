/*
 * Lets the user pay for an order either online or by cash on delivery. onCreate reads the amount,
 * billing details, address id and delivery charge from the launching intent and sets up the cash
 * option to match. Each option logs an analytics event, records paymentMode, shows the progress
 * bar and calls reqForPay. That method lazily creates ReqForPayPresenter with this activity as its
 * view; the view exposes the token, address id, order type and payment mode through the contract's
 * getters. The result arrives in onRequestForPaySuccess or onRequestForPayFailure: cash on
 * delivery opens StatusActivity, while online payment passes the server's token, amount, order id
 * and currency to WebViewActivity.
 */
package com.belteren.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import com.belteren.main.ConnectionDetector.ConnectionDetector;
import com.belteren.main.R;
import com.belteren.main.entity.RequestForPaymentResponse;
import com.belteren.main.presenter.mvpviews.RequestForPayContract;
import com.belteren.main.presenter.presenter.ReqForPayPresenter;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.SharedPreference;
import com.belteren.main.views.CashOnDeliveryView;
import com.belteren.main.views.PayOnlineView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PaymentActionActivity extends BaseActivity implements RequestForPayContract.View {

    private TextView toolbarTitle;
    private AppCompatImageButton btnCart;
    private LinearLayout layRoot;
    private TextView tvBuybids;
    private PayOnlineView layPayOnline;
    private ImageView ivPayOnline;
    private TextView tvPayOnline;
    private TextView tvNoDeliveryCharges;
    private CashOnDeliveryView layPayCash;
    private ImageView ivPayCash;
    private TextView tvPayCash;
    private TextView tvDeliveryCharges;
    private RequestForPayContract.UserActionListener userActionListener;
    private ConnectionDetector connectionDetector;
    private ProgressBar progressBar;
    private SharedPreference preference;
    private String access_token = "", user_Id = "";
    /**
     * These defaults last only until onCreate overwrites them with intent extras, which are null
     * when absent.
     */
    private String lCurrency = "INR", lAmount = "", lLanguage = "",lBillingName = "";
    private String lBillingAdreess = "",  lCity = "", lState = "", lZipcode = "", lBillingCountry = "India", lBillingTelephone = "", lBillingEmail = "";
    private String lDeliveryName = "", lDeliveryAddress = "", lDeliveryCity = "", lDeliveryState = "", lDeliveryZipcode = "", lDeliveryCountry = "", lDeliveryTelephone = "";
    private String deliveryCharges = "";
    private String addressId = "";
    /**
     * Never reassigned here, so every request uses "purchase".
     */
    private String orderType = "purchase";
    /**
     * Stays empty until a click sets "online" or "cod". The success callback reads it to choose
     * the next screen.
     */
    private String paymentMode = "";
    private boolean isProductAvail = false, isOnlyBidProductAvail = false;
    private Toolbar toolbar;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_action);
        initView();
        preference = new SharedPreference();
        access_token = preference.getValue(this, "access_token");
        user_Id = preference.getValue(this, "user_id");
        connectionDetector = new ConnectionDetector(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (getIntent() != null) {
            lAmount = getIntent().getStringExtra("amount");
            lLanguage = getIntent().getStringExtra("laungage");
            lBillingName = getIntent().getStringExtra("billing_name");
            lBillingAdreess = getIntent().getStringExtra("billing_address");
            lCity = getIntent().getStringExtra("city");
            lState = getIntent().getStringExtra("state");
            lZipcode = getIntent().getStringExtra("zipcode");
            lBillingCountry = getIntent().getStringExtra("billing_country");
            lBillingTelephone = getIntent().getStringExtra("billing_telephone");
            lBillingEmail = getIntent().getStringExtra("billing_email");

            // Delivery fields reuse the billing extras, so both addresses are the same, with the
            // delivery country fixed to "India".
            lDeliveryName = getIntent().getStringExtra("billing_name");
            lDeliveryAddress = getIntent().getStringExtra("billing_address");
            lDeliveryCity = getIntent().getStringExtra("city");
            lDeliveryState = getIntent().getStringExtra("state");
            lDeliveryZipcode = getIntent().getStringExtra("zipcode");
            lDeliveryCountry = "India";
            lDeliveryTelephone = getIntent().getStringExtra("billing_telephone");
            addressId = getIntent().getStringExtra("addressId");
            deliveryCharges = getIntent().getStringExtra("delivery_charges");
            isProductAvail = getIntent().getBooleanExtra("isProductAvail", false);
            isOnlyBidProductAvail = getIntent().getBooleanExtra("isOnlyBidProductAvail", false);

            // When only bid products are present, cash on delivery is not offered.
            if (isOnlyBidProductAvail) {
                layPayCash.setVisibility(View.GONE);
            } else {
                layPayCash.setVisibility(View.VISIBLE);
            }

            // If isProductAvail is true, the charge text is cleared. Otherwise it reads the Rs
            // string resource plus the charge; for example, "40" gives that string followed by "40
            // extra delivery charge".
            if (isProductAvail) {
                layPayCash.getTvDeliveryCharges().setText("");
            } else {
                layPayCash.getTvDeliveryCharges().setText(getResources().getString(R.string.Rs) + deliveryCharges + " " + "extra delivery charge");
            }

            lCurrency = "INR";
        }

        layPayOnline.getLayPayOnline().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While an order request is out, neither option sends another.
                if (progressBar.getVisibility() == View.VISIBLE) return;
                // Disabling the option for 2000 ms drops rapid repeat taps. The posted runnable
                // re-enables it whatever the request's outcome.
                layPayOnline.getLayPayOnline().setEnabled(false);
                layPayOnline.getLayPayOnline().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layPayOnline.getLayPayOnline().setEnabled(true);
                    }
                }, 2000);
                Bundle params = new Bundle();
                params.putString("user_id", user_Id);
                params.putString("payment_method", "PayOnline");
                params.putString("cart_value", lAmount);
                mFirebaseAnalytics.logEvent("payment_method_selected", params);
                // When offline, only a toast shows and the progress bar stays hidden, so both
                // options remain usable.
                if (connectionDetector.isConnectingToInternet()) {
                    // The visible progress bar also acts as the in-flight flag checked at the top
                    // of both listeners. Every path in the two result callbacks hides it again.
                    progressBar.setVisibility(View.VISIBLE);
                    paymentMode = "online";
                    reqForPay();
                } else {
                    Toast.makeText(PaymentActionActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                }

            }
        });

        layPayCash.getLayPayCash().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This mirrors the online option's guard and two-second disable, differing only in
                // the logged method and the "cod" mode.
                if (progressBar.getVisibility() == View.VISIBLE) return;
                layPayCash.getLayPayCash().setEnabled(false);
                layPayCash.getLayPayCash().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layPayCash.getLayPayCash().setEnabled(true);
                    }
                }, 2000);

                Bundle params = new Bundle();
                params.putString("user_id", user_Id);
                params.putString("payment_method", "COD");
                params.putString("cart_value", lAmount);
                mFirebaseAnalytics.logEvent("payment_method_selected", params);
                if (connectionDetector.isConnectingToInternet()) {
                    progressBar.setVisibility(View.VISIBLE);
                    paymentMode = "cod";
                    reqForPay();
                } else {
                    Toast.makeText(PaymentActionActivity.this, "No internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Must run before the intent handling in onCreate, which touches layPayCash.
     */
    private void initView() {
        toolbarTitle = findViewById(R.id.toolbarTitle);
        btnCart = findViewById(R.id.btnCart);
        layRoot = findViewById(R.id.layRoot);
        tvBuybids = findViewById(R.id.tvBuybids);
        layPayOnline = findViewById(R.id.layPayOnline);
        ivPayOnline = findViewById(R.id.ivPayOnline);
        tvPayOnline = findViewById(R.id.tvPayOnline);
        tvNoDeliveryCharges = findViewById(R.id.tvNoDeliveryCharges);
        layPayCash = findViewById(R.id.layPayCash);
        ivPayCash = findViewById(R.id.ivPayCash);
        tvPayCash = findViewById(R.id.tvPayCash);
        tvDeliveryCharges = findViewById(R.id.tvDeliveryCharges);
        progressBar = findViewById(R.id.progressBar);
        toolbar = findViewById(R.id.toolbar);
        // These calls enable the custom views themselves, while the click handlers toggle the
        // inner layouts returned by getLayPayOnline and getLayPayCash.
        layPayCash.setEnabled(true);
        layPayOnline.setEnabled(true);

        // The toolbar becomes the action bar with an up arrow and an empty title; pressing up is
        // handled by onSupportNavigateUp.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

    }



    public void showToast(String message) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // Closes the screen with a slide transition instead of the default one.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        return super.onSupportNavigateUp();
    }


    // API's Call
    public void reqForPay() {
        // The presenter is created on the first request and reused for later ones.
        if (userActionListener == null)
            userActionListener = new ReqForPayPresenter(this);
        userActionListener.requestForPay();

    }


    @Override
    public String getAccesstoken() {
        return access_token;
    }

    @Override
    public String ShippingAddress() {
        return addressId;
    }

    /**
     * Returns the same addressId as ShippingAddress, matching the delivery fields copied from
     * billing in onCreate.
     */
    @Override
    public String billingAddress() {
        return addressId;
    }

    @Override
    public String orderType() {
        return orderType;
    }

    @Override
    public String paymentMode() {
        return paymentMode;
    }

    @Override
    public void onRequestForPaySuccess(RequestForPaymentResponse addNoteResponse) {

        if (addNoteResponse.isSuccess()) {
            progressBar.setVisibility(View.GONE);
            // Cash on delivery needs no gateway, so the status screen opens right away and this
            // screen closes.
            if (paymentMode.equalsIgnoreCase("cod")) {
                Intent intent = new Intent(getApplicationContext(), StatusActivity.class);
                intent.putExtra("transStatus", "Transaction Successful!");
                startActivity(intent);
                finish();
            } else {
                String lAccessToken = addNoteResponse.getToken();
                // These locals shadow the fields of the same name, so the amount and currency sent
                // on come from the server response, not from the launching intent.
                String lAmount = addNoteResponse.getAmount();
                String lCustomer_id = addNoteResponse.getOrderId();
                String lCurrency = addNoteResponse.getCurrency();
                // If any returned value is empty, the user stays on this screen with the options
                // usable again.
                if (lAccessToken.equals("") || lAmount.equals("") || lCurrency.equals("") || lCustomer_id.equals("")) {
                    progressBar.setVisibility(View.GONE);
                    showToast("All parameters are mandatory.");
                } else {
                    // The access code and merchant id come from string resources. The redirect and
                    // cancel extras point to the same endpoint, and the billing fields are the
                    // ones read from the launching intent.
                    Intent intent = new Intent(PaymentActionActivity.this, WebViewActivity.class);
                    intent.putExtra("access_code", getResources().getString(R.string.new_access_code));
                    intent.putExtra("access_token", lAccessToken);
                    intent.putExtra("currency", lCurrency);
                    intent.putExtra("amount", lAmount);
                    intent.putExtra("billing_name", lBillingName);
                    intent.putExtra("billing_address", lBillingAdreess);
                    intent.putExtra("billing_zip", lZipcode);
                    intent.putExtra("billing_city", lCity);
                    intent.putExtra("billing_state", lState);
                    intent.putExtra("billing_tel", lBillingTelephone);
                    intent.putExtra("billing_country", lBillingCountry);
                    intent.putExtra("billing_email", lBillingEmail);
                    intent.putExtra("order_id", lCustomer_id);
                    intent.putExtra("merchant_id", getResources().getString(R.string.new_merchant_id));
                    intent.putExtra("redirect_url", "https://api.shop.example/payment/decrypt");
                    intent.putExtra("cancel_url", "https://api.shop.example/payment/decrypt");
                    intent.putExtra("rsa_key_url", "https://secure.ccavenue.com/transaction/initTrans");
                    startActivity(intent);
                    finish();
                }
            }


        } else {
            // An unsuccessful response also hides the progress bar, so another option can be
            // chosen.
            progressBar.setVisibility(View.GONE);
            showToast("All parameters are mandatory.");
        }
    }

    @Override
    public void onRequestForPayFailure(BaseError baseError) {
        // Clears the in-flight state so the user can retry.
        progressBar.setVisibility(View.GONE);
        showToast(baseError.getMessage());
    }

}
