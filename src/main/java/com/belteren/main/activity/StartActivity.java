/*
 * Collects a mobile number in a field that always starts with "+91 ". When the trimmed text
 * reaches 14 characters (the prefix plus ten digits), it strips the prefix and starts onboarding
 * through OnboardingPresenter. The presenter reads the number, referral code, country code,
 * ANDROID_ID and FCM token through the getters. The "link", "referal_code" and "fcm_token" extras
 * come from the launching intent and are passed on. On success it opens VerifyOTPActivity; on
 * failure it shows the error message in a toast.
 */
package com.belteren.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.belteren.main.R;
import com.belteren.main.entity.OnboardingResponse;
import com.belteren.main.presenter.mvpviews.OnboardingContract;
import com.belteren.main.presenter.presenter.OnboardingPresenter;
import com.belteren.main.utils.BaseError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class StartActivity extends BaseActivity implements OnboardingContract.View {
    public static final String GOOGLE_ACCOUNT = "google_account";
    private RelativeLayout rootLayout;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextInputLayout mobileTextInput;
    private TextInputEditText mobileEditText;
    private ProgressBar progressbar;
    private CoordinatorLayout coordinatorlayout;
    private OnboardingContract.UserActionListener userActionListener;
    private String newMobileNumber = "", referral_code = "";
    private String uniqueId = "";
    private String deeplink = "";
    private String fcmToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // ANDROID_ID is read once here and returned unchanged by getAndroidId.
        uniqueId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        initView();

        if (getIntent() != null) {
            // getStringExtra returns null for a missing extra, which replaces the "" defaults.
            deeplink = getIntent().getStringExtra("link");
            referral_code = getIntent().getStringExtra("referal_code");
            fcmToken = getIntent().getStringExtra("fcm_token");
        }

        /*
        set text default
         */
        mobileEditText.setText("+91 ");
        // Putting the cursor after the prefix means typing appends digits instead of going into
        // "+91 ".
        Selection.setSelection(mobileEditText.getText(), mobileEditText.getText().length());

        mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error shown by the Enter-key path.
                mobileTextInput.setErrorEnabled(false);
                Spannable spannable = (Spannable) mobileEditText.getText();
                // Only the first three characters ("+91") are greyed; the space at index 3 and the
                // digits keep the normal colour.
                if (!TextUtils.isEmpty(s) && s.length() > 3) {
                    spannable.setSpan(
                            new ForegroundColorSpan( ContextCompat.getColor(StartActivity.this,R.color.dark_gray)),
                            0, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // If an edit cuts into the prefix, the whole text resets to "+91 " and any digits
                // are dropped, e.g. "+9 98" becomes "+91 ". That setText calls this watcher again,
                // but the new text starts with the prefix, so the reset does not repeat.
                if (!s.toString().startsWith("+91 ")) {
                    mobileEditText.setText("+91 ");
                    Selection.setSelection(mobileEditText.getText(), mobileEditText.getText().length());
                    Spannable spannable = (Spannable) mobileEditText.getText();
                    if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 3) {
                        spannable.setSpan(
                                new ForegroundColorSpan( ContextCompat.getColor(StartActivity.this,R.color.dark_gray)),
                                0, 3,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // 14 is the 4 prefix characters plus 10 digits, as in "+91 9876543210". The
                // request fires each time an edit lands on exactly 14, so changing one digit and
                // retyping it sends the request again.
                if (s.toString().trim().length() == 14) {
                    String mNumber = mobileEditText.getText().toString().trim();
                    if (mNumber.contains("+91 ")) {
                        // Removing the prefix leaves the bare 10 digits, which getMobileNumber
                        // returns; if the text has no prefix, the previous number is kept.
                        newMobileNumber = mNumber.replace("+91 ", "");
                    }

                    if (isConnectedToNetwork()) {
                        // The progress bar is shown only when a request goes out, and both
                        // presenter callbacks hide it again.
                        progressbar.setVisibility(View.VISIBLE);
                        startOnboarding();
                    } else {
                        showNetworkUnavailableError();
                    }
                }
            }
        });


        mobileEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_DOWN keeps one Enter press from firing twice, once for key
                // down and once for key up.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER) {


                    if (mobileEditText.getText().toString().trim().length() == 14) {
                        // This path calls startOnboarding directly, without the network check or
                        // the progress bar that the text watcher uses.
                        startOnboarding();
                    } else {
                        mobileTextInput.setError("Please enter a valid 10 digit mobile number.");
                    }
                    // Returning true consumes the Enter key, so the field does not handle it as
                    // well.
                    return true;
                }
                return false;
            }
        });

        mobileEditText.requestFocus();
    }




    public void startOnboarding() {
        // The presenter is created on the first request and reused for later ones.
        if (userActionListener == null) {
            userActionListener = new OnboardingPresenter(this);
        }
        userActionListener.onboarding();
    }

    private void initView() {
        rootLayout = findViewById(R.id.root_layout);
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tvTitle);
        mobileTextInput = findViewById(R.id.mobile_text_input);
        mobileEditText = findViewById(R.id.mobile_edit_text);
        progressbar = findViewById(R.id.progressbar);
        coordinatorlayout = findViewById(R.id.coordinatorlayout);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
    }


    @Override
    public String getMobileNumber() {
        return newMobileNumber;
    }

    @Override
    public String getReferalCode() {
        return referral_code;
    }

    @Override
    public String getCountryCode() {
        return "91";
    }

    @Override
    public String getAndroidId() {
        return uniqueId;
    }

    @Override
    public String getFcmToken() {
        return fcmToken;
    }


    @Override
    public void onOnboardingSuccess(OnboardingResponse response) {
        progressbar.setVisibility(View.GONE);
        Intent intent = new Intent(StartActivity.this, VerifyOTPActivity.class);
        // The bare number, the response's password-set flag, the referral code and the deep link
        // are all forwarded to the next screen.
        intent.putExtra("mobileNumber", newMobileNumber);
        intent.putExtra("isPasswordSet", response.isPasswordSet());
        intent.putExtra("referal_code", referral_code);
        intent.putExtra("link", deeplink);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public void onOnboardingFailure(BaseError error) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Back uses the right-entering animation, while Up in onSupportNavigateUp uses the
        // left-entering one.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere hides the keyboard before being dispatched, including touches on
        // the number field itself.
        hideSoftKeyboard(StartActivity.this);
        return super.dispatchTouchEvent(ev);
    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        // The margins are applied only when the view's layout params support them; otherwise the
        // view is left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
