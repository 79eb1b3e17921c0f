package com.belteren.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belteren.main.R;
import com.belteren.main.stubs.PaymentGatewayPage;

/**
 * Payment page for an order created by POST /orders. When the gateway sends the page to the
 * redirect or cancel URL, its order_status chooses the "transStatus" StatusActivity shows.
 */
public class WebViewActivity extends BaseActivity {

    private static final String TAG = "WebViewActivity";
    private String redirectUrl = "";
    private String cancelUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.webView);
        Intent intent = getIntent();
        redirectUrl = intent.getStringExtra("redirect_url");
        cancelUrl = intent.getStringExtra("cancel_url");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(redirectUrl) || url.startsWith(cancelUrl)) {
                    showStatus(Uri.parse(url).getQueryParameter("order_status"));
                    return true;
                }
                return false;
            }
        });
        // The gateway can't be had, so its stand-in page is shown in its place.
        webView.loadDataWithBaseURL(intent.getStringExtra("rsa_key_url"),
                PaymentGatewayPage.html(intent.getStringExtra("order_id"), intent.getStringExtra("amount"),
                        intent.getStringExtra("currency"), redirectUrl, cancelUrl),
                "text/html", "UTF-8", null);
    }

    /**
     * "Success" -> "Transaction Successful!", "Aborted" -> "Transaction Cancelled!", any other
     * status -> "Transaction Declined!".
     */
    private void showStatus(String orderStatus) {
        Log.d(TAG, "order_status: " + orderStatus);
        String status = "Transaction Declined!";
        if ("Success".equalsIgnoreCase(orderStatus)) {
            status = "Transaction Successful!";
        } else if ("Aborted".equalsIgnoreCase(orderStatus)) {
            status = "Transaction Cancelled!";
        }
        Intent intent = new Intent(this, StatusActivity.class);
        intent.putExtra("transStatus", status);
        startActivity(intent);
        finish();
    }
}
