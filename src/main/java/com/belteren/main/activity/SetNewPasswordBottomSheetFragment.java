/*
 * Shows a bottom sheet where the user types a new password, with a checklist that updates as they
 * type and ticks five rules: an uppercase letter, a lowercase letter, a digit, a listed symbol,
 * and at least 8 characters after trimming. The mobile number and OTP arrive as fragment arguments
 * through newInstance, are read in onCreate, and reach ChangePasswordPresenter through the
 * contract getters when Save is pressed. onCreateDialog inflates the layout, wires the listeners
 * and keeps the sheet's BottomSheetBehavior, which onStart then expands, so it relies on the
 * framework calling onCreateDialog before onStart. Only the length rule enables Save; the other
 * four rules only change the checklist.
 */
package com.belteren.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import com.belteren.main.R;
import com.belteren.main.entity.ChangePasswordResponse;
import com.belteren.main.presenter.mvpviews.ChangePasswordContract;
import com.belteren.main.presenter.presenter.ChangePasswordPresenter;
import com.belteren.main.utils.BaseError;
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetNewPasswordBottomSheetFragment extends RoundedBottomSheetDialogFragment implements ChangePasswordContract.View {

    private TextInputLayout textInputPassword;
    private TextInputEditText editPassword;
    String mString;
    private AppCompatImageView imgOneUppercast, imgOneLowercast, imgOneNumber, imgOneSpecialChar, imgEightlong;
    private TextView tvOneUppercast, tvOneLowercast, tvOneNumber, tvOneSpecialChar, tvEightLong, tvTitle;
    private AppCompatImageButton btnSave;
    private LinearLayout root;
    private BottomSheetBehavior mBehavior;
    ChangePasswordContract.UserActionListener userActionListener;
    private String mobileNumber = "", otp = "";

    /**
     * The bundle keys "mobile" and "otp" must match the ones onCreate reads; keeping the values in
     * arguments lets the framework restore them when it recreates the fragment.
     */
    static SetNewPasswordBottomSheetFragment newInstance(String mobileNo, String otp) {

        SetNewPasswordBottomSheetFragment myFragment = new SetNewPasswordBottomSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobileNo);
        bundle.putString("otp", otp);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate and not in onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppModalStyle);
        // set the custom theme
        mobileNumber = getArguments().getString("mobile");
        // getArguments() is non-null only when the fragment was built through newInstance (or
        // restored from it); a bare constructor would make these reads throw.
        otp = getArguments().getString("otp");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast assumes the rounded superclass builds a BottomSheetDialog, whose behavior is
        // fetched later.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The view is inflated with no parent; it gets its container and layout params only when
        // setContentView attaches it below.
        View view = View.inflate(getContext(), R.layout.fragment_setup_new_password, null);
        initView(view);
        showKeyboard(getActivity());

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Turning off state saving on each edit keeps the framework from restoring the
                // typed password into the layout after recreation.
                textInputPassword.setSaveEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The threshold uses the trimmed text, so "  Abc12345 " counts as 8 characters and
                // enables Save, while seven characters plus spaces do not.
                if (s.toString().trim().length() < 8) {
                    btnSave.setEnabled(false);
                    btnSave.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.btn_blue_inactive));
                } else {
                    btnSave.setEnabled(true);
                    btnSave.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.primary_button));
                }
                // Every rule row follows the same pattern: when met, the label takes the fixed
                // colour and the check icon; otherwise it goes back to black with the circle icon.
                // Because this runs on every edit, deleting a character can untick a row.
                if (checkUppercase(s.toString().trim())) {
                    tvOneUppercast.setTextColor(Color.parseColor("#237A4F"));
                    imgOneUppercast.setImageResource(R.drawable.ic_checked_2);
                } else {
                    tvOneUppercast.setTextColor(getResources().getColor(R.color.black));
                    imgOneUppercast.setImageResource(R.drawable.circle);
                }
                if (checkLowercase(s.toString().trim())) {
                    tvOneLowercast.setTextColor(Color.parseColor("#237A4F"));
                    imgOneLowercast.setImageResource(R.drawable.ic_checked_2);
                } else {
                    tvOneLowercast.setTextColor(getResources().getColor(R.color.black));
                    imgOneLowercast.setImageResource(R.drawable.circle);
                }
                if (checkDigitString(s.toString().trim())) {
                    tvOneNumber.setTextColor(Color.parseColor("#237A4F"));
                    imgOneNumber.setImageResource(R.drawable.ic_checked_2);
                } else {
                    tvOneNumber.setTextColor(getResources().getColor(R.color.black));
                    imgOneNumber.setImageResource(R.drawable.circle);
                }
                if (checkSpecialCharacterString(s.toString().trim())) {
                    tvOneSpecialChar.setTextColor(Color.parseColor("#237A4F"));
                    imgOneSpecialChar.setImageResource(R.drawable.ic_checked_2);
                } else {
                    tvOneSpecialChar.setTextColor(getResources().getColor(R.color.black));
                    imgOneSpecialChar.setImageResource(R.drawable.circle);
                }
                // This uses the same 8-character trimmed test that gates the Save button above, so
                // the row and the button always agree.
                if (s.toString().trim().length() >= 8) {
                    imgEightlong.setImageResource(R.drawable.ic_checked_2);
                    tvEightLong.setTextColor(Color.parseColor("#237A4F"));
                } else {
                    imgEightlong.setImageResource(R.drawable.circle);
                    tvEightLong.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassword();

            }
        });

        dialog.setContentView(view);
        // After setContentView the view's parent is the sheet container that carries the
        // BottomSheetBehavior; this lookup fails if it runs before the view is attached.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        return dialog;
    }

    /**
     * toggleSoftInput flips the keyboard's visibility rather than only opening it.
     */
    public static void showKeyboard(Context context) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expanding here makes the sheet open at full height instead of its peek height; mBehavior
        // was set in onCreateDialog.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public static int getScreenHeight() {
        // This is the height of the whole device display in pixels, not of this window; initView
        // uses it to make the sheet's root as tall as the screen.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The presenter is created on the first Save and then reused; it pulls the number, OTP and
     * password through the getters below.
     */
    public void changePassword() {
        if (userActionListener == null) {
            userActionListener = new ChangePasswordPresenter(this);
        }
        userActionListener.changePassword();
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tvTitle);
        textInputPassword = view.findViewById(R.id.text_input_password);
        editPassword = view.findViewById(R.id.edit_password);

        imgOneUppercast = view.findViewById(R.id.imgOneUppercast);
        tvOneUppercast = view.findViewById(R.id.tvOneUppercast);

        imgOneLowercast = view.findViewById(R.id.imgOneLowercast);
        tvOneLowercast = view.findViewById(R.id.tvOneLowercast);

        imgOneNumber = view.findViewById(R.id.imgOneNumber);
        tvOneNumber = view.findViewById(R.id.tvOneNumber);

        imgOneSpecialChar = view.findViewById(R.id.imgOneSpecialChar);
        tvOneSpecialChar = view.findViewById(R.id.tvOneSpecialChar);

        imgEightlong = view.findViewById(R.id.imgEightlong);
        tvEightLong = view.findViewById(R.id.tvEightLong);

        btnSave = view.findViewById(R.id.btnSave);
        root = view.findViewById(R.id.root);
        // The cast holds only while root's parent in the layout is a LinearLayout, since the
        // parent decides the type of the layout params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
        params.height = getScreenHeight();
        root.setLayoutParams(params);

        editPassword.requestFocus();

        // requestFocus returns true only when the field actually took focus, and the keyboard is
        // toggled only in that case.
        if (editPassword.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }
    }


    /**
     * The method returns on the first uppercase character, so "abC" stops at index 2; an empty
     * string skips the loop and returns false. Character.isUpperCase also accepts non-ASCII
     * capitals.
     */
    private static boolean checkUppercase(String str) {
        boolean flag = false;

        for (int i = 0; i < str.length(); i++) {

            if (Character.isUpperCase(str.charAt(i))) flag = true;

            if (flag) {

                return true;
            }
        }
        return false;
    }

    /**
     * This works the same way as checkUppercase, but with Character.isLowerCase.
     */
    private static boolean checkLowercase(String str) {
        boolean flag = false;

        for (int i = 0; i < str.length(); i++) {

            if (Character.isLowerCase(str.charAt(i))) flag = true;

            if (flag) {

                return true;
            }
        }
        return false;
    }

    /**
     * Character.isDigit accepts any Unicode decimal digit, not just 0 to 9.
     */
    private static boolean checkDigitString(String str) {
        boolean flag = false;

        for (int i = 0; i < str.length(); i++) {

            if (Character.isDigit(str.charAt(i))) flag = true;

            if (flag) {

                return true;
            }
        }
        return false;
    }

    public static boolean checkSpecialCharacterString(String str) {
        // One match of any listed symbol anywhere is enough: "abc-def" passes, while "abc.def" or
        // a space does not, because '.' and ' ' are not in the class. The '-' is last, so it is a
        // literal. The pattern is compiled again on every call, which means on every keystroke.
        Pattern p = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    @Override
    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public String getOtp() {
        return otp;
    }

    @Override
    public String getPassword() {
        // The password is trimmed the same way as in the checks, so what gets sent matches what
        // was validated.
        return editPassword.getText().toString().trim();
    }

    @Override
    public void onChangePasswordSuccess(ChangePasswordResponse response) {
        // The sheet closes only when the response reports success; otherwise it stays open and
        // shows no message.
        if (response.isSuccess()) {
            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
            dismiss();
        }
    }

    @Override
    public void onChangePasswordFailure(BaseError error) {
        // Every failure, whatever the error, puts this same fixed text under the password field.
        textInputPassword.setError("OTP not match");
    }

    @Override
    public boolean isConnectedToNetwork() {
        return false;
    }

    @Override
    public Context getViewContext() {
        return null;
    }

    @Override
    public void showLoading(boolean shown) {

    }

    @Override
    public void showLoading(boolean shown, String message) {

    }

    @Override
    public void showNetworkUnavailableError() {

    }

    @Override
    public void onResume() {
        // Focus is requested again on every resume so typing goes back into the password field.
        editPassword.requestFocus();

        super.onResume();
    }

    @Override
    public String getCountryCode() {
        return "91";
    }
}
