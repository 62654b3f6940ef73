package com.telbeno.wac.dashboard.Record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.model.payslip.PayCycle;
import com.telbeno.wac.model.trackhours.AllWorkplaceDatum;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourBlock;
import com.telbeno.wac.model.trackhours.TrackHoursResponse;
import com.telbeno.wac.model.trackhours.YearRecordData;
import com.telbeno.wac.model.trackhours.YearlyData;
import com.telbeno.wac.model.workplace.Workplace;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.SessionState;
import app.model.WorkplaceInfo;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.ui.tooltip.PopupController;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapters.WeekdayHeaderAdapter;
import adapters.YearRecordAdapter;

import retrofit2.Response;

public class RecordFragment extends Fragment implements View.OnClickListener {
    Context context;
    private final int importRequestCode;
    private int weekStartOffset;

    // ---------------- Daily ----------------
    String startDate;
    @BindView(R.id.date_month_layout)
    RelativeLayout date_daily_layout;
    @BindView(R.id.record_workplace_item)
    TextView workPlaceNameTv;
    @BindView(R.id.total_hours)
    TextView totalHoursTvCustom;
    @BindView(R.id.total_earnings)
    TextView totalEarningTvCustom;
    @BindView(R.id.record_expandable_list_view)
    ExpandableListView customRecordExpandableListView;
    @BindView(R.id.date_recycler_view_custom)
    RecyclerView datesRecyclerViewCustom;

    @BindView(R.id.bottomLayout)
    FrameLayout bottomLayoutCustom;

    @BindView(R.id.recyclerViewCustomCalendar)
    RecyclerView recyclerViewCustomCalendar;
    @BindView(R.id.recyclerViewCustomCalendarDays)
    RecyclerView recyclerViewCustomCalendarDays;

    @BindView(R.id.date_recycler_layout)
    RelativeLayout date_week_layout;
    @BindView(R.id.records_not_available)
    LinearLayout recordsNotAvailableDatesRvCustom;
    HashMap<Workplace, List<TrackHour>> trackHoursByWorkplace;
    Map<Integer, WorkplaceInfo> dailyEntries;
    ArrayList<Workplace> workplaces;
    private ArrayList<String> dayNames;
    private ActivityResultLauncher<Intent> importLauncher;
    private String workplaceId;
    PopupController presenter;
    @BindView(R.id.dragViewDaily)
    LinearLayout dragViewDaily;
    private SlidingUpPanelLayout dailyPanel;
    private SlidingUpPanelLayout monthPanel;
    private SlidingUpPanelLayout yearPanel;
    private SlidingUpPanelLayout customPanel;
    private boolean dataLoaded;
    PayCycle payCycle;
    int selectedPosition;

    // ---------------- Month ----------------
    String endDate2;
    NumberFormat currencyFormat;
    double totalHours2, holidayEarnings, sickEarnings, dailyEarnings, overtimeEarnings;
    int totalOvertimeMinutes;
    int totalHours;
    int holidayHours;
    Double totalEarnings;

    // ---------------- Year ----------------
    @BindView(R.id.year_bar_chart)
    BarChart yearBarChart;

    @BindView(R.id.year_dates_recycler_view)
    RecyclerView yearRecyclerView;

    String[] monthNames ;

    @BindView(R.id.txt_yearly_view_text)
    TextView txtYearlyViewText;

    @BindView(R.id.year_records_not_available)
    LinearLayout yearRecordsNotAvailable;
    @BindView(R.id.year_dates_bottom_layout)
    FrameLayout yearDatesBottomLayout;
    Map<Integer, WorkplaceInfo> earningsByYear;
    @BindView(R.id.date_year_layout)
    RelativeLayout date_year_layout;
    @BindView(R.id.txt_yearly_total_hours)
    TextView txtYearlyTotalHours;
    @BindView(R.id.txt_yearly_total_salary)
    TextView txtYearlyTotalEarning;
    String totalEarningsText;
    String totalHoursText;
    String startDateTime, endDateTime;
    Calendar calendar;
    boolean showPremiumPopup;


    /**
     * Builds the calendar cells for daysCount days starting at day, groups records by workplace
     * and adds their sums onto the running totals. The workplaces and trackHoursByWorkplace fields
     * must already be non-null.
     */
    private void populateDailyRecords(final TrackHoursResponse trackHoursResponse, final int daysCount, final Date day) {
        if (trackHoursResponse.getAllWorkplaceData() != null && !trackHoursResponse.getAllWorkplaceData().isEmpty()) {
            dailyEntries = new HashMap<>();
            // This overwrites the shared session value before computing the week start, so this
            // view's grid always starts on Sunday, whatever was stored before.
            SessionState.selectedIndustryName="Sunday";
            int firstDayPos = fillDayItems(setWeekStart(SessionState.selectedIndustryName));
            final WeekdayHeaderAdapter weekdayHeaderAdapter = new WeekdayHeaderAdapter(context, dayNames);
            recyclerViewCustomCalendarDays.setAdapter(weekdayHeaderAdapter);
            final SimpleDateFormat dayInWeek = new SimpleDateFormat("dd/MM/yyyy");
            final SimpleDateFormat dayInWeekOnly = new SimpleDateFormat("d");

            // Day i of the range is stored under grid position firstDayPos + 1 + i.
            firstDayPos++;
            for (int i = 0; i < daysCount; i++) {
                final Calendar cal = Calendar.getInstance();
                cal.setTime(day);
                cal.add(Calendar.DATE, i);
                final String dayInWeekTxt = dayInWeek.format(cal.getTime());
                final String dayInWeekOnlyTxt = dayInWeekOnly.format(cal.getTime());
                // This is a placeholder cell for every day in the range. The id is the matching
                // key, the address is the day-of-month label, and the name is a numeric total that
                // records add to.
                WorkplaceInfo workplaceInfo = new WorkplaceInfo();
                workplaceInfo.setId(dayInWeekTxt);
                workplaceInfo.setAddress(dayInWeekOnlyTxt);
                workplaceInfo.setName("0");
                workplaceInfo.setHours(0);
                dailyEntries.put(firstDayPos + i, workplaceInfo);
            }
            // The lists are reused, so they are cleared first; otherwise the previous load's
            // workplaces would stay in the adapter.
            workplaces.clear();
            trackHoursByWorkplace.clear();

            for (int i = 0; i < trackHoursResponse.getAllWorkplaceData().size(); i++) {
                AllWorkplaceDatum allWorkplaceDatum = trackHoursResponse.getAllWorkplaceData().get(i);
                allWorkplaceDatum.getWorkplace().setTotalEarnings(allWorkplaceDatum.getTotal_earnings());
                allWorkplaceDatum.getWorkplace().setTotalHours(allWorkplaceDatum.getTotal_hours());
                workplaces.add(allWorkplaceDatum.getWorkplace());
                trackHoursByWorkplace.put(allWorkplaceDatum.getWorkplace(), allWorkplaceDatum.getTrack_hours());
                totalHours += Integer.parseInt(allWorkplaceDatum.getTotal_hours());
                // totalEarnings is a boxed Double; adding to it unboxes it, so it must be non-null
                // by this point.
                totalEarnings = totalEarnings + Double.parseDouble(allWorkplaceDatum.getTotal_earnings());
                for (int j = 0; j < allWorkplaceDatum.getTrack_hours().size(); j++) {
                    totalOvertimeMinutes = totalOvertimeMinutes + allWorkplaceDatum.getTrack_hours().get(j).getTotalOvertime();
                    // A null or empty overtime earning adds nothing instead of failing
                    // parseDouble.
                    if (!TextUtils.isEmpty(allWorkplaceDatum.getTrack_hours().get(j).getOvertimeEarning())) {
                        overtimeEarnings = overtimeEarnings + Double.parseDouble(allWorkplaceDatum.getTrack_hours().get(j).getOvertimeEarning());
                    }
                    if (allWorkplaceDatum.getTrack_hours().get(j).getTrackHourBlock() != null) {
                        TrackHourBlock trackHourBlock = allWorkplaceDatum.getTrack_hours().get(j).getTrackHourBlock();
                        // A block whose type id is null throws NullPointerException here.
                        if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {
                            holidayEarnings = holidayEarnings + Double.valueOf(allWorkplaceDatum.getTrack_hours().get(j).getCalculateCustomEarning());
                            holidayHours = holidayHours + (allWorkplaceDatum.getTrack_hours().get(j).getCalculateCustomHolidayHours());
                        }
                        if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("sick_pay")) {
                            sickEarnings = sickEarnings + Double.valueOf(allWorkplaceDatum.getTrack_hours().get(j).getCalculateCustomEarning());
                        }
                    }
                    // Add this record's payable time to the calendar cell of its day
                    for (final Map.Entry<Integer, WorkplaceInfo> entry : dailyEntries.entrySet()) {
                        if (entry.getValue().getId() != null) {
                            if ((entry.getValue().getId()).equalsIgnoreCase(AppUtils.formatDmyFromTimestamp(allWorkplaceDatum.getTrack_hours().get(j).getWac_in_at()))) {
                                // The cell's name holds the running payable total as a string; it
                                // starts at "0" so the first parseInt succeeds. A non-numeric
                                // payable time throws NumberFormatException.
                                final int hourInMills = Integer.parseInt(entry.getValue().getName()) + Integer.parseInt(allWorkplaceDatum.getTrack_hours().get(j).getTotal_payable_time());
                                final WorkplaceInfo info = new WorkplaceInfo();
                                info.setId(AppUtils.formatDmyFromTimestamp(allWorkplaceDatum.getTrack_hours().get(j).getWac_in_at()));
                                info.setName(String.valueOf(hourInMills));
                                info.setHours(hourInMills);
                                info.setAddress(entry.getValue().getAddress());
                                // Replacing the value of a key that is already present does not
                                // change the map's structure, so this put inside the entrySet loop
                                // does not throw ConcurrentModificationException. Adding a new key
                                // here would throw.
                                dailyEntries.put(entry.getKey(), info);
                            }
                        }
                    }
                }
            }

            workPlaceNameTv.setText(trackHoursResponse.getAllWorkplaceData().size() + " Jobs");
            updateTotals(totalHoursTvCustom, totalEarningTvCustom);

            customRecordExpandableListView.setVisibility(View.VISIBLE);
            datesRecyclerViewCustom.setVisibility(View.GONE);
            RecordListAdapter recordListAdapter = new RecordListAdapter(context, trackHoursByWorkplace, workplaces, startDateTime, endDateTime, new RecordListAdapter.OnRecordClickListener() {
                @Override
                public void onRecordClick(View view, String id, Bundle bundle) {
                    if (view.getId() == R.id.record_layout) {
                        openAddRecord(id, bundle);
                    }
                }
            });
            customRecordExpandableListView.setAdapter(recordListAdapter);
            recordsNotAvailableDatesRvCustom.setVisibility(View.GONE);
            bottomLayoutCustom.setVisibility(View.VISIBLE);
        } else {
            recordsNotAvailableDatesRvCustom.setVisibility(View.VISIBLE);
            bottomLayoutCustom.setVisibility(View.GONE);
            customRecordExpandableListView.setVisibility(View.GONE);
        }
        // In the empty branch dailyEntries is not rebuilt, so the calendar gets whatever map the
        // field already held. That is null if no load has filled it yet.
        CalendarMonthAdapter calendarMonthAdapter = new CalendarMonthAdapter(context, dailyEntries, new CalendarMonthAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(View v, int position, final String id) {
                trackCalendarDateTapped();
                // The no-argument Handler posts to the calling thread's looper, so the form opens
                // 100 ms after this tap handler and the tracking call have returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This converts the cell id from "dd/MM/yyyy" into the "yyyy-MM-dd" form
                        // passed on to the form.
                        String selDate = AppUtils.reformatDate(id, "dd/MM/yyyy", "yyyy-MM-dd");
                        openAddRecordForDate(selDate);
                    }
                }, 100);
            }
        });
        recyclerViewCustomCalendar.setAdapter(calendarMonthAdapter);
    }

    private void fetchRecords() {
        AppUtils.showProgressDialog(getActivity());
        try {
            WorkplaceApi api = ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class);
            // The requested range is kept in session state along with the request.
            SessionState.rotaShiftText = startDate;
            SessionState.overtimeRateText = endDate2;
            // Totals restart from zero because the populate methods only add onto them.
            resetTotals();
            new StringBuilder().append("startDate").append(startDate).append("end date").append(endDate2);
            api.getWorkplaceTrackHours(workplaceId, "completed", startDate, endDate2)
                    .v0(new rm.d_2<TrackHoursResponse>() {
                        @Override
                        public void a(rm.b_2<TrackHoursResponse> call, Throwable t) {
                            resetTotals2();
                            AppUtils.dismissProgressDialog();
                            new StringBuilder().append("").append(t.getMessage());
                            ErrorDialogs.showApiError(getActivity(), null, null);

                        }

                        @Override
                        public void b(rm.b_2<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.a() != null) {
                                if (response.e()) {
                                    if (response.a().getSuccess()) {
                                        Gson json = new Gson();
                                        new StringBuilder().append("").append(json.toJson(response.a()));
                                        try {
                                            // The flag is cleared before rendering, so it is
                                            // already false even if showTrackHours throws.
                                            SessionState.isTimesheetLoaded = false;
                                            showTrackHours(response.a());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        resetTotals2();
                                        ErrorDialogs.showApiError(getActivity(), response.a().getErrors(), response.a().getNotice());

                                    }
                                } else {
                                    resetTotals2();
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseError(getActivity(), response.b(), response.a().getErrors());
                                }
                            } else {
                                resetTotals2();
                                ErrorDialogs.showApiError(getActivity(), null, null);

                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * A record that belongs to a block deletes the whole block; otherwise only the single record
     * is deleted. The row is removed locally straight away, and position must be a valid index.
     */
    private void deleteTrackHour(final ArrayList<TrackHour> arrayList, final int position, final TrackHourAdapter trackAdapter, final AlertDialog alertDialog, final View view) {
        if (arrayList.get(position).getTrackHourBlock() != null) {
            deleteTrackHourBlock(workplaceId, arrayList.get(position).getTrackHourBlock().getId());
        } else {
            deleteRecord(arrayList.get(position).getId());
        }
        arrayList.remove(position);
        trackAdapter.notifyItemRemoved(position);
        alertDialog.dismiss();
    }

    /**
     * The same element is stored back at the same index, so the list contents do not change. Only
     * the adapter is told the row left and came back.
     */
    private static void undoDeleteTrackHour(final ArrayList<TrackHour> arrayList, final int position, final TrackHourAdapter trackAdapter, final AlertDialog alertDialog, final View view) {
        final TrackHour trackHour = arrayList.get(position);
        trackAdapter.notifyItemRemoved(position);
        arrayList.set(position, trackHour);
        trackAdapter.notifyItemInserted(position);
        alertDialog.dismiss();
    }

    /**
     * Builds twelve month buckets of seconds, one summary row per workplace and the yearly bar
     * chart. Totals are added onto the existing fields.
     */
    private void populateYearlyRecords(final TrackHoursResponse trackHoursResponse) {
        if (trackHoursResponse.getAllWorkplaceData() != null && !trackHoursResponse.getAllWorkplaceData().isEmpty()) {
            earningsByYear = new HashMap<>();
            final ArrayList<p7.c_2> barEntryList = new ArrayList<>();
            final ArrayList<YearRecordData> yearRecordData = new ArrayList<>();

            // Every month starts with "0" so it always gets a bar, and the parseInt below always
            // has a number to read.
            for (int i = 0; i < 12; i++) {
                final WorkplaceInfo info = new WorkplaceInfo();
                info.setId(monthNames[i]);
                info.setName("0");
                earningsByYear.put(i, info);
            }
            int totalRecords = 0;
            int hours = 0;
            int minutes = 0;
            for (int i = 0; i < trackHoursResponse.getAllWorkplaceData().size(); i++) {
                final YearlyData yearlyData = trackHoursResponse.getAllWorkplaceData().get(i).getYearlyData();
                int totalRec = 0;
                // A null month array throws here; an empty one contributes no records for that
                // workplace.
                if (yearlyData.getMonthWiseDataArray().size() > 0) {
                    for (int j = 0; j < yearlyData.getMonthWiseDataArray().size(); j++) {
                        totalRec += yearlyData.getMonthWiseDataArray().get(j).getTotalRecords();
                        final int month = monthNameToIndex(yearlyData.getMonthWiseDataArray().get(j).getName());
                        // Names that monthNameToIndex does not map to 0–11 are dropped. The
                        // replacement carries only the summed seconds, not the month name set
                        // above.
                        if (earningsByYear.containsKey(month)) {
                            int monthHours = Integer.parseInt(earningsByYear.get(month).getName()) + yearlyData.getMonthWiseDataArray().get(j).getTotalHours();
                            final WorkplaceInfo info = new WorkplaceInfo();
                            info.setName(String.valueOf(monthHours));
                            earningsByYear.put(month, info);
                        }
                    }
                    totalRecords += totalRec;
                }
                // getTotalHours must be a whole-number string, because parseInt throws on
                // "9000.0". So a value that reaches the parseDouble calls below has already passed
                // as an integer.
                totalHours += Integer.parseInt(yearlyData.getTotalHours());
                holidayHours += yearlyData.getTotalHolidayHours();
                totalOvertimeMinutes += yearlyData.getTotalOvertime();
                totalEarnings = totalEarnings + Double.parseDouble(yearlyData.getTotalEarnings());
                if (!TextUtils.isEmpty(yearlyData.getSickDayEarning())) {
                    sickEarnings = sickEarnings + Double.valueOf(yearlyData.getSickDayEarning());
                }
                if (!TextUtils.isEmpty(yearlyData.getTotalWorkingEarning())) {
                    dailyEarnings = dailyEarnings + Double.valueOf(yearlyData.getTotalWorkingEarning());
                }
                if (!TextUtils.isEmpty(yearlyData.getTotalHolidayEarning())) {
                    holidayEarnings = holidayEarnings + Double.valueOf(yearlyData.getTotalHolidayEarning());
                }
                if (!TextUtils.isEmpty(yearlyData.getTotalOvertimeEarning())) {
                    overtimeEarnings = overtimeEarnings + Double.valueOf(yearlyData.getTotalOvertimeEarning());
                }
                // Total hours are in seconds: split into whole hours and remaining minutes
                minutes = (int) Double.parseDouble(yearlyData.getTotalHours()) / 60 % 60;
                // The (int) cast applies to the parsed value before the division, so the remainder
                // is truncated. For example, 9000 seconds becomes 150 minutes, then 30 m and 2 h.
                // The value set on the previous line is always overwritten at the next step.
                hours = (int) Double.parseDouble(yearlyData.getTotalHours()) / 60;
                minutes = hours % 60;
                hours = hours / 60;

                if ((minutes) == 0) {
                    totalHoursText = hours + "h" + " " + 0 + "m";
                } else {
                    totalHoursText = hours + "h" + " " + minutes + "m";
                }
                // A zero total is written as "0.00"; any other total is shown exactly as the
                // server sent it.
                if (Double.parseDouble(yearlyData.getTotalEarnings()) == 0) {
                    totalEarningsText = SessionState.countryCode + "0.00";
                } else {
                    totalEarningsText = SessionState.countryCode + yearlyData.getTotalEarnings();
                }
                yearRecordData.add(new YearRecordData(totalHoursText, totalEarningsText, Integer.toString(totalRec), trackHoursResponse.getAllWorkplaceData().get(i).getWorkplace()));
            }
            // One bar per month, value in hours
            int index = 0;
            for (final Map.Entry<Integer, WorkplaceInfo> entry : earningsByYear.entrySet()) {
                final double value = Double.parseDouble(entry.getValue().getName());
                final int valueHours = (int) value / 60 / 60;
                // The x position is 12 minus the iteration count, so the first map entry iterated
                // sits at x = 12 and the last at x = 1. The y value is seconds over 3600, so 5400
                // becomes 1.5.
                barEntryList.add(new p7.c_2(12 - index, (float) value / 3600.0F));
                index++;
            }

            // This converts seconds to hours, so 7200 becomes 2.0.
            totalHours2 /= 3600.0;
            // After the loop, hours and minutes hold only the last workplace's split, not a sum
            // over all workplaces.
            formatHoursMinutes(hours, minutes);
            workPlaceNameTv.setText(trackHoursResponse.getAllWorkplaceData().size() + " Jobs");
            updateTotals(txtYearlyTotalHours, txtYearlyTotalEarning);
            final LinearLayoutManager recordsListLayoutManager = new LinearLayoutManager(getActivity());
            yearRecyclerView.setLayoutManager(recordsListLayoutManager);
            final int color = ContextCompat.getColor(getActivity(), R.color.white);
            final List<v7.a_2> clickedBarColor = new ArrayList<>();
            clickedBarColor.add(new v7.a_2(color, color));
            final p7.f_2<p7.c_2> set = new p7.b_2(barEntryList, "");
            set.V(color);
            set.W(clickedBarColor);
            final ArrayList dataSets = new ArrayList<>();
            dataSets.add(set);
            final p7.a_2 data = new p7.a_2(dataSets);
            data.r(10f);
            data.t(0.3f);
            yearBarChart.setData(data);
            yearBarChart.t();
            yearBarChart.invalidate();
            yearDatesBottomLayout.setVisibility(View.VISIBLE);
            // Workplaces with zero records in total still get the chart, but the list and bottom
            // layout are hidden.
            if (totalRecords != 0) {
                yearRecyclerView.setVisibility(View.VISIBLE);
                txtYearlyViewText.setVisibility(View.VISIBLE);
                yearRecordsNotAvailable.setVisibility(View.GONE);
                YearRecordAdapter workplaceAdapter = new YearRecordAdapter(yearRecordData, context);
                yearRecyclerView.setAdapter(workplaceAdapter);
            } else {
                yearRecyclerView.setAdapter(null);
                yearRecyclerView.setVisibility(View.GONE);
                yearDatesBottomLayout.setVisibility(View.GONE);
                txtYearlyViewText.setVisibility(View.GONE);
                yearRecordsNotAvailable.setVisibility(View.VISIBLE);
                showNoYearRecordsPanel();
            }
        } else {
            yearRecyclerView.setAdapter(null);
            yearRecyclerView.setVisibility(View.GONE);
            yearDatesBottomLayout.setVisibility(View.GONE);
            txtYearlyViewText.setVisibility(View.GONE);
            yearRecordsNotAvailable.setVisibility(View.VISIBLE);
            showNoYearRecords();
        }
        // This runs in both branches, including when there is no data.
        onDataReset();
    }

    /**
     * The first call uses today and ignores days; later calls shift the stored calendar.
     * Calendar.add rolls across month and year ends. Returns the heading text for the chosen day.
     */
    private String changeDayBy(int days) {
        date_daily_layout.setVisibility(View.VISIBLE);
        dragViewDaily.setVisibility(View.VISIBLE);

        customPanel.setVisibility(View.GONE);
        dailyPanel.setVisibility(View.GONE);
        date_week_layout.setVisibility(View.GONE);
        date_year_layout.setVisibility(View.GONE);

        monthPanel.setVisibility(View.GONE);
        yearPanel.setVisibility(View.GONE);

        SimpleDateFormat dayInWeek = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat dayInWeekOnly = new SimpleDateFormat("EEEE, dd MMMM yyyy");
        if (calendar == null) {
            calendar = Calendar.getInstance();
        } else
            calendar.add(Calendar.DATE, days);
        // The range covers one day, from 00:01 AM to 11:59 PM, as formatted strings.
        startDate = dayInWeek.format(calendar.getTime()) + " 00:01 AM";
        endDate2 = dayInWeek.format(calendar.getTime()) + " 11:59 PM";
        resetTotals();
        // Without a workplace id nothing is fetched and only the heading changes.
        if (!TextUtils.isEmpty(workplaceId)) {
            if (isSingleWorkplace()) {
                fetchRecords();
            } else {
                loadPayCycleRecords();
            }
        }
        return dayInWeekOnly.format(calendar.getTime());
    }

    private void onTipClick(final View view) {
        // The tooltip is closed before any dialog can open on top of it.
        presenter.dismiss();
        if (AppUtils.isSubscriptionActive(getActivity())) {
            AppUtils.showLockedFeatureDialog(getActivity(), "record_paid_holiday_earning");
        }
    }
}
