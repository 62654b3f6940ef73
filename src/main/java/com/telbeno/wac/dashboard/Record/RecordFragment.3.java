package com.telbeno.wac.dashboard.Record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.model.payslip.PayCycle;
import com.telbeno.wac.model.trackhours.AllWorkplaceDatum;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourBlock;
import com.telbeno.wac.model.trackhours.TrackHoursResponse;
import com.telbeno.wac.model.workplace.Workplace;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.model.WorkplaceInfo;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordFragment extends Fragment implements View.OnClickListener {
    @BindView
    TextView txtViewType;

    @BindView
    TextView dateTvDaily;

    @BindView
    TextView totalHourTvDaily;

    @BindView
    TextView totalEarningsTvDaily;

    @BindView
    ImageView rightIconButtonDaily;

    @BindView
    ImageView leftIconButtonDaily;

    @BindView
    RelativeLayout date_daily_layout;

    @BindView
    RecyclerView datesRecyclerView;

    @BindView
    RecyclerView monthRecyclerView;

    @BindView
    BarChart weekBarChart;

    @BindView
    ExpandableListView weekRecordExpandableListView;

    @BindView
    TextView totalHourTv;

    @BindView
    TextView totalEarningsTv;

    @BindView
    TextView workPlaceNameTv;

    @BindView
    TextView monthTotalHoursTv;

    @BindView
    TextView monthTotalEarningsTv;

    @BindView
    TextView txtYearlyTotalHours;

    @BindView
    TextView txtYearlyTotalEarning;

    @BindView
    FrameLayout datesBottomLayout;

    @BindView
    LinearLayout datesRecordsNotAvailableLayout;


    private ArrayList<String> dayNames;
    String viewType;
    private String workplaceId;
    Context context;
    Date rangeDate;
    String dateLabel, rangeStart, rangeEnd, endDateTime, startDateTime;
    ArrayList<Workplace> workplaces;
    HashMap<Workplace, List<TrackHour>> trackHoursByWorkplace;
    boolean showReviewPopup, showPremiumPopup;


    int totalHours, totalOvertimeMinutes, holidayHours, recordCount, customCount, calendarMode;
    double overtimeEarnings, sickEarnings, holidayEarnings, dailyEarnings, adjustedEarnings;
    Double totalEarnings;
    NumberFormat numberFormat;
    private SlidingUpPanelLayout dailyPanel;
    private SlidingUpPanelLayout monthPanel;
    private SlidingUpPanelLayout yearPanel;
    private SlidingUpPanelLayout customPanel;
    private ActivityResultLauncher<Intent> activityLauncher;
    PayCycle payCycle;
    String cutOffType;
    Calendar calendar;
    Date currentDate, endDate, startDate2;
    int dayCount, dayCount2, dayIndex;
    private int selectedPosition;
    String employeeName;
    private boolean hasWeekRecords;
    Map<Integer, WorkplaceInfo> dayTotals;


    private boolean isDataLoaded;


    private void onDailyRangeClick(View view) {

        // Views and export need at least one workplace; with a null or empty list the user gets
        // the no-workplace alert instead.
        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showNoWorkplaceAlert(getActivity());
            return;
        }

        showViewSelectionPopup();
    }

    private void onYearRangeClick(View view) {

        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showNoWorkplaceAlert(getActivity());
            return;
        }
        openExportActivity("year");
    }

    /**
     * Only resets the views when there is no activity or no stored workplace; otherwise the shown
     * totals are left as they are. Amounts are prefixed with SessionState.countryCode, so the zero
     * text follows the session's currency prefix.
     */
    private void resetTotals() {
        if (getActivity() == null || AppPreferences.getWorkplaces(getActivity()) == null || AppPreferences.getWorkplaces(getActivity()).isEmpty()) {
            workPlaceNameTv.setText("No jobs");
            monthTotalHoursTv.setText("0h 00m");
            monthTotalEarningsTv.setText(SessionState.countryCode + "0.00");
            totalHourTv.setText("0h 00m");
            totalEarningsTv.setText(SessionState.countryCode + "0.00");
            txtYearlyTotalEarning.setText(SessionState.countryCode + "0.00");
            txtYearlyTotalHours.setText("0h 00m");
            totalEarningsTvDaily.setText(SessionState.countryCode + "0.00");
            totalHourTvDaily.setText("0h 00m");
        }
    }

    private void populateTrackHours(TrackHoursResponse trackHoursResponse) {

        // With no workplace data, the list and bottom layout are hidden and the not-available
        // layout is shown. onDataReset still runs after either branch.
        if (trackHoursResponse.getAllWorkplaceData() == null || trackHoursResponse.getAllWorkplaceData().isEmpty()) {
            datesRecyclerView.setAdapter(null);
            datesBottomLayout.setVisibility(View.GONE);
            datesRecyclerView.setVisibility(View.GONE);
            weekRecordExpandableListView.setVisibility(View.GONE);
            datesRecordsNotAvailableLayout.setVisibility(View.VISIBLE);
            showNoRecords();
        } else {
            setWeekStartDay();

            // A new map is built on each load, keyed 1 to 7 from currentDate onward, with every
            // day starting at "0" seconds so that days without records still get a zero bar.
            dayTotals = new HashMap<>();

            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

            for (int i = 0; i < 7; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                calendar.add(Calendar.DAY_OF_MONTH, i); // Offset the week start by i days

                String date = formatter.format(calendar.getTime());

                WorkplaceInfo wpifo = new WorkplaceInfo();
                wpifo.setDate(date);
                wpifo.setSeconds("0");

                dayTotals.put(i + 1, wpifo);
            }


            // Clear previous data
            workplaces.clear();
            trackHoursByWorkplace.clear();
            for (int i = 0; i < trackHoursResponse.getAllWorkplaceData().size(); i++) {
                AllWorkplaceDatum allWorkplaceDatum = trackHoursResponse.getAllWorkplaceData().get(i);
                allWorkplaceDatum.getWorkplace().setTotalEarnings(allWorkplaceDatum.getTotal_earnings());
                allWorkplaceDatum.getWorkplace().setTotalHours(allWorkplaceDatum.getTotal_hours());

                workplaces.add(allWorkplaceDatum.getWorkplace());
                trackHoursByWorkplace.put(allWorkplaceDatum.getWorkplace(), allWorkplaceDatum.getTrack_hours());

                // These totals are added with +=, so they keep growing across loads unless zeroed
                // first; loadTrackHours calls resetCounters before every request.
                totalHours += Integer.parseInt(allWorkplaceDatum.getTotal_hours());
                totalEarnings = totalEarnings + Double.parseDouble(allWorkplaceDatum.getTotal_earnings());

                for (int k = 0; k < allWorkplaceDatum.getTrack_hours().size(); k++) {
                    totalOvertimeMinutes += allWorkplaceDatum.getTrack_hours().get(k).getTotalOvertime();

                    if (!TextUtils.isEmpty(allWorkplaceDatum.getTrack_hours().get(k).getOvertimeEarning()))
                        overtimeEarnings += Double.parseDouble(allWorkplaceDatum.getTrack_hours().get(k).getOvertimeEarning());

                    if (allWorkplaceDatum.getTrack_hours().get(k).getTrackHourBlock() != null) {
                        TrackHourBlock trackHourBlock = allWorkplaceDatum.getTrack_hours().get(k).getTrackHourBlock();

                        // Type ids are compared case-insensitively. Holiday records add both
                        // earnings and hours, while sick records add earnings only. A record
                        // without a block counts toward neither.
                        if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {
                            holidayEarnings += Double.valueOf(allWorkplaceDatum.getTrack_hours().get(k).getCalculateCustomEarning());
                            holidayHours += allWorkplaceDatum.getTrack_hours().get(k).getCalculateCustomHolidayHours();
                        }
                        if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("sick_pay")) {
                            sickEarnings += Double.valueOf(allWorkplaceDatum.getTrack_hours().get(k).getCalculateCustomEarning());
                        }
                    }

                    // Replacing the value of a key that is already in the map is not a structural
                    // change, so putting into dayTotals while iterating its entry set does not
                    // throw ConcurrentModificationException. A record adds to a day only when
                    // AppUtils.formatDate of its clock-in text equals that day's dd/MM/yyyy
                    // string; records outside the seven days change no bar.
                    for (Map.Entry<Integer, WorkplaceInfo> entry : dayTotals.entrySet()) {
                        if (entry.getValue().getDate().equalsIgnoreCase(AppUtils.formatDate(allWorkplaceDatum.getTrack_hours().get(k).getWac_in_at()))) {
                            // Seconds are kept as decimal strings and re-parsed on every add. For
                            // example, two records of 14400 and 12600 payable seconds on the same
                            // day leave "27000".
                            int totalTime = Integer.parseInt(entry.getValue().getSeconds()) + Integer.parseInt(allWorkplaceDatum.getTrack_hours().get(k).getTotal_payable_time());
                            WorkplaceInfo wpifo = new WorkplaceInfo();
                            wpifo.setDate(AppUtils.formatDate(allWorkplaceDatum.getTrack_hours().get(k).getWac_in_at()));
                            wpifo.setSeconds(String.valueOf(totalTime));

                            dayTotals.put(entry.getKey(), wpifo);
                        }
                    }
                }
            }

            // The count is the number of workplace entries in the response, not the number of
            // records.
            workPlaceNameTv.setText(trackHoursResponse.getAllWorkplaceData().size() + " Jobs");

            updateTotals(totalHourTv, totalEarningsTv);

            weekRecordExpandableListView.setVisibility(View.VISIBLE);
            datesRecyclerView.setVisibility(View.GONE);
            RecordListAdapter recordListAdapter = new RecordListAdapter(context, trackHoursByWorkplace, workplaces, SessionState.rotaShiftText, SessionState.overtimeRateText, (view, rotaId, data) -> {

                if (view.getId() == R.id.record_layout) {
                    openAddRecord(rotaId, data);
                }
            });
            weekRecordExpandableListView.setAdapter(recordListAdapter);

            ArrayList<p7.c_2> chartValues = new ArrayList<>();

            for (Map.Entry<Integer, WorkplaceInfo> entry : dayTotals.entrySet()) {
                // Converts seconds to hours for the bar height; for example, 27000 seconds gives a
                // bar of 7.5 and an empty day gives 0. The key 1 to 7 is the bar's x position.
                float hours = (float) Double.parseDouble(String.valueOf(entry.getValue().getSeconds())) / 3600;
                chartValues.add(new p7.c_2(entry.getKey().intValue(), hours));
            }

            int greyColor = ContextCompat.getColor(getActivity(), R.color.white);
            List<v7.a_2> highightValues = new ArrayList<>();

            highightValues.add(new v7.a_2(greyColor, greyColor));

            p7.f_2<p7.c_2> set1 = new p7.b_2(chartValues, "");
            set1.W(highightValues);

            ArrayList dataSetList = new ArrayList<>();
            dataSetList.add(set1);

            p7.a_2 data = new p7.a_2(dataSetList);
            data.r(10f);
            data.t(0.3f);
            weekBarChart.setData(data);
            weekBarChart.t();
            weekBarChart.invalidate();
            datesRecyclerView.setVisibility(View.GONE);
            weekRecordExpandableListView.setVisibility(View.VISIBLE);
            datesRecordsNotAvailableLayout.setVisibility(View.GONE);
            datesBottomLayout.setVisibility(View.VISIBLE);

        }

        onDataReset();
    }

    /**
     * Takes the first workplace whose id matches workplaceId, ignoring case. As a side effect it
     * sets cutOffType, which is left unchanged when the list is null or no id matches.
     */
    private boolean hasCutOffForWorkplace() {
        if (SessionState.workplaceList != null) {
            for (int i = 0; i < SessionState.workplaceList.size(); i++) {
                if (SessionState.workplaceList.get(i).getId().equalsIgnoreCase(workplaceId)) {
                    cutOffType = SessionState.workplaceList.get(i).getCutOffType();
                    return SessionState.workplaceList.get(i).isCutOffSet();
                }
            }
        }
        return false;
    }

    /**
     * Each panel is sized to the screen height minus the given dp. For example, on a 2000 px
     * screen at density 2.75, 200 dp is 550 px, which leaves a 1450 px panel. The custom panel is
     * only resized in the custom or Pay cycle view, so viewType must be set first.
     */
    private void setPanelHeights(int dailyHeightDp, int monthHeightDp, int yearHeightDp, int customHeightDp) {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;

        int dailyHeightPx = (int) AppUtils.dpToPx(getActivity(), dailyHeightDp);
        dailyPanel.setPanelHeight(height - dailyHeightPx);

        int monthHeightPx = (int) AppUtils.dpToPx(getActivity(), monthHeightDp);
        monthPanel.setPanelHeight(height - monthHeightPx);

        int yearHeightPx = (int) AppUtils.dpToPx(getActivity(), yearHeightDp);
        yearPanel.setPanelHeight(height - yearHeightPx);

        if (viewType.equalsIgnoreCase("custom") || viewType.equalsIgnoreCase("Pay cycle")) {
            int customHeightPx = (int) AppUtils.dpToPx(getActivity(), customHeightDp);
            customPanel.setPanelHeight(height - customHeightPx);
        }
    }

    /**
     * Fills the day labels starting at the given week start and returns that day's
     * Calendar day-of-week value (Monday when the name is not recognised).
     */
    private int setWeekStart(String weekStart) {
        // Returns the Calendar day constant of the week start, with Sunday = 1 through Saturday =
        // 7. dayCount2 gets the ISO-style number instead, with Monday = 1 through Sunday = 7.
        // Unknown names fall back to Monday, and weekStart must not be null.
        dayNames = new ArrayList<>();
        int j = 1;
        if (weekStart.equalsIgnoreCase("Sunday")) {
            j = 1;
            dayCount2 = 7;
            dayNames.add("Sun");
            dayNames.add("Mon");
            dayNames.add("Tue");
            dayNames.add("Wed");
            dayNames.add("Thu");
            dayNames.add("Fri");
            dayNames.add("Sat");
        } else if (weekStart.equalsIgnoreCase("Monday")) {
            dayCount2 = 1;
            j = 2;

            dayNames.add("Mon");
            dayNames.add("Tue");
            dayNames.add("Wed");
            dayNames.add("Thu");
            dayNames.add("Fri");
            dayNames.add("Sat");
            dayNames.add("Sun");
        } else if (weekStart.equalsIgnoreCase("Tuesday")) {
            j = 3;

            dayCount2 = 2;

            dayNames.add("Tue");
            dayNames.add("Wed");
            dayNames.add("Thu");
            dayNames.add("Fri");
            dayNames.add("Sat");
            dayNames.add("Sun");
            dayNames.add("Mon");
        } else if (weekStart.equalsIgnoreCase("Wednesday")) {
            j = 4;

            dayCount2 = 3;

            dayNames.add("Wed");
            dayNames.add("Thu");
            dayNames.add("Fri");
            dayNames.add("Sat");
            dayNames.add("Sun");
            dayNames.add("Mon");
            dayNames.add("Tue");
        } else if (weekStart.equalsIgnoreCase("Thursday")) {
            j = 5;

            dayCount2 = 4;

            dayNames.add("Thu");
            dayNames.add("Fri");
            dayNames.add("Sat");
            dayNames.add("Sun");
            dayNames.add("Mon");
            dayNames.add("Tue");
            dayNames.add("Wed");
        } else if (weekStart.equalsIgnoreCase("Friday")) {
            j = 6;

            dayCount2 = 5;

            dayNames.add("Fri");
            dayNames.add("Sat");
            dayNames.add("Sun");
            dayNames.add("Mon");
            dayNames.add("Tue");
            dayNames.add("Wed");
            dayNames.add("Thu");
        } else if (weekStart.equalsIgnoreCase("Saturday")) {
            dayCount2 = 6;

            dayNames.add("Sat");
            dayNames.add("Sun");
            dayNames.add("Mon");
            dayNames.add("Tue");
            dayNames.add("Wed");
            dayNames.add("Thu");
            dayNames.add("Fri");

            j = 7;

        } else {
            j = 2;
            dayCount2 = 1;

            dayNames.add("Mon");
            dayNames.add("Tue");
            dayNames.add("Wed");
            dayNames.add("Thu");
            dayNames.add("Fri");
            dayNames.add("Sat");
            dayNames.add("Sun");
        }

        return j;
    }

    private void onCustomRangeClick(View view) {
        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showNoWorkplaceAlert(getActivity());
            return;
        }
        showCustomRangeOptions();

    }


    private void showDatePicker() {

        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.i("Select a date range");


        // Without a pay cycle the picker has no date limits.
        PayCycle payCycle = this.payCycle;
        if (payCycle != null) {
            CalendarConstraints constraints = buildPayCycleRange(payCycle);
            if (constraints != null) {
                builder.setCalendarConstraints(constraints);
            }
        }

        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();

        picker.addOnPositiveButtonClickListener(selection -> {
            onDateRangePicked(selection);
        });

        picker.E(getActivity().getSupportFragmentManager(), "DATE_PICKER");
    }

    /**
     * Limits the range picker to the pay cycle's days, which are given as yyyy-MM-dd text parsed
     * in the default time zone.
     */
    private CalendarConstraints buildPayCycleRange(PayCycle cycle) {
        // Expected format: "yyyy-MM-dd"
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date start = null;
        Date end = null;

        try {
            start = formatter.parse(cycle.getStartDate());
            end = formatter.parse(cycle.getEndDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Create constraints for MaterialDatePicker
        DateValidatorPointForward startValidator = DateValidatorPointForward.from(start.getTime());                 // >= start
        // One day's worth of milliseconds is added so that the cycle's last day stays selectable.
        DateValidatorPointBackward endValidator = DateValidatorPointBackward.before(end.getTime() + 86400000L); // before the start of the day after end

        List<CalendarConstraints.DateValidator> validators = new ArrayList<>();
        validators.add(startValidator);
        validators.add(endValidator);

        CalendarConstraints.DateValidator combinedValidator = CompositeDateValidator.c(validators);

        return new CalendarConstraints.Builder()
                .setValidator(combinedValidator)
                .build();
    }


    private void onDateRangePicked(Pair<Long, Long> selection) {
        Long start = selection.first;
        Long end = selection.second;

        Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.setTimeInMillis(start);
        startDate2 = calendarFrom.getTime();
        int currentYear = calendarFrom.get(Calendar.YEAR);
        // Date.getDay counts Sunday as 0, so adding 1 gives the Calendar day constants, which run
        // from SUNDAY = 1 to SATURDAY = 7.
        calendarMode = startDate2.getDay() + 1;

        Calendar calendarTo = Calendar.getInstance();
        calendarTo.setTimeInMillis(end);
        endDate = calendarTo.getTime();
        int endYear = calendarTo.get(Calendar.YEAR);

        // startDate2, endDate and calendarMode are already overwritten when a range is rejected
        // here. Only the stored preferences and the view type stay unchanged.
        if (!isWithinOneYear(calendarFrom, calendarTo)) {
            Toast.makeText(getActivity(), "Date range must be less than 365 days", Toast.LENGTH_SHORT).show();
            return;
        }

        viewType = "custom";
        AppPreferences.putString(context, PrefKeys.recordViewType, "custom");
        txtViewType.setText(getString(R.string.custom));

        AppPreferences.putLong(context, PrefKeys.customStartDate, startDate2.getTime());
        AppPreferences.putLong(context, PrefKeys.customEndDate, endDate.getTime());

        date_daily_layout.setVisibility(View.VISIBLE);
        leftIconButtonDaily.setVisibility(View.INVISIBLE);
        rightIconButtonDaily.setVisibility(View.INVISIBLE);

        // Both ends are counted. A 1 to 7 range of 7 days uses the day view, 8 to 31 days use the
        // regular record views, and anything longer uses the year view.
        dayCount = countDaysBetween(startDate2, endDate);

        dateTvDaily.setTextColor(getResources().getColor(R.color.turquoise));

        if (dayCount <= 7) {
            showDayView();
        } else if (dayCount <= 31) {
            resetRecordViews();
        } else {
            showYearView();
        }
    }

    /**
     * Formatting each Date as yyyy-MM-dd in the default time zone drops the time of day, so two
     * instants on the same calendar day give 1. For example, 1 Mar to 31 Mar gives 31.
     */
    private int countDaysBetween(Date startDate, Date endDate) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Convert Date to String in "yyyy-MM-dd" format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String startDateString = sdf.format(startDate);
        String endDateString = sdf.format(endDate);

        // Parse the formatted strings to LocalDate
        LocalDate startLocalDate = LocalDate.parse(startDateString, formatter);
        LocalDate endLocalDate = LocalDate.parse(endDateString, formatter);

        // Calculate the difference, counting both ends
        long daysBetween = ChronoUnit.DAYS.between(startLocalDate, endLocalDate);
        daysBetween += 1;
        return Math.toIntExact(daysBetween);
    }

    private void loadTrackHours(String startDate, String endDate, String datesLabels, Date date) {
        // The range and label are kept in fields so the same window can be requested again later.
        rangeStart = startDate;
        rangeEnd = endDate;
        dateLabel = datesLabels;
        rangeDate = date;

        AppUtils.showProgress(getActivity());
        monthPanel.setScrollableView(monthRecyclerView);

        // The request covers the range from its first minute to its last as text. These strings
        // are also published through SessionState.rotaDayText and rotaWeekText.
        startDateTime = startDate + " 00:01 AM";
        endDateTime = endDate + " 11:59 PM";

        resetCounters();

        try {
            WorkplaceApi workplaceApi = ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class);
            SessionState.rotaDayText = startDateTime;
            SessionState.rotaWeekText = endDateTime;


            workplaceApi.getTrackHours(workplaceId, "completed", startDateTime, endDateTime).v0(new Callback<TrackHoursResponse>() {
                @Override
                public void a(Call<TrackHoursResponse> call, Throwable t) {
                    AppUtils.hideProgress();

                    ErrorDialogs.showErrors(getActivity(), null, null);
                }

                @Override
                public void b(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    if (response.a() != null) {
                        if (response.e()) {
                            if (response.a().getSuccess()) {
                                try {
                                    if (response.a().getType() != null) {
                                        // Type "460" shows the account alert and "426" shows the
                                        // update alert. Any other type, or none, goes on to render
                                        // the records.
                                        if (response.a().getType().equalsIgnoreCase("460")) {
                                            AppUtils.hideProgress();
                                            AppUtils.showAccountAlert(getActivity());
                                        } else if (response.a().getType().equalsIgnoreCase("426")) {
                                            AppUtils.hideProgress();
                                            AppUtils.showUpdateAlert(getActivity());
                                        } else {
                                            showMonthData(response.a(), datesLabels, date);
                                        }
                                    } else {
                                        showMonthData(response.a(), datesLabels, date);
                                    }
                                } catch (Exception e) {
                                    // Progress is hidden on every path that does not reach
                                    // showMonthData. This includes an exception thrown while
                                    // rendering, which is only printed.
                                    AppUtils.hideProgress();
                                    e.printStackTrace();
                                }
                            } else {
                                AppUtils.hideProgress();
                                ErrorDialogs.showErrors(getActivity(), response.a().getErrors(), response.a().getNotice());
                            }
                        } else {
                            AppUtils.hideProgress();
                            ErrorDialogs.showResponseError(getActivity(), response.b(), response.a().getErrors());
                        }
                    } else {
                        AppUtils.hideProgress();
                        ErrorDialogs.showErrors(getActivity(), null, null);
                    }
                }
            });
        } catch (NullPointerException npe) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Reloads the records when a launched activity returns RESULT_OK.
     */
    private void handleResultCode(ActivityResult result) {
        Intent data = result.getData();

        // The returned intent is not read here; any RESULT_OK reloads the current view type.
        if (result.getResultCode() == Activity.RESULT_OK) {
            refreshViewByType();
        }
    }


    /**
     * The hours and earnings views are passed in, so the week, daily and month totals can share
     * this computation.
     */
    private void updateTotals(TextView hoursView, TextView earningsView) {
        // Shown hours include holiday hours. Shown earnings use the full totalEarnings. For
        // example, totalEarnings 500, holiday 80 and sick 20 give dailyEarnings 400, and overtime
        // 50 then gives adjustedEarnings 350.
        dayIndex = holidayHours + totalHours;
        dailyEarnings = totalEarnings - (holidayEarnings + sickEarnings);
        customCount = totalHours - totalOvertimeMinutes;
        adjustedEarnings = dailyEarnings - overtimeEarnings;
        hoursView.setText(AppUtils.formatDuration(dayIndex));
        earningsView.setText(AppUtils.formatAmount(totalEarnings));
    }

    /**
     * Handles the returned intent of a launched activity and reloads the records.
     */
    private void handleReturnIntent(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // When the workplace was deleted, the records switch to
                // SessionState.selectedRotaName as the workplace id and store it, before anything
                // reloads.
                if (data.hasExtra("isDeletedWorkplace") && data.getBooleanExtra("isDeletedWorkplace", false)) {
                    workplaceId = SessionState.selectedRotaName;
                    AppPreferences.setWorkplaceId(getActivity(), workplaceId);
                }
                showReviewPopup = data.getExtras().getBoolean("isShowReviewPopup");
                showPremiumPopup = data.getExtras().getBoolean("isShowPremiumPopup");
                // The rating popup shows only when reviews are not blocked, the returned intent
                // asks for it, and the user has not rated yet.
                if (!AppUtils.isReviewBlocked(getActivity()) && showReviewPopup && !AppPreferences.hasRated(context)) {
                    showRatingPopup();
                }

                if (showPremiumPopup) {
                    AppUtils.showPremiumDialog(getActivity());
                }
            }
            // Reloads on every RESULT_OK, including one that carries no intent.
            refreshViewByType();
        }
    }


}
