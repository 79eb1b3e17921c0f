/*
 * A rounded bottom sheet that needs both an argument Bundle and a target fragment set before it is
 * shown. The Bundle supplies the profile whose addresses fill a vertical list, and the target
 * receives the row the user taps.
 */
package com.belteren.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.adapter.AddressListAdapter;
import com.belteren.main.entity.ProfileResponse;
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment;

/**
 * Lists the addresses of the "data" ProfileResponse. A picked address goes back to the target
 * fragment through onActivityResult with CartFragment.newIntent, then the sheet closes.
 */
public class AddressBottomSheetFragment extends RoundedBottomSheetDialogFragment implements AddressListAdapter.OnItemClickListeners {

    public static String TAG = "AddressBottomSheetFragment";

    public static AddressBottomSheetFragment getInstance() {
        return new AddressBottomSheetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_bottom_sheet_layout, container, false);
        RecyclerView rvAddressList = view.findViewById(R.id.rvAddressList);
        rvAddressList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Requires an argument Bundle; if it lacks the "data" key, profileResponse is null and no
        // adapter is set, so the list stays empty.
        ProfileResponse profileResponse = getArguments().getParcelable("data");
        if (profileResponse != null && profileResponse.getUserDetails() != null) {
            rvAddressList.setAdapter(new AddressListAdapter(profileResponse.getUserDetails().getAddresses(), getActivity(), this));
        }
        return view;
    }

    @Override
    public void onClick(String label, String address, int position, String id) {
        // Passes the tapped row's label, address, position and id to the target fragment as
        // RESULT_OK under the target's request code, then dismiss closes the sheet.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, CartFragment.newIntent(label, address, position, id));
        dismiss();
    }
}
