/*
 * Refreshes every instance of the medium rota home-screen widget as a WorkManager job. doWork
 * first stops countdowns left by earlier runs, then either shows a login prompt when terms are not
 * accepted or asks the server for the upcoming rota. The response callback passes the rota, or
 * null on any failure, to updateWidgetViews, which fills each widget with the workplace name, the
 * shift start and end times, and either a waced-in label, a static remaining-time label or a
 * per-minute countdown. Taps open the dashboard or a screen chosen by buildAddRotaIntent. Timer
 * state is static, so it is shared across runs.
 */
package com.telbeno.wac.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telbeno.wac.OnBoardingActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.model.widget.RotaWidgetResponse;
import com.telbeno.wac.model.widget.UpcomingRota;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.settings.rota.NewRotaShowActivity;
import com.telbeno.wac.settings.rota.RotaChooseStartDayActivity;
import com.telbeno.wac.settings.rota.RotaListingActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RotaMediumWidgetWorker extends Worker {



    public RotaMediumWidgetWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Holds only the most recently started countdown; earlier ones are reachable only through
     * startedTimers.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Every countdown started for a widget id, so that a new run can stop all of them.
     */
    private static final List<CountDownTimer> startedTimers = new ArrayList<>();
    /**
     * Returns success as soon as the request is enqueued, before any response arrives, so the
     * widget views are written later from the Retrofit callback rather than within this method.
     * Failure is returned only when something throws synchronously here.
     */
    @NonNull
    @Override
    public Result doWork() {
        try {
            // Cancelling first stops older countdowns from overwriting the hours text with stale
            // values once this run redraws the widgets.
            if (countDownTimer != null){
                countDownTimer.cancel();
            }
            // Both doWork and the response path touch this list, so access is guarded by the
            // list's own lock.
            synchronized (startedTimers) {
                for (CountDownTimer timer : startedTimers) {
                    timer.cancel();
                }
                startedTimers.clear();
            }


            // Without accepted terms no request is made; each widget shows a login prompt, and its
            // tap target goes to onboarding because buildAddRotaIntent makes the same check.
            if (!AppPreferences.isTermsAccepted(getApplicationContext())) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), RotaMediumWidget.class));
                for (int appWidgetId : appWidgetIds) {
                    RemoteViews rv = new RemoteViews(getApplicationContext().getPackageName(), R.layout.rota_medium_widget);
                    rv.setViewVisibility(R.id.txtWacedIn, View.GONE);
                    rv.setTextViewText(R.id.txtHours, "0h 00m");
                    rv.setViewVisibility(R.id.txtHours, View.VISIBLE);
                    rv.setViewVisibility(R.id.rlNoRota,View.VISIBLE);
                    rv.setTextViewText(R.id.txtNoData,getApplicationContext().getString(R.string.tap_to_login_widget));
                    rv.setTextViewText(R.id.txtShiftTime,"( - )");
                    rv.setTextViewText(R.id.txtWorkplaceName,getApplicationContext().getString(R.string.default_workplace_name_widget));
                    rv.setOnClickPendingIntent(R.id.rlNoRota,buildAddRotaIntent());
                    appWidgetManager.updateAppWidget(appWidgetId, rv);
                }
            } else {

                loadRotaFromServer();

            }


        } catch (Exception e) {
            e.printStackTrace();
            return Result.failure();
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }

    /**
     * Redraws every placed widget of this provider; a null rota selects the empty "add next rota"
     * layout instead of shift details.
     */
    private void updateWidgetViews( UpcomingRota upcomingRota){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), RotaMediumWidget.class));
        for (int appWidgetId : appWidgetIds) {
            RemoteViews rv = new RemoteViews(getApplicationContext().getPackageName(), R.layout.rota_medium_widget);
            if (upcomingRota != null) {


                rv.setTextViewText(R.id.txtWorkplaceName, upcomingRota.getWorkplaceName());
                // Assumes the start time carries an offset matching this pattern; the parsed
                // instant drives all the remaining-time branches below.
                Date date_of_shift = AppUtils.parseDate(upcomingRota.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");


                Date today = Calendar.getInstance().getTime();

                String dateShift = formatShiftTime(upcomingRota.getStartTime());
                String dateShiftEnd = formatShiftTime(upcomingRota.getEndTime());

                // Milliseconds until the shift starts, negative once it has begun; millisLeft
                // below comes out equal to this value.
                long diff = date_of_shift.getTime() - today.getTime();


                long nowInMillis = System.currentTimeMillis();
                long futureInMillis = nowInMillis + diff;

                long millisLeft = futureInMillis - nowInMillis;

                rv.setViewVisibility(R.id.rlNoRota, View.GONE);



                // The whole widget opens the dashboard for this shift's workplace.
                rv.setOnClickPendingIntent(R.id.rlMain, buildDashboardIntent(upcomingRota.getWorkplaceId()));


                if (upcomingRota.isWacedIn()) {
                    // INVISIBLE rather than GONE keeps the hours view's space in the layout while
                    // the waced-in label is shown.
                    rv.setViewVisibility(R.id.txtHours, View.INVISIBLE);
                    rv.setViewVisibility(R.id.txtWacedIn, View.VISIBLE);
                } else {

                    // Example: 25h away gives 90,000,000 ms, which is 25 whole hours, above 24, so
                    // a fixed day count is shown with no timer. At 24h30m integer division gives
                    // 24, so a countdown starts, and its ticks keep showing days until the hour
                    // count falls to 23.
                    if (exceedsOneDay(millisLeft)) {
                        rv.setTextViewText(R.id.txtHours,formatDuration(millisLeft, upcomingRota.getStartTime()));

                        rv.setViewVisibility(R.id.txtWacedIn, View.GONE);
                        rv.setViewVisibility(R.id.txtHours, View.VISIBLE);
                    } else {
                        if (millisLeft >= 0){
                            rv.setViewVisibility(R.id.txtWacedIn, View.GONE);
                            rv.setViewVisibility(R.id.txtHours, View.VISIBLE);
                            // Captured so onFinish can reapply the full view set, including the
                            // shift-time text and click intent added to this same object after the
                            // timer is created.
                            RemoteViews finalRv = rv;

                            // Refreshes the remaining time once a minute until the shift starts
                            countDownTimer = new CountDownTimer(millisLeft, 60000) {
                                public void onTick(long millisUntilFinished) {
                                    // A fresh RemoteViews holding only the hours text keeps each
                                    // partial update from resending every other view action.
                                    RemoteViews rv3 = new RemoteViews(getApplicationContext().getPackageName(), R.layout.rota_medium_widget);
                                    rv3.setTextViewText(R.id.txtHours,formatDuration(millisUntilFinished, upcomingRota.getStartTime()));
                                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, rv3);
                                }

                                public void onFinish() {
                                    finalRv.setTextViewText(R.id.txtHours,"0h 00m");
                                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, finalRv);
                                }
                            }.start();
                            synchronized (startedTimers) {
                                startedTimers.add(countDownTimer);
                            }
                        }else{
                            // The shift has already started but the user is not waced in, so the
                            // remaining time is pinned at zero.
                            rv.setViewVisibility(R.id.txtHours,View.VISIBLE);
                            rv.setTextViewText(R.id.txtHours,"0h 00m");
                            rv.setViewVisibility(R.id.txtWacedIn, View.GONE);
                        }
                    }
                }
                rv.setTextViewText(R.id.txtShiftTime, "(" + dateShift + " - " + dateShiftEnd +")");

                appWidgetManager.updateAppWidget(appWidgetId, rv);


            } else {

                // No rota: hours reset to zero and the tap target becomes the add-rota or
                // onboarding flow.
                rv.setViewVisibility(R.id.txtHours,View.VISIBLE);

                rv.setViewVisibility(R.id.txtWacedIn, View.GONE);
                rv.setTextViewText(R.id.txtHours,"0h 00m");
                rv.setViewVisibility(R.id.rlNoRota,View.VISIBLE);
                rv.setTextViewText(R.id.txtNoData,getApplicationContext().getString(R.string.tap_to_add_next_rota_widget));
                rv.setTextViewText(R.id.txtShiftTime,"( - )");
                rv.setTextViewText(R.id.txtWorkplaceName,getApplicationContext().getString(R.string.default_workplace_name_widget));
                rv.setOnClickPendingIntent(R.id.rlNoRota,buildAddRotaIntent());




                appWidgetManager.updateAppWidget(appWidgetId, rv);

            }
        }
    }

    /**
     * Fetches the upcoming rota asynchronously; a null response body leaves the widgets unchanged,
     * while an unsuccessful status, a false success flag or a network failure all show the empty
     * state.
     */
    private void loadRotaFromServer(){



        try {
            ApiClient2.getInstance(getApplicationContext()).create(WorkplaceApi.class).getUpcomingRota("1").enqueue(new Callback<RotaWidgetResponse>() {
                @Override
                public void onResponse(Call<RotaWidgetResponse> call, Response<RotaWidgetResponse> response) {
                    if (response.body() != null) {

                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                updateWidgetViews(response.body().getUpcomingRota());


                            } else {

                                updateWidgetViews(null);
                            }
                        } else {
                            updateWidgetViews(null);
                        }


                    }
                }

                @Override
                public void onFailure(Call<RotaWidgetResponse> call, Throwable t) {
                    updateWidgetViews(null);
                }
            });
        }catch (NullPointerException e){
            // Catches only exceptions thrown while building or enqueuing the call, not those
            // raised later inside the callbacks.
            System.out.print("Caught the NullPointerException");
        }


    }

    /**
     * Returns the HH:mm of a timestamp, using the locale tag in SessionState.localeTag and the
     * time zone in SessionState.zoneId.
     */
    public static String formatShiftTime(String reFormat) {
        String shiftTime = "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            // The input pattern's Z expects a numeric offset, so a trailing literal Z is turned
            // into +0000 before parsing.
            Date date = inputFormat.parse(reFormat.replaceAll("Z$", "+0000"));
            System.out.println(date);
            SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.forLanguageTag(SessionState.localeTag));
            outputFormat.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            System.out.println(outputFormat.format(date));
            shiftTime = outputFormat.format(date);

        }catch (NullPointerException e){
            System.out.print("Caught the NullPointerException");
            reFormat.replaceAll("Z$", "+0000");
            // Fallback when parsing fails: for a yyyy-MM-ddTHH:mm... string, characters 11 to 15
            // are the raw HH:mm, without time-zone conversion.
            shiftTime =  reFormat.substring(11, 16);
        }
        catch (Exception e) {
            reFormat.replaceAll("Z$", "+0000");
            shiftTime =  reFormat.substring(11, 16);
            e.printStackTrace();

        }
        return shiftTime;
    }





    /**
     * Takes milliseconds despite the parameter name: 5,400,000 gives hour 1 and minutes 30, so "1h
     * 30m". From 24 hours up it switches to a calendar-day count from startDate instead.
     */
    private String formatDuration(long finishedSeconds, String startDate) {
        long hour = finishedSeconds / 3600000;
        long minutes = (finishedSeconds / 60000) % 60;
        long second = (finishedSeconds / 1000) % 60;

        String diff;

        String suffix = "";
        // Pads the minutes to two digits, so 5 minutes reads "05m".
        if (minutes < 10) {
            suffix = "0" + minutes;
        } else {
            suffix = String.valueOf(minutes);
        }

        String suffixHours = "";
        if (hour > 0) {
            suffixHours =  hour + "h "  ;
        } else {
            suffixHours = "0h ";
        }




        if (hour > 23) {

            long  daysUntil = daysUntil(startDate);

            // Counts of one or less read " day", so both 0 and 1 stay singular.
            diff = daysUntil + ((daysUntil > 1) ? " days" : " day");
        }else {
            diff =  suffixHours + "" + suffix + "m";
        }


        return diff;
    }


    /**
     * Counts calendar dates, not 24-hour spans: a start tomorrow at 00:30 is 1 day from any time
     * today. The date part comes from the start time reformatted by AppUtils.
     */
    private long daysUntil(String startTime) {
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String date = AppUtils.reformatDate(startTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd");
        LocalDate now = LocalDate.now();
        LocalDate futureDate = LocalDate.parse(date, dtf);
        return ChronoUnit.DAYS.between(now, futureDate);
    }

    /**
     * Whole hours from integer division, so it is true only from 25 full hours onward.
     */
    private boolean exceedsOneDay(long millis) {
        long hours = millis / 3600000;
        return hours > 24;
    }


    /**
     * Every widget id shares request code 1234, and FLAG_UPDATE_CURRENT replaces the extras of the
     * existing PendingIntent, so all widgets carry the workplace id of the last update. Android 12
     * and later require an explicit mutability flag such as FLAG_IMMUTABLE.
     */
    private PendingIntent buildDashboardIntent(String workplaceId) {
        Intent i = null;
        i = new Intent(getApplicationContext(), DashboardActivity.class);
        i.putExtra("redirectFrom", "widget");
        i.putExtra("action", "wac_in");
        i.putExtra("in_source", "medium_widget_next_shift");
        i.putExtra("workplace_id",workplaceId);
        i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP  |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return PendingIntent.getActivity(getApplicationContext(), 1234, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * Chooses the add-rota destination: onboarding without accepted terms; with exactly one saved
     * workplace, its rota view when rota details exist or start-day selection when they do not;
     * with none or several, the rota list. Request code 23 keeps this PendingIntent separate from
     * the dashboard one.
     */
    private PendingIntent buildAddRotaIntent() {
        Intent i = null;
        if (!AppPreferences.isTermsAccepted(getApplicationContext())) {
            i = new Intent(getApplicationContext(), OnBoardingActivity.class);
        } else {
            if (AppPreferences.getWorkplaces(getApplicationContext()) != null && !AppPreferences.getWorkplaces(getApplicationContext()).isEmpty() && AppPreferences.getWorkplaces(getApplicationContext()).size() == 1) {

                Workplace workplace = AppPreferences.getWorkplaces(getApplicationContext()).get(0);

                if (workplace.getRota_detail() != null) {
                    i = new Intent(getApplicationContext(), NewRotaShowActivity.class);

                    Bundle bundle = new Bundle();
                    // Unrecognised start days fall back to Monday
                    int week_start_day = 1;
                    // Sunday through Saturday map to 1 to 7, the same numbering as the
                    // java.util.Calendar day constants, and are passed as the "position" string.
                    if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("sunday")) {
                        week_start_day = 1;
                    } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("monday")) {
                        week_start_day = 2;
                    } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("tuesday")) {
                        week_start_day = 3;
                    } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("wednesday")) {
                        week_start_day = 4;
                    } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("thursday")) {
                        week_start_day = 5;
                    } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("friday")) {
                        week_start_day = 6;
                    } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("saturday")) {
                        week_start_day = 7;
                    } else {
                        week_start_day = 2;
                    }


                    bundle.putString("position", String.valueOf(week_start_day));
                    bundle.putString("name", workplace.getName());
                    bundle.putString("workplace_id",workplace.getId());
                    bundle.putString("hourly_pay",workplace.getPayment_detailer().getHourly_pay());
                    i.putExtras(bundle);
                } else {
                    i = new Intent(getApplicationContext(), RotaChooseStartDayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", workplace.getId());
                    bundle.putString("name", workplace.getName());
                    bundle.putString("hourly_pay",workplace.getPayment_detailer().getHourly_pay());
                    i.putExtras(bundle);
                }

            } else {
                i = new Intent(getApplicationContext(), RotaListingActivity.class);
            }
        }
        // The widget extras are added after any bundle, so they are present whichever activity was
        // chosen.
        i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP  |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("redirectFrom", "widget");
        i.putExtra("action", "add_rota");
        i.putExtra("in_source", "medium_widget_next_shift");

        return PendingIntent.getActivity(getApplicationContext(), 23, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
