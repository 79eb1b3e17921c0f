/*
 * Chooses the first screen on launch. A non-empty stored access token sends the user straight to
 * HomeActivity with the deep link. Otherwise onCreate waits for the Firebase instance ID, then
 * onboards through OnboardingSocialPresenter if a Google account is already signed in on the
 * device, or else opens StartActivity. The presenter reads the account's fields, the FCM token and
 * the referral code back through this Activity's getters, so account and fcmToken are set before
 * getOnbaordingSocial runs. On success the session is stored and new users go to
 * AlmostThereActivity; on failure a toast is shown and StartActivity opens.
 */
package com.belteren.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.belteren.main.R;
import com.belteren.main.entity.OnboardingSocialResponse;
import com.belteren.main.presenter.mvpviews.OnboardingSocailContract;
import com.belteren.main.presenter.presenter.OnboardingSocialPresenter;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.SharedPreference;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Entry router. A stored session goes straight to HomeActivity with the deep link; otherwise the
 * user signs in with the Google account of the device (social onboarding) or by mobile number
 * (StartActivity).
 */
public class LaunchActivity extends BaseActivity implements OnboardingSocailContract.View {
    private static final String TAG = "Belteren";
    private SharedPreference sharedPreference;
    private OnboardingSocailContract.userActionListener userActionListener;
    private GoogleSignInAccount account;
    /**
     * These defaults are replaced with null when the launching intent lacks the matching extra.
     */
    private String deeplink = "";
    private String referal_code = "";
    private String fcmToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreference = new SharedPreference();
        if (getIntent() != null) {
            deeplink = getIntent().getStringExtra("link");
            // SplashScreeActivity sends the referral code as "code"; the sign-in screens read it
            // as "referal_code".
            referal_code = getIntent().getStringExtra("code");
        }

        // TextUtils.isEmpty treats both null and "" as signed out.
        if (!TextUtils.isEmpty(sharedPreference.getValue(this, "access_token"))) {
            goToHome();
            // The return keeps a signed-in user from reaching the Firebase and Google checks.
            return;
        }

        // onComplete runs when the task ends, whether it succeeded or failed, so routing continues
        // even without a token; on failure fcmToken keeps its previous value.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    fcmToken = task.getResult().getToken();
                    Log.d(TAG, "FIREBASE TOKEN : " + fcmToken);
                }
                // A Google account already signed in on the device onboards socially; otherwise
                // the user signs in by mobile number.
                account = GoogleSignIn.getLastSignedInAccount(LaunchActivity.this);
                if (account != null) {
                    if (userActionListener == null) {
                        userActionListener = new OnboardingSocialPresenter(LaunchActivity.this);
                    }
                    userActionListener.getOnbaordingSocial();
                } else {
                    goToStart();
                }
            }
        });
    }

    /** Sign-in by mobile number. */
    private void goToStart() {
        Intent intent = new Intent(LaunchActivity.this, StartActivity.class);
        // StartActivity receives the referral code under "referal_code" and the token under
        // "fcm_token".
        intent.putExtra("link", deeplink);
        intent.putExtra("referal_code", referal_code);
        intent.putExtra("fcm_token", fcmToken);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        finish();
    }

    private void goToHome() {
        Intent intent = new Intent(LaunchActivity.this, HomeActivity.class);
        // The deep link is passed to HomeActivity under "MESSAGE", not "link".
        intent.putExtra("MESSAGE", deeplink);
        startActivity(intent);
        finish();
    }

    @Override
    public String getReferalCode() {
        return referal_code;
    }

    @Override
    public String getVendor() {
        return "google";
    }

    @Override
    public String getAndroidId() {
        // Sent as the device identifier, read from the Android ID system setting.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getFcmToken() {
        return fcmToken;
    }

    @Override
    public String getCountryCode() {
        return "91";
    }

    @Override
    public String getName() {
        // account is set only on the social path inside onComplete, and the getters that read it
        // are only used after that.
        return account.getGivenName();
    }

    @Override
    public String getEmail() {
        return account.getEmail();
    }

    @Override
    public String getMobile() {
        return "";
    }

    @Override
    public String getImage() {
        // An account with no photo is sent as an empty string rather than null.
        return account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
    }

    @Override
    public String getFamilyName() {
        return account.getFamilyName();
    }

    @Override
    public void onOnboardingSocialSuccess(OnboardingSocialResponse response) {
        // Stores the same session keys as EnterPasswordActivity, so either sign-in path makes the
        // next launch go straight to HomeActivity.
        sharedPreference.save(this, "access_token", response.getAccess_token());
        sharedPreference.save(this, "user_id", response.getUserId());
        sharedPreference.save(this, "refer_code", response.getReferralCode());
        sharedPreference.save(this, "reg_cmplt", response.isNewUser() ? "true" : "false");
        // A new user is asked for a name first, prefilled with the account's display name; finish
        // keeps Back from returning to this router.
        if (response.isNewUser()) {
            Intent intent = new Intent(LaunchActivity.this, AlmostThereActivity.class);
            intent.putExtra("name", account.getDisplayName());
            startActivity(intent);
            finish();
        } else {
            goToHome();
        }
    }

    @Override
    public void onOnboardingSocialFailure(BaseError error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
        // A failed social onboarding falls back to sign-in by mobile number, so the user is not
        // left on this screen, which has no layout.
        goToStart();
    }
}
