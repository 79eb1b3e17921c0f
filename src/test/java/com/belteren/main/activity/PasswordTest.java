/*
 * Drives the two password paths through real activity intents. In the first, VerifyOTPActivity
 * offers login by password because isPasswordSet is true; EnterPasswordActivity then gets a wrong
 * password, which shows "Wrong password", and the right one, which reaches home. In the second, a
 * user with no password asks for an OTP, enters the one the backend last sent, sets a new password
 * in the "SetNewPassword" dialog and logs in with it.
 */
package com.belteren.main.activity;

import static com.belteren.main.StandIns.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.belteren.main.utils.SharedPreference;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5: login with the password, and forgot password (OTP → new password → login with it). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Fills the password field and taps login; the result arrives asynchronously, so callers await
     * an error or read the next started activity.
     */
    private static void login(Activity activity, String password) {
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void aSetPasswordLogsIn() {
        StandIns.backend();
        Context app = RuntimeEnvironment.getApplication();
        // With isPasswordSet true, the OTP screen shows the login-with-password button.
        Intent fromStart = new Intent(app, VerifyOTPActivity.class)
                .putExtra("mobileNumber", "9876543210").putExtra("isPasswordSet", true);
        Activity verify = Robolectric.buildActivity(VerifyOTPActivity.class, fromStart).setup().get();
        View withPassword = verify.findViewById(R.id.btnLoginwithPassword);
        assertEquals(View.VISIBLE, withPassword.getVisibility());
        withPassword.performClick();
        Intent toPassword = next(verify);
        assertEquals(EnterPasswordActivity.class.getName(), toPassword.getComponent().getClassName());

        Activity enter = Robolectric.buildActivity(EnterPasswordActivity.class, toPassword).setup().get();
        TextInputLayout passwordLayout = enter.findViewById(R.id.text_input_password);
        login(enter, "Secret@124");
        // String.valueOf turns a null error into "null", so the check waits instead of throwing
        // until the error text appears.
        StandIns.await(() -> "Wrong password".equals(String.valueOf(passwordLayout.getError())));
        login(enter, "Secret@123");
        assertEquals(HomeActivity.class.getName(), next(enter).getComponent().getClassName());
        // A successful login leaves an access token in preferences.
        assertFalse(TextUtils.isEmpty(new SharedPreference().getValue(app, "access_token")));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnOtp() {
        String mobile = "9200000004";
        // Signing in first makes the mobile a known user; isPasswordSet false then hides the login
        // button until a password is set.
        StandIns.signIn(mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterPasswordActivity.class)
                .putExtra("mobile", mobile).putExtra("isPasswordSet", false);
        AppCompatActivity enter = Robolectric.buildActivity(EnterPasswordActivity.class, intent).setup().get();
        View otpLayout = enter.findViewById(R.id.text_inputOtp), loginButton = enter.findViewById(R.id.btnLogin);
        assertEquals(View.GONE, loginButton.getVisibility());
        // Asking for a reset sends an OTP and reveals the OTP field once the reply comes.
        enter.findViewById(R.id.btnForgotPassword).performClick();
        StandIns.await(() -> otpLayout.getVisibility() == View.VISIBLE);

        ((EditText) enter.findViewById(R.id.edit_otp)).setText(StandIns.backend().lastOtp(mobile));
        // Entering the OTP opens the new-password dialog, found by its "SetNewPassword" tag.
        StandIns.await(() -> enter.getSupportFragmentManager().findFragmentByTag("SetNewPassword") != null);
        DialogFragment sheet = (DialogFragment) enter.getSupportFragmentManager().findFragmentByTag("SetNewPassword");
        Dialog dialog = sheet.getDialog();
        ((EditText) dialog.findViewById(R.id.edit_password)).setText("Fresh@4567");
        // Save sends the new password, and the dialog is dismissed once it is stored.
        dialog.findViewById(R.id.btnSave).performClick();
        StandIns.await(() -> enter.getSupportFragmentManager().findFragmentByTag("SetNewPassword") == null);

        // The login button appears only after a new password has been saved.
        assertEquals(View.VISIBLE, loginButton.getVisibility());
        login(enter, "Fresh@4567");
        assertEquals(HomeActivity.class.getName(), next(enter).getComponent().getClassName());
    }
}
