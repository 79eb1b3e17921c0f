/*
 * Shows how many bids a redeemed voucher added, taken from the "bids" extra, and closes when
 * Continue is pressed.
 */
package com.belteren.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.belteren.main.R;

/**
 * Shows the number of bids a redeemed voucher granted ("bids" extra).
 */
public class BidSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_success);
        TextView tvBids = findViewById(R.id.tvBids);
        AppCompatButton btnContinue = findViewById(R.id.btnContinue);

        // The count arrives as a String extra and is placed in front of a fixed suffix; for
        // example, "5" is shown as "5 bids added to your account".
        tvBids.setText(getIntent().getStringExtra("bids") + " bids added to your account");
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whichever screen started this one.
                finish();
            }
        });
    }
}
