/*
 * Checks the money calendar's per-day outgoing totals against one-off payments posted straight to
 * a signed-in test backend. signIn starts a fresh backend for each test and stopBackend stops it.
 * oneOff posts a multipart form dated in the current month. The test then opens
 * ReOccuringCalendarActivity and polls until its outTotalsByDay list holds the sums.
 */
package com.telbeno.wac.moneymanager;

import static com.telbeno.wac.workplace.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;

import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;

import okhttp3.MultipartBody;

/**
 * The money calendar adds up what goes out on each day of the month: two payments on one day are
 * summed, and a day with none stays unmarked.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyCalendarTotalsTest {

    private SignedInBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = new SignedInBackend("+447700900182");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Builds the date with YearMonth.now(), so the day must exist in every month; days 15 and 20
     * do.
     */
    private void oneOff(String name, String amount, int day) throws Exception {
        backend.api.addOneOff(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("one_off[name]", name)
                .addFormDataPart("one_off[amount]", amount)
                .addFormDataPart("one_off[date]", YearMonth.now().atDay(day).toString()).build()).execute();
    }

    @Test
    public void paymentsOnOneDayAreSummed() throws Exception {
        oneOff("Concert", "35", 15);
        oneOff("Gift", "12.50", 15);
        oneOff("Taxi", "8", 20);

        ReOccuringCalendarActivity activity = Robolectric.buildActivity(ReOccuringCalendarActivity.class).setup().get();
        // Totals load asynchronously, so this polls; waiting only for a non-null list could read
        // it before the sum for day 15 has replaced "0".
        waitFor(() -> activity.outTotalsByDay != null && !"0".equals(activity.outTotalsByDay.get(15).getName()));
        // 35 + 12.50 gives 47.5 for the entry read at 15. Day 20 holds only the 8, shown as 8.0,
        // and untouched day 1 stays "0".
        assertEquals("47.5", activity.outTotalsByDay.get(15).getName());
        assertEquals("8.0", activity.outTotalsByDay.get(20).getName());
        assertEquals("0", activity.outTotalsByDay.get(1).getName());
        // One entry per day of the current month, e.g. 30 for a 30-day month.
        assertEquals(YearMonth.now().lengthOfMonth(), activity.outTotalsByDay.size());
    }
}
