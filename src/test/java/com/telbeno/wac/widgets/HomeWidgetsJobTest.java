/*
 * Places home-screen widgets with Robolectric's AppWidgetManager shadow and reads their views once
 * the backend's data has reached them. setUp gives each test its own SignedInBackend and installs
 * TestWorkManager on its context, so the work the rota-week widget enqueues runs inline. Shifts go
 * in as rota JSON for the week widget and as track-hour records for the records widget. Each test
 * then polls a widget text until it holds the expected value and asserts the rest.
 */
package com.telbeno.wac.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.telbeno.wac.R;
import com.telbeno.wac.workplace.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

import app.common.AppPreferences;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A placed rota-week widget gets its update broadcast; RotaWeekWidget enqueues
 * RotaWeekWidgetWorker, which fills the widget from the backend's upcoming rota. A placed records
 * widget shows the week's worked and holiday hours and pay.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsJobTest {
    private SignedInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new SignedInBackend("+447700900135");
        // WorkManager must be in place before a widget is created, or RotaWeekWidget would enqueue
        // its worker on no manager at all.
        TestWorkManager.initialize(backend.context);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void addShift(String workplaceId, LocalDate day, String start, String end) throws Exception {
        // The times are made into ISO strings with a UTC offset: "09:00" on a day becomes that day
        // followed by "T09:00:00.000+0000".
        String json = "{\"rota\":[{\"rota_date\":\"" + day + "\",\"start_time\":\"" + day + "T" + start + ":00.000+0000\","
                + "\"end_time\":\"" + day + "T" + end + ":00.000+0000\",\"is_day_off\":false}]}";
        // The rota is posted synchronously, before the widget asks for it.
        backend.api.createWorkplaceRota(workplaceId, RequestBody.create(MediaType.parse("application/json"), json)).execute();
    }

    @Test
    public void weekWidgetShowsTheNextShiftsFromTheBackend() throws Exception {
        String cafe = backend.createWorkplace("Cafe Blue");
        String bar = backend.createWorkplace("Night Bar");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Cafe Blue works tomorrow and Night Bar the day after, so the widget's first row names
        // Cafe Blue and its second row Night Bar.
        addShift(cafe, tomorrow, "09:00", "17:00");
        addShift(bar, tomorrow.plusDays(1), "18:00", "23:00");
        AppPreferences.setTermsAccepted(backend.context, true);

        AppWidgetManager manager = AppWidgetManager.getInstance(backend.context);
        // Creating the widget sends it the update broadcast. RotaWeekWidget enqueues its worker,
        // which TestWorkManager runs at once.
        int widgetId = shadowOf(manager).createWidget(RotaWeekWidget.class, R.layout.rota_week_widget);

        // The worker's request to the backend finishes on another thread, so the name is polled
        // until it appears.
        SignedInBackend.waitFor(() -> "Cafe Blue".equals(text(manager, widgetId, R.id.txtWorkplaceName)));
        assertEquals("Cafe Blue", text(manager, widgetId, R.id.txtWorkplaceName));
        View view = shadowOf(manager).getViewFor(widgetId);
        assertEquals(View.VISIBLE, view.findViewById(R.id.txtRota2).getVisibility());
        assertTrue(text(manager, widgetId, R.id.txtRota2).contains("Night Bar"));
    }

    /** What AddRecordNewActivity sends for a record of that day. */
    private void addRecord(String workplaceId, LocalDate day, String in, String out) throws Exception {
        // The dates are written day/month/year with a 12-hour time after them, as addRecord's
        // fields take them.
        String dmy = day.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        java.util.Map<String, String> record = new java.util.HashMap<>();
        record.put("track_hour[workplace_id]", workplaceId);
        record.put("track_hour[wac_in_at]", dmy + " " + in);
        record.put("track_hour[temp_wac_out_at]", dmy + " " + out);
        backend.api.addRecord(record).execute();
    }

    @Test
    public void recordsWidgetShowsTheWeeksHoursAndPay() throws Exception {
        backend.chooseCurrency();
        String cafe = backend.createWorkplace("Cafe Blue");
        // The backend's workplace list is stored in AppPreferences before the widget is placed, so
        // the widget reads it from there.
        AppPreferences.saveWorkplaces(backend.context, backend.api.getWorkplaces().execute().body().getWorkplaces());
        // previousOrSame gives today when today is Sunday, so every record below falls in the
        // current Sunday-started week.
        LocalDate sunday = LocalDate.now().with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.SUNDAY));
        addRecord(cafe, sunday, "09:00 AM", "05:00 PM");
        // 8h on Sunday plus 4h 30m on Monday make 12h 30m worked; with the 7.5 holiday hours that
        // is the "20h 00m " asserted below.
        addRecord(cafe, sunday.plusDays(1), "10:00 AM", "02:30 PM");
        // a day of holiday pay as AddHolidaySickPayActivity sends it: 7.5 hours at 10.00
        String dmy = sunday.plusDays(3).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        java.util.Map<String, Object> holiday = new java.util.HashMap<>();
        holiday.put("start_date", dmy);
        holiday.put("end_date", dmy);
        holiday.put("payment_type", "fixed");
        holiday.put("track_hour_type_id", "holiday_pay");
        holiday.put("total_hours", 7.5);
        // 7.5 hours at 10.0 is £75.00 of the £200.00 the widget must show.
        holiday.put("hourly_wage", 10.0);
        holiday.put("[track_hour_paid_days_attributes][0][paid_day]", dmy);
        backend.api.addBreak(cafe, holiday).execute();

        AppWidgetManager manager = AppWidgetManager.getInstance(backend.context);
        int widgetId = shadowOf(manager).createWidget(RecordsWidget.class, R.layout.records_widget);

        SignedInBackend.waitFor(() -> "£200.00".equals(text(manager, widgetId, R.id.txtEarning)));
        assertEquals("Cafe Blue", text(manager, widgetId, R.id.txtWorkplaceName));
        // The widget's hours text ends with a space, and the assertion keeps it.
        assertEquals("20h 00m ", text(manager, widgetId, R.id.txtHours));
        assertEquals("£200.00", text(manager, widgetId, R.id.txtEarning));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordsWidgetDrawsBothShiftsOfOneDay() throws Exception {
        backend.chooseCurrency();
        String cafe = backend.createWorkplace("Cafe Blue");
        AppPreferences.saveWorkplaces(backend.context, backend.api.getWorkplaces().execute().body().getWorkplaces());
        LocalDate sunday = LocalDate.now().with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.SUNDAY));
        addRecord(cafe, sunday, "08:00 AM", "02:00 PM");
        // Two shifts on the same Sunday, 6h each, add up to the 12h 00m and £120.00 asserted
        // below.
        addRecord(cafe, sunday, "04:00 PM", "10:00 PM");
        AppPreferences.setTermsAccepted(backend.context, true);

        AppWidgetManager manager = AppWidgetManager.getInstance(backend.context);
        int widgetId = shadowOf(manager).createWidget(RecordsWidget.class, R.layout.records_widget);

        SignedInBackend.waitFor(() -> "£120.00".equals(text(manager, widgetId, R.id.txtEarning)));
        assertEquals("12h 00m ", text(manager, widgetId, R.id.txtHours));
        // Sunday's bar, the first (x 35 to 46 at mdpi), rises from 655 to half of 665 for 12 of 24 hours
        ImageView chart = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.imgBar);
        Bitmap bars = ((BitmapDrawable) chart.getDrawable()).getBitmap();
        // Point (40, 340) lies within the first bar's x range of 35 to 46 and between its top and
        // its base. It must carry the turquoise colour; the hex strings make a failure readable.
        assertEquals(Integer.toHexString(backend.context.getColor(R.color.turquoise)), Integer.toHexString(bars.getPixel(40, 340)));
    }

    private static String text(AppWidgetManager manager, int widgetId, int id) {
        // getViewFor gives the view built from the widget's latest RemoteViews, so every call sees
        // the current text.
        TextView view = shadowOf(manager).getViewFor(widgetId).findViewById(id);
        return view.getText().toString();
    }
}
