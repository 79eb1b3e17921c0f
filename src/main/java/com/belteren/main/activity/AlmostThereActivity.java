/*
 * Collects the name of a newly signed-up user and sends it through UpdateProfilePresenter, which
 * reads the token and the name back through getAccesstoken and getFirstName. onCreate fills the
 * field from the "name" extra. The Continue click checks the trimmed name and then the network
 * before it calls updateProfile. Success replaces the whole task with HomeActivity, and failure
 * shows the server's message on the name field.
 */
package com.belteren.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.belteren.main.R;
import com.belteren.main.entity.UpdateProfileResponse;
import com.belteren.main.presenter.mvpviews.UpdateProfileContract;
import com.belteren.main.presenter.presenter.UpdateProfilePresenter;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.SharedPreference;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * New users give their name here after the first OTP verification, then go on to HomeActivity.
 */
public class AlmostThereActivity extends BaseActivity implements UpdateProfileContract.View {
    private TextInputLayout textInputName;
    private TextInputEditText editName;
    private AppCompatButton btnContinue;
    private UpdateProfileContract.UserActionListener userActionListener;
    private SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almost_there);
        textInputName = findViewById(R.id.text_input_name);
        editName = findViewById(R.id.edit_name);
        btnContinue = findViewById(R.id.btnContinue);
        sharedPreference = new SharedPreference();

        if (getIntent() != null) {
            // LaunchActivity puts the Google account's display name in this extra, so a social
            // sign-up arrives with the name already filled in.
            editName.setText(getIntent().getStringExtra("name"));
        }

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getFirstName trims, so a name of only spaces counts as empty and is rejected
                // here without any request.
                if (getFirstName().length() == 0) {
                    textInputName.setError("Please enter your name");
                } else if (isConnectedToNetwork()) {
                    // The presenter is created on the first valid click and reused for later
                    // clicks.
                    if (userActionListener == null) {
                        userActionListener = new UpdateProfilePresenter(AlmostThereActivity.this);
                    }
                    userActionListener.updateProfile();
                } else {
                    showNetworkUnavailableError();
                }
            }
        });
    }

    @Override
    public String getAccesstoken() {
        // Read from preferences on each call; LaunchActivity saves this key after social
        // onboarding.
        return sharedPreference.getValue(this, "access_token");
    }

    @Override
    public String getFirstName() {
        return editName.getText().toString().trim();
    }

    @Override
    public void onUpdateProfileSuccess(UpdateProfileResponse updateProfileResponse) {
        Intent intent = new Intent(AlmostThereActivity.this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this screen and the earlier ones, so Back from
        // HomeActivity cannot return to onboarding.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onUpdateProfileFailure(BaseError error) {
        // The user stays on this screen with the error shown and can press Continue again.
        textInputName.setError(error.getMessage());
    }
}
