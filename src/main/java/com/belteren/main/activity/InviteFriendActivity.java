/*
 * Builds the invite screen from three preference values: referral_text as HTML,
 * referral_image_url, and refer_code, which the sign-in screens save. The Invite button shares the
 * shown referral text and the code as plain text through a chooser.
 */
package com.belteren.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belteren.main.R;
import com.belteren.main.utils.SharedPreference;
import com.bumptech.glide.Glide;

/**
 * Invite screen: the referral image and text saved by LiveFragment from remote config, the user's
 * referral code, and a share of both.
 */
public class InviteFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView ivReferral = findViewById(R.id.ivReferral);
        TextView tvReferralText = findViewById(R.id.tvReferralText);
        TextView tvReferralCode = findViewById(R.id.tvReferralCode);
        Button btnInvite = findViewById(R.id.btnInvite);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreference preference = new SharedPreference();
        String referralText = preference.getValue(this, "referral_text");
        String imageUrl = preference.getValue(this, "referral_image_url");
        String referCode = preference.getValue(this, "refer_code");
        // If the text is empty or missing, the layout's own text stays in place, and the share
        // sends that text instead.
        if (!TextUtils.isEmpty(referralText)) {
            // Html.fromHtml turns the markup into styled text; when the share joins it to a
            // string, only the plain characters remain.
            tvReferralText.setText(Html.fromHtml(referralText));
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // no_image is shown while the image loads, and fitCenter scales the image to fit
            // inside the view.
            Glide.with(this).load(imageUrl).placeholder(R.drawable.no_image).fitCenter().into(ivReferral);
        }
        tvReferralCode.setText(referCode);

        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // For example, the text "Join me" with the code "AB12" is shared as "Join me", a
                // new line, the frag_referral_code string, a space and "AB12".
                sendIntent.putExtra(Intent.EXTRA_TEXT, tvReferralText.getText() + "\n" + getString(R.string.frag_referral_code) + " " + referCode);
                // The chooser is given an empty title.
                startActivity(Intent.createChooser(sendIntent, ""));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
