/*
 * Drives the one-time-password step of phone sign-in: it reads the number and flags from the
 * launching intent, starts the SMS Retriever, and sets itself as the listener of a
 * SmsBroadcastReceiver so that codes can arrive through onOtpReceived. Once the field holds four
 * characters, verification goes through VerifyOtpPresenter, and this activity acts as the view for
 * both the verify and the resend presenters. A successful verification stores the session values
 * in SharedPreference and then posts the Firebase messaging token. Only after that post succeeds
 * does it log analytics and Branch events and open either AlmostThereActivity or HomeActivity.
 */
package com.belteren.main.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.belteren.main.BelterenApp;
import com.belteren.main.ConnectionDetector.ConnectionDetector;
import com.belteren.main.R;
import com.belteren.main.entity.FcmResponse;
import com.belteren.main.entity.FcmToken;
import com.belteren.main.entity.ResendOtpResponse;
import com.belteren.main.entity.VerifyOTPResponse;
import com.belteren.main.interfaces.APIInterface;
import com.belteren.main.interfaces.OtpReceivedInterface;
import com.belteren.main.presenter.mvpviews.ResendOtpContract;
import com.belteren.main.presenter.mvpviews.VerifyOtpContract;
import com.belteren.main.presenter.presenter.ResendOtpPresenter;
import com.belteren.main.presenter.presenter.VerifyOtpPresenter;
import com.belteren.main.receiver.SmsBroadcastReceiver;
import com.belteren.main.utils.APIClient;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.SharedPreference;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyOTPActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, OtpReceivedInterface, GoogleApiClient.OnConnectionFailedListener, VerifyOtpContract.View, ResendOtpContract.View {
    private static final String TAG = "Belteren";
    /**
     * Built in onCreate with enableAutoManage, which ties the client to this activity; onPause
     * stops that management and disconnects it.
     */
    GoogleApiClient mGoogleApiClient;
    SmsBroadcastReceiver mSmsBroadcastReceiver;
    private VerifyOtpContract.UserActionListener userActionListener;
    private ResendOtpContract.UserActionListener actionListener;
    private Toolbar toolbar1;
    private TextView tvTitle, tvDescription;
    private TextInputLayout textInputOtp;
    /**
     * Request code that lets onActivityResult pick out the phone-number hint picker's result from
     * other results.
     */
    private int RESOLVE_HINT = 2;
    private AppCompatButton btnResendOtp, btnLoginwithPassword;
    private TextInputEditText editOtp;
    private String mobileNumber = "";
    private boolean isPasswordSet = false;
    /**
     * Holds the last code passed to onOtpReceived; verification reads the field through getOtp,
     * not this value.
     */
    private String otpReceived = "";
    private ProgressBar progressbar;
    private SharedPreference sharedPreference;
    private String access_token = "";
    /**
     * Stays empty until the Firebase instance-id task completes, and sendFCMToken posts whatever
     * value it holds at that moment.
     */
    private String fcm_Token = "";
    private String referral_code = "";
    /**
     * Passed on unchanged as the "MESSAGE" extra when a returning user is sent to HomeActivity.
     */
    private String deeplink="";
    private APIInterface apiInterface;
    private ConnectionDetector connectionDetector;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initView();
        // Must run after initView, because the countdown disables btnResendOtp and writes to it,
        // and initView is what looks that button up.
        showCountdown();
        sharedPreference = new SharedPreference();
        connectionDetector = new ConnectionDetector(this);

        if (getIntent() != null) {
            // getStringExtra returns null for an absent key, so a launch without "mobileNumber"
            // leaves the number null, and the description then reads "+91null".
            mobileNumber = getIntent().getStringExtra("mobileNumber");
            isPasswordSet = getIntent().getBooleanExtra("isPasswordSet", false);
            referral_code = getIntent().getStringExtra("referal_code");
            deeplink = getIntent().getStringExtra("link");
            if (isPasswordSet)
                btnLoginwithPassword.setVisibility(View.VISIBLE);
            else
                btnLoginwithPassword.setVisibility(View.GONE);
            // The +91 prefix matches the "91" that getCountryCode returns.
            tvDescription.setText("We've sent a one time password (OTP) to +91" + mobileNumber);

        }

        // Fetched asynchronously and in parallel with the OTP entry; the completion callback only
        // writes fcm_Token and starts nothing else.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the token stays empty and the screen works on, so a later
                        // verification posts an empty token.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new  token
                        fcm_Token = task.getResult().getToken();
                        Log.d(TAG, "FIREBASE TOKEN : " + fcm_Token);
                    }
                });

        mSmsBroadcastReceiver = new SmsBroadcastReceiver();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        // The receiver's listener is set before registration, so any broadcast it handles already
        // has this activity to report to.
        mSmsBroadcastReceiver.setOnOtpListeners(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Registered on the application context rather than the activity, so onDestroy unregisters
        // it there too.
        getApplicationContext().registerReceiver(mSmsBroadcastReceiver, intentFilter);
        // startSmsRetriever begins a Play Services wait for a matching SMS; both its success and
        // failure listeners are empty, so a failure only means no auto-fill.
        startSMSListener();
        editOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the "OTP not match" error set by onVeifyOtpFailure.
                textInputOtp.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Triggers on an exact trimmed length of 4, whether typed or filled by
                // onOtpReceived. For example, typing "1234" verifies, "12345" does not, and
                // deleting back to "123" and retyping a digit verifies again.
                if (s.toString().trim().length() == 4) {
                    progressbar.setVisibility(View.VISIBLE);
                    verifyOtp();
                }
            }
        });
        btnResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendOtp();
            }
        });
        btnLoginwithPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the number and password flag to EnterPasswordActivity under the key
                // "mobile", then finishes so back does not return here.
                Intent passwordIntent = new Intent(VerifyOTPActivity.this, EnterPasswordActivity.class);
                passwordIntent.putExtra("mobile", mobileNumber);
                passwordIntent.putExtra("isPasswordSet", isPasswordSet);
                startActivity(passwordIntent);
                finish();
            }
        });
    }

    /**
     * The presenter is created on first use and reused for later attempts, so repeated four-digit
     * entries share one VerifyOtpPresenter.
     */
    public void verifyOtp() {
        if (userActionListener == null) {
            userActionListener = new VerifyOtpPresenter(this);
        }
        userActionListener.verify();
    }

    /**
     * Same lazy, single-instance pattern as verifyOtp, using ResendOtpPresenter.
     */
    public void resendOtp() {
        if (actionListener == null) {
            actionListener = new ResendOtpPresenter(this);
        }
        actionListener.resendOtp();
    }

    @Override
    public void onOtpReceived(String otp) {
        otpReceived = otp;
        // setText fires the TextWatcher, so a four-character code delivered here starts
        // verification with no tap.
        editOtp.setText(otp);
        // Puts the cursor after the inserted code so that further typing appends to it.
        Selection.setSelection(editOtp.getText(), editOtp.getText().length());
    }

    private void initView() {
        toolbar1 = findViewById(R.id.toolbar1);
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        textInputOtp = findViewById(R.id.text_inputOtp);
        editOtp = findViewById(R.id.edit_otp);
        btnResendOtp = findViewById(R.id.btnResendOtp);
        btnLoginwithPassword = findViewById(R.id.btnLoginwithPassword);
        progressbar = findViewById(R.id.progressbar);
        // Focuses the OTP field straight away so that the keyboard targets it.
        editOtp.requestFocus();

        setSupportActionBar(toolbar1);

        // Relies on setSupportActionBar just above; the up arrow it enables is handled by
        // onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
    }

    public void startSMSListener() {
        SmsRetrieverClient mClient = SmsRetriever.getClient(this);
        Task<Void> mTask = mClient.startSmsRetriever();
        mTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
        mTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Opens the Credentials API phone-number hint picker; its choice comes back in
     * onActivityResult with request code RESOLVE_HINT.
     */
    public void getHintPhoneNumber() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();
        PendingIntent mIntent = Auth.CredentialsApi.getHintPickerIntent(mGoogleApiClient, hintRequest);
        try {
            startIntentSenderForResult(mIntent.getIntentSender(), RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK) {
                // Reads the chosen Credential only when the result is RESULT_OK, and writes its
                // id, the picked phone number, into the OTP field.
                Credential credentials = data.getParcelableExtra(Credential.EXTRA_KEY);
                editOtp.setText(credentials.getId());
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @Override
    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public String getOtp() {
        return editOtp.getText().toString().trim();
    }

    @Override
    public String getReferralCode() {
        return referral_code;
    }

    @Override
    public void onVerifyOtpSuccess(VerifyOTPResponse response) {
        progressbar.setVisibility(View.GONE);
        hideKeyboard();
        editOtp.clearFocus();
        // The access token, user id and referral code from the response are saved before the token
        // post, so they persist even if that post fails.
        sharedPreference.save(VerifyOTPActivity.this, "access_token", response.getAccess_token());
        sharedPreference.save(VerifyOTPActivity.this, "user_id", response.getUserId());
        sharedPreference.save(VerifyOTPActivity.this, "refer_code", response.getReferralCode());
        // Stores "true" for a response marked as a new user and "false" otherwise, as strings, not
        // booleans.
        if (response.isNewUser()) {
            sharedPreference.save(VerifyOTPActivity.this, "reg_cmplt", "true");
        } else {
            sharedPreference.save(VerifyOTPActivity.this, "reg_cmplt", "false");
        }
        // Passes isNewUser and userId on so that sendFCMToken can choose between the registration
        // path and the login path.
        if (mSmsBroadcastReceiver != null) {
            sendFCMToken(response.getAccess_token(), fcm_Token, response.isNewUser(), response.getUserId());
        }

    }

    @Override
    public void onVeifyOtpFailure(BaseError error) {
        progressbar.setVisibility(View.GONE);
        // Shown under the field until the next edit clears it in onTextChanged.
        textInputOtp.setError("OTP not match");
    }

    @Override
    public String getMobileToSendOTP() {
        return mobileNumber;
    }

    @Override
    public void onResendOtpSuccess(ResendOtpResponse response) {
        // Restarts the cooldown only when the response reports success; an unsuccessful response
        // leaves the button as it was.
        if (response.isSuccess()) {
            btnResendOtp.setEnabled(false);
            btnResendOtp.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // 6000 ms total with 1000 ms ticks; integer division of the first tick's ~5999 ms
            // gives "00:5", then counting down, until onFinish restores the button.
            new CountDownTimer(6000, 1000) {

                public void onTick(long millisUntilFinished) {
                    btnResendOtp.setText("Resend OTP in 00:" + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    btnResendOtp.setBackgroundDrawable(getResources().getDrawable(R.drawable.secondary_button));
                    btnResendOtp.setEnabled(true);
                    btnResendOtp.setText("Resend OTP");
                }
            }.start();
        }
    }

    @Override
    public void onResendOtpFailure(BaseError error) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        // Slides the screen out to the right, the reverse of a forward transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        return super.onSupportNavigateUp();
    }

    public void showCountdown() {
        btnResendOtp.setEnabled(false);
        btnResendOtp.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Same timer as in onResendOtpSuccess, used here for the initial cooldown at launch.
        new CountDownTimer(6000, 1000) {

            public void onTick(long millisUntilFinished) {
                btnResendOtp.setText("Resend OTP in 00:" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                btnResendOtp.setBackgroundDrawable(getResources().getDrawable(R.drawable.secondary_button));
                btnResendOtp.setEnabled(true);
                btnResendOtp.setText("Resend OTP");
            }
        }.start();
    }
    @Override
    public String getCountryCode() {
        // Fixed country code; every number here is treated as Indian, matching the "+91" in the
        // description.
        return "91";
    }

    @Override
    public String getPassword() {
        // Always empty, since this screen signs in by OTP and not by password.
        return "";
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the application context, so it is unregistered there.
        // Any exception, such as for a receiver that is no longer registered, is swallowed.
        try {
            if (mSmsBroadcastReceiver != null)
                getApplicationContext().unregisterReceiver(mSmsBroadcastReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onOtpTimeout() {

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver stays registered (on the application context) while paused, so an OTP that
        // arrives meanwhile is still read; onDestroy releases it. Exceptions are swallowed.
        try {
            if (mSmsBroadcastReceiver != null)
                unregisterReceiver(mSmsBroadcastReceiver);
        } catch (Exception e) {

        }
        // Ends the auto-management set up by enableAutoManage in onCreate, then disconnects the
        // Credentials API client.
        mGoogleApiClient.stopAutoManage(this);
        mGoogleApiClient.disconnect();

    }

    /**
     * Posts fcmToken to the API, authorised by the access token just returned. Navigation happens
     * only when the body is present and reports success; a null body, a body reporting failure or
     * a network failure just hides the progress bar and leaves the user on this screen.
     */
    public void sendFCMToken(String token, String fcmToken, boolean isRegister, String userId) {
        hideKeyboard();
        editOtp.clearFocus();
        progressbar.setVisibility(View.VISIBLE);
        FcmToken fcmTokenRequest = new FcmToken(fcmToken);
        // A fresh APIInterface is created from APIClient on each call and kept in the field.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.sendToken(token, fcmTokenRequest).enqueue(new Callback<FcmResponse>() {
            @Override
            public void onResponse(Call<FcmResponse> call, Response<FcmResponse> response) {
                progressbar.setVisibility(View.GONE);
                if (response.body() != null) {

                    if (response.body().isSuccess()) {

                        Bundle param = new Bundle();
                        param.putString("user_id", userId);
                        // "otp_entered" is logged on every successful post, before the new-user or
                        // returning-user branch.
                        mFirebaseAnalytics.logEvent("otp_entered", param);
                        // isRegister is the new-user flag from verification: new users get a
                        // sign-up event and AlmostThereActivity with an empty "name", and
                        // returning users get a login event and HomeActivity.
                        if (isRegister) {
                            BelterenApp.getInstance().setRegisterTrue();
                            Bundle params = new Bundle();
                            params.putString("user_id", userId);
                            params.putString("sign_up_type","OTP");
                            mFirebaseAnalytics.logEvent("sign_up", params);
                            new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                                    .setCustomerEventAlias(userId)
                                    .setDescription("User created an account")
                                    .addCustomDataProperty("sign_up_type", "OTP")
                                    .addCustomDataProperty("userId", userId)
                                    .logEvent(VerifyOTPActivity.this);
                            Intent intent = new Intent(VerifyOTPActivity.this, AlmostThereActivity.class);
                            intent.putExtra("name", "");
                            startActivity(intent);
                            finish();
                        } else {
                            BelterenApp.getInstance().setRegister();
                            Bundle params = new Bundle();
                            params.putString("user_id", userId);
                            params.putString("sign_in_type","OTP");
                            mFirebaseAnalytics.logEvent("sign_in", params);

                            new BranchEvent(BRANCH_STANDARD_EVENT.LOGIN)
                                    .setCustomerEventAlias(userId).setDescription("User login")
                                    .addCustomDataProperty("userId", userId)
                                    .addCustomDataProperty("sign_in_type", "OTP").logEvent(VerifyOTPActivity.this);

                            Intent intent = new Intent(VerifyOTPActivity.this, HomeActivity.class);
                            intent.putExtra("MESSAGE", deeplink);
                            // NEW_TASK with CLEAR_TASK empties the back stack, so back from the
                            // home screen does not return to the sign-in screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<FcmResponse> call, Throwable t) {
                // Only the spinner is reset; the verification's saved preferences stay in place.
                progressbar.setVisibility(View.GONE);
            }
        });
    }


    public void hideKeyboard() {
        // Check if no view has focus:
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        // With nothing focused, a new unattached View is used so the call still has a view; its
        // window token is null.
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
