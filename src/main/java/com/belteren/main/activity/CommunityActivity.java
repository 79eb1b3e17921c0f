/*
 * Opens the community page in a WebView. The title comes from the "community_txt" preference and
 * the address from "communityLink". The progress bar hides when the page finishes loading, or at
 * once if no link is stored.
 */
package com.belteren.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belteren.main.R;
import com.belteren.main.utils.SharedPreference;

/**
 * Shows the community page saved in the "communityLink" pref, titled by the "community_txt" pref.
 */
public class CommunityActivity extends BaseActivity {

    /**
     * Kept as a field so the WebViewClient callback can hide it after onCreate has returned.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        WebView webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The default action bar title is blanked because toolbarTitle shows the text instead.
        getSupportActionBar().setTitle("");

        SharedPreference preference = new SharedPreference();
        toolbarTitle.setText(preference.getValue(this, "community_txt"));
        String communityLink = preference.getValue(this, "communityLink");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // With no stored link nothing loads, so onPageFinished would never hide the progress bar;
        // this branch hides it directly.
        if (communityLink != null) {
            webView.loadUrl(communityLink);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
