package com.telbeno.wac.dashboard.Record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;
import app.ui.tooltip.PopupController;

import butterknife.BindView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.model.payslip.PaydateCycle;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHoursResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment showing completed track-hour records for a workplace over week, pay-cycle, custom and
 * date ranges, with dialogs for adding, deleting and rating. The annotated views are filled by
 * ButterKnife binding.
 */
public class RecordFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.datesRecyclerViewCustom)
    RecyclerView datesRecyclerViewCustom;
    @BindView(R.id.weekRecordExpandableListView)
    ExpandableListView weekRecordExpandableListView;
    @BindView(R.id.customRecordExpandableListView)
    ExpandableListView customRecordExpandableListView;
    @BindView(R.id.workPlaceNameTv)
    TextView workPlaceNameTv;

    private ActivityResultLauncher<Intent> activityLauncher;

    private FirebaseAnalytics analytics;

    Context context;
    Calendar calendar;

    int currentMonth;
    private int pageCount;
    private boolean hasWeekRecords;
    int calendarMode;
    private ArrayList<String> dayNames;
    private SlidingUpPanelLayout dailyPanel, customPanel, yearPanel;
    private String workplaceId;

    PaydateCycle paydateCycle;

    String[] monthNames;
    String startDate, endDate;
    int dayCount2;
    int holidayHours;
    ArrayList<TrackHour> trackHours;
    String totalHoursText;
    Date currentDate;
    /**
     * The range fields below are rewritten on each custom or date-range load and keep the last
     * requested values.
     */
    private boolean isDataLoaded = false;

    String startDateTime, endDateTime;
    String rangeStart, rangeEnd;
    Date rangeDate;

    PopupController presenter;

    // Maps the configured week start day name to a Calendar day constant
    private void setWeekStartDay() {
        int startDay = Calendar.MONDAY;
        // A null name maps to Sunday. A non-null name matching none of the seven day names keeps
        // the Monday default. Matching ignores case.
        if (SessionState.selectedIndustryName == null || SessionState.selectedIndustryName.equalsIgnoreCase("Sunday")) {
            startDay = Calendar.SUNDAY;
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Monday")) {
            startDay = Calendar.MONDAY;
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Tuesday")) {
            startDay = Calendar.TUESDAY;
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Wednesday")) {
            startDay = Calendar.WEDNESDAY;
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Thursday")) {
            startDay = Calendar.THURSDAY;
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Friday")) {
            startDay = Calendar.FRIDAY;
        } else if (SessionState.selectedIndustryName.equalsIgnoreCase("Saturday")) {
            startDay = Calendar.SATURDAY;
        }

        // calendarMode holds a Calendar day constant, SUNDAY (1) through SATURDAY (7), not a
        // zero-based index.
        calendarMode = startDay;

    }

    private void loadDateRangeRecords(String startDate, String endDate, int position, Date date) {
        // The range is stored on the fragment before the request starts, so these fields hold the
        // last requested range even when that request fails.
        rangeStart = startDate;
        rangeEnd = endDate;
        rangeDate=date;
        AppUtils.showProgressDialog(getActivity());
        // Which view the custom panel treats as its scrollable child depends on which load ran
        // last. It is the dates list here and customRecordExpandableListView in loadCustomRecords.
        customPanel.setScrollableView(datesRecyclerViewCustom);
        // The request window runs from 00:01 AM on startDate to 11:59 PM on endDate. The dates
        // arrive without a time part and this suffix supplies it.
        startDateTime = startDate + " 00:01 AM";
        endDateTime = endDate + " 11:59 PM";
        resetTotals();
        try {
            WorkplaceApi api = ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class);

            // SessionState.rotaDayText and rotaWeekText are reused to carry the range start and
            // end. They are written before the request, so they are set even if it fails.
            SessionState.rotaDayText = startDateTime;
            SessionState.rotaWeekText = endDateTime;
            String status = "completed";
            new StringBuilder().append("startDate").append(startDateTime).append("end date").append(endDateTime).append(workplaceId);
            api.getWorkplaceTrackHours(workplaceId, status, startDateTime, endDateTime).enqueue(new Callback<TrackHoursResponse>() {
                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    // The spinner is dismissed before any branch runs, so every outcome, including
                    // error dialogs, leaves no progress dialog on screen.
                    AppUtils.dismissProgressDialog();

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                try {
                                    if (response.body().getType() != null) {
                                        // Inside a successful body, type "460" only refreshes
                                        // popup state and "426" only forces an update. Neither
                                        // renders records. Any other type, or no type at all,
                                        // falls through to rendering.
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

    private void onPaidHolidayClick(View v) {
        // The popup is dismissed before any dialog opens, so the two never stack.
        presenter.dismiss();
        if (AppUtils.isSubscriptionActive(getActivity())) {
            AppUtils.showLockedFeatureDialog(getActivity(), "record_paid_holiday_hour");
        }
    }

    /**
     * The popup cannot be cancelled by back or an outside tap; only txtOk closes it. The heading
     * is hidden, so only the message shows.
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

    private void onOvertimeClick(View v) {
        presenter.dismiss();

        if (AppUtils.isSubscriptionActive(getActivity())) {
            AppUtils.showLockedFeatureDialog(getActivity(), "record_overtime_hour");
        }
    }

    private void showRatingPopup() {
        // This pattern gives a timestamp with a literal T, milliseconds and a numeric offset such
        // as +0000, in the default locale. The listeners below capture this one formatter.
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        Date date = new Date();
        String today = formatter2.format(date);
        View view = getLayoutInflater().inflate(R.layout.custom_rating_popup, null);
        TextView txtRateLater = (TextView) view.findViewById(R.id.later_button);
        TextView txtRateNoThanks = (TextView) view.findViewById(R.id.no_thanks_button);
        TextView txtRateNow = (TextView) view.findViewById(R.id.rate_now_button);
        // The font is loaded from assets each time the popup opens. Locale.US keeps the path
        // string independent of the device locale.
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
        // The cancel path records the same date and logs the same event as "Later".
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Date date = new Date();
                String rateRemindDate = formatter2.format(date);
                AppPreferences.setUpdateChecked(context, true);
                // "Later", "No thanks" and cancel all store the current time under the same key
                // with a synchronous commit. They differ only in the analytics event name.
                AppPreferences.saveStringCommit(context, PrefKeys.userRatingPopupCancelledDate, rateRemindDate);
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
                AppPreferences.saveStringCommit(context, PrefKeys.userRatingPopupCancelledDate, rateRemindDate);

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
                AppPreferences.saveStringCommit(context, PrefKeys.userRatingPopupCancelledDate, rateRemindDate);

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
                // "Rate now" stores no date and logs no event. It only sets the guide flag before
                // opening the review page.
                AppPreferences.setGuideShown(context, true);
                openReviewPage();

            }
        });
    }

    private void loadPayCycleRecords() {
        AppUtils.showProgressDialog(getActivity());

        try {
            WorkplaceApi api = ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class);
            // When a timesheet was just loaded, its report range and rota name replace the current
            // dates and workplace, and that workplace is saved as last opened. The flag is cleared
            // only once a successful body arrives, so after a failed request the next load applies
            // the same override again.
            if (SessionState.isTimesheetLoaded) {

                startDate = AppUtils.convertIsoToDmy(SessionState.reportStartDate) + " 00:01 AM";
                endDate = AppUtils.convertIsoToDmy(SessionState.reportEndDate) + " 11:59 PM";
                SessionState.selectedRotaName = SessionState.rotaName;
                // The workplace id comes from SessionState.rotaName, the same value copied into
                // selectedRotaName above.
                workplaceId = SessionState.rotaName;
                AppPreferences.setLastOpenedWorkplace(context, workplaceId);
            }

            String status = "completed";
            // Totals are reset before the request. Every non-success path then also calls
            // resetTotals2 before its error dialog.
            resetTotals();

            new StringBuilder().append("startDate").append(startDate).append("end date").append(endDate);
            api.getMultipleWorkplacesRecords(workplaceId, startDate, endDate, status).enqueue(new Callback<TrackHoursResponse>() {
                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                try {
                                    // The flag is cleared before rendering, so a rendering
                                    // exception still leaves the override consumed.
                                    SessionState.isTimesheetLoaded = false;
                                    populateTrackHours(response.body());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A body with success=false, a non-2xx response, a null body and a
                                // network failure all clear through resetTotals2.
                                resetTotals2();

                                ErrorDialogs.showErrorDialog(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            resetTotals2();

                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(getActivity(), response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        resetTotals2();

                        ErrorDialogs.showErrorDialog(getActivity(), null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                    resetTotals2();
                    AppUtils.dismissProgressDialog();
                    new StringBuilder().append("").append(t.getMessage());
                    ErrorDialogs.showErrorDialog(getActivity(), null, null);
                }
            });

        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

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
        // With a transparent background, bottom gravity and the dim flag cleared, the sheet sits
        // at the bottom over undimmed content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.setCanceledOnTouchOutside(true);
        // The premium icons and the locked-feature branch in the tiles below share one condition,
        // isSubscriptionActive returning true.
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
                    // With several workplaces, workplaceSelection=false is passed and no workplace
                    // extras are sent. With a single workplace, the header text and workplaceId
                    // are passed instead. The header text is read at tap time.
                    if(!isSingleWorkplace()){
                        bundle.putBoolean("workplaceSelection",false);
                    }else {
                        bundle.putString("work_place_name",workPlaceNameTv.getText().toString());
                        bundle.putString("work_place_id",workplaceId);
                    }
                    // Holiday opens AddHolidaySickPayActivity and sick day opens
                    // AddSickPayActivity. Both go through activityLauncher, so their results reach
                    // this fragment's registered callback.
                    Intent intent=new Intent(getActivity(),AddHolidaySickPayActivity.class).putExtras(bundle);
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

        // The Cancel text and a tap on the full-screen root close the sheet through separate
        // helpers. Because the window fills the screen, the root tap stands in for an outside tap.
        txtCancel.setOnClickListener(view -> dismissFirstDialog(dialog, view));
        rlMain.setOnClickListener(view -> dismissSecondDialog(dialog, view));

        // The full-screen layout is applied after show(), because the dialog sizes its window when
        // shown and would replace values set earlier.
        dialog.show();
        Window window1 = dialog.getWindow();
        window1.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void loadWeekRecords(){
        // The week list becomes the daily panel's scrollable view, so scrolling the list and
        // dragging the panel stay separate gestures.
        dailyPanel.setScrollableView(weekRecordExpandableListView);
        AppUtils.showProgressDialog(getActivity());

        try {
            WorkplaceApi api = ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class);
            if (SessionState.isTimesheetLoaded) {

                // Same override as the pay-cycle load; both loads clear the flag only on a
                // successful response.
                startDate = AppUtils.convertIsoToDmy(SessionState.reportStartDate) + " 00:01 AM";
                endDate = AppUtils.convertIsoToDmy(SessionState.reportEndDate) + " 11:59 PM";
                SessionState.selectedRotaName = SessionState.rotaName;
                workplaceId = SessionState.rotaName;
                AppPreferences.setLastOpenedWorkplace(context, workplaceId);
            }

            String status = "completed";
            // SessionState.rotaShiftText and overtimeRateText carry the week start and end
            // strings. They are written before the request goes out.
            SessionState.rotaShiftText = startDate;
            SessionState.overtimeRateText = endDate;
            resetTotals();


            new StringBuilder().append("startDate").append(startDate).append("end date").append(endDate);
            api.getMultipleWorkplacesRecords(workplaceId, startDate, endDate, status).enqueue(new Callback<TrackHoursResponse>() {
                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                try {
                                    SessionState.isTimesheetLoaded = false;
                                    populateWeekRecords(response.body());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The week path clears through resetWeekTotals on every
                                // non-success outcome, network failure included.
                                resetWeekTotals();
                                ErrorDialogs.showErrorDialog(getActivity(), response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            resetWeekTotals();
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(getActivity(), response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        resetWeekTotals();
                        ErrorDialogs.showErrorDialog(getActivity(), null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHoursResponse> call, Throwable t) {
                    resetWeekTotals();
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
     * childPosition must be a valid index into trackHours, since get() throws otherwise. This
     * dialog uses the platform AlertDialog, unlike the appcompat dialogs elsewhere in this
     * fragment.
     */
    private void showDeleteConfirmation(int childPosition, TrackHourAdapter adapter, ArrayList<TrackHour> trackHours) {
        View view = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = view.findViewById(R.id.txtOk);
        TextView txtInformation = view.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = view.findViewById(R.id.txtInfoHeading);
        TextView txtCancel = view.findViewById(R.id.txtCancel);
        txtOk.setTextColor(context.getColor(R.color.colorPrimary));
        txtCancel.setVisibility(View.VISIBLE);
        // For a record that belongs to a payslip, the dialog shows an info text and an "Ok" button
        // instead of the delete prompt. The button calls deleteTrackHour either way.
        txtInformation.setText(trackHours.get(childPosition).isBelongingToAPayslip() ? getString(R.string.old_record_edit_info) : "Are you sure you want to entirely delete this record?");
        txtOk.setText(trackHours.get(childPosition).isBelongingToAPayslip() ? "Ok" : "Delete");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder = builder.setCancelable(false).setPositiveButton("", null)
                .setNeutralButton("", null)
                .setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        txtOk.setOnClickListener(v -> deleteTrackHour(trackHours, childPosition, adapter, alertDialog, v));

        // Cancel passes the same list, position and adapter to undoDeleteTrackHour.
        txtCancel.setOnClickListener(v -> undoDeleteTrackHour(trackHours, childPosition, adapter, alertDialog, v));


    }

    private void loadCustomRecords(String startDate, String endDate, int position, Date date) {
        AppUtils.showProgressDialog(getActivity());
        // Overrides the scrollable view set by loadDateRangeRecords; the panel drags with
        // whichever load ran last.
        customPanel.setScrollableView(customRecordExpandableListView);
        startDateTime = startDate + " 00:01 AM";
        endDateTime = endDate + " 11:59 PM";
        resetTotals();
        try {
            WorkplaceApi api = ApiClient2.getInstance(getActivity()).create(WorkplaceApi.class);
            String status = "completed";
            SessionState.rotaDayText = startDateTime;
            SessionState.rotaWeekText = endDateTime;

            new StringBuilder().append("startDate").append(startDateTime).append("end date").append(endDateTime).append(workplaceId);
            // This endpoint takes (workplaceId, start, end, status), while getWorkplaceTrackHours
            // in loadDateRangeRecords takes (workplaceId, status, start, end). Keep the argument
            // order matched to each endpoint when editing either call.
            api.getMultipleWorkplacesRecords(workplaceId, startDateTime, endDateTime, status).enqueue(new Callback<TrackHoursResponse>() {
                @Override
                public void onResponse(Call<TrackHoursResponse> call, Response<TrackHoursResponse> response) {
                    AppUtils.dismissProgressDialog();

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                new StringBuilder().append("").append(new Gson().toJson(response.body()));
                                try {
                                    if (response.body().getType() != null) {
                                        // Same type handling as loadDateRangeRecords, except
                                        // records here go to populateDailyRecords.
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

}
