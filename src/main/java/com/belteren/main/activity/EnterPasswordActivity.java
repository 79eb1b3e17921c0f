/*
 * Signs in a mobile-number user with a password, or recovers the password through an OTP. The
 * screen switches between two states by changing visibility: password entry, set up by
 * showPasswordEntry, and OTP entry, shown after onForgotPasswordSuccess. Login sends the number,
 * the password and an empty OTP through VerifyOtpPresenter. Forgot password asks
 * ForgotPasswordPresenter to send an OTP. Typing four characters into the OTP field runs
 * VerfiyOtpForPresenter for the "forgotPassword" purpose. Each presenter is created on first use
 * and reads its inputs back through this Activity's getters.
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
import androidx.appcompat.widget.Toolbar;

import com.belteren.main.R;
import com.belteren.main.entity.ForgotPasswordResponse;
import com.belteren.main.entity.VerifyOTPResponse;
import com.belteren.main.presenter.mvpviews.ForgotPasswordContract;
import com.belteren.main.presenter.mvpviews.VerifyOTPForContact;
import com.belteren.main.presenter.mvpviews.VerifyOtpContract;
import com.belteren.main.presenter.presenter.ForgotPasswordPresenter;
import com.belteren.main.presenter.presenter.VerfiyOtpForPresenter;
import com.belteren.main.presenter.presenter.VerifyOtpPresenter;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.SharedPreference;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Login with the mobile number's password. Forgot password sends an OTP; once it is verified the
 * new password is set in SetNewPasswordBottomSheetFragment and the user logs in with it here.
 */
public class EnterPasswordActivity extends BaseActivity implements VerifyOtpContract.View, ForgotPasswordContract.View, VerifyOTPForContact.View {
    private Toolbar toolbar;
    private TextView tvDescription;
    private TextInputLayout textInputPassword, textInputOtp;
    private TextInputEditText editPassword, editOtp;
    private AppCompatButton btnLogin, btnForgotPassword;
    private VerifyOtpContract.UserActionListener verifyOtpListener;
    private ForgotPasswordContract.UserActionListener forgotPasswordListener;
    private VerifyOTPForContact.UserActionListener verifyOtpForListener;
    private SharedPreference sharedPreference;
    /**
     * Set from the "mobile" extra; it appears in the description text and is returned to all three
     * presenters.
     */
    private String mobileNumber = "";
    /**
     * Decides whether Login is visible in password entry; false hides Login until a new password
     * has been set through the OTP flow.
     */
    private boolean isPasswordSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_password);
        initView();
        sharedPreference = new SharedPreference();

        if (getIntent() != null) {
            // If the caller left out "mobile", getStringExtra returns null and replaces the empty
            // default.
            mobileNumber = getIntent().getStringExtra("mobile");
            isPasswordSet = getIntent().getBooleanExtra("isPasswordSet", false);
        }
        // The screen always opens in password entry; isPasswordSet only affects whether Login is
        // shown.
        showPasswordEntry();

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getPassword trims, so a password of only spaces is rejected here without any
                // request.
                if (getPassword().length() == 0) {
                    textInputPassword.setError("Please enter your password");
                } else if (isConnectedToNetwork()) {
                    if (verifyOtpListener == null) {
                        verifyOtpListener = new VerifyOtpPresenter(EnterPasswordActivity.this);
                    }
                    verifyOtpListener.verify();
                } else {
                    showNetworkUnavailableError();
                }
            }
        });
        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgot password needs no typed input; the presenter gets the stored number
                // through this Activity's getters.
                if (isConnectedToNetwork()) {
                    if (forgotPasswordListener == null) {
                        forgotPasswordListener = new ForgotPasswordPresenter(EnterPasswordActivity.this);
                    }
                    forgotPasswordListener.forgotPassword();
                } else {
                    showNetworkUnavailableError();
                }
            }
        });
        editOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the previous "OTP not match" error.
                textInputOtp.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 4-character OTP as the sign-in screen.
                if (s.toString().trim().length() == 4) {
                    // A verify call runs each time the trimmed text reaches exactly four
                    // characters. A fifth character does not trigger one, but deleting back to
                    // four runs the check again.
                    if (verifyOtpForListener == null) {
                        verifyOtpForListener = new VerfiyOtpForPresenter(EnterPasswordActivity.this);
                    }
                    verifyOtpForListener.verify();
                }
            }
        });
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        tvDescription = findViewById(R.id.tvDescription);
        textInputPassword = findViewById(R.id.text_input_password);
        editPassword = findViewById(R.id.edit_password);
        textInputOtp = findViewById(R.id.text_inputOtp);
        editOtp = findViewById(R.id.edit_otp);
        btnLogin = findViewById(R.id.btnLogin);
        btnForgotPassword = findViewById(R.id.btnForgotPassword);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
    }

    /**
     * Returns the screen to password entry. Clearing editOtp makes getOtp empty again for the
     * login request; the watcher then sees length 0 and sends no verify.
     */
    private void showPasswordEntry() {
        tvDescription.setText("Enter the password of +91" + mobileNumber);
        textInputOtp.setVisibility(View.GONE);
        editOtp.setText("");
        textInputPassword.setVisibility(View.VISIBLE);
        // In this state Forgot password is always visible, but Login is visible only when a
        // password is known to exist.
        btnLogin.setVisibility(isPasswordSet ? View.VISIBLE : View.GONE);
        btnForgotPassword.setVisibility(View.VISIBLE);
    }

    @Override
    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public String getCountryCode() {
        // Sent without a plus sign; the description text adds "+91" itself.
        return "91";
    }

    @Override
    public String getOtp() {
        // Empty while the password is entered, so users/verify checks the password alone.
        return editOtp.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return editPassword.getText().toString().trim();
    }

    @Override
    public String getReferralCode() {
        // Password login sends no referral code.
        return "";
    }

    @Override
    public void onVerifyOtpSuccess(VerifyOTPResponse response) {
        // Stores the session under the same keys LaunchActivity writes; a non-empty access_token
        // makes LaunchActivity skip sign-in on the next launch.
        sharedPreference.save(EnterPasswordActivity.this, "access_token", response.getAccess_token());
        sharedPreference.save(EnterPasswordActivity.this, "user_id", response.getUserId());
        sharedPreference.save(EnterPasswordActivity.this, "refer_code", response.getReferralCode());
        // isNewUser is stored as the string "true" or "false", not as a boolean.
        sharedPreference.save(EnterPasswordActivity.this, "reg_cmplt", response.isNewUser() ? "true" : "false");
        Intent intent = new Intent(EnterPasswordActivity.this, HomeActivity.class);
        // Clears the task so Back from HomeActivity cannot return to the sign-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onVeifyOtpFailure(BaseError error) {
        // Every failure is shown as a wrong password, because the error's message is not read.
        textInputPassword.setError("Wrong password");
    }

    @Override
    public void onForgotPasswordSuccess(ForgotPasswordResponse forgotPasswordResponse) {
        // Switches to OTP entry: the password field and both buttons are hidden, and the OTP field
        // is shown and focused.
        tvDescription.setText("We've sent a one time password (OTP) to +91" + mobileNumber);
        textInputPassword.setVisibility(View.GONE);
        btnLogin.setVisibility(View.GONE);
        btnForgotPassword.setVisibility(View.GONE);
        textInputOtp.setVisibility(View.VISIBLE);
        editOtp.requestFocus();
    }

    @Override
    public void onForgotPasswordFailure(BaseError error) {
        // On failure the screen stays in password entry and only the server message is shown.
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public String getCountryCodeOTPFOR() {
        return "91";
    }

    @Override
    public String getMobileNumberOTPFor() {
        return mobileNumber;
    }

    @Override
    public String getOTPFor() {
        // Purpose tag sent with the OTP check, so the OTP is verified for the forgot-password
        // flow.
        return "forgotPassword";
    }

    @Override
    public void onVerifyOtpForSuccess(VerifyOTPResponse verifyOTPResponse) {
        // getOtp is read here, before showPasswordEntry clears the field; reversing the order
        // would pass an empty OTP to the sheet.
        SetNewPasswordBottomSheetFragment.newInstance(mobileNumber, getOtp()).show(getSupportFragmentManager(), "SetNewPassword");
        // Back on this screen after the sheet, the user logs in with the new password.
        isPasswordSet = true;
        // Password entry, now with Login visible, sits behind the sheet while it is open.
        showPasswordEntry();
    }

    @Override
    public void onVeifyOtpForFailure(BaseError error) {
        // The OTP stays in the field, so editing it clears this error and reaching four characters
        // again retries.
        textInputOtp.setError("OTP not match");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // After finishing, the screen slides out to the right; the result of the superclass call
        // is returned.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        return super.onSupportNavigateUp();
    }
}
