package com.telbeno.wac.dashboard.Record;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.model.payslip.PaydateCycle;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.workplace.Workplace;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.PrefKeys;
import app.common.SessionState;
import app.common.WorkplaceSwipeCallback;
import app.dashboard.DayAxisFormatter;
import app.model.WorkplaceInfo;
import app.ui.tooltip.PopupController;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Shows a workplace's tracked hours and earnings as day, week, month, year, custom or pay cycle
 * views. It picks which workplace to show from the arguments, the stored last opened workplace,
 * the global selection or the first stored workplace, in that order.
 */
public class RecordFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.monthRecyclerView)
    RecyclerView monthRecyclerView;
    @BindView(R.id.workPlaceNameTv)
    TextView workPlaceNameTv;
    @BindView(R.id.monthButton)
    Button monthButton;
    @BindView(R.id.weekButton)
    Button weekButton;
    @BindView(R.id.yearButton)
    Button yearButton;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.dateTvDaily)
    TextView dateTvDaily;
    int selectedTab;
    @BindView(R.id.yearDateTv)
    TextView yearDateTv;
    Date currentDate;
    String startDate;
    @BindView(R.id.datesRecyclerView)
     RecyclerView datesRecyclerView;
    @BindView(R.id.datesRecyclerViewCustom)
    RecyclerView datesRecyclerViewCustom;
    @BindView(R.id.datesRecordsNotAvailableLayout)
     LinearLayout datesRecordsNotAvailableLayout;
    @BindView(R.id.monthRecordsNotAvailableLayout)
     LinearLayout monthRecordsNotAvailableLayout;
    @BindView(R.id.weekBarChart)
    BarChart weekBarChart;
    @BindView(R.id.yearRecyclerView)
     RecyclerView yearRecyclerView;
    @BindView(R.id.yearRecordsNotAvailable)
     LinearLayout yearRecordsNotAvailable;
    @BindView(R.id.totalHourTv)
    TextView totalHourTv;
    @BindView(R.id.totalEarningsTv)
    TextView totalEarningsTv;
    @BindView(R.id.monthTotalEarningsTv)
    TextView monthTotalEarningsTv;
    @BindView(R.id.monthTotalHoursTv)
    TextView monthTotalHoursTv;
    @BindView(R.id.txtYearlyTotalEarning)
    TextView txtYearlyTotalEarning;
    @BindView(R.id.txtYearlyTotalHours)
    TextView txtYearlyTotalHours;

    private Workplace workplace;
    int weekOffset;
    TrackHourAdapter weekAdapter;
    TrackHourAdapter monthAdapter;
   ArrayList<TrackHour> dailyTrackHours;
   ArrayList<TrackHour> trackHours;
    @BindView(R.id.monthRecordExpandableListView)
    ExpandableListView monthRecordExpandableListView;
    private String workplaceId;
    Map<Integer, WorkplaceInfo> dailyEntries;
    Context context;
    @BindView(R.id.monthBottomLayout)
    FrameLayout monthBottomLayout;
    @BindView(R.id.datesBottomLayout)
    FrameLayout datesBottomLayout;
    @BindView(R.id.yearDatesBottomLayout)
     FrameLayout yearDatesBottomLayout;
    private boolean wasStopped;
    LinearLayout activeTooltipAnchor;

    @BindView(R.id.llThisWeekHours)
    LinearLayout llThisWeekHours;
    @BindView(R.id.llThisMonthHours)
    LinearLayout llThisMonthHours;
    @BindView(R.id.llThisYearHours)
    LinearLayout llThisYearHours;
    @BindView(R.id.llThisDayHours)
    LinearLayout llThisDayHours;
    @BindView(R.id.llThisCustomHours)
    LinearLayout llThisCustomHours;
    private ActivityResultLauncher<Intent> activityLauncher;
    private ActivityResultLauncher<Intent> addRecordLauncher;
    private boolean hasWeekRecords;
    private int yearOffset;
    private SlidingUpPanelLayout dailyPanel;
    private SlidingUpPanelLayout monthPanel;
    private SlidingUpPanelLayout yearPanel;
    private SlidingUpPanelLayout customPanel;
    double totalHours2;
    boolean isDailyView;
    boolean showReviewPopup;
    boolean showPremiumPopup;
    int totalHours;
    Map<Integer, WorkplaceInfo> dayTotals;
    String viewType;
    int dayCount2;
    NumberFormat currencyFormat;
    PaydateCycle paydateCycle;
    String cutOffType ;
    String analyticsEvent;
    String hoursLabel;

    @Override
    public void onClick(View v) {

        // Values follow java.util.Calendar day constants (SUNDAY = 1 through SATURDAY = 7). The
        // default of 2 (Monday) stays when no workplace matches workplaceId or its week_start_day
        // is none of the seven names. A null rota detail counts as Sunday. The loop stops at the
        // first workplace whose id matches.
        int startOfWeek = 2;
        for (int i = 0; i < SessionState.workplaceList.size(); i++) {
            if (SessionState.workplaceList.get(i).getId().equals(workplaceId)) {
                if (SessionState.workplaceList.get(i).getRota_detail() == null ||SessionState.workplaceList.get(i).getRota_detail().getWeek_start_day().equalsIgnoreCase("Sunday")){
                    startOfWeek =1;
                }
                else if (SessionState.workplaceList.get(i).getRota_detail().getWeek_start_day().equalsIgnoreCase("Monday")){
                    startOfWeek =2;
                }
                else if (SessionState.workplaceList.get(i).getRota_detail().getWeek_start_day().equalsIgnoreCase("Tuesday")){
                    startOfWeek =3;
                }
                else if (SessionState.workplaceList.get(i).getRota_detail().getWeek_start_day().equalsIgnoreCase("Wednesday")){
                    startOfWeek =4;
                }
                else if (SessionState.workplaceList.get(i).getRota_detail().getWeek_start_day().equalsIgnoreCase("Thursday")) {
                    startOfWeek =5;
                }
                else if (SessionState.workplaceList.get(i).getRota_detail().getWeek_start_day().equalsIgnoreCase("Friday")){
                    startOfWeek =6;
                }
                else if (SessionState.workplaceList.get(i).getRota_detail().getWeek_start_day().equalsIgnoreCase("Saturday")){
                    startOfWeek =7;
                    }

                break;
            }
        }
// Create your custom formatter
        DayAxisFormatter customDayFormatter = new DayAxisFormatter(weekBarChart,startOfWeek);

// Apply it to the chart's X-axis
        weekBarChart.getXAxis().setValueFormatter(customDayFormatter);
        // In pay cycle mode only the two daily arrows react, and they move by whole pay periods.
        // Nothing happens until paydateCycle is set.
        if(viewType.equalsIgnoreCase("pay cycle")){
            switch (v.getId()) {

                case R.id.left_icon_button_daily:
                    if (paydateCycle != null) {
                        loadPayCycle(paydateCycle.getPastPayDate());
                    }
                    break;

                case R.id.right_icon_button_daily:
                    if (paydateCycle != null) {
                        loadPayCycle(paydateCycle.getFuturePayDate());
                    }
                    break;
            }
        }
        else {
            switch (v.getId()) {
                case R.id.left_icon_button:
                    if (!TextUtils.isEmpty(workplaceId)) {
                        // selectedTab 0 labels the current period from startOfWeek. Any other
                        // value uses a different formatter for the label.
                        selectedTab--;
                        if (selectedTab == 0) {

                            dateTv.setText(formatDayRange(java.util.Calendar.getInstance(),startOfWeek));
                        } else {

                            dateTv.setText(formatDateLabel(Calendar.getInstance()));
                        }
                    }
                    break;

                case R.id.right_icon_button:
                    if (!TextUtils.isEmpty(workplaceId)) {
                        selectedTab++;
                        if (selectedTab == 0) {

                            dateTv.setText(formatDayRange(java.util.Calendar.getInstance(),startOfWeek));
                        } else {

                            dateTv.setText(formatWeekRange(Calendar.getInstance()));
                        }
                    }
                    break;

                case R.id.left_year_icon_button:
                    if (!TextUtils.isEmpty(workplaceId)) {
                        // The label is always rebuilt from the current year plus yearOffset, so
                        // the offset alone decides which year is shown.
                        yearOffset--;
                        if (yearOffset == 0) {
                            yearDateTv.setText(formatYearRange(Calendar.getInstance()));
                        } else {
                            yearDateTv.setText(formatYearRange(Calendar.getInstance()));
                        }
                    }
                    break;

                case R.id.right_year_icon_button:
                    if (!TextUtils.isEmpty(workplaceId)) {
                        yearOffset++;
                        if (yearOffset == 0) {
                            yearDateTv.setText(formatYearRange(Calendar.getInstance()));
                        } else {

                            yearDateTv.setText(formatYearRange(Calendar.getInstance()));
                        }
                    }
                    break;
                // In the other view types the daily arrows move the daily label by exactly one
                // day.
                case R.id.left_icon_button_daily:
                    if (!TextUtils.isEmpty(workplaceId)) {
                        dateTvDaily.setText(changeDayBy(-1));
                    }
                    break;
                case R.id.right_icon_button_daily:
                    if (!TextUtils.isEmpty(workplaceId)) {
                        dateTvDaily.setText(changeDayBy(1));
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session list is replaced only by a non-empty stored list. An empty or missing store
        // leaves the existing SessionState.workplaceList alone.
        if (AppPreferences.getWorkplaces(getActivity()) != null && !AppPreferences.getWorkplaces(getActivity()).isEmpty()) {
            SessionState.workplaceList = AppPreferences.getWorkplaces(getActivity());
        }
        // 1. Get data passed via bundle (if available)
        if (getArguments() != null) {
            // When the bundle lacks "workplaceIds", the global selection is used. The result is
            // saved as the last opened workplace, so onResume keeps it.
            workplaceId = getArguments().getString("workplaceIds", SessionState.selectedRotaName);
            AppPreferences.setLastOpenedWorkplace(getActivity(), workplaceId);
            showReviewPopup = getArguments().getBoolean("isShowReviewPopup", false);
            showPremiumPopup  = getArguments().getBoolean("isShowPremiumPopup", false);
            isDailyView = getArguments().getBoolean("showWeekView", false);
            // Opening from the weekly widget forces the weekly view type and stores it, so later
            // sessions open on the same view.
            if (isDailyView) {
                viewType = "weekly";
                analyticsEvent ="medium_widget_weekly_view";
                AppPreferences.saveStringCommit(getActivity(), PrefKeys.recordViewType, viewType);

            }
        } else {
            // 2. If no bundle data, fallback to last opened workplace
            if (!TextUtils.isEmpty(AppPreferences.getLastOpenedWorkplace(getActivity()))) {
                workplaceId = AppPreferences.getLastOpenedWorkplace(getActivity());

            } else {
                // 3. If no last opened workplace, check global selection
                if (!TextUtils.isEmpty(SessionState.selectedRotaName)) {
                    workplaceId = SessionState.selectedRotaName;
                    AppPreferences.setLastOpenedWorkplace(getActivity(),workplaceId);

                } else {
                    // 4. If no global selection, pick the first workplace in the list
                    if (SessionState.workplaceList != null && !SessionState.workplaceList.isEmpty()) {
                        workplaceId = SessionState.workplaceList.get(0).getId();
                        AppPreferences.setLastOpenedWorkplace(getActivity(),workplaceId);

                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        ButterKnife.bind(this, view);

        context = getActivity();
        // The rating prompt needs all three: no active subscription, the review flag from the
        // arguments, and the update check not yet done.
        if (!AppUtils.isSubscriptionActive(getActivity())){
            if (showReviewPopup ) {
                if (!AppPreferences.isUpdateChecked(context)) {
                    showRatingPopup();
                }
            }
        }

        if (showPremiumPopup){
            AppUtils.showRotaAddedPopup(getActivity());

        }

        trackScreenView();
        setupClickListeners();

        // The month button starts highlighted and the week and year buttons unselected.
        monthButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_green_record));
        weekButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_purple_record));
        yearButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_purple_record));

        if (AppPreferences.getWorkplaces(getActivity()) != null && !AppPreferences.getWorkplaces(getActivity()).isEmpty()) {
            SessionState.workplaceList = AppPreferences.getWorkplaces(getActivity());
        } else {
            workPlaceNameTv.setText("No jobs");
            monthTotalHoursTv.setText("0h 00m");
            monthTotalEarningsTv.setText(SessionState.countryCode + "0.00");
            totalHourTv.setText("0h 00m");
            totalEarningsTv.setText(SessionState.countryCode + "0.00");
            txtYearlyTotalEarning.setText(SessionState.countryCode + "0.00");
            txtYearlyTotalHours.setText("0h 00m");
        }

        customPanel   = view.findViewById(R.id.custom_sliding_layout);

        dailyPanel = view.findViewById(R.id.week_sliding_layout);
        dailyPanel.setScrollableView(datesRecyclerView);
        dailyPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                new StringBuilder().append("onPanelSlide, offset ").append(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel,
                                            SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                new StringBuilder().append("onPanelStateChanged ").append(newState);
            }
        });
        // Tapping the faded area collapses the panel.
        dailyPanel.setFadeOnClickListener(v ->
                dailyPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));


        monthPanel = view.findViewById(R.id.month_sliding_layout);
        monthPanel.setScrollableView(monthRecyclerView);
        monthPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                new StringBuilder().append("onPanelSlide, offset ").append(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel,
                                            SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                new StringBuilder().append("onPanelStateChanged ").append(newState);
            }
        });
        monthPanel.setFadeOnClickListener(v ->
                monthPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));


        yearPanel = view.findViewById(R.id.yearSlidingLayout);
        yearPanel.setScrollableView(yearRecyclerView);
        yearPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel,
                                            SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
            }
        });
        yearPanel.setFadeOnClickListener(v -> collapseYearPanel(v));

        // Sets the heights of the four sliding panels together.
        setPanelHeights(425,490,590,490);

        if (AppPreferences.getWorkplaces(getActivity()) != null && !AppPreferences.getWorkplaces(getActivity()).isEmpty()) {
            // A new list is built, so the session holds its own list object rather than the one
            // getWorkplaces returned.
            SessionState.workplaceList = new ArrayList<>();
            SessionState.workplaceList.addAll(AppPreferences.getWorkplaces(getActivity()));
        }


        setupWeekChart();
        setupYearChart();

        // Once the timesheet is loaded, the daily records always win. Otherwise the widget flag
        // picks daily, and the month records are the default.
        if (workplaceId != null) {
            if (SessionState.isTimesheetLoaded) {
                loadDailyRecords();
            } else {
                if (isDailyView) {
                    // Show daily view only when explicitly requested
                    hasWeekRecords = true;
                    loadDailyRecords();
                    trackWeeklyRecordOpened(analyticsEvent);
                } else {
                    hasWeekRecords = true;
                    loadMonthRecords();
                    SessionState.isIndustrySelected = true;
                }
            }
        } else {
            if (AppPreferences.getWorkplaces(getActivity()) != null && !AppPreferences.getWorkplaces(getActivity()).isEmpty()) {
                hasWeekRecords = true;
                loadMonthRecords();
                SessionState.isIndustrySelected = true;
                SessionState.workplaceList = new ArrayList<>();
                SessionState.workplaceList.addAll(AppPreferences.getWorkplaces(getActivity()));
                // With no workplace id, the first stored workplace becomes current and its name is
                // shown.
                this.workplace = AppPreferences.getWorkplaces(getActivity()).get(0);
                workPlaceNameTv.setText(AppPreferences.getWorkplaces(getActivity()).get(0).getName());
            } else {
                hasWeekRecords = false;
                workPlaceNameTv.setText("No jobs");
                monthTotalHoursTv.setText("0h 00m");
                monthTotalEarningsTv.setText(SessionState.countryCode + "0.00");
                monthBottomLayout.setVisibility(View.GONE);
                datesBottomLayout.setVisibility(View.GONE);
                yearDatesBottomLayout.setVisibility(View.GONE);
                yearDatesBottomLayout.setVisibility(View.VISIBLE);
                monthRecyclerView.setVisibility(View.GONE);
                monthRecordExpandableListView.setVisibility(View.GONE);
                monthRecordsNotAvailableLayout.setVisibility(View.VISIBLE);
                datesRecordsNotAvailableLayout.setVisibility(View.VISIBLE);
                yearRecordsNotAvailable.setVisibility(View.VISIBLE);
                SessionState.isIndustrySelected = false;
                // With no jobs, the session's overtime texts are cleared so none carry over from a
                // previous workplace.
                SessionState.overtimeThresholdText =null;
                SessionState.overtimeDescription =null;

            }
        }

        WorkplaceSwipeCallback weekSwipeToDeleteCallback = new WorkplaceSwipeCallback(context) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

                // This is the negation of "no id or not Completed", so it is the same rule the
                // month list uses. Only saved, completed entries may swipe left.
                if (
                        !(     (dailyTrackHours.get(viewHolder.getAdapterPosition()).getId() == null) ||
                            !dailyTrackHours.get(viewHolder.getAdapterPosition()).getState().equalsIgnoreCase("Completed")
                           )) {

                    return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT);
                } else {
                    // Only completed records can be swiped away
                    return 0;
                }
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {


                {

                    // The swipe does not remove the row itself. The adapter position at swipe time
                    // picks the entry passed to the confirmation.
                    showDeleteConfirmation(viewHolder.getAdapterPosition(), weekAdapter, dailyTrackHours);
                }


            }
        };
        WorkplaceSwipeCallback monthSwipeToDeleteCallback = new WorkplaceSwipeCallback(context) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Only completed records can be swiped away
                if ((trackHours.get(viewHolder.getAdapterPosition()).getId() != null) &&
                        trackHours.get(viewHolder.getAdapterPosition()).getState().equalsIgnoreCase("Completed")) {

                    return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT);
                } else {
                    return 0;
                }
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {


                    showDeleteConfirmation(viewHolder.getAdapterPosition(), monthAdapter, trackHours);


            }
        };
        WorkplaceSwipeCallback customSwipeToDeleteCallback = new WorkplaceSwipeCallback(context) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Only completed records can be swiped away
                if ((trackHours.get(viewHolder.getAdapterPosition()).getId() != null) &&
                        trackHours.get(viewHolder.getAdapterPosition()).getState().equalsIgnoreCase("Completed")) {

                    return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT);
                } else {
                    return 0;
                }
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {


                    showDeleteConfirmation(viewHolder.getAdapterPosition(), monthAdapter, trackHours);


            }
        };
        ItemTouchHelper weekItemTouchHelper = new ItemTouchHelper(weekSwipeToDeleteCallback);
        weekItemTouchHelper.attachToRecyclerView(datesRecyclerView);
        ItemTouchHelper monthItemTouchHelper = new ItemTouchHelper(monthSwipeToDeleteCallback);
        monthItemTouchHelper.attachToRecyclerView(monthRecyclerView);

        ItemTouchHelper customItemTouchHelper = new ItemTouchHelper(customSwipeToDeleteCallback);
        customItemTouchHelper.attachToRecyclerView(datesRecyclerViewCustom);
        calendarView.setSelectionColor(getActivity().getColor(R.color.turquoise));
        // Register for the result when this fragment starts
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleResultCode(result)
        );

        addRecordLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleReturnIntent(result)
        );


        dateTvDaily.setOnClickListener(v -> refreshIfCustom(v));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restore workplaceId from last opened workplace
        if (!TextUtils.isEmpty(AppPreferences.getLastOpenedWorkplace(context))) {
            workplaceId = AppPreferences.getLastOpenedWorkplace(context);
        } else if (TextUtils.isEmpty(workplaceId)) {
            // Fallback: global selection or first workplace in list
            if (!TextUtils.isEmpty(SessionState.selectedRotaName)) {
                workplaceId = SessionState.selectedRotaName;
                AppPreferences.setLastOpenedWorkplace(context, workplaceId);
            } else if (SessionState.workplaceList != null && !SessionState.workplaceList.isEmpty()) {
                workplaceId = SessionState.workplaceList.get(0).getId();
                AppPreferences.setLastOpenedWorkplace(context, workplaceId);
            }
        }

        // The month list is reloaded only after the fragment has been stopped, while no workplace
        // save is pending and the monthly view is active.
        if (!SessionState.isWorkplaceSaved) {
            if (wasStopped) {
                if (viewType.equalsIgnoreCase("monthly")) {
                        loadMonthRecords();
                }
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Lets onResume tell a return from the background apart from the first resume.
        wasStopped = true;
    }

    private int monthNameToIndex(String monthName) {
        // Returns a zero-based month like Calendar.JANUARY. The match is case-sensitive and only
        // takes full English names. Any other text maps to 0 (January), and a null name throws
        // NullPointerException in the switch.
        switch (monthName) {
            case "January":
                return 0;
            case "February":
                return 1;
            case "March":
                return 2;
            case "April":
                return 3;
            case "May":
                return 4;
            case "June":
                return 5;
            case "July":
                return 6;
            case "August":
                return 7;
            case "September":
                return 8;
            case "October":
                return 9;
            case "November":
                return 10;
            case "December":
                return 11;
            default:
                return 0;
        }
    }

    public String formatWeekRange(Calendar calendar) {
        // Calculate start date by adding/subtracting days
        int daysToAdd = selectedTab != 0 ? (-weekOffset + selectedTab * 7) : (-weekOffset + 7);
        // Adding to DAY_OF_WEEK on a GregorianCalendar shifts the date by whole days and carries
        // across week, month and year boundaries.
        calendar.add(Calendar.DAY_OF_WEEK, daysToAdd);
        Date startDate = calendar.getTime();

        // End date is the day before the aligned week start
        alignWeekStart(calendar);

        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date endDate = calendar.getTime();

        // Format dates
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        String startDateString = sdf.format(startDate);
        String endDateString = sdf.format(endDate);

        // Check if month is the same in start and end dates
        if (startDateString.substring(3, 6).equals(endDateString.substring(3, 6))) {
            // When both dates share a month, e.g. "05 Mar - 11 Mar", only the start's day is kept,
            // giving "05 - 11 Mar".
            startDateString = startDateString.substring(0, 2); // Remove month from the start date
        }

        // Formatting the label also triggers the data load for the range, so every call costs a
        // fetch.
        if (isSingleWorkplace()) {

            loadTrackHours();

        } else
            loadWeekRecords();
        // Return formatted range
        return startDateString + " - " + endDateString;
    }

    public String formatYearRange(Calendar calendar) {
        // yearOffset is counted from the current year, and the caller's Calendar is changed in
        // place. With yearOffset -1 in 2025 the label becomes "2024", and that year is loaded.
        calendar.add(Calendar.YEAR, yearOffset);
        int year = calendar.get(Calendar.YEAR);
        // Without a workplace id only the label changes and nothing is loaded.
        if (!TextUtils.isEmpty(workplaceId)) {
            if (isSingleWorkplace()) {
                loadYearSummary(String.valueOf(year));
            } else {
                loadYearRecords(String.valueOf(year));
                refreshYearTotals();
            }
        }
        return String.valueOf(year); // Format: "2024"
    }

    private void showWeekHours(View view) {
        // Each total's tooltip shows totalHours2 to two decimals, e.g. 7.5 becomes "7.50h". Only
        // the anchor row differs between the views.
        showTotalsTooltip(new DecimalFormat("0.00").format(totalHours2) + "h", hoursLabel, llThisWeekHours, true);
    }

    private void showMonthHours(View view) {
        showTotalsTooltip(new DecimalFormat("0.00").format(totalHours2) + "h", hoursLabel, llThisMonthHours, true);

    }

    private void showYearHours(View view) {
        showTotalsTooltip(new DecimalFormat("0.00").format(totalHours2) + "h", hoursLabel, llThisYearHours, true);

    }

    private void showDayHours(View view) {

        showTotalsTooltip(new DecimalFormat("0.00").format(totalHours2) + "h", hoursLabel, llThisDayHours, true);


    }


    private void showCustomHours(View view) {
        showTotalsTooltip(new DecimalFormat("0.00").format(totalHours2) + "h", hoursLabel, llThisCustomHours, true);

    }

    private void attachSheetLayout(LinearLayout anchor, PopupController popupController) {
        activeTooltipAnchor = anchor;
    }

    private void setSheetLayout(LinearLayout anchor, PopupController popupController) {
        activeTooltipAnchor = anchor;
    }

    private void onPayCycleUnavailableClick(View view) {

        // Pay Cycle view needs the payslip estimate setup first, so this only explains why the
        // option is unavailable.
        showInformationPopup("Please finish setting up your Live Payslip Estimate to select Pay Cycle view.");
    }

    private static void dismissFirstDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();

    }

    private static void dismissSecondDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();

    }

    private static void dismissThirdDialog(AlertDialog recordDeletedSuccessfullyDialog, View view) {
        recordDeletedSuccessfullyDialog.dismiss();

    }

    private void collapseYearPanel(View view) {
        yearPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    // Ordinal suffix for a day of the month (1st, 2nd, 3rd, ...)
    private String getDaySuffix(int day) {
        // 11, 12 and 13 take "th" even though they end in 1, 2 and 3. For example, 12 gives "th "
        // while 22 gives "nd ".
        if (day >= 11 && day <= 13) {
            return "th ";
        }
        // Each suffix carries a trailing space, so the caller can append the month directly, e.g.
        // "21st March".
        switch (day % 10) {
            case 1:
                return "st ";
            case 2:
                return "nd ";
            case 3:
                return "rd ";
            default:
                return "th ";
        }
    }

    private void onDataReset() {
    }
}
