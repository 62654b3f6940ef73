package com.telbeno.wac.dashboard.Record;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import adapter.YearRecordAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.telbeno.wac.R;
import com.telbeno.wac.model.payslip.PayCycle;
import com.telbeno.wac.model.trackhours.AllWorkplaceDatum;
import com.telbeno.wac.model.trackhours.MonthWiseDataArray;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourBlock;
import com.telbeno.wac.model.trackhours.TrackHoursResponse;
import com.telbeno.wac.model.trackhours.YearRecordData;
import com.telbeno.wac.model.trackhours.YearlyData;
import com.telbeno.wac.model.workplace.Workplace;
import app.common.AppUtils;
import app.common.SessionState;
import decorator.ExtraLongShiftDecorator;
import decorator.FullDayShiftDecorator;
import decorator.LongShiftDecorator;
import decorator.MediumShiftDecorator;
import decorator.ShortShiftDecorator;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.model.WorkplaceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.tooltip.PopupController;

public class RecordFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.work_place_name_tv)
    TextView workPlaceNameTv;

    @BindView(R.id.monthlyRecyclerView)
    RecyclerView monthRecyclerView;

    @BindView(R.id.month_total_hours_tv)
    TextView monthTotalHoursTv;

    @BindView(R.id.month_total_earnings_tv)
    TextView monthTotalEarningsTv;

    @BindView(R.id.month_records_not_available_layout)
    LinearLayout monthRecordsNotAvailableLayout;

    @BindView(R.id.month_bottom_layout)
    FrameLayout monthBottomLayout;

    @BindView(R.id.yearlyRecyclerView)
    RecyclerView yearRecyclerView;

    @BindView(R.id.txt_yearly_total_hours)
    TextView txtYearlyTotalHours;

    @BindView(R.id.txt_yearly_total_earning)
    TextView txtYearlyTotalEarning;

    @BindView(R.id.year_records_not_available)
    LinearLayout yearRecordsNotAvailable;

    @BindView(R.id.year_dates_bottom_layout)
    FrameLayout yearDatesBottomLayout;

    @BindView(R.id.year_bar_chart)
    BarChart yearBarChart;

    @BindView(R.id.txt_yearly_viewtext)
    TextView txtYearlyViewText;

    @BindView(R.id.monthlyExpandableListView)
    ExpandableListView monthRecordExpandableListView;

    Context context;

    private Workplace workplace;
    HashMap<Workplace, List<TrackHour>> trackHoursByWorkplace;
    ArrayList<Workplace> workplaces;
    PopupController presenter;
    String[] monthNames;
    private int selectedRecordIndex;

    String startDateTime, endDateTime;
    PayCycle payCycle;
    Map<Integer, WorkplaceInfo> earningsByYear;
    Map<Integer, WorkplaceInfo> dailyEntries;

    NumberFormat currencyFormat;
    double totalHours2;

    int totalHours, totalOvertimeMinutes, holidayHours;
    double holidayEarnings, sickEarnings, dailyEarnings, overtimeEarnings;
    Double totalEarnings;
    String totalHoursText, totalEarningsText;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;


    //----- Payment Earnings Final Monthly Data-------
    private void bindMonthData(TrackHoursResponse finalRecordsResponse, String finalDays, Date finalStartDate) {
        resetTotals();
        // A null or empty workplace list skips all totals and shows the no-records layout.
        // onDataReset still runs at the end in both branches.
        if (finalRecordsResponse.getAllWorkplaceData() != null && !finalRecordsResponse.getAllWorkplaceData().isEmpty()) {

            dailyEntries = new HashMap<>();
            // finalDays must be a numeric string, or parseInt throws before any view is updated.
            int days = Integer.parseInt(finalDays);
            final java.text.DateFormat df = new java.text.SimpleDateFormat("dd/MM/yyyy");
            SessionState.selectedIndustryName = "Sunday";
            // This builds one entry per day of the period. Keys run from 1 to days, and each value
            // holds the date as its id and a time total of "0" as its name. The Calendar is
            // rebuilt from finalStartDate on each pass, so i is an offset from the start and does
            // not build on the previous step.
            for (int i = 0; i < days; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(finalStartDate);
                calendar.add(Calendar.DAY_OF_MONTH, i);
                String newDate = df.format(calendar.getTime());
                WorkplaceInfo info = new WorkplaceInfo();
                info.setId(newDate);
                info.setName(String.valueOf(0));
                dailyEntries.put(i + 1, info);
            }

            // Both collections are cleared before refilling, so the adapter sees only this
            // response's workplaces.
            workplaces.clear();
            trackHoursByWorkplace.clear();
            for (int i = 0; i < finalRecordsResponse.getAllWorkplaceData().size(); i++) {
                AllWorkplaceDatum allWorkplaceData = finalRecordsResponse.getAllWorkplaceData().get(i);
                allWorkplaceData.getWorkplace().setTotalEarnings(allWorkplaceData.getTotal_earnings());
                allWorkplaceData.getWorkplace().setTotalHours(allWorkplaceData.getTotal_hours());
                workplaces.add(allWorkplaceData.getWorkplace());
                trackHoursByWorkplace.put(allWorkplaceData.getWorkplace(), allWorkplaceData.getTrack_hours());
                // Totals are added to the fields in place, so they start from whatever values the
                // fields hold on entry.
                totalHours = totalHours + Integer.parseInt(allWorkplaceData.getTotal_hours());
                // totalEarnings is a boxed Double. It must be non-null here, or unboxing throws
                // NullPointerException.
                totalEarnings = totalEarnings + Double.parseDouble(allWorkplaceData.getTotal_earnings());
                for (int j = 0; j < allWorkplaceData.getTrack_hours().size(); j++) {
                    totalOvertimeMinutes = totalOvertimeMinutes + allWorkplaceData.getTrack_hours().get(j).getTotalOvertime();
                    // Overtime earning is parsed only when present, so an empty value adds
                    // nothing. A non-numeric value still throws.
                    if (!TextUtils.isEmpty(allWorkplaceData.getTrack_hours().get(j).getOvertimeEarning())) {
                        overtimeEarnings = overtimeEarnings + Double.parseDouble(allWorkplaceData.getTrack_hours().get(j).getOvertimeEarning());
                    }

                    if (allWorkplaceData.getTrack_hours().get(j).getTrackHourBlock() != null) {
                        TrackHourBlock trackHourBlock = allWorkplaceData.getTrack_hours().get(j).getTrackHourBlock();
                        // The type id is compared case-insensitively. A null id throws, and the
                        // type ids checked here and below cannot both match the same record.
                        if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {
                            holidayEarnings = holidayEarnings + Double.valueOf(allWorkplaceData.getTrack_hours().get(j).getCalculateCustomEarning());
                            holidayHours = holidayHours + allWorkplaceData.getTrack_hours().get(j).getCalculateCustomHolidayHours();
                        }
                        if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("sick_pay")) {
                            sickEarnings = sickEarnings + Double.valueOf(allWorkplaceData.getTrack_hours().get(j).getCalculateCustomEarning());
                        }
                    }

                    // This matches a record to a day only by its dd/MM/yyyy string.
                    // formatDmyFromTimestamp must produce that same pattern, or the record adds
                    // nothing to the calendar. Records whose check-in date is outside the range
                    // are skipped here, but they still count toward the totals above.
                    for (Map.Entry<Integer, WorkplaceInfo> m : dailyEntries.entrySet()) {
                        if (m.getValue().getId().equalsIgnoreCase(AppUtils.formatDmyFromTimestamp(allWorkplaceData.getTrack_hours().get(j).getWac_in_at()))) {
                            // The day's running total is kept as a numeric string in name and
                            // parsed back on each add. A non-numeric total_payable_time throws
                            // NumberFormatException.
                            int time = Integer.parseInt(m.getValue().getName()) + Integer.parseInt(allWorkplaceData.getTrack_hours().get(j).getTotal_payable_time());
                            WorkplaceInfo info = new WorkplaceInfo();
                            info.setId(AppUtils.formatDmyFromTimestamp(allWorkplaceData.getTrack_hours().get(j).getWac_in_at()));
                            info.setName(String.valueOf(time));
                            dailyEntries.put(m.getKey(), info);
                        }
                    }

                }
            }


            //---------Total Hours assign-------
            updateTotals(monthTotalHoursTv, monthTotalEarningsTv);

            updateFirstDayOfWeek();
            // The job count includes every workplace in the response, even those with no hours.
            workPlaceNameTv.setText(finalRecordsResponse.getAllWorkplaceData().size() + " Jobs");

            monthRecordExpandableListView.setVisibility(View.VISIBLE);
            monthRecyclerView.setVisibility(View.GONE);

            // Row clicks open the add-record screen only when the clicked view is the record
            // layout. Other views in the row are ignored.
            RecordListAdapter workPlaceDataAdapter = new RecordListAdapter(context, trackHoursByWorkplace, workplaces, startDateTime, endDateTime, new RecordListAdapter.OnRecordClickListener() {

                @Override
                public void onRecordClick(View item, String selectedDate, Bundle bundle) {
                    if (item.getId() == R.id.record_layout) {
                        openAddRecord(selectedDate, bundle);
                    }

                }
            });
            monthRecordExpandableListView.setAdapter(workPlaceDataAdapter);

            // Each duration bucket keeps its own list of days, and that list is passed to the
            // bucket's decorator. Buckets are picked by whole hours, so a day lands in exactly one
            // list.
            List<pe.a_2> listUnderHour = new ArrayList<>();
            List<pe.a_2> listShort = new ArrayList<>();
            List<pe.a_2> listMedium = new ArrayList<>();
            List<pe.a_2> listLong = new ArrayList<>();
            List<pe.a_2> listLonger = new ArrayList<>();
            List<pe.a_2> listLongest = new ArrayList<>();
            List<pe.a_2> listOver24 = new ArrayList<>();
            // Calender day highlight view

            for (Map.Entry<Integer, WorkplaceInfo> m : dailyEntries.entrySet()) {
                // The stored total is divided by 60 twice, so getHours holds minutes and the local
                // totalHours holds whole hours, shadowing the field of that name. For example,
                // 19800 gives 330 and then 5, which falls in the 4 to under 9 bucket.
                double compareTime = Double.parseDouble(String.valueOf(m.getValue().getName()));
                int getMinutes = (int) compareTime;
                int getHours = getMinutes / 60;
                int totalHours = getHours / 60;
                int getMinutesLoop = getMinutes % 60;

                try {
                    // Days below 60 units have getHours of 0 and get no decoration, so days with
                    // no tracked time stay plain. Days under a full hour share ShortShiftDecorator
                    // with the 1 to under 4 hour bucket, but use their own list.
                    if (totalHours == 0) {
                        if (getHours > 0 && getHours < 60) {
                            Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                            String day = (String) DateFormat.format("dd", m_date);
                            String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                            String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                            String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                            listUnderHour.add(pe.a_2.a(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                            calendarView.k(new ShortShiftDecorator(listUnderHour, getActivity()));
                        }
                    } else if (totalHours > 0 && totalHours < 4) {
                        Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                        String day = (String) DateFormat.format("dd", m_date);
                        String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                        String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                        String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                        listShort.add(pe.a_2.a(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                        calendarView.k(new ShortShiftDecorator(listShort, getActivity()));
                    } else if (totalHours >= 4 && totalHours < 9) {
                        Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                        String day = (String) DateFormat.format("dd", m_date);
                        String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                        String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                        String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                        listMedium.add(pe.a_2.a(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                        calendarView.k(new MediumShiftDecorator(listMedium, getActivity()));
                    } else if (totalHours >= 9 && totalHours < 16) {
                        // Clipping is turned off only when a day reaches the 9 to under 16 hour
                        // bucket, and it is not turned back on in this method.
                        calendarView.setClipChildren(false);
                        calendarView.setClipToOutline(false);
                        Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                        String day = (String) DateFormat.format("dd", m_date);
                        String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                        String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                        String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                        listLong.add(pe.a_2.a(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                        calendarView.k(new LongShiftDecorator(listLong, getActivity()));
                    } else if (totalHours >= 16 && totalHours < 21) {
                        Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                        String day = (String) DateFormat.format("dd", m_date);
                        String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                        String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                        String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                        listLonger.add(pe.a_2.a(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                        calendarView.k(new ExtraLongShiftDecorator(listLonger, getActivity()));
                    } else if (totalHours >= 21 && totalHours <= 24) {
                        Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                        String day = (String) DateFormat.format("dd", m_date);
                        String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                        String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                        String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                        listLongest.add(pe.a_2.a(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                        calendarView.k(new FullDayShiftDecorator(listLongest, getActivity()));

                    } else if (totalHours > 24) {
                        Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                        String day = (String) DateFormat.format("dd", m_date);
                        String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                        String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                        String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                        listOver24.add(pe.a_2.a(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                        calendarView.k(new FullDayShiftDecorator(listOver24, getActivity()));
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            monthRecordsNotAvailableLayout.setVisibility(View.GONE);
            monthBottomLayout.setVisibility(View.VISIBLE);

        } else {
            //set No records
            monthRecordsNotAvailableLayout.setVisibility(View.VISIBLE);
            monthBottomLayout.setVisibility(View.GONE);
            monthRecordExpandableListView.setVisibility(View.GONE);
        }
        onDataReset();
    }

    private void onOvertimeEarningClick(View btnRecordOvertimeEarningLayout) {
        // The popup is dismissed before any dialog is shown, so the two never appear together.
        presenter.dismiss();
        if (AppUtils.isSubscriptionActive(getActivity())) {

            AppUtils.showLockedFeatureDialog(getActivity(), "record_overtime_earning");
        }
    }

    //  ------Annual Data -------
    private void bindYearData(TrackHoursResponse yearlyFinalRecordsResponse) {

        // Totals are added to the fields without a reset in this method, so they start from the
        // values held on entry.
        if (yearlyFinalRecordsResponse.getAllWorkplaceData() != null && !yearlyFinalRecordsResponse.getAllWorkplaceData().isEmpty()) {

            earningsByYear = new HashMap<>();
            ArrayList<p7.c_2> yValus = new ArrayList<>();
            ArrayList<YearRecordData> list = new ArrayList<>();

            // The map is seeded with all twelve months at "0", so months absent from the response
            // still exist when their totals are added to.
            for (int i = 1; i <= 12; i++) {
                WorkplaceInfo info = new WorkplaceInfo();
                info.setId(monthNames[i - 1]);
                info.setName(String.valueOf(0));
                earningsByYear.put(i, info);
            }
            int totalRecords = 0, hr = 0, min = 0;
            for (int i = 0; i < yearlyFinalRecordsResponse.getAllWorkplaceData().size(); i++) {
                YearlyData yearlyData = yearlyFinalRecordsResponse.getAllWorkplaceData().get(i).getYearlyData();

                totalHours = totalHours + Integer.parseInt(yearlyData.getTotalHours());
                holidayHours = holidayHours + yearlyData.getTotalHolidayHours();
                totalOvertimeMinutes = totalOvertimeMinutes + yearlyData.getTotalOvertime();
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

                int number = 0;
                if (yearlyData.getMonthWiseDataArray().size() > 0) {
                    for (int j = 1; j <= yearlyData.getMonthWiseDataArray().size(); j++) {
                        number = number + yearlyData.getMonthWiseDataArray().get(j - 1).getTotalRecords();
                        if (earningsByYear.containsKey(j)) {
                            int time = Integer.parseInt(earningsByYear.get(j).getName()) + yearlyData.getMonthWiseDataArray().get(j - 1).getTotalHours();
                            WorkplaceInfo info = new WorkplaceInfo();
                            info.setName(String.valueOf(time));
                            earningsByYear.put(j, info);
                            double compareTime = Double.parseDouble(String.valueOf(time));
                            int getMinutes = (int) compareTime;
                            int getHours = getMinutes / 60;
                            int totalHours = getHours / 60;
                            // The bar x value reverses month order, as in bindWorkplaceData. The
                            // month total stored in earningsByYear adds up across workplaces,
                            // because each workplace adds its value to the entry left by the
                            // previous one.
                            yValus.add(new p7.c_2((12 - j) + 1, ((float) compareTime / 3600)));
                        }
                    }
                    totalRecords = totalRecords + number;
                }

                min = (int) Double.parseDouble(yearlyData.getTotalHours()) / 60 % 60;
                // The workplace total is split into hours and minutes for its row. For example,
                // 9000 gives 150, which shows as 2h 30m.
                int remainingTotalHours = (int) Double.parseDouble(yearlyData.getTotalHours()) / 60;
                min = remainingTotalHours % 60;
                hr = remainingTotalHours / 60;
                if (min == 0) {
                    totalHoursText = hr + "h" + " " + 0 + "m";
                } else {
                    totalHoursText = hr + "h" + " " + min + "m";
                }

                // A zero total shows a fixed "0.00". Other totals show the response string as
                // given, after the countryCode prefix.
                if (Double.parseDouble(yearlyData.getTotalEarnings()) == 0) {
                    totalEarningsText = SessionState.countryCode + "0.00";
                } else {
                    totalEarningsText = SessionState.countryCode + yearlyData.getTotalEarnings();
                }
                list.add(new YearRecordData(totalHoursText, totalEarningsText, Integer.toString(number), yearlyFinalRecordsResponse.getAllWorkplaceData().get(i).getWorkplace()));
            }

            totalHours2 = totalHours2 / 3600;
            formatHoursMinutes(hr, min);
            workPlaceNameTv.setText(yearlyFinalRecordsResponse.getAllWorkplaceData().size() + " Jobs");
            updateTotals(txtYearlyTotalHours, txtYearlyTotalEarning);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            yearRecyclerView.setLayoutManager(linearLayoutManager);
            // getActivity() must be non-null here, so this method must run while the fragment is
            // attached.
            int val = ContextCompat.getColor(getActivity(), R.color.white);
            List<v7.a_2> barHighlight = new ArrayList<>();
            barHighlight.add(new v7.a_2(val, val));

            p7.f_2<p7.c_2> set1 = new p7.b_2(yValus, "");
            set1.V(val);
            set1.W(barHighlight);

            ArrayList dataSet = new ArrayList<>();
            dataSet.add(set1);
            p7.a_2 data = new p7.a_2(dataSet);
            data.r(10f);
            data.t(0.3f);
            yearBarChart.setData(data);
            yearBarChart.t();
            yearBarChart.invalidate();
            yearDatesBottomLayout.setVisibility(View.VISIBLE);
            // totalRecords adds up the per-month record counts across all workplaces. When it is
            // zero, the list is hidden and the empty state is shown, even though the chart data
            // has already been set above.
            if (totalRecords != 0) {
                yearRecyclerView.setVisibility(View.VISIBLE);
                txtYearlyViewText.setVisibility(View.VISIBLE);
                yearRecordsNotAvailable.setVisibility(View.GONE);
                YearRecordAdapter yearlyAdapter = new YearRecordAdapter(list, context);
                yearRecyclerView.setAdapter(yearlyAdapter);
            } else {
                yearRecyclerView.setAdapter(null);
                yearRecyclerView.setVisibility(View.GONE);
                yearDatesBottomLayout.setVisibility(View.GONE);
                txtYearlyViewText.setVisibility(View.GONE);
                yearRecordsNotAvailable.setVisibility(View.VISIBLE);
                showYearEmptyState();
            }
        } else {
            yearRecyclerView.setAdapter(null);
            yearRecyclerView.setVisibility(View.GONE);
            yearDatesBottomLayout.setVisibility(View.GONE);
            txtYearlyViewText.setVisibility(View.GONE);
            yearRecordsNotAvailable.setVisibility(View.VISIBLE);
            showYearNoData();
        }
        onDataReset();
    }

    private void onPaidSickDayClick(View btnRecordPaidSickDayEarningLayout) {

        // The popup is dismissed first here as well, whatever the subscription check returns.
        presenter.dismiss();

        if (AppUtils.isSubscriptionActive(getActivity())) {

            AppUtils.showLockedFeatureDialog(getActivity(), "record_paid_sickday_earning");
        }
    }

    // Annual Workplace Data ------------------------------>

    private void bindWorkplaceData(TrackHoursResponse recordsResponse) {

        // The workplace field changes only when the response names a workplace. With no name, the
        // previous workplace is kept and the label reads "No jobs".
        if (!TextUtils.isEmpty(recordsResponse.getWorkplace().getName())) {
            workplace = recordsResponse.getWorkplace();
            workPlaceNameTv.setText(recordsResponse.getWorkplace().getName());
        } else {
            workPlaceNameTv.setText("No jobs");
        }
        if(!TextUtils.isEmpty(recordsResponse.getTotalHolidayEarning())){
            holidayEarnings = Double.valueOf(recordsResponse.getTotalHolidayEarning());
        }
        if(!TextUtils.isEmpty(recordsResponse.getSickDayEarning())){
            sickEarnings = Double.valueOf(recordsResponse.getSickDayEarning());
        }
        if(!TextUtils.isEmpty(recordsResponse.getTotalOvertimeEarning())){
            overtimeEarnings = Double.valueOf(recordsResponse.getTotalOvertimeEarning());
        }
        if(!TextUtils.isEmpty(recordsResponse.getTotalWorkingEarning())){
            dailyEarnings = dailyEarnings + Double.valueOf(recordsResponse.getTotalWorkingEarning());
        }
        // These fields are assigned rather than added to, so this view shows the totals for this
        // one response.
        totalOvertimeMinutes = recordsResponse.getTotalOvertime();
        holidayHours = recordsResponse.getTotalHolidayHours();
        // total_hours and total_earnings must be numeric strings, or parsing throws before any
        // view updates.
        totalHours = Integer.parseInt(recordsResponse.getTotal_hours());
        totalEarnings = Double.parseDouble(recordsResponse.getTotal_earnings());
        updateTotals(txtYearlyTotalHours, txtYearlyTotalEarning);

        JSONObject trackHoursObj = null;
        try {
            // The response is round-tripped through JSON only to test for the key below. A
            // JSONException shows the no-data state instead of the empty state.
            trackHoursObj = new JSONObject(new Gson().toJson(recordsResponse));

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            yearRecyclerView.setLayoutManager(linearLayoutManager);
            // Gson leaves out null fields by default. This key is present only when the month
            // array was non-null, assuming the field serializes under this name. An absent key
            // takes the empty-state branch.
            if (trackHoursObj.has("month_wise_data_array")) {
                int number = 0;
                if (recordsResponse.getMonthWiseDataArray().size() > 0) {
                    ArrayList<p7.c_2> yValus = new ArrayList<>();
                    earningsByYear = new HashMap<>();

                    for (int i = 1; i <= 12; i++) {
                        WorkplaceInfo info = new WorkplaceInfo();
                        info.setId(monthNames[i - 1]);
                        info.setName(String.valueOf(0));
                        earningsByYear.put(i, info);
                    }

                    // Array position i-1 is taken as month i, so the array is expected to start at
                    // January. containsKey drops any entries past twelve.
                    for (int i = 1; i <= recordsResponse.getMonthWiseDataArray().size(); i++) {
                        number = number + recordsResponse.getMonthWiseDataArray().get(i - 1).getTotalRecords();
                        if (earningsByYear.containsKey(i)) {
                            int time = Integer.parseInt(earningsByYear.get(i).getName()) + recordsResponse.getMonthWiseDataArray().get(i - 1).getTotalHours();
                            WorkplaceInfo info = new WorkplaceInfo();
                            info.setName(String.valueOf(time));
                            earningsByYear.put(i, info);
                            double compareTime = Double.parseDouble(String.valueOf(time));
                            int getMinutes = (int) compareTime;
                            int getHours = getMinutes / 60;
                            int totalHours = getHours / 60;
                            // The x value is 13 minus the month, so January plots at 12 and
                            // December at 1. The y value is the month total divided by 3600; for
                            // example, 27000 plots as 7.5.
                            yValus.add(new p7.c_2((12 - i) + 1, ((float) compareTime / 3600)));
                        }
                    }
                    int color = ContextCompat.getColor(getActivity(), R.color.white);
                    List<v7.a_2> barHighlight = new ArrayList<>();
                    barHighlight.add(new v7.a_2(color, color));

                    p7.f_2<p7.c_2> set1 = new p7.b_2(yValus, "");
                    set1.V(color);
                    set1.W(barHighlight);
                    ArrayList dataSet = new ArrayList<>();
                    dataSet.add(set1);
                    p7.a_2 data = new p7.a_2(dataSet);
                    data.r(10f);
                    data.t(0.3f);
                    yearBarChart.setData(data);
                    yearBarChart.t();
                    yearBarChart.invalidate();

                    yearRecordsNotAvailable.setVisibility(View.GONE);
                    yearDatesBottomLayout.setVisibility(View.VISIBLE);
                }
                // number stays 0 when the month array is empty, so an empty array also leads to
                // the empty state.
                if (number != 0) {
                    txtYearlyViewText.setVisibility(View.VISIBLE);
                    yearRecordsNotAvailable.setVisibility(View.GONE);

                } else {
                    yearRecyclerView.setAdapter(null);
                    yearDatesBottomLayout.setVisibility(View.GONE);
                    yearRecyclerView.setVisibility(View.GONE);
                    txtYearlyViewText.setVisibility(View.GONE);
                    yearRecordsNotAvailable.setVisibility(View.VISIBLE);
                    showYearEmptyState();
                }

            } else {
                yearRecyclerView.setAdapter(null);
                yearRecyclerView.setVisibility(View.GONE);
                yearDatesBottomLayout.setVisibility(View.GONE);
                txtYearlyViewText.setVisibility(View.GONE);
                yearRecordsNotAvailable.setVisibility(View.VISIBLE);
                showYearEmptyState();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showYearNoData();
        }
        onDataReset();
    }

}
