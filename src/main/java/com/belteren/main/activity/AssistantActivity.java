/*
 * Takes shared product text, from a text or image share, and splits it into a title (everything
 * before the first "http"), a store keyword and the link. It then shows two tabs: a price
 * comparison built from all three, and video reviews built from the title. onCreate parses the
 * launching intent; onNewIntent parses a later share sent to the same instance and replaces the
 * pages. The title, website and URL fields carry the parse results into page construction, so
 * parsing must finish first. The cart button jumps to HomeActivity and closes this screen.
 */
package com.belteren.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.belteren.main.R;
import com.belteren.main.adapter.TabAdapter;
import com.belteren.main.fragment.PriceCompareFragment;
import com.belteren.main.fragment.YouTubeVideoFragment;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.material.tabs.TabLayout;

import org.apache.commons.lang3.StringUtils;

public class AssistantActivity extends AppCompatActivity {

    private static final String TAG = AssistantActivity.class.getSimpleName();
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabAdapter adapter;
    private Button btn;
    /**
     * These start empty, so pages built after a parse failure get "" for any field not yet
     * assigned; a share with no text can instead leave title and URL null.
     */
    private String title = "";
    private String URL = "";
    private String website = "";
    private String regex = "Check this out|Check out";
    private AppCompatImageButton btnCart;
    private Socket mSocket;
    public static String SERVER_IP ="";
    public static final int SERVER_PORT = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant);

        // Must run first: the page setup and the cart listener below use the views it finds.
        initView();

        try {
            if (getIntent() != null) {
                Intent intent = getIntent();
                String type = intent.getType();
                // Only EXTRA_TEXT is read, for image shares as well; it may be null when the share
                // carries no text.
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                Log.d(TAG, "Received Intent data : " + sharedText);
                if (type.startsWith("text/")) {
                    title = getTitleBeforeLink(sharedText);
                    website = getWebsite(sharedText);
                    URL = getProductURL(sharedText);
                    if (title.contains("Check this out")) {
                        String newStr = removeWords(title, "Check this out");
                        Log.d("Assistant_newStr", newStr);
                        title = newStr;
                    } else if(title.contains("Hey! Check-out")){
                        String newStr1 = removeWords(title, "Hey! Check-out");
                        Log.d("Assistant_newStr1", newStr1);
                        title = newStr1;
                    }

                    Log.d(TAG, "Product Title : " + title);
                    Log.d(TAG, "Product Webite Name : " + website);
                    Log.d(TAG, "Product URL : " + URL);
                } else if (type.startsWith("image/")) {
                    title = getTitleBeforeLink(sharedText);
                    website = getWebsite(sharedText);
                    URL = getProductURL(sharedText);
                    if (title.contains("Check this out")) {
                        String newStr = removeWords(title, "Check this out");
                        Log.d("Assistant_newStr", newStr);
                        title = newStr;
                    } else if(title.contains("Hey! Check-out")){
                        String newStr1 = removeWords(title, "Hey! Check-out");
                        Log.d("Assistant_newStr1", newStr1);
                        title = newStr1;
                    }

                    Log.d(TAG, "Product Title : " + title);
                    Log.d(TAG, "Product Webite Name : " + website);
                    Log.d(TAG, "Product URL : " + URL);
                }
            }
        } catch (Exception e) {
            // Reached when parsing throws. Null text makes title null, so title.contains fails;
            // text without a link makes getProductURL fail. The fields keep whatever was already
            // set, and the pages are still built below.
            Log.d(TAG, e.getMessage());
        }

        // The pages are built from the current title, website and URL.
        adapter = new TabAdapter(getSupportFragmentManager());

        // here we set the data
        adapter.addFragment(PriceCompareFragment.newInstance(title, website, URL), "PRICE COMPARE");
        adapter.addFragment(YouTubeVideoFragment.newInstance(title), "VIDEO REVIEWS");

        viewPager.setAdapter(adapter);
        // With two pages, a limit of one also keeps the page that is not shown alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager has made the tabs, opening on the price comparison page.
        tabLayout.getTabAt(0).select();

        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click listeners run on the UI thread, so this Runnable runs at once, before
                // finish below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(AssistantActivity.this, HomeActivity.class);
                        intent.putExtra("MESSAGE", "goToKaChing");
                        // CLEAR_TOP brings an existing HomeActivity in the task forward and closes
                        // the screens above it; the "MESSAGE" extra goes with it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
                    }
                });

                finish();
            }
        });
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        btnCart = findViewById(R.id.btnCart);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
    }

    private String getProductTitle(String productURL) {
        if (!TextUtils.isEmpty(productURL)) {
            String[] split = productURL.split("\n ");
            return split[0];
        } else {
            return null;
        }
    }

    private String getTitleBeforeLink(String productURL) {
        if (!TextUtils.isEmpty(productURL)) {
            String[] split = productURL.split("http");
            return split[0];
        } else {
            return null;
        }
    }

    private String getProductURL(String productURL) {
        Log.d(TAG, "INPUT URL : " + productURL);
        if (!TextUtils.isEmpty(productURL)) {
            if (productURL.contains("https")) {
                String[] split = productURL.split("https");
                return "https" + split[1];
            } else {
                String[] split = productURL.split("http");
                return "http" + split[1];
            }
        } else {
            return null;
        }
    }

    /**
     * Checks the keywords case-insensitively, in this fixed order, anywhere in the text including
     * the title; the first hit wins and no hit gives "". containsIgnoreCase returns false for
     * null, so null text also gives "".
     */
    private String getWebsite(String productURL) {
        if (StringUtils.containsIgnoreCase(productURL, "flipkart")) {
            return "flipkart";
        } else if (StringUtils.containsIgnoreCase(productURL, "amazon")) {
            return "amazon";
        } else if (StringUtils.containsIgnoreCase(productURL, "snapdeal")) {
            return "snapdeal";
        } else if (StringUtils.containsIgnoreCase(productURL, "paytmmall")) {
            return "paytmmall";
        } else {
            return "";
        }
    }

    private String getWebsiteName(String productURL) {
        if (!TextUtils.isEmpty(productURL)) {
            String[] split = productURL.split("\\.");
            return split[0];
        } else {
            return null;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // Any failure in this block is swallowed; if it happens before setAdapter, the
            // previous pages stay.
            try {
                String type = intent.getType();
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                Log.d(TAG, "Received Intent data : " + sharedText);
                if (type.startsWith("text/")) {
                    title = getTitleBeforeLink(sharedText);
                    website = getWebsite(sharedText);
                    URL = getProductURL(sharedText);
                    // Unlike onCreate, an empty or null title skips stripping rather than
                    // throwing.
                    if (!TextUtils.isEmpty(title)) {
                        if (title.contains("Check this out")) {
                            String newStr = removeWords(title, "Check this out");
                            Log.d("Assistant_newStr", newStr);
                            title = newStr;
                        } else if(title.contains("Hey! Check-out")){
                            String newStr1 = removeWords(title, "Hey! Check-out");
                            Log.d("Assistant_newStr1", newStr1);
                            title = newStr1;
                        }
                    }
                    Log.d(TAG, "Product Title : " + title);
                    Log.d(TAG, "Product Webite Name : " + website);
                    Log.d(TAG, "Product URL : " + URL);
                } else if (type.startsWith("image/")) {
                    title = getTitleBeforeLink(sharedText);
                    website = getWebsite(sharedText);
                    URL = getProductURL(sharedText);
                    if (!TextUtils.isEmpty(title)) {
                        if (title.contains("Check this out")) {
                            String newStr = removeWords(title, "Check this out");
                            Log.d("Assistant_newStr", newStr);
                            title = newStr;
                        } else if(title.contains("Hey! Check-out")){
                            String newStr1 = removeWords(title, "Hey! Check-out");
                            Log.d("Assistant_newStr1", newStr1);
                            title = newStr1;
                        }
                    }
                    Log.d(TAG, "Product Title : " + title);
                    Log.d(TAG, "Product Webite Name : " + website);
                    Log.d(TAG, "Product URL : " + URL);
                }

                // A new adapter is needed because the pages read title, website and URL only when
                // they are created.
                adapter = new TabAdapter(getSupportFragmentManager());

                // here we set the data
                adapter.addFragment(PriceCompareFragment.newInstance(title, website, URL), "PRICE COMPARE");
                adapter.addFragment(YouTubeVideoFragment.newInstance(title), "VIDEO REVIEWS");

                // Replaces the pages built from the previous share with ones built from the new
                // fields.
                viewPager.setAdapter(adapter);
                viewPager.setOffscreenPageLimit(1);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.getTabAt(0).select();

            } catch (Exception e) {

            }
        }

        // Logs the final title on every call, whether or not the block above threw.
        Log.d(TAG, "Exception : " + title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Removes every literal occurrence, not a regex match, and keeps surrounding spaces:
     * removeWords("Hey! Check-out Lamp", "Hey! Check-out") gives " Lamp".
     */
    public String removeWords(String text, String target) {
        return text.replace(target, "");
    }
}
