package com.telbeno.wac.dashboard.Record;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.MonthWiseDataArray;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourBlock;
import com.telbeno.wac.model.trackhours.TrackHoursResponse;
import com.telbeno.wac.model.workplace.Workplace;
import app.common.AppUtils;
import app.common.SessionState;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nf.WeekdayHeaderAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.WorkplaceInfo;

/**
 * Shows tracked-hour records for one workplace, as a custom date range with a day calendar or as a
 * yearly bar chart.
 */
public class RecordFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.dragViewDaily)
    LinearLayout dragViewDaily;
    @BindView(R.id.txtYearlyTotalEarning)
    TextView txtYearlyTotalEarning;
    ArrayList<TrackHour> trackHours;
    /**
     * Keyed by calendar grid cell position. Each value's name holds the day's summed payable time
     * as a decimal string, and its id holds the date as dd/MM/yyyy.
     */
    Map<Integer, WorkplaceInfo> dailyEntries;
    /**
     * Keys 0 to 11 follow the order of monthNames. Each value's name holds that month's summed
     * getTotalHours as a decimal string.
     */
    Map<Integer, WorkplaceInfo> earningsByYear;
    @BindView(R.id.datesRecyclerViewCustom)
    RecyclerView datesRecyclerViewCustom;
    @BindView(R.id.yearRecyclerView)
    RecyclerView yearRecyclerView;
    @BindView(R.id.date_week_layout)
    RelativeLayout date_week_layout;
    @BindView(R.id.date_year_layout)
    RelativeLayout date_year_layout;
    @BindView(R.id.customRecordExpandableListView)
    ExpandableListView customRecordExpandableListView;
    @BindView(R.id.recyclerViewCustomCalendarDays)
    RecyclerView recyclerViewCustomCalendarDays;
    @BindView(R.id.recyclerViewCustomCalendar)
    RecyclerView recyclerViewCustomCalendar;
    @BindView(R.id.txtYearlyViewText)
    TextView txtYearlyViewText;
    Context context;
    Date endDate;
    private ArrayList<String> dayNames;
    private Workplace workplace;
    private String workplaceId;
    @BindView(R.id.bottomLayoutCustom)
    FrameLayout bottomLayoutCustom;
    @BindView(R.id.dateTvDaily)
    TextView dateTvDaily;
    String startDateTime;
    String endDateTime;
    TrackHourAdapter monthAdapter;
    private SlidingUpPanelLayout dailyPanel;
    private SlidingUpPanelLayout monthPanel;
    private SlidingUpPanelLayout yearPanel;
    @BindView(R.id.recordsNotAvailableDatesRvCustom)
    LinearLayout recordsNotAvailableDatesRvCustom;
    private SlidingUpPanelLayout customPanel;
    @BindView(R.id.totalEarningTvCustom)
    TextView totalEarningTvCustom;
    @BindView(R.id.totalHoursTvCustom)
    TextView totalHoursTvCustom;
    @BindView(R.id.txtYearlyTotalHours)
    TextView txtYearlyTotalHours;
    @BindView(R.id.workPlaceNameTv)
    TextView workPlaceNameTv;
    @BindView(R.id.yearBarChart)
    BarChart yearBarChart;
    @BindView(R.id.yearDatesBottomLayout)
    FrameLayout yearDatesBottomLayout;
    @BindView(R.id.yearRecordsNotAvailable)
    LinearLayout yearRecordsNotAvailable;
    Date startDate;
    private final int fixedValue;
    HashMap<Workplace, List<TrackHour>> trackHoursByWorkplace;
    ArrayList<Workplace> workplaces;
    String[] monthNames;
    private int currentIndex;
    NumberFormat numberFormat;
    double holidayEarnings;
    double sickEarnings;
    double dailyEarnings;
    double overtimeEarnings;
    Double totalEarnings;
    String viewType;
    int dayCount;
    int totalOvertimeMinutes;
    int totalHours;
    int holidayHours;

    /**
     * Builds one zero-valued cell for each of the difference days from startDate, then adds
     * payable time from unblocked records to the cell with the matching date.
     */
    private void showCustomRecords(TrackHoursResponse trackHoursResponse3, int difference, Date startDate) {
        // Runs first because the totals below are added to with +=, not assigned.
        resetTotals();
        try {
            SessionState.overtimeThresholdText = trackHoursResponse3.getWorkplace().getId();
            SessionState.overtimeDescription = trackHoursResponse3.getWorkplace().getName();
            if (trackHoursResponse3.getWorkplace().getRota_detail() != null)
                SessionState.selectedIndustryName = trackHoursResponse3.getWorkplace().getRota_detail().getWeek_start_day();
            else {
                // With no rota detail, the week starts on Sunday.
                SessionState.selectedIndustryName = "Sunday";
            }

            dailyEntries = new HashMap<>();
            int index = fillDayItems(setWeekStart(SessionState.selectedIndustryName));
            WeekdayHeaderAdapter headerAdapter = new WeekdayHeaderAdapter(context, dayNames);
            recyclerViewCustomCalendarDays.setAdapter(headerAdapter);

            if (!TextUtils.isEmpty(trackHoursResponse3.getWorkplace().getName())) {
                workplace = trackHoursResponse3.getWorkplace();
                workPlaceNameTv.setText(trackHoursResponse3.getWorkplace().getName());
            } else {
                workPlaceNameTv.setText("No jobs");
            }
            // This id format must produce the same text as AppUtils.formatDmyFromTimestamp, or the
            // date match below never succeeds and every cell stays at 0.
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
            // Without a leading zero, so the ninth shows as "9".
            SimpleDateFormat sdf2 = new SimpleDateFormat("d");
            // Day cells are keyed after the leading offset of the calendar grid
            index = index + 1;
            // A difference of zero or less leaves dailyEntries empty. Each step adds i days to
            // startDate, so the range crosses month ends correctly: from the 30th of a 31-day
            // month, three days give cells "30", "31" and "1".
            for (int i = 0; i < difference; i++) {
                Calendar c = Calendar.getInstance();
                c.setTime(startDate);
                c.add(Calendar.DATE, i);
                String start = sdf1.format(c.getTime());
                String startDay = sdf2.format(c.getTime());
                WorkplaceInfo info = new WorkplaceInfo();
                info.setId(start);
                info.setAddress(startDay);
                // Kept as a numeric string because it is read back with Integer.parseInt when
                // records are added.
                info.setName("0");
                info.setHours(0);
                dailyEntries.put(index + i, info);
            }

            // Gson leaves out null fields by default, so has("track_hours") is false when the list
            // is null. This guards getTrack_hours() below.
            JSONObject obj = new JSONObject(new Gson().toJson(trackHoursResponse3));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            datesRecyclerViewCustom.setLayoutManager(layoutManager);

            datesRecyclerViewCustom.setVisibility(View.VISIBLE);
            customRecordExpandableListView.setVisibility(View.GONE);
            if (obj.has("track_hours")) {

                if (trackHoursResponse3.getTrack_hours().size() > 0) {
                    workplaces.add(trackHoursResponse3.getWorkplace());
                    workplaces.add(trackHoursResponse3.getWorkplace());
                    workplaces.add(trackHoursResponse3.getWorkplace());
                    trackHoursByWorkplace.put(trackHoursResponse3.getWorkplace(), trackHoursResponse3.getTrack_hours());
                    trackHoursByWorkplace.put(trackHoursResponse3.getWorkplace(), trackHoursResponse3.getTrack_hours());
                    trackHoursByWorkplace.put(trackHoursResponse3.getWorkplace(), trackHoursResponse3.getTrack_hours());
                    trackHours = new ArrayList<>();
                    trackHours = trackHoursResponse3.getTrack_hours();
                    // Only taps on rlNormalRecord open the add-record screen. Other views in the
                    // row do nothing here.
                    monthAdapter = new TrackHourAdapter(trackHours, getActivity(), trackHoursResponse3.getWorkplace(), startDateTime, endDateTime, new TrackHourAdapter.OnRecordClickListener() {
                        @Override
                        public void onItemClick(View view, String date, Bundle bungle) {
                            if (view.getId() == R.id.rlNormalRecord) {
                                openAddRecord(date, bungle);
                            }
                        }
                    });
                    datesRecyclerViewCustom.setAdapter(monthAdapter);
                    for (int count = 0; count < trackHoursResponse3.getTrack_hours().size(); count++) {
                        totalOvertimeMinutes = totalOvertimeMinutes + trackHoursResponse3.getTrack_hours().get(count).getTotalOvertime();
                        // An empty string is skipped. A non-numeric one throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        if (!TextUtils.isEmpty(trackHoursResponse3.getTrack_hours().get(count).getOvertimeEarning())) {
                            overtimeEarnings += Double.parseDouble(trackHoursResponse3.getTrack_hours().get(count).getOvertimeEarning());
                        }
                        // Holiday and sick records add their custom earning. Only holiday records
                        // also add hours. The type id is compared ignoring case.
                        if (trackHoursResponse3.getTrack_hours().get(count).getTrackHourBlock() != null) {
                            TrackHourBlock trackHourBlock = trackHoursResponse3.getTrack_hours().get(count).getTrackHourBlock();
                            if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {
                                holidayEarnings = holidayEarnings + Double.valueOf(trackHoursResponse3.getTrack_hours().get(count).getCalculateCustomEarning());
                                holidayHours = holidayHours + trackHoursResponse3.getTrack_hours().get(count).getCalculateCustomHolidayHours();
                            }
                            if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("sick_pay")) {
                                sickEarnings = sickEarnings + Double.valueOf(trackHoursResponse3.getTrack_hours().get(count).getCalculateCustomEarning());
                            }
                        }
                        // Only records without a block add to a day cell. A record dated outside
                        // the range matches no cell and is counted only in the totals.
                        for (Map.Entry<Integer, WorkplaceInfo> entry : dailyEntries.entrySet()) {
                            if (trackHoursResponse3.getTrack_hours().get(count).getTrackHourBlock() == null && entry.getValue().getId() != null && entry.getValue().getId().equalsIgnoreCase(AppUtils.formatDmyFromTimestamp(trackHoursResponse3.getTrack_hours().get(count).getWac_in_at()))) {
                                // For example, a cell at "0" plus a total_payable_time of "3600"
                                // becomes 3600. A second record on the same day with "1800" makes
                                // it 5400.
                                int value1 = Integer.parseInt(entry.getValue().getName()) + (Integer.parseInt(trackHoursResponse3.getTrack_hours().get(count).getTotal_payable_time()));
                                WorkplaceInfo info1 = entry.getValue();
                                info1.setId(AppUtils.formatDmyFromTimestamp(trackHoursResponse3.getTrack_hours().get(count).getWac_in_at()));
                                info1.setName(String.valueOf(value1));
                                info1.setHours(value1);
                                // Putting back an existing key does not change the map's
                                // structure, so the iteration continues without
                                // ConcurrentModificationException.
                                dailyEntries.put(entry.getKey(), info1);
                            }
                        }
                    }
                    // These are the response's own totals, parsed from strings. They are not
                    // summed from the records above.
                    totalHours = totalHours + Integer.parseInt(trackHoursResponse3.getTotal_hours());
                    totalEarnings = totalEarnings + Double.parseDouble(trackHoursResponse3.getTotal_earnings());
                    updateTotals(totalHoursTvCustom,totalEarningTvCustom);
                    recordsNotAvailableDatesRvCustom.setVisibility(View.GONE);
                    bottomLayoutCustom.setVisibility(View.VISIBLE);
                } else {
                    datesRecyclerViewCustom.setAdapter(null);
                    bottomLayoutCustom.setVisibility(View.GONE);
                    datesRecyclerViewCustom.setVisibility(View.GONE);
                    recordsNotAvailableDatesRvCustom.setVisibility(View.VISIBLE);
                }
            } else {
                datesRecyclerViewCustom.setAdapter(null);
                bottomLayoutCustom.setVisibility(View.GONE);
                datesRecyclerViewCustom.setVisibility(View.GONE);
                recordsNotAvailableDatesRvCustom.setVisibility(View.VISIBLE);
                // Still called with no records, so the views show the values resetTotals left.
                updateTotals(totalHoursTvCustom,totalEarningTvCustom);
            }

            // Built in every branch, so a range with no records still shows its zero-valued day
            // cells.
            CalendarMonthAdapter calendarMonthAdapter = new CalendarMonthAdapter(context, dailyEntries, new CalendarMonthAdapter.OnDateClickListener() {
                @Override
                public void onDateClick(View view, int position, String date) {
                    trackCalendarDateTapped();
                    // Uses the Looper of the calling thread. The record screen opens 100 ms after
                    // trackCalendarDateTapped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The cell id is dd/MM/yyyy. The record screen receives yyyy-MM-dd.
                            String formattedDate = AppUtils.reformatDate(date, "dd/MM/yyyy", "yyyy-MM-dd");
                            openAddRecordForDate(formattedDate);
                        }
                    }, 100L);
                }
            });
            recyclerViewCustomCalendar.setAdapter(calendarMonthAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reopens the date picker only in the custom view. viewType is compared ignoring case. The
     * holder argument is not read.
     */
    private void refreshIfCustom(View holder) {
        if (viewType.equalsIgnoreCase("custom")) {
            showDatePicker();
        }
    }

    private void showYearlyRecords(TrackHoursResponse response) {
        if (!TextUtils.isEmpty(response.getWorkplace().getName())) {
            workplace = response.getWorkplace();
            workPlaceNameTv.setText(response.getWorkplace().getName());
        } else {
            workPlaceNameTv.setText("No jobs");
        }
        // A missing or empty value leaves the earlier figure in place.
        if (!TextUtils.isEmpty(response.getTotalHolidayEarning())) {
            holidayEarnings = Double.valueOf(response.getTotalHolidayEarning());
        }
        if (!TextUtils.isEmpty(response.getSickDayEarning())) {
            sickEarnings = Double.valueOf(response.getSickDayEarning());
        }
        if (!TextUtils.isEmpty(response.getTotalOvertimeEarning())) {
            overtimeEarnings = Double.valueOf(response.getTotalOvertimeEarning());
        }
        if (!TextUtils.isEmpty(response.getTotalWorkingEarning())) {
            // Added to rather than assigned, so it builds on the value left from earlier calls.
            dailyEarnings += Double.valueOf(response.getTotalWorkingEarning());
        }
        if (!TextUtils.isEmpty(response.getTotalOvertimeEarning())) {
            overtimeEarnings += Double.valueOf(response.getTotalOvertimeEarning());
        }
        // These are assigned, replacing any earlier totals.
        totalOvertimeMinutes = response.getTotalOvertime();
        holidayHours = response.getTotalHolidayHours();
        totalHours = Integer.parseInt(response.getTotal_hours());
        totalEarnings = Double.parseDouble(response.getTotal_earnings());
        updateTotals(txtYearlyTotalHours, txtYearlyTotalEarning);
        // Sums getTotalRecords over all months. A zero ends in the empty state even when the month
        // array has entries.
        int count = 0;
        try {
            JSONObject obj = new JSONObject(new Gson().toJson(response));
            if (obj.has("month_wise_data_array")) {
                if (response.getMonthWiseDataArray().size() > 0) {
                    ArrayList<p7.c_2> valueSet1 = new ArrayList<>();
                    earningsByYear = new HashMap<>();
                    int index = 0;
                    // monthNames must hold at least 12 names. Every month starts at "0", so months
                    // missing from the response still get a bar.
                    for (int i = 0; i < 12; i++) {
                        WorkplaceInfo info = new WorkplaceInfo();
                        info.setId(monthNames[i]);
                        info.setName("0");
                        earningsByYear.put(i, info);
                    }
                    for (int i = 0; i < response.getMonthWiseDataArray().size(); i++) {
                        count = count + response.getMonthWiseDataArray().get(i).getTotalRecords();
                        int position = monthNameToIndex(response.getMonthWiseDataArray().get(i).getName());
                        // Names that map outside 0 to 11 are skipped. Repeated months add up: 3600
                        // and 7200 give "10800".
                        if (earningsByYear.containsKey(position)) {
                            int value1 = Integer.parseInt(earningsByYear.get(position).getName()) + (response.getMonthWiseDataArray().get(i).getTotalHours());
                            WorkplaceInfo info1 = new WorkplaceInfo();
                            info1.setName(String.valueOf(value1));
                            earningsByYear.put(position, info1);
                        }
                    }
                    // Bars run from 12 down to 1; the stored totals are seconds, shown as hours
                    for (Map.Entry<Integer, WorkplaceInfo> entryMonth : earningsByYear.entrySet()) {
                        double entryvalue = Double.parseDouble(entryMonth.getValue().getName());
                        int min = (int) entryvalue / 60;
                        // For example, 10800 gives a bar of 3.0.
                        float val = (float) entryvalue / 3600;
                        valueSet1.add(new p7.c_2(12 - index, val));
                        index++;
                    }
                    int colorWhite = ContextCompat.getColor(getActivity(), R.color.white);

                    List<v7.a_2> highlights = new ArrayList<>();
                    highlights.add(new v7.a_2(colorWhite, colorWhite));

                    p7.f_2<p7.c_2> barDataSet1 = new p7.b_2(valueSet1, "");
                    barDataSet1.V(colorWhite);
                    barDataSet1.W(highlights);
                    ArrayList dataSets = new ArrayList<>();
                    dataSets.add(barDataSet1);
                    p7.a_2 data = new p7.a_2(dataSets);
                    data.r(10f);
                    data.t(0.3f);
                    yearBarChart.setData(data);
                    yearBarChart.t();
                    yearBarChart.invalidate();
                    yearRecordsNotAvailable.setVisibility(View.GONE);
                    yearDatesBottomLayout.setVisibility(View.VISIBLE);
                }
                // This overrides the VISIBLE set on yearDatesBottomLayout above when every month
                // reports zero records.
                if (count != 0) {
                    txtYearlyViewText.setVisibility(View.VISIBLE);
                    yearRecordsNotAvailable.setVisibility(View.GONE);
                } else {
                    yearDatesBottomLayout.setVisibility(View.GONE);
                    yearRecyclerView.setVisibility(View.GONE);
                    txtYearlyViewText.setVisibility(View.GONE);
                    yearRecordsNotAvailable.setVisibility(View.VISIBLE);
                    showYearEmpty();
                }
            } else {
                yearRecyclerView.setVisibility(View.GONE);
                yearDatesBottomLayout.setVisibility(View.GONE);
                txtYearlyViewText.setVisibility(View.GONE);
                yearRecordsNotAvailable.setVisibility(View.VISIBLE);
                showYearEmpty();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showYearError();
        }
    }

    /**
     * Switches to the custom-range layout, hiding the daily, week, year and month panels, and then
     * loads records for startDate to endDate.
     */
    private void resetRecordViews() {
        datesRecyclerViewCustom.setVisibility(View.VISIBLE);

        customPanel.setVisibility(View.VISIBLE);
        recyclerViewCustomCalendar.setVisibility(View.VISIBLE);
        recyclerViewCustomCalendarDays.setVisibility(View.VISIBLE);
        customRecordExpandableListView.setVisibility(View.GONE);

        dragViewDaily.setVisibility(View.GONE);
        dailyPanel.setVisibility(View.GONE);

        date_week_layout.setVisibility(View.GONE);
        date_year_layout.setVisibility(View.GONE);

        monthPanel.setVisibility(View.GONE);
        yearPanel.setVisibility(View.GONE);


        // Uses the default locale to match the dd/MM/yyyy format used for the day keys.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String sDate1 = simpleDateFormat.format(startDate);
        String sDate2 = simpleDateFormat.format(endDate);
        setDateRangeText(startDate, endDate, dateTvDaily);

        // With no workplace id, the layout still switches but nothing is loaded.
        if (!TextUtils.isEmpty(workplaceId)) {
            if (isSingleWorkplace()) {
                loadDateRangeRecords(sDate1, sDate2, dayCount, startDate);
            } else {
                loadCustomRecords(sDate1, sDate2, dayCount, startDate);
            }
        }

    }
}
