package com.belteren.main.common;

import android.util.Log;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date, amount and percentage helpers for the auction cards and detail screens.
 */
public class CommonUtils {

    // Server timestamps, e.g. "2024-05-01T10:15:30.000Z"
    private static final String SERVER_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public CommonUtils() {
    }

    /**
     * Turns a UTC server time into the phone's wall-clock time (IST on the phones this app is
     * for), kept in the server pattern, so the timers can compare it with the local now.
     */
    public String getUTCDateToISTDate(String utcDate) {
        if (utcDate == null) {
            return "";
        }
        try {
            SimpleDateFormat utc = new SimpleDateFormat(SERVER_DATE);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = utc.parse(utcDate);
            return new SimpleDateFormat(SERVER_DATE).format(date);
        } catch (ParseException e) {
            Log.e("CommonUtils", e.getMessage());
            return "";
        }
    }

    // Server-pattern time to "yyyy-MM-dd HH:mm:ss", the pattern the live timers parse
    public String parseDateToyyyyMMdd(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm:ss");
    }

    // Server-pattern time to "dd-MMM-yyyy h:mm a", the pattern the closed and upcoming timers parse
    public String parseDateToddMMMyyyy(String time) {
        return reformat(time, "dd-MMM-yyyy h:mm a");
    }

    private String reformat(String time, String outputPattern) {
        try {
            Date date = new SimpleDateFormat(SERVER_DATE).parse(time);
            return new SimpleDateFormat(outputPattern).format(date);
        } catch (ParseException e) {
            Log.e("CommonUtils", e.getMessage());
            return "";
        }
    }

    // 129999 gives "129,999"
    public String getFormatedAmount(int amount) {
        return NumberFormat.getNumberInstance(new Locale("en", "IN")).format(amount);
    }

    // 1299.5 gives "1,299.5", 1299.0 gives "1,299"
    public String stringFormatter(float amount) {
        NumberFormat format = NumberFormat.getNumberInstance(new Locale("en", "IN"));
        format.setMaximumFractionDigits(2);
        return format.format(amount);
    }

    // Whole percent of discountAmount in original, truncated: 250 of 1000 gives 25
    public int calculateDiscountPercentage(float original, float discountAmount) {
        return (int) ((discountAmount / original) * 100);
    }

    // Free bids for a price: 2 per 100, rounded up, so 1250 gives 25
    public int getCeiledValue(int price) {
        return (int) Math.ceil((price * 2.0f) / 100.0f);
    }
}
