/*
 * Checks RecordFragment.isWithinOneYear with calendar days built at midnight. The cases cover the
 * widest span allowed, a single day, one day too many, a reversed range and a missing start.
 */
package com.telbeno.wac.dashboard.Record;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The custom-range rule of the Record tab: a range may span at most 364 whole days. */
@RunWith(RobolectricTestRunner.class)
public class RecordPeriodRulesTest {

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time of day, so two days built here differ by whole days only.
        c.clear();
        c.set(year, month, dayOfMonth);
        return c;
    }

    @Test
    public void customRangeMustStayWithinOneYear() {
        // 1 January to 31 December 2023 is 364 days apart, the widest span allowed; ending on 1
        // January 2024 makes 365 and fails.
        assertTrue(RecordFragment.isWithinOneYear(day(2023, Calendar.JANUARY, 1), day(2023, Calendar.DECEMBER, 31)));
        assertTrue(RecordFragment.isWithinOneYear(day(2023, Calendar.MARCH, 5), day(2023, Calendar.MARCH, 5)));
        assertFalse(RecordFragment.isWithinOneYear(day(2023, Calendar.JANUARY, 1), day(2024, Calendar.JANUARY, 1)));
        assertFalse(RecordFragment.isWithinOneYear(day(2023, Calendar.MAY, 2), day(2023, Calendar.MAY, 1)));
        assertFalse(RecordFragment.isWithinOneYear(null, day(2023, Calendar.MAY, 1)));
    }
}
