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
import java.util.TimeZone;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.os.Vibrator;
import android.text.TextUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.gson.Gson;
import com.telbeno.wac.model.trackhours.AllWorkplaceDatum;
import com.telbeno.wac.model.trackhours.TrackHourBlock;
import com.telbeno.wac.model.trackhours.TrackHoursResponse;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.util.DisplayMetrics;
import androidx.activity.result.ActivityResult;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import android.os.Handler;
import com.telbeno.wac.model.trackhours.MonthWiseDataArray;
import nf.WeekdayHeaderAdapter;
import android.text.format.DateFormat;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;
import calendar.CalendarDay;
import androidx.appcompat.app.AlertDialog;
import com.telbeno.wac.model.trackhours.YearRecordData;
import com.telbeno.wac.model.trackhours.YearlyData;
import adapters.YearRecordAdapter;
import decorator.ExtraLongShiftDecorator;
import decorator.FullDayShiftDecorator;
import decorator.LongShiftDecorator;
import decorator.MediumShiftDecorator;
import decorator.ShortShiftDecorator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import com.facebook.FacebookSdk;
import com.telbeno.wac.widgets.PayslipWidget;
import com.telbeno.wac.widgets.RecordsWidget;
import com.telbeno.wac.model.payslip.PayCycleResponse;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import calendar.CalendarDay;
import calendar.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import java.util.Arrays;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import butterknife.ButterKnife;
import app.common.WorkplaceSwipeCallback;

/**
 * The paging arrows share this class's onClick; the remaining controls get their own listeners in
 * setupClickListeners, the binders and onCreateView.
 */
public class RecordFragment extends Fragment implements View.OnClickListener{

    /**
     * Grid cells for the month calendar decorators and the custom-range calendar, keyed by
     * position. The month binders key days from 1, while the custom binders first put blank
     * WorkplaceInfo padding from fillDayItems at keys 1..n and continue the real days at n+1. Each
     * real day cell holds its date as "dd/MM/yyyy" in id and the summed payable time for that day,
     * as decimal text, in name.
     */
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
    /**
     * weekAdapter lists the single-workplace daily and weekly records (dailyTrackHours);
     * monthAdapter lists the single-workplace month and custom-range records (trackHours). The
     * swipe-to-delete callbacks built in onCreateView hand these adapters to
     * showDeleteConfirmation, which removes rows through them.
     */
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

    /**
     * The totals tooltip built most recently by showTotalsTooltip; the handlers of its premium
     * rows, such as onTipClick and onOvertimeClick, dismiss it before they act.
     */
    PopupController presenter;
    @BindView(R.id.llDailyRecord)
    LinearLayout llDailyRecord;
    /**
     * Found with findViewById in onCreateView rather than bound. setPanelHeights and every view
     * switcher touch all four panels, so they must be assigned before setupCalendar, setupWeekView
     * or any layout method runs.
     */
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

    /**
     * Records behind monthAdapter, replaced by showMonthData and showCustomRecords. The month and
     * custom swipe callbacks index it by adapter position, so it has to be the same list that
     * monthAdapter is showing.
     */
    ArrayList<TrackHour> trackHours;

    @BindView(R.id.weekBarChart)
    BarChart weekBarChart;
    @BindView(R.id.yearBarChart)
    BarChart yearBarChart;
    /**
     * Seven short day names starting at the configured week start, filled by setWeekStart and
     * handed to WeekdayHeaderAdapter for the header row of the custom calendar.
     */
    private ArrayList<String> dayNames;

    /**
     * dailyIndex takes the month of the page shown after a month change; currentYear and
     * currentMonth are the values updateFirstDayOfWeek passes to updateIndicatorPosition.
     */
    int dailyIndex, currentYear, currentMonth;

    /**
     * Device and user ids built by trackScreenView. The yearly, daily, custom and pay-cycle
     * tracking methods send it with their event, so trackScreenView must run before any of them.
     */
    Bundle analyticsBundle;
    /**
     * Neighbouring pay dates from the last pay-cycle response. applyPayCycle hides an arrow whose
     * date is null, and in pay-cycle mode onClick passes these dates to loadPayCycle.
     */
    PaydateCycle paydateCycle;
    /**
     * weekOffset is set by buildWeekLabel to the number of days from the current week's first day
     * to today (0 to 6); buildOffsetWeekLabel and formatWeekRange subtract it from today to land
     * on a week start.
     */
    int weekOffset, monthOffset;
    /**
     * Bounds for the range picker. loadDefaultPayCycle sets it from the server and
     * isEndOfProjectWorkplace clears it, so showDatePicker constrains the picker only after a
     * pay-cycle lookup has filled it.
     */
    PayCycle payCycle;
    /**
     * Day cursor for the daily view. When it is null the next changeDayBy starts from the current
     * time and ignores its step; otherwise changeDayBy moves it by the step.
     */
    Calendar calendar;
    /**
     * rangeDate is the first day of the loaded month range and seeds the month day cells;
     * currentDate is the first day of the shown week and seeds the seven chart slots.
     */
    Date rangeDate, currentDate;
    /**
     * dateLabel carries the length of the loaded month as text (the day-of-month of its last day),
     * which the month binders parse to size their day map, for example "30" gives keys 1..30.
     */
    String dateLabel, employeeName;
    private FirebaseAnalytics analytics;
    /**
     * One workplace id, or several joined by commas when more than one is selected.
     * isSingleWorkplace and getWorkplaceCount split it on commas, and the loads send it to the
     * server as it stands.
     */
    private String workplaceId;
    /**
     * startDate and endDate2 bound the daily and weekly requests as "dd/MM/yyyy 00:01 AM" and
     * "dd/MM/yyyy 11:59 PM". rangeStart and rangeEnd are the plain "dd/MM/yyyy" month bounds that
     * refreshViewByType reuses for the monthly reload.
     */
    String startDate, endDate2, rangeStart, rangeEnd;
    /**
     * A Calendar.SUNDAY..SATURDAY value (1 to 7) for the first day of the week, used by
     * DayAxisFormatter to label the seven bars and by buildWeekLabel to align the week.
     */
    int calendarMode;
    /**
     * Returns to handleReturnIntent; activityLauncher below returns to handleResultCode. Both are
     * registered in onCreateView and both reload the current view when the launched screen ends
     * with RESULT_OK.
     */
    private ActivityResultLauncher<Intent> addRecordLauncher;
    private ActivityResultLauncher<Intent> activityLauncher;
    private final int importRequestCode = 3030;
    /**
     * hasWeekRecords is set true in onCreateView when a workplace id or stored workplace exists,
     * and openAddWorkplace opens the workplace picker only while it is true.
     */
    private boolean hasWeekRecords = false, isDataLoaded = false;
    /**
     * Week page relative to the current week: 0 is this week, -1 the week before, 1 the week
     * after. The week arrows in onClick change it, and the label builders turn it into a day
     * offset.
     */
    int selectedTab = 0;
    /**
     * Bounds of the custom or pay-cycle range at local midnight. onDateRangePicked and
     * applyPayCycle set them and store their millis in preferences, which refreshViewByType reads
     * back in custom mode.
     */
    Date startDate2,endDate;
    /**
     * The workplace from the last single-workplace response whose name was not empty.
     */
    private Workplace workplace;


    // Map to hold workplaces and their associated work entries
    HashMap<Workplace, List<TrackHour>> trackHoursByWorkplace = new HashMap<>();
    /**
     * Group order for RecordListAdapter, paired with trackHoursByWorkplace, whose keys are these
     * same Workplace objects.
     */
    ArrayList<Workplace> workplaces = new ArrayList<>();
    /**
     * The totals row whose tooltip was bound last. showTotalsTooltip compares the tapped row with
     * it, so a second tap on the same row only clears it instead of building a new tooltip.
     */
    LinearLayout activeTooltipAnchor;
    /**
     * Set from the fragment arguments or from the add-record result; onCreateView and
     * handleReturnIntent show the rating popup when it is true and their other conditions hold.
     */
    boolean showReviewPopup=false;

    /**
     * Read from the "showWeekView" argument. When true, onCreate selects the weekly view and tags
     * the source as the widget, and onCreateView calls setupWeekView instead of setupCalendar.
     */
    boolean isDailyView = false;

    /**
     * Starts true so the first month-changed callback only clears it and loads nothing;
     * setupCalendar loads the opening month itself through refreshViewByType.
     */
    boolean isMonthView = true;
    Context context;
    /**
     * Week-start number in Monday = 1 .. Saturday = 6, Sunday = 7 form, written by setWeekStart
     * and updateFirstDayOfWeek and passed to updateIndicatorPosition.
     */
    int dayCount2 = 7;
    /**
     * English month names in calendar order. monthNameToIndex matches server month names against
     * the same spellings, and the year binders use these as the ids of their month entries.
     */
    String[] monthNames = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Range start text for the month, custom and yearly requests, paired with endDateTime; the
     * record list adapters are given both values.
     */
    String startDateTime = null;

    private int selectedIndex = 0;
    /**
     * Refreshed as a side effect of every isSingleWorkplace call. showViewSelectionPopup and
     * openExportActivity read it, so it reflects the last call rather than re-splitting
     * workplaceId.
     */
    private boolean isMultipleWorkplaceSelected = false;
    /**
     * Records behind weekAdapter for the daily and weekly single-workplace lists; the week swipe
     * callback indexes it by adapter position.
     */
    ArrayList<TrackHour> dailyTrackHours;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Two-digit pattern that pads the minutes in hoursLabel, so 5 minutes prints as "05".
     */
    NumberFormat currencyFormat = new DecimalFormat("00");
    /**
     * Running sums for the current period. resetTotals zeroes them, the binders add records into
     * them, and updateTotals derives dailyEarnings and adjustedEarnings; the earnings tooltip
     * reads holiday, sick, overtime and adjustedEarnings.
     */
    double totalHours2 = 0,holidayEarnings=0,sickEarnings=0,dailyEarnings=0,overtimeEarnings=0,adjustedEarnings=0;
    /**
     * viewType names the mode that refreshViewByType routes on ("monthly", "weekly", "yearly",
     * "daily", "custom" or "pay cycle") and is stored under PrefKeys.recordViewType;
     * analyticsEvent is the weekly source tag, which openAddRecordForDate also checks for the
     * widget case.
     */
    String totalHoursText = "0h 00m", totalEarningsText = SessionState.countryCode+"0.00",hoursLabel = "0h 00m",viewType = "monthly", analyticsEvent = "record_weekly_tapped";
    Double totalEarnings = 0.0;
    /**
     * Length of the custom or pay-cycle range in days with both ends counted, from
     * countDaysBetween; it picks the layout (up to 7, up to 31, longer) and sizes the custom
     * calendar grid.
     */
    int dayCount = 7;
    /**
     * Time totals in the unit the server sends for total_hours; the charts divide the same kind of
     * value by 3600 to get hours, and AppUtils.formatDuration formats them for the labels.
     */
    int totalOvertimeMinutes,totalHours,holidayHours;
    /**
     * Written by updateTotals as holidayHours + totalHours; this is the value the hours labels
     * show.
     */
    int dayIndex = 0;
    /**
     * Written by updateTotals as totalHours - totalOvertimeMinutes and shown as the base time in
     * the hours tooltip.
     */
    int customCount = 0;
    /**
     * Cut-off type of the selected workplace, copied by hasCutOffForWorkplace and by loadPayCycle
     * when the response carries one; applyPayCycle checks it for "custom".
     */
    String cutOffType = "";
    String dateLabel2;
    ArrayList<Workplace> selectedWorkplaces = new ArrayList<>();
    boolean showPremiumPopup = false;

    /**
     * Opens the bulk import screen. With several workplaces selected it passes the first workplace
     * of SessionState.workplaceList; with one it passes the shown name and workplaceId. It starts
     * with startActivity, so nothing here reloads when the import screen closes.
     */
    private void launchRecordImport() {
        Bundle bundle = new Bundle();
        // isSingleWorkplace also refreshes isMultipleWorkplaceSelected, and
        // SessionState.workplaceList must hold at least one workplace for the first branch.
        if (!isSingleWorkplace()) {
            bundle.putString("work_place_id", SessionState.workplaceList.get(0).getId());
            bundle.putString("work_place_name", SessionState.workplaceList.get(0).getName());
        } else {
            bundle.putString("work_place_name", workPlaceNameTv.getText().toString());
            bundle.putString("work_place_id", workplaceId);
        }
        startActivity(new Intent(getActivity(), RecordImportActivity.class).putExtras(bundle));
    }
    /**
     * Logs the review event with device and user ids, then opens the app's store page through the
     * market scheme. If no activity handles that scheme, ActivityNotFoundException triggers a
     * second intent with the web store address instead. Nothing opens when the fragment is
     * detached.
     */
    private void openReviewPage() {

        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));

        analytics.logEvent("review_from_home_card_android", bundle);

        if(getActivity() != null) {
            try {
                Intent intent = buildStoreIntent("market://details");
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = buildStoreIntent("https://play.google.com/store/apps/details");
                getActivity().startActivity(intent);
            }
        }

    }
    /**
     * Builds a view intent for the given store base with this app's package name as the id query
     * parameter.
     */
    private Intent buildStoreIntent(String storeurl) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s", storeurl, context.getPackageName())));
        // The flags keep the store page out of this task's history and open it as its own document
        // in a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }
    /**
     * Initialises analytics and analyticsBundle, which every later logEvent call uses, and logs
     * the records-listing and monthly events. onCreateView calls it before setupCalendar, whose
     * refreshViewByType can reach trackPayCycleRecord, so it must stay ahead of that call. It also
     * copies the stored app version into SessionState.
     */
    private void trackScreenView() {
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "CurrentScreen: Records Listing", null);
        analyticsBundle = new Bundle();
        analyticsBundle.putString("device_id", Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID));
        analyticsBundle.putString("user_id", AppPreferences.getStringValue(getActivity(), PrefKeys.userId));
        analytics.logEvent("records_listing", analyticsBundle);
        // Both trackers are handed the activity before the events below are sent through them.
        EventTracker.instance.setContext(getActivity());
        AnalyticsManager.instance.setContext(getActivity());

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C01_user_record_monthly,null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C01_user_record_monthly, null,null);
                    SessionState.appVersion= AppPreferences.getStringValue(getActivity(), "app_version");
    }


    /**
     * This must run before totals for a new period are accumulated, or the sums carry over from
     * the previous period. The currency prefix is read again from SessionState.countryCode on
     * every reset.
     * Only resets the views when there is no activity or no stored workplace; otherwise the shown
     * totals are left as they are. Amounts are prefixed with SessionState.countryCode, so the zero
     * text follows the session's currency prefix.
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
        // dayIndex, customCount and adjustedEarnings are outputs of updateTotals; zeroing them
        // keeps the tooltips at zero when a load fails before updateTotals runs again.
        dayIndex = 0;
        totalEarnings = 0.0;
        overtimeEarnings = 0.0;
        customCount=0;
        adjustedEarnings = 0.0;
        // The no-jobs labels are written only when no workplace is stored; with workplaces the
        // labels keep their last text until the next binder calls updateTotals.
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


    /**
     * Fixed styling for the seven-day bar chart. The DayAxisFormatter built with 1 labels the
     * slots until setupWeekView, showWeekData, onClick or resetWeekChart install one for the
     * configured week start.
     */
    private void setupWeekChart() {
        weekBarChart.getDescription().setEnabled(false);
        weekBarChart.setMaxVisibleValueCount(7);

        DayAxisFormatter xAxisFormatter = new DayAxisFormatter(weekBarChart, 1);

        XAxis xAxis = weekBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // Move x-axis to bottom
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps the labels on whole x values, one per day slot; bars sit at x 1..7
        // and the axis starts at 0, leaving the first bar inside the chart.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);    // Show only 7 labels (for 7 days)
        xAxis.setGranularityEnabled(true);
        xAxis.setAxisMinimum(0f);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextColor(getActivity().getResources().getColor(R.color.white)); // Set color of x-axis labels

        new SuffixValueFormatter("");

        // Only the right axis shows values; both y axes start at zero so bars grow from the
        // baseline.
        YAxis leftAxis = weekBarChart.getAxisLeft();
        leftAxis.setEnabled(false);

        YAxis yAxisRight = weekBarChart.getAxisRight();
        yAxisRight.setTextColor(getActivity().getResources().getColor(R.color.white));
        yAxisRight.setAxisMinimum(0f); // Set minimum value to 0

        YAxis yAxisLeft = weekBarChart.getAxisLeft();
        yAxisLeft.setTextColor(getActivity().getResources().getColor(R.color.white));
        yAxisLeft.setAxisMinimum(0f); // Set minimum value to 0

        Legend l = weekBarChart.getLegend();
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.NONE);
        l.setFormSize(9f);
        l.setTextSize(11f);

        weekBarChart.invalidate();
        // Scaling is turned off, so the seven bars always stay in view.
        weekBarChart.animateY(1500);
        weekBarChart.setScaleEnabled(false);

    }

    /**
     * Sends the calendar-date-tapped event with an empty bundle to both trackers after setting
     * each tracker's context.
     */
    private void trackCalendarDateTapped() {
        Bundle bundle = new Bundle();

        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.QR01_records_calendar_date_tapped, AppUtils.bundleToMap(bundle),bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.QR01_records_calendar_date_tapped, AppUtils.bundleToJson(bundle));
    }

    /**
     * Same styling as the week chart for twelve month slots. The binders place months between x 1
     * and 12 with the axis starting at 0, and setAvoidFirstLastClipping keeps the outer labels
     * inside the chart.
     */
    private void setupYearChart() {
        yearBarChart.getDescription().setEnabled(false);
        yearBarChart.setMaxVisibleValueCount(12);

        MonthAxisFormatter xAxisFormatter = new MonthAxisFormatter(yearBarChart, 1);

        XAxis xAxis = yearBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // Move x-axis to bottom
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);   // Show only 12 labels (one per month)
        xAxis.setGranularityEnabled(true);
        xAxis.setAxisMinimum(0f);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextColor(getActivity().getResources().getColor(R.color.white)); // Set color of x-axis labels
        xAxis.setAxisMinimum(0f);

        new SuffixValueFormatter("");

        yearBarChart.getAxisLeft().setEnabled(false);
        // setFitBars pads the x range by half a bar width, so the end bars are drawn whole.
        yearBarChart.setFitBars(true);

        YAxis yAxisRight = yearBarChart.getAxisRight();
        yAxisRight.setTextColor(getActivity().getResources().getColor(R.color.white));
        yAxisRight.setAxisMinimum(0f); // Set minimum value to 0

        YAxis yAxisLeft = yearBarChart.getAxisLeft();
        yAxisLeft.setTextColor(getActivity().getResources().getColor(R.color.white));
        yAxisLeft.setAxisMinimum(0f); // Set minimum value to 0

        Legend l = yearBarChart.getLegend();
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.NONE);
        l.setFormSize(9f);
        l.setTextSize(11f);

        yearBarChart.invalidate();
        yearBarChart.animateY(1500);
        yearBarChart.setScaleEnabled(false);
    }

    // The workplace id holds a comma-separated list when several workplaces are selected
    private boolean isSingleWorkplace() {
        // workplaceId must not be null here. An empty id still splits into one element, so it
        // counts as single; "a,b" gives two parts, returns false and sets
        // isMultipleWorkplaceSelected to true.
        String[] ids = workplaceId.split(",");
        isMultipleWorkplaceSelected = ids.length != 1;
        return ids.length == 1;
    }

    /**
     * Returns true when the end lies 0 to 364 whole days after the start; a reversed range gives a
     * negative count and false, and a null calendar gives false.
     */
    public static boolean isWithinOneYear(Calendar startCalendar, Calendar endCalendar) {
        boolean withinYear = false;
        if (startCalendar != null && endCalendar != null) {
            startCalendar.get(Calendar.YEAR);
            endCalendar.get(Calendar.YEAR);
            // Example: local midnights one non-leap year apart give 365 and false, one day less
            // gives 364 and true. Integer division truncates, so a span an hour short of whole
            // days, as across a daylight-saving change, counts one day fewer.
            long days = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 86400000L;
            if (days >= 0L && days < 365L) {
                withinYear = true;
            }
        }
        return withinYear;
    }

    /**
     * Opens the earnings tooltip on the week earnings row; showTotalsTooltip reads the amounts
     * from the fields set by the last load.
     */
    private void showWeekEarning(View view) {
        showTotalsTooltip(SessionState.countryCode + new DecimalFormat("0.00").format(holidayEarnings), SessionState.countryCode + new DecimalFormat("0.00").format(sickEarnings), llThisWeekEarning,false);
    }

    // Method to set up event listeners
    private void setupClickListeners() {

        // Set click listeners for the  pagination buttons
        leftIconButton.setOnClickListener(this);
        // All six arrows go to this class's onClick, which branches on the view id and on
        // pay-cycle mode.
        rightIconButton.setOnClickListener(this);
        leftIconButtonDaily.setOnClickListener(this);
        rightIconButtonDaily.setOnClickListener(this);
        rightYearIconButton.setOnClickListener(this);
        leftYearIconButton.setOnClickListener(this);

        // Refreshes the session workplace list from preferences before any handler reads it; when
        // nothing is stored, the previous session list is kept.
        if (AppPreferences.getWorkplaces(getActivity()) != null && !AppPreferences.getWorkplaces(getActivity()).isEmpty()) {
            SessionState.workplaceList = AppPreferences.getWorkplaces(getActivity());
        }

        // Each totals row opens its tooltip: earnings rows use the earnings layout, hours rows the
        // hours layout, and a second tap on the same row only clears the remembered anchor.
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

        // Tapping the workplace name goes to openAddWorkplace, which opens the picker only while
        // hasWeekRecords is set.
        workPlaceNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    openAddWorkplace();
            }
        });

        // The record-panel rows open the export screen with the matching record_type ("month",
        // "week", "daily", "custom"); with no workplaces each shows the add-job dialog instead.
        llMonthRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Logs the monthly events and switches the layout; showMonthlyView itself starts no
        // request.
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionState.workplaceList != null && SessionState.workplaceList.size() != 0) {
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C01_user_record_monthly,null);
                    EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C01_user_record_monthly, null,null);
                    showMonthlyView();
                } else {
                    AppUtils.showAddJobDialog(getActivity());
                }
            }
        });

        // Sets the weekly source tag before logging it, then builds the week view, which also
        // starts the week load.
        weekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionState.workplaceList != null && SessionState.workplaceList.size() != 0) {
                    analyticsEvent="record_weekly_tapped";
                    trackWeeklyRecordOpened(analyticsEvent);
                    setupWeekView();
                } else {
                    AppUtils.showAddJobDialog(getActivity());
                }
            }
        });

        // A plain tap opens the add-record screen with no pre-selected date.
        addRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddRecordForDate(null);
            }
        });
        // A long press opens the record-type sheet instead; the year button, the year row and the
        // view-type label get method-reference handlers.
        addRecordButton.setOnLongClickListener(v -> onRecordLongClick(v));
        yearButton.setOnClickListener(v -> onYearButtonClick(v));
        llYearRecord.setOnClickListener(v -> onYearRangeClick(v));
        txtViewType.setOnClickListener(v -> onDailyRangeClick(v));

    }

    /**
     * Opens the earnings tooltip on the month earnings row.
     */
    private void showMonthEarning(View view) {
        showTotalsTooltip(SessionState.countryCode + new DecimalFormat("0.00").format(holidayEarnings), SessionState.countryCode + new DecimalFormat("0.00").format(sickEarnings),llThisMonthEarning,false);


    }

    /**
     * Builds hoursLabel from the fractional part of totalHours2 plus the given whole hours and
     * minutes; the parameters are local copies and only hoursLabel changes. Example: totalHours2
     * 2.5 with 0 and 0 passed gives a fraction of 0.5, 30 minutes, and "2h 30m".
     */
    private void formatHoursMinutes(int totalHours, int totalMins) {
        double totalHours2 = this.totalHours2;
        String value = String.valueOf(totalHours2);
        int pointIndex = value.indexOf(".");
        // The text from the decimal point, such as ".5", parses back to the fraction alone.
        String extractedStr = value.substring(pointIndex);
        double result = Double.parseDouble(extractedStr);
        // The fraction becomes minutes and is added to the passed minutes before carrying: 0
        // hours, 90 minutes and totalHours2 1.0 gives 90 minutes, 1 carried hour, and "2h 30m".
        totalMins = (int) (totalMins + (result * 60));
        int hrs = totalMins / 60;
        int min = totalMins % 60;
        // The whole hours of totalHours2 are truncated in and the carried hours added, so the
        // label's hours are passed hours + whole totalHours2 + carried hours.
        totalHours = (int) (totalHours + totalHours2);
        totalHours = totalHours + hrs;
        hoursLabel = totalHours+ "h "+ currencyFormat.format(min)+ "m";
    }

    /**
     * Logs the weekly event with in_source set to the given tag, so the button and widget routes
     * into the weekly view are told apart in the event.
     */
    private void trackWeeklyRecordOpened(String inSource) {
        Bundle bundle = new Bundle();
        bundle.putString("in_source", inSource);

        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C02_user_record_weekly, AppUtils.bundleToMap(bundle),bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C02_user_record_weekly, AppUtils.bundleToJson(bundle));
    }

    /**
     * Opens the earnings tooltip on the year earnings row.
     */
    private void showYearEarning(View view) {
        showTotalsTooltip(SessionState.countryCode + new DecimalFormat("0.00").format(holidayEarnings), SessionState.countryCode + new DecimalFormat("0.00").format(sickEarnings),llThisYearEarning,false);

    }

    /**
     * Deletes one block through deleteBreak under the progress dialog. On success it logs the
     * delete, shows the server notice, reloads the current mode with refreshViewByType and
     * refreshes the home-screen widgets; success=false shows the API errors and every other
     * outcome a default error. The catch covers only building and enqueuing the call, not the
     * callback.
     */
    private void deleteTrackHourBlock(String trackHourId, String blockId) {
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).deleteBreak(trackHourId, blockId).enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showDefaultError(context, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    // The body is checked before isSuccessful, so a reply with no parsed body
                    // takes the outer default error whatever its status.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                analytics.logEvent("track_hour_block_delete", bundle);
                                Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                refreshViewByType();
                                updateWidgets();
                            } else {
                                ErrorDialogs.showApiErrors(context, response.code(), response.body().getErrors());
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
    private int currentIndex;

    private boolean isViewDisplay;

    // Applies the configured first day of the week to the calendar
    private void updateFirstDayOfWeek() {
        // Each branch commits a new first day only when the calendar differs, and only then
        // updates dayCount2; when they already match, dayCount2 keeps its previous value. The
        // java.time and threetenbp DayOfWeek enums both run MONDAY to SUNDAY, so equal ordinals
        // mean the same day.
        if (SessionState.weekStartDay.equalsIgnoreCase("Sunday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.SUNDAY.ordinal()) {
                calendarView.state().edit().setFirstDayOfWeek(org.threeten.bp.DayOfWeek.SUNDAY).commit();
                dayCount2 = 7;
            }
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Monday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.MONDAY.ordinal()) {
                calendarView.state().edit().setFirstDayOfWeek(org.threeten.bp.DayOfWeek.MONDAY).commit();
                dayCount2 = 1;
            }
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Tuesday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.TUESDAY.ordinal()) {
                calendarView.state().edit().setFirstDayOfWeek(org.threeten.bp.DayOfWeek.TUESDAY).commit();
                dayCount2 = 2;
            }
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Wednesday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.WEDNESDAY.ordinal()) {
                calendarView.state().edit().setFirstDayOfWeek(org.threeten.bp.DayOfWeek.WEDNESDAY).commit();
                dayCount2 = 3;
            }
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Thursday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.THURSDAY.ordinal()) {
                calendarView.state().edit().setFirstDayOfWeek(org.threeten.bp.DayOfWeek.THURSDAY).commit();
                dayCount2 = 4;
            }
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Friday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.FRIDAY.ordinal()) {
                calendarView.state().edit().setFirstDayOfWeek(org.threeten.bp.DayOfWeek.FRIDAY).commit();
                dayCount2 = 5;
            }
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Saturday")) {
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.SATURDAY.ordinal()) {
                calendarView.state().edit().setFirstDayOfWeek(org.threeten.bp.DayOfWeek.SATURDAY).commit();
                dayCount2 = 6;
            }
        } else {
            // A week start outside the seven names falls back to Monday, like setWeekStart and
            // unlike setupWeekView's null case.
            if (calendarView.getFirstDayOfWeek().ordinal() != DayOfWeek.MONDAY.ordinal()) {
                calendarView.state().edit().setFirstDayOfWeek(org.threeten.bp.DayOfWeek.MONDAY).commit();
                dayCount2 = 1;
            }
        }
        // The panel heights are recomputed after the first day may have changed, since the row
        // count of the month grid depends on it.
        updateIndicatorPosition(currentYear, dayCount2, currentMonth);
    }

    /**
     * Deletes a whole record through deleteTrackHour; on success it logs, shows the notice,
     * reloads the current mode and refreshes the widgets, and every failure path uses
     * showGenericError. The catch covers only the call setup.
     */
    private void deleteRecord(String trackHoursId) {
        AppUtils.showProgressDialog(context);

        try {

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
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {

                                        Bundle bundle = new Bundle();
                                        bundle.putString("device_id",
                                                android.provider.Settings.Secure.getString(
                                                        context.getContentResolver(),
                                                        android.provider.Settings.Secure.ANDROID_ID));
                                        bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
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
     * Opens the earnings tooltip on the day earnings row.
     */
    private void showDayEarning(View anchorView) {
        showTotalsTooltip(SessionState.countryCode + new DecimalFormat("0.00").format(holidayEarnings),
                SessionState.countryCode + new DecimalFormat("0.00").format(sickEarnings),
                llThisDayEarning, false
        );
    }


    /**
     * Binds a single-workplace daily response, reached only from fetchRecords on success. It
     * resets totals, publishes the workplace id and name to SessionState, then shows either the
     * record list with summed totals or the empty layout.
     */
    private void showTrackHours(TrackHoursResponse trackHoursResponse) {
        resetTotals();

        // SessionState.recordWorkplaceId and recordWorkplaceName are overwritten by every
        // single-workplace binder, so they follow the last response shown.
        SessionState.recordWorkplaceId = trackHoursResponse.getWorkplace().getId();
        SessionState.recordWorkplaceName = trackHoursResponse.getWorkplace().getName();

        if (!TextUtils.isEmpty(trackHoursResponse.getWorkplace().getName())) {
            workplace = trackHoursResponse.getWorkplace();
            workPlaceNameTv.setText(trackHoursResponse.getWorkplace().getName());
        } else {
            workPlaceNameTv.setText("No jobs");
        }

        try {
            // Gson leaves out null fields by default, so the "track_hours" key is missing when the
            // server sent no list. That case and an empty list fall through to the empty-state
            // layout below.
            JSONObject trackHoursObj = new JSONObject(new Gson().toJson(trackHoursResponse));
            // A new layout manager is set on every bind, and the flat list replaces the grouped
            // list used for several workplaces.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            datesRecyclerViewDaily.setLayoutManager(layoutManager);
            dailyRecordExpandableListView.setVisibility(View.GONE);
            datesRecyclerViewDaily.setVisibility(View.VISIBLE);
            // The key check comes first, so a response without track_hours never reaches
            // getTrack_hours().size().
            if (trackHoursObj.has("track_hours") && trackHoursResponse.getTrack_hours().size() > 0) {
                    dailyTrackHours = new ArrayList<>();
                    dailyTrackHours = trackHoursResponse.getTrack_hours();

                    // The adapter is given SessionState.weekRangeStart and weekRangeEnd, which
                    // fetchRecords set to this day's range just before the request.
                    weekAdapter = new TrackHourAdapter(dailyTrackHours, getActivity(), trackHoursResponse.getWorkplace(), SessionState.weekRangeStart, SessionState.weekRangeEnd, new TrackHourAdapter.OnRecordClickListener() {
                        @Override
                        public void onItemClick(View view, String type, Bundle bundle) {

                            // Only taps on a normal record row open the editor; other row parts
                            // are ignored here.
                            if (view.getId() == com.telbeno.wac.R.id.rlNormalRecord) {
                                openAddRecord(type, bundle);
                            }
                        }
                    });
                    datesRecyclerViewDaily.setAdapter(weekAdapter);

                    // One pass over the records sums overtime minutes and overtime earnings, and
                    // adds holiday and sick amounts from records that carry a block.
                    for (int i = 0; i < trackHoursResponse.getTrack_hours().size(); i++) {

                        totalOvertimeMinutes += trackHoursResponse.getTrack_hours().get(i).getTotalOvertime();
                        // An empty overtime earning is skipped; any other text must parse as a
                        // number or parseDouble throws out of the binder.
                        if (!TextUtils.isEmpty(trackHoursResponse.getTrack_hours().get(i).getOvertimeEarning())) {
                            overtimeEarnings += Double.parseDouble(trackHoursResponse.getTrack_hours().get(i).getOvertimeEarning());
                        }

                        if (trackHoursResponse.getTrack_hours().get(i).getTrackHourBlock() != null) {
                            TrackHourBlock trackHourBlock = trackHoursResponse.getTrack_hours().get(i).getTrackHourBlock();

                            // A block counts as holiday or sick only by its type id, compared
                            // without case; other block types add nothing here.
                            if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {
                                holidayEarnings += Double.valueOf(trackHoursResponse.getTrack_hours().get(i).getCalculateCustomEarning());
                                holidayHours += trackHoursResponse.getTrack_hours().get(i).getCalculateCustomHolidayHours();
                            }
                            if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("sick_pay")) {
                                sickEarnings += Double.valueOf(trackHoursResponse.getTrack_hours().get(i).getCalculateCustomEarning());
                            }
                        }

                    }
                    // totalHours and totalEarnings are taken from the server totals, while
                    // overtime, holiday and sick are sums of the records; updateTotals combines
                    // both.
                    totalHours = Integer.parseInt(trackHoursResponse.getTotal_hours());
                    totalEarnings = Double.parseDouble(trackHoursResponse.getTotal_earnings());
                    updateTotals(totalHourTvDaily, totalEarningsTvDaily);


                    datesRecordsNotAvailableLayoutDaily.setVisibility(View.GONE);
                    datesBottomLayoutDaily.setVisibility(View.VISIBLE);


            } else {
                // With no records, updateTotals runs on the zeroed totals, so the day labels read
                // zero.
                updateTotals(totalHourTvDaily, totalEarningsTvDaily);
                datesRecyclerViewDaily.setAdapter(null);
                datesBottomLayoutDaily.setVisibility(View.GONE);
                datesRecyclerViewDaily.setVisibility(View.GONE);
                datesRecordsNotAvailableLayoutDaily.setVisibility(View.VISIBLE);

            }


        } catch (JSONException e) {
            e.printStackTrace();
            resetTotals();

        }
    }

    /**
     * Reloads whatever mode viewType names. setupCalendar ends with it and the add, edit and
     * delete paths call it; a viewType outside the listed names reaches the last branch and loads
     * as monthly when a workplace id is set.
     */
    private void refreshViewByType() {
        if (viewType.equalsIgnoreCase("weekly")) {
            txtViewType.setText(getString(com.telbeno.wac.R.string.weekly));
            analyticsEvent = "record_weekly_tapped";
            trackWeeklyRecordOpened("record_weekly_tapped");
            setupWeekView();
        } else if (viewType.equalsIgnoreCase("yearly")) {
            txtViewType.setText(getString(com.telbeno.wac.R.string.yearly));
            // applyYearlyMode switches the layout and starts the year load through
            // formatYearRange.
            applyYearlyMode();


        } else if (viewType.equalsIgnoreCase("daily")) {
            txtViewType.setText(getString(com.telbeno.wac.R.string.daily));
            // changeDayBy(0) reloads the cursor day, or today when the cursor is null, and returns
            // its label.
            dateTvDaily.setText(changeDayBy(0));
        } else if (viewType.equalsIgnoreCase("custom")) {
            // Custom mode restores its range from preferences and takes the same three-way split
            // as onDateRangePicked; for example a 10-day range goes to resetRecordViews.
            txtViewType.setText(getString(com.telbeno.wac.R.string.custom));
            // Fetch start and end date from SharedPreferences
            long startDateMillis = AppPreferences.getLongValue(context, PrefKeys.customStartDate);
            long endDateMillis = AppPreferences.getLongValue(context, PrefKeys.customEndDate);

            // Convert milliseconds back into Date objects
            startDate2 = new Date(startDateMillis);
            endDate = new Date(endDateMillis);

            dayCount = countDaysBetween(startDate2, endDate);
            date_daily_layout.setVisibility(View.VISIBLE);
            // The daily arrows are hidden because a custom range has no previous or next page;
            // tapping the turquoise label reopens the picker through refreshIfCustom.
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
            // Pay-cycle mode logs the event and refreshes cutOffType through
            // hasCutOffForWorkplace, whose return value is not needed here.
            txtViewType.setText(getString(com.telbeno.wac.R.string.paycycle));
            this.trackPayCycleRecord();
            hasCutOffForWorkplace();

            // This local shadows the field and is passed as the pay date; being empty,
            // loadPayCycle sends no pay_date.
            String workplaceId = "";
            loadPayCycle(workplaceId);
        } else if (!TextUtils.isEmpty(workplaceId)) {
            txtViewType.setText(getString(com.telbeno.wac.R.string.monthly));
            // Old decorators are removed first so highlights from the previous month load do not
            // stay on the calendar.
            calendarView.removeDecorators();
            if (isSingleWorkplace()) {
                loadTrackHours(rangeStart, rangeEnd, dateLabel, rangeDate);
            } else {
                // For several workplaces the range start is parsed back to a Date; if it does not
                // parse, rangeDate stays null and is passed on as null.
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
     * Writes "<day><suffix><Mon yyyy> - <day><suffix><Mon yyyy>" using the default locale.
     * Example: a start on the 3rd and an end on the 21st give "3rd Mar yyyy - 21st Apr yyyy" with
     * the actual month and year.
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
     * Opens the earnings tooltip on the custom-range earnings row.
     */
    private void showCustomEarning(View v) {
        showTotalsTooltip(
                SessionState.countryCode + new DecimalFormat("0.00").format(holidayEarnings),
                SessionState.countryCode + new DecimalFormat("0.00").format(sickEarnings),
                llThisCustomEarning, false
        );
    }

    private void openAddWorkplace() {

        // 3030 serves as both SessionState.workplacePickerResultCode and the request code, so the result
        // handling has to match that same value.
        if (hasWeekRecords) {
            SessionState.workplacePickerResultCode = 3030;
            Intent i = new Intent(getActivity(), AddWorkListingForRecordActivity.class);
            i.putExtra("record_view_type", viewType);
            startActivityForResult(i, 3030);
        } else {
            AppUtils.showAddJobDialog(getActivity());
        }
    }

    /**
     * Shows records from every workplace in an expandable list grouped by workplace. An empty or
     * null list shows the no-records layout and resets totals through resetTotals.
     */
    private void showAllWorkplaces(TrackHoursResponse response) {

        if (response.getAllWorkplaceData() == null || response.getAllWorkplaceData().isEmpty()) {
            // The empty case hides both list kinds and the bottom totals, then zeroes the totals,
            // so no rows from a previous day stay visible.
            datesRecyclerViewDaily.setAdapter(null);
            datesBottomLayoutDaily.setVisibility(View.GONE);
            datesRecyclerViewDaily.setVisibility(View.GONE);
            dailyRecordExpandableListView.setVisibility(View.GONE);
            datesRecordsNotAvailableLayoutDaily.setVisibility(View.VISIBLE);
            resetTotals();
            return;
        }

        // Both collections are cleared before filling so a reload does not append to the previous
        // groups.
        workplaces.clear();
        trackHoursByWorkplace.clear();

        for (int i = 0; i < response.getAllWorkplaceData().size(); i++) {
            AllWorkplaceDatum datum = response.getAllWorkplaceData().get(i);

            // Each workplace's own totals are set on its Workplace object, which is the object
            // RecordListAdapter receives as a group.
            datum.getWorkplace().setTotalEarnings(datum.getTotal_earnings());
            datum.getWorkplace().setTotalHours(datum.getTotal_hours());

            workplaces.add(datum.getWorkplace());
            trackHoursByWorkplace.put(datum.getWorkplace(), datum.getTrack_hours());
            // The totals are added across workplaces with +=; loadPayCycleRecords zeroes them
            // before the request, so the sums cover this response only.
            totalHours += Integer.parseInt(datum.getTotal_hours());
            totalEarnings += Double.parseDouble(datum.getTotal_earnings());


            // The record-level sums (overtime, holiday, sick) cover every record of every
            // workplace.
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


        // The title shows the number of workplaces in the response, for example "3 Jobs".
        workPlaceNameTv.setText(response.getAllWorkplaceData().size() + " Jobs");
        updateTotals(totalHourTvDaily, totalEarningsTvDaily);

        dailyRecordExpandableListView.setVisibility(View.VISIBLE);
        datesRecyclerViewDaily.setVisibility(View.GONE);

        // The adapter gets SessionState.weekRangeStart and weekRangeEnd as last published by a
        // week or single-workplace day load.
        RecordListAdapter listAdapter = new RecordListAdapter(context, trackHoursByWorkplace, workplaces, SessionState.weekRangeStart, SessionState.weekRangeEnd, new RecordListAdapter.OnRecordClickListener() {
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
     * Returns true only when the workplace matching workplaceId has a cut-off set and its payment
     * interval code is "end_of_project". It first clears payCycle, so a cycle from an earlier
     * lookup never constrains the next picker.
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


    /**
     * Vibrates for 100 ms, then opens the record-type sheet, or the add-job dialog when no
     * workplace exists. Returning true consumes the long press, so the plain click does not also
     * fire.
     */
    private boolean onRecordLongClick(View v) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100); // 100 milliseconds of vibration

        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showAddJobDialog(getActivity());
        } else {
            showAddRecordDialog();
        }

        return true;
    }
    String endDateTime;


    int recordCount;
    NumberFormat numberFormat;
    private int selectedPosition;
    /**
     * Week chart cells keyed 1 to 7 from currentDate, each holding a "dd/MM/yyyy" id and the
     * summed payable time as text.
     */
    Map<Integer, WorkplaceInfo> dayTotals;


    /**
     * The view-type label opens the mode sheet once at least one workplace exists.
     */
    private void onDailyRangeClick(View view) {

        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showAddJobDialog(getActivity());
            return;
        }

        showViewSelectionPopup();
    }

    private void onYearButtonClick(View view) {
        // Like the month and week buttons, switching views needs a workplace.
        if (SessionState.workplaceList != null && SessionState.workplaceList.size() != 0) {
            applyYearlyMode();
        } else {
            AppUtils.showAddJobDialog(getActivity());
        }
    }

    /**
     * The year row opens the export screen for the year.
     */
    private void onYearRangeClick(View view) {

        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showAddJobDialog(getActivity());
            return;
        }
        openExportActivity("year");
    }

    /**
     * Binds a multi-workplace week response from loadWeekRecords: grouped list, summed totals, and
     * a seven-bar chart of hours per day. An empty response shows the empty layout and zero bars
     * through resetWeekChart.
     */
    private void populateTrackHours(TrackHoursResponse trackHoursResponse) {

        if (trackHoursResponse.getAllWorkplaceData() == null || trackHoursResponse.getAllWorkplaceData().isEmpty()) {
            datesRecyclerView.setAdapter(null);
            datesBottomLayout.setVisibility(View.GONE);
            datesRecyclerView.setVisibility(View.GONE);
            weekRecordExpandableListView.setVisibility(View.GONE);
            datesRecordsNotAvailableLayout.setVisibility(View.VISIBLE);
            resetWeekChart();
        } else {
            // setWeekStartDay sets calendarMode from SessionState.weekStartDay before the day
            // cells are built.
            setWeekStartDay();

            dayTotals = new HashMap<>();

            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

            // Seven zero cells from currentDate, keyed 1 to 7; currentDate was set by
            // setWeekBounds or showDayView to the first day of the shown range.
            for (int i = 0; i < 7; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                calendar.add(Calendar.DAY_OF_MONTH, i); // Offset the week start by i days

                String date = formatter.format(calendar.getTime());

                WorkplaceInfo wpifo = new WorkplaceInfo();
                wpifo.setId(date);
                wpifo.setName("0");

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
                // first; loadWeekRecords calls resetTotals before every request.
                totalHours += Integer.parseInt(allWorkplaceDatum.getTotal_hours());
                totalEarnings = totalEarnings + Double.parseDouble(allWorkplaceDatum.getTotal_earnings());

                for (int k = 0; k < allWorkplaceDatum.getTrack_hours().size(); k++) {
                    totalOvertimeMinutes += allWorkplaceDatum.getTrack_hours().get(k).getTotalOvertime();

                    if (!TextUtils.isEmpty(allWorkplaceDatum.getTrack_hours().get(k).getOvertimeEarning()))
                        overtimeEarnings += Double.parseDouble(allWorkplaceDatum.getTrack_hours().get(k).getOvertimeEarning());

                    if (allWorkplaceDatum.getTrack_hours().get(k).getTrackHourBlock() != null) {
                        TrackHourBlock trackHourBlock = allWorkplaceDatum.getTrack_hours().get(k).getTrackHourBlock();

                        if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {
                            holidayEarnings += Double.valueOf(allWorkplaceDatum.getTrack_hours().get(k).getCalculateCustomEarning());
                            holidayHours += allWorkplaceDatum.getTrack_hours().get(k).getCalculateCustomHolidayHours();
                        }
                        if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("sick_pay")) {
                            sickEarnings += Double.valueOf(allWorkplaceDatum.getTrack_hours().get(k).getCalculateCustomEarning());
                        }
                    }

                    // Each record's start time is turned into "dd/MM/yyyy" with
                    // AppUtils.convertIsoToDmy and matched against the seven ids; a record outside
                    // the seven days adds nothing to the chart.
                    for (Map.Entry<Integer, WorkplaceInfo> entry : dayTotals.entrySet()) {
                        if (entry.getValue().getId().equalsIgnoreCase(AppUtils.convertIsoToDmy(allWorkplaceDatum.getTrack_hours().get(k).getWac_in_at()))) {
                            // Replacing an existing key during the entrySet loop is not a
                            // structural change to the HashMap, so the iteration continues without
                            // ConcurrentModificationException.
                            int totalTime = Integer.parseInt(entry.getValue().getName()) + Integer.parseInt(allWorkplaceDatum.getTrack_hours().get(k).getTotal_payable_time());
                            WorkplaceInfo wpifo = new WorkplaceInfo();
                            wpifo.setId(AppUtils.convertIsoToDmy(allWorkplaceDatum.getTrack_hours().get(k).getWac_in_at()));
                            wpifo.setName(String.valueOf(totalTime));

                            dayTotals.put(entry.getKey(), wpifo);
                        }
                    }
                }
            }

            // The title shows how many workplaces the response covers.
            workPlaceNameTv.setText(trackHoursResponse.getAllWorkplaceData().size() + " Jobs");

            updateTotals(totalHourTv, totalEarningsTv);

            weekRecordExpandableListView.setVisibility(View.VISIBLE);
            datesRecyclerView.setVisibility(View.GONE);
            RecordListAdapter recordListAdapter = new RecordListAdapter(context, trackHoursByWorkplace, workplaces, SessionState.weekRangeStart, SessionState.weekRangeEnd, (view, rotaId, data) -> {

                if (view.getId() == R.id.record_layout) {
                    openAddRecord(rotaId, data);
                }
            });
            weekRecordExpandableListView.setAdapter(recordListAdapter);

            ArrayList<BarEntry> chartValues = new ArrayList<>();

            for (Map.Entry<Integer, WorkplaceInfo> entry : dayTotals.entrySet()) {
                // Stored day values are divided by 3600 for the bar height. Example: records of
                // 14400 and 7200 on the third day leave "21600" at key 3, which becomes a bar of
                // 6.0 at x 3.
                float hours = (float) Double.parseDouble(String.valueOf(entry.getValue().getName())) / 3600;
                chartValues.add(new BarEntry(entry.getKey().intValue(), hours));
            }

            // One gradient stop in the white colour, applied to every bar.
            int greyColor = ContextCompat.getColor(getActivity(), R.color.white);
            List<GradientColor> highightValues = new ArrayList<>();

            highightValues.add(new GradientColor(greyColor, greyColor));

            DataSet<BarEntry> set1 = new BarDataSet(chartValues, "");
            set1.setGradientColors(highightValues);

            ArrayList dataSetList = new ArrayList<>();
            dataSetList.add(set1);

            BarData data = new BarData(dataSetList);
            data.setValueTextSize(10f);
            // Bar width 0.3 of an x unit leaves gaps between the seven day slots.
            data.setBarWidth(0.3f);
            weekBarChart.setData(data);
            weekBarChart.notifyDataSetChanged();
            weekBarChart.invalidate();
            datesRecyclerView.setVisibility(View.GONE);
            weekRecordExpandableListView.setVisibility(View.VISIBLE);
            datesRecordsNotAvailableLayout.setVisibility(View.GONE);
            datesBottomLayout.setVisibility(View.VISIBLE);

        }

        onDataReset();
    }

    /**
     * Returns the cut-off flag of the first workplace whose id equals workplaceId and, as a side
     * effect, copies its cut-off type into cutOffType. A comma-joined id matches no workplace, so
     * several selected workplaces give false.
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
     * Sets each panel's collapsed height to the screen height minus the given dp, so the dp values
     * are the space kept above the panel. Example: a 2000 px screen at density 2.75 with 360 dp
     * gives 990 px and a 1010 px panel. The custom panel is resized only in custom or pay-cycle
     * mode.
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
        dayNames = new ArrayList<>();
        // j is returned in Calendar form (Sunday 1 .. Saturday 7) and is what fillDayItems aligns
        // the grid to, while dayCount2 uses Monday 1 .. Sunday 7. Example: "Wednesday" gives j 4,
        // dayCount2 3 and names starting "Wed".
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
            // A name outside the seven days falls back to the Monday values.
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
            AppUtils.showAddJobDialog(getActivity());
            return;
        }
        showDatePicker();

    }


    /**
     * Opens the Material range picker. When payCycle is set, its dates limit which days can be
     * picked; a confirmed selection goes to onDateRangePicked, and cancelling changes nothing.
     */
    private void showDatePicker() {

        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setTitleText("Select a date range");


        // The field is read once into a local, so the constraint reflects payCycle as it was when
        // the picker was built.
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

        // The picker is shown on the activity's fragment manager, so the activity must be an
        // AppCompat FragmentActivity.
        picker.show(getActivity().getSupportFragmentManager(), "DATE_PICKER");
    }

    /**
     * Turns the cycle's "yyyy-MM-dd" start and end into picker constraints; both dates must parse,
     * since the validators read their times.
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
        DateValidatorPointBackward endValidator = DateValidatorPointBackward.before(end.getTime() + 86400000L); // before the start of the day after end

        List<CalendarConstraints.DateValidator> validators = new ArrayList<>();
        validators.add(startValidator);
        validators.add(endValidator);

        // allOf requires a day to pass both validators, so only days from the cycle start through
        // its end can be picked.
        CalendarConstraints.DateValidator combinedValidator = CompositeDateValidator.allOf(validators);

        return new CalendarConstraints.Builder()
                .setValidator(combinedValidator)
                .build();
    }


    /**
     * Applies a confirmed range: converts it to local dates, rejects spans of 365 days or more,
     * persists custom mode with its bounds, and opens the layout that fits the length.
     */
    private void onDateRangePicked(Pair<Long, Long> selection) {
        Long start = selection.first;
        Long end = selection.second;

        // The picker gives UTC midnights: the local calendars take their UTC dates.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(start);
        Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.clear();
        // Example: in a zone behind UTC the picked day's UTC midnight falls on the previous local
        // evening; copying the UTC year, month and day keeps the day the user picked.
        calendarFrom.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        startDate2 = calendarFrom.getTime();
        int currentYear = calendarFrom.get(Calendar.YEAR);
        // Date.getDay is 0 for Sunday, so adding 1 gives the Calendar.SUNDAY..SATURDAY value the
        // week chart labels start from.
        calendarMode = startDate2.getDay() + 1;

        utc.setTimeInMillis(end);
        Calendar calendarTo = Calendar.getInstance();
        calendarTo.clear();
        calendarTo.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        endDate = calendarTo.getTime();
        int endYear = calendarTo.get(Calendar.YEAR);

        // The check runs after startDate2, endDate and calendarMode are set but before viewType
        // and the stored range change, so a rejected range leaves the mode and preferences as they
        // were.
        if (!isWithinOneYear(calendarFrom, calendarTo)) {
            Toast.makeText(getActivity(), "Date range must be less than 365 days", Toast.LENGTH_SHORT).show();
            return;
        }

        viewType = "custom";
        // The mode and both bounds are stored so refreshViewByType can rebuild the same range
        // later.
        AppPreferences.saveString(context, PrefKeys.recordViewType, "custom");
        txtViewType.setText(getString(R.string.custom));

        AppPreferences.saveLong(context, PrefKeys.customStartDate, startDate2.getTime());
        AppPreferences.saveLong(context, PrefKeys.customEndDate, endDate.getTime());

        date_daily_layout.setVisibility(View.VISIBLE);
        leftIconButtonDaily.setVisibility(View.INVISIBLE);
        rightIconButtonDaily.setVisibility(View.INVISIBLE);

        dayCount = countDaysBetween(startDate2, endDate);

        dateTvDaily.setTextColor(getResources().getColor(R.color.turquoise));

        // Up to 7 days use the week panel, up to 31 the custom calendar grid, and longer ranges
        // the year panel; for example 7 days gives showDayView and 32 gives showYearView.
        if (dayCount <= 7) {
            showDayView();
        } else if (dayCount <= 31) {
            resetRecordViews();
        } else {
            showYearView();
        }
    }

    /**
     * Counts calendar days from start to end with both ends included, using the default time zone
     * for both dates. Example: the 1st to the 7th gives 6 + 1 = 7, and the same day twice gives 1.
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
        // Math.toIntExact throws ArithmeticException if the count does not fit an int.
        return Math.toIntExact(daysBetween);
    }

    /**
     * Loads one workplace's records for a month range and binds them with showMonthData. It first
     * saves the range, label and start date in fields so refreshViewByType can repeat the request,
     * and makes the month list the panel's scrollable view.
     */
    private void loadTrackHours(String startDate, String endDate, String datesLabels, Date date) {
        rangeStart = startDate;
        rangeEnd = endDate;
        dateLabel = datesLabels;
        rangeDate = date;

        AppUtils.showProgressDialog(getActivity());
        monthPanel.setScrollableView(monthRecyclerView);

        // The request covers the range from its first minute to its last as text. These strings
        // are also published through SessionState.periodRangeStart and periodRangeEnd.
        startDateTime = startDate + " 00:01 AM";
        endDateTime = endDate + " 11:59 PM";

        resetTotals();

        try {
            WorkplaceApi workplaceApi = ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class);
            SessionState.periodRangeStart = startDateTime;
            SessionState.periodRangeEnd = endDateTime;


            workplaceApi.getWorkplaceTrackHours(workplaceId, "completed", startDateTime, endDateTime).enqueue(new Callback<TrackHoursResponse>() {
                @Override
                public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();

                    ErrorDialogs.showErrors(getActivity(), null, null);
                }

                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                try {
                                    if (response.body().getType() != null) {
                                        // The response type is checked before binding: "460"
                                        // refreshes the popup state, "426" shows the forced
                                        // update, and any other or missing type goes to
                                        // showMonthData, which dismisses the progress dialog when
                                        // it ends.
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.dismissProgressDialog();
                                            AppUtils.refreshPopupState(getActivity());
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.dismissProgressDialog();
                                            AppUtils.showForceUpdate(getActivity());
                                        } else {
                                            showMonthData(response.body(), datesLabels, date);
                                        }
                                    } else {
                                        showMonthData(response.body(), datesLabels, date);
                                    }
                                } catch (Exception e) {
                                    AppUtils.dismissProgressDialog();
                                    e.printStackTrace();
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showErrors(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(getActivity(), response.code(), response.body().getErrors());
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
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

        if (result.getResultCode() == Activity.RESULT_OK) {
            refreshViewByType();
        }
    }


    /**
     * Derives the shown and tooltip values from the running sums and writes total time and
     * earnings into the given views; it must run after all records of the period are added.
     * Example: earnings 100, holiday 20, sick 10, overtime 15 give dailyEarnings 70 and
     * adjustedEarnings 55; time 36000 with holiday 7200 and overtime 3600 shows 43200 and a base
     * of 32400.
     */
    private void updateTotals(TextView hoursView, TextView earningsView) {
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
                // SessionState.activeWorkplaceId as the workplace id and store it, before anything
                // reloads.
                if (data.hasExtra("isDeletedWorkplace") && data.getBooleanExtra("isDeletedWorkplace", false)) {
                    // The active workplace id replaces workplaceId and is stored as the last
                    // opened one before the reload below uses it.
                    workplaceId = SessionState.activeWorkplaceId;
                    AppPreferences.setLastOpenedWorkplace(getActivity(), workplaceId);
                }
                // getExtras is read directly; a missing key reads as false, so neither popup
                // appears without its flag.
                showReviewPopup = data.getExtras().getBoolean("isShowReviewPopup");
                showPremiumPopup = data.getExtras().getBoolean("isShowPremiumPopup");
                // The rating popup needs no active subscription, the review flag, and the guide
                // not yet marked shown; tapping "rate now" marks it shown.
                if (!AppUtils.isSubscriptionActive(getActivity()) && showReviewPopup && !AppPreferences.isGuideShown(context)) {
                    showRatingPopup();
                }

                if (showPremiumPopup) {
                    AppUtils.showRotaAddedPopup(getActivity());
                }
            }
            // Any RESULT_OK reloads the current mode, even when no data came back.
            refreshViewByType();
        }
    }
    /**
     * Month cells for the year chart. showYearlyRecords and populateYearlyRecords key them 0 to 11
     * by month name; bindYearData and bindWorkplaceData key them 1 to 12 by array position.
     */
    Map<Integer, WorkplaceInfo> earningsByYear;
    private int fixedValue;

    /**
     * Binds a single-workplace custom range of 8 to 31 days: calendar grid with a weekday header,
     * record list and totals. difference is the number of days and startDate the first day of the
     * range.
     */
    private void showCustomRecords(TrackHoursResponse trackHoursResponse3, int difference, Date startDate) {
        resetTotals();
        try {
            SessionState.recordWorkplaceId = trackHoursResponse3.getWorkplace().getId();
            SessionState.recordWorkplaceName = trackHoursResponse3.getWorkplace().getName();
            // The week start comes from the workplace's rota, or "Sunday" when it has none, and is
            // written to SessionState for the other views as well.
            if (trackHoursResponse3.getWorkplace().getRota_detail() != null)
                SessionState.weekStartDay = trackHoursResponse3.getWorkplace().getRota_detail().getWeek_start_day();
            else {
                SessionState.weekStartDay = "Sunday";
            }

            dailyEntries = new HashMap<>();
            // setWeekStart fills dayNames and returns the Calendar week start, and fillDayItems
            // pads the grid with blank cells and returns how many.
            int index = fillDayItems(setWeekStart(SessionState.weekStartDay));
            WeekdayHeaderAdapter headerAdapter = new WeekdayHeaderAdapter(context, dayNames);
            recyclerViewCustomCalendarDays.setAdapter(headerAdapter);

            if (!TextUtils.isEmpty(trackHoursResponse3.getWorkplace().getName())) {
                workplace = trackHoursResponse3.getWorkplace();
                workPlaceNameTv.setText(trackHoursResponse3.getWorkplace().getName());
            } else {
                workPlaceNameTv.setText("No jobs");
            }
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("d");
            // Day cells are keyed after the leading offset of the calendar grid
            index = index + 1;
            for (int i = 0; i < difference; i++) {
                Calendar c = Calendar.getInstance();
                c.setTime(startDate);
                c.add(Calendar.DATE, i);
                // Each day cell holds its "dd/MM/yyyy" date as id, the day of the month as
                // address, and zero time.
                String start = sdf1.format(c.getTime());
                String startDay = sdf2.format(c.getTime());
                WorkplaceInfo info = new WorkplaceInfo();
                info.setId(start);
                info.setAddress(startDay);
                info.setName("0");
                info.setHours(0);
                dailyEntries.put(index + i, info);
            }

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
                    // The adapter is given startDateTime and endDateTime, which
                    // loadDateRangeRecords set to this range.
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
                        if (!TextUtils.isEmpty(trackHoursResponse3.getTrack_hours().get(count).getOvertimeEarning())) {
                            overtimeEarnings += Double.parseDouble(trackHoursResponse3.getTrack_hours().get(count).getOvertimeEarning());
                        }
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
                        for (Map.Entry<Integer, WorkplaceInfo> entry : dailyEntries.entrySet()) {
                            // Only records without a block add their payable time to a day cell;
                            // holiday and sick blocks count in the totals but not on the grid. The
                            // null check skips the blank padding cells.
                            if (trackHoursResponse3.getTrack_hours().get(count).getTrackHourBlock() == null && entry.getValue().getId() != null && entry.getValue().getId().equalsIgnoreCase(AppUtils.formatDmyFromTimestamp(trackHoursResponse3.getTrack_hours().get(count).getWac_in_at()))) {
                                int value1 = Integer.parseInt(entry.getValue().getName()) + (Integer.parseInt(trackHoursResponse3.getTrack_hours().get(count).getTotal_payable_time()));
                                // The cell is updated in place and re-put under the same key,
                                // which is not a structural change, so the loop over entrySet
                                // continues.
                                WorkplaceInfo info1 = entry.getValue();
                                info1.setId(AppUtils.formatDmyFromTimestamp(trackHoursResponse3.getTrack_hours().get(count).getWac_in_at()));
                                info1.setName(String.valueOf(value1));
                                info1.setHours(value1);
                                dailyEntries.put(entry.getKey(), info1);
                            }
                        }
                    }
                    // resetTotals ran at the start of this method, so adding the server totals
                    // leaves exactly those totals.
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
                updateTotals(totalHoursTvCustom,totalEarningTvCustom);
            }

            // Tapping a day logs the event, then 100 ms later on the calling thread's looper opens
            // the add-record screen with the day reformatted as "yyyy-MM-dd".
            CalendarMonthAdapter calendarMonthAdapter = new CalendarMonthAdapter(context, dailyEntries, new CalendarMonthAdapter.OnDateClickListener() {
                @Override
                public void onDateClick(View view, int position, String date) {
                    trackCalendarDateTapped();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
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
     * In custom mode a tap on the date label reopens the range picker; in other modes it does
     * nothing.
     */
    private void refreshIfCustom(View holder) {
        if (viewType.equalsIgnoreCase("custom")) {
            showDatePicker();
        }
    }

    /**
     * Binds a single-workplace year response from loadTrackHoursForYear: server totals, a
     * twelve-bar chart of hours per month, and the empty state when no record exists. The earnings
     * fields are replaced by the server values, not added.
     */
    private void showYearlyRecords(TrackHoursResponse response) {
        if (!TextUtils.isEmpty(response.getWorkplace().getName())) {
            workplace = response.getWorkplace();
            workPlaceNameTv.setText(response.getWorkplace().getName());
        } else {
            workPlaceNameTv.setText("No jobs");
        }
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
            // dailyEarnings is added to, but resetTotals zeroed it before the request, so it
            // equals the server's working earning.
            dailyEarnings += Double.valueOf(response.getTotalWorkingEarning());
        }
        if (!TextUtils.isEmpty(response.getTotalOvertimeEarning())) {
            overtimeEarnings = Double.valueOf(response.getTotalOvertimeEarning());
        }
        totalOvertimeMinutes = response.getTotalOvertime();
        holidayHours = response.getTotalHolidayHours();
        totalHours = Integer.parseInt(response.getTotal_hours());
        totalEarnings = Double.parseDouble(response.getTotal_earnings());
        updateTotals(txtYearlyTotalHours, txtYearlyTotalEarning);
        int count = 0;
        try {
            JSONObject obj = new JSONObject(new Gson().toJson(response));
            if (obj.has("month_wise_data_array")) {
                if (response.getMonthWiseDataArray().size() > 0) {
                    ArrayList<BarEntry> valueSet1 = new ArrayList<>();
                    earningsByYear = new HashMap<>();
                    int index = 0;
                    for (int i = 0; i < 12; i++) {
                        WorkplaceInfo info = new WorkplaceInfo();
                        info.setId(monthNames[i]);
                        info.setName("0");
                        earningsByYear.put(i, info);
                    }
                    for (int i = 0; i < response.getMonthWiseDataArray().size(); i++) {
                        count = count + response.getMonthWiseDataArray().get(i).getTotalRecords();
                        // Month names go through monthNameToIndex, so entries land at keys 0 to 11
                        // and an unknown name counts as January.
                        int position = monthNameToIndex(response.getMonthWiseDataArray().get(i).getName());
                        if (earningsByYear.containsKey(position)) {
                            int value1 = Integer.parseInt(earningsByYear.get(position).getName()) + (response.getMonthWiseDataArray().get(i).getTotalHours());
                            WorkplaceInfo info1 = new WorkplaceInfo();
                            info1.setName(String.valueOf(value1));
                            earningsByYear.put(position, info1);
                        }
                    }
                    // Bars run from 12 down to 1; the stored totals are seconds, shown as hours
                    for (Map.Entry<Integer, WorkplaceInfo> entryMonth : earningsByYear.entrySet()) {
                        // Month values are treated as seconds and divided by 3600; for example
                        // 36000 gives a 10.0 bar.
                        double entryvalue = Double.parseDouble(entryMonth.getValue().getName());
                        int min = (int) entryvalue / 60;
                        float val = (float) entryvalue / 3600;
                        valueSet1.add(new BarEntry(12 - index, val));
                        index++;
                    }
                    int colorWhite = ContextCompat.getColor(getActivity(), R.color.white);

                    List<GradientColor> highlights = new ArrayList<>();
                    highlights.add(new GradientColor(colorWhite, colorWhite));

                    DataSet<BarEntry> barDataSet1 = new BarDataSet(valueSet1, "");
                    barDataSet1.setColor(colorWhite);
                    barDataSet1.setGradientColors(highlights);
                    ArrayList dataSets = new ArrayList<>();
                    dataSets.add(barDataSet1);
                    BarData data = new BarData(dataSets);
                    data.setValueTextSize(10f);
                    data.setBarWidth(0.3f);
                    yearBarChart.setData(data);
                    yearBarChart.notifyDataSetChanged();
                    yearBarChart.invalidate();
                    yearRecordsNotAvailable.setVisibility(View.GONE);
                    yearDatesBottomLayout.setVisibility(View.VISIBLE);
                }
                // count sums every month's record count; zero hides the chart area and shows the
                // empty layout even when months were listed.
                if (count != 0) {
                    txtYearlyViewText.setVisibility(View.VISIBLE);
                    yearRecordsNotAvailable.setVisibility(View.GONE);
                } else {
                    yearDatesBottomLayout.setVisibility(View.GONE);
                    yearRecyclerView.setVisibility(View.GONE);
                    txtYearlyViewText.setVisibility(View.GONE);
                    yearRecordsNotAvailable.setVisibility(View.VISIBLE);
                    resetYearChart();
                }
            } else {
                yearRecyclerView.setVisibility(View.GONE);
                yearDatesBottomLayout.setVisibility(View.GONE);
                txtYearlyViewText.setVisibility(View.GONE);
                yearRecordsNotAvailable.setVisibility(View.VISIBLE);
                resetYearChart();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resetYearChart();
        }
    }

    /**
     * Layout for custom ranges of 8 to 31 days: shows the custom panel with its calendar grid and
     * header, hides the other panels, writes the range label, and starts the load for one or
     * several workplaces.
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


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String sDate1 = simpleDateFormat.format(startDate2);
        String sDate2 = simpleDateFormat.format(endDate);
        setDateRangeText(startDate2, endDate, dateTvDaily);

        if (!TextUtils.isEmpty(workplaceId)) {
            if (isSingleWorkplace()) {
                // dayCount is passed in the position slot and reaches the binder as the number of
                // days to lay out.
                loadDateRangeRecords(sDate1, sDate2, dayCount, startDate2);
            } else {
                loadCustomRecords(sDate1, sDate2, dayCount, startDate2);
            }
        }

    }

    /**
     * Binds a single-workplace week response from loadTrackHours(): record list, totals and a
     * seven-bar chart of hours per day. It sets the week start from the rota, or "Sunday" without
     * one, before calendarMode is derived.
     */
    private void showWeekData(TrackHoursResponse trackHoursResponse) {

        if (trackHoursResponse.getWorkplace().getRota_detail() != null) {
            SessionState.weekStartDay = trackHoursResponse.getWorkplace().getRota_detail().getWeek_start_day();
        } else {
            SessionState.weekStartDay = "Sunday";
        }
        SessionState.recordWorkplaceId = trackHoursResponse.getWorkplace().getId();
        SessionState.recordWorkplaceName = trackHoursResponse.getWorkplace().getName();

        if (!TextUtils.isEmpty(trackHoursResponse.getWorkplace().getName())) {
            workplace = trackHoursResponse.getWorkplace();
            workPlaceNameTv.setText(trackHoursResponse.getWorkplace().getName());
        } else {
            workPlaceNameTv.setText("No jobs");
        }

        // setWeekStartDay turns the week start into calendarMode, which the axis formatter below
        // uses for the day labels.
        setWeekStartDay();

        try {
            Gson gson = new Gson();
            String jsonInString = gson.toJson(trackHoursResponse);
            JSONObject responseObject = new JSONObject(jsonInString);

            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            datesRecyclerView.setLayoutManager(manager);

            weekRecordExpandableListView.setVisibility(View.GONE);
            datesRecyclerView.setVisibility(View.VISIBLE);

            // A missing key and an empty list both take the empty-state branch below.
            if (responseObject.has("track_hours") && trackHoursResponse.getTrack_hours().size() > 0) {
                    dailyTrackHours = new ArrayList<>();
                    dailyTrackHours = trackHoursResponse.getTrack_hours();

                    weekAdapter = new TrackHourAdapter(dailyTrackHours, getActivity(),
                            trackHoursResponse.getWorkplace(),
                            SessionState.weekRangeStart, SessionState.weekRangeEnd,
                            new TrackHourAdapter.OnRecordClickListener() {
                                @Override
                                public void onItemClick(View view, String position, Bundle bundle) {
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
                        cal.setTime(currentDate);
                        cal.add(Calendar.DATE, i);
                        String date = format.format(cal.getTime());
                        WorkplaceInfo info = new WorkplaceInfo();
                        info.setId(date);
                        info.setName("0");
                        dayTotals.put(i + 1, info);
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

                        for (Map.Entry<Integer, WorkplaceInfo> entry : dayTotals.entrySet()) {

                            // Records are matched to days with AppUtils.formatDmyFromTimestamp;
                            // every record counts here, including those with a block.
                            if (entry.getValue().getId().equalsIgnoreCase(AppUtils.formatDmyFromTimestamp(trackHoursResponse
                                    .getTrack_hours().get(i).getWac_in_at()))) {

                                // This local shadows the totalHours field and holds the day's
                                // running time; the field is set from the server total after the
                                // loop.
                                int totalHours = Integer.parseInt(entry.getValue().getName());
                                totalHours = totalHours + Integer.parseInt(trackHoursResponse.getTrack_hours().get(i).getTotal_payable_time());
                                WorkplaceInfo info = new WorkplaceInfo();
                                info.setId(AppUtils.formatDmyFromTimestamp(trackHoursResponse.getTrack_hours().get(i).getWac_in_at()));
                                info.setName(String.valueOf(totalHours));
                                dayTotals.put(entry.getKey(), info);
                            }
                        }
                    }
                    totalHours = Integer.parseInt(trackHoursResponse.getTotal_hours());
                    totalEarnings = Double.parseDouble(trackHoursResponse.getTotal_earnings());
                    updateTotals(totalHourTv, totalEarningsTv);

                    ArrayList<BarEntry> barEntries = new ArrayList<>();
                    for (Map.Entry<Integer, WorkplaceInfo> entry : dayTotals.entrySet()) {
                        double time = Double.parseDouble(String.valueOf(entry.getValue().getName()));
                        int hours = (int) time / 60;
                        // Each day's stored time divided by 3600 becomes the bar height; x is the
                        // day key.
                        barEntries.add(new BarEntry(entry.getKey(), (float) time / 3600f));
                    }

                    // Solid white gradient for the bars
                    int highlight = ContextCompat.getColor(getActivity(), R.color.white);
                    List<GradientColor> gradientColors = new ArrayList<>();
                    gradientColors.add(new GradientColor(highlight, highlight));

                    BarDataSet barDataSet = new BarDataSet(barEntries, "");
                    barDataSet.setGradientColors(gradientColors);
                    // A transparent highlight colour means a tapped bar shows no visible
                    // highlight.
                    barDataSet.setHighLightColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                    List barGraphList = new ArrayList();
                    barGraphList.add(barDataSet);


                    // The formatter is rebuilt with the current calendarMode so the labels start
                    // at the configured week start.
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

                    datesRecordsNotAvailableLayout.setVisibility(View.GONE);
                    datesBottomLayout.setVisibility(View.VISIBLE);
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
            resetWeekChart();
        }
    }

    /**
     * Layout for custom or pay-cycle ranges of up to 7 days: uses the week panel, sets the range
     * strings from startDate2 and endDate, and loads through loadWeekRecords for several
     * workplaces or loadTrackHours() for one.
     */
    private void showDayView() {

        SimpleDateFormat simp = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String startDateSign = simp.format(startDate2);
        String endDateSign = simp.format(endDate);
        // currentDate becomes the range start, so the seven chart cells begin at the first picked
        // day.
        currentDate = startDate2;

        startDate = startDateSign + " 00:01 AM";
        endDate2 = endDateSign + " 11:59 PM";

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
     * Binds a single-workplace month response from loadTrackHours with four arguments: record
     * list, totals, and calendar decorators graded by the time recorded on each day. days is the
     * month length as text and startDate the first day of the month.
     */
    private void showMonthData(TrackHoursResponse trackHoursResponse, String days, Date startDate) {

        resetTotals();
        SessionState.recordWorkplaceId = trackHoursResponse.getWorkplace().getId();
        SessionState.recordWorkplaceName = trackHoursResponse.getWorkplace().getName();
        // The rota's week start, or "Sunday", is stored before updateFirstDayOfWeek so the
        // calendar and panel heights follow this workplace.
        if (trackHoursResponse.getWorkplace().getRota_detail() != null) {
            SessionState.weekStartDay = trackHoursResponse.getWorkplace().getRota_detail().getWeek_start_day();
        } else {
            SessionState.weekStartDay = "Sunday";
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

                            // Only records without a block add to a day's time, so holiday and
                            // sick blocks do not colour the calendar.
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
                    List<CalendarDay> shortDates = new ArrayList<>(),
                            lightDates = new ArrayList<>(),
                            mediumDates = new ArrayList<>(),
                            longDates = new ArrayList<>(),
                            extendedDates = new ArrayList<>(),
                            fullDates = new ArrayList<>(),
                            heavyDates = new ArrayList<>();

                    // Decorate each calendar day according to the time recorded on it
                    for (Map.Entry<Integer, WorkplaceInfo> entry : dailyEntries.entrySet()) {
                        // Reading the stored value as seconds, as the charts do, minutes holds
                        // seconds, hours whole minutes and days2 whole hours. Example: 30600
                        // seconds gives hours 510 and days2 8, the medium band; 1800 seconds gives
                        // days2 0 and hours 30, the short band; under 60 seconds nothing is drawn.
                        double time = Double.parseDouble(String.valueOf(entry.getValue().getName()));
                        int minutes = (int) time;
                        int hours = minutes / 60;
                        int days2 = hours / 60;
                        int mod = minutes % 60;
                        // Bands on days2 are 1–3 light, 4–8 medium, 9–15 long, 16–20 extended and
                        // 21–24 full. Above 24 is heavy, which is also drawn with FullDayShiftDecorator.
                        if (days2 != 0) {
                            if (days2 > 0 && days2 < 4) {
                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                lightDates.add(CalendarDay.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));

                                // Each match adds another decorator instance over the band's list
                                // so far, so the calendar gathers several decorators per band.
                                calendarView.addDecorator(new ShortShiftDecorator(lightDates, getActivity()));
                            } else if (days2 >= 4 && days2 < 9) {
                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                mediumDates.add(CalendarDay.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));
                                calendarView.addDecorator(new MediumShiftDecorator(mediumDates, getActivity()));
                            } else if (days2 >= 9 && days2 < 16) {

                                // With child clipping off, the long-band decoration can draw past
                                // its cell bounds.
                                calendarView.setClipChildren(false);
                                calendarView.setClipToOutline(false);

                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                longDates.add(CalendarDay.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));
                                calendarView.addDecorator(new LongShiftDecorator(longDates, getActivity()));
                            } else if (days2 >= 16 && days2 < 21) {
                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                extendedDates.add(CalendarDay.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));
                                calendarView.addDecorator(new ExtraLongShiftDecorator(extendedDates, getActivity()));
                            } else if (days2 >= 21 && days2 <= 24) {
                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                fullDates.add(CalendarDay.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));
                                calendarView.addDecorator(new FullDayShiftDecorator(fullDates, getActivity()));
                            } else if (days2 > 24) {
                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                heavyDates.add(CalendarDay.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));
                                calendarView.addDecorator(new FullDayShiftDecorator(heavyDates, getActivity()));
                            }
                        } else {
                            // Days with less than one hour use the same short decorator as one to
                            // three hours, but a separate list.
                            if (hours > 0 && hours < 60) {
                                //Extract the related month, date, year infomation
                                Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(entry.getValue().getId());
                                String Date1 = (String) DateFormat.format("dd", date1);
                                String Date2 = (String) android.text.format.DateFormat.format("MMM", date1);
                                String Date3 = (String) android.text.format.DateFormat.format("MM", date1);
                                shortDates.add(CalendarDay.of(Integer.parseInt((String) android.text.format.DateFormat.format("yyyy", date1)), Integer.parseInt(Date3), Integer.parseInt(Date1)));
                                calendarView.addDecorator(new ShortShiftDecorator(shortDates, getActivity()));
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

        // The progress dialog is dismissed at the end of every path, including caught JSON and
        // parse failures.
        onDataReset();
        AppUtils.dismissProgressDialog();
    }

    /**
     * Layout for ranges longer than 31 days: shows only the year panel, sets startDateTime and
     * endDateTime from the range, writes the range label, and loads by the start date's year
     * together with the range.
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
        String currentYear = sdfYearOnly.format(startDate2);

        setDateRangeText(startDate2, endDate, dateTvDaily);


        if (!TextUtils.isEmpty(workplaceId)) {
            if (isSingleWorkplace()) {
                loadTrackHoursForYear(currentYear);
            } else {
                loadYearlyRecords(currentYear);
            }
        }
    }
    private int weekStartOffset;
    private ActivityResultLauncher<Intent> importLauncher;
    private boolean dataLoaded;


    /**
     * Binds a multi-workplace custom range from loadCustomRecords: calendar grid, grouped list and
     * totals. daysCount is the range length and day its first day; the week start is forced to
     * "Sunday" in SessionState.
     */
    private void populateDailyRecords(final TrackHoursResponse trackHoursResponse, final int daysCount, final Date day) {
        if (trackHoursResponse.getAllWorkplaceData() != null && !trackHoursResponse.getAllWorkplaceData().isEmpty()) {
            dailyEntries = new HashMap<>();
            SessionState.weekStartDay="Sunday";
            int firstDayPos = fillDayItems(setWeekStart(SessionState.weekStartDay));
            final WeekdayHeaderAdapter weekdayHeaderAdapter = new WeekdayHeaderAdapter(context, dayNames);
            recyclerViewCustomCalendarDays.setAdapter(weekdayHeaderAdapter);
            final SimpleDateFormat dayInWeek = new SimpleDateFormat("dd/MM/yyyy");
            final SimpleDateFormat dayInWeekOnly = new SimpleDateFormat("d");

            // The first real day goes right after the blank padding cells, as in
            // showCustomRecords.
            firstDayPos++;
            for (int i = 0; i < daysCount; i++) {
                final Calendar cal = Calendar.getInstance();
                cal.setTime(day);
                cal.add(Calendar.DATE, i);
                final String dayInWeekTxt = dayInWeek.format(cal.getTime());
                final String dayInWeekOnlyTxt = dayInWeekOnly.format(cal.getTime());
                WorkplaceInfo workplaceInfo = new WorkplaceInfo();
                workplaceInfo.setId(dayInWeekTxt);
                workplaceInfo.setAddress(dayInWeekOnlyTxt);
                workplaceInfo.setName("0");
                workplaceInfo.setHours(0);
                dailyEntries.put(firstDayPos + i, workplaceInfo);
            }
            // The groups are cleared before filling so a reload does not append to the previous
            // lists.
            workplaces.clear();
            trackHoursByWorkplace.clear();

            for (int i = 0; i < trackHoursResponse.getAllWorkplaceData().size(); i++) {
                AllWorkplaceDatum allWorkplaceDatum = trackHoursResponse.getAllWorkplaceData().get(i);
                allWorkplaceDatum.getWorkplace().setTotalEarnings(allWorkplaceDatum.getTotal_earnings());
                allWorkplaceDatum.getWorkplace().setTotalHours(allWorkplaceDatum.getTotal_hours());
                workplaces.add(allWorkplaceDatum.getWorkplace());
                trackHoursByWorkplace.put(allWorkplaceDatum.getWorkplace(), allWorkplaceDatum.getTrack_hours());
                totalHours += Integer.parseInt(allWorkplaceDatum.getTotal_hours());
                totalEarnings = totalEarnings + Double.parseDouble(allWorkplaceDatum.getTotal_earnings());
                for (int j = 0; j < allWorkplaceDatum.getTrack_hours().size(); j++) {
                    totalOvertimeMinutes = totalOvertimeMinutes + allWorkplaceDatum.getTrack_hours().get(j).getTotalOvertime();
                    if (!TextUtils.isEmpty(allWorkplaceDatum.getTrack_hours().get(j).getOvertimeEarning())) {
                        overtimeEarnings = overtimeEarnings + Double.parseDouble(allWorkplaceDatum.getTrack_hours().get(j).getOvertimeEarning());
                    }
                    if (allWorkplaceDatum.getTrack_hours().get(j).getTrackHourBlock() != null) {
                        TrackHourBlock trackHourBlock = allWorkplaceDatum.getTrack_hours().get(j).getTrackHourBlock();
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
                            // Unlike the single-workplace grid, every record adds to its day here,
                            // including holiday and sick blocks.
                            if ((entry.getValue().getId()).equalsIgnoreCase(AppUtils.formatDmyFromTimestamp(allWorkplaceDatum.getTrack_hours().get(j).getWac_in_at()))) {
                                final int hourInMills = Integer.parseInt(entry.getValue().getName()) + Integer.parseInt(allWorkplaceDatum.getTrack_hours().get(j).getTotal_payable_time());
                                final WorkplaceInfo info = new WorkplaceInfo();
                                info.setId(AppUtils.formatDmyFromTimestamp(allWorkplaceDatum.getTrack_hours().get(j).getWac_in_at()));
                                info.setName(String.valueOf(hourInMills));
                                info.setHours(hourInMills);
                                // The new cell keeps the day-of-month text from the old one, so
                                // the grid still shows its number.
                                info.setAddress(entry.getValue().getAddress());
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
        // The calendar adapter is built on both paths, with dailyEntries as last set, and day taps
        // open the add-record screen 100 ms later with the day as "yyyy-MM-dd".
        CalendarMonthAdapter calendarMonthAdapter = new CalendarMonthAdapter(context, dailyEntries, new CalendarMonthAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(View v, int position, final String id) {
                trackCalendarDateTapped();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String selDate = AppUtils.reformatDate(id, "dd/MM/yyyy", "yyyy-MM-dd");
                        openAddRecordForDate(selDate);
                    }
                }, 100);
            }
        });
        recyclerViewCustomCalendar.setAdapter(calendarMonthAdapter);
    }

    /**
     * Loads one workplace's records for the day in startDate and endDate2 and binds them with
     * showTrackHours. The range is published to SessionState.weekRangeStart and weekRangeEnd
     * before the request, where showTrackHours hands it to its adapter.
     */
    private void fetchRecords() {
        AppUtils.showProgressDialog(getActivity());
        try {
            WorkplaceApi api = ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class);
            SessionState.weekRangeStart = startDate;
            SessionState.weekRangeEnd = endDate2;
            resetTotals();
            new StringBuilder().append("startDate").append(startDate).append("end date").append(endDate2);
            api.getWorkplaceTrackHours(workplaceId, "completed", startDate, endDate2)
                    .enqueue(new Callback<TrackHoursResponse>() {
                        @Override
                        public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                            resetTotals();
                            AppUtils.dismissProgressDialog();
                            new StringBuilder().append("").append(t.getMessage());
                            ErrorDialogs.showApiError(getActivity(), null, null);

                        }

                        @Override
                        public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        Gson json = new Gson();
                                        new StringBuilder().append("").append(json.toJson(response.body()));
                                        try {
                                            // Clearing isTimesheetLoaded makes later week and day
                                            // loads use their own ranges instead of the timesheet
                                            // dates.
                                            SessionState.isTimesheetLoaded = false;
                                            showTrackHours(response.body());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        resetTotals();
                                        ErrorDialogs.showApiError(getActivity(), response.body().getErrors(), response.body().getNotice());

                                    }
                                } else {
                                    resetTotals();
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseError(getActivity(), response.code(), response.body().getErrors());
                                }
                            } else {
                                resetTotals();
                                ErrorDialogs.showApiError(getActivity(), null, null);

                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Deletes the record at position, as a block when it has one and otherwise as a whole record,
     * then removes the row from the list and adapter at once without waiting for the server. A
     * successful reply reloads the view, which rebuilds the list from the server.
     */
    private void deleteTrackHour(final ArrayList<TrackHour> arrayList, final int position, final TrackHourAdapter trackAdapter, final android.app.AlertDialog alertDialog, final View view) {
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
     * Restores a swiped row after the user cancels: the row is reported removed and inserted again
     * at the same position, which redraws it in place. The list keeps the same element, since it
     * is set back to itself.
     */
    private static void undoDeleteTrackHour(final ArrayList<TrackHour> arrayList, final int position, final TrackHourAdapter trackAdapter, final android.app.AlertDialog alertDialog, final View view) {
        final TrackHour trackHour = arrayList.get(position);
        trackAdapter.notifyItemRemoved(position);
        arrayList.set(position, trackHour);
        trackAdapter.notifyItemInserted(position);
        alertDialog.dismiss();
    }

    /**
     * Binds a multi-workplace year response from loadYearlyRecords: per-workplace rows with hours,
     * earnings and record counts, summed totals, and a twelve-bar chart of hours per month across
     * all workplaces.
     */
    private void populateYearlyRecords(final TrackHoursResponse trackHoursResponse) {
        if (trackHoursResponse.getAllWorkplaceData() != null && !trackHoursResponse.getAllWorkplaceData().isEmpty()) {
            earningsByYear = new HashMap<>();
            final ArrayList<BarEntry> barEntryList = new ArrayList<>();
            final ArrayList<YearRecordData> yearRecordData = new ArrayList<>();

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
                // Month entries are matched by name to keys 0 to 11 and summed across workplaces.
                if (yearlyData.getMonthWiseDataArray().size() > 0) {
                    for (int j = 0; j < yearlyData.getMonthWiseDataArray().size(); j++) {
                        totalRec += yearlyData.getMonthWiseDataArray().get(j).getTotalRecords();
                        final int month = monthNameToIndex(yearlyData.getMonthWiseDataArray().get(j).getName());
                        if (earningsByYear.containsKey(month)) {
                            int monthHours = Integer.parseInt(earningsByYear.get(month).getName()) + yearlyData.getMonthWiseDataArray().get(j).getTotalHours();
                            final WorkplaceInfo info = new WorkplaceInfo();
                            info.setName(String.valueOf(monthHours));
                            earningsByYear.put(month, info);
                        }
                    }
                    totalRecords += totalRec;
                }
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
                hours = (int) Double.parseDouble(yearlyData.getTotalHours()) / 60;
                minutes = hours % 60;
                hours = hours / 60;

                if ((minutes) == 0) {
                    totalHoursText = hours + "h" + " " + 0 + "m";
                } else {
                    totalHoursText = hours + "h" + " " + minutes + "m";
                }
                // A zero earning prints as "0.00"; any other value is shown as the server text
                // after the currency prefix.
                if (Double.parseDouble(yearlyData.getTotalEarnings()) == 0) {
                    totalEarningsText = SessionState.countryCode + "0.00";
                } else {
                    totalEarningsText = SessionState.countryCode + yearlyData.getTotalEarnings();
                }
                yearRecordData.add(new YearRecordData(totalHoursText, totalEarningsText, Integer.toString(totalRec), trackHoursResponse.getAllWorkplaceData().get(i).getWorkplace()));
            }
            // One bar per month, value in hours
            int index = 0;
            // Bars run from x 12 down by one per map entry, each height being the month's seconds
            // divided by 3600.
            for (final Map.Entry<Integer, WorkplaceInfo> entry : earningsByYear.entrySet()) {
                final double value = Double.parseDouble(entry.getValue().getName());
                final int valueHours = (int) value / 60 / 60;
                barEntryList.add(new BarEntry(12 - index, (float) value / 3600.0F));
                index++;
            }

            totalHours2 /= 3600.0;
            // hoursLabel is built from the last workplace's hours and minutes left by the loop
            // above.
            formatHoursMinutes(hours, minutes);
            workPlaceNameTv.setText(trackHoursResponse.getAllWorkplaceData().size() + " Jobs");
            updateTotals(txtYearlyTotalHours, txtYearlyTotalEarning);
            final LinearLayoutManager recordsListLayoutManager = new LinearLayoutManager(getActivity());
            yearRecyclerView.setLayoutManager(recordsListLayoutManager);
            final int color = ContextCompat.getColor(getActivity(), R.color.white);
            final List<GradientColor> clickedBarColor = new ArrayList<>();
            clickedBarColor.add(new GradientColor(color, color));
            final DataSet<BarEntry> set = new BarDataSet(barEntryList, "");
            set.setColor(color);
            set.setGradientColors(clickedBarColor);
            final ArrayList dataSets = new ArrayList<>();
            dataSets.add(set);
            final BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.3f);
            yearBarChart.setData(data);
            yearBarChart.notifyDataSetChanged();
            yearBarChart.invalidate();
            yearDatesBottomLayout.setVisibility(View.VISIBLE);
            // With no records across all workplaces the chart is reset and the empty layout shown,
            // though workplaces were returned.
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
                resetYearChart();
            }
        } else {
            yearRecyclerView.setAdapter(null);
            yearRecyclerView.setVisibility(View.GONE);
            yearDatesBottomLayout.setVisibility(View.GONE);
            txtYearlyViewText.setVisibility(View.GONE);
            yearRecordsNotAvailable.setVisibility(View.VISIBLE);
            resetYearChart();
        }
        onDataReset();
    }

    /**
     * Daily mode: shows the daily header, hides the panels, moves the day cursor and loads that
     * day, then returns the label. A null cursor starts at the current time and ignores days, so
     * selectDailyView's null then changeDayBy(1) shows today, and the arrows step ±1 from there.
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
        // The request covers the chosen day from "00:01 AM" to "11:59 PM" of the same "dd/MM/yyyy"
        // date.
        startDate = dayInWeek.format(calendar.getTime()) + " 00:01 AM";
        endDate2 = dayInWeek.format(calendar.getTime()) + " 11:59 PM";
        resetTotals();
        if (!TextUtils.isEmpty(workplaceId)) {
            if (isSingleWorkplace()) {
                fetchRecords();
            } else {
                // Several workplaces load through loadPayCycleRecords, which requests all selected
                // workplaces for startDate to endDate2 and binds them with showAllWorkplaces.
                loadPayCycleRecords();
            }
        }
        // The label is the long form, for example "Tuesday, 05 March yyyy".
        return dayInWeekOnly.format(calendar.getTime());
    }

    /**
     * Dismisses the tooltip, then shows the locked-feature dialog for the paid holiday earning
     * only when AppUtils.isSubscriptionActive returns true.
     */
    private void onTipClick(final View view) {
        presenter.dismiss();
        if (AppUtils.isSubscriptionActive(getActivity())) {
            AppUtils.showLockedFeatureDialog(getActivity(), "record_paid_holiday_earning");
        }
    }
    private int selectedRecordIndex;


    //----- Payment Earnings Final Monthly Data-------
    private void bindMonthData(TrackHoursResponse finalRecordsResponse, String finalDays, Date finalStartDate) {
        resetTotals();
        if (finalRecordsResponse.getAllWorkplaceData() != null && !finalRecordsResponse.getAllWorkplaceData().isEmpty()) {

            dailyEntries = new HashMap<>();
            int days = Integer.parseInt(finalDays);
            final java.text.DateFormat df = new java.text.SimpleDateFormat("dd/MM/yyyy");
            SessionState.weekStartDay = "Sunday";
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

            workplaces.clear();
            trackHoursByWorkplace.clear();
            for (int i = 0; i < finalRecordsResponse.getAllWorkplaceData().size(); i++) {
                AllWorkplaceDatum allWorkplaceData = finalRecordsResponse.getAllWorkplaceData().get(i);
                allWorkplaceData.getWorkplace().setTotalEarnings(allWorkplaceData.getTotal_earnings());
                allWorkplaceData.getWorkplace().setTotalHours(allWorkplaceData.getTotal_hours());
                workplaces.add(allWorkplaceData.getWorkplace());
                trackHoursByWorkplace.put(allWorkplaceData.getWorkplace(), allWorkplaceData.getTrack_hours());
                totalHours = totalHours + Integer.parseInt(allWorkplaceData.getTotal_hours());
                totalEarnings = totalEarnings + Double.parseDouble(allWorkplaceData.getTotal_earnings());
                for (int j = 0; j < allWorkplaceData.getTrack_hours().size(); j++) {
                    totalOvertimeMinutes = totalOvertimeMinutes + allWorkplaceData.getTrack_hours().get(j).getTotalOvertime();
                    if (!TextUtils.isEmpty(allWorkplaceData.getTrack_hours().get(j).getOvertimeEarning())) {
                        overtimeEarnings = overtimeEarnings + Double.parseDouble(allWorkplaceData.getTrack_hours().get(j).getOvertimeEarning());
                    }

                    if (allWorkplaceData.getTrack_hours().get(j).getTrackHourBlock() != null) {
                        TrackHourBlock trackHourBlock = allWorkplaceData.getTrack_hours().get(j).getTrackHourBlock();
                        if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("holiday_pay")) {
                            holidayEarnings = holidayEarnings + Double.valueOf(allWorkplaceData.getTrack_hours().get(j).getCalculateCustomEarning());
                            holidayHours = holidayHours + allWorkplaceData.getTrack_hours().get(j).getCalculateCustomHolidayHours();
                        }
                        if (trackHourBlock.getTrackHourTypeId().equalsIgnoreCase("sick_pay")) {
                            sickEarnings = sickEarnings + Double.valueOf(allWorkplaceData.getTrack_hours().get(j).getCalculateCustomEarning());
                        }
                    }

                    for (Map.Entry<Integer, WorkplaceInfo> m : dailyEntries.entrySet()) {
                        // Every record, including holiday and sick blocks, adds its payable time
                        // to its day here.
                        if (m.getValue().getId().equalsIgnoreCase(AppUtils.formatDmyFromTimestamp(allWorkplaceData.getTrack_hours().get(j).getWac_in_at()))) {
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

            // updateFirstDayOfWeek runs after the Sunday week start is stored, so the calendar and
            // panel heights follow it.
            updateFirstDayOfWeek();
            workPlaceNameTv.setText(finalRecordsResponse.getAllWorkplaceData().size() + " Jobs");

            monthRecordExpandableListView.setVisibility(View.VISIBLE);
            monthRecyclerView.setVisibility(View.GONE);

            RecordListAdapter workPlaceDataAdapter = new RecordListAdapter(context, trackHoursByWorkplace, workplaces, startDateTime, endDateTime, new RecordListAdapter.OnRecordClickListener() {

                @Override
                public void onRecordClick(View item, String selectedDate, Bundle bundle) {
                    if (item.getId() == R.id.record_layout) {
                        openAddRecord(selectedDate, bundle);
                    }

                }
            });
            monthRecordExpandableListView.setAdapter(workPlaceDataAdapter);

            List<CalendarDay> listUnderHour = new ArrayList<>();
            List<CalendarDay> listShort = new ArrayList<>();
            List<CalendarDay> listMedium = new ArrayList<>();
            List<CalendarDay> listLong = new ArrayList<>();
            List<CalendarDay> listLonger = new ArrayList<>();
            List<CalendarDay> listLongest = new ArrayList<>();
            List<CalendarDay> listOver24 = new ArrayList<>();
            // Calender day highlight view

            for (Map.Entry<Integer, WorkplaceInfo> m : dailyEntries.entrySet()) {
                // Same bands as showMonthData: the value read as seconds gives getHours in whole
                // minutes and the local totalHours, which shadows the field, in whole hours; for
                // example 18000 seconds gives 5 hours, the medium band.
                double compareTime = Double.parseDouble(String.valueOf(m.getValue().getName()));
                int getMinutes = (int) compareTime;
                int getHours = getMinutes / 60;
                int totalHours = getHours / 60;
                int getMinutesLoop = getMinutes % 60;

                // A date that fails to parse skips only its own day; the other days still get
                // decorators.
                try {
                    if (totalHours == 0) {
                        if (getHours > 0 && getHours < 60) {
                            Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                            String day = (String) DateFormat.format("dd", m_date);
                            String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                            String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                            String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                            listUnderHour.add(CalendarDay.of(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                            calendarView.addDecorator(new ShortShiftDecorator(listUnderHour, getActivity()));
                        }
                    } else if (totalHours > 0 && totalHours < 4) {
                        Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                        String day = (String) DateFormat.format("dd", m_date);
                        String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                        String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                        String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                        listShort.add(CalendarDay.of(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                        calendarView.addDecorator(new ShortShiftDecorator(listShort, getActivity()));
                    } else if (totalHours >= 4 && totalHours < 9) {
                        Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                        String day = (String) DateFormat.format("dd", m_date);
                        String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                        String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                        String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                        listMedium.add(CalendarDay.of(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                        calendarView.addDecorator(new MediumShiftDecorator(listMedium, getActivity()));
                    } else if (totalHours >= 9 && totalHours < 16) {
                        calendarView.setClipChildren(false);
                        calendarView.setClipToOutline(false);
                        Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                        String day = (String) DateFormat.format("dd", m_date);
                        String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                        String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                        String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                        listLong.add(CalendarDay.of(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                        calendarView.addDecorator(new LongShiftDecorator(listLong, getActivity()));
                    } else if (totalHours >= 16 && totalHours < 21) {
                        Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                        String day = (String) DateFormat.format("dd", m_date);
                        String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                        String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                        String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                        listLonger.add(CalendarDay.of(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                        calendarView.addDecorator(new ExtraLongShiftDecorator(listLonger, getActivity()));
                    } else if (totalHours >= 21 && totalHours <= 24) {
                        Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                        String day = (String) DateFormat.format("dd", m_date);
                        String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                        String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                        String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                        listLongest.add(CalendarDay.of(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                        calendarView.addDecorator(new FullDayShiftDecorator(listLongest, getActivity()));

                    } else if (totalHours > 24) {
                        Date m_date = new SimpleDateFormat("dd/MM/yyyy").parse(m.getValue().getId());
                        String day = (String) DateFormat.format("dd", m_date);
                        String month_name = (String) android.text.format.DateFormat.format("MMM", m_date);
                        String monthNumer = (String) android.text.format.DateFormat.format("MM", m_date);
                        String year = (String) android.text.format.DateFormat.format("yyyy", m_date);
                        listOver24.add(CalendarDay.of(Integer.parseInt(year), Integer.parseInt(monthNumer), Integer.parseInt(day)));
                        calendarView.addDecorator(new FullDayShiftDecorator(listOver24, getActivity()));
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

    /**
     * Dismisses the tooltip, then shows the locked-feature dialog for overtime earnings only when
     * AppUtils.isSubscriptionActive returns true.
     */
    private void onOvertimeEarningClick(View btnRecordOvertimeEarningLayout) {
        presenter.dismiss();
        if (AppUtils.isSubscriptionActive(getActivity())) {

            AppUtils.showLockedFeatureDialog(getActivity(), "record_overtime_earning");
        }
    }

    //  ------Annual Data -------
    private void bindYearData(TrackHoursResponse yearlyFinalRecordsResponse) {

        if (yearlyFinalRecordsResponse.getAllWorkplaceData() != null && !yearlyFinalRecordsResponse.getAllWorkplaceData().isEmpty()) {

            earningsByYear = new HashMap<>();
            ArrayList<BarEntry> yValus = new ArrayList<>();
            ArrayList<YearRecordData> list = new ArrayList<>();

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
                        // The j-th month entry adds to key j, and its bar goes to x 12 - j + 1, so
                        // January sits at 12 and December at 1; bars are added inside the
                        // workplace loop with the running sum for that key.
                        if (earningsByYear.containsKey(j)) {
                            int time = Integer.parseInt(earningsByYear.get(j).getName()) + yearlyData.getMonthWiseDataArray().get(j - 1).getTotalHours();
                            WorkplaceInfo info = new WorkplaceInfo();
                            info.setName(String.valueOf(time));
                            earningsByYear.put(j, info);
                            double compareTime = Double.parseDouble(String.valueOf(time));
                            int getMinutes = (int) compareTime;
                            int getHours = getMinutes / 60;
                            int totalHours = getHours / 60;
                            yValus.add(new BarEntry((12 - j) + 1, ((float) compareTime / 3600)));
                        }
                    }
                    totalRecords = totalRecords + number;
                }

                // As in populateYearlyRecords, the total is read as seconds and split into whole
                // hours and remaining minutes for the row text.
                min = (int) Double.parseDouble(yearlyData.getTotalHours()) / 60 % 60;
                int remainingTotalHours = (int) Double.parseDouble(yearlyData.getTotalHours()) / 60;
                min = remainingTotalHours % 60;
                hr = remainingTotalHours / 60;
                if (min == 0) {
                    totalHoursText = hr + "h" + " " + 0 + "m";
                } else {
                    totalHoursText = hr + "h" + " " + min + "m";
                }

                if (Double.parseDouble(yearlyData.getTotalEarnings()) == 0) {
                    totalEarningsText = SessionState.countryCode + "0.00";
                } else {
                    totalEarningsText = SessionState.countryCode + yearlyData.getTotalEarnings();
                }
                list.add(new YearRecordData(totalHoursText, totalEarningsText, Integer.toString(number), yearlyFinalRecordsResponse.getAllWorkplaceData().get(i).getWorkplace()));
            }

            totalHours2 = totalHours2 / 3600;
            // hoursLabel is built from the last workplace's hours and minutes.
            formatHoursMinutes(hr, min);
            workPlaceNameTv.setText(yearlyFinalRecordsResponse.getAllWorkplaceData().size() + " Jobs");
            updateTotals(txtYearlyTotalHours, txtYearlyTotalEarning);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            yearRecyclerView.setLayoutManager(linearLayoutManager);
            int val = ContextCompat.getColor(getActivity(), R.color.white);
            List<GradientColor> barHighlight = new ArrayList<>();
            barHighlight.add(new GradientColor(val, val));

            DataSet<BarEntry> set1 = new BarDataSet(yValus, "");
            set1.setColor(val);
            set1.setGradientColors(barHighlight);

            ArrayList dataSet = new ArrayList<>();
            dataSet.add(set1);
            BarData data = new BarData(dataSet);
            data.setValueTextSize(10f);
            data.setBarWidth(0.3f);
            yearBarChart.setData(data);
            yearBarChart.notifyDataSetChanged();
            yearBarChart.invalidate();
            yearDatesBottomLayout.setVisibility(View.VISIBLE);
            // With no records at all, the chart is reset and the empty layout shown.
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
                resetYearChart();
            }
        } else {
            yearRecyclerView.setAdapter(null);
            yearRecyclerView.setVisibility(View.GONE);
            yearDatesBottomLayout.setVisibility(View.GONE);
            txtYearlyViewText.setVisibility(View.GONE);
            yearRecordsNotAvailable.setVisibility(View.VISIBLE);
            resetYearChart();
        }
        onDataReset();
    }

    /**
     * Dismisses the tooltip, then shows the locked-feature dialog for the paid sick day earning
     * only when AppUtils.isSubscriptionActive returns true.
     */
    private void onPaidSickDayClick(View btnRecordPaidSickDayEarningLayout) {

        presenter.dismiss();

        if (AppUtils.isSubscriptionActive(getActivity())) {

            AppUtils.showLockedFeatureDialog(getActivity(), "record_paid_sickday_earning");
        }
    }

    // Annual Workplace Data ------------------------------>

    private void bindWorkplaceData(TrackHoursResponse recordsResponse) {

        if (!TextUtils.isEmpty(recordsResponse.getWorkplace().getName())) {
            workplace = recordsResponse.getWorkplace();
            workPlaceNameTv.setText(recordsResponse.getWorkplace().getName());
        } else {
            workPlaceNameTv.setText("No jobs");
        }
        // Empty earning texts leave the zeroed fields as they are; others replace them.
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
        totalOvertimeMinutes = recordsResponse.getTotalOvertime();
        holidayHours = recordsResponse.getTotalHolidayHours();
        totalHours = Integer.parseInt(recordsResponse.getTotal_hours());
        totalEarnings = Double.parseDouble(recordsResponse.getTotal_earnings());
        updateTotals(txtYearlyTotalHours, txtYearlyTotalEarning);

        JSONObject trackHoursObj = null;
        try {
            trackHoursObj = new JSONObject(new Gson().toJson(recordsResponse));

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            yearRecyclerView.setLayoutManager(linearLayoutManager);
            if (trackHoursObj.has("month_wise_data_array")) {
                int number = 0;
                if (recordsResponse.getMonthWiseDataArray().size() > 0) {
                    ArrayList<BarEntry> yValus = new ArrayList<>();
                    earningsByYear = new HashMap<>();

                    for (int i = 1; i <= 12; i++) {
                        WorkplaceInfo info = new WorkplaceInfo();
                        info.setId(monthNames[i - 1]);
                        info.setName(String.valueOf(0));
                        earningsByYear.put(i, info);
                    }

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
                            yValus.add(new BarEntry((12 - i) + 1, ((float) compareTime / 3600)));
                        }
                    }
                    int color = ContextCompat.getColor(getActivity(), R.color.white);
                    List<GradientColor> barHighlight = new ArrayList<>();
                    barHighlight.add(new GradientColor(color, color));

                    DataSet<BarEntry> set1 = new BarDataSet(yValus, "");
                    set1.setColor(color);
                    set1.setGradientColors(barHighlight);
                    ArrayList dataSet = new ArrayList<>();
                    dataSet.add(set1);
                    BarData data = new BarData(dataSet);
                    data.setValueTextSize(10f);
                    data.setBarWidth(0.3f);
                    yearBarChart.setData(data);
                    yearBarChart.notifyDataSetChanged();
                    yearBarChart.invalidate();

                    yearRecordsNotAvailable.setVisibility(View.GONE);
                    yearDatesBottomLayout.setVisibility(View.VISIBLE);
                }
                // number counts the records over all months; zero shows the empty layout even when
                // months were listed.
                if (number != 0) {
                    txtYearlyViewText.setVisibility(View.VISIBLE);
                    yearRecordsNotAvailable.setVisibility(View.GONE);

                } else {
                    yearRecyclerView.setAdapter(null);
                    yearDatesBottomLayout.setVisibility(View.GONE);
                    yearRecyclerView.setVisibility(View.GONE);
                    txtYearlyViewText.setVisibility(View.GONE);
                    yearRecordsNotAvailable.setVisibility(View.VISIBLE);
                    resetYearChart();
                }

            } else {
                yearRecyclerView.setAdapter(null);
                yearRecyclerView.setVisibility(View.GONE);
                yearDatesBottomLayout.setVisibility(View.GONE);
                txtYearlyViewText.setVisibility(View.GONE);
                yearRecordsNotAvailable.setVisibility(View.VISIBLE);
                resetYearChart();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            resetYearChart();
        }
        onDataReset();
    }
    private int pageCount;

    // Maps the configured week start day name to a Calendar day constant
    private void setWeekStartDay() {
        int startDay = Calendar.MONDAY;
        // A null week start counts as Sunday and any unlisted name keeps the Monday default.
        if (SessionState.weekStartDay == null || SessionState.weekStartDay.equalsIgnoreCase("Sunday")) {
            startDay = Calendar.SUNDAY;
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Monday")) {
            startDay = Calendar.MONDAY;
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Tuesday")) {
            startDay = Calendar.TUESDAY;
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Wednesday")) {
            startDay = Calendar.WEDNESDAY;
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Thursday")) {
            startDay = Calendar.THURSDAY;
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Friday")) {
            startDay = Calendar.FRIDAY;
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Saturday")) {
            startDay = Calendar.SATURDAY;
        }

        calendarMode = startDay;

    }

    /**
     * Loads one workplace's records for a custom range and binds them with showCustomRecords.
     * position carries the number of days and date the first day; the range fields are updated so
     * a later monthly refresh reuses the last range loaded here.
     */
    private void loadDateRangeRecords(String startDate, String endDate, int position, Date date) {
        rangeStart = startDate;
        rangeEnd = endDate;
        rangeDate=date;
        AppUtils.showProgressDialog(getActivity());
        // The custom record list becomes the panel's scrollable view, so dragging the panel
        // follows that list.
        customPanel.setScrollableView(datesRecyclerViewCustom);
        startDateTime = startDate + " 00:01 AM";
        endDateTime = endDate + " 11:59 PM";
        resetTotals();
        try {
            WorkplaceApi api = ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class);

            // SessionState.periodRangeStart and periodRangeEnd carry the range start and
            // end. They are written before the request, so they are set even if it fails.
            SessionState.periodRangeStart = startDateTime;
            SessionState.periodRangeEnd = endDateTime;
            String status = "completed";
            new StringBuilder().append("startDate").append(startDateTime).append("end date").append(endDateTime).append(workplaceId);
            api.getWorkplaceTrackHours(workplaceId, status, startDateTime, endDateTime).enqueue(new Callback<TrackHoursResponse>() {
                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                try {
                                    // The same "460" and "426" type handling as the month load
                                    // applies before binding.
                                    if (response.body().getType() != null) {
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(getActivity());
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(getActivity());
                                        } else {
                                            showCustomRecords(response.body(), position, date);
                                        }
                                    } else {
                                        showCustomRecords(response.body(), position, date);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();

                            ErrorDialogs.showApiError(getActivity(), response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(getActivity(), null, null);
                    }
                }
                @Override
                public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrorDialog(getActivity(), null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Dismisses the tooltip, then shows the locked-feature dialog for paid holiday hours only when
     * AppUtils.isSubscriptionActive returns true.
     */
    private void onPaidHolidayClick(View v) {
        presenter.dismiss();
        if (AppUtils.isSubscriptionActive(getActivity())) {
            AppUtils.showLockedFeatureDialog(getActivity(), "record_paid_holiday_hour");
        }
    }

    /**
     * Shows a message in a non-cancelable dialog with the heading hidden; only the OK text closes
     * it.
     */
    private void showInformationPopup(String message) {
        View view = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = view.findViewById(R.id.txtOk);
        TextView txtInformation = view.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = view.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.GONE);
        txtInformation.setText(message);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder = builder.setCancelable(false).setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(view);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Dismisses the tooltip, then shows the locked-feature dialog for overtime hours only when
     * AppUtils.isSubscriptionActive returns true.
     */
    private void onOvertimeClick(View v) {
        presenter.dismiss();

        if (AppUtils.isSubscriptionActive(getActivity())) {
            AppUtils.showLockedFeatureDialog(getActivity(), "record_overtime_hour");
        }
    }

    /**
     * Shows the rating dialog. "Later" and "No thanks" store the current time with its zone offset
     * under userRatingPopupCancelledDate and set the update-checked flag, which onCreateView
     * checks before showing the dialog again; "Rate now" marks the guide shown and opens the store
     * page.
     */
    private void showRatingPopup() {
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        Date date = new Date();
        String today = formatter2.format(date);
        View view = getLayoutInflater().inflate(R.layout.custom_rating_popup, null);
        TextView txtRateLater = (TextView) view.findViewById(R.id.later_button);
        TextView txtRateNoThanks = (TextView) view.findViewById(R.id.no_thanks_button);
        TextView txtRateNow = (TextView) view.findViewById(R.id.rate_now_button);
        Typeface typeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        txtRateLater.setTypeface(typeface);
        txtRateNoThanks.setTypeface(typeface);
        txtRateNow.setTypeface(typeface);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder = builder.setCancelable(false).setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(view);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // The cancel listener stores the same timestamp and logs the "later" event, like the Later
        // button.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Date date = new Date();
                String rateRemindDate = formatter2.format(date);
                AppPreferences.setUpdateChecked(context, true);
                AppPreferences.commitString(context, PrefKeys.userRatingPopupCancelledDate, rateRemindDate);
                String android_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Bundle bundle4 = new Bundle();
                bundle4.putString("device_id", android_id);
                bundle4.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                analytics.logEvent("review_clicked_later_android", bundle4);
            }
        });

        txtRateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Date date = new Date();
                String rateRemindDate = formatter2.format(date);
                AppPreferences.setUpdateChecked(context, true);
                AppPreferences.commitString(context, PrefKeys.userRatingPopupCancelledDate, rateRemindDate);

                String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                Bundle bundle4 = new Bundle();
                bundle4.putString("device_id", android_id);
                bundle4.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                analytics.logEvent("review_clicked_later_android", bundle4);
            }
        });

        txtRateNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Date date = new Date();
                String rateRemindDate = formatter2.format(date);
                AppPreferences.setUpdateChecked(context, true);
                AppPreferences.commitString(context, PrefKeys.userRatingPopupCancelledDate, rateRemindDate);

                String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                Bundle bundle4 = new Bundle();
                bundle4.putString("device_id", android_id);
                bundle4.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                analytics.logEvent("review_clicked_no_thanks_android", bundle4);
            }
        });

        txtRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                AppPreferences.setGuideShown(context, true);
                openReviewPage();

            }
        });
    }

    /**
     * Loads all selected workplaces for the day range in startDate and endDate2 and binds them
     * with showAllWorkplaces. When a timesheet was loaded, the range and workplace are first taken
     * from the report dates and the rota workplace.
     */
    private void loadPayCycleRecords() {
        AppUtils.showProgressDialog(getActivity());

        try {
            WorkplaceApi api = ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class);
            if (SessionState.isTimesheetLoaded) {

                // The report dates are converted to "dd/MM/yyyy" and given the same 00:01 AM and
                // 11:59 PM bounds as the daily range.
                startDate = AppUtils.convertIsoToDmy(SessionState.reportStartDate) + " 00:01 AM";
                endDate2 = AppUtils.convertIsoToDmy(SessionState.reportEndDate) + " 11:59 PM";
                SessionState.activeWorkplaceId = SessionState.rotaWorkplaceId;
                // The workplace id comes from SessionState.rotaWorkplaceId, the same value copied into
                // activeWorkplaceId above.
                workplaceId = SessionState.rotaWorkplaceId;
                AppPreferences.setLastOpenedWorkplace(context, workplaceId);
            }

            String status = "completed";
            // Totals are reset before the request. Every non-success path then also calls
            // resetTotals before its error dialog.
            resetTotals();

            new StringBuilder().append("startDate").append(startDate).append("end date").append(endDate2);
            api.getMultipleWorkplaceTrackRecords(workplaceId, startDate, endDate2, status).enqueue(new Callback<TrackHoursResponse>() {
                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                try {
                                    SessionState.isTimesheetLoaded = false;
                                    showAllWorkplaces(response.body());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A body with success=false, a non-2xx response, a null body and a
                                // network failure all clear through resetTotals.
                                resetTotals();

                                ErrorDialogs.showErrorDialog(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            resetTotals();

                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(getActivity(), response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        resetTotals();

                        ErrorDialogs.showErrorDialog(getActivity(), null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                    resetTotals();
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrorDialog(getActivity(), null, null);
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Shows a bottom sheet with holiday, sick day and bulk import options. When
     * AppUtils.isSubscriptionActive returns true, the premium icons show and each option opens the
     * locked-feature dialog instead of its screen.
     */
    private void showAddRecordDialog() {
        View addRecordView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_popup_add_records_type_selection, null);
        LinearLayout llAddHoliday = addRecordView.findViewById(R.id.llAddHoliday);
        LinearLayout llAddSickday = addRecordView.findViewById(R.id.llAddSickDay);
        LinearLayout llBulkHours = addRecordView.findViewById(R.id.llBulkImport);
        TextView txtCancel = addRecordView.findViewById(R.id.txtCancel);
        ImageView imgPremiumIconAddHoliday = addRecordView.findViewById(R.id.imgPremiumAddHoliday);
        ImageView imgPremiumIconAddSickLeave = addRecordView.findViewById(R.id.imgPremiumAddSickDay);
        ImageView imgPremiumIconBulkImport = addRecordView.findViewById(R.id.imgPremiumBulkImport);
        RelativeLayout rlMain = addRecordView.findViewById(R.id.rlMain);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(addRecordView);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        // A transparent window background and no dim behind the dialog; the window is stretched to
        // full size after show, and tapping the outer layout dismisses it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.setCanceledOnTouchOutside(true);
        if (AppUtils.isSubscriptionActive(getActivity())) {
            imgPremiumIconAddHoliday.setVisibility(View.VISIBLE);
            imgPremiumIconAddSickLeave.setVisibility(View.VISIBLE);
            imgPremiumIconBulkImport.setVisibility(View.VISIBLE);

        } else {
            imgPremiumIconAddHoliday.setVisibility(View.GONE);
            imgPremiumIconAddSickLeave.setVisibility(View.GONE);
            imgPremiumIconBulkImport.setVisibility(View.GONE);
        }
        llAddHoliday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (AppUtils.isSubscriptionActive(getActivity())) {
                    AppUtils.showLockedFeatureDialog(context, "record_add_holiday");
                } else {

                    Bundle bundle=new Bundle();
                    bundle.putString("record_status","new");
                    bundle.putString("pay_type","holiday_pay");
                    // For several workplaces the screen is told not to preselect one; for one, the
                    // shown name and workplaceId are passed.
                    if(!isSingleWorkplace()){
                        bundle.putBoolean("workplaceSelection",false);
                    }else {
                        bundle.putString("work_place_name",workPlaceNameTv.getText().toString());
                        bundle.putString("work_place_id",workplaceId);
                    }
                    Intent intent=new Intent(getActivity(),AddHolidaySickPayActivity.class).putExtras(bundle);
                    // The result returns to handleResultCode, which reloads the current view on
                    // RESULT_OK.
                    activityLauncher.launch(intent);
                }
            }
        });

        llAddSickday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (AppUtils.isSubscriptionActive(getActivity())) {
                    AppUtils.showLockedFeatureDialog(context, "record_add_sickday");
                } else {

                    Bundle bundle=new Bundle();
                    bundle.putString("record_status","new");
                    bundle.putString("pay_type","sick_pay");
                    if(!isSingleWorkplace()){
                        bundle.putBoolean("workplaceSelection",false);
                    }else {
                        bundle.putString("work_place_name",workPlaceNameTv.getText().toString());
                        bundle.putString("work_place_id",workplaceId);
                    }
                    Intent intent=new Intent(getActivity(),AddSickPayActivity.class).putExtras(bundle);
                    activityLauncher.launch(intent);
                }

            }
        });
        llBulkHours.setOnClickListener(view -> {
            dialog.dismiss();
            if (AppUtils.isSubscriptionActive(getActivity())) {
                AppUtils.showLockedFeatureDialog(context, "record_import_shift");
            } else {
                launchRecordImport();
            }
        });

        txtCancel.setOnClickListener(view -> dismissFirstDialog(dialog, view));
        rlMain.setOnClickListener(view -> dismissSecondDialog(dialog, view));

        dialog.show();
        Window window1 = dialog.getWindow();
        window1.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Loads all selected workplaces for the week in startDate and endDate2 and binds them with
     * populateTrackHours. The grouped week list becomes the panel's scrollable view.
     */
    private void loadWeekRecords(){
        dailyPanel.setScrollableView(weekRecordExpandableListView);
        AppUtils.showProgressDialog(getActivity());

        try {
            WorkplaceApi api = ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class);
            // A loaded timesheet switches the range to the report dates and the workplace to the
            // rota workplace, storing it as last opened.
            if (SessionState.isTimesheetLoaded) {

                startDate = AppUtils.convertIsoToDmy(SessionState.reportStartDate) + " 00:01 AM";
                endDate2 = AppUtils.convertIsoToDmy(SessionState.reportEndDate) + " 11:59 PM";
                SessionState.activeWorkplaceId = SessionState.rotaWorkplaceId;
                workplaceId = SessionState.rotaWorkplaceId;
                AppPreferences.setLastOpenedWorkplace(context, workplaceId);
            }

            String status = "completed";
            // SessionState.weekRangeStart and weekRangeEnd carry the week start and end
            // strings. They are written before the request goes out.
            SessionState.weekRangeStart = startDate;
            SessionState.weekRangeEnd = endDate2;
            resetTotals();


            new StringBuilder().append("startDate").append(startDate).append("end date").append(endDate2);
            api.getMultipleWorkplaceTrackRecords(workplaceId, startDate, endDate2, status).enqueue(new Callback<TrackHoursResponse>() {
                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                try {
                                    SessionState.isTimesheetLoaded = false;
                                    populateTrackHours(response.body());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The week path clears through resetWeekChart on every
                                // non-success outcome, network failure included.
                                resetWeekChart();
                                ErrorDialogs.showErrorDialog(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            resetWeekChart();
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(getActivity(), response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        resetWeekChart();
                        ErrorDialogs.showErrorDialog(getActivity(), null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                    resetWeekChart();
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrorDialog(getActivity(), null, null);
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Asks before deleting a swiped record. Records belonging to a payslip show the old-record
     * text and "Ok", others the delete question and "Delete"; the buttons are wired the same way
     * in both cases, OK to deleteTrackHour and Cancel to undoDeleteTrackHour.
     */
    private void showDeleteConfirmation(int childPosition, TrackHourAdapter adapter, ArrayList<TrackHour> trackHours) {
        View view = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = view.findViewById(R.id.txtOk);
        TextView txtInformation = view.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = view.findViewById(R.id.txtInfoHeading);
        TextView txtCancel = view.findViewById(R.id.txtCancel);
        txtOk.setTextColor(context.getColor(R.color.colorPrimary));
        txtCancel.setVisibility(View.VISIBLE);
        txtInformation.setText(trackHours.get(childPosition).isBelongingToAPayslip() ? getString(R.string.old_record_edit_info) : "Are you sure you want to entirely delete this record?");
        txtOk.setText(trackHours.get(childPosition).isBelongingToAPayslip() ? "Ok" : "Delete");

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder = builder.setCancelable(false).setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(view);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        txtOk.setOnClickListener(v -> deleteTrackHour(trackHours, childPosition, adapter, alertDialog, v));

        txtCancel.setOnClickListener(v -> undoDeleteTrackHour(trackHours, childPosition, adapter, alertDialog, v));


    }

    /**
     * Loads all selected workplaces for a custom range and binds them with populateDailyRecords;
     * position carries the number of days and date the first day. The grouped custom list becomes
     * the panel's scrollable view.
     */
    private void loadCustomRecords(String startDate, String endDate, int position, Date date) {
        AppUtils.showProgressDialog(getActivity());
        customPanel.setScrollableView(customRecordExpandableListView);
        startDateTime = startDate + " 00:01 AM";
        endDateTime = endDate + " 11:59 PM";
        resetTotals();
        try {
            WorkplaceApi api = ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class);
            String status = "completed";
            SessionState.periodRangeStart = startDateTime;
            SessionState.periodRangeEnd = endDateTime;

            new StringBuilder().append("startDate").append(startDateTime).append("end date").append(endDateTime).append(workplaceId);
            api.getMultipleWorkplaceTrackRecords(workplaceId, startDateTime, endDateTime, status).enqueue(new Callback<TrackHoursResponse>() {
                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                try {
                                    if (response.body().getType() != null) {
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(getActivity());
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(getActivity());
                                        } else {
                                            populateDailyRecords(response.body(), position, date);
                                        }
                                    } else {
                                        populateDailyRecords(response.body(), position, date);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();

                            ErrorDialogs.showApiError(getActivity(), response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(getActivity(), null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrorDialog(getActivity(), null, null);
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }
    private int viewIndex;
    Map<Integer, WorkplaceInfo> dayViewModels;


    /**
     * Switches to yearly from the mode sheet, or shows the add-job dialog, and closes the sheet
     * either way.
     */
    private void selectYearlyView(AlertDialog dialog, View view) {
        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showAddJobDialog(getActivity());
        } else {
            txtViewType.setText(getString(R.string.yearly));
            applyYearlyMode();
        }
        dialog.dismiss();
    }

    /**
     * Switches to monthly from the mode sheet with its events, or shows the add-job dialog, and
     * closes the sheet either way.
     */
    private void selectMonthlyView(AlertDialog dialog, View view) {
        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showAddJobDialog(getActivity());
        } else {
            txtViewType.setText(getString(R.string.monthly));
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C01_user_record_monthly, null);
            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C01_user_record_monthly, null, null);
            showMonthlyView();
        }
        dialog.dismiss();
    }

    /**
     * Shows the mode sheet anchored at the bottom without dimming. Each option closes the sheet
     * after acting; cancelling only closes it.
     */
    private void showViewSelectionPopup() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.custom_popup_records_view_selection, null);

        TextView txtYearly = dialogView.findViewById(R.id.txtYearly);
        TextView txtMonthly = dialogView.findViewById(R.id.txtMonthly);
        TextView txtWeekly = dialogView.findViewById(R.id.txtWeekly);
        TextView txtDaily = dialogView.findViewById(R.id.txtDaily);
        TextView txtPayCycle = dialogView.findViewById(R.id.txtPayCycle);
        TextView txtCustom = dialogView.findViewById(R.id.txtCustom);
        TextView txtCancel = dialogView.findViewById(R.id.txtCancel);
        View viewPayCycleDisable = dialogView.findViewById(R.id.viewPayCycleDisable);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(dialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);

        alertDialog.setCanceledOnTouchOutside(true);

        txtCancel.setOnClickListener(v -> dismissThirdDialog(alertDialog, v));
        txtYearly.setOnClickListener(v -> selectYearlyView(alertDialog, v));
        txtMonthly.setOnClickListener(v -> selectMonthlyView(alertDialog, v));
        txtWeekly.setOnClickListener(v -> selectWeeklyView(alertDialog, v));
        txtDaily.setOnClickListener(v -> selectDailyView(alertDialog, v));
        // Pay Cycle is enabled only for a single workplace with a cut-off set;
        // isMultipleWorkplaceSelected reflects the last isSingleWorkplace call, and
        // hasCutOffForWorkplace refreshes cutOffType. Otherwise an overlay is shown and a tap
        // explains why.
        if (!isMultipleWorkplaceSelected && hasCutOffForWorkplace()) {
            txtPayCycle.setOnClickListener(v -> onResetDateConfirmed(alertDialog, v));
        } else {
            viewPayCycleDisable.setVisibility(View.VISIBLE); // Show disabled overlay
            txtPayCycle.setOnClickListener(v -> onPayCycleUnavailableClick(v));
        }

        // Custom opens the picker, or for end-of-project or multiple workplaces looks up a pay
        // cycle first.
        txtCustom.setOnClickListener(v -> onRecordDialogConfirmed(alertDialog, v));

        alertDialog.show();
    }

    /**
     * Loads all selected workplaces for a month range and binds them with bindMonthData. The
     * range, label and start date are saved in fields first so refreshViewByType can repeat the
     * request, and the grouped month list becomes the panel's scrollable view.
     */
    private void fetchRecordsForRange(String startDate, String endDate, String label, Date rangeDate, String workplaceId) {
        this.rangeStart = startDate;
        this.rangeEnd = endDate;
        this.dateLabel = label;
        this.rangeDate = rangeDate;

        AppUtils.showProgressDialog(getActivity());
        monthPanel.setScrollableView(monthRecordExpandableListView);

        startDateTime = startDate + " 00:01 AM";
        endDateTime = endDate + " 11:59 PM"; // full-day range
        resetTotals(); // Reset counter before binding
        try {
            WorkplaceApi apiService = ApiClient2.getClient(getActivity()).create(WorkplaceApi.class);
            SessionState.periodRangeStart = startDateTime;
            SessionState.periodRangeEnd = endDateTime;
            Call<TrackHoursResponse> call2 = apiService.getMultipleWorkplaceTrackRecords(workplaceId, startDateTime, endDateTime,
                    "completed");
            call2.enqueue(new Callback<TrackHoursResponse>() {
                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                Gson gson = new Gson();
                                String responseString = gson.toJson(response.body());
                                try {
                                    if (response.body().getType() != null) {
                                        if (response.body().getType().equalsIgnoreCase("460")) {
                                            AppUtils.refreshPopupState(getActivity());
                                        } else if (response.body().getType().equalsIgnoreCase("426")) {
                                            AppUtils.showForceUpdate(getActivity());
                                        } else {
                                            bindMonthData(response.body(), label, rangeDate);
                                        }
                                    } else {
                                        bindMonthData(response.body(), label, rangeDate);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ErrorDialogs.showErrorDialog(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseErrorDialog(getActivity(), response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorDialog(getActivity(), null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorDialog(getActivity(), null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Builds and shows the hours or earnings tooltip on the given row, filled from the totals
     * fields, with premium styling chosen by AppUtils.isSubscriptionActive. A second tap on the
     * row it was last bound to only clears the anchor.
     */
    private void showTotalsTooltip(String startDate, String endDate, LinearLayout textView, boolean isHours) {
        // A second tap on the same anchor only clears it
        if (activeTooltipAnchor != null && textView == activeTooltipAnchor) {
            activeTooltipAnchor = null;
            return;
        }
        // Both builders set onBind to record the anchor, which is how the next tap on the same row
        // is detected.
        if (isHours) {

            // Build the tooltip for this view
            presenter = new PopupController.Builder(getContext())
                    .anchor(textView)
                    .verticalOffset(48)
                    .backgroundColor(getResources().getColor(R.color.white))
                    .layoutResId(R.layout.total_hours_tooltip)
                    .cancelable(false)
                    .gravity(Gravity.CENTER_HORIZONTAL)
                    .arrow(true)
                    .arrowWidth(50.0F)
                    .arrowHeight(30.0F)
                    .maxWidth(100.0F)
                    .onBind(popup -> setSheetLayout(textView, popup))
                    .build();

        } else {
            presenter = new PopupController.Builder(getContext())
                    .anchor(textView)
                    .verticalOffset(48)
                    .backgroundColor(getResources().getColor(R.color.white))
                    .layoutResId(R.layout.total_earning_tooltip)
                    .cancelable(false)
                    .gravity(Gravity.CENTER_HORIZONTAL)
                    .arrow(true)
                    .arrowWidth(50.0F)
                    .arrowHeight(30.0F)
                    .maxWidth(100.0F)
                    .onBind(popup -> attachSheetLayout(textView, popup))
                    .build();


        }
        final TextView txtHolidayTotal = (TextView) presenter.findView(R.id.txtHolidayTotal);
        final TextView txtBasePayTotal = (TextView) presenter.findView(R.id.txtBasePay);

        final TextView txtOvertimeTotal = (TextView) presenter.findView(R.id.txtOvertime);
        final TextView txtOvertimeText = (TextView) presenter.findView(R.id.txtOvertimeHeading);
        final TextView txtPremiumHoliday = (TextView) presenter.findView(R.id.txtPaidHolidayHeading);
        final ImageView txtOvertimePremiumIcon = (ImageView) presenter.findView(R.id.imgPremiumOvertime);
        final ImageView txtHolidayPremiumIcon = (ImageView) presenter.findView(R.id.imgPremiumPaidHoliday);
        // The sick day views exist only in the earnings tooltip
        TextView txtSickDayTotalView = null;
        TextView txtPremiumSickDay = null;
        ImageView txtSickDayPremiumIcon = null;
        if (!isHours) {
            txtSickDayTotalView = (TextView) presenter.findView(R.id.txtSickDayTotal);
            txtPremiumSickDay = (TextView) presenter.findView(R.id.txtPaidSickDayHeading);
            txtSickDayPremiumIcon = (ImageView) presenter.findView(R.id.imgPremiumPaidSickDay);
        }

        final LinearLayout llOvertime = (LinearLayout) presenter.findView(R.id.llOvertime);
        final LinearLayout llpaidHoliday = (LinearLayout) presenter.findView(R.id.llPaidHoliday);


        if (getActivity() != null) {
            // When isSubscriptionActive is true, the headings take the premium colour, the premium
            // icons show, and the values are dimmed to 40 % in the regular font; otherwise they
            // are black, full opacity and demi-bold.
            if (AppUtils.isSubscriptionActive(getActivity())) {
                txtOvertimeText.setTextColor(getActivity().getColor(R.color.premiumColor));
                txtPremiumHoliday.setTextColor(getActivity().getColor(R.color.premiumColor));
                txtOvertimePremiumIcon.setVisibility(View.VISIBLE);
                txtHolidayPremiumIcon.setVisibility(View.VISIBLE);
                txtHolidayTotal.setAlpha(0.40f);// Somewhat dimmed
                txtOvertimeTotal.setAlpha(0.40f);// Somewhat dimmed
                if (!isHours) {
                    txtPremiumSickDay.setTextColor(getActivity().getColor(R.color.premiumColor));
                    txtSickDayPremiumIcon.setVisibility(View.VISIBLE);
                    txtSickDayTotalView.setAlpha(0.40f);
                }

                // Apply Typeface (Regular) to TextViews
                Typeface regularTypeface = Typeface.createFromAsset(FacebookSdk.getApplicationContext().getAssets(),
                        String.format(Locale.US, "fonts/%s", "avenir_next_regular.ttf"));
                txtHolidayTotal.setTypeface(regularTypeface);
                txtOvertimeTotal.setTypeface(regularTypeface);
                if (!isHours) {
                    txtSickDayTotalView.setTypeface(regularTypeface);
                }


            } else {
                txtOvertimeText.setTextColor(getActivity().getColor(R.color.app_black));
                txtPremiumHoliday.setTextColor(getActivity().getColor(R.color.app_black));
                txtOvertimePremiumIcon.setVisibility(View.GONE);
                txtHolidayPremiumIcon.setVisibility(View.GONE);
                if (isHours) {
                    txtOvertimeTotal.setTextColor(getActivity().getColor(R.color.app_black));
                    txtHolidayTotal.setTextColor(getActivity().getColor(R.color.app_black));
                } else {
                    txtPremiumSickDay.setTextColor(getActivity().getColor(R.color.app_black));
                    txtSickDayPremiumIcon.setVisibility(View.GONE);
                    txtSickDayTotalView.setAlpha(1.00f);
                }
                txtHolidayTotal.setAlpha(1.00f);
                txtOvertimeTotal.setAlpha(1.00f);
                // Apply Typeface (Demi Bold) to TextViews
                Typeface demiBoldTypeface = Typeface.createFromAsset(FacebookSdk.getApplicationContext().getAssets(),
                        String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
                txtHolidayTotal.setTypeface(demiBoldTypeface);
                txtOvertimeTotal.setTypeface(demiBoldTypeface);
                if (!isHours) {
                    txtSickDayTotalView.setTypeface(demiBoldTypeface);
                }
            }

        }
        // Hours mode shows holiday, overtime and base time (customCount); earnings mode shows
        // holiday, sick, overtime and base pay (adjustedEarnings), all computed by updateTotals
        // after the last load.
        if (isHours) {
            llpaidHoliday.setOnClickListener(v -> onPaidHolidayClick(v));
            llOvertime.setOnClickListener(v -> onOvertimeClick(v));
            txtHolidayTotal.setText(AppUtils.formatDuration(holidayHours));
            txtOvertimeTotal.setText(AppUtils.formatDuration(totalOvertimeMinutes));
            txtBasePayTotal.setText(AppUtils.formatDuration(customCount));
        } else {
            LinearLayout llPaidSickDay = (LinearLayout) presenter.findView(R.id.llPaidSickDay);
            llpaidHoliday.setOnClickListener(v -> onTipClick(v));
            llOvertime.setOnClickListener(v -> onOvertimeEarningClick(v));
            llPaidSickDay.setOnClickListener(v -> onPaidSickDayClick(v));
            txtHolidayTotal.setText(AppUtils.formatCurrencyWithSymbol(holidayEarnings));
            txtSickDayTotalView.setText(AppUtils.formatCurrencyWithSymbol(sickEarnings));
            txtOvertimeTotal.setText(AppUtils.formatCurrencyWithSymbol(overtimeEarnings));
            txtBasePayTotal.setText(AppUtils.formatCurrencyWithSymbol(adjustedEarnings));
        }

        presenter.show();

    }

    /**
     * Switches to daily mode from the sheet: logs it, shows the day arrows, persists the mode,
     * clears the day cursor and loads today; the label is reset to white from the custom
     * turquoise.
     */
    private void selectDailyView(AlertDialog dialog, View view) {
        dateTvDaily.setTextColor(getResources().getColor(R.color.white));
        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showAddJobDialog(getActivity());
        } else {
            trackDailyRecord();
            leftIconButtonDaily.setVisibility(View.VISIBLE);
            rightIconButtonDaily.setVisibility(View.VISIBLE);
            viewType = "daily";
            AppPreferences.commitString(context, PrefKeys.recordViewType, "daily");
            txtViewType.setText(getString(R.string.daily));
            calendar = null;

            dateTvDaily.setText(changeDayBy(1));
        }
        dialog.dismiss();
    }

    /**
     * Redraws every placed payslip and records widget by calling onUpdate directly on new provider
     * instances with the current widget ids; with none placed, nothing runs.
     */
    private void updateWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity());

        // Retrieve all active instances of PayslipWidget
        int[] payslipWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getActivity(), PayslipWidget.class));
        if (payslipWidgetIds.length > 0) {
            PayslipWidget payslipWidget = new PayslipWidget();
            payslipWidget.onUpdate(getActivity(), appWidgetManager, payslipWidgetIds);
        }

        // Retrieve all active instances of RecordsWidget
        int[] recordWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getActivity(), RecordsWidget.class));
        if (recordWidgetIds.length > 0) {
            RecordsWidget recordWidget = new RecordsWidget();
            recordWidget.onUpdate(getActivity(), appWidgetManager, recordWidgetIds);
        }
    }

    /**
     * dayCount is set to 7 before the check, then the weekly view is logged and built, which also
     * starts the load.
     */
    private void selectWeeklyView(AlertDialog dialog, View view) {
        dayCount = 7;
        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showAddJobDialog(getActivity());
        } else {
            txtViewType.setText(getString(R.string.weekly));
            analyticsEvent = "record_weekly_tapped";
            trackWeeklyRecordOpened(analyticsEvent);
            setupWeekView();
        }
        dialog.dismiss();
    }

    /**
     * Persists yearly mode, highlights the year button and shows only the year panel.
     * formatYearRange applies yearOffset and starts the year load, so the label and the request
     * come from the same call.
     */
    private void applyYearlyMode() {
        viewType = "yearly";
        AppPreferences.commitString(context, PrefKeys.recordViewType, viewType);

        monthButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_purple_record));
        weekButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_purple_record));
        yearButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_green_record));
        dailyPanel.setVisibility(View.GONE);
        date_week_layout.setVisibility(View.GONE);
        date_daily_layout.setVisibility(View.GONE);
        date_year_layout.setVisibility(View.VISIBLE);
        monthPanel.setVisibility(View.GONE);
        yearPanel.setVisibility(View.VISIBLE);
        customPanel.setVisibility(View.GONE);
        yearDateTv.setText(formatYearRange(Calendar.getInstance()));
        trackYearlyRecord();

    }

    /**
     * Loads all selected workplaces for a year through getTrackHoursReport, sending the year and
     * the current startDateTime and endDateTime, and binds with populateYearlyRecords. Every
     * failure path resets the year chart.
     */
    private void loadYearlyRecords(String year) {
        AppUtils.showProgressDialog(getActivity());

        try {
            resetTotals(); // Reset counter before binding
            ApiClient2.getClient(getActivity()).create(WorkplaceApi.class)
                    .getTrackHoursReport("yearly", "completed", year, workplaceId, startDateTime, endDateTime)
                    .enqueue(new Callback<TrackHoursResponse>() {
                        @Override
                        public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                            resetYearChart();
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorDialog(getActivity(), null, null);
                        }

                        @Override
                        public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        Gson gson = new Gson();
                                        String responseString = gson.toJson(response.body());
                                        try {
                                            SessionState.isTimesheetLoaded = false;


                                            populateYearlyRecords(response.body());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Each failure path calls resetYearChart. On the
                                        // success path, turning the loading state off is left to
                                        // the populate step.
                                        resetYearChart();
                                        ErrorDialogs.showErrorDialog(getActivity(), response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    resetYearChart();
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseErrorDialog(getActivity(), response.code(), response.body().getErrors());
                                }
                            } else {
                                resetYearChart();
                                ErrorDialogs.showErrorDialog(getActivity(), null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Loads all selected workplaces for a calendar year through getTrackRecords and binds with
     * bindYearData. The year's first and last day are published to SessionState as "dd/MM/yyyy"
     * text before the request.
     */
    private void loadYearRecords(String year) {
        AppUtils.showProgressDialog(getActivity());
        try {

            SessionState.yearStartDate = "01/01/" + year;
            SessionState.yearEndDate = "31/12/" + year;

            resetTotals(); // Reset counter before binding
            ApiClient2.getClient(getActivity()).create(WorkplaceApi.class)
                    .getTrackRecords("yearly", "completed", year, workplaceId)
                    .enqueue(new Callback<TrackHoursResponse>() {
                        @Override
                        public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                            resetYearChart();
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showErrorDialog(getActivity(), null, null);
                        }

                        @Override
                        public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                            AppUtils.dismissProgressDialog();
                            if (response.body() != null) {
                                if (response.isSuccessful()) {
                                    if (response.body().getSuccess()) {
                                        Gson gson = new Gson();
                                        String responseString = gson.toJson(response.body());
                                        try {
                                            SessionState.isTimesheetLoaded = false;


                                            bindYearData(response.body());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Each failure path calls resetYearChart so the yearly
                                        // loading state does not stay on.
                                        resetYearChart();
                                        ErrorDialogs.showErrorDialog(getActivity(), response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    resetYearChart();
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseErrorDialog(getActivity(), response.code(), response.body().getErrors());
                                }
                            } else {
                                resetYearChart();
                                ErrorDialogs.showErrorDialog(getActivity(), null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }
    Calendar selectedCalendar;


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
        // DAY_OF_WEEK is not changed by setFirstDayOfWeek, so startDayOfWeek is
        // numbered Sunday = 1 through Saturday = 7.
        int startDayOfWeek = myCalendar.get(Calendar.DAY_OF_WEEK);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate2);
        // firstDayOfWeek numbers the range's first day Monday 1 .. Sunday 7 for
        // updateIndicatorPosition, which resizes the panels by the number of grid rows together
        // with dayCount2 and the range length.
        firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (firstDayOfWeek == 0) firstDayOfWeek = 7;
        updateIndicatorPosition(firstDayOfWeek, dayCount2, this.dayCount);

        // Worked example for the padding count: with dayCount 2 and a Thursday start (startDayOfWeek
        // 5), 2 - 5 = -3, which negates to 3 blank slots. With dayCount 5 and a Monday start (2),
        // 5 - 2 = 3 is positive, so it becomes -4 and then 4. Equal values give 0. When both
        // inputs are in 1..7 the result is always in 0..6.
        int blankCount = dayCount - startDayOfWeek;
        if (blankCount > 0) {
            blankCount -= 7;
        }
        blankCount = -blankCount;
        // Only 1 to 6 blank cells are added; 0 adds none. The blanks have a null id, which the
        // grid binders skip.
        switch (blankCount) {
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
        return blankCount;
    }

    /**
     * The Pay Cycle choice on the mode sheet, wired only when Pay Cycle is available; it requests
     * the current cycle and closes the sheet.
     */
    private void onResetDateConfirmed
            (androidx.appcompat.app.AlertDialog dialog, View view) {

        // The pay cycle choice is tracked before the reload.
        trackPayCycleRecord();
        loadPayCycle("");
        dialog.dismiss();
    }

    /**
     * Requests the pay cycle that contains payDate, or without pay_date when it is empty, and
     * applies it through applyPayCycle. Totals are reset first; the response updates cutOffType
     * and paydateCycle before applying.
     */
    private void loadPayCycle(String payDate) {
        RecordFragment.this.resetTotals();
        AppUtils.showProgressDialog(getActivity());
        final HashMap<String, String> data = new HashMap<>();
        if (!TextUtils.isEmpty(payDate))
            data.put("pay_date", payDate);
        try {
            WorkplaceApi apiService = ApiClient2.getClient(this.context).create(WorkplaceApi.class);
            String str = this.workplaceId;
            Call<PayCycleResponse> call = apiService.getPayCycleDates(str, data);
            call.enqueue(new Callback<PayCycleResponse>() {

                @Override
                public void onFailure(Call<PayCycleResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(RecordFragment.this.context, null, null);
                }

                @Override
                public void onResponse(Call<PayCycleResponse> call, Response<PayCycleResponse> response) {
                    PayCycleResponse res = response.body();
                    if (res != null) {
                        if (response.isSuccessful()) {
                            String str = "--" + new Gson().toJson(res);

                            if (!TextUtils.isEmpty(response.body().getCutOffType())) {
                                cutOffType = response.body().getCutOffType();
                            }
                            if (res.isSuccess()) {
                                // A response without a cycle shows its errors; a cycle without a
                                // start date only dismisses the dialog and changes nothing.
                                if (res.getPayCycle() != null) {
                                    if (response.body().getPaydateCycle() != null) {
                                        paydateCycle = response.body().getPaydateCycle();
                                    } else {
                                        paydateCycle = null;
                                    }
                                    if (res.getPayCycle() != null && res.getPayCycle().getStartDate() != null) {
                                        applyPayCycle(response.body().getPayCycle(), response.body());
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
                            ErrorDialogs.showResponseError(context, response.code(), res.getErrors());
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

    /**
     * The Custom choice on the mode sheet: logs it, then opens the plain range picker for a single
     * workplace that is not end-of-project, and otherwise looks up the default pay cycle so the
     * picker is constrained to it.
     */
    private void onRecordDialogConfirmed
            (androidx.appcompat.app.AlertDialog dialog, View view) {
        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showAddJobDialog(getActivity());
        } else {
            trackCustomRecord();
            if (isSingleWorkplace() && !isEndOfProjectWorkplace()) {

                showDatePicker();
            } else {
                loadDefaultPayCycle();
            }
        }
        dialog.dismiss();
    }

    /**
     * Shows a pay cycle: persists pay-cycle mode, sets the arrows, parses and stores the cycle
     * bounds, and opens the layout that fits the cycle length. It stops if the activity is gone or
     * finishing.
     */
    private void applyPayCycle(PayCycle payCycle, PayCycleResponse cycleResponse) {

        if (getActivity() == null || getActivity().isFinishing())
            return;
         dateTvDaily.setTextColor(getResources().getColor(R.color.white));
        viewType = "pay cycle";
        AppPreferences.commitString(context, PrefKeys.recordViewType, viewType);
        txtViewType.setText(getString(R.string.paycycle));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        date_daily_layout.setVisibility(View.VISIBLE);
        leftIconButtonDaily.setVisibility(View.VISIBLE);
        rightIconButtonDaily.setVisibility(View.VISIBLE);

        // An arrow is hidden when there is no past or future pay date; with a "custom" cut-off it
        // is also hidden when the server reports that cycle's data as not updated.
        if (paydateCycle != null) {
            if (paydateCycle.getPastPayDate() == null) {
                leftIconButtonDaily.setVisibility(View.GONE);
            }
            if (paydateCycle.getFuturePayDate() == null) {
                rightIconButtonDaily.setVisibility(View.GONE);
            }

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

            AppPreferences.saveLong(context, PrefKeys.customStartDate, startDate2.getTime());
            AppPreferences.saveLong(context, PrefKeys.customEndDate, endDate.getTime());

            // Same split as custom ranges: up to 7 days uses the week panel with calendarMode set
            // to the start weekday, up to 31 the calendar grid, longer the year panel.
            dayCount = countDaysBetween(startDate2, endDate);

            if (dayCount <= 7) {
                calendarMode = startDate2.getDay() + 1;
                showDayView();
            } else if (dayCount <= 31) {
                resetRecordViews();
            } else {
                showYearView();
            }
        } catch (ParseException e) {
            AppUtils.dismissProgressDialog();
            e.printStackTrace();
        }
    }


    /**
     * Opens the record editor for a tapped row. The adapter's bundle, when given, is passed whole;
     * otherwise only the id goes as trackHourId. The result returns to handleReturnIntent.
     */
    private void openAddRecord(String id, Bundle bundle) {

        Intent i = new Intent(context, AddRecordNewActivity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        } else i.putExtra("trackHourId", id);
        i.putExtra("fromRecordScreen", true);
        addRecordLauncher.launch(i);
    }

    /**
     * Requests the default pay cycle for workplaceId with no pay date, stores it in payCycle or
     * clears it, and opens the range picker in both cases, constrained only when a start date came
     * back.
     */
    private void loadDefaultPayCycle() {
        AppUtils.showProgressDialog(getActivity());
        final HashMap<String, String> data = new HashMap<>();
        try {

            WorkplaceApi apiService = ApiClient2.getClient(this.context).create(WorkplaceApi.class);
            String str = this.workplaceId;
            Call<PayCycleResponse> call = apiService.getPayCycleDates(str, data);
            call.enqueue(new Callback<PayCycleResponse>() {
                @Override
                public void onFailure(Call<PayCycleResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(Call<PayCycleResponse> call, Response<PayCycleResponse> response) {
                    AppUtils.dismissProgressDialog();

                    PayCycleResponse res = response.body();
                    if (res != null) {
                        if (response.isSuccessful()) {
                            String str = "--" + new Gson().toJson(res);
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
                            ErrorDialogs.showResponseError(context, response.code(), res.getErrors());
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

    /**
     * Opens the add-record screen, optionally for a "yyyy-MM-dd" day. Without workplaces it clears
     * the calendar selection and shows the add-job dialog; when a sync is required it shows the
     * blocked popup instead.
     */
    private void openAddRecordForDate(String selectDate) {
        if (getActivity() != null) {
            if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
                calendarView.clearSelection();
                AppUtils.showAddJobDialog(getActivity());
            } else if (AppPreferences.isSyncRequired(getActivity())) {
                AppUtils.checkFeaturePopup(getActivity(), "Blocked");
            } else {
                Intent intent = new Intent(getActivity(), AddRecordNewActivity.class);

                // Opened from the weekly widget, the screen is told its source.
                if (analyticsEvent.equalsIgnoreCase("medium_widget_weekly_view")) {
                    intent.putExtra("in_source", "from_widget");
                }

                intent.putExtra("fromRecordScreen", true);
                // If none of the selected ids exists in the session list, the screen is told the
                // workplace was deleted; for several workplaces it is told not to preselect one;
                // for one it gets the name, id and day.
                if (!hasNoMatchingWorkplace()) {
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
                // The dashboard and notification flags are cleared once the screen is launched, so
                // they do not apply to later opens.
                SessionState.isRecordFromNotification = false;
                SessionState.isRecordFromDashboard = false;
                SessionState.isRecordPaid = false;
            }
        }
    }

    /**
     * Loads one workplace's year through getWorkplaceTrackRecordsBetween with the year and the
     * current startDateTime and endDateTime, and binds with showYearlyRecords. Every failure path
     * resets the year chart.
     */
    private void loadTrackHoursForYear(String year) {
        AppUtils.showProgressDialog(getActivity());
        try {
            RecordFragment.this.resetTotals();
            WorkplaceApi apiService = ApiClient2.getClient(getActivity()).create(WorkplaceApi.class);
            Call<TrackHoursResponse> call = apiService.getWorkplaceTrackRecordsBetween(workplaceId, "yearly", "completed", year, startDateTime, endDateTime);

            call.enqueue(new Callback<TrackHoursResponse>() {

                @Override
                public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                    resetYearChart();
                    AppUtils.dismissProgressDialog();
                    String str = "" + t.getMessage();
                    ErrorDialogs.showError(getActivity(), null, null);

                }

                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();
                    TrackHoursResponse res = response.body();
                    if (res != null) {
                        if (response.isSuccessful()) {
                            if (res.getSuccess()) {
                                String str = "" + new Gson().toJson(res);

                                try {
                                    SessionState.isTimesheetLoaded = false;

                                    showYearlyRecords(res);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                resetYearChart();
                                ErrorDialogs.showError(getActivity(), res.getErrors(), res.getNotice());
                            }

                        } else {
                            resetYearChart();
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(getActivity(), response.code(), res.getErrors());
                        }
                    } else {
                        resetYearChart();
                        ErrorDialogs.showError(getActivity(), null, null);
                    }
                }
            });


        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }


    /**
     * Opens the export screen for the given record type with the multi-workplace flag from the
     * last isSingleWorkplace call.
     */
    private void openExportActivity(String s) {
        Intent intent = new Intent(getActivity(), NewRecordExportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("record_type", s);
        bundle.putBoolean("isMultipleWorkplaceSelected", isMultipleWorkplaceSelected);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Loads one workplace's calendar year through getWorkplaceTrackRecords and binds with
     * bindWorkplaceData, publishing the year's first and last day to SessionState first.
     */
    private void loadYearSummary(String year) {
        AppUtils.showProgressDialog(getActivity());
        try {
            SessionState.yearStartDate = "01/01/" + year;
            SessionState.yearEndDate = "31/12/" + year;
            RecordFragment.this.resetTotals();

            WorkplaceApi apiService = ApiClient2.getClient(getActivity()).create(WorkplaceApi.class);
            Call<TrackHoursResponse> call = apiService.getWorkplaceTrackRecords(workplaceId, "yearly", "completed", year);

            call.enqueue(new Callback<TrackHoursResponse>() {

                @Override
                public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                    resetYearChart();
                    AppUtils.dismissProgressDialog();
                    String str = "" + t.getMessage();
                    ErrorDialogs.showError(getActivity(), null, null);

                }

                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();
                    TrackHoursResponse res = response.body();
                    if (res != null) {
                        if (response.isSuccessful()) {


                            if (res.getSuccess()) {
                                String str = "" + new Gson().toJson(res);

                                try {
                                    SessionState.isTimesheetLoaded = false;
                                    bindWorkplaceData(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                resetYearChart();
                                ErrorDialogs.showError(getActivity(), res.getErrors(), res.getNotice());
                            }

                        } else {
                            resetYearChart();
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(getActivity(), response.code(), res.getErrors());
                        }
                    } else {
                        resetYearChart();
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
        AppPreferences.commitString(context, PrefKeys.recordViewType, viewType);
        // Only the month panel is left visible and the month button is highlighted green.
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


    /**
     * Loads one workplace's records for startDate to endDate2 and binds them with showWeekData;
     * the week list becomes the panel's scrollable view. A loaded timesheet first switches the
     * range and workplace to the timesheet ones.
     */
    private void loadTrackHours() {
        dailyPanel.setScrollableView(datesRecyclerView);
        AppUtils.showProgressDialog(getActivity());
        try {
            WorkplaceApi apiService = ApiClient2.getClient(getActivity()).create(WorkplaceApi.class);
            if (SessionState.isTimesheetLoaded) {
                startDate = AppUtils.convertIsoToDmy(SessionState.timesheetStartDate) + " 00:01 AM";
                endDate2 = AppUtils.convertIsoToDmy(SessionState.timesheetEndDate) + " 11:59 PM";
                SessionState.activeWorkplaceId = SessionState.workplaceId;
                workplaceId = SessionState.workplaceId;
                AppPreferences.setLastOpenedWorkplace(context,workplaceId);
            }

            // The range is published to SessionState.weekRangeStart and weekRangeEnd before the
            // request, where the week list adapters read it.
            SessionState.weekRangeStart = startDate;
            SessionState.weekRangeEnd = endDate2;
            RecordFragment.this.resetTotals();
            Call<TrackHoursResponse> call = apiService.getWorkplaceTrackHours(workplaceId, "completed", startDate, endDate2);
            String str = "startDate" + startDate + "end date" + endDate2;
            call.enqueue(new Callback<TrackHoursResponse>() {

                @Override
                public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                    resetWeekChart();
                    AppUtils.dismissProgressDialog();
                    String str = "" + t.getMessage();
                    ErrorDialogs.showError(getActivity(), null, null);

                }

                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();
                    TrackHoursResponse res = response.body();
                    if (res != null) {
                        if (response.isSuccessful()) {
                            if (res.getSuccess()) {
                                String str = "" + new Gson().toJson(res);

                                try {
                                    SessionState.isTimesheetLoaded = false;

                                    showWeekData(res);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                resetWeekChart();
                                ErrorDialogs.showError(getActivity(), res.getErrors(), res.getNotice());
                            }

                        } else {
                            resetWeekChart();
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(getActivity(), response.code(), res.getErrors());
                        }

                    } else {
                        resetWeekChart();
                        ErrorDialogs.showError(getActivity(), null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Builds the fragment for the given workplace ids; test is stored as "showWeekView", which
     * makes onCreate choose the weekly view.
     */
    public static Fragment newInstanceWithWeekView(String ids, boolean test) {
        Fragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putString("workplaceIds", ids);
        args.putBoolean("showWeekView", test);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Number of selected workplaces, from the comma-separated id list.
     */
    private int getWorkplaceCount() {
        return workplaceId.split(",").length;
    }

    /**
     * Builds the fragment for the given workplace ids; onCreate reads them as "workplaceIds".
     */
    public static RecordFragment newInstance(String ids) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putString("workplaceIds", ids);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment with popup flags only; with no "workplaceIds" key, onCreate falls back
     * to SessionState.activeWorkplaceId.
     */
    public static RecordFragment newInstanceWithPopups(boolean is_show_review_popup, boolean is_show_premium_popup) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putBoolean("isShowReviewPopup", is_show_review_popup);
        args.putBoolean("isShowPremiumPopup", is_show_premium_popup);
        fragment.setArguments(args);
        return fragment;
    }
    Map<Integer, WorkplaceInfo> recordResponseHashmap;
    int weekShift;
    int firstWeekdayOfMonth, currentMonthDayCount;

    private int pendingCount;

    /**
     * Restores the saved mode (monthly by default), prepares the month calendar and its listeners,
     * records the current page's month range in the range fields, and loads the saved mode through
     * refreshViewByType. Without network it shows a message instead of recording the range and
     * loading.
     */
    public void setupCalendar() {

        if (TextUtils.isEmpty(AppPreferences.getStringValue(context, PrefKeys.recordViewType))) {
            viewType = "monthly";
        } else {
            viewType = AppPreferences.getStringValue(context, PrefKeys.recordViewType);
        }

        calendarView.removeDecorators();

        // hack to disable automatic clipping of child views
        calendarView.setClipToPadding(false);
        calendarView.setClipToOutline(false);
        calendarView.setClipChildren(false);

        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                try {
                    String reportDate = date.getDate().format(org.threeten.bp.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                    date.getDay();
                    date.getMonth();
                    // firstWeekdayOfMonth is recomputed below from the page date in Monday 1 ..
                    // Sunday 7 form, and dailyIndex takes the page month.
                    firstWeekdayOfMonth = date.getDay();
                    dailyIndex = date.getMonth();
                    Date dt1 = new SimpleDateFormat("dd/MM/yyyy").parse(reportDate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dt1);

                    // Get number of days in that month
                    currentMonthDayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                    int currentWeek = cal.get(Calendar.DAY_OF_WEEK);
                    firstWeekdayOfMonth = (currentWeek == 1 ? 7 : (currentWeek - 1));
                    Date dtMonthEnd = new SimpleDateFormat("dd/MM/yyyy").parse(reportDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dtMonthEnd);
                    // The page date is moved to the last day of its month; its day number becomes
                    // the label and its date the range end, for example 30 for a 30-day month.
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                    Date date123 = calendar.getTime();

                    String date1 = String.valueOf(new SimpleDateFormat("yyyy-MM-dd").format(date123));
                    java.text.DateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd");
                    java.text.DateFormat tempDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date date3;
                    date3 = formattedDate.parse(date1);
                    String anoterDate = tempDateFormat.format(date3);

                    java.text.DateFormat tempDateFormatDay = new SimpleDateFormat("dd");

                    String day = tempDateFormatDay.format(date3).toString();
                    if (ErrorDialogs.isNetworkAvailable(getActivity())) {
                        // The first change after setup only clears isMonthView; later page changes
                        // load the new month for one or several workplaces.
                        if (!isMonthView) {
                            if (!TextUtils.isEmpty(workplaceId)) {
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
            java.text.DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy"); // set your preferred format.
            java.text.DateFormat tempDateFormatDay = new SimpleDateFormat("dd");

            // The calendar's current page date becomes rangeStart; the range fields are set only
            // when the network is available.
            String res = calendarView.getCurrentDate().getDate().format(org.threeten.bp.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")).toString(); // format according to your preference.
            Date requiredDate = dateFormat.parse(res);
            Date dt1 = new SimpleDateFormat("dd/MM/yyyy").parse(res);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(dt1);

            // Get number of days in that month
            currentMonthDayCount = cal1.getActualMaximum(Calendar.DAY_OF_MONTH);

            int currentWeek = cal1.get(Calendar.DAY_OF_WEEK);
            firstWeekdayOfMonth = (currentWeek == 1 ? 7 : (currentWeek - 1));
            Date dtMonthEnd = new SimpleDateFormat("dd/MM/yyyy").parse(res);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dtMonthEnd);
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
            Date date12 = calendar.getTime();

            String date1 = String.valueOf(new SimpleDateFormat("yyyy-MM-dd").format(date12));
            java.text.DateFormat formattedDate = new SimpleDateFormat("yyyy-MM-dd");
            java.text.DateFormat tempDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date3;
            date3 = formattedDate.parse(date1);
            String anoterDate = tempDateFormat.format(date3);
            java.text.DateFormat tempDateFormatDay1 = new SimpleDateFormat("dd");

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


        // Single selection; a selected day logs the tap and 100 ms later opens the add-record
        // screen with the day in ISO "yyyy-MM-dd" form.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        calendarView.clearSelection();

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay day, boolean selected) {
                if (selected) {
                    trackCalendarDateTapped();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openAddRecordForDate(day.getDate().toString());
                        }
                    }, 100);
                }
            }
        });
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

    /**
     * Logs the custom-view event; analytics and analyticsBundle must already be set by
     * trackScreenView.
     */
    public void trackCustomRecord() {
        // CustomRecord
        analytics.logEvent("C14_user_record_custom", analyticsBundle);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C14_user_record_custom, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C14_user_record_custom, null, null);
    }

    /**
     * Logs the daily-view event through all three trackers.
     */
    public void trackDailyRecord() {
        //DailyRecords
        analytics.logEvent("C12_user_record_daily", analyticsBundle);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C12_user_record_daily, null);

        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C12_user_record_daily, null, null);
    }

    /**
     * Logs the multi-workplace monthly event with the number of selected workplaces.
     */
    public void trackMultipleWorkplaceMonthly() {
        // + multiple workplace monthly view
        String workCount = String.valueOf(getWorkplaceCount());
        Bundle params = new Bundle();
        params.putString("workplace_count", workCount);
        analytics.logEvent("multiple_workplace_monthly_view", params);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C10_user_selected_multiple_workplace_monthly_view, AppUtils.bundleToJson(params));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C10_user_selected_multiple_workplace_monthly_view, AppUtils.bundleToMap(params), params);
    }

    /**
     * Logs the multi-workplace weekly event with the source tag and the number of selected
     * workplaces.
     */
    public void trackMultipleWorkplaceWeekly() {
        // + multiple workplace weekly view
        String workCount = String.valueOf(getWorkplaceCount());
        Bundle params = new Bundle();
        params.putString("in_source", analyticsEvent);
        params.putString("workplace_count", workCount);
        analytics.logEvent("multiple_workplace_weekly_view", params);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C11_user_selected_multiple_workplace_weekly_view, AppUtils.bundleToJson(params));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C11_user_selected_multiple_workplace_weekly_view, AppUtils.bundleToMap(params), params);
    }

    /**
     * Logs the multi-workplace yearly event with the number of selected workplaces.
     */
    public void trackMultipleWorkplaceYearly() {

        // + multiple workplace yearly view
        String workCount = String.valueOf(getWorkplaceCount());
        Bundle params = new Bundle();
        params.putString("workplace_count", workCount);
        analytics.logEvent("multiple_workplace_yearly_view", params);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C09_user_selected_multiple_workplace_yearly_view, AppUtils.bundleToJson(params));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C09_user_selected_multiple_workplace_yearly_view, AppUtils.bundleToMap(params), params);
    }

    /**
     * Logs the pay-cycle event through all three trackers.
     */
    public void trackPayCycleRecord() {

        //PayCycle
        analytics.logEvent("C13_user_record_paycycle", analyticsBundle);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C13_user_record_paycycle, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C13_user_record_paycycle, null, null);
    }

    /**
     * Picks panel heights by the number of calendar rows. dayOffset is the days from
     * currentDayOfWeek to nextDayOfWeek (7 when equal), removed from indexCount before counting
     * rows. Example: Wednesday 3 with dayCount2 7 and 20 days gives offset 4, then 16, 9, 2,
     * ending at range 4 and heights (415, 440, 590, 440). A result outside 1 to 6 leaves the
     * heights unchanged.
     */
    public void updateIndicatorPosition(int currentDayOfWeek, int nextDayOfWeek, int indexCount) {
        int dayOffset;
        if (currentDayOfWeek < nextDayOfWeek) {
            dayOffset = nextDayOfWeek - currentDayOfWeek;
        } else {
            dayOffset = 7 - Math.abs(nextDayOfWeek - currentDayOfWeek);
        }

        int webViewRange = 1;
        indexCount = indexCount - dayOffset;
        while (indexCount > 6) {
            webViewRange++;
            indexCount = indexCount - 7;
            if (indexCount == 0 || indexCount >= 7)
                continue;
            webViewRange++;
        }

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

    /**
     * Logs the yearly-view event through all three trackers.
     */
    public void trackYearlyRecord() {
        //YearlyRecords
        analytics.logEvent("C07_user_record_yearly", analyticsBundle);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C07_user_record_yearly, null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C07_user_record_yearly, null, null);
    }

    /**
     * Shows the weekly view: sets calendarMode and the axis formatter from the week start,
     * persists the mode, and, when a workplace id is set, builds the current week label, which
     * also starts the load.
     */
    public void setupWeekView() {
        // Monday and unknown values fall back to 2
        calendarMode = 2;
        // A null weekStartDay selects Sunday (1). Any name not listed keeps the Monday
        // default (2). The values match Calendar.SUNDAY..SATURDAY, which buildWeekLabel relies on.
        if (SessionState.weekStartDay == null || SessionState.weekStartDay.equalsIgnoreCase("Sunday")) {
            calendarMode = 1;
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Monday")) {
            calendarMode = 2;
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Tuesday")) {
            calendarMode = 3;
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Wednesday")) {
            calendarMode = 4;
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Thursday")) {
            calendarMode = 5;
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Friday")) {
            calendarMode = 6;
        } else if (SessionState.weekStartDay.equalsIgnoreCase("Saturday")) {
            calendarMode = 7;
        }
        DayAxisFormatter dafm = new DayAxisFormatter(weekBarChart, calendarMode);

        XAxis xAxis = weekBarChart.getXAxis();
        xAxis.setValueFormatter(dafm);
        xAxis.setAxisMinimum(0f);
        viewType = "weekly";
        txtViewType.setText("Weekly");
        AppPreferences.commitString(context, PrefKeys.recordViewType, viewType);

        if (!TextUtils.isEmpty(workplaceId))
            dateTv.setText(buildWeekLabel(Calendar.getInstance(), calendarMode));

        dailyPanel.setVisibility(View.VISIBLE);
        date_week_layout.setVisibility(View.VISIBLE);
        date_year_layout.setVisibility(View.GONE);
        date_daily_layout.setVisibility(View.GONE);
        monthPanel.setVisibility(View.GONE);
        yearPanel.setVisibility(View.GONE);
        customPanel.setVisibility(View.GONE);
    }

    /**
     * Replaces the week chart with seven zero bars at x 1 to 7, keeping the day labels for
     * calendarMode, and writes zero week totals; the other labels get no-jobs values only when no
     * workplace is stored.
     */
    public void resetWeekChart() {
        final ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            entries.add(new BarEntry(i, 0f));
        }


        DayAxisFormatter dafm = new DayAxisFormatter(weekBarChart, calendarMode);

        XAxis xAxis = weekBarChart.getXAxis();
        xAxis.setValueFormatter(dafm);
        xAxis.setLabelCount(7);
        List<GradientColor> gradientColors = new ArrayList<>();
        GradientColor gradient = new GradientColor(-1, -1);
        gradientColors.add(gradient);
        BarDataSet set = new BarDataSet(entries, "");
        set.setGradientColors(gradientColors);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);


        BarData barData = new BarData(dataSets);

        barData.setValueTextSize(10f);
        barData.setBarWidth(0.3f);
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
        weekBarChart.notifyDataSetChanged();
        weekBarChart.invalidate();
    }

    /**
     * Returns false when any selected id appears in SessionState.workplaceList and true when none
     * does. The list must not be null; openAddRecordForDate checks that before calling.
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

    /**
     * Replaces the year chart with twelve zero bars at x 1 to 12; the total labels get no-jobs
     * values only when no workplace is stored.
     */
    public void resetYearChart() {
        final ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            entries.add(new BarEntry(i, 0f));
        }
        List<GradientColor> gradientColors = new ArrayList<>();
        GradientColor gradient = new GradientColor(-1, -1);
        gradientColors.add(gradient);
        BarDataSet set = new BarDataSet(entries, "");
        set.setGradientColors(gradientColors);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData barData = new BarData(dataSets);

        barData.setValueTextSize(10f);
        barData.setBarWidth(0.3f);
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
        yearBarChart.notifyDataSetChanged();
        yearBarChart.invalidate();

    }

    /**
     * Walks seven days from the given calendar, setting startDate and currentDate on the first day
     * and endDate2 on the seventh. The caller's calendar is moved 7 days forward, so callers step
     * back one day to reach the week's last day.
     */
    public void setWeekBounds(Calendar calendar) {
        for (int i = 0; i < 7; i++) {
            java.text.DateFormat withStday = new SimpleDateFormat("d");
            java.text.DateFormat easDaysDateFormat = new SimpleDateFormat("yyyy-MM-dd");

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
            if (i == 0) {
                startDate = dateFormat.format(calendar.getTime()) + " 00:01 AM";
                currentDate = calendar.getTime();
            } else if (i == 1) {
            } else if (i == 2) {
            } else if (i == 3) {
            } else if (i == 4) {
            } else if (i == 5) {
            } else if (i == 6) {
                endDate2 = dateFormat.format(calendar.getTime()) + " 11:59 PM";
            }
            // Advance one day
            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * Builds the current week's label aligned to calendarMode and starts its load; the given
     * calendar is reset to the current time first. Example: on a Thursday (5) with a Monday start
     * (2), 2 - 5 = -3 steps back three days and sets weekOffset to 3.
     */
    public String buildWeekLabel(Calendar calendar, int calendarMode) {
        Date date = new Date();
        monthOffset = 1;
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        calendar.setTime(date);

        // Get current day of WEEK, 1 = SUN
        int weekOffset = calendarMode - calendar.get(Calendar.DAY_OF_WEEK);
        // A positive difference means the start day is still ahead this week, so 7 is subtracted:
        // on a Sunday with a Monday start, 1 becomes -6.
        if (weekOffset > 0)
            weekOffset -= 7; // Sub with 7(Total no of days ) Subtract out of range number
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
        // When both ends share a month, only the start's day is kept, giving labels like "03 - 09
        // Mar".
        if (weekStart.substring(3, 6).equals(weekEnd.substring(3, 6))) {
            weekStart = weekStart.substring(0, 2);
        }

        // With a timesheet loaded, the page moves back one week and the offset label is built and
        // loaded instead.
        if (SessionState.isTimesheetLoaded) {
            selectedTab = selectedTab - 1;
            dateTv.setText(buildOffsetWeekLabel(Calendar.getInstance()));
            return buildOffsetWeekLabel(Calendar.getInstance());
        }
        if (isSingleWorkplace()) {
            loadTrackHours();
        } else
            loadWeekRecords();

        return weekStart + " - " + weekEnd;
    }

    /**
     * Builds the label for the week at selectedTab and starts its load. The start is today minus
     * weekOffset plus seven days per page; example: weekOffset 3 and selectedTab -1 give -3 - 7 =
     * -10 days, the previous week's first day.
     */
    public String buildOffsetWeekLabel(Calendar calendar) {
        int toadd = 7;
        if (selectedTab != 0)
            toadd = -weekOffset + (selectedTab * 7);
        else
            toadd = -weekOffset + 7;
        calendar.add(Calendar.DAY_OF_WEEK, toadd);

        Date date = calendar.getTime();

        setWeekBounds(calendar);
        calendar.add(Calendar.DATE, -1);
        Date date1 = calendar.getTime();


        //Set Date Format

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM"); // set your preferred format.

        String weekStart = dateFormat.format(date);

        String weekEnd = dateFormat.format(date1);
        if (weekStart.substring(3, 6).equals(weekEnd.substring(3, 6))) {
            weekStart = weekStart.substring(0, 2);
        }

        // For several workplaces the multi-workplace weekly event is also logged.
        if (isSingleWorkplace()) {
            loadTrackHours();
        } else {
            loadWeekRecords();
            trackMultipleWorkplaceWeekly();
        }


        return weekStart + " - " + weekEnd;
    }
    private boolean wasStopped;
    private int yearOffset;

    /**
     * Routes the paging arrows. The chart labels are first rebuilt from the matching workplace's
     * rota (Sunday when it has none, Monday when nothing matches). SessionState.workplaceList must
     * not be null here.
     */
    @Override
    public void onClick(View v) {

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
        // In pay-cycle mode only the day arrows act, requesting the previous or next pay cycle
        // when their dates are known.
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
                        // Going back to page 0 rebuilds the label from the current week; other
                        // pages use the offset arithmetic.
                        selectedTab--;
                        if (selectedTab == 0) {

                            dateTv.setText(buildWeekLabel(java.util.Calendar.getInstance(),startOfWeek));
                        } else {

                            dateTv.setText(buildOffsetWeekLabel(Calendar.getInstance()));
                        }
                    }
                    break;

                case R.id.right_icon_button:
                    if (!TextUtils.isEmpty(workplaceId)) {
                        // Forward pages use formatWeekRange, which applies the same offset
                        // arithmetic as buildOffsetWeekLabel.
                        selectedTab++;
                        if (selectedTab == 0) {

                            dateTv.setText(buildWeekLabel(java.util.Calendar.getInstance(),startOfWeek));
                        } else {

                            dateTv.setText(formatWeekRange(Calendar.getInstance()));
                        }
                    }
                    break;

                case R.id.left_year_icon_button:
                    if (!TextUtils.isEmpty(workplaceId)) {
                        // yearOffset moves the year, and formatYearRange applies it and starts the
                        // load in both branches.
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
                case R.id.left_icon_button_daily:
                    if (!TextUtils.isEmpty(workplaceId)) {
                        // The day arrows move the day cursor by one and load that day.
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

    /**
     * Resolves workplaceId in order: the "workplaceIds" argument (defaulting to
     * SessionState.activeWorkplaceId), the last opened workplace, the active workplace, then the
     * first stored workplace; the chosen id is stored as last opened where noted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppPreferences.getWorkplaces(getActivity()) != null && !AppPreferences.getWorkplaces(getActivity()).isEmpty()) {
            SessionState.workplaceList = AppPreferences.getWorkplaces(getActivity());
        }
        // 1. Get data passed via bundle (if available)
        if (getArguments() != null) {
            workplaceId = getArguments().getString("workplaceIds", SessionState.activeWorkplaceId);
            AppPreferences.setLastOpenedWorkplace(getActivity(), workplaceId);
            showReviewPopup = getArguments().getBoolean("isShowReviewPopup", false);
            showPremiumPopup  = getArguments().getBoolean("isShowPremiumPopup", false);
            isDailyView = getArguments().getBoolean("showWeekView", false);
            // A widget launch selects weekly mode and tags the source, which later shows up in the
            // weekly event and the add-record intent.
            if (isDailyView) {
                viewType = "weekly";
                analyticsEvent ="medium_widget_weekly_view";
                AppPreferences.commitString(getActivity(), PrefKeys.recordViewType, viewType);

            }
        } else {
            // 2. If no bundle data, fallback to last opened workplace
            if (!TextUtils.isEmpty(AppPreferences.getLastOpenedWorkplace(getActivity()))) {
                workplaceId = AppPreferences.getLastOpenedWorkplace(getActivity());

            } else {
                // 3. If no last opened workplace, check global selection
                if (!TextUtils.isEmpty(SessionState.activeWorkplaceId)) {
                    workplaceId = SessionState.activeWorkplaceId;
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

    /**
     * Inflates and binds the screen, shows any requested popups, initialises analytics and
     * listeners, sets up the panels and charts, then opens the weekly view or the calendar, or the
     * no-jobs state. Swipe-to-delete and the result launchers are attached last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        ButterKnife.bind(this, view);

        context = getActivity();
        if (!AppUtils.isSubscriptionActive(getActivity())){
            // The rating popup shows only without an active subscription, with the review flag set
            // and the update-checked flag not yet stored.
            if (showReviewPopup ) {
                if (!AppPreferences.isUpdateChecked(context)) {
                    showRatingPopup();
                }
            }
        }

        if (showPremiumPopup){
            AppUtils.showRotaAddedPopup(getActivity());

        }

        // trackScreenView must run before setupCalendar below, since the saved mode's load can log
        // through analytics.
        trackScreenView();
        setupClickListeners();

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
        // Each panel starts scrolling with a default list; the loads later replace the scrollable
        // view with the list they bind.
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

        // Default heights until updateIndicatorPosition picks heights from the calendar rows.
        setPanelHeights(425,490,590,490);

        if (AppPreferences.getWorkplaces(getActivity()) != null && !AppPreferences.getWorkplaces(getActivity()).isEmpty()) {
            // The session list is replaced by a fresh list holding the stored workplaces.
            SessionState.workplaceList = new ArrayList<>();
            SessionState.workplaceList.addAll(AppPreferences.getWorkplaces(getActivity()));
        }


        // Both charts are styled before any load, since the binders only set data on them.
        setupWeekChart();
        setupYearChart();

        if (workplaceId != null) {
            // A loaded timesheet or a widget launch opens the weekly view; otherwise the month
            // calendar is set up and the saved mode loaded.
            if (SessionState.isTimesheetLoaded) {
                setupWeekView();
            } else {
                if (isDailyView) {
                    // Show daily view only when explicitly requested
                    hasWeekRecords = true;
                    setupWeekView();
                    trackWeeklyRecordOpened(analyticsEvent);
                } else {
                    hasWeekRecords = true;
                    setupCalendar();
                    SessionState.isIndustrySelected = true;
                }
            }
        } else {
            // With no id but stored workplaces, the calendar is set up and the first stored
            // workplace is shown.
            if (AppPreferences.getWorkplaces(getActivity()) != null && !AppPreferences.getWorkplaces(getActivity()).isEmpty()) {
                hasWeekRecords = true;
                setupCalendar();
                SessionState.isIndustrySelected = true;
                SessionState.workplaceList = new ArrayList<>();
                SessionState.workplaceList.addAll(AppPreferences.getWorkplaces(getActivity()));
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
                // With no jobs, the record workplace id and name are cleared so none carry over from a
                // previous workplace.
                SessionState.recordWorkplaceId =null;
                SessionState.recordWorkplaceName =null;

            }
        }

        WorkplaceSwipeCallback weekSwipeToDeleteCallback = new WorkplaceSwipeCallback(context) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

                // The negated condition reads as "id is set and state is Completed", the same rule
                // as the month and custom callbacks.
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

                    // A swipe asks for confirmation; cancelling redraws the row, confirming
                    // deletes it.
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
        // Each list gets its own ItemTouchHelper: the week list, the month list and the custom
        // list.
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

        // The add-record launcher reloads through handleReturnIntent, which also handles a deleted
        // workplace and the popups.
        addRecordLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleReturnIntent(result)
        );


        // In custom mode a tap on the daily date label reopens the range picker.
        dateTvDaily.setOnClickListener(v -> refreshIfCustom(v));
        return view;
    }

    /**
     * Restores workplaceId from the last opened workplace, falling back to the active one or the
     * first stored one. After a stop, it reloads the calendar in monthly mode unless
     * SessionState.isWorkplaceSaved is set.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Restore workplaceId from last opened workplace
        if (!TextUtils.isEmpty(AppPreferences.getLastOpenedWorkplace(context))) {
            workplaceId = AppPreferences.getLastOpenedWorkplace(context);
        } else if (TextUtils.isEmpty(workplaceId)) {
            // Fallback: global selection or first workplace in list
            if (!TextUtils.isEmpty(SessionState.activeWorkplaceId)) {
                workplaceId = SessionState.activeWorkplaceId;
                AppPreferences.setLastOpenedWorkplace(context, workplaceId);
            } else if (SessionState.workplaceList != null && !SessionState.workplaceList.isEmpty()) {
                workplaceId = SessionState.workplaceList.get(0).getId();
                AppPreferences.setLastOpenedWorkplace(context, workplaceId);
            }
        }

        if (!SessionState.isWorkplaceSaved) {
            if (wasStopped) {
                if (viewType.equalsIgnoreCase("monthly")) {
                        setupCalendar();
                }
            }
        }
    }


    /**
     * Marks the fragment as stopped, which onResume reads before reloading the monthly calendar.
     */
    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
    }

    /**
     * Maps an English month name to 0 to 11; any other text gives 0, so it counts as January.
     */
    private int monthNameToIndex(String monthName) {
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

    /**
     * Builds the label for the week at selectedTab with the same offset arithmetic as
     * buildOffsetWeekLabel and starts the load for one or several workplaces.
     */
    public String formatWeekRange(Calendar calendar) {
        // Calculate start date by adding/subtracting days
        int daysToAdd = selectedTab != 0 ? (-weekOffset + selectedTab * 7) : (-weekOffset + 7);
        calendar.add(Calendar.DAY_OF_WEEK, daysToAdd);
        Date startDate = calendar.getTime();

        // End date is the day before the aligned week start
        setWeekBounds(calendar);

        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date endDate = calendar.getTime();

        // Format dates
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        String startDateString = sdf.format(startDate);
        String endDateString = sdf.format(endDate);

        // Check if month is the same in start and end dates
        if (startDateString.substring(3, 6).equals(endDateString.substring(3, 6))) {
            startDateString = startDateString.substring(0, 2); // Remove month from the start date
        }

        if (isSingleWorkplace()) {

            loadTrackHours();

        } else
            loadWeekRecords();
        // Return formatted range
        return startDateString + " - " + endDateString;
    }

    /**
     * Adds yearOffset to the given calendar, starts the load for that year when a workplace id is
     * set, and returns the year as text.
     */
    public String formatYearRange(Calendar calendar) {
        calendar.add(Calendar.YEAR, yearOffset);
        int year = calendar.get(Calendar.YEAR);
        if (!TextUtils.isEmpty(workplaceId)) {
            if (isSingleWorkplace()) {
                loadYearSummary(String.valueOf(year));
            } else {
                loadYearRecords(String.valueOf(year));
                trackMultipleWorkplaceYearly();
            }
        }
        return String.valueOf(year); // Format: "2024"
    }

    /**
     * Opens the hours tooltip on the week hours row; the values come from the fields set by the
     * last load.
     */
    private void showWeekHours(View view) {
        showTotalsTooltip(new DecimalFormat("0.00").format(totalHours2) + "h", hoursLabel, llThisWeekHours, true);
    }

    /**
     * Opens the hours tooltip on the month hours row.
     */
    private void showMonthHours(View view) {
        showTotalsTooltip(new DecimalFormat("0.00").format(totalHours2) + "h", hoursLabel, llThisMonthHours, true);

    }

    /**
     * Opens the hours tooltip on the year hours row.
     */
    private void showYearHours(View view) {
        showTotalsTooltip(new DecimalFormat("0.00").format(totalHours2) + "h", hoursLabel, llThisYearHours, true);

    }

    /**
     * Opens the hours tooltip on the day hours row.
     */
    private void showDayHours(View view) {

        showTotalsTooltip(new DecimalFormat("0.00").format(totalHours2) + "h", hoursLabel, llThisDayHours, true);


    }


    /**
     * Opens the hours tooltip on the custom-range hours row.
     */
    private void showCustomHours(View view) {
        showTotalsTooltip(new DecimalFormat("0.00").format(totalHours2) + "h", hoursLabel, llThisCustomHours, true);

    }

    /**
     * onBind callback of the earnings tooltip; records the anchor so showTotalsTooltip can detect
     * a second tap on it.
     */
    private void attachSheetLayout(LinearLayout anchor, PopupController popupController) {
        activeTooltipAnchor = anchor;
    }

    /**
     * onBind callback of the hours tooltip; records the anchor in the same way.
     */
    private void setSheetLayout(LinearLayout anchor, PopupController popupController) {
        activeTooltipAnchor = anchor;
    }

    /**
     * Explains in a dialog why Pay Cycle cannot be chosen.
     */
    private void onPayCycleUnavailableClick(View view) {

        showInformationPopup("Please finish setting up your Live Payslip Estimate to select Pay Cycle view.");
    }

    /**
     * Cancel button of the record-type sheet; closes it.
     */
    private static void dismissFirstDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();

    }

    /**
     * Outer area of the record-type sheet; closes it.
     */
    private static void dismissSecondDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();

    }

    /**
     * Cancel button of the mode sheet; closes it.
     */
    private static void dismissThirdDialog(AlertDialog recordDeletedSuccessfullyDialog, View view) {
        recordDeletedSuccessfullyDialog.dismiss();

    }

    /**
     * Tapping the faded area collapses the year panel.
     */
    private void collapseYearPanel(View view) {
        yearPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    // Ordinal suffix for a day of the month (1st, 2nd, 3rd, ...)
    private String getDaySuffix(int day) {
        // 11, 12 and 13 take "th" before the last digit is checked; otherwise 1, 2 and 3 end in
        // "st", "nd" and "rd", so 21 gives "st " and 22 "nd ". The trailing space separates the
        // suffix from the month text.
        if (day >= 11 && day <= 13) {
            return "th ";
        }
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
