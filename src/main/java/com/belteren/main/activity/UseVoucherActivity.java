/*
 * Lets the user enter a voucher code and redeem it for bids. The click listener trims the input
 * and rejects an empty result before applyCoupon sends it with the stored access token through a
 * Retrofit call. The asynchronous callback shows a server error message on the input layout, or
 * opens BidSuccessActivity with the returned bid count. Typing non-blank text replaces the error
 * with an empty one.
 */
package com.belteren.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import com.belteren.main.ConnectionDetector.ConnectionDetector;
import com.belteren.main.R;
import com.belteren.main.entity.ApplyCouponResponse;
import com.belteren.main.entity.RedeemRequest;
import com.belteren.main.interfaces.APIInterface;
import com.belteren.main.utils.APIClient;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.SharedPreference;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UseVoucherActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView toolbarTitle, tvProductPrice, tvProductDesc;
    private AppCompatImageButton btnCart;
    private TextInputEditText editVouchercode;
    private TextInputLayout textVouchercode;
    private AppCompatButton btnGetBids;

    /**
     * access_token is read once in onCreate and sent unchanged. The click listener sets code, and
     * applyCoupon relies on it having been set.
     */
    private String access_token = "", code = "";
    private ConnectionDetector connectionDetector;
    private SharedPreference preference;
    private APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_voucher);

        connectionDetector = new ConnectionDetector(this);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        preference = new SharedPreference();
        access_token = preference.getValue(this, "access_token");

        initView();

        btnGetBids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means an entry of only spaces counts as empty, and "  AB12 " is sent as
                // "AB12".
                code = editVouchercode.getText().toString().trim();
                if (code.length() > 0){
                    applyCoupon();
                }else {
                    Toast.makeText(UseVoucherActivity.this, "Please enter a voucher code", Toast.LENGTH_LONG).show();
                }
            }
        });
        editVouchercode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error is replaced only when the new text is non-blank, so deleting the code
                // back to spaces leaves any earlier message in place.
                if (s.toString().trim().length()>0){
                    textVouchercode.setError("");
                }
            }
        });
    }

    private void initView(){
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        btnCart = findViewById(R.id.btnCart);
        tvProductPrice = findViewById(R.id.tvProductPrice);
        tvProductDesc = findViewById(R.id.tvProductDesc);
        textVouchercode = findViewById(R.id.text_Vouchercode);
        editVouchercode = findViewById(R.id.edit_Vouchercode);
        btnGetBids = findViewById(R.id.btnGetBids);

        editVouchercode.requestFocus();     //forcing focus

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already closes the activity; the explicit finish is followed by the
        // custom slide transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        // finish and the transition come before the super call, and super's result is returned
        // unchanged.
        return super.onSupportNavigateUp();
    }

    /**
     * Sends code asynchronously and returns at once; the outcome reaches the user only through the
     * callback below.
     */
    public void applyCoupon(){
        RedeemRequest request = new RedeemRequest(code);
        apiInterface.applyCoupon(access_token, request).enqueue(new Callback<ApplyCouponResponse>() {

            @Override
            public void onResponse(Call<ApplyCouponResponse> call, Response<ApplyCouponResponse> response) {

                // A 400 response carries its JSON in errorBody, which is parsed into BaseError to
                // show the server's message. If reading the body throws IOException, the field is
                // left as it was.
                if (response.code() == 400) {
                    Gson gson = new GsonBuilder().create();
                    BaseError mError = new BaseError();
                    try {
                        mError = gson.fromJson(response.errorBody().string(), BaseError.class);
                        textVouchercode.setError(mError.getMessage());
                    } catch (IOException e) {

                    }
                }

                // For a non-2xx response Retrofit's body() is null, so after a 400 this check
                // fails and nothing else happens. Other error codes show no message at all.
                if (response.body() != null && response.body().isSuccess()) {
                    // A successful reply without a bid count is treated as a bad code. With a
                    // count, it is passed on as the "bids" extra, and this screen finishes so Back
                    // skips it.
                    if (response.body().getNumberOfBids() != null){
                        Intent intent = new Intent(UseVoucherActivity.this, BidSuccessActivity.class);
                        intent.putExtra("bids", response.body().getNumberOfBids());
                        startActivity(intent);
                        finish();
                    }else {
                        textVouchercode.setError("Invalid voucher code");
                    }
                }
            }

            @Override
            public void onFailure(Call<ApplyCouponResponse> call, Throwable t) {
                // Runs when no HTTP response was obtained or the reply could not be converted; the
                // throwable's message is shown as-is on the input layout.
                textVouchercode.setError(t.getMessage());
            }
        });
    }
}
