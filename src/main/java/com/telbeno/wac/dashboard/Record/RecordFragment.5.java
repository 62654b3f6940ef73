package com.telbeno.wac.dashboard.Record;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourBlock;
import com.telbeno.wac.model.trackhours.TrackHoursResponse;
import com.telbeno.wac.model.workplace.Workplace;
import app.common.AppUtils;
import app.common.SessionState;
import app.dashboard.DayAxisFormatter;
import app.model.WorkplaceInfo;
import calendar.CalendarDate;
import decorators.ExtendedDecorator;
import decorators.FullDecorator;
import decorators.LightDecorator;
import decorators.LongDecorator;
import decorators.MediumDecorator;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment showing recorded hours for one workplace as a week bar chart, a month calendar and a
 * year panel.
 */
public class RecordFragment extends Fragment implements View.OnClickListener {

    private String workplaceId;
    private Workplace workplace;
    private SlidingUpPanelLayout dailyPanel;
    private SlidingUpPanelLayout monthPanel;
    private SlidingUpPanelLayout yearPanel;
    private SlidingUpPanelLayout customPanel;
    @BindView(R.id.record_work_place_name_tv)
    TextView workPlaceNameTv;
    @BindView(R.id.record_daily_bar_chart)
    BarChart weekBarChart;
    @BindView(R.id.record_daily_date_tv)
    TextView dateTvDaily;
    @BindView(R.id.record_date_year_layout)
    RelativeLayout date_year_layout;
    @BindView(R.id.record_date_week_layout)
    RelativeLayout date_week_layout;
    @BindView(R.id.record_daily_view_drag_view)
    LinearLayout dragViewDaily;
    @BindView(R.id.day_bottom_layout)
    FrameLayout datesBottomLayout;
    @BindView(R.id.record_daily_recycler_view)
    RecyclerView datesRecyclerView;
    @BindView(R.id.records_not_available_daily_layout)
    LinearLayout datesRecordsNotAvailableLayout;
    @BindView(R.id.record_total_hours_tv)
    TextView totalHourTv;
    @BindView(R.id.record_total_earnings_tv)
    TextView totalEarningsTv;
    @BindView(R.id.month_bottom_layout)
    FrameLayout monthBottomLayout;
    @BindView(R.id.record_month_calendar_view)
    MaterialCalendarView calendarView;
    @BindView(R.id.total_hours)
    TextView monthTotalHoursTv;
    @BindView(R.id.total_earnings)
    TextView monthTotalEarningsTv;
    @BindView(R.id.records_not_available_monthly_layout)
    LinearLayout monthRecordsNotAvailableLayout;
    @BindView(R.id.month_recycler_view)
    RecyclerView monthRecyclerView;
    TrackHourAdapter weekAdapter, monthAdapter;
    @BindView(R.id.month_record_expandable_list_view)
    ExpandableListView monthRecordExpandableListView;
    @BindView(R.id.week_record_expandable_list_view)
    ExpandableListView weekRecordExpandableListView;
    Map<Integer, WorkplaceInfo> dailyEntries, dayTotals;
    Date endDate, currentDate;
    Date startDate2;
    Bundle analyticsBundle;
    int calendarMode;
    int totalHours, holidayHours;
    Double totalEarnings;
    int totalOvertimeMinutes;
    double totalHours2, holidayEarnings, sickEarnings, overtimeEarnings;
    ArrayList<TrackHour> dailyTrackHours;
    ArrayList<TrackHour> trackHours;
    HashMap<Workplace, List<TrackHour>> trackHoursByWorkplace;
    ArrayList<Workplace> workplaces;

    NumberFormat currencyFormat;
    String startDateTime, endDateTime;
    String dayStartDateTime, dayEndDateTime;
    boolean showReviewPopup;

    private boolean hasWeekRecords;
    private int recordCount;
    private boolean isDataLoaded;

    /**
     * Fills the week list, chart and totals from one response. getWorkplace() is dereferenced
     * before any check, so the response must carry a workplace.
     */
    private void showWeekData(TrackHoursResponse trackHoursResponse) {

        if (trackHoursResponse.getWorkplace().getRota_detail() != null) {
            SessionState.selectedIndustryName = trackHoursResponse.getWorkplace().getRota_detail().getWeek_start_day();
        } else {
            SessionState.selectedIndustryName = "Sunday";
        }
        SessionState.overtimeThresholdText = trackHoursResponse.getWorkplace().getId();
        SessionState.overtimeDescription = trackHoursResponse.getWorkplace().getName();

        // With an empty name the workplace field keeps its previous value and the label reads "No
        // jobs".
        if (!TextUtils.isEmpty(trackHoursResponse.getWorkplace().getName())) {
            workplace = trackHoursResponse.getWorkplace();
            workPlaceNameTv.setText(trackHoursResponse.getWorkplace().getName());
        } else {
            workPlaceNameTv.setText("No jobs");
        }

        setWeekStartDay();

        try {
            Gson gson = new Gson();
            // Gson leaves null fields out of its JSON by default, so has("track_hours") is false
            // exactly when getTrack_hours() returned null. The round trip serves only this
            // presence check.
            String jsonInString = gson.toJson(trackHoursResponse);
            JSONObject responseObject = new JSONObject(jsonInString);

            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            datesRecyclerView.setLayoutManager(manager);

            weekRecordExpandableListView.setVisibility(View.GONE);
            datesRecyclerView.setVisibility(View.VISIBLE);

            if (responseObject.has("track_hours")) {

                // When the key is present but the list is empty, nothing in this branch runs. The
                // chart, list, placeholder and totals keep whatever they showed before.
                if (trackHoursResponse.getTrack_hours().size() > 0) {
                    dailyTrackHours = new ArrayList<>();
                    dailyTrackHours = trackHoursResponse.getTrack_hours();

                    weekAdapter = new TrackHourAdapter(dailyTrackHours, getActivity(),
                            trackHoursResponse.getWorkplace(),
                            SessionState.rotaShiftText, SessionState.overtimeRateText,
                            new TrackHourAdapter.OnRecordClickListener() {
                                @Override
                                public void onItemClick(View view, String position, Bundle bundle) {
                                    // Only taps on the rlNormalRecord view open the record; taps
                                    // on other views in the row are ignored.
                                    if (view.getId() == R.id.rlNormalRecord) {
                                        openAddRecord(position, bundle);
                                    }
                                }
                            });
                    datesRecyclerView.setAdapter(weekAdapter);
                    dayTotals = new HashMap<>();
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

                    // One zero entry per day of the week, keyed 1..7
                    for (int i = 0; i < 7; i++) {
                        Calendar cal = Calendar.getInstance();
                        // currentDate must be set before this runs; showDayView assigns it from
                        // startDate2. Key 1 is that date and key 7 is six days later.
                        cal.setTime(currentDate);
                        cal.add(Calendar.DATE, i);
                        String date = format.format(cal.getTime());
                        WorkplaceInfo info = new WorkplaceInfo();
                        info.setId(date);
                        info.setName("0");
                        dayTotals.put(i + 1, info);
                    }

                    // Overtime, holiday and sick sums add onto the existing field values.
                    for (int i = 0; i < trackHoursResponse.getTrack_hours().size(); i++) {
                        totalOvertimeMinutes = totalOvertimeMinutes + trackHoursResponse.getTrack_hours().get(i).getTotalOvertime();

                        if (!TextUtils.isEmpty(trackHoursResponse.getTrack_hours().get(i).getOvertimeEarning())) {
                            overtimeEarnings = overtimeEarnings + Double.parseDouble(trackHoursResponse.getTrack_hours().get(i).getOvertimeEarning());
                        }

                        if (trackHoursResponse.getTrack_hours().get(i).getTrackHourBlock() != null) {

                            TrackHourBlock trackHourBlock = trackHoursResponse.getTrack_hours().get(i).getTrackHourBlock();

                            // A block whose type id is null throws NullPointerException here.
                            if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {

                                // Unlike the overtime earning, this value is not checked for
                                // emptiness. Null throws NullPointerException and blank or
                                // non-numeric text throws NumberFormatException, and neither is
                                // caught.
                                holidayEarnings = holidayEarnings + Double.valueOf(trackHoursResponse.getTrack_hours().get(i).getCalculateCustomEarning());
                                holidayHours = holidayHours + trackHoursResponse.getTrack_hours().get(i).getCalculateCustomHolidayHours();
                            }

                            if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("sick_pay")) {
                                sickEarnings = sickEarnings + Double.valueOf(trackHoursResponse.getTrack_hours().get(i).getCalculateCustomEarning());
                            }
                        }

                        for (Map.Entry<Integer, WorkplaceInfo> entry : dayTotals.entrySet()) {

                            // Replacing the value for a key already in the map is not a structural
                            // change, so put() inside this entrySet() loop does not throw
                            // ConcurrentModificationException. Adding a new key here would throw
                            // it.
                            if (entry.getValue().getId().equalsIgnoreCase(AppUtils.formatDmyFromTimestamp(trackHoursResponse
                                    .getTrack_hours().get(i).getWac_in_at()))) {

                                // Day totals are kept as decimal strings in WorkplaceInfo's name,
                                // so "90" plus "45" stores "135". Total_payable_time must parse as
                                // an int. Otherwise NumberFormatException escapes, since only
                                // JSONException is caught.
                                int totalHours = Integer.parseInt(entry.getValue().getName());
                                totalHours = totalHours + Integer.parseInt(trackHoursResponse.getTrack_hours().get(i).getTotal_payable_time());
                                WorkplaceInfo info = new WorkplaceInfo();
                                info.setId(AppUtils.formatDmyFromTimestamp(trackHoursResponse.getTrack_hours().get(i).getWac_in_at()));
                                info.setName(String.valueOf(totalHours));
                                dayTotals.put(entry.getKey(), info);
                            }
                        }
                    }
                    // The displayed totals come from the response's total_hours and
                    // total_earnings, not from the per-day sums. total_hours must be an integer
                    // string; "12.5" would throw.
                    totalHours = Integer.parseInt(trackHoursResponse.getTotal_hours());
                    totalEarnings = Double.parseDouble(trackHoursResponse.getTotal_earnings());
                    updateTotals(totalHourTv, totalEarningsTv);

                    ArrayList<BarEntry> barEntries = new ArrayList<>();
                    for (Map.Entry<Integer, WorkplaceInfo> entry : dayTotals.entrySet()) {
                        double time = Double.parseDouble(String.valueOf(entry.getValue().getName()));
                        int hours = (int) time / 60;
                        // The (float) cast applies before the division, so this is float division:
                        // a day totalling 5400 gives a bar 1.5 high. The x position is the map key
                        // 1..7, not the order of iteration.
                        barEntries.add(new BarEntry(entry.getKey(), (float) time / 3600f));
                    }

                    // Solid white gradient for the bars
                    int highlight = ContextCompat.getColor(getActivity(), R.color.white);
                    List<GradientColor> gradientColors = new ArrayList<>();
                    gradientColors.add(new GradientColor(highlight, highlight));

                    BarDataSet barDataSet = new BarDataSet(barEntries, "");
                    barDataSet.setGradientColors(gradientColors);
                    // The transparent highlight means a tapped bar shows no highlight overlay.
                    barDataSet.setHighLightColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                    List barGraphList = new ArrayList();
                    barGraphList.add(barDataSet);


                    DayAxisFormatter xAxisFormatter = new DayAxisFormatter(weekBarChart, calendarMode);
                    XAxis xAxis = weekBarChart.getXAxis();
                    xAxis.setValueFormatter(xAxisFormatter);
                    // One label per bar, matching the seven x positions 1..7.
                    xAxis.setLabelCount(7);
                    BarData data = new BarData(barGraphList);
                    data.setValueTextSize(10f);
                    // Bar width is in x units and bars sit 1 apart, so each bar fills 30% of its
                    // slot.
                    data.setBarWidth(0.3f);

                    weekBarChart.setData(data);
                    // notifyDataSetChanged() recomputes the chart's ranges for the new data;
                    // invalidate() then requests the redraw.
                    weekBarChart.notifyDataSetChanged();
                    weekBarChart.invalidate();

                    datesRecordsNotAvailableLayout.setVisibility(View.GONE);
                    datesBottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                datesRecyclerView.setAdapter(null);
                datesRecyclerView.setVisibility(View.GONE);
                datesBottomLayout.setVisibility(View.GONE);
                datesRecordsNotAvailableLayout.setVisibility(View.VISIBLE);

                ArrayList<BarEntry> barEntries = new ArrayList<>();

                for (int i = 1; i <= 7; i++) {
                    barEntries.add(new BarEntry(i, 0));
                }

                // Solid white gradient for the bars
                int highlight = ContextCompat.getColor(getActivity(), R.color.white);
                List<GradientColor> gradientColors = new ArrayList<>();
                gradientColors.add(new GradientColor(highlight, highlight));

                BarDataSet barDataSet = new BarDataSet(barEntries, "");
                barDataSet.setGradientColors(gradientColors);
                List barGraphList = new ArrayList();
                barGraphList.add(barDataSet);


                DayAxisFormatter xAxisFormatter = new DayAxisFormatter(weekBarChart, calendarMode);
                XAxis xAxis = weekBarChart.getXAxis();
                xAxis.setValueFormatter(xAxisFormatter);
                xAxis.setLabelCount(7);
                BarData data = new BarData(barGraphList);
                data.setValueTextSize(10f);
                data.setBarWidth(0.3f);

                weekBarChart.setData(data);
                weekBarChart.notifyDataSetChanged();
                weekBarChart.invalidate();

                updateTotals(totalHourTv, totalEarningsTv);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showRecordsNotAvailable();
        }
    }

    /**
     * Shows the day panel and hides the others. startDate2 and endDate must be non-null;
     * currentDate is taken from startDate2 for the week chart.
     */
    private void showDayView() {

        SimpleDateFormat simp = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String startDateSign = simp.format(startDate2);
        String endDateSign = simp.format(endDate);
        currentDate = startDate2;

        // The range strings are the formatted date plus a fixed 12-hour clock time.
        dayStartDateTime = startDateSign + " 00:01 AM";
        dayEndDateTime = endDateSign + " 11:59 PM";

        // The range label and the load happen only once a workplace id is set; the panel switch
        // happens regardless.
        if (!TextUtils.isEmpty(workplaceId)) {
            setDateRangeText(startDate2, endDate, dateTvDaily);
        }

        dailyPanel.setVisibility(View.VISIBLE);
        date_week_layout.setVisibility(View.GONE);
        date_year_layout.setVisibility(View.GONE);
        monthPanel.setVisibility(View.GONE);
        customPanel.setVisibility(View.GONE);
        yearPanel.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(workplaceId)) {
            if (!isSingleWorkplace()) {
                loadWeekRecords();
            } else {
                loadTrackHours();
            }
        }
    }

    /**
     * Fills the month list, calendar decorations and totals. days is the month length as a decimal
     * string, and startDate is the date for key 1.
     */
    private void showMonthData(TrackHoursResponse trackHoursResponse, String days, Date startDate) {

        // resetTotals() runs before any of the sums below is added to.
        resetTotals();
        SessionState.overtimeThresholdText = trackHoursResponse.getWorkplace().getId();
        SessionState.overtimeDescription = trackHoursResponse.getWorkplace().getName();
        if (trackHoursResponse.getWorkplace().getRota_detail() != null) {
            SessionState.selectedIndustryName = trackHoursResponse.getWorkplace().getRota_detail().getWeek_start_day();
        } else {
            SessionState.selectedIndustryName = "Sunday";
        }

        if (!TextUtils.isEmpty(trackHoursResponse.getWorkplace().getName())) {
            workplace = trackHoursResponse.getWorkplace();
            workPlaceNameTv.setText(trackHoursResponse.getWorkplace().getName());
        } else {
            workPlaceNameTv.setText("No jobs");
        }

        updateFirstDayOfWeek();

        try {
            Gson gson = new Gson();
            String jsonInString = gson.toJson(trackHoursResponse);
            JSONObject responseObject = new JSONObject(jsonInString);

            LinearLayoutManager trackHourLayoutManager = new LinearLayoutManager(getActivity());
            monthRecyclerView.setLayoutManager(trackHourLayoutManager);
            monthRecyclerView.setVisibility(View.VISIBLE);
            monthRecordExpandableListView.setVisibility(View.GONE);

            if (responseObject.has("track_hours")) {

                if (trackHoursResponse.getTrack_hours().size() > 0) {
                    workplaces.add(trackHoursResponse.getWorkplace());
                    workplaces.add(trackHoursResponse.getWorkplace());
                    workplaces.add(trackHoursResponse.getWorkplace());
                    trackHoursByWorkplace.put(trackHoursResponse.getWorkplace(), trackHoursResponse.getTrack_hours());
                    trackHoursByWorkplace.put(trackHoursResponse.getWorkplace(), trackHoursResponse.getTrack_hours());
                    trackHoursByWorkplace.put(trackHoursResponse.getWorkplace(), trackHoursResponse.getTrack_hours());
                    trackHours = new ArrayList<>();
                    trackHours = trackHoursResponse.getTrack_hours();
                    monthAdapter = new TrackHourAdapter(trackHours, getActivity(), trackHoursResponse.getWorkplace(), startDateTime, endDateTime, new TrackHourAdapter.OnRecordClickListener() {
                        @Override
                        public void onItemClick(View view, String position, Bundle bundle) {
                            if (view.getId() == R.id.rlNormalRecord) {
                                openAddRecord(position, bundle);
                            }
                        }
                    });
                    monthRecyclerView.setAdapter(monthAdapter);

                    dailyEntries = new HashMap<>();
                    // Non-numeric days throws NumberFormatException. With "30" the map gets keys
                    // 1..30, covering startDate through startDate plus 29 days.
                    Integer daysInMonth = Integer.parseInt(days);
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

                    // One zero entry per day of the month, keyed from 1
                    for (int i = 0; i < daysInMonth; i++) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(startDate);
                        cal.add(Calendar.DATE, i);
                        String date = format.format(cal.getTime());
                        WorkplaceInfo info = new WorkplaceInfo();
                        info.setId(date);
                        info.setName("0");
                        dailyEntries.put(i + 1, info);
                    }

                    for (int i = 0; i < trackHoursResponse.getTrack_hours().size(); i++) {
                        totalOvertimeMinutes = totalOvertimeMinutes + trackHoursResponse.getTrack_hours().get(i).getTotalOvertime();

                        if (!TextUtils.isEmpty(trackHoursResponse.getTrack_hours().get(i).getOvertimeEarning())) {
                            overtimeEarnings = overtimeEarnings + Double.parseDouble(trackHoursResponse.getTrack_hours().get(i).getOvertimeEarning());
                        }

                        if (trackHoursResponse.getTrack_hours().get(i).getTrackHourBlock() != null) {

                            TrackHourBlock trackHourBlock = trackHoursResponse.getTrack_hours().get(i).getTrackHourBlock();

                            if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {

                                holidayEarnings = holidayEarnings + Double.valueOf(trackHoursResponse.getTrack_hours().get(i).getCalculateCustomEarning());
                                holidayHours = holidayHours + trackHoursResponse.getTrack_hours().get(i).getCalculateCustomHolidayHours();
                            }

                            if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("sick_pay")) {
                                sickEarnings = sickEarnings + Double.valueOf(trackHoursResponse.getTrack_hours().get(i).getCalculateCustomEarning());
                            }
                        }

                        for (Map.Entry<Integer, WorkplaceInfo> entry : dailyEntries.entrySet()) {

                            // Only records without a block count toward the calendar; holiday and
                            // sick blocks still add to the earnings sums above.
                            if (trackHoursResponse.getTrack_hours().get(i).getTrackHourBlock() == null) {
                                if (entry.getValue().getId().equalsIgnoreCase(AppUtils.formatDmyFromTimestamp(trackHoursResponse
                                        .getTrack_hours().get(i).getWac_in_at()))) {

                                    int totalHours = Integer.parseInt(entry.getValue().getName());
                                    totalHours = totalHours + Integer.parseInt(trackHoursResponse.getTrack_hours().get(i).getTotal_payable_time());
                                    WorkplaceInfo info = new WorkplaceInfo();
                                    info.setId(AppUtils.formatDmyFromTimestamp(trackHoursResponse.getTrack_hours().get(i).getWac_in_at()));
                                    info.setName(String.valueOf(totalHours));
                                    dailyEntries.put(entry.getKey(), info);
                                }
                            }
                        }
                    }
                    totalHours = Integer.parseInt(trackHoursResponse.getTotal_hours());
                    totalEarnings = Double.parseDouble(trackHoursResponse.getTotal_earnings());
                    updateTotals(monthTotalHoursTv, monthTotalEarningsTv);
                    List<CalendarDate> shortDates = new ArrayList<>(),
                            lightDates = new ArrayList<>(),
                            mediumDates = new ArrayList<>(),
                            longDates = new ArrayList<>(),
                            extendedDates = new ArrayList<>(),
                            fullDates = new ArrayList<>(),
                            heavyDates = new ArrayList<>();

                    // Decorate each calendar day according to the time recorded on it
                    for (Map.Entry<Integer, WorkplaceInfo> entry : dailyEntries.entrySet()) {
                        double time = Double.parseDouble(String.valueOf(entry.getValue().getName()));
                        int minutes = (int) time;
                        int hours = minutes / 60;
                        int days2 = hours / 60;
                        int mod = minutes % 60;
                        // Bands on days2 are 1–3 light, 4–8 medium, 9–15 long, 16–20 extended and
                        // 21–24 full. Above 24 is heavy, which is also drawn with FullDecorator.
                        if (days2 != 0) {
                            if (days2 > 0 && days2 < 4) {
                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                lightDates.add(CalendarDate.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));

                                calendarView.addDecorator(new LightDecorator(lightDates, getActivity()));
                            } else if (days2 >= 4 && days2 < 9) {
                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                mediumDates.add(CalendarDate.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));
                                calendarView.addDecorator(new MediumDecorator(mediumDates, getActivity()));
                            } else if (days2 >= 9 && days2 < 16) {

                                // Lets children draw outside their bounds; clipping is not turned
                                // back on afterwards in this method.
                                calendarView.setClipChildren(false);
                                calendarView.setClipToOutline(false);

                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                longDates.add(CalendarDate.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));
                                calendarView.addDecorator(new LongDecorator(longDates, getActivity()));
                            } else if (days2 >= 16 && days2 < 21) {
                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                extendedDates.add(CalendarDate.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));
                                calendarView.addDecorator(new ExtendedDecorator(extendedDates, getActivity()));
                            } else if (days2 >= 21 && days2 <= 24) {
                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                fullDates.add(CalendarDate.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));
                                calendarView.addDecorator(new FullDecorator(fullDates, getActivity()));
                            } else if (days2 > 24) {
                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                heavyDates.add(CalendarDate.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));
                                calendarView.addDecorator(new FullDecorator(heavyDates, getActivity()));
                            }
                        } else {
                            if (hours > 0 && hours < 60) {
                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                shortDates.add(CalendarDate.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));
                                calendarView.addDecorator(new LightDecorator(shortDates, getActivity()));
                            }
                        }
                    }


                    monthRecordsNotAvailableLayout.setVisibility(View.GONE);
                    monthBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    monthRecyclerView.setAdapter(null);
                    monthBottomLayout.setVisibility(View.GONE);
                    monthRecyclerView.setVisibility(View.GONE);
                    monthRecordsNotAvailableLayout.setVisibility(View.VISIBLE);
                }
            } else {
                monthRecyclerView.setAdapter(null);
                monthBottomLayout.setVisibility(View.GONE);
                monthRecyclerView.setVisibility(View.GONE);
                monthRecordsNotAvailableLayout.setVisibility(View.VISIBLE);
                updateTotals(monthTotalHoursTv, monthTotalEarningsTv);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This is reached after caught JSON and parse errors too, so the progress dialog is
        // dismissed in those cases.
        onDataReset();
        AppUtils.dismissProgressDialog();
    }

    /**
     * Shows the year panel. The startDateTime and endDateTime set here are the same fields the
     * month adapter is built with.
     */
    private void showYearView() {
        customPanel.setVisibility(View.GONE);
        dragViewDaily.setVisibility(View.GONE);
        dailyPanel.setVisibility(View.GONE);
        date_week_layout.setVisibility(View.GONE);
        date_year_layout.setVisibility(View.GONE);
        monthPanel.setVisibility(View.GONE);
        yearPanel.setVisibility(View.VISIBLE);

        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        final SimpleDateFormat sdfYearOnly = new SimpleDateFormat("yyyy", Locale.getDefault());
        final String currentMonthStart = sdf.format(startDate2);
        final String currentMonthEnd = sdf.format(endDate);
        startDateTime = currentMonthStart + " 00:01 AM";
        endDateTime = currentMonthEnd + " 11:59 PM";
        // The year is taken from startDate2 as four digits, "yyyy".
        String currentYear = sdfYearOnly.format(startDate2);

        // Unlike the day view, the range label is set even without a workplace id.
        setDateRangeText(startDate2, endDate, dateTvDaily);


        if (!TextUtils.isEmpty(workplaceId)) {
            if (isSingleWorkplace()) {
                loadTrackHoursForYear(currentYear);
            } else {
                loadYearlyRecords(currentYear);
            }
        }
    }


}
