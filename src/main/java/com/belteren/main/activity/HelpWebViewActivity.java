/*
 * Shows a help or FAQ web page named by intent extras: "url" is loaded and "help" becomes the
 * toolbar title. The progress bar hides when a page finishes loading. Back goes through the
 * WebView's own history before it leaves the screen.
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

/**
 * Shows the help or FAQ page given in the "url" extra, titled by the "help" extra.
 */
public class HelpWebViewActivity extends BaseActivity {

    /**
     * Kept as a field so onBackPressed can check the WebView's history.
     */
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The default action bar title is blanked because toolbarTitle shows the "help" text
        // instead.
        getSupportActionBar().setTitle("");
        toolbarTitle.setText(getIntent().getStringExtra("help"));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the WebView and closes the Activity only
        // from the first page; Up closes the Activity at once.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
