/*
 * Shows a bottom sheet listing limited bidder entries that come from a JSON string stored in
 * shared preferences under "auto_bidder_info". onCreateView makes the sheet open fully expanded
 * and reads the "auctionId" and "firstTime" arguments to decide whether the description shows. It
 * then parses the "limitedBidder" array with Gson into Informations objects for
 * AutoBidderListAdapter and wires the button. A button press reports to the target fragment
 * through onActivityResult with request code 501 and an intent from LiveFragment.newLBIntent, then
 * dismisses the sheet. Callers set the arguments and the target fragment before showing it.
 */
package com.belteren.main.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.belteren.main.fragment.LiveFragment;
import com.belteren.main.utils.SharedPreference;
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LimitedBidderBottomSheet extends RoundedBottomSheetDialogFragment {
    public static final String TAG = LimitedBidderBottomSheet.class.getSimpleName();
    private TextView tvHeader;
    private RecyclerView rvList;
    private AppCompatButton btnGotIt;
    private TextView tvFooter;
    private TextView mTvDescription;
    private AutoBidderListAdapter autoBidderListAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SharedPreference sharedPreference;
    private String autoBidderInfo = "";
    private String firstTime = "";
    private String auctionId = "";

    /**
     * Returns an instance with no arguments, so the description keeps its layout visibility unless
     * the caller adds a Bundle with setArguments.
     */
    public static LimitedBidderBottomSheet getInstance() {
        return new LimitedBidderBottomSheet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The listener runs once the dialog is shown, when the design_bottom_sheet container
        // exists. Setting STATE_EXPANDED there opens the sheet at full height instead of its peek
        // height.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This changes the host activity's window as well as the dialog's, and this class never
        // sets it back.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.layout_limited_bidder, container, false);
        sharedPreference = new SharedPreference();
        autoBidderInfo = sharedPreference.getValue(getActivity(), "auto_bidder_info");
        initView(view);
        if (getArguments() != null) {
            auctionId = getArguments().getString("auctionId");
            firstTime = getArguments().getString("firstTime");
            // Only "yes", in any letter case, hides the description; every other value shows it.
            if (firstTime.equalsIgnoreCase("yes")) {
                mTvDescription.setVisibility(View.GONE);
            } else {
                mTvDescription.setVisibility(View.VISIBLE);
            }
        }
        // A missing preference, invalid JSON or a missing "limitedBidder" key lands in the catch.
        // The list is then left without an adapter, but the button below still works.
        try {
            JSONObject jsonObject = new JSONObject(autoBidderInfo);
            JSONArray jsonArray = jsonObject.getJSONArray("limitedBidder");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the generic type List<Informations>, so
            // Gson builds Informations elements rather than plain maps.
            ArrayList<Informations> limitedBidderList = gson.fromJson(jsonArray.toString(), new TypeToken<List<Informations>>() {
            }.getType());


            linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            rvList.setLayoutManager(linearLayoutManager);
            autoBidderListAdapter = new AutoBidderListAdapter(limitedBidderList, getActivity());
            rvList.setAdapter(autoBidderListAdapter);
        } catch (Exception e) {
            System.out.println("catch" + e.getMessage());
        }

        btnGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the fixed id "0" as the auction id, not the auctionId argument.
                sendLBResult("LB Clicked", "0");
            }
        });

        return view;
    }

    private void initView(View view) {
        tvHeader = view.findViewById(R.id.tvHeader);
        rvList = view.findViewById(R.id.rvList);
        btnGotIt = view.findViewById(R.id.btnGotIt);
        tvFooter = view.findViewById(R.id.tvFooter);
        mTvDescription = view.findViewById(R.id.tvDescription);
    }

    /**
     * With no target fragment the sheet only closes. Otherwise the target receives code 501 with
     * RESULT_OK before the sheet dismisses itself.
     */
    private void sendLBResult(String type, String auction_id) {
        if (getTargetFragment() == null) {
            dismiss();
            return;
        } else {
            Intent intent = LiveFragment.newLBIntent(type, auction_id);
            getTargetFragment().onActivityResult(501, Activity.RESULT_OK, intent);
            dismiss();
        }
    }
}
