package com.telbeno.wac.dashboard.Record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.c_2;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.model.WorkplaceInfo;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import butterknife.BindView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.model.payslip.PayCycle;
import com.telbeno.wac.model.payslip.PayCycleResponse;
import com.telbeno.wac.model.payslip.PaydateCycle;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHoursResponse;
import com.telbeno.wac.model.workplace.Workplace;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows recorded hours for one or more workplaces in day, week, month, pay-cycle or year layouts,
 * and opens add and export screens.
 */
public class RecordFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.monthButton)
    Button monthButton;
    @BindView(R.id.weekButton)
    Button weekButton;
    @BindView(R.id.date_daily_layout)
    RelativeLayout date_daily_layout;
    @BindView(R.id.yearButton)
    Button yearButton;

    @BindView(R.id.left_icon_button_daily)
    ImageView leftIconButtonDaily;
    @BindView(R.id.txt_view_type)
    TextView txtViewType;
    @BindView(R.id.right_icon_button_daily)
    ImageView rightIconButtonDaily;

    @BindView(R.id.date_week_layout)
    RelativeLayout date_week_layout;
    @BindView(R.id.date_year_layout)
    RelativeLayout date_year_layout;

    String startDateTime, endDateTime, startDate, endDate2;
    Date startDate2, endDate;
    Calendar selectedCalendar;
    int calendarMode, dayCount, currentMonth, holidayHours, dayCount2;
    ArrayList<TrackHour> trackHours;
    /**
     * Day slots keyed from 1. fillDayItems puts blank entries here to pad the start of a cycle.
     */
    Map<Integer, WorkplaceInfo> dailyEntries;
    double holidayEarnings;
    private boolean isDataLoaded;
    String[] monthNames;
    Context context;
    private int selectedIndex;
    private ActivityResultLauncher<Intent> addRecordLauncher;
    @BindView(R.id.dateTvDaily)
    TextView dateTvDaily;
    private String workplaceId;
    String viewType, analyticsEvent, cutOffType;
    private SlidingUpPanelLayout monthPanel, yearPanel, dailyPanel, customPanel;
    PaydateCycle paydateCycle;
    PayCycle payCycle;
    private boolean isMultipleWorkplaceSelected;
    ArrayList<Workplace> selectedWorkplaces;
    private FirebaseAnalytics analytics;
    private ActivityResultLauncher<Intent> activityLauncher;
    @BindView(R.id.work_place_name_tv)
    TextView workPlaceNameTv;

    @BindView(R.id.datesRecyclerView)
    RecyclerView datesRecyclerView;


    /**
     * Adds empty entries for the days between the given day of week and the start day
     * of the cycle, and returns how many were added.
     *
     * @param dayCount day of week to align to
     */
    private int fillDayItems(int dayCount) {
        int firstDayOfWeek;
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        myCalendar.setTime(startDate2);
        // DAY_OF_WEEK is not changed by setFirstDayOfWeek, so despite its name mondayIndex is
        // numbered Sunday = 1 through Saturday = 7.
        int mondayIndex = myCalendar.get(Calendar.DAY_OF_WEEK);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate2);
        // Shifts to Monday = 1 through Sunday = 7. Sunday's raw value 1 becomes 0 and is then
        // mapped to 7.
        firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (firstDayOfWeek == 0) firstDayOfWeek = 7;
        // Only the field this.dayCount is passed on here. The parameter dayCount, which shadows
        // it, is used for the padding count below.
        updateIndicatorPosition(firstDayOfWeek, dayCount2, this.dayCount);

        // Worked example for the padding count: with dayCount 2 and a Thursday start (mondayIndex
        // 5), 2 - 5 = -3, which negates to 3 blank slots. With dayCount 5 and a Monday start (2),
        // 5 - 2 = 3 is positive, so it becomes -4 and then 4. Equal values give 0. When both
        // inputs are in 1..7 the result is always in 0..6.
        int revertMondayIndex = dayCount - mondayIndex;
        if (revertMondayIndex > 0) {
            revertMondayIndex -= 7;
        }
        revertMondayIndex = -revertMondayIndex;
        // The blank placeholders take keys 1..n in dailyEntries and overwrite whatever was already
        // stored under those keys. A count of 0 adds nothing. Case 6 is the last branch, so it
        // needs no break.
        switch (revertMondayIndex) {
            case 1:
                dailyEntries.put(1, new WorkplaceInfo());
                break;

            case 2:
                dailyEntries.put(1, new WorkplaceInfo());
                dailyEntries.put(2, new WorkplaceInfo());
                break;

            case 3:
                dailyEntries.put(1, new WorkplaceInfo());
                dailyEntries.put(2, new WorkplaceInfo());
                dailyEntries.put(3, new WorkplaceInfo());
                break;

            case 4:
                dailyEntries.put(1, new WorkplaceInfo());
                dailyEntries.put(2, new WorkplaceInfo());
                dailyEntries.put(3, new WorkplaceInfo());
                dailyEntries.put(4, new WorkplaceInfo());
                break;

            case 5:
                dailyEntries.put(1, new WorkplaceInfo());
                dailyEntries.put(2, new WorkplaceInfo());
                dailyEntries.put(3, new WorkplaceInfo());
                dailyEntries.put(4, new WorkplaceInfo());
                dailyEntries.put(5, new WorkplaceInfo());
                break;

            case 6:
                dailyEntries.put(1, new WorkplaceInfo());
                dailyEntries.put(2, new WorkplaceInfo());
                dailyEntries.put(3, new WorkplaceInfo());
                dailyEntries.put(4, new WorkplaceInfo());
                dailyEntries.put(5, new WorkplaceInfo());
                dailyEntries.put(6, new WorkplaceInfo());

        }
        return revertMondayIndex;
    }

    private void onResetDateConfirmed
            (c_2 dialog, View view) {

        // The view is reset before the reload, so the new cycle is drawn on a cleared layout.
        resetPayCycleView();
        loadPayCycle("");
        dialog.dismiss();
    }

    private void loadPayCycle(String payDate) {
        // Totals are cleared before the request, so a failed load leaves them zeroed rather than
        // showing the previous period.
        RecordFragment.this.resetTotals();
        AppUtils.showProgressDialog(getActivity());
        final HashMap<String, String> data = new HashMap<>();
        // An empty payDate leaves pay_date out of the request entirely. onResetDateConfirmed
        // relies on this by passing "".
        if (!TextUtils.isEmpty(payDate))
            data.put("pay_date", payDate);
        try {
            WorkplaceApi apiService = ApiClient2.getClient(this.context).b(WorkplaceApi.class);
            String str = this.workplaceId;
            Call<PayCycleResponse> call = apiService.getPayCycleDates(str, data);
            call.v0(new Callback<PayCycleResponse>() {

                @Override
                public void a(Call<PayCycleResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(RecordFragment.this.context, null, null);
                }

                @Override
                public void b(Call<PayCycleResponse> call, Response<PayCycleResponse> response) {
                    PayCycleResponse res = response.a();
                    if (res != null) {
                        if (response.e()) {
                            String str = "--" + new Gson().r(res);

                            if (!TextUtils.isEmpty(response.a().getCutOffType())) {
                                cutOffType = response.a().getCutOffType();
                            }
                            if (res.isSuccess()) {
                                if (res.getPayCycle() != null) {
                                    // A missing paydate cycle is stored as null rather than left
                                    // unchanged. That way the arrow logic in applyPayCycle never
                                    // reads the previous cycle.
                                    if (response.a().getPaydateCycle() != null) {
                                        paydateCycle = response.a().getPaydateCycle();
                                    } else {
                                        paydateCycle = null;
                                    }
                                    // A cycle without a start date only closes the progress
                                    // dialog. No error is shown and the current view stays as it
                                    // is.
                                    if (res.getPayCycle() != null && res.getPayCycle().getStartDate() != null) {
                                        applyPayCycle(response.a().getPayCycle(), response.a());
                                    } else {
                                        AppUtils.dismissProgressDialog();
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showError(context, res.getErrors(), res.getNotice());
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showError(context, res.getErrors(), res.getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(context, response.b(), res.getErrors());
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showError(context, null, null);
                    }
                }
            });


        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    private void onRecordDialogConfirmed
            (c_2 dialog, View view) {
        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showAddJobDialog(getActivity());
        } else {
            prepareAddRecord();
            // A single workplace that is not end-of-project goes straight to the date picker.
            // Every other case fetches the default pay cycle first, which then opens the picker.
            if (isSingleWorkplace() && !isEndOfProjectWorkplace()) {

                showDatePicker();
            } else {
                loadDefaultPayCycle();
            }
        }
        // The dialog is dismissed on every path, including the add-job prompt.
        dialog.dismiss();
    }

    private void applyPayCycle(PayCycle payCycle, PayCycleResponse cycleResponse) {

        // This runs from a network callback, so the fragment may already be detached or its
        // activity closing. Touching views or resources then would fail.
        if (getActivity() == null || getActivity().isFinishing())
            return;
         dateTvDaily.setTextColor(getResources().getColor(R.color.white));
        viewType = "pay cycle";
        // The commit variant is used so the chosen view type is written before the layout switch
        // below.
        AppPreferences.saveStringCommit(context, PrefKeys.recordViewType, viewType);
        txtViewType.setText(getString(R.string.paycycle));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        date_daily_layout.setVisibility(View.VISIBLE);
        leftIconButtonDaily.setVisibility(View.VISIBLE);
        rightIconButtonDaily.setVisibility(View.VISIBLE);

        // Arrows are shown by default and then hidden when no neighbouring pay date exists. For a
        // custom cut-off they are also hidden when the neighbouring cycle's data is not updated.
        if (paydateCycle != null) {
            if (paydateCycle.getPastPayDate() == null) {
                leftIconButtonDaily.setVisibility(View.GONE);
            }
            if (paydateCycle.getFuturePayDate() == null) {
                rightIconButtonDaily.setVisibility(View.GONE);
            }

            // This expects cutOffType to be non-null whenever a paydate cycle is present.
            // loadPayCycle only ever replaces it with a non-empty value from the response.
            if (cutOffType.equalsIgnoreCase("custom")) {
                if (!cycleResponse.isLastPaycycleDataUpdated()) {
                    leftIconButtonDaily.setVisibility(View.GONE);
                }
                if (!cycleResponse.isNextPayCycleDataUpdated()) {
                    rightIconButtonDaily.setVisibility(View.GONE);
                }
            }
        }

        try {
            startDate2 = sdf.parse(payCycle.getStartDate());
            endDate = sdf.parse(payCycle.getEndDate());

            // Both bounds are stored as epoch milliseconds of midnight in the device's default
            // time zone, because the parser has no time zone set.
            AppPreferences.saveLong(context, PrefKeys.customStartDate, startDate2.getTime());
            AppPreferences.saveLong(context, PrefKeys.customEndDate, endDate.getTime());

            dayCount = countDaysBetween(startDate2, endDate);

            // The span length picks the layout: up to 7 days uses the day view, 8 to 31 days the
            // pay-cycle month view, and anything longer the year view.
            if (dayCount <= 7) {
                // Date.getDay() returns Sunday = 0 through Saturday = 6, so adding 1 gives the
                // Calendar.DAY_OF_WEEK numbering. For example, a Wednesday start gives 3 + 1 = 4,
                // which is Calendar.WEDNESDAY.
                calendarMode = startDate2.getDay() + 1;
                showDayView();
            } else if (dayCount <= 31) {
                showPayCycleMonthView();
            } else {
                showYearView();
            }
        } catch (ParseException e) {
            // Only a parse failure dismisses the progress dialog here. On success the dialog
            // opened by loadPayCycle stays up through the view switch.
            AppUtils.dismissProgressDialog();
            e.printStackTrace();
        }
    }


    private void openAddRecord(String id, Bundle bundle) {

        Intent i = new Intent(context, AddRecordNewActivity.class);
        // A bundle takes precedence. trackHourId is only sent when no bundle is given.
        if (bundle != null) {
            i.putExtras(bundle);
        } else i.putExtra("trackHourId", id);
        i.putExtra("fromRecordScreen", true);
        addRecordLauncher.launch(i);
    }

    private void loadDefaultPayCycle() {
        AppUtils.showProgressDialog(getActivity());
        final HashMap<String, String> data = new HashMap<>();
        // No pay_date is sent. The date picker opens whether or not a usable cycle came back;
        // payCycle is null when the start date is missing.
        try {

            WorkplaceApi apiService = ApiClient2.getClient(this.context).b(WorkplaceApi.class);
            String str = this.workplaceId;
            Call<PayCycleResponse> call = apiService.getPayCycleDates(str, data);
            call.v0(new Callback<PayCycleResponse>() {
                @Override
                public void a(Call<PayCycleResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void b(Call<PayCycleResponse> call, Response<PayCycleResponse> response) {
                    AppUtils.dismissProgressDialog();

                    PayCycleResponse res = response.a();
                    if (res != null) {
                        if (response.e()) {
                            String str = "--" + new Gson().r(res);
                            if (res.isSuccess()) {
                                if (res.getPayCycle() != null) {
                                    if (res.getPayCycle() != null && res.getPayCycle().getStartDate() != null) {
                                        payCycle = res.getPayCycle();
                                        showDatePicker();
                                    } else {
                                        payCycle = null;
                                        AppUtils.dismissProgressDialog();
                                        showDatePicker();
                                    }
                                } else {
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showError(context, res.getErrors(), res.getNotice());
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showError(context, res.getErrors(), res.getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(context, response.b(), res.getErrors());
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showError(context, null, null);

                    }
                }
            });


        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    private void openAddRecordForDate(String selectDate) {
        if (getActivity() != null) {
            if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
                calendarView.p();
                AppUtils.showAddJobDialog(getActivity());
            } else if (AppPreferences.isSyncRequired(getActivity())) {
                AppUtils.checkFeaturePopup(getActivity(), "Blocked");
            } else {
                Intent intent = new Intent(getActivity(), AddRecordNewActivity.class);

                // analyticsEvent must be set before this runs, because equalsIgnoreCase is called
                // on it.
                if (analyticsEvent.equalsIgnoreCase("medium_widget_weekly_view")) {
                    intent.putExtra("in_source", "from_widget");
                }

                intent.putExtra("fromRecordScreen", true);
                // A deleted workplace sends only the deleted flag. Several workplaces disable the
                // workplace selection. A single workplace passes its name and id, plus the date
                // when one is given.
                if (!isWorkplaceDeleted()) {
                    if (!isSingleWorkplace()) {
                        intent.putExtra("workplaceSelection", false);
                    } else {

                        Bundle bundle = new Bundle();
                        bundle.putString("record", "true");
                        bundle.putString("work_place_name", workPlaceNameTv.getText().toString());
                        bundle.putString("workplace_id", workplaceId);
                        if (selectDate != null)
                            bundle.putString("pre_selected_date", selectDate);
                        intent.putExtras(bundle);
                    }
                } else intent.putExtra("isDeletedWorkplace", true);
                addRecordLauncher.launch(intent);
                // These source flags are cleared after launching, so later launches from this
                // screen do not inherit them.
                SessionState.isRecordFromNotification = false;
                SessionState.isRecordFromDashboard = false;
                SessionState.isRecordPaid = false;
            }
        }
    }

    private void loadTrackHoursForYear(String year) {
        AppUtils.showProgressDialog(getActivity());
        try {
            RecordFragment.this.resetTotals();
            WorkplaceApi apiService = ApiClient2.getClient(getActivity()).b(WorkplaceApi.class);
            Call<TrackHoursResponse> call = apiService.getTrackHourReports(workplaceId, "yearly", "completed", year, startDateTime, endDateTime);

            call.v0(new Callback<TrackHoursResponse>() {

                @Override
                public void a(Call<TrackHoursResponse> call, Throwable t) {
                    onYearlyLoadFailed();
                    AppUtils.dismissProgressDialog();
                    String str = "" + t.getMessage();
                    ErrorDialogs.showError(getActivity(), null, null);

                }

                @Override
                public void b(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();
                    TrackHoursResponse res = response.a();
                    if (res != null) {
                        if (response.e()) {
                            if (res.getSuccess()) {
                                String str = "" + new Gson().r(res);

                                try {
                                    // The flag is cleared before the records are shown, so a later
                                    // weekly load uses its own range instead of the timesheet
                                    // range.
                                    SessionState.isTimesheetLoaded = false;

                                    showYearlyRecords(res);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                onYearlyLoadFailed();
                                ErrorDialogs.showError(getActivity(), res.getErrors(), res.getNotice());
                            }

                        } else {
                            onYearlyLoadFailed();
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(getActivity(), response.b(), res.getErrors());
                        }
                    } else {
                        onYearlyLoadFailed();
                        ErrorDialogs.showError(getActivity(), null, null);
                    }
                }
            });


        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }


    private void openExportActivity(String s) {
        Intent intent = new Intent(getActivity(), NewRecordExportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("record_type", s);
        // The export screen receives the multi-workplace flag along with the record type.
        bundle.putBoolean("isMultipleWorkplaceSelected", isMultipleWorkplaceSelected);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void loadYearSummary(String year) {
        AppUtils.showProgressDialog(getActivity());
        try {
            // Stores the calendar-year bounds as day/month/year strings. For example, year "2024"
            // gives "01/01/2024" and "31/12/2024".
            SessionState.mapAddressText = "01/01/" + year;
            SessionState.mapPlaceId = "31/12/" + year;
            RecordFragment.this.resetTotals();

            WorkplaceApi apiService = ApiClient2.getClient(getActivity()).b(WorkplaceApi.class);
            Call<TrackHoursResponse> call = apiService.getWorkplaceTrackRecords(workplaceId, "yearly", "completed", year);

            call.v0(new Callback<TrackHoursResponse>() {

                @Override
                public void a(Call<TrackHoursResponse> call, Throwable t) {
                    onYearlyLoadFailed();
                    AppUtils.dismissProgressDialog();
                    String str = "" + t.getMessage();
                    ErrorDialogs.showError(getActivity(), null, null);

                }

                @Override
                public void b(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();
                    TrackHoursResponse res = response.a();
                    if (res != null) {
                        if (response.e()) {


                            if (res.getSuccess()) {
                                String str = "" + new Gson().r(res);

                                try {
                                    SessionState.isTimesheetLoaded = false;
                                    bindWorkplaceData(response.a());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                onYearlyLoadFailed();
                                ErrorDialogs.showError(getActivity(), res.getErrors(), res.getNotice());
                            }

                        } else {
                            onYearlyLoadFailed();
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(getActivity(), response.b(), res.getErrors());
                        }
                    } else {
                        onYearlyLoadFailed();
                        ErrorDialogs.showError(getActivity(), null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    private void showMonthlyView() {
        viewType = "monthly";
        AppPreferences.saveStringCommit(context, PrefKeys.recordViewType, viewType);
        // The other views are reset first. Then only the month panel is left visible and the month
        // button is highlighted green.
        resetRecordViews();
        monthButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_green_record));
        weekButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_purple_record));
        yearButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_purple_record));
        dailyPanel.setVisibility(View.GONE);
        date_week_layout.setVisibility(View.GONE);
        date_year_layout.setVisibility(View.GONE);
        date_daily_layout.setVisibility(View.GONE);

        monthPanel.setVisibility(View.VISIBLE);
        yearPanel.setVisibility(View.GONE);
        customPanel.setVisibility(View.GONE);
    }


    private void loadTrackHours() {
        // The panel's scrollable view is the dates list, so scrolling that list does not drag the
        // panel.
        dailyPanel.setScrollableView(datesRecyclerView);
        AppUtils.showProgressDialog(getActivity());
        try {
            WorkplaceApi apiService = ApiClient2.getClient(getActivity()).b(WorkplaceApi.class);
            // A loaded timesheet overrides the stored range and the workplace. Its dates get "
            // 00:01 AM" and " 11:59 PM" appended so the whole first and last day are covered. The
            // workplace also becomes the last opened one.
            if (SessionState.isTimesheetLoaded) {
                startDate = AppUtils.convertIsoToDmy(SessionState.timesheetStartDate) + " 00:01 AM";
                endDate2 = AppUtils.convertIsoToDmy(SessionState.timesheetEndDate) + " 11:59 PM";
                SessionState.selectedRotaName = SessionState.workplaceId;
                workplaceId = SessionState.workplaceId;
                AppPreferences.setLastOpenedWorkplace(context,workplaceId);
            }

            // The range is copied into SessionState before the request is made, whatever the
            // outcome.
            SessionState.rotaShiftText = startDate;
            SessionState.overtimeRateText = endDate2;
            RecordFragment.this.resetTotals();
            Call<TrackHoursResponse> call = apiService.getWorkplaceTrackHours(workplaceId, "completed", startDate, endDate2);
            String str = "startDate" + startDate + "end date" + endDate2;
            call.v0(new Callback<TrackHoursResponse>() {

                @Override
                public void a(Call<TrackHoursResponse> call, Throwable t) {
                    onWeeklyLoadFailed();
                    AppUtils.dismissProgressDialog();
                    String str = "" + t.getMessage();
                    ErrorDialogs.showError(getActivity(), null, null);

                }

                @Override
                public void b(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();
                    TrackHoursResponse res = response.a();
                    if (res != null) {
                        if (response.e()) {
                            if (res.getSuccess()) {
                                String str = "" + new Gson().r(res);

                                try {
                                    // The flag is cleared only on success. After a failure, the
                                    // next call still takes its range from the timesheet.
                                    SessionState.isTimesheetLoaded = false;

                                    showWeekData(res);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                onWeeklyLoadFailed();
                                ErrorDialogs.showError(getActivity(), res.getErrors(), res.getNotice());
                            }

                        } else {
                            onWeeklyLoadFailed();
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(getActivity(), response.b(), res.getErrors());
                        }

                    } else {
                        onWeeklyLoadFailed();
                        ErrorDialogs.showError(getActivity(), null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    public static Fragment newInstanceWithWeekView(String ids, boolean test) {
        Fragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putString("workplaceIds", ids);
        // The value of test is stored under "showWeekView".
        args.putBoolean("showWeekView", test);
        fragment.setArguments(args);
        return fragment;
    }

    private int getWorkplaceCount() {
        // Counts comma-separated ids, so "a,b" gives 2. An empty string still gives 1, because
        // split returns one empty element. A null workplaceId throws.
        return workplaceId.split(",").length;
    }

    public static RecordFragment newInstance(String ids) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putString("workplaceIds", ids);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No workplaceIds argument is set here, unlike the other factories.
     */
    public static RecordFragment newInstanceWithPopups(boolean is_show_review_popup, boolean is_show_premium_popup) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putBoolean("isShowReviewPopup", is_show_review_popup);
        args.putBoolean("isShowPremiumPopup", is_show_premium_popup);
        fragment.setArguments(args);
        return fragment;
    }
}
