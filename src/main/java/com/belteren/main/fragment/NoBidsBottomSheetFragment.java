/*
 * A bottom sheet with two buttons, shown when the user has no bids left. Cancel only closes the
 * sheet. The buy button closes it and then switches screens. The "change" argument picks how: the
 * host's OnChangeFragmentListener is used when it is "activity", and otherwise YourBidsFragment is
 * added to the HomeActivity frame and the dashboard tab is selected. The listener comes from
 * onAttach, so it must be set before the buttons can be pressed.
 */
package com.belteren.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.belteren.main.R;
import com.belteren.main.activity.HomeActivity;
import com.belteren.main.listeners.OnChangeFragmentListener;
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment;

public class NoBidsBottomSheetFragment extends RoundedBottomSheetDialogFragment {

    private TextView tvHeader, tvSubheader;
    private Button btnBuyBids, btnCancel;
    private OnChangeFragmentListener mCallback;
    /**
     * Starts as "" so that, when no "change" argument is given, changeFragment takes the
     * in-activity fragment path.
     */
    private String change = "";

    public NoBidsBottomSheetFragment() {
        // Required empty public constructor
    }

    /**
     * The Bundle is empty, so getArguments() is non-null but has no "change" key. A sheet built
     * here therefore always takes the YourBidsFragment path unless the caller replaces the
     * arguments.
     */
    public static NoBidsBottomSheetFragment newInstance() {
        Bundle args = new Bundle();
        NoBidsBottomSheetFragment fragment = new NoBidsBottomSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.no_bids_available_layout, container, false);

        // Reads the argument on each view creation, which lets a recreated sheet pick the same
        // route again from its saved arguments.
        if (getArguments() != null) {
            change = getArguments().getString("change", "");
        }

        initView(view);
        // Dismisses before switching so the sheet does not stay over the screen it opens.
        btnBuyBids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                changeFragment();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * The match ignores case, so "Activity" or "ACTIVITY" also goes to the host callback. Any
     * other value, including "", adds YourBidsFragment over the current content with tag
     * "fragment" and casts the host to HomeActivity. That cast fails unless the host is a
     * HomeActivity.
     */
    private void changeFragment() {
        if (change.equalsIgnoreCase("activity")) {
            mCallback.onChangeFragment();
        } else {
            YourBidsFragment yourBidsFragment = new YourBidsFragment();
            // add() rather than replace() keeps the existing fragment in the frame under the new
            // one.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_frame, yourBidsFragment, "fragment")
                    .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            ((HomeActivity) getActivity()).getBottomNavigationView().setSelectedItemId(R.id.navigation_dashboard);
        }
    }

    private void initView(View view) {
        tvHeader = view.findViewById(R.id.tvHeader);
        tvSubheader = view.findViewById(R.id.tvSubheader);
        btnBuyBids = view.findViewById(R.id.btnBuyBids);
        btnCancel = view.findViewById(R.id.btnCancel);
    }

    /**
     * If the host does not implement the listener, the cast fails, only a log line is written, and
     * mCallback stays null. The "activity" route then needs a host that implements it.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            mCallback = (OnChangeFragmentListener) context;
        } catch (ClassCastException e) {
            Log.d("MyDialog", "Activity doesn't implement the ISelectedData interface");

        }

    }
}
