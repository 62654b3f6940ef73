/*
 * Drives a home-screen widget that shows the user's next rota shift: the workplace name, the
 * shift's time range and a countdown to its start. Updates arrive through onUpdate, or through
 * onReceive when an update broadcast comes in and no countdown is running. If terms are not
 * accepted, a login prompt is drawn at once. Otherwise the upcoming rota is requested from the
 * server, and the callback hands the result to updateWidgets, which redraws every instance of this
 * provider. When the start is not more than a day away, a shared static CountDownTimer rewrites
 * only the countdown text each minute, and a repeating alarm rebroadcasts the update action. The
 * no-rota state, deletion and disabling cancel both.
 */
package com.telbeno.wac.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RemoteViews;

import com.facebook.FacebookSdk;
import com.telbeno.wac.OnBoardingActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.model.widget.RotaWidgetResponse;
import com.telbeno.wac.model.widget.UpcomingRota;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.settings.rota.NewRotaShowActivity;
import com.telbeno.wac.settings.rota.RotaChooseStartDayActivity;
import com.telbeno.wac.settings.rota.RotaListingActivity;

import app.common.SessionState;
import app.common.AppPreferences;
import app.common.AppUtils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.WorkplaceApi;
import app.network.ApiClient2;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class RotaMediumWidget extends AppWidgetProvider {
    /**
     * Static, so it is shared by every widget instance and every provider call. Each redraw path
     * cancels it and sets it to null before anything replaces it, and onReceive treats null as "no
     * countdown active". updateWidgets cancels it at the start of each instance's pass, so only
     * the timer built for the last instance in the loop keeps running.
     */
    private static CountDownTimer countDownTimer;

    @Override
    public void onEnabled(Context context) {
        // One-time work with a 5000-day initial delay. It is enqueued under a unique name with
        // KEEP, so repeated onEnabled calls leave an existing pending request in place; onDeleted
        // and onDisabled cancel it by that same name.
        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(RotaMediumWidgetWorker.class)
                        .setInitialDelay(5000, TimeUnit.DAYS)
                        .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork("always_pending_work_rota_medium",
                        ExistingWorkPolicy.KEEP, workRequest);
    }

    /**
     * Parses an ISO timestamp and returns its time as "HH:mm" in the zone named by
     * SessionState.zoneId. An unknown zone ID falls back to GMT.
     */
    public static String formatTime(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        try {

            // Pattern letter Z needs a numeric offset such as +0000, so a trailing literal "Z" is
            // rewritten first. For example, an input ending "T09:30:00.000Z" parses as 09:30 UTC
            // and is shown as "10:30" in a zone at UTC+1.
            Date mdate = format.parse(strDate.replaceAll("Z$", "+0000"));
            System.out.println(mdate);
            String datetime = "";
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.forLanguageTag(SessionState.localeTag));
            dateFormat.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            System.out.println(dateFormat.format(mdate));
            datetime = dateFormat.format(mdate);


            return datetime;
        } catch (NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
            strDate.replaceAll("Z$", "+0000");
            // The fallback returns characters 11 to 15 of the raw string, which for the expected
            // layout is its "HH:mm" in the string's own offset, not converted. An input shorter
            // than 16 characters throws StringIndexOutOfBoundsException here.
            return strDate.substring(11, 16);
        } catch (Exception e) {
            strDate.replaceAll("Z$", "+0000");
            String endDate = strDate.substring(11, 16);
            e.printStackTrace();
            return endDate;
        }
    }

    /**
     * The call is asynchronous, and all drawing happens later in onResponse. onFailure has an
     * empty body, so a network error leaves every widget showing what it showed before.
     */
    private void fetchUpcomingRota(Context context) {

        try {
            ApiClient2.getClient(context).create(
                    WorkplaceApi.class
            ).getUpcomingRota("1"
            ).enqueue(new Callback<RotaWidgetResponse>() {
                @Override
                public void onResponse(Call<RotaWidgetResponse> call, Response<RotaWidgetResponse> response) {
                    // When response.body() is null nothing is redrawn and widgets keep their current
                    // content. Any other failed check shows the no-rota state.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // If getUpcomingRota() returns null, updateWidgets draws the same
                                // no-rota state as a failed check.
                                updateWidgets(response.body().getUpcomingRota());
                            } else {
                                updateWidgets(null);
                            }
                        } else {
                            updateWidgets(null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RotaWidgetResponse> call, Throwable t) {

                }

            });
        } catch (NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Redraws every instance of this provider with a full updateAppWidget, not only the ids passed
     * to onUpdate. It uses the application context from the SDK because it runs inside the network
     * callback, which has no Context parameter. A non-null rota draws the shift card; null draws
     * the add-rota prompt and stops the alarm.
     */
    private void updateWidgets(UpcomingRota upcomingRota) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(FacebookSdk.getApplicationContext());
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(FacebookSdk.getApplicationContext(), RotaMediumWidget.class));
        for (final int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(FacebookSdk.getApplicationContext().getPackageName(), R.layout.rota_medium_widget);
            if (upcomingRota != null) {
                String startTime = "";
                String endTime = "";

                // Stops any countdown left from an earlier draw before a new one may be created
                // for this instance.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                views.setTextViewText(R.id.txtWorkplaceName, upcomingRota.getWorkplaceName());
                Date startTimemillis = AppUtils.parseDate(upcomingRota.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                Date currentTime = Calendar.getInstance().getTime();


                startTime = formatTime(upcomingRota.getStartTime());
                endTime = formatTime(upcomingRota.getEndTime());

                // Milliseconds until the shift starts; a negative value means the start has
                // already passed.
                long diff = startTimemillis.getTime() - currentTime.getTime();

                long remainingTimeInMillisUntil = System.currentTimeMillis();
                long nextInterval = remainingTimeInMillisUntil + diff;
                String output = ("0h 00m");

                // Adding and then subtracting currentTimeMillis leaves exactly diff. For example,
                // a start 90 minutes ahead gives 5,400,000 ms.
                long remainingTimeInMillis = nextInterval - remainingTimeInMillisUntil;


                views.setViewVisibility(R.id.rlNoRota, View.GONE);
                // A tap anywhere on the card opens the dashboard for this rota's workplace.
                views.setOnClickPendingIntent(R.id.rlMain, buildDashboardIntent(upcomingRota.getWorkplaceId()));
                // now check whats is required out of hours and minutes
                if (upcomingRota.isWacedIn()) {
                    views.setViewVisibility(R.id.txtHours, View.INVISIBLE);
                    views.setViewVisibility(R.id.txtWacedIn, View.VISIBLE);
                } else {
                    // More than a day away: static text from formatCountdown, which is not
                    // refreshed by a timer or alarm. For example, 30 hours gives hours 30, and
                    // since 30 > 23 the text becomes the calendar-day count from daysUntilDate.
                    if (isOverADay(remainingTimeInMillis)) {
                        views.setTextViewText(R.id.txtHours, formatCountdown(remainingTimeInMillis, upcomingRota.getStartTime()));
                        views.setViewVisibility(R.id.txtWacedIn, View.GONE);
                        views.setViewVisibility(R.id.txtHours, View.VISIBLE);
                    } else {

                        // The start has passed and the user is not waced in, so the countdown is
                        // pinned at "0h 00m".
                        if (remainingTimeInMillis < 0) {
                            views.setViewVisibility(R.id.txtHours, View.VISIBLE);
                            views.setTextViewText(R.id.txtHours, output);
                            views.setViewVisibility(R.id.txtWacedIn, View.GONE);
                        } else {
                            views.setViewVisibility(R.id.txtWacedIn, View.GONE);
                            views.setViewVisibility(R.id.txtHours, View.VISIBLE);
                            final long finalRemainingTimeInMillis = remainingTimeInMillis;
                            final AppWidgetManager widgetManager = appWidgetManager;

                            // Runs for the remaining time with a one-minute interval. For example,
                            // 5,400,000 ms renders "1h 30m", then "1h 29m" about a minute later,
                            // and so on. The finals captured here fix the widget id and manager
                            // for the callbacks.
                            countDownTimer = new CountDownTimer(finalRemainingTimeInMillis, 60 * 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                    RemoteViews less24H = new RemoteViews(FacebookSdk.getApplicationContext().getPackageName(), R.layout.rota_medium_widget);
                                    less24H.setTextViewText(R.id.txtHours, formatCountdown(millisUntilFinished, upcomingRota.getStartTime()));
                                    // A partial update changes only txtHours, so the rest of the
                                    // layout set by the full update stays as drawn.
                                    widgetManager.partiallyUpdateAppWidget(appWidgetId, less24H);

                                }

                                @Override
                                public void onFinish() {
                                    // Clearing the field lets the next alarm broadcast pass
                                    // onReceive's null check and trigger a full refresh.
                                    countDownTimer = null;

                                    String zeroString = String.format("0h 00m");
                                    RemoteViews less24H = new RemoteViews(FacebookSdk.getApplicationContext().getPackageName(), R.layout.rota_medium_widget);
                                    less24H.setTextViewText(R.id.txtHours, zeroString);
                                    widgetManager.partiallyUpdateAppWidget(appWidgetId, less24H);
                                }
                            }.start();
                        }
                    }
                }

                // Runs for every rota not over a day away, including started and waced-in ones. It
                // sets a repeating RTC alarm that starts now and fires every 60 s, broadcasting
                // ACTION_APPWIDGET_UPDATE to this provider. Request code 0 and the same action let
                // cancelUpdateAlarm build a matching PendingIntent. RTC does not wake a sleeping
                // device.
                if (!isOverADay(remainingTimeInMillis)) {
                    AlarmManager alarmManager = (AlarmManager) FacebookSdk.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    final Intent updateIntent = new Intent(FacebookSdk.getApplicationContext(), RotaMediumWidget.class);
                    updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    final PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(FacebookSdk.getApplicationContext(), 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 60000, pendingUpdateIntent);

                }
                // A successful rota draw sets this flag to false; onReceive sets it to true before
                // calling onUpdate.
                AppPreferences.setLoginSkipped(FacebookSdk.getApplicationContext(), false);
                views.setTextViewText(R.id.txtShiftTime, ("(" + startTime + " - " + endTime + ")"));
                appWidgetManager.updateAppWidget(appWidgetId, views);
            } else {
                // No rota: the countdown stops at "0h 00m", and the overlay invites the user to
                // add a rota. The alarm is cancelled so per-minute broadcasts stop.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                String zeroString = String.format("0h 00m");

                views.setViewVisibility(R.id.txtHours, View.VISIBLE);
                views.setViewVisibility(R.id.txtWacedIn, View.GONE);
                views.setTextViewText(R.id.txtHours, zeroString);

                views.setViewVisibility(R.id.rlNoRota, View.VISIBLE);
                views.setTextViewText(R.id.txtNoData, FacebookSdk.getApplicationContext().getString(R.string.tap_to_add_next_rota_widget));
                views.setTextViewText(R.id.txtShiftTime, ("( - )"));
                views.setTextViewText(R.id.txtWorkplaceName, FacebookSdk.getApplicationContext().getString(R.string.default_workplace_name_widget));
                views.setOnClickPendingIntent(R.id.rlNoRota, buildAddRotaIntent());
                appWidgetManager.updateAppWidget(appWidgetId, views);
                cancelUpdateAlarm();
            }

        }
    }

    /**
     * Counts calendar days, not 24-hour blocks, between today's local date and the start's date
     * after AppUtils reduces it to yyyy-MM-dd. A start tomorrow at 09:00 gives 1 whether it is 10
     * or 30 hours away.
     */
    private long daysUntilDate(String startTime) {
        // Parse input dates
        DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        String startDateNew = AppUtils.reformatDate(startTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd");
        LocalDate currentDate = LocalDate.now();
        LocalDate targetDate = LocalDate.parse(startDateNew, inputFormatter);

        return ChronoUnit.DAYS.between(currentDate, targetDate);
    }

    /**
     * Whole hours and minutes come from integer division. For example, 3,900,000 ms gives hours 1
     * and minutes 5, so "1h 05m"; 59,000 ms gives "0h 00m".
     */
    private String formatCountdown(long millisUntilFinished, String startTime) {
        long hours = millisUntilFinished / 3600000;
        long minutes = (millisUntilFinished / 60000) % 60;
        long seconds = (millisUntilFinished / 1000) % 60;
        String baseString = String.format("");

        if (hours > 0) {
            baseString = hours + "h ";
        } else if (minutes > 0) {
            // Both the zero-hour branches produce the same "0h " prefix.
            baseString = "0h ";
        } else {
            baseString = "0h ";
        }
        if (minutes < 10) {
            baseString = baseString + "0" + minutes + "m";
        } else {
            baseString = baseString + String.valueOf(minutes) + "m";
        }
        // At 24 or more hours the h/m text is replaced by a day count from daysUntilDate. Only a
        // count above 1 gets the plural, so 1 gives "1 day" and 3 gives "3 days".
        if (hours > 23) {
            baseString = "";
            long days = daysUntilDate(startTime);
            String daysString = " day";
            if (days > 1) {
                daysString = daysString + "s";
            }
            baseString = days + daysString;
        }

        return baseString;
    }

    /**
     * Integer division truncates, so this is true only from 25 full hours (90,000,000 ms), and
     * negative values give false. A start 24h 30m away is therefore not over a day, yet
     * formatCountdown shows it as days because 24 > 23.
     */
    private boolean isOverADay(long remainingTimeInMillis) {
        long hours = remainingTimeInMillis / 3600000;
        if (hours > 24) {
            return true;
        } else {
            return false;
        }
    }

    private void cancelUpdateAlarm() {
        // Rebuilds the same component, action and request code 0 used when the alarm was set, so
        // the PendingIntent matches the scheduled one. It then cancels both the alarm and the
        // PendingIntent.
        Intent updateAction = new Intent(FacebookSdk.getApplicationContext(), RotaMediumWidget.class);
        updateAction.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingUpdate = PendingIntent.getBroadcast(FacebookSdk.getApplicationContext(), 0, updateAction, flags);
        if (pendingUpdate != null) {
            AlarmManager alarmManager = (AlarmManager) FacebookSdk.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingUpdate);
            pendingUpdate.cancel();
        }
    }

    /**
     * Picks where a tap on the no-rota overlay goes. Without terms accepted it opens onboarding.
     * With exactly one saved workplace, it opens the rota view if that workplace has rota details,
     * or start-day selection if not. A null, empty or multi-workplace list opens the rota listing.
     */
    private PendingIntent buildAddRotaIntent() {
        Intent appIntent = null;
        if (!AppPreferences.isTermsAccepted(FacebookSdk.getApplicationContext())) {
            appIntent = new Intent(FacebookSdk.getApplicationContext(), OnBoardingActivity.class);
        } else {
            if (AppPreferences.getWorkplaces(FacebookSdk.getApplicationContext()) != null && !AppPreferences.getWorkplaces(FacebookSdk.getApplicationContext()).isEmpty()
                    && AppPreferences.getWorkplaces(FacebookSdk.getApplicationContext()).size() == 1) {
                Workplace wrk = AppPreferences.getWorkplaces(FacebookSdk.getApplicationContext()).get(0);
                if (wrk.getRota_detail() != null) {
                    appIntent = new Intent(FacebookSdk.getApplicationContext(), NewRotaShowActivity.class);
                    Bundle b2 = new Bundle();
                    // week start day as 1 (Sunday) to 7 (Saturday); unknown days fall back to Monday
                    String index = "1";
                    if (wrk.getRota_detail().getWeek_start_day().equalsIgnoreCase("Sunday")) {
                        index = "1";
                    } else if (wrk.getRota_detail().getWeek_start_day().equalsIgnoreCase("Monday")) {
                        index = "2";
                    } else if (wrk.getRota_detail().getWeek_start_day().equalsIgnoreCase("Tuesday")) {
                        index = "3";
                    } else if (wrk.getRota_detail().getWeek_start_day().equalsIgnoreCase("Wednesday")) {
                        index = "4";
                    } else if (wrk.getRota_detail().getWeek_start_day().equalsIgnoreCase("Thursday")) {
                        index = "5";
                    } else if (wrk.getRota_detail().getWeek_start_day().equalsIgnoreCase("Friday")) {
                        index = "6";
                    } else if (wrk.getRota_detail().getWeek_start_day().equalsIgnoreCase("Saturday")) {
                        index = "7";
                    } else {
                        index = "2";
                    }
                    // The day index from above travels under the key "position".
                    b2.putString("position", index);
                    b2.putString("name", wrk.getName());
                    b2.putString("workplace_id", wrk.getId());
                    b2.putString("hourly_pay", wrk.getPayment_detailer().getHourly_pay());
                    appIntent.putExtras(b2);
                } else {
                    // workplace has no rota yet
                    appIntent = new Intent(FacebookSdk.getApplicationContext(), RotaChooseStartDayActivity.class);
                    Bundle b2 = new Bundle();
                    b2.putString("id", wrk.getId());
                    b2.putString("name", wrk.getName());
                    b2.putString("hourly_pay", wrk.getPayment_detailer().getHourly_pay());
                    appIntent.putExtras(b2);
                }
            } else {
                appIntent = new Intent(FacebookSdk.getApplicationContext(), RotaListingActivity.class);
            }
        }

        // Every destination gets the same flags and extras marking the widget as the source and
        // "add_rota" as the action.
        appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appIntent.putExtra("redirectFrom", "widget");
        appIntent.putExtra("action", "add_rota");
        appIntent.putExtra("in_source", "medium_widget_next_shift");

        // Request code 23 differs from the dashboard's 1234, which keeps the two PendingIntents
        // distinct.
        return PendingIntent.getActivity(FacebookSdk.getApplicationContext(), 23, appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent buildDashboardIntent(String workplace_id) {
        Intent appIntent = new Intent(FacebookSdk.getApplicationContext(), DashboardActivity.class);
        appIntent.putExtra("redirectFrom", "widget");
        appIntent.putExtra("action", "wac_in");
        appIntent.putExtra("in_source", "medium_widget_next_shift");
        appIntent.putExtra("workplace_id", workplace_id);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With FLAG_UPDATE_CURRENT, each draw replaces the extras of this one shared
        // PendingIntent. Every instance's tap therefore carries the workplace_id from the most
        // recent draw.
        return PendingIntent.getActivity(FacebookSdk.getApplicationContext(), 1234, appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Without accepted terms, the alarm and timer are stopped and a login prompt is drawn into
        // each id passed, using one shared RemoteViews.
        if (!AppPreferences.isTermsAccepted(context)) {
            cancelUpdateAlarm();
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.rota_medium_widget);
            views.setViewVisibility(R.id.txtWacedIn, View.GONE);
            views.setTextViewText(R.id.txtHours, "0h 00m");
            views.setViewVisibility(R.id.txtHours, View.VISIBLE);
            views.setViewVisibility(R.id.rlNoRota, View.VISIBLE);
            views.setTextViewText(R.id.txtNoData, context.getString(R.string.tap_to_login_widget));
            views.setTextViewText(R.id.txtShiftTime, ("( - )"));
            views.setTextViewText(R.id.txtWorkplaceName, context.getString(R.string.default_workplace_name_widget));
            views.setOnClickPendingIntent(R.id.rlNoRota, buildAddRotaIntent());
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        } else {
            // Drawing happens later in the callback and covers every instance, not only
            // appWidgetIds.
            fetchUpcomingRota(context);
        }
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Removal stops the countdown, the pending unique work and the minute alarm.
        super.onDeleted(context, appWidgetIds);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        WorkManager.getInstance(context).cancelUniqueWork("always_pending_work_rota_medium");
        cancelUpdateAlarm();
    }

    @Override
    public void onDisabled(Context context) {
        // The last instance is gone, so every scheduled source of updates for this provider is
        // stopped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        WorkManager.getInstance(context).cancelUniqueWork("always_pending_work_rota_medium");
        cancelUpdateAlarm();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class calls onUpdate only when the intent carries widget ids. The alarm's
        // intent has none, so alarm ticks are handled only by the block below.
        super.onReceive(context, intent);
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // While a countdown is running, update broadcasts are ignored so the timer is not
            // restarted. Otherwise the alarm is cancelled, all instance ids are looked up, and
            // onUpdate runs, which may fetch again and reinstall the alarm.
            if (countDownTimer == null) {
                cancelUpdateAlarm();
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(FacebookSdk.getApplicationContext());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(FacebookSdk.getApplicationContext(), RotaMediumWidget.class));
                AppPreferences.setLoginSkipped(FacebookSdk.getApplicationContext(), true);
                onUpdate(context, appWidgetManager, appWidgetIds);
            }
        }
    }

}
