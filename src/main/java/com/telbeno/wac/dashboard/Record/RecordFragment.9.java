package com.telbeno.wac.dashboard.Record;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.TrackHoursResponse;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.widgets.PayslipWidget;
import com.telbeno.wac.widgets.RecordsWidget;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.ui.tooltip.PopupController;
import app.model.WorkplaceInfo;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

// This file shows part of the RecordFragment class. This part loads the records for a date range
// and for a year, switches between the record views, and shows the view selection popup and the
// totals and earnings tooltips.
// Members used here and declared in other parts:
//   private void trackScreenView()
//   private void resetTotals()
//   private void trackWeeklyRecordOpened(String eventName)
//   private boolean hasCutOffForWorkplace()
//   private void populateYearlyRecords(TrackHoursResponse response)
//   private String changeDayBy(int days)
//   private void onTipClick(View view)
//   private void bindMonthData(TrackHoursResponse response, String label, Date date)
//   private void onOvertimeEarningClick(View view)
//   private void bindYearData(TrackHoursResponse response)
//   private void onPaidSickDayClick(View view)
//   private void onPaidHolidayClick(View view)
//   private void onOvertimeClick(View view)
//   private void onResetDateConfirmed(AlertDialog dialog, View view)
//   private void onRecordDialogConfirmed(AlertDialog dialog, View view)
//   private void showMonthlyView()
//   public void showDailyView()
//   public void refreshYearlyRecords()
//   public void loadWeeklyRecords()
//   public void hideYearlyLoading()
//   public String formatYearRange(Calendar calendar)
//   private void setSheetLayout(LinearLayout anchor, PopupController controller)
//   private void attachSheetLayout(LinearLayout anchor, PopupController controller)
//   private static void dismissThirdDialog(AlertDialog dialog, View view)
//   private void onPayCycleUnavailableClick(View view)
public class RecordFragment extends Fragment implements View.OnClickListener {

    Context context;
    LinearLayout activeTooltipAnchor;
    private SlidingUpPanelLayout monthPanel, dailyPanel, customPanel, yearPanel;
    Calendar calendar;
    Bundle analyticsBundle;
    Date currentDate, rangeDate;
    String viewType, startDate, endDate, rangeStart, rangeEnd, dateLabel, employeeName, startDateTime, endDateTime, analyticsEvent;
    private String workplaceId;
    int currentMonth, currentYear, dailyIndex, dayCount, dayCount2, customCount;
    @BindView
    Button monthButton;
    @BindView
    Button yearButton;
    @BindView
    Button weekButton;
    @BindView
    RelativeLayout date_year_layout, date_daily_layout, date_week_layout;
    @BindView
    ImageView leftIconButtonDaily, rightIconButtonDaily;
    @BindView
    TextView dateTvDaily, yearDateTv;
    String[] monthNames;
    private int viewIndex;
    private boolean isDataLoaded;
    ArrayList<Workplace> workplaces;
    Map<Integer, WorkplaceInfo> dayViewModels;
    PopupController presenter;
    private ArrayList<String> dayNames;
    boolean showReviewPopup;
    private ActivityResultLauncher<Intent> activityLauncher;
    boolean isDailyView;
    boolean isMonthView;
    double holidayEarnings, sickEarnings, overtimeEarnings, adjustedEarnings;
    int totalOvertimeMinutes, holidayHours;
    @BindView
    ExpandableListView monthRecordExpandableListView;
    @BindView
    TextView txtViewType;
    private boolean isMultipleWorkplaceSelected;


    /**
     * Every view switch first requires at least one workplace in SessionState. Without one, the
     * add-job dialog is shown instead. The selection dialog is dismissed in both cases.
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
     * The monthly switch is logged to both analytics trackers before the monthly view is shown.
     */
    private void selectMonthlyView(AlertDialog dialog, View view) {
        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showAddJobDialog(getActivity());
        } else {
            txtViewType.setText(getString(R.string.monthly));
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C01_user_record_monthly, null);
            EventTracker.instance.logEvent2(EventTracker.AnalyticsEvent.C01_user_record_monthly, null, null);
            showMonthlyView();
        }
        dialog.dismiss();
    }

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
        // The empty button labels leave the custom layout as the only visible content. The
        // layout's own txtCancel closes the dialog.
        builder.setCancelable(false).setPositiveButton("", null).setNegativeButton("", null).setView(dialogView);

        AlertDialog alertDialog = builder.create();
        // The transparent window background lets the shape of the custom layout show through.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog sits at the bottom of the screen, and the dim behind it is removed so the
        // records stay fully visible.
        lp.gravity = Gravity.BOTTOM;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);

        // setCanceledOnTouchOutside(true) also makes the dialog cancelable again, overriding the
        // setCancelable(false) above, so both an outside tap and the back key close it.
        alertDialog.setCanceledOnTouchOutside(true);

        txtCancel.setOnClickListener(v -> dismissThirdDialog(alertDialog, v));
        txtYearly.setOnClickListener(v -> selectYearlyView(alertDialog, v));
        txtMonthly.setOnClickListener(v -> selectMonthlyView(alertDialog, v));
        txtWeekly.setOnClickListener(v -> selectWeeklyView(alertDialog, v));
        txtDaily.setOnClickListener(v -> selectDailyView(alertDialog, v));
        // The pay cycle view works only for a single selected workplace that has a cut-off. In
        // every other case the disabled overlay is shown and a tap goes to the unavailable
        // handler.
        if (!isMultipleWorkplaceSelected && hasCutOffForWorkplace()) {
            txtPayCycle.setOnClickListener(v -> onResetDateConfirmed(alertDialog, v));
        } else {
            viewPayCycleDisable.setVisibility(View.VISIBLE); // Show disabled overlay
            txtPayCycle.setOnClickListener(v -> onPayCycleUnavailableClick(v));
        }

        txtCustom.setOnClickListener(v -> onRecordDialogConfirmed(alertDialog, v));

        alertDialog.show();
    }

    private void fetchRecordsForRange(String startDate, String endDate, String label, Date rangeDate, String workplaceId) {
        // The range is stored before the request so that other parts of the class can reuse the
        // last requested range, even if the call fails.
        this.rangeStart = startDate;
        this.rangeEnd = endDate;
        this.dateLabel = label;
        this.rangeDate = rangeDate;

        AppUtils.showProgressDialog(getActivity());
        // The month panel scrolls together with the month list while range records are shown.
        monthPanel.setScrollableView(monthRecordExpandableListView);

        // The request runs from the first minute of the start day to the last minute of the end
        // day. A start date S and end date E are sent as "S 00:01 AM" and "E 11:59 PM".
        startDateTime = startDate + " 00:01 AM";
        endDateTime = endDate + " 11:59 PM"; // full-day range
        // Totals are cleared before the call so that the bind step does not add onto totals from
        // an earlier range.
        resetTotals(); // Reset counter before binding
        try {
            WorkplaceApi apiService = ApiClient2.getClient(getActivity()).create(WorkplaceApi.class);
            // The same date-time strings are also kept in SessionState for use outside this
            // fragment.
            SessionState.rotaDayText = startDateTime;
            SessionState.rotaWeekText = endDateTime;
            Call<TrackHoursResponse> call2 = apiService.getMultipleWorkplacesRecords(workplaceId, startDateTime, endDateTime,
                    "completed");
            call2.enqueue(new Callback<TrackHoursResponse>() {
                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    // The progress dialog is dismissed before any branch runs, so it is hidden on
                    // every response path.
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                Gson gson = new Gson();
                                String responseString = gson.toJson(response.body());
                                try {
                                    // A response with success set can still carry a type. Type
                                    // "460" leads to refreshPopupState and "426" to
                                    // showForceUpdate, and neither binds records. Any other type,
                                    // or none, binds the month data.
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

    private void showTotalsTooltip(String startDate, String endDate, LinearLayout textView, boolean isHours) {
        // A second tap on the same anchor only clears it
        if (activeTooltipAnchor != null && textView == activeTooltipAnchor) {
            activeTooltipAnchor = null;
            return;
        }
        // isHours picks both the layout and the binder. Hours use total_hours_tooltip with
        // setSheetLayout, and earnings use total_earning_tooltip with attachSheetLayout.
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


        // Without an attached activity the styling is skipped, but the tooltip is still filled and
        // shown below.
        if (getActivity() != null) {
            // With an active subscription the overtime, holiday and sick-day rows take the premium
            // colour and icon. Their totals are drawn at 40% alpha in the regular face.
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
                // Without a subscription the premium icons are hidden and the totals go back to
                // full alpha in demi-bold. The black text colour on totals is only set in hours
                // mode.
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
        // Hours mode formats holidayHours, totalOvertimeMinutes and customCount through
        // formatDuration. The base pay row shows customCount.
        if (isHours) {
            llpaidHoliday.setOnClickListener(v -> onPaidHolidayClick(v));
            llOvertime.setOnClickListener(v -> onOvertimeClick(v));
            txtHolidayTotal.setText(AppUtils.formatDuration(holidayHours));
            txtOvertimeTotal.setText(AppUtils.formatDuration(totalOvertimeMinutes));
            txtBasePayTotal.setText(AppUtils.formatDuration(customCount));
        } else {
            // The sick-day row and its click handler exist only in the earnings layout.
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

    private void selectDailyView(AlertDialog dialog, View view) {
        // The daily date text turns white even when the add-job dialog is shown instead of the
        // daily view.
        dateTvDaily.setTextColor(getResources().getColor(R.color.white));
        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showAddJobDialog(getActivity());
        } else {
            showDailyView();
            leftIconButtonDaily.setVisibility(View.VISIBLE);
            rightIconButtonDaily.setVisibility(View.VISIBLE);
            viewType = "daily";
            // The view type is committed at once, so the daily choice is stored before the view
            // finishes loading.
            AppPreferences.saveStringCommit(context, PrefKeys.recordViewType, "daily");
            txtViewType.setText(getString(R.string.daily));
            // Clearing calendar leaves the daily date to be derived from changeDayBy rather than
            // from a calendar left over from another view.
            calendar = null;

            dateTvDaily.setText(changeDayBy(1));
        }
        dialog.dismiss();
    }

    private void updateWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getActivity());

        // Retrieve all active instances of PayslipWidget
        int[] payslipWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getActivity(), PayslipWidget.class));
        // onUpdate is called only when at least one widget of that type is placed.
        if (payslipWidgetIds.length > 0) {
            // A new provider instance is created and its onUpdate is called directly, with the ids
            // found above.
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

    private void selectWeeklyView(AlertDialog dialog, View view) {
        // dayCount is set to 7 before the workplace check, so it changes even when no workplace
        // exists.
        dayCount = 7;
        if (SessionState.workplaceList == null || SessionState.workplaceList.size() == 0) {
            AppUtils.showAddJobDialog(getActivity());
        } else {
            txtViewType.setText(getString(R.string.weekly));
            analyticsEvent = "record_weekly_tapped";
            trackWeeklyRecordOpened(analyticsEvent);
            loadWeeklyRecords();
        }
        dialog.dismiss();
    }

    private void applyYearlyMode() {
        viewType = "yearly";
        // The view type is committed before the panels switch, so the yearly choice is stored even
        // if the refresh below fails.
        AppPreferences.saveStringCommit(context, PrefKeys.recordViewType, viewType);

        monthButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_purple_record));
        weekButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_purple_record));
        yearButton.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_green_record));
        // Only the year panel and the year date bar stay visible. All daily, weekly, monthly and
        // custom panels are hidden.
        dailyPanel.setVisibility(View.GONE);
        date_week_layout.setVisibility(View.GONE);
        date_daily_layout.setVisibility(View.GONE);
        date_year_layout.setVisibility(View.VISIBLE);
        monthPanel.setVisibility(View.GONE);
        yearPanel.setVisibility(View.VISIBLE);
        customPanel.setVisibility(View.GONE);
        // The year label is always built from the current date, not from the calendar field.
        yearDateTv.setText(formatYearRange(Calendar.getInstance()));
        refreshYearlyRecords();

    }

    /**
     * The yearly report is fetched through getAllTrackRecordsReport, which also takes the last
     * range strings, and the result is handed to populateYearlyRecords.
     */
    private void loadYearlyRecords(String year) {
        AppUtils.showProgressDialog(getActivity());

        try {
            resetTotals(); // Reset counter before binding
            // The start and end strings are the ones last built by fetchRecordsForRange. Before
            // any range fetch has run, both fields are still null.
            ApiClient2.getClient(getActivity()).create(WorkplaceApi.class)
                    .getAllTrackRecordsReport("yearly", "completed", year, workplaceId, startDateTime, endDateTime)
                    .enqueue(new Callback<TrackHoursResponse>() {
                        @Override
                        public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                            hideYearlyLoading();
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
                                            // The timesheet flag is cleared before the yearly data
                                            // is populated.
                                            SessionState.isTimesheetLoaded = false;


                                            populateYearlyRecords(response.body());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Each failure path calls hideYearlyLoading. On the
                                        // success path, turning the loading state off is left to
                                        // the populate step.
                                        hideYearlyLoading();
                                        ErrorDialogs.showErrorDialog(getActivity(), response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    hideYearlyLoading();
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseErrorDialog(getActivity(), response.code(), response.body().getErrors());
                                }
                            } else {
                                hideYearlyLoading();
                                ErrorDialogs.showErrorDialog(getActivity(), null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * This fetches the year through getTrackRecordsReport, with no range strings, and binds the
     * result through bindYearData.
     */
    private void loadYearRecords(String year) {
        AppUtils.showProgressDialog(getActivity());
        try {

            // The year is stored as its first and last day in day/month/year order. A year Y gives
            // "01/01/Y" and "31/12/Y".
            SessionState.mapAddressText = "01/01/" + year;
            SessionState.mapPlaceId = "31/12/" + year;

            resetTotals(); // Reset counter before binding
            ApiClient2.getClient(getActivity()).create(WorkplaceApi.class)
                    .getTrackRecordsReport("yearly", "completed", year, workplaceId)
                    .enqueue(new Callback<TrackHoursResponse>() {
                        @Override
                        public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                            hideYearlyLoading();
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
                                            // The timesheet flag is cleared before the year data
                                            // is bound.
                                            SessionState.isTimesheetLoaded = false;


                                            bindYearData(response.body());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Each failure path calls hideYearlyLoading so the yearly
                                        // loading state does not stay on.
                                        hideYearlyLoading();
                                        ErrorDialogs.showErrorDialog(getActivity(), response.body().getErrors(), response.body().getNotice());
                                    }
                                } else {
                                    hideYearlyLoading();
                                    AppUtils.dismissProgressDialog();
                                    ErrorDialogs.showResponseErrorDialog(getActivity(), response.code(), response.body().getErrors());
                                }
                            } else {
                                hideYearlyLoading();
                                ErrorDialogs.showErrorDialog(getActivity(), null, null);
                            }
                        }
                    });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }
}
