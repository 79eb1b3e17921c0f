/*
 * Shows price comparison results for one product title, fetched over the app-wide socket. On view
 * creation it reads the title, website, URL and stored user id, and checks connectivity. When a
 * title is present it emits CS_REQUEST_PRODUCT; otherwise it shows the no-internet layout. Replies
 * arrive on SC_SEND_PRODUCT through onDataReceived, which moves to the UI thread and appends
 * entries to assitantsList. The adapter is created on the first reply and refreshed on later ones.
 * Tapping a row opens its URL, Try again repeats the same checks, and onDestroy removes the
 * listener.
 */
package com.belteren.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.ConnectionDetector.ConnectionDetector;
import com.belteren.main.R;
import com.belteren.main.adapter.PriceCompareAdapter;
import com.belteren.main.entity.Assitant;
import com.belteren.main.entity.AssitantData;
import com.belteren.main.utils.NetworkUtil;
import com.belteren.main.utils.SharedPreference;
import com.belteren.main.utils.SocketSingleton;
import com.google.gson.Gson;

import io.socket.emitter.Emitter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceCompareFragment extends Fragment implements PriceCompareAdapter.PriceCompareOnClickListener {
    public static final String TAG = PriceCompareFragment.class.getSimpleName();
    /**
     * title is required to send a request, and userId is read from stored preferences in
     * onCreateView.
     */
    private String title = "", userId = "";
    private SharedPreference sharedPreference;
    private ConnectionDetector connectionDetector;
    private LinearLayout layNoInternet, layEmptyAuction;
    private RecyclerView rvList;
    private TextView tvDescription;
    private Button btnTryAgain, btnShopNow;
    private ProgressBar progressBar;
    private NetworkUtil networkUtil;
    private LinearLayoutManager linearLayoutManager;
    private PriceCompareAdapter priceCompareAdapter;
    /**
     * The same list object is handed to the adapter when it is created, and every later reply is
     * added to it before notifyDataSetChanged.
     */
    private List<Assitant> assitantsList;
    private String website;

    /**
     * Stores the three values under the keys onCreateView reads. onCreateView calls getArguments()
     * without a null check, so the fragment needs a Bundle such as the one built here.
     */
    public static PriceCompareFragment newInstance(String title, String website, String URL) {
        PriceCompareFragment fragment = new PriceCompareFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("website", website);
        args.putString("URL", URL);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sent unchanged as the "URL" field of the request.
     */
    private String URL = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_price_compare, container, false);
        initView(view);
        connectionDetector = new ConnectionDetector(getActivity());
        sharedPreference = new SharedPreference();
        userId = sharedPreference.getValue(getActivity(), "user_id");
        title = getArguments().getString("title");
        website = getArguments().getString("website");
        URL = getArguments().getString("URL");
        // A new list on each view creation, so results gathered before the view was recreated are
        // not shown again.
        assitantsList = new ArrayList<>();
        // No connection, or a connection but an empty title, both end on the no-internet layout.
        // Only the empty-title case blanks the description, and neither sends a request.
        if (connectionDetector.isConnectingToInternet()) {
            if (!TextUtils.isEmpty(title)) {
                connectSocket();
            } else {
                rvList.setVisibility(View.GONE);
                layNoInternet.setVisibility(View.VISIBLE);
                tvDescription.setText("");
            }
        } else {
            rvList.setVisibility(View.GONE);
            layNoInternet.setVisibility(View.VISIBLE);
        }

        // Repeats the start-up checks. assitantsList is not cleared, so results from a successful
        // retry are appended after any already shown.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (connectionDetector.isConnectingToInternet()) {
                    if (!TextUtils.isEmpty(title)) {
                        connectSocket();
                    } else {
                        rvList.setVisibility(View.GONE);
                        layNoInternet.setVisibility(View.VISIBLE);
                        tvDescription.setText("");
                    }
                } else {
                    rvList.setVisibility(View.GONE);
                    layNoInternet.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    /**
     * Reads assist.json from the app assets into one buffer sized by available(), decodes it as
     * UTF-8, and returns null if opening or reading throws IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("assist.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    private static final int TARGET_FRAGMENT_REQUEST_CODE = 1;

    private void initView(View view) {
        rvList = view.findViewById(R.id.rvList);
        progressBar = view.findViewById(R.id.progress_bar);
        layNoInternet = view.findViewById(R.id.layNoInternet);
        btnTryAgain = view.findViewById(R.id.btnTryAgain);
        tvDescription = view.findViewById(R.id.desc);
    }

    /**
     * A row with a null URL does nothing. Otherwise an ACTION_VIEW intent lets the system pick an
     * app for the link.
     */
    @Override
    public void onClick(Assitant assitant) {

        if (assitant.getUrl() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(assitant.getUrl()));
            startActivity(intent);
        }

    }

    /**
     * Connects the shared socket before each emit, builds the request and shows the progress bar.
     * Re-registering the reply listener here keeps exactly one registration, however many times
     * this runs.
     */
    public void connectSocket() {

        SocketSingleton.get(getActivity()).getSocket().connect();
        JSONObject requestObject = new JSONObject();

        try {

            // Both branches strip line breaks, so "Phone\nCase" is sent as "PhoneCase" and a title
            // without breaks goes through unchanged.
            if (title.contains("\n")) {
                requestObject.put("productTitle", title.replace("\n", ""));
            } else {
                requestObject.put("productTitle", title.replace("\n", ""));
            }
            requestObject.put("userId", userId);
            requestObject.put("platform", "app");
            requestObject.put("website", website);
            requestObject.put("URL", URL);

            Log.d(TAG, "Request Object : " + requestObject.toString());
            SocketSingleton.get(getActivity()).getSocket().emit("CS_REQUEST_PRODUCT", requestObject);
            progressBar.setVisibility(View.VISIBLE);
            // a retry sends the request again; the listener stays one
            SocketSingleton.get(getActivity()).getSocket().off("SC_SEND_PRODUCT", onDataReceived).on("SC_SEND_PRODUCT", onDataReceived);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Socket callbacks are not on the UI thread, so every view change is posted through
     * runOnUiThread. A reply that arrives after the fragment is detached (getActivity() null) is
     * dropped.
     */
    private Emitter.Listener onDataReceived = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (args != null) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Gson gson = new Gson();

                                // Hidden before parsing, so the spinner stops even when the
                                // payload turns out to be malformed.
                                progressBar.setVisibility(View.GONE);
                                // Only the first argument is read. A payload that is not a
                                // JSONObject throws ClassCastException, which the catch below
                                // logs.
                                JSONObject responseObject = (JSONObject) args[0];

                                String rawString = gson.toJson(args);
                                Log.d(TAG, "Response Object : " + rawString);
                                // A missing "fromDatabase" makes getBoolean throw JSONException,
                                // which is logged with no other change to the list or layouts.
                                // When it is true, the whole payload is an AssitantData and all of
                                // its productDetails are appended at once.
                                Boolean fromDatabase = responseObject.getBoolean("fromDatabase");
                                if (fromDatabase) {
                                    AssitantData assitantData = gson.fromJson(responseObject.toString(), AssitantData.class);
                                    assitantsList.addAll(assitantData.getProductDetails());
                                    rvList.setVisibility(View.VISIBLE);
                                    layNoInternet.setVisibility(View.GONE);
                                    // The adapter and layout manager are created only on the first
                                    // successful reply; later replies just notify the existing
                                    // adapter.
                                    if (priceCompareAdapter == null) {
                                        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                        rvList.setLayoutManager(linearLayoutManager);
                                        priceCompareAdapter = new PriceCompareAdapter(getActivity(), assitantsList, PriceCompareFragment.this);
                                        rvList.setAdapter(priceCompareAdapter);

                                    } else {
                                        priceCompareAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // When the result is not from the database, the payload itself
                                    // is parsed as a single Assitant and appended, but only if
                                    // "success" is true. With success false the list is hidden and
                                    // the description explains that nothing was found.
                                    boolean success = responseObject.getBoolean("success");
                                    if (success) {
                                        rvList.setVisibility(View.VISIBLE);
                                        layNoInternet.setVisibility(View.GONE);
                                        Log.d(TAG, "Response Object : " + success);
                                        Assitant assitantData = gson.fromJson(responseObject.toString(), Assitant.class);
                                        Log.d(TAG, "Response Object : " + responseObject.toString());
                                        assitantsList.add(assitantData);
                                        if (priceCompareAdapter == null) {
                                            linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                            rvList.setLayoutManager(linearLayoutManager);
                                            priceCompareAdapter = new PriceCompareAdapter(getActivity(), assitantsList, PriceCompareFragment.this);
                                            rvList.setAdapter(priceCompareAdapter);

                                        } else {
                                            priceCompareAdapter.notifyDataSetChanged();
                                        }

                                    } else {
                                        rvList.setVisibility(View.GONE);
                                        layNoInternet.setVisibility(View.VISIBLE);
                                        tvDescription.setText("We were not able to get results.");
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("Exception", e.getMessage());
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket outlives this screen, so its listener goes with the screen
        SocketSingleton.get(getActivity()).getSocket().off("SC_SEND_PRODUCT", onDataReceived);
    }

}
