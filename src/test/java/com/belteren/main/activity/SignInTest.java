/*
 * Walks sign-in through the activities in Robolectric, building each screen by hand from the
 * intent that StandIns.next reports the previous one started. The first test goes from launch
 * extras to the phone number, the OTP screen, name entry and home. On the OTP screen it enters a
 * wrong code and then the right one, and checks that an access token was stored. The second test
 * checks that the resend button stays locked while its countdown runs and unlocks when the time is
 * up. It then shows that an SMS Retriever broadcast holding the new code finishes sign-in, with
 * the invite link carried on to home.
 */
package com.belteren.main.activity;

import static com.belteren.main.StandIns.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.belteren.main.utils.SharedPreference;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J2 phone entry, J3 OTP (typed, or read from the SMS), J4 resend OTP. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Passed in as the "link" extra. It must reach the OTP intent unchanged and come out on the
     * home intent under "MESSAGE".
     */
    private static final String LINK = "https://example.com/invite/AB12CD3";

    @Test
    public void aNewNumberSignsUpWithTheOtpTyped() {
        String mobile = "9200000002";
        Context app = RuntimeEnvironment.getApplication();
        // This intent copies what the launch screen hands over. The OTP intent is later checked
        // for the same link and referral code.
        Intent fromLaunch = new Intent(app, StartActivity.class)
                .putExtra("link", LINK).putExtra("referal_code", "AB12CD3").putExtra("fcm_token", "fcm-1");
        Activity start = Robolectric.buildActivity(StartActivity.class, fromLaunch).setup().get();
        StandIns.backend();
        EditText phone = start.findViewById(R.id.mobile_edit_text);
        // The digits are appended one at a time, as typing would. No button is pressed before
        // next(start) is read, so the complete number alone must move the screen on.
        for (char digit : mobile.toCharArray()) {
            phone.append(String.valueOf(digit));
        }
        Intent toOtp = next(start);
        assertEquals(VerifyOTPActivity.class.getName(), toOtp.getComponent().getClassName());
        assertEquals(mobile, toOtp.getStringExtra("mobileNumber"));
        // The default passed here is true, so a missing extra also fails. A new number must arrive
        // with false.
        assertFalse(toOtp.getBooleanExtra("isPasswordSet", true));
        assertEquals("AB12CD3", toOtp.getStringExtra("referal_code"));
        assertEquals(LINK, toOtp.getStringExtra("link"));

        Activity verify = Robolectric.buildActivity(VerifyOTPActivity.class, toOtp).setup().get();
        EditText otp = verify.findViewById(R.id.edit_otp);
        TextInputLayout otpLayout = verify.findViewById(R.id.text_inputOtp);
        String sent = StandIns.backend().lastOtp(mobile);
        // Raises the first digit by one, modulo 10, and keeps the rest. For example, "4821"
        // becomes "5821" and "9047" becomes "0047". The result has the same length and is wrong in
        // exactly one digit.
        otp.setText((char) ('0' + (sent.charAt(0) - '0' + 1) % 10) + sent.substring(1));
        // String.valueOf turns a missing error into "null", so the wait lasts until the layout
        // shows this exact message.
        StandIns.await(() -> "OTP not match".equals(String.valueOf(otpLayout.getError())));

        // No button is pressed here either. The correct code alone must take the user to
        // AlmostThereActivity.
        otp.setText(sent);
        Intent toAlmostThere = next(verify);
        assertEquals(AlmostThereActivity.class.getName(), toAlmostThere.getComponent().getClassName());
        // The token has to be saved before the name screen opens, because that screen's continue
        // step is the next thing tested.
        assertFalse(TextUtils.isEmpty(new SharedPreference().getValue(app, "access_token")));

        Activity almostThere = Robolectric.buildActivity(AlmostThereActivity.class, toAlmostThere).setup().get();
        ((EditText) almostThere.findViewById(R.id.edit_name)).setText("t1 new user");
        almostThere.findViewById(R.id.btnContinue).performClick();
        assertEquals(HomeActivity.class.getName(), next(almostThere).getComponent().getClassName());
    }

    @Test
    public void resendLocksTheButtonAndTheNewOtpArrivesBySms() {
        String mobile = "9200000003";
        // Registers the number before the OTP screen opens. The intent built below carries an
        // empty referral code and isPasswordSet set to false.
        StandIns.signIn(mobile);
        Context app = RuntimeEnvironment.getApplication();
        Intent fromStart = new Intent(app, VerifyOTPActivity.class)
                .putExtra("mobileNumber", mobile).putExtra("isPasswordSet", false)
                .putExtra("referal_code", "").putExtra("link", LINK);
        Activity verify = Robolectric.buildActivity(VerifyOTPActivity.class, fromStart).setup().get();
        Button resend = verify.findViewById(R.id.btnResendOtp);
        assertFalse(resend.isEnabled());
        // idleFor moves Robolectric's main-looper clock forward and runs the delayed countdown
        // steps without real waiting. The button must therefore unlock within seven simulated
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(resend.isEnabled());
        assertEquals("Resend OTP", resend.getText().toString());

        resend.performClick();
        // After the click the button locks again. One more simulated second lets the countdown
        // write its "00:" label.
        StandIns.await(() -> !resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(resend.getText().toString().startsWith("Resend OTP in 00:"));

        // Copies what SMS Retriever delivers: a SUCCESS status and the message text. The screen
        // has to pull the current code out of the surrounding words to reach home.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + StandIns.backend().lastOtp(mobile) + " is your OTP to sign in."));
        Intent toHome = next(verify);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals(LINK, toHome.getStringExtra("MESSAGE"));
    }
}
