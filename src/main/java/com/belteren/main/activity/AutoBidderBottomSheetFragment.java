/*
 * Shows a bottom sheet listing auto-bidder information items, parsed from the JSON string stored
 * under "auto_bidder_info". On Proceed it dismisses itself and opens AutoBidderPopupBottomSheet
 * with the auction values carried over and the same target fragment. The values come from the
 * fragment arguments, read in onCreate and again in onCreateView. newInstance stores the limit
 * under "max_bid", while onCreateView and the Proceed handler use "bidLimit". Arguments must be
 * set before the fragment is created, as onCreate reads them unchecked.
 */
package com.belteren.main.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.adapter.AutoBidderListAdapter;
import com.belteren.main.entity.Informations;
import com.belteren.main.utils.SharedPreference;
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.common.reflect.TypeToken;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoBidderBottomSheetFragment extends RoundedBottomSheetDialogFragment {

    private TextView tvHeader, tvFooter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvList;
    private AutoBidderListAdapter autoBidderListAdapter;
    private AppCompatButton btnProceed;
    private String auto_bidder_info = "";
    private SharedPreference sharedPreference;
    public final static String TAG = AutoBidderBottomSheetFragment.class.getSimpleName();
    BottomSheetBehavior bottomSheetBehavior;
    private String bidBalance = "";
    private String auctionId = "";
    private String productName = "";
    private String productCategory = "";
    private int maxBidLimit = 0;
    private int realized = 0;
    private int unrealized = 0;

    private ProgressDialog mProgressDialog;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * The Bundle is attached before it is filled; the later puts still reach the fragment because
     * the same Bundle object is held. Product name and category are not stored here, so they read
     * as null.
     */
    public static AutoBidderBottomSheetFragment newInstance(String bidBalance, int maxBid, String auctionId, int realized, int unrealized) {
        Bundle args = new Bundle();
        AutoBidderBottomSheetFragment fragment = new AutoBidderBottomSheetFragment();
        fragment.setArguments(args);
        args.putString("bid_balance", bidBalance);
        args.putInt("max_bid", maxBid);
        args.putString("auctionId", auctionId);
        args.putInt("realized", realized);
        args.putInt("unrealized", unrealized);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; keys absent from the Bundle give null for strings
        // and 0 for ints.
        bidBalance = getArguments().getString("bid_balance");
        auctionId = getArguments().getString("auctionId");
        maxBidLimit = getArguments().getInt("max_bid");
        realized = getArguments().getInt("realized");
        unrealized = getArguments().getInt("unrealized");
        productName = getArguments().getString("Product_name");
        productCategory = getArguments().getString("Product_category");
        Log.d("Bids", bidBalance);
    }

    /**
     * Returns a fragment with no arguments, so setArguments must be called before it is shown,
     * since onCreate reads them.
     */
    public static AutoBidderBottomSheetFragment getInstance() {
        return new AutoBidderBottomSheetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set before the dialog appears; once it is shown, the sheet's container is forced fully
        // expanded and the window resizes for the soft keyboard instead of being covered.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet)
                        .setState(BottomSheetBehavior.STATE_EXPANDED);
                d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });

        View view = inflater.inflate(R.layout.auto_bidder_info_bottomsheet, container, false);
        sharedPreference = new SharedPreference();
        auto_bidder_info = sharedPreference.getValue(getActivity(), "auto_bidder_info");
        initView(view);
        // Re-reads the arguments after onCreate, so a Bundle carrying "bidLimit" and the product
        // fields, like the one the Proceed handler below builds, is picked up here.
        if (getArguments() != null) {
            bidBalance = getArguments().getString("bid_balance");
            auctionId = getArguments().getString("auctionId");
            // Callers pass the limit as "bidLimit"; without it, the "max_bid" value read in
            // onCreate (from newInstance) stays.
            maxBidLimit = getArguments().getInt("bidLimit", maxBidLimit);
            realized = getArguments().getInt("realized");
            unrealized = getArguments().getInt("unrealized");
            productName = getArguments().getString("Product_name");
            productCategory = getArguments().getString("Product_category");
        }

        // An empty stored value skips the list entirely, leaving rvList without a layout manager
        // or adapter.
        if (!auto_bidder_info.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObject = new JSONObject(auto_bidder_info);
                // Expects an object holding the items under "array"; a missing key or malformed
                // JSON throws, and the empty catch leaves the list unset.
                JSONArray array = jsonObject.getJSONArray("array");

                // Guava's TypeToken captures List<Informations>, so Gson builds the item list with
                // that element type.
                Type typeOfModelsList = new TypeToken<List<Informations>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<Informations> arrayList = gson.fromJson(array.toString(), typeOfModelsList);

                linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rvList.setLayoutManager(linearLayoutManager);
                autoBidderListAdapter = new AutoBidderListAdapter(arrayList, getActivity());
                rvList.setAdapter(autoBidderListAdapter);

            } catch (Exception e) {
            }
        }

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses this sheet first, then hands every value on; the limit goes under
                // "bidLimit", and a null balance becomes the text "null" through String.valueOf.
                dismiss();
                Bundle args = new Bundle();
                args.putInt("realized", realized);
                args.putInt("unrealized", unrealized);
                args.putInt("bidLimit", maxBidLimit);
                args.putString("auctionId", auctionId);
                args.putString("bid_balance", String.valueOf(bidBalance));
                args.putString("Product_name", productName);
                args.putString("Product_category", productCategory);
                AutoBidderPopupBottomSheet autoBidderPopupBottomSheet = AutoBidderPopupBottomSheet.getInstance();
                autoBidderPopupBottomSheet.setArguments(args);
                // Passes on this sheet's own target fragment with request code 1, so the popup
                // sheet has the same target as this one.
                autoBidderPopupBottomSheet.setTargetFragment(getTargetFragment(), 1);
                autoBidderPopupBottomSheet.show(getFragmentManager(), AutoBidderPopupBottomSheet.TAG);
            }
        });

        return view;
    }

    /**
     * Must run before the list and Proceed button setup, which use rvList and btnProceed.
     */
    private void initView(View view) {
        tvHeader = view.findViewById(R.id.tvHeader);
        rvList = view.findViewById(R.id.rvList);
        btnProceed = view.findViewById(R.id.btnProceed);
        tvFooter = view.findViewById(R.id.tvFooter);
    }
}
