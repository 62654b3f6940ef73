/*
 * Refreshes every placed RotaWeekWidget from a WorkManager job. doWork first makes sure
 * SessionState holds a locale tag and zone. If terms have not been accepted, it draws fixed sample
 * text; otherwise it fetches upcoming rota data with a blocking Retrofit call and passes the
 * response to updateWidgets. updateWidgets builds one RemoteViews per widget id with a headline
 * shift, up to four listed shifts, a "+N more" count and a tap target from createPendingIntent,
 * whose destination depends on stored terms acceptance and workplaces. The static formatters parse
 * timestamps with milliseconds and an offset, then render them in SessionState's locale and zone.
 */
package com.telbeno.wac.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telbeno.wac.OnBoardingActivity;
import com.telbeno.wac.R;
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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Worker.doWork runs on WorkManager's background executor, so the synchronous network call made
 * from fetchUpcomingRota does not run on the main thread.
 */
public class RotaWeekWidgetWorker extends Worker {
    /**
     * Requests the upcoming rota with the argument "4" and feeds the result to an inline callback
     * on this same thread. Because the callback is invoked directly rather than through enqueue,
     * updateWidgets finishes before doWork returns.
     */
    private void fetchUpcomingRota() {
        try {
            WorkplaceApi workplaceApi = ApiClient2.getClient(getApplicationContext()).create(WorkplaceApi.class);
            Call<RotaWidgetResponse> apiCall = workplaceApi.getUpcomingRota("4");

            Callback<RotaWidgetResponse> callback = new Callback<RotaWidgetResponse>() {
                @Override
                public void onResponse(Call<RotaWidgetResponse> call, Response<RotaWidgetResponse> response) {

                    // When response.body() is null nothing is redrawn. An unsuccessful response
                    // resets every widget to the empty state with a count of 0.
                    if (response.body() != null) {

                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                 // The headline shift, the shift list and the remaining count all
                                 // come from one response body; the count only feeds the "+N more"
                                 // label.
                                 updateWidgets(response.body().getUpcomingRota(), response.body().getUpcomingRotaArray(), response.body().getUpcomingRotaCount());

                            } else {
                                 updateWidgets(null, null, 0);
                            }
                        } else {
                            updateWidgets(null, null, 0);
                        }

                    }

                }

                // An IOException from execute lands here, and the empty body leaves every widget
                // showing whatever it last displayed.
                @Override
                public void onFailure(Call<RotaWidgetResponse> call, Throwable t) {

                }
            };
            try {
                // execute() blocks until the response arrives. A network IOException is routed to
                // onFailure instead of escaping to doWork.
                callback.onResponse(apiCall, apiCall.execute());
            } catch (IOException e) {
                callback.onFailure(apiCall, e);
            }
        } catch (NullPointerException e) {
            // Only NullPointerException is absorbed here; any other runtime exception reaches
            // doWork's catch, which reports failure.
            System.out.print("Caught the NullPointerException");
        }

    }


    /**
     * Chooses the activity a widget tap opens. It goes to onboarding before terms are accepted,
     * and to the rota listing unless exactly one workplace is stored. With one workplace it shows
     * that workplace's rota if rota details exist, or asks for a week start day if they do not.
     */
    private PendingIntent createPendingIntent() {
        Intent intent = null;
        if (!AppPreferences.isTermsAccepted(getApplicationContext())) {
            intent = new Intent(getApplicationContext(), OnBoardingActivity.class);
        } else {

            // The preference list is fetched again for each check. A null list, an empty list or
            // one with several workplaces all fall through to RotaListingActivity.
            if ((AppPreferences.getWorkplaces(getApplicationContext()) != null) && (!AppPreferences.getWorkplaces(getApplicationContext()).isEmpty())
                    && ((AppPreferences.getWorkplaces(getApplicationContext())).size() == 1)) {
                Workplace workplace = AppPreferences.getWorkplaces(getApplicationContext()).get(0);
                if (workplace.getRota_detail() != null) {
                    intent = new Intent(getApplicationContext(), NewRotaShowActivity.class);
                    Bundle bundle = new Bundle();
                    int pos = 1;
                    // Week start days map case-insensitively from Sunday = 1 to Saturday = 7, so
                    // "friday" gives 6. Any other value falls back to 2, the Monday slot.
                    if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Sunday")) {
                        pos = 1;
                    } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Monday")) {
                        pos = 2;
                    } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Tuesday")) {
                        pos = 3;
                    } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Wednesday")) {
                        pos = 4;
                    } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Thursday")) {
                        pos = 5;
                    } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Friday")) {
                        pos = 6;
                    } else if (workplace.getRota_detail().getWeek_start_day().equalsIgnoreCase("Saturday")) {
                        pos = 7;
                    } else {
                        pos = 2;
                    }



                    // The position travels as a string. The workplace id is stored under
                    // "workplace_id" here but under "id" in the start-day branch, so each target
                    // activity gets its own key set.
                    bundle.putString("position", String.valueOf(pos));
                    bundle.putString("name", workplace.getName());
                    bundle.putString("workplace_id", workplace.getId());
                    bundle.putString("hourly_pay", workplace.getPayment_detailer().getHourly_pay());
                    intent.putExtras(bundle);

                } else {
                    intent = new Intent(getApplicationContext(), RotaChooseStartDayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", workplace.getId());
                    bundle.putString("name", workplace.getName());
                    bundle.putString("hourly_pay", workplace.getPayment_detailer().getHourly_pay());
                    intent.putExtras(bundle);

                }
            } else {
                intent = new Intent(getApplicationContext(), RotaListingActivity.class);
            }
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // These three extras are added whichever target activity was chosen, including onboarding
        // and the listing.
        intent.putExtra("redirectFrom", "widget");
        intent.putExtra("action", "add_rota");
        intent.putExtra("in_source", "medium_widget_multiple_rota");

        // Request code 0 with FLAG_UPDATE_CURRENT means a later call for the same target activity
        // refreshes the extras of the existing PendingIntent instead of creating a new one.
        // FLAG_IMMUTABLE stops the widget host from altering the intent.
        return PendingIntent.getActivity(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns the HH:mm of a timestamp in SessionState.zoneId. If parsing or formatting throws, it
     * falls back to characters 11 to 15 of the raw string, which is the HH:mm part of a
     * yyyy-MM-ddTHH:mm value but left in its original offset.
     */
    public static String formatTime(String srcDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        SimpleDateFormat output = null;
        Date todayDate = null;
        String formattedDate = "";
        try {
            // SimpleDateFormat's Z pattern takes a numeric offset, not a literal "Z", so a
            // trailing Z is rewritten as +0000 before parsing. localeTag is read as a language
            // tag and zoneId as a time zone ID, so the shown time is in that zone.
            todayDate = sdf.parse(srcDate.replaceAll("Z$", "+0000"));
            output = new SimpleDateFormat("HH:mm", Locale.forLanguageTag(SessionState.localeTag));
            output.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            formattedDate = output.format(todayDate);

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
            formattedDate = srcDate.substring(11, 16);

        } catch (Exception e) {
            formattedDate = srcDate.substring(11, 16);

            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Parses a timestamp the same way as formatTime but renders day and short month ("dd MMM") in
     * zoneId. Unlike formatTime, it has no raw-string fallback and returns null when parsing
     * fails.
     */
    public static String formatDayMonth(String srcDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        SimpleDateFormat output = null;
        Date todayDate = null;
        String formattedDate = null;
        try {
            todayDate = sdf.parse(srcDate.replaceAll("Z$", "+0000"));
            output = new SimpleDateFormat("dd MMM", Locale.forLanguageTag(SessionState.localeTag));
            output.setTimeZone(TimeZone.getTimeZone(SessionState.zoneId));
            formattedDate = output.format(todayDate);

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");

        } catch (Exception e) {

            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Redraws every RotaWeekWidget instance with the same data. Passing null, null and 0 produces
     * the empty state, with tap-to-add text and placeholders in all rows.
     */
    private void updateWidgets(UpcomingRota upcomingRota, List<UpcomingRota> upcomingRotaArray, int upcomingRotaCount) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // With no widgets placed, the array is empty and nothing is drawn.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), RotaWeekWidget.class));

        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.rota_week_widget);

            // The count is shown exactly as given: 3 becomes "+3 more", and 0 still shows "+0
            // more".
            views.setTextViewText(R.id.txtMore, "+" + upcomingRotaCount + " more");
            // Only the sample layout in doWork makes txtNoData visible, so any redraw from fetched
            // data hides it again.
            views.setViewVisibility(R.id.txtNoData, View.GONE);
            if (upcomingRota != null) {
                views.setTextViewText(R.id.txtWorkplaceName, upcomingRota.getWorkplaceName());
                views.setTextViewText(R.id.txtTapToAdd, "");
                // The headline day reads "Today", "Tomorrow" or a day and month via
                // formatDayLabel, while the time range is rendered in zoneId by formatTime.
                views.setTextViewText(R.id.txtDay, formatDayLabel(upcomingRota.getStartTime()));
                views.setTextViewText(R.id.txtShiftTime, "(" + formatTime(upcomingRota.getStartTime()) + " - " + formatTime(upcomingRota.getEndTime()) + ")");

            } else {
                views.setTextViewText(R.id.txtTapToAdd, getApplicationContext().getString(R.string.tap_to_add_rota));
                views.setTextViewText(R.id.txtWorkplaceName, "");
                views.setTextViewText(R.id.txtShiftTime, "-");
                views.setTextViewText(R.id.txtDay, "-");
            }

            // Each of the four rows shows a shift when the list has that many entries and
            // otherwise shows its tap-to-add placeholder. For a list of 2, rows 1 and 2 show
            // shifts and rows 3 and 4 show placeholders. Entries past the fourth are not drawn.
            if ((upcomingRotaArray != null) && (upcomingRotaArray.size() > 0)) {

                if (upcomingRotaArray.size() > 0) {
                    // Each row reads "start - end on dd MMM (workplace)", with both times and the
                    // date taken in SessionState's zone.
                    views.setTextViewText(R.id.txtRota1, formatTime(upcomingRotaArray.get(0).getStartTime()) + " - " + formatTime(upcomingRotaArray.get(0).getEndTime()) + " on " + formatDayMonth(upcomingRotaArray.get(0).getStartTime()) + " (" + upcomingRotaArray.get(0).getWorkplaceName() + ")");
                    views.setViewVisibility(R.id.txtRota1, View.VISIBLE);
                    views.setViewVisibility(R.id.txtTapToAdd1, View.GONE);

                } else {
                    views.setViewVisibility(R.id.txtRota1, View.GONE);
                    views.setViewVisibility(R.id.txtTapToAdd1, View.VISIBLE);
                }
                if (upcomingRotaArray.size() > 1) {
                    views.setTextViewText(R.id.txtRota2, formatTime(upcomingRotaArray.get(1).getStartTime()) + " - " + formatTime(upcomingRotaArray.get(1).getEndTime()) + " on " + formatDayMonth(upcomingRotaArray.get(1).getStartTime()) + " (" + upcomingRotaArray.get(1).getWorkplaceName() + ")");
                    views.setViewVisibility(R.id.txtRota2, View.VISIBLE);
                    views.setViewVisibility(R.id.txtTapToAdd2, View.GONE);

                } else {
                    views.setViewVisibility(R.id.txtRota2, View.GONE);
                    views.setViewVisibility(R.id.txtTapToAdd2, View.VISIBLE);
                }
                if (upcomingRotaArray.size() > 2) {
                    views.setTextViewText(R.id.txtRota3, formatTime(upcomingRotaArray.get(2).getStartTime()) + " - " + formatTime(upcomingRotaArray.get(2).getEndTime()) + " on " + formatDayMonth(upcomingRotaArray.get(2).getStartTime()) + " (" + upcomingRotaArray.get(2).getWorkplaceName() + ")");
                    views.setViewVisibility(R.id.txtRota3, View.VISIBLE);
                    views.setViewVisibility(R.id.txtTapToAdd3, View.GONE);

                } else {
                    views.setViewVisibility(R.id.txtRota3, View.GONE);
                    views.setViewVisibility(R.id.txtTapToAdd3, View.VISIBLE);
                }
                if (upcomingRotaArray.size() > 3) {
                    views.setTextViewText(R.id.txtRota4, formatTime(upcomingRotaArray.get(3).getStartTime()) + " - " + formatTime(upcomingRotaArray.get(3).getEndTime()) + " on " + formatDayMonth(upcomingRotaArray.get(3).getStartTime()) + " (" + upcomingRotaArray.get(3).getWorkplaceName() + ")");
                    views.setViewVisibility(R.id.txtRota4, View.VISIBLE);
                    views.setViewVisibility(R.id.txtTapToAdd4, View.GONE);

                } else {
                    views.setViewVisibility(R.id.txtRota4, View.GONE);
                    views.setViewVisibility(R.id.txtTapToAdd4, View.VISIBLE);
                }
            } else {
                // A null or empty list sends all four rows to their placeholders.
                views.setViewVisibility(R.id.txtRota1, View.GONE);
                views.setViewVisibility(R.id.txtTapToAdd1, View.VISIBLE);
                views.setViewVisibility(R.id.txtRota2, View.GONE);
                views.setViewVisibility(R.id.txtTapToAdd2, View.VISIBLE);
                views.setViewVisibility(R.id.txtRota3, View.GONE);
                views.setViewVisibility(R.id.txtTapToAdd3, View.VISIBLE);
                views.setViewVisibility(R.id.txtRota4, View.GONE);
                views.setViewVisibility(R.id.txtTapToAdd4, View.VISIBLE);
            }

            // Here only rlNoRota receives a click target. The PendingIntent is rebuilt for each
            // widget, rereading preferences every time.
            views.setOnClickPendingIntent(R.id.rlNoRota, createPendingIntent());
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);

        }
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // "en" and the device zone are filled in only when no locale tag exists yet, so the
            // formatters have a tag and a zone to work with.
            if( SessionState.localeTag == null) {
                TimeZone timeZone = TimeZone.getDefault();
                SessionState.localeTag = "en";
                SessionState.zoneId = timeZone.getID();
            }
            // Before terms are accepted, no API call is made and every widget gets fixed sample
            // rows instead.
            if (!AppPreferences.isTermsAccepted(getApplicationContext())) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), RotaWeekWidget.class));

                // Sample rota shown until the user has set up the app
                for (int appWidgetId : appWidgetIds) {
                    RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.rota_week_widget);
                    views.setTextViewText(R.id.txtMore, getApplicationContext().getString(R.string.plus_0_more));
                    views.setTextViewText(R.id.txtTapToAdd, getApplicationContext().getString(R.string.tap_to_add_rota));
                    // The tap-to-add text is set but then hidden, leaving only the sample rows and
                    // txtNoData visible.
                    views.setViewVisibility(R.id.txtTapToAdd, View.GONE);
                    views.setTextViewText(R.id.txtWorkplaceName, "Burger Queen");
                    views.setTextViewText(R.id.txtShiftTime, "-");
                    views.setTextViewText(R.id.txtDay, "-");
                    views.setViewVisibility(R.id.txtRota1, View.VISIBLE);
                    views.setTextViewText(R.id.txtRota1, "11:30 - 17:30 on 16 May" + " (Burger Queen)");
                    views.setViewVisibility(R.id.txtTapToAdd1, View.GONE);
                    views.setViewVisibility(R.id.txtRota2, View.VISIBLE);
                    views.setTextViewText(R.id.txtRota2, "11:30 - 17:30 on 18 May" + " (Burger Queen)");
                    views.setViewVisibility(R.id.txtTapToAdd2, View.GONE);
                    views.setViewVisibility(R.id.txtRota3, View.VISIBLE);
                    views.setTextViewText(R.id.txtRota3, "11:30 - 17:30 on 16 May" + " (Local pub)");
                    views.setViewVisibility(R.id.txtTapToAdd3, View.GONE);
                    views.setViewVisibility(R.id.txtRota4, View.VISIBLE);
                    views.setTextViewText(R.id.txtRota4, "11:30 - 17:30 on 21 May" + " (Burger Queen)");
                    views.setViewVisibility(R.id.txtTapToAdd4, View.GONE);
                    views.setOnClickPendingIntent(R.id.rlNoRota, createPendingIntent());
                    views.setViewVisibility(R.id.txtNoData, View.VISIBLE);

                    // In sample mode, rlNoRota and txtNoData both get a tap target. Both resolve
                    // to OnBoardingActivity, because createPendingIntent sees that terms are not
                    // yet accepted.
                    views.setOnClickPendingIntent(R.id.txtNoData, createPendingIntent());
                    // Instruct the widget manager to update the widget
                    appWidgetManager.updateAppWidget(appWidgetId, views);

                }
            } else {
                // The network request and the redraw both run synchronously on this worker thread
                // before success is returned.
                fetchUpcomingRota();
            }

            // Indicate whether the work finished successfully with the Result
            return Result.success();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from sample drawing or fetching that is not handled inside
            // fetchUpcomingRota ends the work as a failure.
            return Result.failure();
        }
    }

    /**
     * Labels a timestamp as "Today", "Tomorrow" or a "d MMM" date by comparing calendar year and
     * day of year against the current moment.
     */
    public String formatDayLabel(String srcDate) {

        Date todayDate = AppUtils.parseDate(srcDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");


        // preparing calendars of the given and the current times
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance() uses the device's default zone and locale. Today and Tomorrow are
        // therefore judged in device time, not in the zoneId zone.
        calendar.setTimeInMillis(todayDate.getTime());

        Calendar now = Calendar.getInstance();

        // Cloning now and adding one day lets the year roll over, so on the last day of a year a
        // shift on the first day of the next year still matches "Tomorrow".
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        // Today check
        if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
               ) {

            return "Today";
        } else
        if (tomorrow.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && tomorrow.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
               ) {

                return "Tomorrow";
        } else {
            // Other days are formatted with Android's DateFormat in the device zone and locale.
            // The day has no leading zero, unlike the "dd MMM" output of formatDayMonth.
            return DateFormat.format("d MMM", calendar).toString();
        }
    }
    /**
     * WorkManager creates the worker through this (Context, WorkerParameters) constructor; the
     * worker keeps no state of its own beyond what Worker holds.
     */
    public RotaWeekWidgetWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

}
