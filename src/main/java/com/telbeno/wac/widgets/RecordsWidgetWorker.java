/*
 * Refreshes every records widget with the selected workplace's current week: worked time,
 * earnings, date range and a seven-bar chart drawn into a bitmap. doWork fetches the week's track
 * hours with a blocking Retrofit call and hands the response to updateWidgets. updateWidgets calls
 * initPaints, then either buildWeekData, which fills dayData and the totals and calls
 * drawBarChart, or draws an empty chart when there is no data. The fields hold one refresh's
 * shared state, so configureDayLabels and the dayData fill must run before drawing. Taps open the
 * weekly view, onboarding or the configuration screen.
 */
package com.telbeno.wac.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telbeno.wac.OnBoardingActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.widget.RecordWidgetData;
import com.telbeno.wac.model.widget.RecordsWidgetResponse;
import com.telbeno.wac.model.workplace.Workplace;

import app.common.AppPreferences;
import app.common.AppUtils;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Drawing state lives in fields. initPaints must run before anything is drawn, and dayLabels and
 * dayData must both be filled before drawBarChart reads them in step by position.
 */
public class RecordsWidgetWorker extends Worker {
    /**
     * barPaint's colour is reset for each bar. textPaint is centre-aligned, so the x given to
     * drawText is the middle of each label.
     */
    private Paint barPaint, textPaint;
    /**
     * By the drawing maths, columnGap is the width of each bar. columnWidth is both the space
     * between bars and the height of the label strip at the bottom of the bitmap.
     */
    private int columnWidth, columnGap;
    /**
     * Seven entries keyed by dd/MM/yyyy date, inserted in week order. LinkedHashMap keeps the
     * first insertion order even when put replaces a value, so bar x in drawBarChart stays matched
     * to dayLabels index x.
     */
    private LinkedHashMap<String,RecordWidgetData> dayData = new LinkedHashMap<>();
    /**
     * Seven one-letter weekday labels, rotated by configureDayLabels so index 0 is the week's
     * first day.
     */
    private List<String> dayLabels = new ArrayList<>();
    /**
     * Summed by buildWeekData from every track hour and never reset in this class, so a second
     * buildWeekData call on the same instance adds to the first. formatDuration reads the value as
     * seconds.
     */
    private long totalPayableMinutes=0;
    private double totalEarning=0;
    /**
     * Both are dd/MM/yyyy strings set before drawing. AppUtils.formatDayMonthFromDmy turns them
     * into the widget's date range text.
     */
    String weekStartDate, weekEndDate;


    public RecordsWidgetWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * The fetch is synchronous, so widgets are already updated when a result is returned. A
     * NumberFormatException or DateTimeParseException raised while building the week reaches this
     * catch and yields failure. NullPointerExceptions are absorbed inside fetchRecords, and
     * network errors reach an empty onFailure, so both of those still end in success.
     */
    @Override
    public Result doWork() {
        try{
            fetchRecords(RecordsWidgetConfigureActivity.getSelectedWorkplaceId(getApplicationContext()));
        }
        catch (Exception ex){
            ex.printStackTrace();
            return  Result.failure();
        }
        return Result.success();
    }
    /**
     * The width and height arguments are overwritten, so every caller gets a 1300 by 700 ARGB_8888
     * bitmap. All the layout maths below therefore works against a canvas height of 700.
     */
    public Bitmap createBlankBitmap(Context context, int width, int height){
        int heightScreen=context.getResources().getDisplayMetrics().heightPixels;
        width = 1300;
        height = 700;
        Bitmap bitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bytes);
        byte[] bitmapdata = bytes.toByteArray();
        int sizeInBytes =  bitmapdata.length;
        return bitmap;
    }

    /**
     * The callback is built here but called by hand, right after the blocking execute().
     */
    private void fetchRecords(String workplaceId) {

        try {
            Call<RecordsWidgetResponse> recordsApiCall = ApiClient2.getInstance(getApplicationContext()).
                    create(WorkplaceApi.class).getWeeklyTrackHours(workplaceId);
            Callback<RecordsWidgetResponse> callback = new Callback<RecordsWidgetResponse>() {
                @Override
                public void onResponse(Call<RecordsWidgetResponse> call, Response<RecordsWidgetResponse> response) {

                    // When response.body() is null, no widget is redrawn.
                    if (response.body() != null) {
                        // A body whose success flag is false, or a response that is not
                        // successful, goes to updateWidgets(null, null). That draws the "No data"
                        // layout.
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                updateWidgets(response.body().getTrackHourList(), response.body().getWorkplace());
                            }
                            else{
                                updateWidgets(null, null);
                            }

                        } else {
                            updateWidgets(null, null);
                        }
                    }

                }

                @Override
                public void onFailure(Call<RecordsWidgetResponse> call, Throwable t) {
                }
            };
            try {
                // execute() blocks. Worker.doWork runs on a background thread, so the network wait
                // does not touch the main thread.
                callback.onResponse(recordsApiCall, recordsApiCall.execute());
            } catch (IOException e) {
                // onFailure has an empty body. After an IOException the widgets keep whatever they
                // showed before.
                callback.onFailure(recordsApiCall, e);
            }
        } catch (NullPointerException ex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Handles every RecordsWidget instance at once: widgetIds lists them all, and each one gets
     * the same content.
     */
    private void updateWidgets(List<TrackHour> trackHoursList, Workplace workplace) {
        RemoteViews views;
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName widgetComponent = new ComponentName(getApplicationContext(), RecordsWidget.class);
        int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
        // Must come before both branches, because each of them draws with textPaint, columnWidth
        // and columnGap.
        initPaints();
        // A non-empty list goes through buildWeekData, which draws the real chart. A null or empty
        // list shows zeros, with the workplace name if one was returned.
        if(trackHoursList!=null && trackHoursList.size()>0) {
            buildWeekData(trackHoursList, workplace);
        }
        else{
            if(workplace!=null ) {
                for (int widgetId : widgetIds) {
                    int selectedDay=1;
                    // The rota's week_start_day is a day name such as "Sunday". When it is
                    // missing, the week starts on Monday.
                    if(workplace.getRota_detail()!=null && workplace.getRota_detail().getWeek_start_day()!=null){
                        String dayNumber= workplace.getRota_detail().getWeek_start_day();
                        selectedDay=configureDayLabels(dayNumber);
                    }
                    else{
                        String dayNumber="Monday";
                        selectedDay=configureDayLabels(dayNumber);
                    }
                    SimpleDateFormat ndf = new SimpleDateFormat("dd/MM/yyyy");
                    Date startOfWeek = getWeekStartDate(selectedDay);
                    // Only the first and seventh formatted dates are kept, as weekStartDate and
                    // weekEndDate for the range text.
                    for (int i = 0; i < 7; i++) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(startOfWeek);
                        cal.add(Calendar.DAY_OF_MONTH, i);
                        String day = ndf.format(cal.getTime());
                        if(i==0)
                            weekStartDate=day;
                        if(i==6)
                            weekEndDate=day;
                    }
                    String startDate = AppUtils.formatDayMonthFromDmy(weekStartDate);
                    String endDate = AppUtils.formatDayMonthFromDmy(weekEndDate);
                    views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.records_widget);
                    String currencySymbol = AppPreferences.getStringValue(getApplicationContext(),"currency_symbol");

                    views.setTextViewText(R.id.txtWorkplaceName, workplace.getName());
                    // Both figures are fixed zero strings here; the totals fields are not read on
                    // this path.
                    views.setTextViewText(R.id.txtHours, "0h 00m");
                    views.setTextViewText(R.id.txtEarning, currencySymbol +"0.00");
                    views.setTextViewText(R.id.txtWeek, startDate + " - "+ endDate);
                    int height;
                    Bitmap bitmap = createBlankBitmap(
                            getApplicationContext(),
                            240,
                            100
                    );
                    Canvas canvas = new Canvas(bitmap);
                    height = canvas.getHeight();
                    // The labels are refilled Monday-first here, so on this empty chart they run
                    // Monday to Sunday. The date range above still follows the rota's start day.
                    dayLabels.clear();
                    dayLabels.add("M");
                    dayLabels.add("T");
                    dayLabels.add("W");
                    dayLabels.add("T");
                    dayLabels.add("F");
                    dayLabels.add("S");
                    dayLabels.add("S");
                    for (int i = 0; i < 7; i++) {
                        if (i < dayLabels.size()) {
                            String label = dayLabels.get(i);
                            Rect textBounds = new Rect();
                            textPaint.getTextBounds(label, 0, label.length(), textBounds);
                            // This works out to (i+1)*columnWidth + i*columnGap + columnGap/2, the
                            // centre of bar i in drawBarChart. At 160 dpi, i=0 gives 35+11-5=41,
                            // under a bar spanning 35 to 46.
                            float x = (i + 1) * columnWidth + (i + 1) *columnGap ;
                            // The baseline sits in the strip below height-columnWidth, one text
                            // height plus 10dp down. Bars end 10dp above that strip.
                            int textPositionY = (height - columnWidth) +textBounds.height()+dpToPx(10);
                            int paddingToLeft=columnGap/2;
                            canvas.drawText(label, x -paddingToLeft, textPositionY, textPaint);
                        }
                    }
                    views.setViewVisibility(R.id.rlNoData,View.GONE);
                    views.setImageViewBitmap(R.id.imgBar, bitmap);
                    // Tapping the body opens the weekly view for this workplace; tapping the name
                    // opens configuration.
                    views.setOnClickPendingIntent(R.id.rlMain, createWeeklyViewPendingIntent(workplace));
                    views.setOnClickPendingIntent(R.id.txtWorkplaceName, createConfigPendingIntent());
                    widgetManager.updateAppWidget(widgetId, views);
                }
            }
            else{
                // With no workplace, the name reads "No data", the range is " - ", and both tap
                // areas open configuration.
                for (int widgetId : widgetIds) {
                    views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.records_widget);
                    String currencySymbol = AppPreferences.getStringValue(getApplicationContext(),"currency_symbol");
                    views.setTextViewText(R.id.txtWorkplaceName, "No data");
                    views.setTextViewText(R.id.txtHours, "0h 00m");
                    views.setViewVisibility(R.id.rlNoData,View.GONE);
                    views.setTextViewText(R.id.txtWeek, " - " );
                    views.setTextViewText(R.id.txtEarning, currencySymbol +"0.00");
                    int height;
                    Bitmap bitmap = createBlankBitmap(
                            getApplicationContext(),
                            240,
                            100
                    );
                    Canvas canvas = new Canvas(bitmap);
                    height = canvas.getHeight();
                    dayLabels.clear();
                    dayLabels.add("M");
                    dayLabels.add("T");
                    dayLabels.add("W");
                    dayLabels.add("T");
                    dayLabels.add("F");
                    dayLabels.add("S");
                    dayLabels.add("S");
                    for (int i = 0; i < 7; i++) {
                        if (i < dayLabels.size()) {
                            String label = dayLabels.get(i);
                            Rect textBounds = new Rect();
                            textPaint.getTextBounds(label, 0, label.length(), textBounds);
                            int textPositionY = (height - columnWidth) +textBounds.height()+dpToPx(10);
                            int paddingToLeft=columnGap/2;
                            float x = (i + 1) * columnWidth + (i + 1) *columnGap ;
                            canvas.drawText(label, x -paddingToLeft, textPositionY, textPaint);
                        }
                    }
                    views.setImageViewBitmap(R.id.imgBar, bitmap);
                    views.setViewVisibility(R.id.rlNoData,View.GONE);
                    views.setOnClickPendingIntent(R.id.rlMain, createConfigPendingIntent());
                    views.setOnClickPendingIntent(R.id.txtWorkplaceName, createConfigPendingIntent());
                    widgetManager.updateAppWidget(widgetId, views);
                }
            }

        }
    }

    /**
     * Draws from dayData, dayLabels, the week dates and the totals, all filled by buildWeekData.
     * The same views go to every widget id.
     */
    private void drawBarChart(Workplace workplace) {

        RemoteViews views = null;
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName widgetComponent = new ComponentName(getApplicationContext(), RecordsWidget.class);
        int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
        for (int widgetId : widgetIds) {
            views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.records_widget);
            String startDate= AppUtils.formatDayMonthFromDmy(weekStartDate);
            String endDate=AppUtils.formatDayMonthFromDmy(weekEndDate);
            String currencySymbol = AppPreferences.getStringValue(getApplicationContext(),"currency_symbol");


            views.setTextViewText(R.id.txtWorkplaceName, workplace.getName());
            // formatDuration treats the value as seconds, so 9000 shows as "2h 30m".
            views.setTextViewText(R.id.txtHours, ""+formatDuration(totalPayableMinutes));
            DecimalFormat format = new DecimalFormat("0.00");

            // DecimalFormat "0.00" always shows two decimals: 12.5 becomes "12.50".
            views.setTextViewText(R.id.txtEarning, currencySymbol +format.format(totalEarning));
            views.setTextViewText(R.id.txtWeek,  startDate + " - "+ endDate);

            int width, height;
            int widthHeight=240;
            Bitmap bitmap = createBlankBitmap(
                    getApplicationContext(),
                    widthHeight,
                    100
            );
            Canvas canvas = new Canvas(bitmap);
            width = canvas.getWidth();
            height = canvas.getHeight();

            int x=0;
            for (RecordWidgetData recordWidgetData:dayData.values()) {
                // The day's total is in hours. Placeholder "off" days carry 24, and holiday or
                // sick days carry 12.
                float totalDayTime=recordWidgetData.getTotalTime();
                // Bar height is the day's hours as a fraction of 24
                float barHeight = totalDayTime/24;
                // Bar x spans from (x+1)*columnWidth + x*columnGap, and is columnGap wide. At 160
                // dpi, bar 0 spans 35 to 46 and bar 1 spans 81 to 92.
                float left = (x + 1) * columnWidth + x * columnGap;
                // The plot height is height-columnWidth, which is 665 at 160 dpi. A 6-hour day
                // gives 0.25, so top = 665 - 166.25 = 498.75. A 24-hour day reaches the top edge.
                float top = (float)(height - columnWidth) - (barHeight * (height - columnWidth ));
                float right = left + columnGap;
                // The bottom edge is fixed 10dp above the label strip, so every bar shares one
                // baseline.
                float bottom = (float) (height - columnWidth) - dpToPx(10);
                RectF rect = new RectF(left, top, right, bottom);
                float cornerRadius = dpToPx(8);
                // "off" bars are purple, holiday_pay and sick_pay bars are orange, and every other
                // type is turquoise. The comparison ignores case.
                if(recordWidgetData.getTrackHourTypeId().equalsIgnoreCase("off"))
                    barPaint.setColor(getApplicationContext().getColor(R.color.warm_purple_george));
                else if(recordWidgetData.getTrackHourTypeId().equalsIgnoreCase("holiday_pay") ||  recordWidgetData.getTrackHourTypeId().equalsIgnoreCase("sick_pay"))
                    barPaint.setColor(getApplicationContext().getColor(R.color.orange_bar_color));
                else
                    barPaint.setColor(getApplicationContext().getColor(R.color.turquoise)); 
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, barPaint);
                x=x+1;
            }
            // Labels use the same centre formula as the empty-chart branches. This keeps label i
            // under bar i, because dayData and dayLabels were both built from the same start day.
            for (int i = 0; i < 7; i++) {
                if (i < dayLabels.size()) {
                    String label = dayLabels.get(i);
                    Rect textBounds = new Rect();
                    textPaint.getTextBounds(label, 0, label.length(), textBounds);
                    int textPositionY = (height - columnWidth) +textBounds.height()+dpToPx(10);
                    int paddingToLeft=columnGap/2;
                    float xW = (i + 1) * columnWidth + (i + 1) *columnGap ;
                    canvas.drawText(label, xW -paddingToLeft, textPositionY, textPaint);
                }
            }
            views.setViewVisibility(R.id.rlNoData,View.GONE);
            views.setImageViewBitmap(R.id.imgBar, bitmap);
            // The weekly-view intent carries this workplace's id and rota start day as extras.
            views.setOnClickPendingIntent(R.id.rlMain, createWeeklyViewPendingIntent(workplace));
            views.setOnClickPendingIntent(R.id.txtWorkplaceName, createConfigPendingIntent());
            widgetManager.updateAppWidget(widgetId, views);

        }
    }

    /**
     * Marks as holiday_pay, at 12 hours, each of diffInDays consecutive days from startDate in
     * yyyy-MM-dd that is already in dayData. Keys are dd/MM/yyyy to match dayData, and existing
     * keys are overwritten.
     */
    private void addHolidayDays(long diffInDays, String startDate) {
        SimpleDateFormat apiDF = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat ndf = new SimpleDateFormat("dd/MM/yyyy");
        Date start = null;
        try {
            start = apiDF.parse(startDate);
        } catch (ParseException e) {

        }
        // The caller passes an inclusive count, so a range covering four dates arrives as 4.
        for (int i = 0; i < diffInDays; i++) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(start);
            cal.add(Calendar.DAY_OF_MONTH, i);
            String day = ndf.format(cal.getTime());
            RecordWidgetData holidayData = new RecordWidgetData();
            holidayData.setTrackHourTypeId("holiday_pay");
            holidayData.setTotalTime(12);
            holidayData.setDate(day);
            // Only dates already in the week are replaced, so days of a block outside the week are
            // ignored. Because put reuses an existing key, dayData's order is kept.
            if (dayData.containsKey(day))
                dayData.put(day, holidayData);

        }
    }



    /**
     * Fills dayData for the week containing today, merges the track hours into it, sums the totals
     * and then draws. It expects a non-null workplace and list.
     */
    private void buildWeekData(List<TrackHour> list, Workplace workplace) {
        dayData.clear();

        int selectedDay=1;
        if(workplace.getRota_detail()!=null && workplace.getRota_detail().getWeek_start_day()!=null){
            String dayNumber= workplace.getRota_detail().getWeek_start_day();
            selectedDay=configureDayLabels(dayNumber);
        }
        else{
            String dayNumber="Monday";
            selectedDay=configureDayLabels(dayNumber);
        }
        SimpleDateFormat ndf = new SimpleDateFormat("dd/MM/yyyy");
        Date startOfWeek = getWeekStartDate(selectedDay);

        // Each day starts as an "off" placeholder of 24 hours. A day with no track hour therefore
        // draws as a full-height purple bar.
        for (int i = 0; i < 7; i++) {

            Calendar cal = Calendar.getInstance();
            cal.setTime(startOfWeek);
            cal.add(Calendar.DAY_OF_MONTH, i);
            String day = ndf.format(cal.getTime());
            RecordWidgetData recordData = new RecordWidgetData();
            recordData.setTrackHourTypeId("off");
            recordData.setTotalTime(24);
            recordData.setDate(day);
            dayData.put(day, recordData);
            if(i==0)
                weekStartDate=day;
            if(i==6)
                weekEndDate=day;
        }
        // Entries are merged by the date of their wac_in_at timestamp. A match needs
        // AppUtils.formatDmyFromTimestamp to produce the same dd/MM/yyyy text used for the keys.
        for (int i = 0; i < list.size(); i++) {
            String trackHourDate = AppUtils.formatDmyFromTimestamp(list.get(i).getWac_in_at());
            if (dayData.containsKey(trackHourDate)) {
                RecordWidgetData recordWidgetData = dayData.get(trackHourDate);
                // The placeholder is swapped for a fresh object so its 24 hours are not added to
                // real time.
                if ("off".equalsIgnoreCase(recordWidgetData.getTrackHourTypeId()))
                    recordWidgetData = new RecordWidgetData();
                // total_time is read in seconds, so 5400 becomes 1.5 hours.
                float totTime = Float.parseFloat(list.get(i).getTotal_time()) / 3600;
                // Later entries on the same day add to the total, rounded to two decimals. For
                // example, 2.0 + 1.3333 = 3.3333, which rounds to 333/100 = 3.33.
                if (recordWidgetData.getTotalTime() != 0) {
                    totTime = totTime + recordWidgetData.getTotalTime();
                    totTime = Math.round(totTime * 100) / 100f;
                }
                // Holiday and sick entries always draw as 12 hours (a half-height bar), whatever
                // their seconds.
                if(list.get(i).getTrackHourTypeId().equalsIgnoreCase("holiday_pay") ||  list.get(i).getTrackHourTypeId().equalsIgnoreCase("sick_pay")){
                    recordWidgetData.setTotalTime(12);
                    recordWidgetData.setTrackHourTypeId(list.get(i).getTrackHourTypeId());
                    if(list.get(i).getTrackHourBlock()!=null){
                        // For a block, daysBetween counts end minus start. A one-day block gives 0
                        // and a reversed one gives a negative number, so neither reaches
                        // addHolidayDays.
                        long diffDaysHoliday=daysBetween(list.get(i).getTrackHourBlock().getStartDate(),list.get(i).getTrackHourBlock().getEndDate());

                        if(diffDaysHoliday>0) {
                            // Adding one makes the count include both ends: a start-to-end
                            // difference of 3 marks 4 days.
                            diffDaysHoliday=diffDaysHoliday+1;
                            addHolidayDays(diffDaysHoliday, list.get(i).getTrackHourBlock().getStartDate());
                        }
                    }
                }
                else{
                    recordWidgetData.setTotalTime(totTime);
                    recordWidgetData.setTrackHourTypeId(list.get(i).getTrackHourTypeId());
                }
                // This put comes after addHolidayDays, so the entry's own day keeps its own type,
                // such as sick_pay, rather than the holiday_pay that addHolidayDays wrote there.
                dayData.put(AppUtils.formatDmyFromTimestamp(list.get(i).getWac_in_at()), recordWidgetData);
            }
        }
        // The totals count every list entry, including ones whose date fell outside the week. The
        // parse calls throw on non-numeric text, which reaches doWork's catch.
        for (int i = 0; i < list.size(); i++) {
            totalPayableMinutes=totalPayableMinutes+Integer.parseInt(list.get(i).getTotal_payable_time());
            totalEarning=totalEarning+Double.parseDouble(list.get(i).getEarning());
            // A block's earning is added on top of the entry's own earning.
            if(list.get(i).getTrackHourBlock()!=null)
                totalEarning=totalEarning+Double.parseDouble(list.get(i).getTrackHourBlock().getTotalEarning());

        }

           drawBarChart(workplace);
    }



    /**
     * Scales by densityDpi/160 and rounds. At 480 dpi, 35dp becomes 105 px and 11dp becomes 33 px.
     */
    private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        return Math.round(dp * ((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Sets columnWidth to 35dp and columnGap to 11dp. That gives seven bars spread over roughly
     * 8*35 + 7*11 dp of the 1300-pixel bitmap at 160 dpi.
     */
    private void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(getApplicationContext().getColor(R.color.colorPrimary));
        textPaint = new Paint();
        textPaint.setColor(getApplicationContext().getColor(R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(spToPx(20));
        columnWidth = dpToPx(35);
        columnGap = dpToPx(11);
    }

    /**
     * Multiplies by the display's scaledDensity, so the label size follows the user's font scale.
     */
    private int spToPx(float sp) {
        float scale = getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        return Math.round(sp * scale);
    }

    /**
     * Rotates the Monday-to-Sunday letters so the first label is the week's first day. It returns
     * the matching Calendar constant for getWeekStartDate. The comparison ignores case.
     */
    private int configureDayLabels(String selectedDay) {
        int startDay = Calendar.MONDAY;
        dayLabels.clear();
        if(selectedDay.equalsIgnoreCase("Sunday") ) {
            dayLabels.add("S");
            dayLabels.add("M");
            dayLabels.add("T");
            dayLabels.add("W");
            dayLabels.add("T");
            dayLabels.add("F");
            dayLabels.add("S");
            startDay = Calendar.SUNDAY;
        }
       else if(selectedDay.equalsIgnoreCase("Monday") ) {
            dayLabels.add("M");
            dayLabels.add("T");
            dayLabels.add("W");
            dayLabels.add("T");
            dayLabels.add("F");
            dayLabels.add("S");
            dayLabels.add("S");
            startDay = Calendar.MONDAY;
        }
      else if(selectedDay.equalsIgnoreCase("Tuesday") ) {
            dayLabels.add("T");
            dayLabels.add("W");
            dayLabels.add("T");
            dayLabels.add("F");
            dayLabels.add("S");
            dayLabels.add("S");
            dayLabels.add("M");
            startDay = Calendar.TUESDAY;
        }
      else if(selectedDay.equalsIgnoreCase("Wednesday") ) {
            dayLabels.add("W");
            dayLabels.add("T");
            dayLabels.add("F");
            dayLabels.add("S");
            dayLabels.add("S");
            dayLabels.add("M");
            dayLabels.add("T");
            startDay = Calendar.WEDNESDAY;
        }
      else if(selectedDay.equalsIgnoreCase("Thursday") ) {
            dayLabels.add("T");
            dayLabels.add("F");
            dayLabels.add("S");
            dayLabels.add("S");
            dayLabels.add("M");
            dayLabels.add("T");
            dayLabels.add("W");
            startDay = Calendar.THURSDAY;
        }
      else if(selectedDay.equalsIgnoreCase("Friday") ) {
            dayLabels.add("F");
            dayLabels.add("S");
            dayLabels.add("S");
            dayLabels.add("M");
            dayLabels.add("T");
            dayLabels.add("W");
            dayLabels.add("T");
            startDay = Calendar.FRIDAY;
        }
      else if(selectedDay.equalsIgnoreCase("Saturday") ) {
            dayLabels.add("S");
            dayLabels.add("S");
            dayLabels.add("M");
            dayLabels.add("T");
            dayLabels.add("W");
            dayLabels.add("T");
            dayLabels.add("F");
            startDay = Calendar.SATURDAY;
        }
        else{
            dayLabels.add("M");
            dayLabels.add("T");
            dayLabels.add("W");
            dayLabels.add("T");
            dayLabels.add("F");
            dayLabels.add("S");
            dayLabels.add("S");
            startDay = Calendar.MONDAY;
        }

      return startDay;
    }

    /**
     * Both dates must be yyyy-MM-dd; otherwise LocalDate.parse throws DateTimeParseException,
     * which fails the work.
     */
    private long daysBetween(String startDate,String endDate){
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate start = LocalDate.parse(startDate, dtf);
        LocalDate end = LocalDate.parse(endDate, dtf);
        return ChronoUnit.DAYS.between(start,end);
    }
    /**
     * Takes seconds. 3900 gives 1 hour and (65 % 60) = 5 minutes, with minutes under 10 padded to
     * two digits.
     */
    private String formatDuration(long totalSeconds) {
        long hours = totalSeconds / 3600;

        long minutes = (totalSeconds / 60) % 60;
        String formattedDuration = (hours > 0) ? hours + "h " : "0h ";
        formattedDuration += (minutes < 10) ? "0" + minutes + "m " : minutes + "m";


        return formattedDuration;
    }

    /**
     * Returns the most recent firstDay on or before today, keeping the current time of day.
     */
    public Date getWeekStartDate(int firstDay) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        // setFirstDayOfWeek does not change the numbering of DAY_OF_WEEK, which stays Sunday=1 to
        // Saturday=7.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTime(date);
        int diff = 0;
        diff = firstDay - cal.get(Calendar.DAY_OF_WEEK);
        // A positive diff would land in the future, so a week is taken off. For today Monday (2)
        // and firstDay Saturday (7), diff 5 becomes -2. For today Wednesday (4) and firstDay
        // Monday (2), diff is -2 unchanged.
        if (diff > 0)
            diff = diff - 7;
        cal.add(Calendar.DAY_OF_YEAR, diff);
        return cal.getTime();
    }
    /**
     * Users who are not signed up go to onboarding; everyone else goes to the dashboard. The
     * extras ask the target for the weekly view of the given workplace.
     */
    private PendingIntent createWeeklyViewPendingIntent(Workplace selectedWorkplace) {
        Intent intent;
        if(!AppPreferences.isUser(getApplicationContext()))
            intent=new Intent(getApplicationContext(), OnBoardingActivity.class);
        else
             intent = new Intent(getApplicationContext(), DashboardActivity.class);

        if(selectedWorkplace!=null){
                intent.putExtra("action","weekly_view");
                intent.putExtra("redirectFrom", "record_widget");
                intent.putExtra("in_source","medium_widget_weekly_view");
                if(selectedWorkplace.getRota_detail()!=null && selectedWorkplace.getRota_detail().getWeek_start_day()!=null) {
                    intent.putExtra("selected_rota_week_day", selectedWorkplace.getRota_detail().getWeek_start_day());
                }
                 intent.putExtra("workplace_id", selectedWorkplace.getId());
        }

        // Clears the existing task so the opened screen starts fresh with these extras.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The fixed request code 5678 with FLAG_UPDATE_CURRENT makes every widget share one
        // PendingIntent. Each call replaces the extras, so the last workplace written wins.
        return PendingIntent.getActivity(
                getApplicationContext(),
                5678,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);

    }

    private PendingIntent createConfigPendingIntent() {
        Intent intent = null;
        if(!AppPreferences.isUser(getApplicationContext()))
            intent=new Intent(getApplicationContext(), OnBoardingActivity.class);
        else
             intent = new Intent(getApplicationContext(), RecordsWidgetConfigureActivity.class);
        // Request code 15 keeps the configuration intent separate from the weekly-view intent
        // using 5678.
        return PendingIntent.getActivity(
                getApplicationContext(),
                15,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);

    }

}
