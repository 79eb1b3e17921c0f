/*
 * Checks the CommonUtils conversions that the auction timers and prices use. Server UTC timestamps
 * are shifted into local time and rewritten into two patterns, and SimpleDateFormat parses each of
 * them back. Amounts are formatted with grouping, and discount percentages and rounded-up values
 * are checked. The @Before and @After methods fix, then restore, the JVM-wide default time zone
 * and locale around each test.
 */
package com.belteren.main.common;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** The conversions the auction timers and prices rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private final CommonUtils utils = new CommonUtils();
    private TimeZone zone;
    private Locale locale;

    @Before
    public void onAPhoneInIndia() {
        // setDefault changes the zone and locale for the whole JVM. The originals are kept here so
        // that restore() can put them back for later tests.
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        // Asia/Kolkata is UTC+5:30 with no daylight saving, and Locale.US fixes the month names,
        // AM/PM and the comma separator. Together they make the expected strings constant.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void serverTimesBecomeLocalTimesInThePatternsTheTimersParse() throws Exception {
        // 20:15:30 UTC plus 5:30 gives 01:45:30 on the next day. The result keeps the trailing 'Z'
        // even though it is now local time.
        String local = utils.getUTCDateToISTDate("2024-05-01T20:15:30.000Z");
        assertEquals("2024-05-02T01:45:30.000Z", local);

        String live = utils.parseDateToyyyyMMdd(local);
        assertEquals("2024-05-02 01:45:30", live);
        // parse throws ParseException on a mismatch, so these calls act as assertions that the
        // timer patterns accept the output.
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(live);

        String upcoming = utils.parseDateToddMMMyyyy(local);
        assertEquals("02-May-2024 1:45 AM", upcoming);
        new SimpleDateFormat("dd-MMM-yyyy h:mm a").parse(upcoming);

        // a time the server did not send in its pattern gives no time at all
        assertEquals("", utils.getUTCDateToISTDate("2024-05-01 20:15"));
        // Empty input gives empty output rather than an exception.
        assertEquals("", utils.parseDateToyyyyMMdd(""));
    }

    @Test
    public void amountsAndPercentages() {
        assertEquals("2,499", utils.getFormatedAmount(2499));
        assertEquals("0", utils.getFormatedAmount(0));
        assertEquals("1,299.5", utils.stringFormatter(1299.5f));
        assertEquals("1,299", utils.stringFormatter(1299f));
        // The second argument's share of the first, times 100: 250/1000 gives 25, 2/3 gives 66.67
        // and then 66, and 0 gives 0.
        assertEquals(25, utils.calculateDiscountPercentage(1000f, 250f));
        // truncated, not rounded
        assertEquals(66, utils.calculateDiscountPercentage(3f, 2f));
        assertEquals(0, utils.calculateDiscountPercentage(1000f, 0f));
        // two free bids a hundred, rounded up
        assertEquals(25, utils.getCeiledValue(1250));
        // 1250/100×2 is 25 exactly. 1/100×2 is 0.02, which rounds up to 1, so a small positive
        // amount still counts as one.
        assertEquals(1, utils.getCeiledValue(1));
    }
}
