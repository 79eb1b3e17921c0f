// Stands in for the backend's user record: an account by phone number with its bid balance, addresses, cart and OTP.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class User {
    String _id, mobileNumber, countryCode, password, username, firstName, lastName, email, imageURL, referralCode;
    int bids;
    List<JsonObject> addresses = new ArrayList<>();

    transient String otp, referredBy, lastBonusDay;
    transient boolean otpValid, verified;
    transient List<JsonObject> transactions = new ArrayList<>();
    transient List<JsonObject> cart = new ArrayList<>();
    transient JsonObject device = new JsonObject();

    String fullName() {
        return (nz(firstName) + " " + nz(lastName)).trim();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
