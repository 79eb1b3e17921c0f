/*
 * Drives the voucher redemption and bid history screens under Robolectric, with users and a
 * backend set up through StandIns. redeem builds UseVoucherActivity, types a code and taps the
 * get-bids button. The reply arrives asynchronously, so each test waits with StandIns.await before
 * it checks the next started activity, the field error or the list's text.
 */
package com.belteren.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Redeeming a bid voucher and the bid transaction history, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BidsScreensTest {

    /**
     * Returns the activity as soon as the click is made, before the reply arrives; callers must
     * await the outcome themselves.
     */
    private static UseVoucherActivity redeem(String code) {
        UseVoucherActivity activity = Robolectric.buildActivity(UseVoucherActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_Vouchercode)).setText(code);
        activity.findViewById(R.id.btnGetBids).performClick();
        return activity;
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by a pipe, so a
     * row holding "A" and "B" gives "A|B|". A view that is not a ViewGroup fails the loop test at
     * once and yields only its own text, or "" if it is not a TextView.
     */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void voucherAddsBidsOnceThenShowsTheServersMessage() {
        StandIns.session("9400000021");
        UseVoucherActivity activity = redeem("WELCOME10");
        // Success shows as the voucher screen finishing, and only then is the started
        // BidSuccessActivity intent read.
        StandIns.await(activity::isFinishing);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(BidSuccessActivity.class.getName(), success.getComponent().getClassName());
        BidSuccessActivity done = Robolectric.buildActivity(BidSuccessActivity.class, success).setup().get();
        assertEquals("10 bids added to your account", ((TextView) done.findViewById(R.id.tvBids)).getText().toString());

        // The lower-case form of the same code is refused, so it counts as the same voucher; the
        // refusal appears as the TextInputLayout error, not as a new screen.
        UseVoucherActivity again = redeem("welcome10");
        TextInputLayout field = again.findViewById(R.id.text_Vouchercode);
        StandIns.await(() -> field.getError() != null);
        assertEquals("This voucher has already been used", field.getError().toString());
    }

    @Test
    public void historyListsTheUsersTransactions() {
        StandIns.session("9400000022");
        // This new user redeems a voucher after the session starts, so the voucher entry is newer
        // than the welcome bonus.
        StandIns.await(redeem("FESTIVE25")::isFinishing);
        BidTransactionHistoryActivity activity = Robolectric.buildActivity(BidTransactionHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvTransactions);
        // Waits for at least one laid-out row as well as the adapter, because texts reads only
        // attached child views.
        StandIns.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Voucher FESTIVE25") && shown.contains("Welcome bonus"));
        // The voucher comes before the welcome bonus in the text, so the list shows the newest
        // transaction first.
        assertTrue(shown, shown.indexOf("Voucher FESTIVE25") < shown.indexOf("Welcome bonus"));
    }
}
