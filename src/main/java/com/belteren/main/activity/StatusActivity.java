/*
 * Shows the outcome of a payment from the "transStatus" text passed in the launching intent.
 * onCreate matches that text against three known phrases, with a fallback branch for anything
 * else. Each branch sets the screen's views, records one analytics event with Firebase and Branch,
 * and on success also calls open and then deleteAll on the DBManager. The single button's label is
 * set by that branch and later read back by its click listener to pick between closing the screen
 * and restarting at HomeActivity.
 */
package com.belteren.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.belteren.main.R;
import com.belteren.main.utils.DBManager;
import com.belteren.main.utils.SharedPreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.branch.referral.util.BranchEvent;

import java.util.Calendar;

public class StatusActivity extends BaseActivity {

    private LottieAnimationView ivResult;
    private TextView tvTitle,textView2;
    private Button btnContinueShopping;
    private ImageView ivStatus;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Starts empty and is replaced in onCreate by the "user_id" preference; this value goes into
     * every analytics event.
     */
    private String userId="";
    private SharedPreference sharedPreference;
    private DBManager dbManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        // Must run after setContentView so findViewById finds the inflated views, and before the
        // status branches below, which write to those fields.
        initView();

        Intent intent = getIntent();

        dbManager = new DBManager(this);

        sharedPreference = new SharedPreference();
        userId = sharedPreference.getValue(this,"user_id");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The launching intent has to supply this extra, because the value is compared with no
        // null check.
        String status = intent.getStringExtra("transStatus");
        // Matching is whole-text and case-insensitive, so "transaction successful!" also selects
        // this branch; any other text falls to the final else.
        if(status.equalsIgnoreCase("Transaction Successful!")) {
            ivStatus.setVisibility(View.GONE);
            ivResult.setVisibility(View.VISIBLE);
            tvTitle.setText("Order placed successfully!");
            ivResult.setAnimation("check_mark_success.json");
            ivResult.playAnimation();
            btnContinueShopping.setText("Continue shopping");
            btnContinueShopping.setVisibility(View.VISIBLE);
            textView2.setText("");

            // open is called before deleteAll on the DBManager, and deleteAll runs only on this
            // success path; the other three paths never touch the database.
            dbManager.open();
            dbManager.deleteAll();

            Bundle bundle = new Bundle();
            bundle.putString("user_id",userId);
            // Each time stamp comes from its own Calendar.getInstance call and is rendered with
            // Date.toString, so the Firebase and Branch values can differ by a few milliseconds.
            bundle.putString("Time_stamp", String.valueOf(Calendar.getInstance().getTime()));
            bundle.putString("Cart_value", "");            // currently empty
            bundle.putString("Contains_bid_pack", "");   // currently empty

            mFirebaseAnalytics.logEvent("Transaction_success",bundle);

            // Branch property names use spaces and a question mark while the Firebase bundle keys
            // use underscores, so each tool's reports must be queried with its own key spelling.
            BranchEvent currBranchEvent = new BranchEvent("Transaction_success")
                    .addCustomDataProperty("user_id",userId)
                    .addCustomDataProperty("Time stamp", String.valueOf(Calendar.getInstance().getTime()))
                    .addCustomDataProperty("Cart value", "")     // currently empty
                    .addCustomDataProperty("Contains bid pack?", "");     // currently empty
            currBranchEvent.logEvent(this);


        }else if(status.equalsIgnoreCase("Transaction Declined!")) {
            // The declined and cancelled branches log the same "Transaction_fail" event and build
            // the same screen; only the order of the view calls differs.
            Bundle bundle = new Bundle();
            bundle.putString("user_id",userId);
            bundle.putString("Time_stamp", String.valueOf(Calendar.getInstance().getTime()));
            bundle.putString("Cart_value", "");            // currently empty
            bundle.putString("Contains_bid_pack", "");   // currently empty

            mFirebaseAnalytics.logEvent("Transaction_fail",bundle);

            BranchEvent currBranchEvent = new BranchEvent("Transaction_fail")
                    .addCustomDataProperty("user_id",userId)
                    .addCustomDataProperty("Time stamp", String.valueOf(Calendar.getInstance().getTime()))
                    .addCustomDataProperty("Cart value", "")     // currently empty
                    .addCustomDataProperty("Contains bid pack?", "");     // currently empty
            currBranchEvent.logEvent(this);


            // The failure layout swaps visibility relative to success: the static error icon is
            // shown and the Lottie view is hidden.
            ivStatus.setVisibility(View.VISIBLE);
            ivResult.setVisibility(View.GONE);
            ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            tvTitle.setText("Payment failed");
            btnContinueShopping.setText("Try payment again");
            textView2.setText("If money was deducted, it will be refunded within 5-7 working days.");
            btnContinueShopping.setVisibility(View.VISIBLE);
        }else if(status.equalsIgnoreCase("Transaction Cancelled!")) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id",userId);
            bundle.putString("Time_stamp", String.valueOf(Calendar.getInstance().getTime()));
            bundle.putString("Cart_value", "");            // currently empty
            bundle.putString("Contains_bid_pack", "");   // currently empty

            mFirebaseAnalytics.logEvent("Transaction_fail",bundle);

            BranchEvent currBranchEvent = new BranchEvent("Transaction_fail")
                    .addCustomDataProperty("user_id",userId)
                    .addCustomDataProperty("Time stamp", String.valueOf(Calendar.getInstance().getTime()))
                    .addCustomDataProperty("Cart value", "")     // currently empty
                    .addCustomDataProperty("Contains bid pack?", "");     // currently empty
            currBranchEvent.logEvent(this);

            ivStatus.setVisibility(View.VISIBLE);
            ivResult.setVisibility(View.GONE);
            tvTitle.setText("Payment failed");
            btnContinueShopping.setText("Try payment again");
            textView2.setText("If money was deducted, it will be refunded within 5-7 working days.");
            ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            btnContinueShopping.setVisibility(View.VISIBLE);
        } else {
            // Any unrecognised status is still counted as "Transaction_fail", but the title says
            // the status is unknown and the refund note is cleared.
            Bundle bundle = new Bundle();
            bundle.putString("user_id",userId);
            bundle.putString("Time_stamp", String.valueOf(Calendar.getInstance().getTime()));
            bundle.putString("Cart_value", "");            // currently empty
            bundle.putString("Contains_bid_pack", "");   // currently empty

            mFirebaseAnalytics.logEvent("Transaction_fail",bundle);

            BranchEvent currBranchEvent = new BranchEvent("Transaction_fail")
                    .addCustomDataProperty("user_id",userId)
                    .addCustomDataProperty("Time stamp", String.valueOf(Calendar.getInstance().getTime()))
                    .addCustomDataProperty("Cart value", "")     // currently empty
                    .addCustomDataProperty("Contains bid pack?", "");     // currently empty
            currBranchEvent.logEvent(this);

            ivStatus.setVisibility(View.VISIBLE);
            ivResult.setVisibility(View.GONE);
            tvTitle.setText("Status Not Known!");
            ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_error));
            btnContinueShopping.setText("Try payment again");
            textView2.setText("");
            btnContinueShopping.setVisibility(View.VISIBLE);
        }

        // The button's label doubles as its state: "Try payment again" closes this screen and
        // "Continue shopping" goes home. A label that matches neither phrase makes a click do
        // nothing, so label text changed above must also be changed here.
        btnContinueShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(btnContinueShopping.getText().toString().equalsIgnoreCase("Try payment again")){

                    // Only finishes, so the user returns to whichever activity is under this one
                    // in the back stack.
                    finish();
                }else if(btnContinueShopping.getText().toString().equalsIgnoreCase("Continue shopping")){
                    Intent intent = new Intent(StatusActivity.this, HomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the current task, so HomeActivity
                    // becomes its root and Back cannot reach the payment or status screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }
    //region showToast
    public void showToast(String message) {
        // Prefixes every message with "Toast: ", e.g. "saved" is shown as "Toast: saved".
        Toast.makeText(this, "Toast: " + message, Toast.LENGTH_LONG).show();
    }
    //endregion
    private void initView(){
        ivResult = findViewById(R.id.ivResult);
        // The title field is bound to the layout's textView1 id.
        tvTitle = findViewById(R.id.textView1);
        btnContinueShopping = findViewById(R.id.btnContinueShopping);
        ivStatus = findViewById(R.id.ivStatus);
        textView2 = findViewById(R.id.textView2);
    }
}
