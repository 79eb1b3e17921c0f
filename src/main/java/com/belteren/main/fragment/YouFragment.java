/*
 * Builds the profile screen: each view creation reads the access token from preferences, fetches
 * the profile through Retrofit and fills the mobile, email, name box and address list. Saving the
 * name or an address goes to a presenter created on first click, which reports back through the
 * success and failure callbacks here. Each success re-fetches the profile so the screen reflects
 * the server.
 */
package com.belteren.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.adapter.AddressListAdapter;
import com.belteren.main.entity.ProfileResponse;
import com.belteren.main.entity.UpdateAdressResponse;
import com.belteren.main.entity.UpdateProfileResponse;
import com.belteren.main.interfaces.APIInterface;
import com.belteren.main.presenter.mvpviews.UpdateAddressContract;
import com.belteren.main.presenter.mvpviews.UpdateProfileContract;
import com.belteren.main.presenter.presenter.UpdateAddressPresenter;
import com.belteren.main.presenter.presenter.UpdateProfilePresenter;
import com.belteren.main.utils.APIClient;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.SharedPreference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile tab: contact details from GET /profile with an editable name, and the saved addresses
 * with a form to add one. The "url" argument "setting" focuses the name, "address" opens the form.
 */
public class YouFragment extends BaseFragment implements UpdateAddressContract.View,
        UpdateProfileContract.View, AddressListAdapter.OnItemClickListeners {

    private static final String TAG = "YouFragment";
    private TextView tvMobile, tvEmail;
    private EditText editFirstName, editLabel, editAddress1, editAddress2, editCity, editState, editPincode;
    private Button btnSaveName, btnAddAddress, btnSaveAddress;
    private LinearLayout layAddAddress;
    private RecyclerView rvAddresses;
    /**
     * Starts as "" but is overwritten in onCreateView, where getValue gives null for an unsaved
     * key; that value is what the profile request and getAccesstoken pass on.
     */
    private String access_token = "";
    /**
     * Both presenters are made lazily on the first matching save click and reused for every later
     * save.
     */
    private UpdateAddressContract.UserActionListener addressActionListener;
    private UpdateProfileContract.UserActionListener profileActionListener;

    public YouFragment() {
        // Required empty public constructor
    }

    public static YouFragment newInstance() {
        return new YouFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_you, container, false);
        // Views must be bound first, since the url branch below uses layAddAddress and
        // editFirstName.
        initView(view);
        access_token = new SharedPreference().getValue(getActivity(), "access_token");
        // No argument Bundle or no "url" key gives "", which matches neither branch and leaves the
        // form and focus as the layout sets them.
        String url = getArguments() != null ? getArguments().getString("url", "") : "";
        // equalsIgnoreCase, so "Address" or "ADDRESS" also open the form.
        if (url.equalsIgnoreCase("address")) {
            layAddAddress.setVisibility(View.VISIBLE);
        } else if (url.equalsIgnoreCase("setting")) {
            editFirstName.requestFocus();
        }

        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reveals the form; onUpdateAddressSuccess hides it again.
                layAddAddress.setVisibility(View.VISIBLE);
            }
        });
        btnSaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressActionListener == null) {
                    addressActionListener = new UpdateAddressPresenter(YouFragment.this);
                }
                // updateAddress takes no arguments, so the presenter can reach the form values
                // only through this fragment's View getters such as getLable and getPincode.
                addressActionListener.updateAddress();
            }
        });
        btnSaveName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profileActionListener == null) {
                    profileActionListener = new UpdateProfilePresenter(YouFragment.this);
                }
                profileActionListener.updateProfile();
            }
        });
        // Runs on every view creation; both save successes call it again.
        getProfile();
        return view;
    }

    private void initView(View view) {
        tvMobile = view.findViewById(R.id.tvMobile);
        tvEmail = view.findViewById(R.id.tvEmail);
        editFirstName = view.findViewById(R.id.editFirstName);
        btnSaveName = view.findViewById(R.id.btnSaveName);
        rvAddresses = view.findViewById(R.id.rvAddresses);
        btnAddAddress = view.findViewById(R.id.btnAddAddress);
        layAddAddress = view.findViewById(R.id.layAddAddress);
        editLabel = view.findViewById(R.id.editLabel);
        editAddress1 = view.findViewById(R.id.editAddress1);
        editAddress2 = view.findViewById(R.id.editAddress2);
        editCity = view.findViewById(R.id.editCity);
        editState = view.findViewById(R.id.editState);
        editPincode = view.findViewById(R.id.editPincode);
        btnSaveAddress = view.findViewById(R.id.btnSaveAddress);
        rvAddresses.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    }

    public void getProfile() {
        // The dialog is shown before the request and closed first thing in both callbacks, so no
        // outcome leaves it up.
        showLoading(true);
        APIClient.getClient().create(APIInterface.class).getUserDetails(access_token).enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                showLoading(false);
                ProfileResponse profile = response.body();
                // Retrofit gives a null body for non-2xx responses, so those end here silently;
                // isAdded keeps a late reply from writing into a fragment that has left its
                // activity.
                if (profile == null || !isAdded()) {
                    return;
                }
                // Each part is checked on its own, so a profile missing some parts still fills the
                // others and leaves the missing ones as they were.
                if (profile.getMobile() != null) {
                    tvMobile.setText(profile.getMobile().getNumber());
                }
                if (profile.getEmail() != null) {
                    tvEmail.setText(profile.getEmail().getAddress());
                }
                if (profile.getUserDetails() != null) {
                    if (profile.getUserDetails().getFullName() != null) {
                        editFirstName.setText(profile.getUserDetails().getFullName().getFirstName());
                    }
                    if (profile.getUserDetails().getAddresses() != null) {
                        // A new adapter replaces the old one on every fetch, which is how an
                        // address saved on the server shows up after onUpdateAddressSuccess
                        // re-fetches.
                        rvAddresses.setAdapter(new AddressListAdapter(profile.getUserDetails().getAddresses(), getActivity(), YouFragment.this));
                    }
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                showLoading(false);
                // A network failure is only logged; the user sees the dialog close with no
                // message.
                Log.d(TAG, "Profile failed: " + t.getMessage());
            }
        });
    }

    @Override
    public void onClick(String label, String address, int position, String id) {
        // Tapping an address on this screen only logs it.
        Log.d(TAG, "Address " + label + " : " + address);
    }

    @Override
    public String getAccesstoken() {
        return access_token;
    }

    @Override
    public String getFirstName() {
        // Every form getter trims, so a field holding only spaces reaches the presenter as "".
        return editFirstName.getText().toString().trim();
    }

    @Override
    public String getAddress1() {
        return editAddress1.getText().toString().trim();
    }

    @Override
    public String getAddress2() {
        return editAddress2.getText().toString().trim();
    }

    @Override
    public String getCity() {
        return editCity.getText().toString().trim();
    }

    @Override
    public String getState() {
        return editState.getText().toString().trim();
    }

    @Override
    public String getPincode() {
        return editPincode.getText().toString().trim();
    }

    @Override
    public String getLable() {
        return editLabel.getText().toString().trim();
    }

    @Override
    public void onUpdateAddressSuccess(UpdateAdressResponse updateAdressResponse) {
        // The form is hidden but its fields keep their text.
        layAddAddress.setVisibility(View.GONE);
        getProfile();
    }

    @Override
    public void onUpdateAddressFailure(BaseError error) {
        // showMessage drops null or empty text, so an error without a message shows nothing to the
        // user.
        showMessage(error.getMessage());
    }

    @Override
    public void onUpdateProfileSuccess(UpdateProfileResponse updateProfileResponse) {
        showMessage("Name saved");
        getProfile();
    }

    @Override
    public void onUpdateProfileFailure(BaseError error) {
        showMessage(error.getMessage());
    }

    private void showMessage(String message) {
        // Callbacks can arrive after the fragment is detached, when getActivity is null, so the
        // toast is skipped unless the fragment is attached and the text is non-empty.
        if (isAdded() && !TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }
}
