/*
 * Keeps every placed small rota widget showing the user's next shift. doWork first cancels
 * countdowns left from an earlier run. It then either shows a login prompt, when terms are not
 * accepted, or asks the server for the upcoming rota asynchronously. The response feeds
 * showUpcomingRota, which fills each widget instance with the workplace name and shift hours. It
 * also shows a waced-in label, a day count or a per-second countdown, driven by one CountDownTimer
 * per instance. Timers live in static fields so the next run can stop them before drawing again.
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

public class RotaSmallWidgetWorker extends Worker {

    /**
     * The most recently started countdown, kept on its own and also present in countDownTimers;
     * doWork cancels both before redrawing.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Every countdown started for any widget instance, so the next doWork run can cancel them all.
     */
    private static final List<CountDownTimer> countDownTimers = new ArrayList<>();
    /**
     * Redraws every small widget instance from one rota, or shows the empty tap-to-add state when
     * the rota is null. Each instance gets a fresh RemoteViews and a full updateAppWidget, so the
     * layout from an earlier state is replaced rather than merged.
     */
    private void showUpcomingRota(final UpcomingRota upcomingRota) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // Only instances of RotaSmallWidget are touched; with none placed the loop does nothing.
        int appWidgetIds[] = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), RotaSmallWidget.class));

        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.rota_small_widget);
            if (upcomingRota != null) {
                remoteViews.setTextViewText(R.id.txtWorkplaceName, upcomingRota.getWorkplaceName());

                // Time left until the shift starts
                Date date = AppUtils.parseDate(upcomingRota.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                Calendar calendar = Calendar.getInstance();
                Date currentDate = calendar.getTime();
                // Milliseconds until the start, negative once the shift has begun: a start ninety
                // seconds ago gives -90000.
                long diff = date.getTime() - currentDate.getTime();

                long nowMillis = System.currentTimeMillis();
                long futureMillis = nowMillis + diff;

                // Adding and then subtracting nowMillis leaves diffMillis equal to diff.
                long diffMillis = futureMillis - nowMillis;

                String startTime = formatShiftTime(upcomingRota.getStartTime());
                String endTime = formatShiftTime(upcomingRota.getEndTime());

                remoteViews.setViewVisibility(R.id.rlNoRota, View.GONE);
                // Tapping the filled widget opens the dashboard for this workplace, with the
                // action extra wac_in.
                remoteViews.setOnClickPendingIntent(R.id.rlMain, buildWorkplaceIntent(upcomingRota.getWorkplaceId()));

                // Verify if "wacedIn" is also true and set the text visibility accordingly
                if (upcomingRota.isWacedIn()) {
                    // INVISIBLE rather than GONE keeps the hours text's space in the layout while
                    // the label shows.
                    remoteViews.setViewVisibility(R.id.txtHours, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.txtWacedIn, View.VISIBLE);
                } else {
                    // Hours are truncated, so only 25 or more whole hours count. For example, 24h
                    // 59m gives hours 24 and falls through to the live countdown, whose text then
                    // switches to a day count because hours exceeds 23.
                    if (isMoreThanDayAway(diffMillis)){
                        remoteViews.setViewVisibility(R.id.txtWacedIn, View.GONE);
                        remoteViews.setViewVisibility(R.id.txtHours, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.txtHours, formatCountdown(diffMillis, upcomingRota.getStartTime()));
                    } else {
                        // A shift already under way shows a zeroed countdown and starts no timer.
                        if (diffMillis < 0) {
                            remoteViews.setViewVisibility(R.id.txtWacedIn, View.GONE);
                            remoteViews.setViewVisibility(R.id.txtHours, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.txtHours, "0h 00m 00s");
                        } else {
                            remoteViews.setViewVisibility(R.id.txtWacedIn, View.GONE);
                            remoteViews.setViewVisibility(R.id.txtHours, View.VISIBLE);
                            // Counts down from diffMillis in one-second steps, with one timer for
                            // each widget instance. Each tick pushes only the new hours text
                            // through partiallyUpdateAppWidget, so the rest of the layout set by
                            // the full update below stays as it is.
                            RotaSmallWidgetWorker.countDownTimer = new CountDownTimer(diffMillis, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.rota_small_widget);
                                    remoteViews.setTextViewText(R.id.txtHours, formatCountdown(millisUntilFinished, upcomingRota.getStartTime()));
                                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
                                }

                                @Override
                                public void onFinish() {
                                    RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.rota_small_widget);
                                    // At zero the text is pinned to zeros and the timer does not
                                    // restart, so the widget stays there until the next doWork.
                                    remoteViews.setTextViewText(R.id.txtHours, "0h 00m 00s");
                                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
                                }
                            };
                            RotaSmallWidgetWorker.countDownTimer.start();
                            // Guarded by the same lock doWork holds while it cancels and clears
                            // the list.
                            synchronized (countDownTimers) {
                                countDownTimers.add(RotaSmallWidgetWorker.countDownTimer);
                            }
                        }
                    }
                }

                // Set for every filled case, including the waced-in and zeroed ones.
                remoteViews.setTextViewText(R.id.txtShiftTime, "(" + startTime + " - " + endTime + ")");
                // Full update for this instance; the countdown ticks that follow only patch
                // txtHours.
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            } else {
                // Empty state: with no rota, the tap target is the add-rota flow chosen by
                // buildAddRotaIntent.
                remoteViews.setViewVisibility(R.id.txtWacedIn, View.GONE);
                remoteViews.setViewVisibility(R.id.txtHours, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.rlNoRota, View.VISIBLE);
                remoteViews.setTextViewText(R.id.txtNoData, getApplicationContext().getString(R.string.tap_to_add_next_rota_widget));
                remoteViews.setTextViewText(R.id.txtShiftTime, "( - )");
                remoteViews.setTextViewText(R.id.txtHours, "0h 00m 00s");
                remoteViews.setTextViewText(R.id.txtWorkplaceName, getApplicationContext().getString(R.string.default_workplace_name_widget));
                remoteViews.setOnClickPendingIntent(R.id.rlNoRota, buildAddRotaIntent());
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }
    /**
     * Queues the upcoming-rota request through Retrofit and returns at once. The outcome arrives
     * later in the callback, after doWork has already reported success.
     */
    private void fetchRotaWidget() {
        try {

            WorkplaceApi workplaceApi = ApiClient2.getClient(getApplicationContext()).create(WorkplaceApi.class);
            Call<RotaWidgetResponse> apiCall = workplaceApi.getUpcomingRota("1");

            apiCall.enqueue(new Callback<RotaWidgetResponse>() {

                @Override
                public void onResponse(Call<RotaWidgetResponse> call, Response<RotaWidgetResponse> response) {
                    // A null body leaves every widget unchanged. Otherwise an HTTP error and a
                    // success flag of false both fall back to the empty state.
                    if(response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                showUpcomingRota(response.body().getUpcomingRota());
                            } else {
                                showUpcomingRota(null);
                            }
                        } else {
                            showUpcomingRota(null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RotaWidgetResponse> call, Throwable error) {
                    // Network or conversion failures also show the empty state rather than keeping
                    // the old data.
                    showUpcomingRota(null);
                }
            });
        } catch (NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Counts whole calendar days from today's date on the device to the date part of the rota's
     * start, ignoring time of day. So a shift at 01:00 tomorrow gives 1 even when it is under a
     * day away.
     */
    private long daysUntil(String upcomingRotaDate) {
        String pattern = "yyyy-MM-dd"; // Date pattern
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern); // Formatter instance
        String formattedDate = AppUtils.reformatDate(upcomingRotaDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd");
        LocalDate today = LocalDate.now(); // Current date
        LocalDate rotaDate = LocalDate.parse(formattedDate, formatter); // Rota date

        // Calculate the number of days between today's date and the rota date
        return ChronoUnit.DAYS.between(today, rotaDate);
    }

    /**
     * Builds "Xh MMm SSs " with a trailing space. For example, 3,725,000 ms gives hours 1, minutes
     * 2 and seconds 5, so "1h 02m 05s ". From 24 hours on, the whole text is replaced by a
     * calendar day count from daysUntil, so the seconds disappear.
     */
    private String formatCountdown(long millisUntilFinished, String upcomingRotaDate) {
        long hours = millisUntilFinished / (60 * 60 * 1000);
        long minutes = (millisUntilFinished / (60 * 1000)) % 60;
        long seconds = (millisUntilFinished / 1000) % 60;

        String countdownText = "";

        // Display hours if they are greater than 0
        if (hours > 0) {
            countdownText += hours + "h ";
        } else {
            countdownText += "0h ";
        }

        // Display minutes
        if (minutes < 10) {
            countdownText += "0" + minutes + "m ";
        } else {
            countdownText += String.valueOf(minutes) + "m ";
        }

        // Display seconds
        if (seconds < 10) {
            countdownText += "0" + seconds + "s ";
        } else {
            countdownText += String.valueOf(seconds) + "s ";
        }

        // When hours are 24 or more, display the days
        if (hours > 23) {
            // Calculate the number of days remaining
            long days = daysUntil(upcomingRotaDate);

            // Format the countdown text with the remaining days
            String dayText;
            // Only counts above one take the plural, so both 1 and 0 give "day".
            if (days > 1) {
                dayText = days + " days";
            } else {
                dayText = days + " day";
            }

            countdownText = dayText;
        }

        return countdownText;
    }

    /**
     * Chooses where the empty widget's tap leads. Before terms are accepted it goes to onboarding.
     * With no workplaces or several, it goes to the rota listing. With exactly one workplace it
     * goes to that workplace's rota view, or to the start-day chooser when the workplace has no
     * rota details.
     */
    private PendingIntent buildAddRotaIntent() {
        Intent intent1;
        if(!AppPreferences.isTermsAccepted(getApplicationContext())) {
            intent1 = new Intent(getApplicationContext(), OnBoardingActivity.class);
        }else {
            if(AppPreferences.getWorkplaces(getApplicationContext()) != null && !AppPreferences.getWorkplaces(getApplicationContext()).isEmpty()) {
                if (AppPreferences.getWorkplaces(getApplicationContext()).size() == 1) {
                    Workplace workplace = AppPreferences.getWorkplaces(getApplicationContext()).get(0);
                    if(workplace.getRota_detail() != null) {
                        intent1 = new Intent(getApplicationContext(), NewRotaShowActivity.class);
                        Bundle bundle = new Bundle();
                        int dayPosition = 1;
                        // Maps the week start day, case-insensitively, to 1 for Sunday through 7
                        // for Saturday; an unrecognised name gets 2, the same as Monday.
                        if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Sunday")) {
                            dayPosition = 1;
                        } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Monday")) {
                            dayPosition = 2;
                        } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Tuesday")) {
                            dayPosition = 3;
                        } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Wednesday")) {
                            dayPosition = 4;
                        } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Thursday")) {
                            dayPosition = 5;
                        } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Friday")) {
                            dayPosition = 6;
                        } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Saturday")) {
                            dayPosition = 7;
                        } else {
                            dayPosition = 2;
                        }
                        // Every extra is a string, including the numeric position.
                        bundle.putString("position", String.valueOf(dayPosition));
                        bundle.putString("name", workplace.getName());
                        bundle.putString("workplace_id", workplace.getId());
                        bundle.putString("hourly_pay", workplace.getPayment_detailer().getHourly_pay());
                        intent1.putExtras(bundle);
                    }else {
                        intent1 = new Intent(getApplicationContext(), RotaChooseStartDayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", workplace.getId());
                        bundle.putString("name", workplace.getName());
                        bundle.putString("hourly_pay", workplace.getPayment_detailer().getHourly_pay());
                        intent1.putExtras(bundle);
                    }
                } else {
                    intent1 = new Intent(getApplicationContext(), RotaListingActivity.class);
                }
            }else {
                intent1 = new Intent(getApplicationContext(), RotaListingActivity.class);
            }
        }
        // Clearing the task makes the chosen screen the only one on a fresh task.
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent1.putExtra("redirectFrom", "widget");
        intent1.putExtra("action", "add_rota");
        intent1.putExtra("in_source", "small_widget_next_shift");
        // Request code 23 differs from the 1234 used by buildWorkplaceIntent. FLAG_UPDATE_CURRENT
        // swaps the newest extras into a matching PendingIntent, and FLAG_IMMUTABLE stops the
        // launcher from altering it.
        int requestCode = 23;
        int flags1 = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getActivity(getApplicationContext(), requestCode, intent1, flags1);
    }

    /**
     * Tap target for a filled widget: opens the dashboard on the given workplace and carries the
     * same in_source value as the add-rota path.
     */
    private PendingIntent buildWorkplaceIntent(String workplaceID) {
        Intent intent1 = new Intent(getApplicationContext(), DashboardActivity.class);
        intent1.putExtra("redirectFrom","widget");
        intent1.putExtra("action", "wac_in");
        intent1.putExtra("in_source", "small_widget_next_shift");
        intent1.putExtra("workplace_id",workplaceID);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int requestCode = 1234;  // unique request code
        int intentFlags = PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getActivity(getApplicationContext(), requestCode, intent1, intentFlags);
    }

    /**
     * Turns an ISO-style timestamp into HH:mm in the session's zone and locale. A trailing "Z"
     * becomes "+0000" because the pattern letter Z accepts only numeric offsets. If parsing fails,
     * the fallback takes characters 11 to 15 of the raw string, which for the expected shape are
     * the hour and minute as written, with no zone conversion.
     */
    public static String formatShiftTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        String output = "";
        try {
            Date d = sdf.parse(time.replaceAll("Z$", "+0000"));
            // The locale tag comes from SessionState.localeTag and the zone from
            // SessionState.zoneId. An unknown zone ID makes TimeZone fall back to GMT.
            SimpleDateFormat output_sdf = new SimpleDateFormat("HH:mm",Locale.forLanguageTag(SessionState.localeTag));
            output_sdf.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            output = output_sdf.format(d);
        } catch(NullPointerException npe){
            System.out.print("Caught the NullPointerException");
            time.replaceAll("Z$", "+0000");
            output = time.substring(11,16);
        }
        catch (Exception e) {
            time.replaceAll("Z$", "+0000");
            output = time.substring(11,16);
            e.printStackTrace();
        }
        return output;
    }
    public RotaSmallWidgetWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Runs on WorkManager's background thread. Old timers are stopped first so stale ticks cannot
     * overwrite the new state. Result.success only means the drawing or the request was started;
     * an exception thrown here gives Result.failure.
     */
    @NonNull
    @Override
    public Result doWork() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            synchronized (countDownTimers) {
                for (CountDownTimer timer : countDownTimers) {
                    timer.cancel();
                }
                countDownTimers.clear();
            }
            // Without accepted terms no request is made, and every instance shows a login prompt
            // whose tap goes to onboarding through buildAddRotaIntent.
            if (!AppPreferences.isTermsAccepted(getApplicationContext())) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                int appWidgetIds[] = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), RotaSmallWidget.class));

                for (int appWidgetId : appWidgetIds) {
                    RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.rota_small_widget);
                    remoteViews.setViewVisibility(R.id.txtHours, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.rlNoRota, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.txtNoData, getApplicationContext().getString(R.string.tap_to_login_widget));
                    remoteViews.setTextViewText(R.id.txtShiftTime, "( - )");
                    remoteViews.setTextViewText(R.id.txtHours, "0h 00m 00s");
                    remoteViews.setTextViewText(R.id.txtWorkplaceName, getApplicationContext().getString(R.string.default_workplace_name_widget));
                    remoteViews.setOnClickPendingIntent(R.id.rlNoRota, buildAddRotaIntent());
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                }
            } else {
                fetchRotaWidget();
            }
            return Result.success();
        } catch (Exception ex) {
            ex.printStackTrace();
            return Result.failure();
        }
    }

    /**
     * Whole hours from integer division must exceed 24, so the threshold is in effect 25 hours; a
     * negative difference is never more than a day away.
     */
    private boolean isMoreThanDayAway(long diffMillis) {
        long hours = diffMillis / (1000 * 60 * 60);
        return hours > 24;
    }
}
