/*
 * Parses the timestamp, subtracts it from the current time and names the largest unit that fits.
 */
package com.belteren.main.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Relative time text for a local wall-clock time in the server pattern, as
 * CommonUtils.getUTCDateToISTDate returns it.
 */
public class TimeAgo {

    public static String getTimeAgoNew(String istDate) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(istDate);
        } catch (ParseException e) {
            Log.e("TimeAgo", e.getMessage());
            // Any text not in this exact pattern is logged and gives "".
            return "";
        }
        long diff = new Date().getTime() - date.getTime();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        long hours = TimeUnit.MILLISECONDS.toHours(diff);
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        // Units truncate: 90 minutes gives hours 1, "1 hour ago"; 30 hours gives days 1,
        // "yesterday"; 48 hours gives "2 days ago"; a future time makes diff negative and lands on
        // "just now".
        if (minutes < 1) {
            return "just now";
        } else if (minutes < 60) {
            return minutes == 1 ? "1 min ago" : minutes + " mins ago";
        } else if (hours < 24) {
            return hours == 1 ? "1 hour ago" : hours + " hours ago";
        } else if (days == 1) {
            return "yesterday";
        }
        return days + " days ago";
    }
}
