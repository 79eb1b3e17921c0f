/*
 * Lists the user's bid transactions. onCreate reads the access token once into a field, then
 * creates UserBidsPresenter and calls getUserBids straight away; the presenter reads the token
 * back through getAccessToken. A null or empty transaction list shows the empty message, and
 * otherwise a UserBidsTransactionAdapter is attached to the vertical list. A failure only shows a
 * toast, so the list stays blank.
 */
package com.belteren.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.adapter.UserBidsTransactionAdapter;
import com.belteren.main.entity.UserBidsResponse;
import com.belteren.main.presenter.mvpviews.UserBidsContract;
import com.belteren.main.presenter.presenter.UserBidsPresenter;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.SharedPreference;

/**
 * The user's bid transactions from GET /userBids, listed under their date headers.
 */
public class BidTransactionHistoryActivity extends BaseActivity implements UserBidsContract.View {

    private RecyclerView rvTransactions;
    private TextView tvEmpty;
    /**
     * Filled in onCreate before the presenter is created, because getAccessToken returns this
     * field and does not read preferences.
     */
    private String access_token = "";
    private UserBidsContract.UserActionListener userActionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_transaction_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        rvTransactions = findViewById(R.id.rvTransactions);
        tvEmpty = findViewById(R.id.tvEmpty);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rvTransactions.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        access_token = new SharedPreference().getValue(this, "access_token");

        // The request starts as soon as the screen is created, with no user action needed.
        userActionListener = new UserBidsPresenter(this);
        userActionListener.getUserBids();
    }

    @Override
    public String getAccessToken() {
        return access_token;
    }

    @Override
    public void onUserBidsSuccess(UserBidsResponse userBidsResponse) {
        // Both null and empty count as having no transactions; the early return shows the empty
        // message and attaches no adapter.
        if (userBidsResponse.getTransactions() == null || userBidsResponse.getTransactions().isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        // The adapter is built from the response list on each success rather than updating an
        // existing one.
        rvTransactions.setAdapter(new UserBidsTransactionAdapter(this, userBidsResponse.getTransactions()));
    }

    @Override
    public void onUserBidsFailure(BaseError error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen, and returning true marks the navigation as handled.
        finish();
        return true;
    }
}
