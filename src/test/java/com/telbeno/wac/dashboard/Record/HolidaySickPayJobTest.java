package com.telbeno.wac.dashboard.Record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telbeno.wac.R;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 13: holiday pay, opened the way the Record tab's add dialog opens it for a new record with
 * one workplace. The screen shows the holiday labels and the workplace; a start date after the
 * end date is the harmless mistake it checks for, answered with its own toast.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidaySickPayJobTest {
    private SignedInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new SignedInBackend("+447700900111");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void pick(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newHolidayShowsItsLabelsAndRefusesAStartAfterTheEnd() throws Exception {
        String workplaceId = backend.createWorkplace("Cafe Blue");
        Intent intent = new Intent(backend.context, AddHolidaySickPayActivity.class)
                .putExtra("record_status", "new").putExtra("pay_type", "holiday_pay")
                .putExtra("work_place_name", "Cafe Blue").putExtra("work_place_id", workplaceId);
        AddHolidaySickPayActivity activity = Robolectric.buildActivity(AddHolidaySickPayActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.total_holiday_pay),
                ((TextView) activity.findViewById(R.id.txtTotalPayLabel)).getText().toString());

        assertEquals("Cafe Blue", ((TextView) activity.findViewById(R.id.workPlaceNameTv)).getText().toString());

        activity.findViewById(R.id.endDateTv).performClick();
        pick(2024, 4, 3);
        assertEquals("03 May 2024", ((TextView) activity.findViewById(R.id.endDateTv)).getText().toString());
        // The start picker caps its wheel at the end date; a date set past it (as an older picker
        // lets through) is answered by the screen's own check.
        activity.findViewById(R.id.startDateTv).performClick();
        DatePickerDialog start = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePickerDialog.OnDateSetListener listener = ReflectionHelpers.getField(start, "mDateSetListener");
        listener.onDateSet(start.getDatePicker(), 2024, 4, 10);

        assertEquals("Please select correct dates", ShadowToast.getTextOfLatestToast());
    }
}
