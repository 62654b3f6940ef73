package com.telbeno.wac.dashboard.Record;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.model.payslip.PayCycle;
import com.telbeno.wac.model.payslip.PaydateCycle;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourResponse;
import com.telbeno.wac.model.workplace.Workplace;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.dashboard.DayAxisFormatter;
import app.dashboard.MonthAxisFormatter;
import app.dashboard.SuffixValueFormatter;
import app.model.WorkplaceInfo;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.ui.tooltip.PopupController;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o7.e_2;
import o7.h_2;
import o7.i_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordFragment extends Fragment implements View.OnClickListener{

    Map<Integer, WorkplaceInfo> dailyEntries;
    Map<Integer, WorkplaceInfo> weeklyEntries;
    Map<Integer, WorkplaceInfo> monthlyEntries;
    @BindView(R.id.dailyRecordExpandableListView)
    ExpandableListView dailyRecordExpandableListView;
    @BindView(R.id.weekRecordExpandableListView)
    ExpandableListView weekRecordExpandableListView;
    @BindView(R.id.monthRecordExpandableListView)
    ExpandableListView monthRecordExpandableListView;
    @BindView(R.id.customRecordExpandableListView)
    ExpandableListView customRecordExpandableListView;
    TrackHourAdapter weekAdapter, monthAdapter;
    @BindView(R.id.totalHourTv)
    TextView totalHourTv;
    @BindView(R.id.totalEarningsTv)
    TextView totalEarningsTv;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.dateTvDaily)
    TextView dateTvDaily;
    @BindView(R.id.yearDateTv)
    TextView yearDateTv;
    @BindView(R.id.workPlaceNameTv)
    TextView workPlaceNameTv;
    @BindView(R.id.monthTotalHoursTv)
    TextView monthTotalHoursTv;
    @BindView(R.id.monthTotalEarningsTv)
    TextView monthTotalEarningsTv;
    @BindView(R.id.totalEarningTvCustom)
    TextView totalEarningTvCustom;
    @BindView(R.id.totalHoursTvCustom)
    TextView totalHoursTvCustom;
    @BindView(R.id.monthButton)
    Button monthButton;
    @BindView(R.id.weekButton)
    Button weekButton;
    @BindView(R.id.yearButton)
    Button yearButton;
    @BindView(R.id.addRecordButton)
    ImageButton addRecordButton;
    @BindView(R.id.leftIconButton)
    ImageView leftIconButton;
    @BindView(R.id.rightIconButton)
    ImageView rightIconButton;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.monthRecyclerView)
    RecyclerView monthRecyclerView;
    @BindView(R.id.yearRecyclerView)
    RecyclerView yearRecyclerView;
    @BindView(R.id.datesRecyclerViewCustom)
    RecyclerView datesRecyclerViewCustom;
    @BindView(R.id.recyclerViewCustomCalendar)
    RecyclerView recyclerViewCustomCalendar;
    @BindView(R.id.recyclerViewCustomCalendarDays)
    RecyclerView recyclerViewCustomCalendarDays;
    @BindView(R.id.datesRecyclerView)
    RecyclerView datesRecyclerView;
    @BindView(R.id.datesRecyclerViewDaily)
    RecyclerView datesRecyclerViewDaily;
    @BindView(R.id.topLayout)
    LinearLayout topLayout;
    @BindView(R.id.llWeekRecord)
    LinearLayout llWeekRecord;
    @BindView(R.id.llMonthRecord)
    LinearLayout llMonthRecord;
    @BindView(R.id.llYearRecord)
    LinearLayout llYearRecord;
    @BindView(R.id.llCustomRecord)
    LinearLayout llCustomRecord;
    @BindView(R.id.bottomLayoutCustom)
    FrameLayout bottomLayoutCustom;
    @BindView(R.id.recordsNotAvailableDatesRvCustom)
    LinearLayout recordsNotAvailableDatesRvCustom;

    PopupController presenter;
    @BindView(R.id.llDailyRecord)
    LinearLayout llDailyRecord;
    private SlidingUpPanelLayout dailyPanel, monthPanel, yearPanel, customPanel;
    @BindView(R.id.totalHourTvDaily)
    TextView totalHourTvDaily;
    @BindView(R.id.totalEarningsTvDaily)
    TextView totalEarningsTvDaily;
    @BindView(R.id.txtViewType)
    TextView txtViewType;
    @BindView(R.id.txtYearlyTotalEarning)
    TextView txtYearlyTotalEarning;
    @BindView(R.id.txtYearlyTotalHours)
    TextView txtYearlyTotalHours;
    @BindView(R.id.txtYearlyViewText)
    TextView txtYearlyViewText;
    @BindView(R.id.leftIconButtonDaily)
    ImageView leftIconButtonDaily;
    @BindView(R.id.rightIconButtonDaily)
    ImageView rightIconButtonDaily;
    @BindView(R.id.rightYearIconButton)
    ImageView rightYearIconButton;
    @BindView(R.id.leftYearIconButton)
    ImageView leftYearIconButton;
    @BindView(R.id.monthRecordImageButton)
    ImageView monthRecordImageButton;
    @BindView(R.id.weekRecordImageButton)
    ImageView weekRecordImageButton;
    @BindView(R.id.datesRecordsNotAvailableLayoutDaily)
    LinearLayout datesRecordsNotAvailableLayoutDaily;
    @BindView(R.id.datesRecordsNotAvailableLayout)
    LinearLayout datesRecordsNotAvailableLayout;
    @BindView(R.id.monthRecordsNotAvailableLayout)
    LinearLayout monthRecordsNotAvailableLayout;
    @BindView(R.id.yearRecordsNotAvailable)
    LinearLayout yearRecordsNotAvailable;
    @BindView(R.id.dragViewDaily)
    LinearLayout dragViewDaily;
    @BindView(R.id.datesBottomLayout)
    FrameLayout datesBottomLayout;
    @BindView(R.id.datesBottomLayoutDaily)
    FrameLayout datesBottomLayoutDaily;
    @BindView(R.id.monthBottomLayout)
    FrameLayout monthBottomLayout;
    @BindView(R.id.yearDatesBottomLayout)
    FrameLayout yearDatesBottomLayout;
    @BindView(R.id.date_daily_layout)
    RelativeLayout date_daily_layout;
    @BindView(R.id.date_week_layout)
    RelativeLayout date_week_layout;
    @BindView(R.id.date_year_layout)
    RelativeLayout date_year_layout;
    @BindView(R.id.llThisWeekEarning)
    LinearLayout llThisWeekEarning;
    @BindView(R.id.llThisWeekHours)
    LinearLayout llThisWeekHours;
    @BindView(R.id.llThisMonthEarning)
    LinearLayout llThisMonthEarning;
    @BindView(R.id.llThisMonthHours)
    LinearLayout llThisMonthHours;
    @BindView(R.id.llThisYearEarning)
    LinearLayout llThisYearEarning;
    @BindView(R.id.llThisYearHours)
    LinearLayout llThisYearHours;
    @BindView(R.id.llThisDayEarning)
    LinearLayout llThisDayEarning;
    @BindView(R.id.llThisDayHours)
    LinearLayout llThisDayHours;
    @BindView(R.id.llThisCustomEarning)
    LinearLayout llThisCustomEarning;
    @BindView(R.id.llThisCustomHours)
    LinearLayout llThisCustomHours;

    ArrayList<TrackHour> trackHours;

    @BindView(R.id.weekBarChart)
    BarChart weekBarChart;
    @BindView(R.id.yearBarChart)
    BarChart yearBarChart;
    private ArrayList<String> dayNames;

    int dailyIndex, currentYear, currentMonth;

    Bundle analyticsBundle;
    PaydateCycle paydateCycle;
    int weekOffset, monthOffset;
    PayCycle payCycle;
    Calendar calendar;
    Date rangeDate, currentDate;
    String dateLabel, employeeName;
    private FirebaseAnalytics analytics;
    private String workplaceId;
    String startDate, endDate2, rangeStart, rangeEnd;
    int calendarMode;
    private ActivityResultLauncher<Intent> addRecordLauncher;
    private ActivityResultLauncher<Intent> activityLauncher;
    private final int importRequestCode = 3030;
    private boolean hasWeekRecords = false, isDataLoaded = false;
    int selectedTab = 0;
    Date startDate2,endDate;
    private Workplace workplace;


    // Map to hold workplaces and their associated work entries
    HashMap<Workplace, List<TrackHour>> trackHoursByWorkplace = new HashMap<>();
    ArrayList<Workplace> workplaces = new ArrayList<>();
    LinearLayout activeTooltipAnchor;
    boolean showReviewPopup=false;

    boolean isDailyView = false;

    boolean isMonthView = true;
    Context context;
    int dayCount2 = 7;
    /**
     * The month index from Calendar.MONTH (0 to 11) maps directly into this array.
     */
    String[] monthNames = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    String startDateTime = null;

    private int selectedIndex = 0;
    private boolean isMultipleWorkplaceSelected = false;
    ArrayList<TrackHour> dailyTrackHours;
    /**
     * Earnings are formatted with exactly two decimals, e.g. 12.5 becomes "12.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    NumberFormat currencyFormat = new DecimalFormat("00");
    double totalHours2 = 0,holidayEarnings=0,sickEarnings=0,dailyEarnings=0,overtimeEarnings=0,adjustedEarnings=0;
    /**
     * totalEarningsText takes the currency code present when the fragment is created. resetTotals
     * reads it again later.
     */
    String totalHoursText = "0h 00m", totalEarningsText = SessionState.countryCode+"0.00",hoursLabel = "0h 00m",viewType = "monthly", analyticsEvent = "record_weekly_tapped";
    Double totalEarnings = 0.0;
    int dayCount = 7;
    int totalOvertimeMinutes,totalHours,holidayHours;
    int dayIndex = 0;
    int customCount = 0;
    String cutOffType = "";
    String dateLabel2;
    ArrayList<Workplace> selectedWorkplaces = new ArrayList<>();
    boolean showPremiumPopup = false;

    private void launchRecordImport() {
        Bundle bundle = new Bundle();
        // With several workplaces selected, the import is tied to the first entry of
        // SessionState.workplaceList, so that list must be non-empty here. With one workplace, the
        // shown name and the single id are passed instead.
        if (!isSingleWorkplace()) {
            bundle.putString("work_place_id", SessionState.workplaceList.get(0).getId());
            bundle.putString("work_place_name", SessionState.workplaceList.get(0).getName());
        } else {
            bundle.putString("work_place_name", workPlaceNameTv.getText().toString());
            bundle.putString("work_place_id", workplaceId);
        }
        startActivity(new Intent(getActivity(), RecordImportActivity.class).putExtras(bundle));
    }
    private void openReviewPage() {

        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));

        // The review event is logged before the store is opened, so it is recorded even if neither
        // intent can be launched.
        analytics.logEvent("review_from_home_card_android", bundle);

        // Nothing is launched when the fragment is detached. The analytics event above is still
        // sent.
        if(getActivity() != null) {
            try {
                // The market scheme opens the installed store app. When no activity handles it,
                // the https store page for the same package id is opened instead.
                Intent intent = buildStoreIntent("market://details");
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = buildStoreIntent("https://play.google.com/store/apps/details");
                getActivity().startActivity(intent);
            }
        }

    }
    private Intent buildStoreIntent(String storeurl) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s", storeurl, context.getPackageName())));
        // The store is opened as a separate document task and is not kept in this app's back stack
        // once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }
    /**
     * This needs an attached activity, since getActivity() is dereferenced throughout. The tracker
     * contexts are set before the first events are sent through them.
     */
    private void trackScreenView() {
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "CurrentScreen: Records Listing", null);
        analyticsBundle = new Bundle();
        analyticsBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID));
        analyticsBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
        analytics.logEvent("records_listing", analyticsBundle);
        EventTracker.instance.setContext(getActivity());
        AnalyticsManager.instance.setContext(getActivity());

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C01_user_record_monthly,null);
        EventTracker.instance.logEvent2(EventTracker.AnalyticsEvent.C01_user_record_monthly, null,null);
                    // The stored app version is copied into SessionState so that later code can
                    // read it without a preferences lookup.
                    SessionState.appVersion= AppPreferences.getStringValue(getActivity(), "app_version");
    }


    /**
     * This must run before totals for a new period are accumulated, or the sums carry over from
     * the previous period. The currency prefix is read again from SessionState.countryCode on
     * every reset.
     */
    private void resetTotals() {
        totalHours2 = 0;
        holidayEarnings = 0;
        sickEarnings = 0;
        dailyEarnings = 0;
        totalHoursText = "0h 00m";
        hoursLabel = "0h 00m";
        totalEarningsText = SessionState.countryCode + "0.00";
        totalOvertimeMinutes = 0;
        totalHours = 0;
        holidayHours = 0;
        dayIndex = 0;
        totalEarnings = 0.0;
        overtimeEarnings = 0.0;
        customCount=0;
        adjustedEarnings = 0.0;
    }


    private void setupWeekChart() {
        weekBarChart.getDescription().g(false);
        // Bar values are drawn only while no more than 7 entries are visible, which matches one
        // week of days.
        weekBarChart.setMaxVisibleValueCount(7);

        DayAxisFormatter xAxisFormatter = new DayAxisFormatter(weekBarChart, 1);

        h_2 xAxis = weekBarChart.getXAxis();
        xAxis.Q(h_2.a_2.BOTTOM); // Move x-axis to bottom
        xAxis.G(false);
        xAxis.H(1f);
        // The label count matches dayCount, one label per weekday.
        xAxis.I(7);    // Show only 7 labels (for 7 days)
        xAxis.F(true);
        xAxis.E(0f);
        xAxis.L(xAxisFormatter);
        xAxis.h(getActivity().getResources().getColor(R.color.white)); // Set color of x-axis labels

        new SuffixValueFormatter("");

        i_2 leftAxis = weekBarChart.getAxisLeft();
        leftAxis.g(false);

        i_2 yAxisRight = weekBarChart.getAxisRight();
        yAxisRight.h(getActivity().getResources().getColor(R.color.white));
        yAxisRight.E(0f); // Set minimum value to 0

        i_2 yAxisLeft = weekBarChart.getAxisLeft();
        yAxisLeft.h(getActivity().getResources().getColor(R.color.white));
        yAxisLeft.E(0f); // Set minimum value to 0

        e_2 l = weekBarChart.getLegend();
        l.G(false);
        l.I(e_2.c_2.NONE);
        l.J(9f);
        l.i(11f);

        weekBarChart.invalidate();
        weekBarChart.f(1500);
        // Pinch zoom is turned off so the fixed seven-day layout cannot be rescaled.
        weekBarChart.setScaleEnabled(false);

    }

    private void trackCalendarDateTapped() {
        // The bundle is empty. The same bundle is converted once to a map and once to JSON so both
        // trackers receive matching parameters.
        Bundle bundle = new Bundle();

        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.logEvent2(EventTracker.AnalyticsEvent.QR01_records_calendar_date_tapped, AppUtils.bundleToMap(bundle),bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.QR01_records_calendar_date_tapped, AppUtils.bundleToJson(bundle));
    }

    private void setupYearChart() {
        yearBarChart.getDescription().g(false);
        // Bar values are drawn only while no more than 12 entries are visible, one per month.
        yearBarChart.setMaxVisibleValueCount(12);

        MonthAxisFormatter xAxisFormatter = new MonthAxisFormatter(yearBarChart, 1);

        h_2 xAxis = yearBarChart.getXAxis();
        xAxis.Q(h_2.a_2.BOTTOM); // Move x-axis to bottom
        xAxis.P(true);
        xAxis.G(false);
        xAxis.H(1f);
        xAxis.I(12);   // Show only 12 labels (one per month)
        xAxis.F(true);
        xAxis.E(0f);
        xAxis.L(xAxisFormatter);
        xAxis.h(getActivity().getResources().getColor(R.color.white)); // Set color of x-axis labels
        xAxis.E(0f);

        new SuffixValueFormatter("");

        yearBarChart.getAxisLeft().g(false);
        // The bars are fitted so the first and last months are not cut off at the chart edges.
        yearBarChart.setFitBars(true);

        i_2 yAxisRight = yearBarChart.getAxisRight();
        yAxisRight.h(getActivity().getResources().getColor(R.color.white));
        yAxisRight.E(0f); // Set minimum value to 0

        i_2 yAxisLeft = yearBarChart.getAxisLeft();
        yAxisLeft.h(getActivity().getResources().getColor(R.color.white));
        yAxisLeft.E(0f); // Set minimum value to 0

        e_2 l = yearBarChart.getLegend();
        l.G(false);
        l.I(e_2.c_2.NONE);
        l.J(9f);
        l.i(11f);

        yearBarChart.invalidate();
        yearBarChart.f(1500);
        // Zoom is turned off so all twelve months stay in view.
        yearBarChart.setScaleEnabled(false);
    }

    // The workplace id holds a comma-separated list when several workplaces are selected
    private boolean isSingleWorkplace() {
        // workplaceId must be non-null here. "a,b" splits into two ids and counts as a multiple
        // selection.
        String[] ids = workplaceId.split(",");
        // This check also updates isMultipleWorkplaceSelected, so every caller refreshes that flag
        // as a side effect.
        isMultipleWorkplaceSelected = ids.length != 1;
        return ids.length == 1;
    }

    /**
     * True only when both calendars are non-null and the end lies 0 to 364 whole days after the
     * start. The difference is truncated to whole days by integer division by 86,400,000 ms. An
     * end before the start gives false. For example, 1 Jan to 31 Dec of a non-leap year is 364
     * days and gives true; 1 Jan to the next 1 Jan is 365 days and gives false.
     */
    public static boolean isWithinOneYear(Calendar startCalendar, Calendar endCalendar) {
        boolean withinYear = false;
        if (startCalendar != null && endCalendar != null) {
            startCalendar.get(Calendar.YEAR);
            endCalendar.get(Calendar.YEAR);
            long days = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 86400000L;
            if (days >= 0L && days < 365L) {
                withinYear = true;
            }
        }
        return withinYear;
    }

    private void showWeekEarning(View view) {
        // The tooltip shows the holiday and sick earnings from the most recent accumulation. The
        // week, month and year tooltips read the same fields, so they reflect whichever period was
        // last computed.
        showTotalsTooltip(SessionState.countryCode + new DecimalFormat("0.00").format(holidayEarnings), SessionState.countryCode + new DecimalFormat("0.00").format(sickEarnings), llThisWeekEarning,false);
    }

    // Method to set up event listeners
    private void setupClickListeners() {

        // Set click listeners for the  pagination buttons
        leftIconButton.setOnClickListener(this);
        rightIconButton.setOnClickListener(this);
        leftIconButtonDaily.setOnClickListener(this);
        rightIconButtonDaily.setOnClickListener(this);
        rightYearIconButton.setOnClickListener(this);
        leftYearIconButton.setOnClickListener(this);

        // The in-memory workplace list is replaced only when the stored list is non-empty. An
        // empty stored list leaves SessionState.workplaceList as it was.
        if (AppPreferences.getWorkplaces(getActivity()) != null && !AppPreferences.getWorkplaces(getActivity()).isEmpty()) {
            SessionState.workplaceList = AppPreferences.getWorkplaces(getActivity());
        }

        llThisWeekEarning.setOnClickListener(v -> showWeekEarning(v));
        llThisWeekHours.setOnClickListener(v -> showWeekHours(v));
        llThisMonthEarning.setOnClickListener(v -> showMonthEarning(v));
        llThisMonthHours.setOnClickListener(v -> showMonthHours(v));
        llThisYearEarning.setOnClickListener(v -> showYearEarning(v));
        llThisYearHours.setOnClickListener(v -> showYearHours(v));
        llThisDayEarning.setOnClickListener(v -> showDayEarning(v));
        llThisDayHours.setOnClickListener(v -> showDayHours(v));
        llThisCustomEarning.setOnClickListener(v -> showCustomEarning(v));
        llThisCustomHours.setOnClickListener(v -> showCustomHours(v));

        workPlaceNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    openAddWorkplace();
            }
        });

        llMonthRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exporting requires at least one workplace. Without one, the add-job dialog is
                // shown instead.
                if (SessionState.workplaceList != null && SessionState.workplaceList.size() != 0) {
                    openExportActivity("month");
                } else {
                    AppUtils.showAddJobDialog(getActivity());
                }

            }
        });

        llWeekRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionState.workplaceList != null && SessionState.workplaceList.size() != 0) {
                    openExportActivity("week");
                } else {
                    AppUtils.showAddJobDialog(getActivity());
                }

            }
        });

        llDailyRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionState.workplaceList != null && SessionState.workplaceList.size() != 0) {
                    openExportActivity("daily");
                } else {
                    AppUtils.showAddJobDialog(getActivity());
                }

            }
        });
        llCustomRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionState.workplaceList != null && SessionState.workplaceList.size() != 0) {
                    openExportActivity("custom");
                } else {
                    AppUtils.showAddJobDialog(getActivity());
                }

            }
        });

        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching views also requires a workplace. The monthly event goes to both
                // trackers before the view changes.
                if (SessionState.workplaceList != null && SessionState.workplaceList.size() != 0) {
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C01_user_record_monthly,null);
                    EventTracker.instance.logEvent2(EventTracker.AnalyticsEvent.C01_user_record_monthly, null,null);
                    showMonthlyView();
                } else {
                    AppUtils.showAddJobDialog(getActivity());
                }
            }
        });

        weekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionState.workplaceList != null && SessionState.workplaceList.size() != 0) {
                    // analyticsEvent is set first because trackWeeklyRecordOpened sends it as the
                    // in_source value.
                    analyticsEvent="record_weekly_tapped";
                    trackWeeklyRecordOpened(analyticsEvent);
                    refreshWeekView();
                } else {
                    AppUtils.showAddJobDialog(getActivity());
                }
            }
        });

        addRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddRecordForDate(null);
            }
        });
        addRecordButton.setOnLongClickListener(v -> onRecordLongClick(v));
        yearButton.setOnClickListener(v -> onYearButtonClick(v));
        llYearRecord.setOnClickListener(v -> onYearRecordClick(v));
        txtViewType.setOnClickListener(v -> onViewTypeClick(v));

    }

    private void showMonthEarning(View view) {
        // This uses the same holiday and sick accumulators as the week and year tooltips, prefixed
        // with the session currency code and shown to two decimals.
        showTotalsTooltip(SessionState.countryCode + new DecimalFormat("0.00").format(holidayEarnings), SessionState.countryCode + new DecimalFormat("0.00").format(sickEarnings),llThisMonthEarning,false);


    }

    /**
     * Only hoursLabel is written here. The two parameters are local copies, and the totalHours
     * parameter hides the field of the same name. The fraction of totalHours2 is turned into
     * minutes and added to totalMins before the carry. For example, totalHours2 = 3.5, totalHours
     * = 2 and totalMins = 45 give 45 + 30 = 75 minutes, which is 1h 15m; hours become (int)(2 +
     * 3.5) + 1 = 6, so the label is "6h 15m".
     */
    private void formatHoursMinutes(int totalHours, int totalMins) {
        double totalHours2 = this.totalHours2;
        String value = String.valueOf(totalHours2);
        int pointIndex = value.indexOf(".");
        // The substring keeps the leading point, so "3.5" yields ".5", which parses as 0.5.
        String extractedStr = value.substring(pointIndex);
        double result = Double.parseDouble(extractedStr);
        totalMins = (int) (totalMins + (result * 60));
        int hrs = totalMins / 60;
        int min = totalMins % 60;
        totalHours = (int) (totalHours + totalHours2);
        totalHours = totalHours + hrs;
        // currencyFormat pads the minutes to two digits, so 5 minutes shows as "05m".
        hoursLabel = totalHours+ "h "+ currencyFormat.format(min)+ "m";
    }

    /**
     * The source label is sent to both trackers, so they record the same in_source for a weekly
     * view open.
     */
    private void trackWeeklyRecordOpened(String inSource) {
        Bundle bundle = new Bundle();
        bundle.putString("in_source", inSource);

        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.logEvent2(EventTracker.AnalyticsEvent.C02_user_record_weekly, AppUtils.bundleToMap(bundle),bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C02_user_record_weekly, AppUtils.bundleToJson(bundle));
    }

    private void showYearEarning(View view) {
        // The same shared accumulators are used as for the week and month views.
        showTotalsTooltip(SessionState.countryCode + new DecimalFormat("0.00").format(holidayEarnings), SessionState.countryCode + new DecimalFormat("0.00").format(sickEarnings),llThisYearEarning,false);

    }

    /**
     * The progress dialog is shown before the request and dismissed on both the failure callback
     * and the response callback, so every outcome closes it.
     */
    private void deleteTrackHourBlock(String trackHourId, String blockId) {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).deleteTrackHourBlock(trackHourId, blockId).v0(new Callback<TrackHourResponse>() {
                @Override
                public void a(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showDefaultError(context, null, null);
                }

                @Override
                public void b(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.a() != null) {
                        if (response.e()) {
                            // The notice toast and the reload happen only when the body reports
                            // success. Otherwise the API's own error list is shown.
                            if (response.a().getSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                analytics.logEvent("track_hour_block_delete", bundle);
                                Toast.makeText(context, "" + response.a().getNotice(), Toast.LENGTH_SHORT).show();
                                // Records are reloaded before the views are refreshed, so the
                                // refresh draws the data without the deleted block.
                                loadRecords();
                                refreshRecordViews();
                            } else {
                                ErrorDialogs.showApiErrors(context, response.b(), response.a().getErrors());
                            }
                        } else {
                            ErrorDialogs.showDefaultError(context, null, null);
                        }
                    } else {
                        ErrorDialogs.showDefaultError(context, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }
}
