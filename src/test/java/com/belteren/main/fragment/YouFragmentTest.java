/*
 * Signs in a shopper through CartFragmentTest.shopper, opens the profile tab and checks its
 * contact details, then adds an address and saves the name through the UI. Each save is confirmed
 * twice: on screen, by a toast or the address list, and on the backend's profile read directly
 * with the token through backendProfile. The address flow first saves without a pincode to see the
 * refusal toast and the form stay open, then adds the pincode and expects exactly one saved
 * address and the form hidden.
 */
package com.belteren.main.fragment;

import static com.belteren.main.fragment.CartFragmentTest.shopper;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belteren.main.R;
import com.belteren.main.StandIns;
import com.belteren.main.activity.HomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The profile tab (J22): contact details, adding an address and saving the name. */
@RunWith(RobolectricTestRunner.class)
public class YouFragmentTest {

    private static JsonObject backendProfile(String token) throws Exception {
        // The token goes in the query string; an HTTP error status makes openStream throw an
        // IOException, which fails the test.
        try (InputStreamReader in = new InputStreamReader(new URL("http://127.0.0.1:8080/profile?access_token=" + token).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void profileShowsContactDetailsAddsAddressAndSavesName() throws Exception {
        String token = shopper("9500000004");
        StandIns.runServices();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.getBottomNavigationView().setSelectedItemId(R.id.navigation_notifications);
        // Waits until the view exists and holds the mobile number; contentEquals compares with the
        // CharSequence directly.
        StandIns.await(() -> home.findViewById(R.id.tvMobile) != null
                && "9500000004".contentEquals(((TextView) home.findViewById(R.id.tvMobile)).getText()));
        assertEquals("9500000004@example.com", ((TextView) home.findViewById(R.id.tvEmail)).getText().toString());
        assertEquals("Priya", ((EditText) home.findViewById(R.id.editFirstName)).getText().toString());

        // an address without pincode is refused by the backend and the form stays
        home.findViewById(R.id.btnAddAddress).performClick();
        // The add button opens the inline address form.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layAddAddress).getVisibility());
        type(home, R.id.editLabel, "Home");
        type(home, R.id.editAddress1, "4 Lake View");
        type(home, R.id.editCity, "Mumbai");
        type(home, R.id.editState, "Maharashtra");
        home.findViewById(R.id.btnSaveAddress).performClick();
        // The toast is polled because the refusal comes after the backend replies.
        StandIns.await(() -> "Please enter the address and pincode".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layAddAddress).getVisibility());

        type(home, R.id.editPincode, "400053");
        home.findViewById(R.id.btnSaveAddress).performClick();
        RecyclerView addresses = home.findViewById(R.id.rvAddresses);
        // Exactly one address, since the refused attempt saved none.
        StandIns.await(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, home.findViewById(R.id.layAddAddress).getVisibility());
        // Read back from userDetails.addresses[0] on the backend, not from the app's list.
        assertEquals("4 Lake View", backendProfile(token).getAsJsonObject("userDetails").getAsJsonArray("addresses")
                .get(0).getAsJsonObject().get("address1").getAsString());

        type(home, R.id.editFirstName, "PriyaS");
        home.findViewById(R.id.btnSaveName).performClick();
        StandIns.await(() -> "Name saved".equals(ShadowToast.getTextOfLatestToast()));
        // Saving the first name updates the backend's username field.
        assertEquals("PriyaS", backendProfile(token).getAsJsonObject("userDetails").get("username").getAsString());
    }
}
