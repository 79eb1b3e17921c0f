/*
 * Acts as the entry screen that resolves an incoming deep link and then hands off to
 * LaunchActivity. onStart starts a Branch session from the intent data, opens a loading dialog,
 * and asks Firebase Dynamic Links for a pending link. Success with a link, success without one,
 * and failure all end in navigate, which closes the dialog, forwards the link and referral code as
 * extras, and finishes this activity. onNewIntent swaps in the new intent and re-inits Branch.
 */
package com.belteren.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.belteren.main.R;
import com.belteren.main.utils.LoadingDialog;
import com.belteren.main.utils.SharedPreference;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public class SplashScreeActivity extends AppCompatActivity {
    private static final String TAG ="Belteren";
    private SharedPreference sharedPreference;
    private ImageView ivSplashScreen;
    private static final int SPLASH_DELAY = 1500;
    /**
     * Both fields start empty, so navigate passes "" rather than null when no dynamic link
     * arrives.
     */
    private String deeplink = "";
    private String referal_code = "";
    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_scree);
        sharedPreference = new SharedPreference();
        initView();
    }

    private void initView() {
        ivSplashScreen = findViewById(R.id.ivSplashScreen);


    }


    @Override
    protected void onStart() {
        super.onStart();
        // The intent's data URI is passed on when there is one; otherwise Branch gets null.
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(getIntent() != null ? getIntent().getData() : null).init();
        // Stays visible until navigate() cancels it, from either dynamic-link callback.
        LoadingDialog.showLoadingDialog(this, "");
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            String url = deepLink.toString();
                            deeplink = deepLink.toString();
                            // The referral code is taken as the last 7 characters of the link, so
                            // a link ending in "/AB12CD3" yields "AB12CD3"; the link has to be at
                            // least 7 characters long.
                            referal_code = url.substring(url.length() - 7);
                            Log.d(TAG, "REFERRAL_CODE_LINK" + referal_code);

                            Log.e(TAG, " substring " + url);

                            /**
                             * to check query
                             */
                            String path = deepLink.getPath();
                            if (path.equalsIgnoreCase("/ongoingauction")) {

                            }
                            // The link string stored in deeplink is forwarded; in the else branch
                            // it is still "".
                            navigate(deeplink);
                        } else {
                            navigate(deeplink);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "getDynamicLink:onFailure", e);
                        // A failed lookup still moves on, with whatever link and code were already
                        // stored.
                        navigate(deeplink);
                    }
                });
    }


    public void navigate(String deepLink) {
        // This closes the loading dialog opened in onStart before leaving the screen.
        LoadingDialog.cancelLoading();
        Intent intent = new Intent(SplashScreeActivity.this, LaunchActivity.class);
        intent.putExtra("code", referal_code);
        intent.putExtra("link", deepLink);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this new intent, which the Branch reInit
        // then uses.
        setIntent(intent);
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit();
    }
}
