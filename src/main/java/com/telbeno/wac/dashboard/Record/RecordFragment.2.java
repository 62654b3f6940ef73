package com.telbeno.wac.dashboard.Record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.model.payslip.PayCycle;
import com.telbeno.wac.model.trackhours.AllWorkplaceDatum;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourBlock;
import com.telbeno.wac.model.trackhours.TrackHourResponse;
import com.telbeno.wac.model.trackhours.TrackHoursResponse;
import com.telbeno.wac.model.workplace.Workplace;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Record screen that shows logged hours and earnings for one or all workplaces. The view type
 * (daily, weekly, monthly, yearly, custom or pay cycle) decides which range is loaded and which
 * totals are shown.
 */
public class RecordFragment extends Fragment implements View.OnClickListener {

    @BindView(com.telbeno.wac.R.id.txtViewType)
    TextView txtViewType;

    @BindView(com.telbeno.wac.R.id.leftIconButtonDaily)
    ImageView leftIconButtonDaily;

    @BindView(com.telbeno.wac.R.id.rightIconButtonDaily)
    ImageView rightIconButtonDaily;

    @BindView(com.telbeno.wac.R.id.date_daily_layout)
    RelativeLayout date_daily_layout;

    @BindView(com.telbeno.wac.R.id.totalEarningsTvDaily)
    TextView totalEarningsTvDaily;

    @BindView(com.telbeno.wac.R.id.totalHourTvDaily)
    TextView totalHourTvDaily;

    @BindView(com.telbeno.wac.R.id.dailyRecordExpandableListView)
    ExpandableListView dailyRecordExpandableListView;

    @BindView(com.telbeno.wac.R.id.datesBottomLayoutDaily)
    FrameLayout datesBottomLayoutDaily;

    @BindView(com.telbeno.wac.R.id.datesRecordsNotAvailableLayoutDaily)
    LinearLayout datesRecordsNotAvailableLayoutDaily;

    @BindView(com.telbeno.wac.R.id.datesRecyclerViewDaily)
    RecyclerView datesRecyclerViewDaily;

    @BindView(com.telbeno.wac.R.id.dateTvDaily)
    TextView dateTvDaily;

    @BindView(com.telbeno.wac.R.id.workPlaceNameTv)
    TextView workPlaceNameTv;

    @BindView(com.telbeno.wac.R.id.llThisDayEarning)
    LinearLayout llThisDayEarning;

    @BindView(com.telbeno.wac.R.id.llThisCustomEarning)
    LinearLayout llThisCustomEarning;
    private Workplace workplace;
    private boolean isDataLoaded;

    PayCycle payCycle;
    Date endDate;
    Date startDate2;
    String endDate2;
    int dayCount;


    Context context;

    @BindView(com.telbeno.wac.R.id.calendarView)
    MaterialCalendarView calendarView;
    private SlidingUpPanelLayout yearPanel;

    private ActivityResultLauncher<Intent> activityLauncher;

    int dayCount2;
    Double totalEarnings;
    int totalHours;
    int totalOvertimeMinutes;
    int holidayHours;
    double overtimeEarnings;
    int currentYear;
    int currentMonth;
    private int currentIndex;
    String viewType;
    double holidayEarnings;
    double sickEarnings;

    private boolean isViewDisplay;

    String dateLabel, rangeStart, rangeEnd;
    Date rangeDate;


    HashMap<Workplace, List<TrackHour>> trackHoursByWorkplace;
    ArrayList<Workplace> workplaces;


    String analyticsEvent;
    private String workplaceId;
    private FirebaseAnalytics analytics;
    ArrayList<TrackHour> dailyTrackHours;
    TrackHourAdapter weekAdapter;

    ArrayList<Workplace> selectedWorkplaces;

    // Applies the configured first day of the week to the calendar
    private void updateFirstDayOfWeek() {
        // The name is matched case-insensitively against weekday names. Any other value falls back
        // to Monday. dayCount2 follows Monday=1 through Sunday=7, the same numbering as
        // DayOfWeek.getValue(). It is only reassigned when the calendar's first day actually
        // changes, so otherwise it keeps its earlier value.
        if (SessionState.selectedIndustryName.equalsIgnoreCase("Sunday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.SUNDAY.ordinal()) {
                calendarView.P().g().j(km.b_2.SUNDAY).g();
                dayCount2 = 7;
            }
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Monday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.MONDAY.ordinal()) {
                calendarView.P().g().j(km.b_2.MONDAY).g();
                dayCount2 = 1;
            }
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Tuesday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.TUESDAY.ordinal()) {
                calendarView.P().g().j(km.b_2.TUESDAY).g();
                dayCount2 = 2;
            }
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Wednesday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.WEDNESDAY.ordinal()) {
                calendarView.P().g().j(km.b_2.WEDNESDAY).g();
                dayCount2 = 3;
            }
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Thursday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.THURSDAY.ordinal()) {
                calendarView.P().g().j(km.b_2.THURSDAY).g();
                dayCount2 = 4;
            }
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Friday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.FRIDAY.ordinal()) {
                calendarView.P().g().j(km.b_2.FRIDAY).g();
                dayCount2 = 5;
            }
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Saturday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.SATURDAY.ordinal()) {
                calendarView.P().g().j(km.b_2.SATURDAY).g();
                dayCount2 = 6;
            }
        } else {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.MONDAY.ordinal()) {
                calendarView.P().g().j(km.b_2.MONDAY).g();
                dayCount2 = 1;
            }
        }
        // This runs on every call, including when the first day was already correct, so the
        // indicator is placed with whatever dayCount2 currently holds.
        updateIndicatorPosition(currentYear, dayCount2, currentMonth);
    }

    /**
     * Deletes one logged record on the server. On success it logs a "record_delete" analytics
     * event, shows the server notice, and reloads both the current view and the widgets.
     */
    private void deleteRecord(String trackHoursId) {
        AppUtils.showProgressDialog(context);

        try {

            // Only exceptions thrown while building and enqueuing the call reach the catch below.
            // Errors inside the callbacks are raised later and are not caught there.
            ApiClient2.getClient(context)
                    .create(WorkplaceApi.class)
                    .deleteTrackHour(trackHoursId)
                    .enqueue(new Callback<TrackHourResponse>() {
                        @Override
                        public void onFailure(Call<TrackHourResponse> apiCall, Throwable t) {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showGenericError(context, null, null);
                        }

                        @Override
                        public void onResponse(Call<TrackHourResponse> apiCall, Response<TrackHourResponse> response) {
                            // A null body gives the generic error even for a non-2xx code. Only a
                            // parsed body with getSuccess() false shows the server's own error
                            // list.
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {

                                        Bundle bundle = new Bundle();
                                        bundle.putString("device_id",
                                                android.provider.Settings.Secure.getString(
                                                        context.getContentResolver(),
                                                        android.provider.Settings.Secure.ANDROID_ID));
                                        bundle.putString("user_id", AppPreferences.getString(context, PrefKeys.userId));
                                        analytics.logEvent("record_delete", bundle);

                                        Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                        refreshViewByType();
                                        updateWidgets();
                                    } else {
                                        ErrorDialogs.showApiErrors(context, response.code(), response.body().getErrors());
                                    }

                                } else {
                                    ErrorDialogs.showGenericError(context, null, null);
                                }
                            } else {
                                ErrorDialogs.showGenericError(context, null, null);
                            }
                        }
                    });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");

        }
    }

    /**
     * The anchorView parameter is not read. The tooltip is always anchored to llThisDayEarning and
     * shows holiday and sick earnings with two decimals, e.g. 12.5 becomes the country code
     * followed by "12.50".
     */
    private void showDayEarning(View anchorView) {
        showTotalsTooltip(SessionState.countryCode + new DecimalFormat("0.00").format(holidayEarnings),
                SessionState.countryCode + new DecimalFormat("0.00").format(sickEarnings),
                llThisDayEarning, false
        );
    }


    /**
     * Shows one workplace's records for the current range and recomputes every total from this
     * response.
     */
    private void showTrackHours(TrackHoursResponse trackHoursResponse) {
        // The loop below adds to the totals with +=, so they must start from the values
        // resetTotals sets.
        resetTotals();

        // These two SessionState fields get the response workplace's id and name before the
        // empty-name check, so they change even when the name is empty.
        SessionState.overtimeThresholdText = trackHoursResponse.getWorkplace().getId();
        SessionState.overtimeDescription = trackHoursResponse.getWorkplace().getName();

        if (!TextUtils.isEmpty(trackHoursResponse.getWorkplace().getName())) {
            workplace = trackHoursResponse.getWorkplace();
            workPlaceNameTv.setText(trackHoursResponse.getWorkplace().getName());
        } else {
            workPlaceNameTv.setText("No jobs");
        }

        try {
            // Gson leaves out null fields by default, so the "track_hours" key is missing when the
            // server sent no list. That case falls through to the empty-state layout below.
            JSONObject trackHoursObj = new JSONObject(new Gson().toJson(trackHoursResponse));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            datesRecyclerViewDaily.setLayoutManager(layoutManager);
            dailyRecordExpandableListView.setVisibility(View.GONE);
            datesRecyclerViewDaily.setVisibility(View.VISIBLE);
            if (trackHoursObj.has("track_hours")) {
                if (trackHoursResponse.getTrack_hours().size() > 0) {
                    dailyTrackHours = new ArrayList<>();
                    dailyTrackHours = trackHoursResponse.getTrack_hours();

                    weekAdapter = new TrackHourAdapter(dailyTrackHours, getActivity(), trackHoursResponse.getWorkplace(), SessionState.rotaShiftText, SessionState.overtimeRateText, new TrackHourAdapter.OnRecordClickListener() {
                        @Override
                        public void onItemClick(View view, String type, Bundle bundle) {

                            if (view.getId() == com.telbeno.wac.R.id.rlNormalRecord) {
                                openAddRecord(type, bundle);
                            }
                        }
                    });
                    datesRecyclerViewDaily.setAdapter(weekAdapter);

                    for (int i = 0; i < trackHoursResponse.getTrack_hours().size(); i++) {

                        // Only blocks whose type id is "holiday_pay" or "sick_pay" (any case)
                        // count toward holiday and sick totals. Those records must carry a numeric
                        // custom earning, because Double.valueOf throws on null or text.
                        totalOvertimeMinutes += trackHoursResponse.getTrack_hours().get(i).getTotalOvertime();
                        if (!TextUtils.isEmpty(trackHoursResponse.getTrack_hours().get(i).getOvertimeEarning())) {
                            overtimeEarnings += Double.parseDouble(trackHoursResponse.getTrack_hours().get(i).getOvertimeEarning());
                        }

                        if (trackHoursResponse.getTrack_hours().get(i).getTrackHourBlock() != null) {
                            TrackHourBlock trackHourBlock = trackHoursResponse.getTrack_hours().get(i).getTrackHourBlock();

                            if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {
                                holidayEarnings += Double.valueOf(trackHoursResponse.getTrack_hours().get(i).getCalculateCustomEarning());
                                holidayHours += trackHoursResponse.getTrack_hours().get(i).getCalculateCustomHolidayHours();
                            }
                            if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("sick_pay")) {
                                sickEarnings += Double.valueOf(trackHoursResponse.getTrack_hours().get(i).getCalculateCustomEarning());
                            }
                        }

                    }
                    // total_hours must be a whole-number string. A value such as "7.5" throws
                    // NumberFormatException, which the JSONException catch below does not handle.
                    totalHours = Integer.parseInt(trackHoursResponse.getTotal_hours());
                    totalEarnings = Double.parseDouble(trackHoursResponse.getTotal_earnings());
                    updateTotals(totalHourTvDaily, totalEarningsTvDaily);


                    datesRecordsNotAvailableLayoutDaily.setVisibility(View.GONE);
                    datesBottomLayoutDaily.setVisibility(View.VISIBLE);


                }
            } else {
                updateTotals(totalHourTvDaily, totalEarningsTvDaily);
                datesRecyclerViewDaily.setAdapter(null);
                datesBottomLayoutDaily.setVisibility(View.GONE);
                datesRecyclerViewDaily.setVisibility(View.GONE);
                datesRecordsNotAvailableLayoutDaily.setVisibility(View.VISIBLE);

            }


        } catch (JSONException e) {
            e.printStackTrace();
            resetTotals2();

        }
    }

    /**
     * Updates the type label and reloads data for the current viewType. viewType must be non-null.
     */
    private void refreshViewByType() {
        if (viewType.equalsIgnoreCase("weekly")) {
            txtViewType.setText(getString(com.telbeno.wac.R.string.weekly));
            analyticsEvent = "record_weekly_tapped";
            trackWeeklyRecordOpened("record_weekly_tapped");
            checkLocationPermission();
        } else if (viewType.equalsIgnoreCase("yearly")) {
            txtViewType.setText(getString(com.telbeno.wac.R.string.yearly));
            applyYearlyMode();


        } else if (viewType.equalsIgnoreCase("daily")) {
            txtViewType.setText(getString(com.telbeno.wac.R.string.daily));
            dateTvDaily.setText(changeDayBy(0));
        } else if (viewType.equalsIgnoreCase("custom")) {
            txtViewType.setText(getString(com.telbeno.wac.R.string.custom));
            // Fetch start and end date from SharedPreferences
            long startDateMillis = AppPreferences.getLong(context, PrefKeys.customStartDate);
            long endDateMillis = AppPreferences.getLong(context, PrefKeys.customEndDate);

            // Convert milliseconds back into Date objects
            startDate2 = new Date(startDateMillis);
            endDate = new Date(endDateMillis);

            // Custom ranges choose their layout by length: up to 7 days uses the day view, up to
            // 31 the standard record views, and anything longer the year view. For example, a
            // 10-day range goes to resetRecordViews.
            dayCount = countDaysBetween(startDate2, endDate);
            date_daily_layout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the arrows' space, so the date text does not shift.
            // There is no stepping in a fixed custom range.
            leftIconButtonDaily.setVisibility(View.INVISIBLE);
            rightIconButtonDaily.setVisibility(View.INVISIBLE);

            dayCount = countDaysBetween(startDate2, endDate);

            dateTvDaily.setTextColor(getResources().getColor(com.telbeno.wac.R.color.turquoise));

            if (dayCount <= 7) {

                this.showDayView();
            } else if (dayCount <= 31) {
                this.resetRecordViews();
            } else {
                this.showYearView();
            }
        } else if (viewType.equalsIgnoreCase("pay cycle")) {
            txtViewType.setText(getString(com.telbeno.wac.R.string.paycycle));
            this.setupPayCycleView();
            hasCutOffForWorkplace();

            // This local hides the field of the same name, so loadPayCycle receives an empty
            // string here.
            String workplaceId = "";
            loadPayCycle(workplaceId);
        } else if (!TextUtils.isEmpty(workplaceId)) {
            txtViewType.setText(getString(com.telbeno.wac.R.string.monthly));
            calendarView.H();
            if (isSingleWorkplace()) {
                loadTrackHours(rangeStart, rangeEnd, dateLabel, rangeDate);
            } else {
                // rangeStart is expected as dd/MM/yyyy. If it does not parse, the local rangeDate
                // stays null and is passed on as null.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date rangeDate = null;
                try {
                    rangeDate = dateFormat.parse(rangeStart);
                } catch (ParseException e) {
                }
                fetchRecordsForRange(rangeStart, rangeEnd, dateLabel, rangeDate, workplaceId);
            }
        }
    }

    /**
     * Builds a range label like day + suffix + "MMM yyyy" for each end, joined by " - ". For
     * example, day 3 gives "3", then getDaySuffix(3), then the month and year. Pattern "d" is
     * unpadded, so parseInt always gets a plain number. Month names follow the device locale.
     */
    private void setDateRangeText(Date startDate, Date endDate, TextView textView) {
        // Format the start and end dates
        SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
        SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.getDefault());

        String monthYearStart = monthYearFormat.format(startDate);
        String monthYearEnd = monthYearFormat.format(endDate);
        String dayStart = dayFormat.format(startDate);
        String dayEnd = dayFormat.format(endDate);

        // Construct the range text
        String rangeText = dayStart + getDaySuffix(Integer.parseInt(dayStart)) + monthYearStart + " - " +
                dayEnd + getDaySuffix(Integer.parseInt(dayEnd)) + monthYearEnd;

        // Set the text to the TextView
        textView.setText(rangeText);
    }

    /**
     * The parameter v is not read. The tooltip is always anchored to llThisCustomEarning.
     */
    private void showCustomEarning(View v) {
        showTotalsTooltip(
                SessionState.countryCode + new DecimalFormat("0.00").format(holidayEarnings),
                SessionState.countryCode + new DecimalFormat("0.00").format(sickEarnings),
                llThisCustomEarning, false
        );
    }

    private void openAddWorkplace() {

        // 3030 serves as both SessionState.selectedRotaIndex and the request code, so the result
        // handling has to match that same value.
        if (isDataLoaded) {
            SessionState.selectedRotaIndex = 3030;
            Intent i = new Intent(getActivity(), AddWorkListingForRecordActivity.class);
            i.putExtra("record_view_type", viewType);
            startActivityForResult(i, 3030);
        } else {
            AppUtils.showAddJobDialog(getActivity());
        }
    }

    /**
     * Shows records from every workplace in an expandable list grouped by workplace. An empty or
     * null list shows the no-records layout and resets totals through resetTotals2.
     */
    private void showAllWorkplaces(TrackHoursResponse response) {

        if (response.getAllWorkplaceData() == null || response.getAllWorkplaceData().isEmpty()) {
            datesRecyclerViewDaily.setAdapter(null);
            datesBottomLayoutDaily.setVisibility(View.GONE);
            datesRecyclerViewDaily.setVisibility(View.GONE);
            dailyRecordExpandableListView.setVisibility(View.GONE);
            datesRecordsNotAvailableLayoutDaily.setVisibility(View.VISIBLE);
            resetTotals2();
            return;
        }

        // This method does not reset the running totals. They are added to with +=, so the caller
        // must reset them first, and totalEarnings must be non-null because it is a boxed Double.
        workplaces.clear();
        trackHoursByWorkplace.clear();

        for (int i = 0; i < response.getAllWorkplaceData().size(); i++) {
            AllWorkplaceDatum datum = response.getAllWorkplaceData().get(i);

            datum.getWorkplace().setTotalEarnings(datum.getTotal_earnings());
            datum.getWorkplace().setTotalHours(datum.getTotal_hours());

            workplaces.add(datum.getWorkplace());
            // Workplace is the map key, so its equals and hashCode decide grouping. Two data
            // entries with equal workplaces share one map slot while the list keeps both.
            trackHoursByWorkplace.put(datum.getWorkplace(), datum.getTrack_hours());
            // Each workplace's total_hours must be a whole-number string, and total_earnings must
            // be a number.
            totalHours += Integer.parseInt(datum.getTotal_hours());
            totalEarnings += Double.parseDouble(datum.getTotal_earnings());


            for (int j = 0; j < datum.getTrack_hours().size(); j++) {

                totalOvertimeMinutes += datum.getTrack_hours().get(j).getTotalOvertime();
                if (!TextUtils.isEmpty(datum.getTrack_hours().get(j).getOvertimeEarning())) {
                    overtimeEarnings += Double.parseDouble(datum.getTrack_hours().get(j).getOvertimeEarning());
                }

                if (datum.getTrack_hours().get(j).getTrackHourBlock() != null) {
                    TrackHourBlock trackHourBlock = datum.getTrack_hours().get(j).getTrackHourBlock();

                    if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {
                        holidayEarnings += Double.valueOf(datum.getTrack_hours().get(j).getCalculateCustomEarning());
                        holidayHours += datum.getTrack_hours().get(j).getCalculateCustomHolidayHours();
                    }
                    if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("sick_pay")) {
                        sickEarnings += Double.valueOf(datum.getTrack_hours().get(j).getCalculateCustomEarning());
                    }
                }

            }

        }


        // The label is the number of data entries, e.g. 3 entries give "3 Jobs".
        workPlaceNameTv.setText(response.getAllWorkplaceData().size() + " Jobs");
        updateTotals(totalHourTvDaily, totalEarningsTvDaily);

        dailyRecordExpandableListView.setVisibility(View.VISIBLE);
        datesRecyclerViewDaily.setVisibility(View.GONE);

        RecordListAdapter listAdapter = new RecordListAdapter(context, trackHoursByWorkplace, workplaces, SessionState.rotaShiftText, SessionState.overtimeRateText, new RecordListAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(View view, String value, Bundle bundle) {

                if (view.getId() == com.telbeno.wac.R.id.record_layout) {
                    openAddRecord(value, bundle);
                }
            }
        });
        dailyRecordExpandableListView.setAdapter(listAdapter);

        datesRecordsNotAvailableLayoutDaily.setVisibility(View.GONE);
        datesBottomLayoutDaily.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when the workplace whose id matches workplaceId (case-insensitive) has a
     * cut-off set and an "end_of_project" payment interval. It also clears payCycle every time it
     * is called.
     */
    private boolean isEndOfProjectWorkplace() {
        payCycle = null;

        ArrayList<Workplace> workplaces = SessionState.workplaceList;
        if (workplaces != null) {
            for (int i = 0; i < SessionState.workplaceList.size(); i++) {
                if (SessionState.workplaceList.get(i).getId().equalsIgnoreCase(workplaceId)) {
                    if (SessionState.workplaceList.get(i).isCutOffSet()) {
                        if (SessionState.workplaceList.get(i).getPayment_detailer().getPayment_interval().getCode().equalsIgnoreCase("end_of_project")) {
                            return true;
                        }
                    }


                }
            }
        }
        return false;

    }


    private boolean onRecordLongClick(View v) {
        // Vibrating needs the VIBRATE permission.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100); // 100 milliseconds of vibration

        // Without any saved workplace a record cannot be added, so the add-job prompt is shown
        // instead.
        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showAddJobDialog(getActivity());
        } else {
            showAddRecordDialog();
        }

        // Returning true consumes the long press, so a normal click does not also fire.
        return true;
    }

}
