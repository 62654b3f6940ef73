/*
 * Drives a home-screen widget that shows the user's next rota shift: workplace name, start and end
 * time, and either a live countdown, a day count or the waced-in label. onUpdate either shows a
 * login prompt or calls fetchRota, whose asynchronous response feeds updateWidgetViews, which
 * redraws every instance of this provider. When the shift is less than a day away, a single static
 * CountDownTimer rewrites the countdown text each second, and a repeating alarm rebroadcasts
 * ACTION_APPWIDGET_UPDATE; onReceive ignores those broadcasts while the timer field is set.
 * Responses without a rota switch to an add-rota panel whose tap target depends on terms
 * acceptance and the stored workplaces. Lifecycle callbacks enqueue or cancel a uniquely named
 * WorkManager job and also cancel the timer and the alarm.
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

public class RotaSmallWidget extends AppWidgetProvider {

    /**
     * One timer shared by every widget instance and every receiver call; null means no countdown
     * is running, which is the condition onReceive checks before it refreshes.
     */
    private static CountDownTimer countDownTimer = null;

    /**
     * Requests the upcoming rota and hands the result to updateWidgetViews on the Retrofit
     * callback, so the widget changes only after the call returns.
     */
    private void fetchRota() {
        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(FacebookSdk.getApplicationContext()).create(WorkplaceApi.class);
            Call<RotaWidgetResponse> apiCall = workplaceApi.getUpcomingRota("1");
            apiCall.enqueue(new Callback<RotaWidgetResponse>() {
                @Override
                public void onResponse(Call<RotaWidgetResponse> call, Response<RotaWidgetResponse> response) {
                    // A null body leaves the widget as it is; a non-null body with a non-2xx
                    // status, or with the success flag false, switches every instance to the
                    // add-rota panel.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                UpcomingRota upcomingRota = response.body().getUpcomingRota();
                                updateWidgetViews(upcomingRota);
                            } else {
                                updateWidgetViews(null);
                            }
                        } else {
                            updateWidgetViews(null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RotaWidgetResponse> apiCall, Throwable error) {

                }
            });
        } catch (NullPointerException	e) {
            System.out.print("Caught the NullPointerException");

        }
    }

    /**
     * Rebuilds the same broadcast PendingIntent as the one scheduled in updateWidgetViews (same
     * component, action and request code 0), so the AlarmManager matches and cancels the repeating
     * alarm; the PendingIntent itself is then cancelled too.
     */
    private void cancelWidgetAlarm() {
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), RotaSmallWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(FacebookSdk.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) FacebookSdk.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /**
     * Counts calendar dates rather than 24-hour spans: a start three dates after today gives 3
     * whatever the clock time, today gives 0, and an earlier date gives a negative number.
     */
    private long daysUntil(String shiftDate) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String reformatShiftDate = AppUtils.reformatDate(shiftDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd");
        LocalDate today = LocalDate.now();
        LocalDate input = LocalDate.parse(reformatShiftDate, formatter);
        return ChronoUnit.DAYS.between(today, input);
    }

    /**
     * Splits milliseconds into whole hours, minute-of-hour and second-of-minute. For example,
     * 3,725,000 ms gives 1, 2 and 5, which becomes "1h 02m 05s " with a trailing space. When hours
     * exceed 23, the result is a day count taken from the start date instead, such as "1 day" or
     * "3 days".
     */
    private String formatCountdown(long timeRemaining, String startTimeArg) {
        long totalHours = (timeRemaining / (1000 * 60 * 60));
        long totalMinutes = (timeRemaining / (1000 * 60) % 60);
        long totalSeconds = (timeRemaining / 1000 % 60);

        String hours = ((totalHours > 0) ? totalHours + ("h ") : "0h ");
        String mins = ((totalMinutes < 10) ? "0" + totalMinutes : String.valueOf(totalMinutes)) + "m ";
        String seconds = ((totalSeconds < 10) ? "0" + totalSeconds : String.valueOf(totalSeconds)) + "s ";
        if (totalHours > 23) {
            long dayDifference = daysUntil(startTimeArg);
            String days = (" day");
            if (dayDifference > 1) {
                days = (" days");
            }
            return dayDifference + days;
        } else {
            return hours + mins + seconds;
        }
    }

    /**
     * Chooses where the add-rota tap goes. It goes to onboarding if terms are not accepted. If
     * exactly one workplace is stored, it goes to the rota screen when that workplace has rota
     * details, or else to the start-day chooser. Any other number of workplaces goes to the rota
     * listing.
     */
    private PendingIntent buildAddRotaIntent() {
        Intent intent = null;
        if (!AppPreferences.isTermsAccepted(FacebookSdk.getApplicationContext())) {
            intent = new Intent(FacebookSdk.getApplicationContext(), OnBoardingActivity.class);
        } else {
            if (AppPreferences.getWorkplaces(FacebookSdk.getApplicationContext()) != null && !AppPreferences.getWorkplaces(FacebookSdk.getApplicationContext()).isEmpty() && AppPreferences.getWorkplaces(FacebookSdk.getApplicationContext()).size() == 1) {
                Workplace place = AppPreferences.getWorkplaces(FacebookSdk.getApplicationContext()).get(0);
                if (place.getRota_detail() != null) {
                    intent = new Intent(FacebookSdk.getApplicationContext(), NewRotaShowActivity.class);
                    // Week start day as a 1-based position, Sunday first; unknown values fall back to Monday
                    int val = 2;
                    Bundle bundle = new android.os.Bundle();
                    if (place.getRota_detail().getWeek_start_day().equalsIgnoreCase("Sunday")) {
                        val = 1;
                    } else if (place.getRota_detail().getWeek_start_day().equalsIgnoreCase("Monday")) {
                        val = 2;
                    } else if (place.getRota_detail().getWeek_start_day().equalsIgnoreCase("Tuesday")) {
                        val = 3;
                    } else if (place.getRota_detail().getWeek_start_day().equalsIgnoreCase("Wednesday")) {
                        val = 4;
                    } else if (place.getRota_detail().getWeek_start_day().equalsIgnoreCase("Thursday")) {
                        val = 5;
                    } else if (place.getRota_detail().getWeek_start_day().equalsIgnoreCase("Friday")) {
                        val = 6;
                    } else if (place.getRota_detail().getWeek_start_day().equalsIgnoreCase("Saturday")) {
                        val = 7;
                    }
                    // The rota screen receives the workplace id under "workplace_id", while the
                    // start-day chooser at 163 receives it under "id".
                    bundle.putString("position", String.valueOf(val));
                    bundle.putString("name", place.getName());
                    bundle.putString("workplace_id", place.getId());
                    bundle.putString("hourly_pay", place.getPayment_detailer().getHourly_pay());
                    intent.putExtras(bundle);
                } else {
                    intent = new Intent(FacebookSdk.getApplicationContext(), RotaChooseStartDayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", place.getId());
                    bundle.putString("name", place.getName());
                    bundle.putString("hourly_pay", place.getPayment_detailer().getHourly_pay());
                    intent.putExtras(bundle);
                }
            } else {
                intent = new Intent(FacebookSdk.getApplicationContext(), RotaListingActivity.class);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("redirectFrom", "widget");
        intent.putExtra("action", "add_rota");
        intent.putExtra("in_source", "small_widget_next_shift");
        // Request code 23 differs from the dashboard's 1234, so the two activity PendingIntents
        // stay separate.
        return PendingIntent.getActivity(FacebookSdk.getApplicationContext(), 23, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent buildDashboardIntent(String workplaceId) {
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), DashboardActivity.class);
        intent.putExtra("redirectFrom", "widget");
        intent.putExtra("action", "wac_in");
        intent.putExtra("in_source", "small_widget_next_shift");
        intent.putExtra("workplace_id", workplaceId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(FacebookSdk.getApplicationContext(), 1234, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Parses the ISO-style timestamp and renders it as HH:mm in the session's locale and time
     * zone.
     */
    public static String formatTime(String dateStr) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        String formattedDate;
        try {
            // The 'Z' pattern letter expects a numeric offset such as +0000, so a trailing literal
            // Z is rewritten before parsing.
            Date date = inputFormat.parse(dateStr.replaceAll("Z$", "+0000"));
            SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.forLanguageTag(SessionState.localeTag));
            outputFormat.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            formattedDate = outputFormat.format(date);
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
            dateStr.replaceAll("Z$", "+0000");
            // Falls back to characters 11 to 15 of the raw string, which in the yyyy-MM-dd'T'HH:mm
            // layout are the HH:mm part, left unconverted to the session zone.
            formattedDate = dateStr.substring(11, 16);
        } catch (Exception e) {
            dateStr.replaceAll("Z$", "+0000");
            formattedDate = dateStr.substring(11, 16);
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Returns true only above 24 whole hours, so a gap of 24h 30m counts as within a day.
     */
    private boolean isOverOneDay(long timeRemaining) {
        long totalHours = (timeRemaining / (1000 * 60 * 60));
        if (totalHours > 24) {
            return true;
        } else return false;
    }

    /**
     * Rebuilds the full view for every instance of this provider, not only the ids passed to
     * onUpdate. There are three shown states: waced in, more than a day away, and counting down
     * (or at zero once the start has passed).
     */
    private void updateWidgetViews(UpcomingRota upcomingRota) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(FacebookSdk.getApplicationContext());
        ComponentName thisWidget = new ComponentName(FacebookSdk.getApplicationContext(), RotaSmallWidget.class);
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int widgetId : allWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(FacebookSdk.getApplicationContext().getPackageName(), R.layout.rota_small_widget);
            if (upcomingRota != null) {
                // Any running countdown is stopped before the new state is drawn, so each loop
                // iteration leaves at most one timer running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                remoteViews.setTextViewText(R.id.txtWorkplaceName, upcomingRota.getWorkplaceName());

                Date startDateTime = AppUtils.parseDate(upcomingRota.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                Calendar calendar = Calendar.getInstance();
                Date currentDate = calendar.getTime();
                long remainingTime = startDateTime.getTime() - currentDate.getTime();

                long currentTime = System.currentTimeMillis();
                // The current-time terms cancel out, so this equals remainingTime, the start time
                // minus now in milliseconds.
                long timeRemaining = (currentTime + remainingTime) - currentTime;

                String startTime = formatTime(upcomingRota.getStartTime());
                String endTime = formatTime(upcomingRota.getEndTime());
                remoteViews.setViewVisibility(R.id.rlNoRota, View.GONE);

                remoteViews.setOnClickPendingIntent(R.id.rlMain, buildDashboardIntent(upcomingRota.getWorkplaceId()));
                if (upcomingRota.isWacedIn()) {
                    remoteViews.setViewVisibility(R.id.txtHours, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.txtWacedIn, View.VISIBLE);
                } else {
                    boolean moreThanOneDay = isOverOneDay(timeRemaining);
                    // For example, a start 30 hours away gives 108,000,000 ms, which is over one
                    // day, so a static day count is shown and no timer or alarm is started.
                    if (moreThanOneDay) {
                        remoteViews.setViewVisibility(R.id.txtWacedIn, View.GONE);
                        remoteViews.setViewVisibility(R.id.txtHours, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.txtHours, formatCountdown(timeRemaining, upcomingRota.getStartTime()));
                    } else {
                        // A start that has already passed shows a zeroed countdown with no timer.
                        if (timeRemaining < 0) {
                            remoteViews.setViewVisibility(R.id.txtWacedIn, View.GONE);
                            remoteViews.setViewVisibility(R.id.txtHours, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.txtHours, "0h 00m 00s");
                        } else {
                            remoteViews.setViewVisibility(R.id.txtWacedIn, View.GONE);
                            remoteViews.setViewVisibility(R.id.txtHours, View.VISIBLE);
                            // For example, a start 90 minutes away gives 5,400,000 ms, and the
                            // timer then ticks once a second down to zero. A gap of exactly 24
                            // whole hours also lands here, and formatCountdown then shows a day
                            // count on each tick until the hours drop to 23.
                            countDownTimer = new CountDownTimer(timeRemaining, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Only the countdown text is set, and partiallyUpdateAppWidget
                                    // merges it into the existing view, so the name, shift time
                                    // and click targets stay as drawn.
                                    RemoteViews views = new RemoteViews(FacebookSdk.getApplicationContext().getPackageName(), R.layout.rota_small_widget);
                                    views.setTextViewText(R.id.txtHours, formatCountdown(millisUntilFinished, upcomingRota.getStartTime()));
                                    appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
                                }

                                @Override
                                public void onFinish() {
                                    // Clearing the field lets onReceive handle update broadcasts
                                    // again.
                                    countDownTimer = null;
                                    RemoteViews views = new RemoteViews(FacebookSdk.getApplicationContext().getPackageName(), R.layout.rota_small_widget);
                                    views.setTextViewText(R.id.txtHours, "0h 00m 00s");
                                    appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
                                }
                            }.start();

                            // Re-trigger a widget update every minute while the shift is near
                            if (!isOverOneDay(timeRemaining)) {
                                AlarmManager alarmManager = (AlarmManager) FacebookSdk.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                                Intent intent = new Intent(FacebookSdk.getApplicationContext(), RotaSmallWidget.class);
                                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(FacebookSdk.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                // INTERVAL_FIFTEEN_MINUTES divided by 15 is 60,000 ms. Request
                                // code 0 and this action must stay identical to
                                // cancelWidgetAlarm's for the cancel to find the alarm.
                                alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15, pendingIntent);
                            }
                            // Set to false once a countdown starts; onReceive sets it back to true
                            // before each refresh it triggers.
                            AppPreferences.setCompanyLinked(FacebookSdk.getApplicationContext(), false);
                        }
                    }
                }
                // The shift times are formatted for every state of a found rota, including waced
                // in.
                remoteViews.setTextViewText(R.id.txtShiftTime, "(" + startTime + " - " + endTime + ")");
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            } else {
                // The empty state stops the countdown and the minute alarm, so nothing keeps
                // redrawing it.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                remoteViews.setViewVisibility(R.id.txtWacedIn, View.GONE);
                remoteViews.setViewVisibility(R.id.txtHours, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.rlNoRota, View.VISIBLE);
                remoteViews.setTextViewText(R.id.txtNoData, FacebookSdk.getApplicationContext().getString(R.string.tap_to_add_next_rota_widget));
                remoteViews.setTextViewText(R.id.txtShiftTime, "( - )");
                remoteViews.setTextViewText(R.id.txtHours, "0h 00m 00s");
                remoteViews.setTextViewText(R.id.txtWorkplaceName, FacebookSdk.getApplicationContext().getString(R.string.default_workplace_name_widget));
                // The tap target is set only on the no-rota panel; the main area keeps whatever
                // target it was given before.
                remoteViews.setOnClickPendingIntent(R.id.rlNoRota, buildAddRotaIntent());
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
                cancelWidgetAlarm();
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Cancels the job enqueued under this name in onEnabled, along with the timer and alarm,
        // whenever any instance is removed.
        WorkManager.getInstance(context).cancelUniqueWork("always_pending_work_small");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        cancelWidgetAlarm();
    }

    @Override
    public void onDisabled(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("always_pending_work_small");
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        cancelWidgetAlarm();
    }

    @Override
    public void onEnabled(Context context) {
        // With an initial delay of 5000 days, the worker stays pending. The KEEP policy leaves an
        // already-enqueued request under this name untouched.
        OneTimeWorkRequest myWork = new OneTimeWorkRequest.Builder(RotaSmallWidgetWorker.class).setInitialDelay(5000, TimeUnit.DAYS).build();
        WorkManager.getInstance(context).enqueueUniqueWork("always_pending_work_small", ExistingWorkPolicy.KEEP, myWork);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class still dispatches the standard callbacks, so this extra refresh may follow
        // the onUpdate that super already triggered.
        super.onReceive(context, intent);
        // This branch is skipped while a countdown is running; the field is cleared when the
        // countdown finishes or is cancelled.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()) && countDownTimer == null) {
            // The alarm is cancelled before refreshing; updateWidgetViews schedules it again only
            // if a new countdown starts.
            cancelWidgetAlarm();
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(FacebookSdk.getApplicationContext());
            ComponentName thisWidget = new ComponentName(FacebookSdk.getApplicationContext(), RotaSmallWidget.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            AppPreferences.setCompanyLinked(context, true);
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Without accepted terms, every given id shows a login prompt whose tap leads to
        // onboarding through buildAddRotaIntent, and no network call is made.
        if (!AppPreferences.isTermsAccepted(context)) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            for (int appWidgetId : appWidgetIds) {
                RemoteViews remoteViews = new RemoteViews(FacebookSdk.getApplicationContext().getPackageName(), R.layout.rota_small_widget);
                remoteViews.setViewVisibility(R.id.txtHours, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.rlNoRota, View.VISIBLE);
                remoteViews.setTextViewText(R.id.txtNoData, FacebookSdk.getApplicationContext().getString(R.string.tap_to_login_widget));
                remoteViews.setTextViewText(R.id.txtShiftTime, "( - )");
                remoteViews.setTextViewText(R.id.txtHours, "0h 00m 00s");
                remoteViews.setTextViewText(R.id.txtWorkplaceName, FacebookSdk.getApplicationContext().getString(R.string.default_workplace_name_widget));
                remoteViews.setOnClickPendingIntent(R.id.rlNoRota, buildAddRotaIntent());
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
            cancelWidgetAlarm();
        } else {
            // Refreshes all instances asynchronously; the ids passed in are not used on this path.
            fetchRota();
        }
    }
}
