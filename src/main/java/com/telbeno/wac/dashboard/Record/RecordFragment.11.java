package com.telbeno.wac.dashboard.Record;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import app.dashboard.DayAxisFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import calendar.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import calendar.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.model.workplace.Workplace;
import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import app.model.WorkplaceInfo;

public class RecordFragment extends Fragment implements View.OnClickListener {
    private final int importRequestCode;
    private String workplaceId;
    @BindView(R.id.date_text_tv)
    TextView dateTv;
    @BindView(R.id.workplace_name_tv)
    TextView workPlaceNameTv;
    @BindView(R.id.month_total_hours_tv)
    TextView monthTotalHoursTv;
    @BindView(R.id.month_total_earnings_tv)
    TextView monthTotalEarningsTv;
    @BindView(R.id.bar_chart)
    BarChart weekBarChart;
    @BindView(R.id.yearBarChart)
    BarChart yearBarChart;
    @BindView(R.id.total_earnings_tv)
    TextView totalEarningsTv;
    @BindView(R.id.total_hour_tv)
    TextView totalHourTv;
    @BindView(R.id.monthView)
    MaterialCalendarView calendarView;
    @BindView(R.id.yearlyTotalEarning)
    TextView txtYearlyTotalEarning;
    @BindView(R.id.YearlyTotalHours)
    TextView txtYearlyTotalHours;
    @BindView(R.id.viewType)
    TextView txtViewType;
    @BindView(R.id.daily_layout)
    RelativeLayout date_daily_layout;
    @BindView(R.id.week_layout)
    RelativeLayout date_week_layout;
    @BindView(R.id.year_layout)
    RelativeLayout date_year_layout;
    private SlidingUpPanelLayout monthPanel;
    private SlidingUpPanelLayout dailyPanel;
    private FirebaseAnalytics analytics;

    String startDate, endDate;
    Date currentDate;
    Map<Integer, WorkplaceInfo> recordResponseHashmap;
    int selectedTab;
    int weekOffset, weekShift, monthOffset;
    String viewType;
    boolean isMonthView;
    int firstWeekdayOfMonth, dailyIndex, currentMonthDayCount;
    Context context;
    Bundle analyticsBundle;
    int calendarMode;// week start day, 1 = Sunday ... 7 = Saturday
    String analyticsEvent;
    Date rangeDate;
    String rangeStart;
    String rangeEnd;
    String dateLabel;

    private int pendingCount;
    ArrayList<Workplace> selectedWorkplaces;

    public void setupCalendar() {

        if (TextUtils.isEmpty(AppPreferences.getStringValue(context, PrefKeys.recordViewType))) {
            viewType = "monthly";
        } else {
            viewType = AppPreferences.getStringValue(context, PrefKeys.recordViewType);
        }

        calendarView.H();

        // hack to disable automatic clipping of child views
        calendarView.setClipToPadding(false);
        calendarView.setClipToOutline(false);
        calendarView.setClipChildren(false);

        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                try {
                    String reportDate = date.c().B(mm.b_2.g("dd/MM/yyyy"));
                    date.d();
                    date.e();
                    firstWeekdayOfMonth = date.d();
                    dailyIndex = date.e();
                    Date dt1 = new SimpleDateFormat("dd/MM/yyyy").parse(reportDate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dt1);

                    // Get number of days in that month
                    currentMonthDayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                    int currentWeek = cal.get(Calendar.DAY_OF_WEEK);
                    // Converts Calendar.DAY_OF_WEEK (1 = Sunday … 7 = Saturday) to a Monday-first
                    // index with Sunday last: Sunday 1 becomes 7, Monday 2 becomes 1, Saturday 7
                    // becomes 6.
                    firstWeekdayOfMonth = (currentWeek == 1 ? 7 : (currentWeek - 1));
                    Date dtMonthEnd = new SimpleDateFormat("dd/MM/yyyy").parse(reportDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dtMonthEnd);
                    // Moves to the last day of the same month, so anoterDate below is the month
                    // end: a date in April 2024 gives "30/04/2024" and day "30".
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                    Date date123 = calendar.getTime();

                    String date1 = String.valueOf(new SimpleDateFormat("yyyy-MM-dd").format(date123));
                    DateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat tempDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date date3;
                    date3 = formattedDate.parse(date1);
                    String anoterDate = tempDateFormat.format(date3);

                    DateFormat tempDateFormatDay = new SimpleDateFormat("dd");

                    String day = tempDateFormatDay.format(date3).toString();
                    if (ErrorDialogs.isNetworkAvailable(getActivity())) {
                        // isMonthView works as a one-shot flag: while it is set, the next month
                        // change loads nothing and only clears it.
                        if (!isMonthView) {
                            // Nothing is fetched until a workplace id is known.
                            if (!TextUtils.isEmpty(workplaceId)) {
                                // A single workplace loads its tracked hours; several ids go
                                // through the range fetch and also log the multi-workplace monthly
                                // event.
                                if (isSingleWorkplace()) {
                                    loadTrackHours(reportDate, anoterDate, day, dt1);
                                } else {
                                    fetchRecordsForRange(reportDate, anoterDate, day, dt1, workplaceId);
                                    trackMultipleWorkplaceMonthly();
                                }
                            }
                        } else {
                            isMonthView = false;
                        }
                    } else
                        AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });


                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy"); // set your preferred format.
            DateFormat tempDateFormatDay = new SimpleDateFormat("dd");

            String res = calendarView.getCurrentDate().c().B(mm.b_2.g("dd/MM/yyyy")).toString(); // format according to your preference.
            Date requiredDate = dateFormat.parse(res);
            Date dt1 = new SimpleDateFormat("dd/MM/yyyy").parse(res);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(dt1);

            // Get number of days in that month
            currentMonthDayCount = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);

            int currentWeek = cal1.get(Calendar.DAY_OF_WEEK);
            // Same Monday-first conversion as in the month-change listener: Sunday 1 becomes 7,
            // every other day shifts down by one.
            firstWeekdayOfMonth = (currentWeek == 1 ? 7 : (currentWeek - 1));
            Date dtMonthEnd = new SimpleDateFormat("dd/MM/yyyy").parse(res);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dtMonthEnd);
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
            Date date12 = calendar.getTime();

            String date1 = String.valueOf(new SimpleDateFormat("yyyy-MM-dd").format(date12));
            DateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat tempDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date3;
            date3 = formattedDate.parse(date1);
            String anoterDate = tempDateFormat.format(date3);
            DateFormat tempDateFormatDay1 = new SimpleDateFormat("dd");

            String day = tempDateFormatDay1.format(date3).toString();
            if (ErrorDialogs.isNetworkAvailable(getActivity())) {
                if (SessionState.workplaceList != null && SessionState.workplaceList.size() != 0) {
                    for (int i = 0; i < SessionState.workplaceList.size(); i++) {
                        if (SessionState.workplaceList.get(i).getId().equals(workplaceId)) {
                            if (SessionState.workplaceList.get(i).getRota_detail() != null) {
                                if (SessionState.workplaceList.get(i).getRota_detail().getWeek_start_day().equalsIgnoreCase("Sunday")) {
                                }
                            }
                            break;
                        }
                    }
                }
                // The range fields are only replaced when a network is available; offline they
                // keep their previous values.
                rangeStart = res;
                rangeEnd = anoterDate;
                dateLabel = day;
                rangeDate = requiredDate;
            } else
                AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

        } catch (ParseException e) {
            e.printStackTrace();
        }


        calendarView.setSelectionMode(1);
        calendarView.p();

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay day, boolean selected) {
                if (selected) {
                    trackCalendarDateTapped();
                    // The new Handler posts on the calling thread's looper, so the record screen
                    // opens 100 ms after the selection callback has returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openAddRecordForDate(day.c().toString());
                        }
                    }, 100);
                }
            }
        });
        // The view is only refreshed when a network is available; offline the user gets the dialog
        // instead.
        if (ErrorDialogs.isNetworkAvailable(getActivity()))
            refreshViewByType();
        else
            AppUtils.showMessageDialog(getActivity(), getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
    }

    public void trackCustomRecord() {
        // CustomRecord
        analytics.logEvent("C14_user_record_custom", analyticsBundle);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C14_user_record_custom, null);
        EventTracker.instance.logEvent(EventTracker.TrackerEvent.C14_user_record_custom, null, null);
    }

    public void trackDailyRecord() {
        //DailyRecords
        analytics.logEvent("C12_user_record_daily", analyticsBundle);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C12_user_record_daily, null);

        EventTracker.instance.logEvent(EventTracker.TrackerEvent.C12_user_record_daily, null, null);
    }

    public void trackMultipleWorkplaceMonthly() {
        // + multiple workplace monthly view
        String workCount = String.valueOf(getWorkplaceCount());
        Bundle params = new Bundle();
        params.putString("workplace_count", workCount);
        analytics.logEvent("multiple_workplace_monthly_view", params);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C10_user_selected_multiple_workplace_monthly_view, AppUtils.bundleToJson(params));
        EventTracker.instance.logEvent(EventTracker.TrackerEvent.C10_user_selected_multiple_workplace_monthly_view, AppUtils.bundleToMap(params), params);
    }

    public void trackMultipleWorkplaceWeekly() {
        // + multiple workplace weekly view
        String workCount = String.valueOf(getWorkplaceCount());
        Bundle params = new Bundle();
        params.putString("in_source", analyticsEvent);
        params.putString("workplace_count", workCount);
        analytics.logEvent("multiple_workplace_weekly_view", params);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C11_user_selected_multiple_workplace_weekly_view, AppUtils.bundleToJson(params));
        EventTracker.instance.logEvent(EventTracker.TrackerEvent.C11_user_selected_multiple_workplace_weekly_view, AppUtils.bundleToMap(params), params);
    }

    public void trackMultipleWorkplaceYearly() {

        // + multiple workplace yearly view
        String workCount = String.valueOf(getWorkplaceCount());
        Bundle params = new Bundle();
        params.putString("workplace_count", workCount);
        analytics.logEvent("multiple_workplace_yearly_view", params);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C09_user_selected_multiple_workplace_yearly_view, AppUtils.bundleToJson(params));
        EventTracker.instance.logEvent(EventTracker.TrackerEvent.C09_user_selected_multiple_workplace_yearly_view, AppUtils.bundleToMap(params), params);
    }

    public void trackPayCycleRecord() {

        //PayCycle
        analytics.logEvent("C13_user_record_paycycle", analyticsBundle);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C13_user_record_paycycle, null);
        EventTracker.instance.logEvent(EventTracker.TrackerEvent.C13_user_record_paycycle, null, null);
    }

    /**
     * Picks panel heights from how many calendar rows the month needs, counted from indexCount
     * after shifting it by the weekday distance.
     */
    public void updateIndicatorPosition(int currentDayOfWeek, int nextDayOfWeek, int indexCount) {
        int dayOffset;
        // Forward distance in days from currentDayOfWeek to nextDayOfWeek, always 1..7. Equal days
        // give 7, and current 5 with next 2 gives 7 - 3 = 4.
        if (currentDayOfWeek < nextDayOfWeek) {
            dayOffset = nextDayOfWeek - currentDayOfWeek;
        } else {
            dayOffset = 7 - Math.abs(nextDayOfWeek - currentDayOfWeek);
        }

        int webViewRange = 1;
        indexCount = indexCount - dayOffset;
        // Each full 7 beyond the first row adds a row, and a 1..6 remainder adds one more. For
        // example, 31 - 3 = 28 passes 28, 21, 14 and 7, giving 5. A result of 6 or less, including
        // a negative one, leaves the range at 1.
        while (indexCount > 6) {
            webViewRange++;
            indexCount = indexCount - 7;
            if (indexCount == 0 || indexCount >= 7)
                continue;
            webViewRange++;
        }

        // A range outside 1..6 matches no case and leaves the panel heights unchanged.
        switch (webViewRange) {

            case 1:
                setPanelHeights(415, 360, 590, 360);
                break;
            case 2:
                setPanelHeights(415, 360, 590, 360);

                break;
            case 3:
                setPanelHeights(415, 400, 590, 400);
                break;
            case 4:
                setPanelHeights(415, 440, 590, 440);

                break;
            case 5:
                setPanelHeights(415, 490, 590, 510);

                break;
            case 6:
                setPanelHeights(415, 535, 590, 560);

                break;
        }
    }

    public void trackYearlyRecord() {
        //YearlyRecords
        analytics.logEvent("C07_user_record_yearly", analyticsBundle);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C07_user_record_yearly, null);
        EventTracker.instance.logEvent(EventTracker.TrackerEvent.C07_user_record_yearly, null, null);
    }

    public void setupWeekView() {
        // Monday and unknown values fall back to 2
        calendarMode = 2;
        // A null selectedIndustryName selects Sunday (1). Any name not listed keeps the Monday
        // default (2). The values match Calendar.SUNDAY..SATURDAY, which buildWeekLabel relies on.
        if (SessionState.selectedIndustryName == null || SessionState.selectedIndustryName.equalsIgnoreCase("Sunday")) {
            calendarMode = 1;
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Monday")) {
            calendarMode = 2;
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Tuesday")) {
            calendarMode = 3;
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Wednesday")) {
            calendarMode = 4;
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Thursday")) {
            calendarMode = 5;
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Friday")) {
            calendarMode = 6;
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Saturday")) {
            calendarMode = 7;
        }
        DayAxisFormatter dafm = new DayAxisFormatter(weekBarChart, calendarMode);

        XAxis xAxis = weekBarChart.getXAxis();
        xAxis.L(dafm);
        xAxis.E(0f);
        viewType = "weekly";
        txtViewType.setText("Weekly");
        // Stores "weekly" as the record view type, so setupCalendar restores it on the next start.
        AppPreferences.saveStringCommit(context, PrefKeys.recordViewType, viewType);

        if (!TextUtils.isEmpty(workplaceId))
            dateTv.setText(buildWeekLabel(Calendar.getInstance(), calendarMode));

        dailyPanel.setVisibility(View.VISIBLE);
        date_week_layout.setVisibility(View.VISIBLE);
        date_year_layout.setVisibility(View.GONE);
        date_daily_layout.setVisibility(View.GONE);
        monthPanel.setVisibility(View.GONE);
    }

    public void resetWeekChart() {
        final ArrayList<BarEntry> entries = new ArrayList<>();
        // X values 1..7 give one zero bar per weekday, indexed the way the DayAxisFormatter built
        // with calendarMode labels them.
        for (int i = 1; i <= 7; i++) {
            entries.add(new BarEntry(i, 0f));
        }


        DayAxisFormatter dafm = new DayAxisFormatter(weekBarChart, calendarMode);

        XAxis xAxis = weekBarChart.getXAxis();
        xAxis.L(dafm);
        xAxis.I(7);
        List<v7.a_2> gradientColors = new ArrayList<>();
        v7.a_2 gradient = new v7.a_2(-1, -1);
        gradientColors.add(gradient);
        BarDataSet set = new BarDataSet(entries, "");
        set.W(gradientColors);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);


        BarData barData = new BarData(dataSets);

        barData.r(10f);
        barData.t(0.3f);
        weekBarChart.setData(barData);

        totalHourTv.setText("0h 00m");
        totalEarningsTv.setText(SessionState.countryCode + "0.00");

        if (getActivity() == null || (AppPreferences.getWorkplaces(getActivity()) == null || AppPreferences.getWorkplaces(getActivity()).isEmpty())) {
            workPlaceNameTv.setText("No jobs");
            monthTotalHoursTv.setText("0h 00m");
            monthTotalEarningsTv.setText(SessionState.countryCode + "0.00");
            totalHourTv.setText("0h 00m");
            totalEarningsTv.setText(SessionState.countryCode + "0.00");
            txtYearlyTotalEarning.setText(SessionState.countryCode + "0.00");
            txtYearlyTotalHours.setText("0h 00m");
        }

        totalHourTv.setText("0h 00m");
        totalEarningsTv.setText(SessionState.countryCode + "0.00");
        weekBarChart.t();
        weekBarChart.invalidate();
    }

    /**
     * Returns true when none of the comma-separated ids in workplaceId equals a workplace id in
     * the session list, including when that list is empty. Both workplaceId and
     * SessionState.workplaceList must be non-null. Ids are not trimmed, so "a, b" yields " b",
     * which matches nothing.
     */
    public boolean hasNoMatchingWorkplace() {
        // Split the comma-separated workplace ids
        List<String> groupList = Arrays.asList(workplaceId.split(","));
        // Iterate through workplaces to find a single match
        for (Workplace wp : SessionState.workplaceList) {
            if (groupList.contains(String.valueOf(wp.getId()))) {
                // We have a match
                return false;
            }
        }
        return true;
    }

    public void resetYearChart() {
        final ArrayList<BarEntry> entries = new ArrayList<>();
        // Twelve zero bars at x = 1..12, one per month.
        for (int i = 1; i <= 12; i++) {
            entries.add(new BarEntry(i, 0f));
        }
        List<v7.a_2> gradientColors = new ArrayList<>();
        v7.a_2 gradient = new v7.a_2(-1, -1);
        gradientColors.add(gradient);
        BarDataSet set = new BarDataSet(entries, "");
        set.W(gradientColors);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData barData = new BarData(dataSets);

        barData.r(10f);
        barData.t(0.3f);
        yearBarChart.setData(barData);

        if (getActivity() == null || (AppPreferences.getWorkplaces(getActivity()) == null || AppPreferences.getWorkplaces(getActivity()).isEmpty())) {
            workPlaceNameTv.setText("No Jobs");
            txtYearlyTotalHours.setText("0h 00m");
            monthTotalEarningsTv.setText(SessionState.countryCode + "0.00");
            totalHourTv.setText("0h 00m");
            totalEarningsTv.setText(SessionState.countryCode + "0.00");
            txtYearlyTotalHours.setText("0h 00m");
            txtYearlyTotalEarning.setText(SessionState.countryCode + "0.00");
        }
        yearBarChart.t();
        yearBarChart.invalidate();

    }

    /**
     * Walks seven days forward from the given calendar and mutates it: it ends one day past the
     * week's last day. Callers step back a day to read the week end.
     */
    public void setWeekBounds(Calendar calendar) {
        for (int i = 0; i < 7; i++) {
            DateFormat withStday = new SimpleDateFormat("d");
            DateFormat easDaysDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy"); // set your preferred format.
            String res = withStday.format(calendar.getTime());
            SimpleDateFormat sp1;
            if (res.endsWith("1") && !res.endsWith("11")) {
                sp1 = new SimpleDateFormat("EE,d'st'");
            } else if (res.endsWith("2") && !res.endsWith("12")) {
                sp1 = new SimpleDateFormat("EE,d'nd'");
            } else if (res.endsWith("3") && !res.endsWith("13")) {
                sp1 = new SimpleDateFormat("EE,d'rd'");
            } else {
                sp1 = new SimpleDateFormat("EE,d'th'");
            }
            // startDate is the first day with " 00:01 AM", and endDate is the seventh day with "
            // 11:59 PM", both in dd/MM/yyyy.
            if (i == 0) {
                startDate = dateFormat.format(calendar.getTime()) + " 00:01 AM";
                currentDate = calendar.getTime();
            } else if (i == 1) {
            } else if (i == 2) {
            } else if (i == 3) {
            } else if (i == 4) {
            } else if (i == 5) {
            } else if (i == 6) {
                endDate = dateFormat.format(calendar.getTime()) + " 11:59 PM";
            }
            // Advance one day
            calendar.add(Calendar.DATE, 1);
        }
    }

    public String buildWeekLabel(Calendar calendar, int calendarMode) {
        Date date = new Date();
        monthOffset = 1;
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        // The passed calendar's time is always replaced with now. Only calendarMode decides the
        // week start, because setFirstDayOfWeek does not change DAY_OF_WEEK.
        calendar.setTime(date);

        // Get current day of WEEK, 1 = SUN
        int weekOffset = calendarMode - calendar.get(Calendar.DAY_OF_WEEK);
        // weekOffset ends up in -6..0, the days back to the week start. With a Monday start (2)
        // and today Thursday (5), it is 2 - 5 = -3. With today Sunday (1), it is 2 - 1 = 1, which
        // becomes -6.
        if (weekOffset > 0)
            weekOffset -= 7; // Sub with 7(Total no of days ) Subtract out of range number
        // The field keeps the positive distance back (3 in the Thursday example), while weekShift
        // keeps the negative one. buildOffsetWeekLabel depends on this sign.
        this.weekOffset = -weekOffset;
        weekShift = weekOffset;
        // Move back to the first day of the week
        calendar.add(Calendar.DAY_OF_YEAR, weekOffset);
        date = calendar.getTime();

        setWeekBounds(calendar);
        calendar.add(Calendar.DATE, -1);
        Date date1 = calendar.getTime();


        //Set Date Format

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM"); // set your preferred format.

        String weekStart = dateFormat.format(date);

        String weekEnd = dateFormat.format(date1);
        // In "dd MMM", chars 3..6 are the month abbreviation ("03 Apr" -> "Apr"). When both ends
        // share a month the start is cut to its day, giving "03 - 09 Apr". This assumes a
        // two-digit day and a month abbreviation of at least three characters.
        if (weekStart.substring(3, 6).equals(weekEnd.substring(3, 6))) {
            weekStart = weekStart.substring(0, 2);
        }

        // With a loaded timesheet the label comes from the offset week one tab earlier, and the
        // current-week load below is not run from here.
        if (SessionState.isTimesheetLoaded) {
            selectedTab = selectedTab - 1;
            dateTv.setText(buildOffsetWeekLabel(Calendar.getInstance()));
            return buildOffsetWeekLabel(Calendar.getInstance());
        }
        if (isSingleWorkplace()) {
            loadWeekTrackHours();
        } else
            loadWeekRecords();

        return weekStart + " - " + weekEnd;
    }

    /**
     * Moves the calendar back to this week's start (-weekOffset) and then selectedTab weeks
     * forward. Tab 0 counts as one week forward. For example, weekOffset 3 and selectedTab -1 give
     * -3 - 7 = -10, the Monday before last Monday, when today is Thursday.
     */
    public String buildOffsetWeekLabel(Calendar calendar) {
        int toadd = 7;
        if (selectedTab != 0)
            toadd = -weekOffset + (selectedTab * 7);
        else
            toadd = -weekOffset + 7;
        // add with DAY_OF_WEEK shifts by whole days, the same as DATE.
        calendar.add(Calendar.DAY_OF_WEEK, toadd);

        Date date = calendar.getTime();

        setWeekBounds(calendar);
        calendar.add(Calendar.DATE, -1);
        Date date1 = calendar.getTime();


        //Set Date Format

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM"); // set your preferred format.

        String weekStart = dateFormat.format(date);

        String weekEnd = dateFormat.format(date1);
        // Same same-month shortening as in buildWeekLabel, with the same assumption about the "dd
        // MMM" layout.
        if (weekStart.substring(3, 6).equals(weekEnd.substring(3, 6))) {
            weekStart = weekStart.substring(0, 2);
        }

        if (isSingleWorkplace()) {
            loadWeekTrackHours();
        } else {
            loadWeekRecords();
            trackMultipleWorkplaceWeekly();
        }


        return weekStart + " - " + weekEnd;
    }

}
