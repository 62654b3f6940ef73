/*
 * Edits the extra earnings and overtime of one shift record, read from the "track_hour" intent
 * extra and passed back as an activity result. In manual mode the user picks an overtime start and
 * end inside the shift, picks a 1.5x, double or custom rate and adds up to three entries. In auto
 * mode the record's applied overtime rules are listed and each toggle is sent to the server at
 * once. Mode switches and rule toggles replace trackHour with the server's copy. Saving sends a
 * form-field map to updateTrackHourFields for SessionState.openRecordId, or, when comeFrom is
 * "NewAddRecord", returns the map to the caller unsent.
 */
package com.telbeno.wac.dashboard;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.facebook.appevents.AppEventsLogger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.AppliedOvertimeRules;
import com.telbeno.wac.model.trackhours.OvertimeDetails;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourResponse;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.settings.OvertimeRuleActivity;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener for most views, as the overtime list's row-click listener and as
 * the rule list's toggle listener; the mode labels, the "tap here" text and the premium icon use
 * method references instead.
 */
public class AddTipsOvertimeActivity extends WacBaseActivity implements View.OnClickListener, OvertimeAdapter.OnItemClickListener, OvertimeRulesAdapter.OnRuleToggleListener {



    @BindView(R.id.back_button)
    ImageView backButton;

    @BindView(R.id.button_save)
    Button saveButton;

    @BindView(R.id.tipsET)
    EditText tipsET;

    @BindView(R.id.baseHourlyWageET)
    EditText baseHourlyWageET;

    @BindView(R.id.currencyTv)
    TextView currencyTv;

    @BindView(R.id.baseHourlyWageCurrencyTv)
    TextView baseHourlyWageCurrencyTv;

    @BindView(R.id.overtimeCurrencyTv)
    TextView overtimeCurrencyTv;

    @BindView(R.id.dayTv)
    TextView dayTv;


    @BindView(R.id.overtimeET)
    EditText overtimeET;


    @BindView(R.id.button_overtime_add)
    Button buttonOvertimeAdd;

    @BindView(R.id.rv_overtime)
    RecyclerView rvOvertime;

    @BindView(R.id.action_tv)
    TextView actionTv;

    @BindView(R.id.addButton)
    ImageView addButton;

    @BindView(R.id.txt_tap_here)
    TextView txtTapHere;

    @BindView(R.id.one_and_half_rate_tv)
    TextView oneAndHalfRateTv;

    @BindView(R.id.img_premium)
    ImageView imgPremium;

    @BindView(R.id.double_rate_tv)
    TextView doubleRateTv;

    @BindView(R.id.custom_rate_tv)
    TextView customRateTv;

    @BindView(R.id.wac_in_date_tv)
    TextView wacInDateTv;
    @BindView(R.id.wac_in_time_tv)
    TextView wacInTimeTv;

    @BindView(R.id.wac_out_date_tv)
    TextView wacOutDateTv;
    @BindView(R.id.wac_out_time_tv)
    TextView wacOutTimeTv;

    @BindView(R.id.wac_in_layout)
    LinearLayout wacInLayout;

    @BindView(R.id.wac_out_layout)
    LinearLayout wacOutLayout;

    @BindView(R.id.rv_overtime_rules)
    RecyclerView rvOvertimeRules;

    @BindView(R.id.txt_manual)
    TextView txtManual;

    @BindView(R.id.txt_auto)
    TextView txtAuto;

    @BindView(R.id.amountErrorTv)
    TextView amountErrorTv;

    @BindView(R.id.wac_in_error_tv)
    TextView wacInErrorTv;

    @BindView(R.id.wac_out_error_tv)
    TextView wacOutErrorTv;

    /**
     * Start and end of the picked overtime in the "yyyy-MM-dd'T'HH:mm:ss.SSSZ" form, set by the
     * picker listeners alongside overtimeFrom and overtimeTo.
     */
    String wacInIso;
    String wacOutIso;

    @BindView(R.id.layout_manual_overtime)
    LinearLayout llManualOverTime;

    @BindView(R.id.layout_auto_overtime)
    LinearLayout llAutoOverTime;

    @BindView(R.id.ll_overtime_types)
    LinearLayout llOvertimeTypes;

    OvertimeAdapter overtimeAdapter;
    TrackHour trackHour;
    Context activityContext;
    /**
     * Overtime entries shown in rvOvertime; entries read from the record and entries added here
     * share this list and are told apart by isNewAdded. onCreate may swap in the record's own list
     * before the adapter is built, and later code changes the list in place rather than
     * reassigning it.
     */
    List<OvertimeDetails> overtimeDetails;
    /**
     * Ids of entries that came from the record and were removed here; saveManualOvertime sends
     * each one with a _destroy flag. Entries added on this screen and then removed never enter
     * this list.
     */
    List<Integer> deletedOvertimeIds;
    /**
     * Overtime rules shown in auto mode; server responses refresh it by clearing and refilling,
     * while bindTrackHour builds a new adapter on the record's own list.
     */
    List<AppliedOvertimeRules> appliedRules;
    OvertimeRulesAdapter rulesAdapter;
    boolean editingExisting = false;
    /**
     * Selected rate label: empty until a rate is tapped, then "1.5x", "Double" or "Custom"; the
     * add handler compares these strings ignoring case.
     */
    private String overtimeRate = "";
    /**
     * Hourly pay used to compute the preset rates and as the lowest allowed overtime rate; the 10
     * remains only when no record arrives, since onCreate parses the record's hourly pay into it.
     */
    private double baseHourlyWage = 10;
    /**
     * Overtime entries that may still be added, out of three; updateAddButtonText disables the add
     * button at zero. For example, a record with two stored entries starts at 1.
     */
    private int remainingOvertimeSlots = 3;
    /**
     * Picked overtime start and end in "dd/MM/yyyy hh:mm a" text, the form isTimeRangeValid parses
     * for entered times; each stays null until its picker returns a date, and a null value blocks
     * adding an entry.
     */
    String overtimeFrom = null;
    String overtimeTo = null;
    boolean wacInPicked = false;
    boolean wacOutPicked = false;
    boolean overtimeAdded = false;
    /**
     * The same picked times as Date values; the add handler compares them to reject an end that is
     * not after the start.
     */
    Date wacInDate = null;
    Date wacOutDate = null;
    /**
     * Display and entry formats, created in onCreate before the click listeners that open the
     * pickers are set, so they exist before a picker can be opened from this screen.
     */
    SimpleDateFormat dateTimeFormat,timeFormat,dateFormat;
    /**
     * Caller's mode from the "comeFrom" extra; "NewAddRecord" makes both save paths return the
     * field map instead of calling the server.
     */
    String comeFrom = "";
    /**
     * Overtime mode as shown on screen; updateOvertimeModeUi and bindTrackHour set it, and the
     * save button and the mode labels branch on it.
     */
    boolean isAutoMode=false;
    /**
     * Opens the overtime rules screen and delivers its result to onOvertimeRulesResult; it is
     * registered in onCreate because an activity result launcher has to be registered before the
     * activity is started.
     */
    private ActivityResultLauncher<Intent> overtimeRulesLauncher;
    SingleDateAndTimePickerDialog.Builder timePickerDialog;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Subscription state captured in onCreate; onResume compares it with the current state to
     * decide whether to redraw the premium controls.
     */
    boolean wasSubscribed = false;


    /**
     * Shown when an entered overtime rate is below baseHourlyWage; the add handler returns right
     * after calling it, so no entry is added.
     */
    private void showAutoRateWarning(){

        AppPreferences.setDeviceRegistered(this, true);
        View alertLayout = getLayoutInflater().inflate(R.layout.overtime_notification_dialog, null);
        TextView message_tv = alertLayout.findViewById(R.id.message_tv);
        Button buttonOk = alertLayout.findViewById(R.id.button_ok);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setPositiveButton("", null);
        alert.setNeutralButton("", null);
        alert.setView(alertLayout);
        message_tv.setText("Extra earnings cannot be less than your base hourly wage. To change your base hourly wage, head to Profile > Workplace > Edit.");
        AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Bundle bundle_for_testing = new Bundle();
        bundle_for_testing.putString("device_id", deviceId);
        bundle_for_testing.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));

        // The Facebook and AppsFlyer events are logged only when the fixed string contains the
        // check_production string resource.
        if ("https://api.shiftapp.example".contains(getString(R.string.check_production))) {
            AppEventsLogger eventLogger = AppEventsLogger.newLogger(this);
            Bundle bundle = new Bundle();
            bundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
            eventLogger.logEvent("F20A_overtime_rate_less_than_base_hourly_rate", bundle);
            Map<String, Object> values = new HashMap<>();
            values.put("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
            AppsFlyerLib.getInstance().logEvent(this,
                    "F20A_overtime_rate_less_than_base_hourly_rate", values);
        }
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F33A_user_profile_start_subscription, null);
        // The OK button is a view inside the inflated layout rather than a dialog button, so it
        // has to dismiss the dialog itself.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Shown by onAutoModeClicked when the record's initial auto-overtime flag is false; it only
     * informs and changes no state.
     */
    private void showAutoOvertimeDisabledDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.custom_popup_for_auto_overtime_disabled, null);
        TextView txtOk = dialogView.findViewById(R.id.txtOk);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("", null);
        dialogBuilder.setNeutralButton("", null);
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks before switching mode. Only OK calls setAutoOvertimeMode with modechanged (true for
     * auto, false for manual); Cancel just closes the dialog and leaves the mode as it was.
     */
    private void showConfirmDialog(String message, boolean modechanged) {

        LayoutInflater inflater = getLayoutInflater();
        View dialogViews = inflater.inflate(R.layout.custom_popup_information, null);
        TextView txtOk = dialogViews.findViewById(R.id.txtOk);
        TextView txtCancel = dialogViews.findViewById(R.id.txtCancel);
        TextView txtInformationText = dialogViews.findViewById(R.id.txtInformationText);
        txtInformationText.setText(message);
        txtCancel.setVisibility(View.VISIBLE);
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("", null);
        dialogBuilder.setNeutralButton("", null);
        dialogBuilder.setView(dialogViews);
        androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
        // With setCancelable(false) above as well, neither a touch outside nor the back key closes
        // the dialog, so one of the two buttons must be chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setAutoOvertimeMode(modechanged);
            }
        });

    }

    /**
     * Switches the segmented control and the visible panel between manual entries and auto rules,
     * and also writes isAutoMode, so calling it changes the mode that the save button uses.
     */
    private void updateOvertimeModeUi(boolean isAuto) {
        if (!isAuto) {
            txtManual.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_turqouise));
            txtAuto.setBackground(null);
            llOvertimeTypes.setBackground(getDrawable(R.drawable.rounded_rectangle_turquoise_border));
            txtManual.setTextColor(getColor(R.color.white));
            txtAuto.setTextColor(getColor(R.color.app_black));
            isAutoMode = false;
            llAutoOverTime.setVisibility(View.GONE);
            llManualOverTime.setVisibility(View.VISIBLE);
        } else {
            txtAuto.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_turqouise));
            txtManual.setBackground(null);
            llOvertimeTypes.setBackground(getDrawable(R.drawable.rounded_rectangle_turquoise_border));
            txtAuto.setTextColor(getColor(R.color.white));
            txtManual.setTextColor(getColor(R.color.app_black));
            isAutoMode = true;
            llAutoOverTime.setVisibility(View.VISIBLE);
            llManualOverTime.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the record from the server and refreshes only the applied rules list;
     * onOvertimeRulesResult calls it after the rules screen reports an edit. The progress dialog
     * is dismissed first in both callbacks.
     */
    private void fetchTrackHourDetails(String track_hour_id) {
        AppUtils.showProgressDialogCancelable(this, false);
        try{
            Call<TrackHourResponse> call = ApiClient2.getClient(this).create(WorkplaceApi.class)
                    .getTrackHour(track_hour_id);

            call.enqueue(new Callback<TrackHourResponse>() {

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {

                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {

                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                // A response type of "460" or "426" is handed to AppUtils and
                                // leaves the rules untouched; any other type, or no type at all,
                                // refreshes the rules.
                                if(response.body().getType()!=null) {
                                    if(response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(AddTipsOvertimeActivity.this);
                                    }else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(AddTipsOvertimeActivity.this);
                                    } else{
                                        // Cleared before refilling, so a record with a null or
                                        // empty rule list leaves the list empty instead of keeping
                                        // the old rules; the list is changed in place and then the
                                        // adapter is notified.
                                        appliedRules.clear();
                                        if(response.body().getTrack_hour().getAppliedOvertimeRules()!=null && response.body().getTrack_hour().getAppliedOvertimeRules().size()>0)
                                        {
                                            appliedRules.addAll(response.body().getTrack_hour().getAppliedOvertimeRules());
                                        }
                                        rulesAdapter.notifyDataSetChanged();
                                    }
                                }else{
                                    appliedRules.clear();
                                    if(response.body().getTrack_hour().getAppliedOvertimeRules()!=null && response.body().getTrack_hour().getAppliedOvertimeRules().size()>0)
                                    {
                                        appliedRules.addAll(response.body().getTrack_hour().getAppliedOvertimeRules());
                                    }
                                    rulesAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            ErrorDialogs.showApiError(AddTipsOvertimeActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, null, null);
                }
            });
        }
        catch (NullPointerException ne) {
            // Only the synchronous setup above is covered; exceptions thrown later inside the
            // asynchronous callbacks are outside this block.
            System.out.print("Caught the NullPointerException");
        }

    }


    // Returns true when the entered range overlaps the listed one.
    public static boolean isTimeRangeValid(String listStartTime, String listEndTime, String enteredStartTime, String enteredEndTime) {
        // The first attempt reads stored times in the server's ISO form (a trailing "Z" read as
        // "+0000") and entered times in the picker's "dd/MM/yyyy hh:mm a" form. If any of the
        // four fail, all four are parsed again in the picker form, which covers entries added on
        // this screen.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
        // The pattern letter Z accepts an offset such as "+0000" but not a literal "Z", which is
        // why a trailing Z on the stored strings is rewritten before parsing.
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());

        Date listStart = null;
        Date listEnd = null;
        Date enteredStart = null;
        Date enteredEnd = null;
        try {
            listStart = dateFormat2.parse(listStartTime.replaceAll("Z$", "+0000"));
            listEnd = dateFormat2.parse(listEndTime.replaceAll("Z$", "+0000"));
            enteredStart = dateFormat.parse(enteredStartTime);
            enteredEnd = dateFormat.parse(enteredEndTime);
        } catch (ParseException e) {
            try {
                listStart = dateFormat.parse(listStartTime);
                listEnd = dateFormat.parse(listEndTime);
                enteredStart = dateFormat.parse(enteredStartTime);
                enteredEnd = dateFormat.parse(enteredEndTime);


            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

        // Overlap means the entered range ends after the listed start and starts before the listed
        // end. For example, listed 09:00–11:00 and entered 10:00–12:00 overlap; entered
        // 11:00–12:00 does not, because 11:00 is not before 11:00, so ranges that only touch are
        // accepted. A null enteredEnd or listEnd makes its half of the test count as true.
        return (enteredEnd == null || listStart.before(enteredEnd))
                && (listEnd == null || enteredStart.before(listEnd));
    }

    /**
     * Auto can be chosen only when the record's initial auto-overtime flag is set; even then a
     * confirmation appears only in manual mode, so tapping Auto while already in auto does
     * nothing.
     */
    private void onAutoModeClicked(View v) {
        if(!trackHour.isInitialIsAutoOvertime()) {
            showAutoOvertimeDisabledDialog();
        }else if(!isAutoMode) {
            showConfirmDialog("Are you sure you want to change from Manual to Auto? All rate changes will be lost for this shift.", true);
        }
    }

    /**
     * Asks for confirmation only in auto mode; in manual mode the tap has no effect.
     */
    private void onManualModeClicked(View v) {
        if(isAutoMode) {
            showConfirmDialog("Are you sure you want to change from Auto to Manual? All overtime rules will be automatically disabled for this shift.", false);
        }
    }

    private void onTapHereClicked(View v) {
        if(AppUtils.isSubscriptionActive(this) && !trackHour.isSubscriptionLocked()){
            AppUtils.showLockedFeatureDialog(activityContext,"record_overtime_edit");
        } else{
        openOvertimeRules();
    }
    }

    /**
     * Handles the rules screen's result: on RESULT_OK with data, the returned workplace replaces
     * the entry at the returned position. The record is fetched again only when the "isDataEdited"
     * extra is true, so a cancelled or unchanged visit makes no request.
     */
    private void onOvertimeRulesResult(ActivityResult result) {

        Intent data = result.getData();

        if (result.getResultCode() == RESULT_OK && data != null) {

            int pos = data.getIntExtra("position", 0);
            Workplace w = data.getParcelableExtra("workplace");

            // The position is the index openOvertimeRules sent, so the same entry is replaced and
            // a later openOvertimeRules passes the edited workplace.
            SessionState.workplaceList.set(pos, w);

            boolean isDataEdited = data.getBooleanExtra("isDataEdited", false);
            if(isDataEdited){
                fetchTrackHourDetails(trackHour.getId());
            }
        }
    }


    /**
     * Finds the shift's workplace in SessionState.workplaceList by id, ignoring case, and launches
     * the rules screen with it and its index; the return stops at the first match. With no match
     * or an empty list nothing happens.
     */
    private void openOvertimeRules() {
        if (SessionState.workplaceList != null && SessionState.workplaceList.size() > 0) {
            for (int position = 0; position < SessionState.workplaceList.size(); position++) {
                if (SessionState.workplaceList.get(position).getId().equalsIgnoreCase(trackHour.getWorkplace().getId())) {
                    Intent intent = new Intent(this, OvertimeRuleActivity.class);
                    intent.putExtra("workplace", SessionState.workplaceList.get(position));
                    intent.putExtra("position", position);
                    overtimeRulesLauncher.launch(intent);
                    return;
                }
            }
        }
    }


    /**
     * Auto mode sends only the extra earnings field, even when the tips are empty, since rules are
     * saved as they are toggled. Outside "NewAddRecord" the field is sent at once and, on success,
     * the server's record goes back to the caller; for "NewAddRecord" the map is returned without
     * a request.
     */
    private void saveAutoOvertime(String comeFrom) {
        logRateChangeEvent("auto");
        try {
            HashMap<String, String> map = new HashMap<>();
                map.put("track_hour[extra_earning]", tipsET.getText().toString().trim());

            if(!comeFrom.equalsIgnoreCase("NewAddRecord")){
                //Show the progress dialog
                AppUtils.showProgressDialog(this);
                Call<TrackHourResponse> responseCall = ApiClient2.getClient(this).create(WorkplaceApi.class).updateTrackHourFields(SessionState.openRecordId, map);

                responseCall.enqueue(new Callback<TrackHourResponse>() {
                    @Override
                    public void onResponse(Call<TrackHourResponse> responseCall, Response<TrackHourResponse> response) {
                        AppUtils.dismissProgressDialog();
                        if (response.body() != null) {
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess()) {
                                    // The server's copy replaces trackHour before
                                    // returnWithTrackHour puts it into the result intent.
                                    trackHour = response.body().getTrack_hour();

                                    returnWithTrackHour();
                                } else {
                                    ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, response.body().getErrors(), response.body().getNotice());
                                }

                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showApiError(AddTipsOvertimeActivity.this, response.code(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, null, null);
                    }
                });

            }else{
                returnWithOvertimeData(map);
            }

        }
        catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Sends one rule's id and active flag as entry 0 of applied_overtime_rules_attributes; with a
     * null rule the map is empty and the request is still made. On success the rules list is
     * rebuilt from the returned record.
     */
    private void updateAppliedRule(AppliedOvertimeRules rule) {
        //Show the progress dialog
        AppUtils.showProgressDialog(this);
        try {
            HashMap <String,String> map = new HashMap<>();
            if(rule!=null) {
                map.put("track_hour[applied_overtime_rules_attributes][0][id]", String.valueOf(rule.getId()));
                map.put("track_hour[applied_overtime_rules_attributes][0][is_active]", String.valueOf(rule.getIsActive()));
            }

            Call<TrackHourResponse> responseCall = ApiClient2.getClient(this).create(WorkplaceApi.class).updateTrackHourFields(SessionState.openRecordId, map);
            responseCall.enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onResponse(Call<TrackHourResponse> responseCall, Response<TrackHourResponse> response) {

                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                trackHour = response.body().getTrack_hour();
                                // Changed in place rather than reassigned, then
                                // notifyDataSetChanged, so the list object passed to the adapter's
                                // constructor holds the new rules.
                                appliedRules.clear();
                                appliedRules.addAll(trackHour.getAppliedOvertimeRules());
                                rulesAdapter.notifyDataSetChanged();
                            } else {
                                ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(AddTipsOvertimeActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, null, null);
                }
            });
        }
        catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * The parameter shadows the isAutoMode field, which stays unchanged until the server replies;
     * bindTrackHour then sets the field and the panels from the returned record, so a failed
     * request leaves the screen in its old mode.
     */
    private void setAutoOvertimeMode(boolean isAutoMode) {
        if(isAutoMode) {
            logRateChangeEvent("auto");
        } else{
            logRateChangeEvent("manual");
        }
        try {
            HashMap<String, String> map = new HashMap<>();

            // The flag goes as "true" or "false" text, like every value in these form maps.
            map.put("track_hour[is_auto_overtime]", String.valueOf(isAutoMode));
            //Show the progress dialog
            AppUtils.showProgressDialog(this);
            Call<TrackHourResponse> responseCall = ApiClient2.getClient(this).create(WorkplaceApi.class).updateTrackHourFields(SessionState.openRecordId, map);

            responseCall.enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onResponse(Call<TrackHourResponse> responseCall, Response<TrackHourResponse> response) {

                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                trackHour = response.body().getTrack_hour();

                                bindTrackHour(trackHour);

                            } else {
                                ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(AddTipsOvertimeActivity.this, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, null, null);
                    }
                }

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, null, null);
                }
            });

        }
        catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Builds the nested form fields for manual mode. Only entries with isNewAdded are sent, each
     * under its own index in overtimeDetails; entries that came from the record are left out
     * unless they were deleted. The routing after that matches saveAutoOvertime.
     */
    private void saveManualOvertime(String comeFrom) {
        logRateChangeEvent("manual");
        try{
            HashMap <String,String> map = new HashMap<>();

            // Empty tips are sent in manual mode only to clear tips the shift already has.
            // saveAutoOvertime sends the field even when it is empty.
            if (tipsET.getText().length() > 0 || !trackHour.getExtra_earning().equalsIgnoreCase("0.00")) {
                map.put("track_hour[extra_earning]", tipsET.getText().toString().trim());
            }
            if (deletedOvertimeIds.size() > 0) {
                for (int i = 0; i < deletedOvertimeIds.size(); i++) {
                    // Deleted entries are keyed from overtimeDetails.size() upward. For
                    // example, with two entries left, two deletions use indices 2 and 3 and mark each with _destroy.
                    map.put("track_hour[overtimes_attributes]["+(overtimeDetails.size()+i)+"][id]",String.valueOf(deletedOvertimeIds.get(i)));
                    map.put("track_hour[overtimes_attributes]["+(overtimeDetails.size()+i)+"][_destroy]","true");
                }
            }
            if (overtimeDetails.size() > 0) {
                for (int i = 0; i < overtimeDetails.size(); i++) {

                    // Stored entries are not sent again, so their indices are simply absent; with
                    // one stored entry at 0 and a new one at 1, only index 1 appears in the map.
                    if(overtimeDetails.get(i).isNewAdded()){
                        map.put("track_hour[overtimes_attributes]["+i+"][start_time]",overtimeDetails.get(i).getStartTime());
                        map.put("track_hour[overtimes_attributes]["+i+"][end_time]",overtimeDetails.get(i).getEndTime());
                        map.put("track_hour[overtimes_attributes]["+i+"][hourly_pay]",String.valueOf(overtimeDetails.get(i).getHourlyPay()));
                        map.put("track_hour[overtimes_attributes]["+i+"][overtime_rate]",String.valueOf(overtimeDetails.get(i).getOvertimeRate()));
                    }

                }
            }
            // Outside "NewAddRecord" the map is sent even when it is empty. For "NewAddRecord",
            // returnWithOvertimeData returns trackHour instead if nothing was collected.
            if(!comeFrom.equalsIgnoreCase("NewAddRecord")){
                //Show the progress dialog
                AppUtils.showProgressDialog(this);
                Call<TrackHourResponse> responseCall = ApiClient2.getClient(this).create(WorkplaceApi.class).updateTrackHourFields(SessionState.openRecordId, map);

                responseCall.enqueue(new Callback<TrackHourResponse>() {
                    @Override
                    public void onResponse(Call<TrackHourResponse> responseCall, Response<TrackHourResponse> response) {

                        AppUtils.dismissProgressDialog();
                        if (response.body() != null) {
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess()) {
                                    trackHour = response.body().getTrack_hour();

                                    returnWithTrackHour();
                                } else {
                                    ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, response.body().getErrors(), response.body().getNotice());
                                }

                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showApiError(AddTipsOvertimeActivity.this, response.code(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showErrorsWithNotice(AddTipsOvertimeActivity.this, null, null);
                    }
                });

            }else{
                returnWithOvertimeData(map);
            }

        }
        catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Redraws the screen from a record the server returned after a mode change. Auto mode replaces
     * the rules adapter only when the record has rules. Manual mode refills overtimeDetails in
     * place and recomputes the free slots only when the record has entries, so an empty list from
     * the server leaves the current entries on screen.
     */
    private void bindTrackHour(TrackHour trackHour) {
        isAutoMode = trackHour.isAutoOvertime();
        updateOvertimeModeUi(isAutoMode);

        if(isAutoMode){
            if(trackHour.getAppliedOvertimeRules()!=null && !trackHour.getAppliedOvertimeRules().isEmpty()){
                appliedRules = trackHour.getAppliedOvertimeRules();
                rulesAdapter = new OvertimeRulesAdapter(appliedRules,this);
                rulesAdapter.setToggleListener(this);
                rvOvertimeRules.setAdapter(rulesAdapter);
            }
        }else{
            if(trackHour.getOvertime_details()!=null && !trackHour.getOvertime_details().isEmpty()){
                overtimeDetails.clear();
                overtimeDetails.addAll(trackHour.getOvertime_details());
                overtimeAdapter.notifyDataSetChanged();
                 // Three minus the stored count; two entries leave one slot and the button reads
                 // "Add (1)".
                 remainingOvertimeSlots = 3 - trackHour.getOvertime_details().size();
                updateAddButtonText();
            }
        }

        // Without an active subscription, or when the record is subscription-locked, the "tap
        // here" text is turquoise and the premium icon hidden; otherwise the text is underlined
        // and the icon shown. onCreate and onResume apply the same test.
        if (!AppUtils.isSubscriptionActive(this) || trackHour.isSubscriptionLocked()) {

            txtTapHere.setTextColor(getColor(R.color.turquoise));
            imgPremium.setVisibility(View.GONE);
        } else{

            txtTapHere.setTextColor(getColor(R.color.app_black));
            txtTapHere.setPaintFlags(txtTapHere.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
            imgPremium.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Asks before a rule is turned off; onRuleToggled has already set the rule's flag to false,
     * and OK sends that state through updateAppliedRule before closing.
     */
    private void showDisableRuleDialog(AppliedOvertimeRules rule) {
        View alertLayout = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = alertLayout.findViewById(R.id.txtOk);
        TextView txtInformationText = alertLayout.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = alertLayout.findViewById(R.id.txtInfoHeading);
        txtInformationText.setText("Disabling a rule will only impact this shift.");
        txtInfoHeading.setVisibility(View.GONE);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setPositiveButton("", null);
        alert.setNeutralButton("", null);
        alert.setView(alertLayout);
        AlertDialog dialog = alert.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAppliedRule(rule);
                dialog.dismiss();
            }
        });
    }


    /**
     * Opens a picker for the overtime start, bounded by the shift: from wac_in_at up to
     * wac_out_at, or temp_wac_out_at when wac_out_at is null, and opening on wac_in_at. A parse
     * failure leaves the bounds null.
     */
    public void showWacInPicker() {
        // These locals shadow the fields of the same name, which is why the listener writes
        // through AddTipsOvertimeActivity.this.
        Date wacInDate = null, wacOutDate = null;
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if (trackHour != null) {
            try {
                wacInDate = dateFormat2.parse(trackHour.getWac_in_at());
                if (trackHour.getWac_out_at() != null)
                    wacOutDate = dateFormat2.parse(trackHour.getWac_out_at());
                else
                    wacOutDate = dateFormat2.parse(trackHour.getTemp_wac_out_at());

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Date today = Calendar.getInstance().getTime();

        timePickerDialog = new SingleDateAndTimePickerDialog.Builder(this)
                .backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(wacInDate).minutesStep(1).minDateRange(wacInDate)
                .maxDateRange(wacOutDate)
                .displayDays(false)
                .title("Start time").titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date dateObject) {
                        AddTipsOvertimeActivity.this.wacInDate = dateObject;
                        AddTipsOvertimeActivity.this.wacInTimeTv.setText(timeFormat.format(dateObject));
                        AddTipsOvertimeActivity.this.wacInTimeTv.setTextColor(getColor(R.color.black));
                        AddTipsOvertimeActivity.this.wacInTimeTv.setTextAppearance(R.style.WACMediumBlackLargerTextView);
                        AddTipsOvertimeActivity.this.wacInDateTv.setText(dateFormat.format(dateObject));
                        // overtimeFrom keeps the "dd/MM/yyyy hh:mm a" text that entries and
                        // isTimeRangeValid work with, while wacInIso keeps the server form.
                        String start_time = dateTimeFormat.format(dateObject);
                        overtimeFrom = start_time;
                        wacInPicked = true;
                        wacInErrorTv.setVisibility(View.GONE);
                        wacInIso = dateFormat2.format(dateObject);
                    }
                });
        timePickerDialog.display();

    }

    /**
     * Handles the close icon on an overtime row. A stored entry has its id kept so that saving
     * sends a _destroy for it; an entry added here just disappears, since the server never had it.
     * Either way one slot is given back.
     */
    @Override
    public void onItemClick(View view, int position) {

        if(view.getId() == R.id.closeIv){

            if (!overtimeDetails.get(position).isNewAdded()) {
                deletedOvertimeIds.add(overtimeDetails.get(position).getId());
            }

            overtimeDetails.remove(position);
            overtimeAdapter.notifyDataSetChanged();
            remainingOvertimeSlots = remainingOvertimeSlots + 1;
            updateAddButtonText();
        }
    }

    /**
     * The rule's flag is changed in the list before either path, so the update sent right away and
     * the one sent after the dialog both carry the new value. Turning a rule on is sent at once;
     * turning it off waits for the dialog's OK.
     */
    @Override
    public void onRuleToggled(View view, int position, boolean isOn) {
        if(view.getId() == R.id.switchButton){
            appliedRules.get(position).setIsActive(isOn);

            if(isOn){
                updateAppliedRule(appliedRules.get(position));
            }
            else{
                showDisableRuleDialog(appliedRules.get(position));
            }
        }
    }




    /**
     * The map goes out as a Serializable extra under "overtimeData" for a record that has not been
     * saved yet; an empty map returns trackHour instead.
     */
    public void returnWithOvertimeData(HashMap<String,String> map) {
        if (!map.isEmpty() && map.size() > 0) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("overtimeData", map);
            setResult(RESULT_OK, returnIntent);
            this.finish();
        }else{
            returnWithTrackHour();
        }
    }

    /**
     * Returns RESULT_OK with trackHour under "track_hours"; after a save it is the server's copy,
     * otherwise the record as received or as last rebound.
     */
    public void returnWithTrackHour() {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("track_hours", trackHour);
            setResult(RESULT_OK, returnIntent);
            this.finish();
    }


    /**
     * Dispatches taps for the back button, both pickers, the add button, the three rate labels and
     * the save button, all registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                onBackPressed();
                break;
            }

            case R.id.wac_in_layout: {
                showWacInPicker();
                break;
            }

            case R.id.wac_out_layout: {
                showWacOutPicker();
                break;
            }

            // Checks run in order and the first failure shows a toast: start picked, end picked,
            // rate chosen, custom amount entered, amount numeric, amount not below baseHourlyWage.
            // For preset rates the field holds the computed amount, so the last two checks apply
            // to it too; with a base of 10, a custom 8 shows the wage warning.
            case R.id.button_overtime_add: {

                if (overtimeFrom == null) {
                    Toast.makeText(this, "Please select overtime from", Toast.LENGTH_SHORT).show();
                }
                else if (overtimeTo == null) {
                    Toast.makeText(this, "Please select overtime to", Toast.LENGTH_SHORT).show();
                }
                else if (overtimeRate.equalsIgnoreCase("")) {
                    Toast.makeText(this, "Please select overtime rate", Toast.LENGTH_SHORT).show();
                }
                else if (overtimeRate.equalsIgnoreCase("Custom")
                        && overtimeET.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(this, "Please enter overtime amount", Toast.LENGTH_SHORT).show();
                }
                else if(!AppUtils.isNumeric(overtimeET.getText().toString())){
                    Toast.makeText(this, "Please enter correct overtime amount", Toast.LENGTH_SHORT).show();
                }
                else if (Double.parseDouble(overtimeET.getText().toString()) < baseHourlyWage) {
                    showAutoRateWarning();
                    return;
                }
                else {
                    Date startDate = wacInDate;
                    Date endDate = wacOutDate;

                    // Preset rates are recomputed from baseHourlyWage instead of read from the
                    // field; a base of 12.50 gives 18.75 for 1.5x and 25.00 for double. Custom
                    // reads the trimmed field.
                    double ot = 0.0;
                    if (overtimeRate.equalsIgnoreCase("1.5x")) {
                        double returnAmount = baseHourlyWage * 1.5 ;
                        ot = returnAmount;
                    }
                    else if (overtimeRate.equalsIgnoreCase("Double")) {
                        double returnAmount = baseHourlyWage * 2;
                        ot = returnAmount;
                    }
                    else{
                        ot = Double.parseDouble(overtimeET.getText().toString().trim());
                    }


                    // The entry must end strictly after it starts; equal times go to the error
                    // branch below.
                    if (!endDate.before(startDate) && !endDate.equals(startDate)) {


                        // Each listed entry is checked, and the loop stops at the first overlap.
                        if (overtimeDetails.size() > 0) {

                            boolean overLapping = false;
                            for (int i = 0; i < overtimeDetails.size(); i++) {
                                overLapping = AddTipsOvertimeActivity.isTimeRangeValid(overtimeDetails.get(i).getStartTime(), overtimeDetails.get(i).getEndTime(), overtimeFrom, overtimeTo);
                                if (overLapping == true) {
                                    Toast.makeText(this, "Overtime overlapping", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }
                            if (overLapping == true) {
                                // This break leaves the whole switch case, so an overlapping entry
                                // is not added.
                                break;
                            }

                        }


                    } else {
                        //Overtime end is not after its start
                        Toast.makeText(this, "End time must be later than start time", Toast.LENGTH_SHORT).show();
                        // Leaves the switch case before any entry is built.
                        break;
                    }


                    // US symbols keep a dot as the decimal separator whatever the device locale;
                    // "##.00" keeps two decimals, so 18.75 stays "18.75", 25 becomes "25.00" and
                    // 0.5 becomes ".50".
                    DecimalFormat df = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));

                    OvertimeDetails overtime = new OvertimeDetails(overtimeFrom, overtimeTo, String.valueOf(df.format(ot)), true, overtimeRate);
                    overtimeDetails.add(overtime);
                    overtimeAdapter.notifyDataSetChanged();
                    // Takes one slot; at zero updateAddButtonText disables the button, so the list
                    // holds at most three entries.
                    remainingOvertimeSlots = remainingOvertimeSlots-1;
                    overtimeAdded = true;
                    updateAddButtonText();
                }
                break;
            }

            // A preset fills the amount field with the computed rate and locks it; a base of 10
            // shows "15.00" here.
            case R.id.one_and_half_rate_tv: {
                overtimeRate = "1.5x";
                oneAndHalfRateTv.setBackground(getDrawable(R.drawable.rounded_turquoise_button));
                doubleRateTv.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                customRateTv.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                oneAndHalfRateTv.setTextColor(getColor(R.color.white));
                doubleRateTv.setTextColor(getColor(R.color.mushroom));
                customRateTv.setTextColor(getColor(R.color.mushroom));
                DecimalFormat df = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
                overtimeET.setText(String.valueOf(df.format((baseHourlyWage * 1.5))));
                overtimeET.setEnabled(false);
                break;
            }

            case R.id.double_rate_tv: {
                overtimeRate = "Double";
                oneAndHalfRateTv.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                doubleRateTv.setBackground(getDrawable(R.drawable.rounded_turquoise_button));
                customRateTv.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                oneAndHalfRateTv.setTextColor(getColor(R.color.mushroom));
                doubleRateTv.setTextColor(getColor(R.color.white));
                customRateTv.setTextColor(getColor(R.color.mushroom));
                DecimalFormat df = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
                overtimeET.setText(String.valueOf(df.format((baseHourlyWage * 2))));
                overtimeET.setEnabled(false);
                break;
            }

            // Custom unlocks the field but keeps whatever text it holds, such as a preset amount
            // chosen before.
            case R.id.custom_rate_tv: {
                overtimeRate = "Custom";
                oneAndHalfRateTv.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                doubleRateTv.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                customRateTv.setBackground(getDrawable(R.drawable.rounded_turquoise_button));
                oneAndHalfRateTv.setTextColor(getColor(R.color.mushroom));
                doubleRateTv.setTextColor(getColor(R.color.mushroom));
                customRateTv.setTextColor(getColor(R.color.white));
                overtimeET.setEnabled(true);
                break;
            }

            // Empty tips are allowed, but non-empty tips must be numeric before either save path
            // runs. The path follows the mode on screen, not the record's stored mode.
            case R.id.button_save: {

                if(tipsET.getText().length() > 0 && !AppUtils.isNumeric(tipsET.getText().toString())){
                    Toast.makeText(this, "Please enter correct tips amount", Toast.LENGTH_SHORT).show();
                }
                else{
                    if(isAutoMode){
                        saveAutoOvertime(this.comeFrom);
                    } else{
                        saveManualOvertime(this.comeFrom);
                    }
                }

                break;
            }

        }
    }


    /**
     * Shows the remaining count on the add button, for example "Add (2)", and greys out and
     * disables it at zero slots.
     */
    public void updateAddButtonText() {
        if(remainingOvertimeSlots==0){
            buttonOvertimeAdd.setText("Add");
            buttonOvertimeAdd.setBackground(getDrawable(R.drawable.disabled_button));
            buttonOvertimeAdd.setEnabled(false);
        }else{
            buttonOvertimeAdd.setText("Add ("+remainingOvertimeSlots+")");
            buttonOvertimeAdd.setBackground(getDrawable(R.drawable.on_boarding_gradient_button));
            buttonOvertimeAdd.setEnabled(true);
        }
    }

    /**
     * Opens a picker for the overtime end, opening on the shift end. Its lower bound is the start
     * already picked on this screen, or the shift start when none is picked, and its upper bound
     * is wac_out_at, or temp_wac_out_at when that is null.
     */
    public void showWacOutPicker() {
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        // Locals shadow the fields, so field values are read through this and written through
        // AddTipsOvertimeActivity.this.
        Date wacInDate = null, wacOutDate = null;
        if (trackHour != null) {
            try {
                wacInDate = this.wacInDate;
                if (this.wacInDate == null) {
                    wacInDate = dateFormat2.parse(trackHour.getWac_in_at());
                }
                if (trackHour.getWac_out_at() != null)
                    wacOutDate = dateFormat2.parse(trackHour.getWac_out_at());
                else
                    wacOutDate = dateFormat2.parse(trackHour.getTemp_wac_out_at());

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Date today = Calendar.getInstance().getTime();


        timePickerDialog = new SingleDateAndTimePickerDialog.Builder(this)
                .backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(wacOutDate).minutesStep(1)
                .displayDays(false)
                .minDateRange(wacInDate)
                .maxDateRange(wacOutDate)
                .title("End time").titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date dateObject) {
                        AddTipsOvertimeActivity.this.wacOutDate = dateObject;
                        AddTipsOvertimeActivity.this.wacOutIso = dateFormat2.format(dateObject);
                        AddTipsOvertimeActivity.this.wacOutTimeTv.setText(timeFormat.format(dateObject));
                        AddTipsOvertimeActivity.this.wacOutTimeTv.setTextColor(getColor(R.color.black));
                        AddTipsOvertimeActivity.this.wacOutTimeTv.setTextAppearance(R.style.WACMediumBlackLargerTextView);
                        AddTipsOvertimeActivity.this.wacOutDateTv.setText(dateFormat.format(dateObject));
                        String end_time = dateTimeFormat.format(dateObject);
                        overtimeTo = end_time;
                        wacOutPicked = true;
                        wacOutErrorTv.setVisibility(View.GONE);
                    }
                });
        timePickerDialog.display();

    }


    /**
     * Order matters: views are bound before use, the lists exist before the intent is read, the
     * record's overtime list may replace overtimeDetails before the adapter is built on it, and
     * the date formats and the result launcher are ready before the listeners that use them can
     * fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tips_overtime);
        ButterKnife.bind(this);
        activityContext=this;
        wasSubscribed = AppUtils.isSubscriptionActive(this);
        overtimeDetails = new ArrayList<>();
        appliedRules = new ArrayList<>();

        deletedOvertimeIds = new ArrayList<>();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Home", null);
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Bundle bundle = new Bundle();
        bundle.putString("device_id",deviceId);
        bundle.putString("user_id",AppPreferences.getStringValue(this,PrefKeys.userId));
        firebaseAnalytics.logEvent("home_page", bundle);

        if (getIntent().hasExtra("comeFrom")){
            comeFrom = getIntent().getStringExtra("comeFrom");
        }
        if (getIntent().hasExtra("track_hour")){
            trackHour = getIntent().getParcelableExtra("track_hour");
            baseHourlyWageET.setText(trackHour.getHourly_pay());
            // A stored "0.00" counts as no tips and leaves the field empty; saveManualOvertime
            // tests the same string to decide whether empty tips must still be sent.
            if(!trackHour.getExtra_earning().equalsIgnoreCase("0.00")){
                tipsET.setText(trackHour.getExtra_earning());
            }
            // The base wage is parsed from the record's hourly pay text; "12.50" makes the 1.5x
            // rate 18.75.
            baseHourlyWage = Double.parseDouble(trackHour.getHourly_pay());
                editingExisting = true;
            if(trackHour.getOvertime_details()!=null && !trackHour.getOvertime_details().isEmpty()){
                // The record's own list becomes overtimeDetails, so entries added or removed on
                // screen change that list object too.
                overtimeDetails = trackHour.getOvertime_details();
                remainingOvertimeSlots = 3 - trackHour.getOvertime_details().size();
                updateAddButtonText();
            }
        }






        actionTv.setText("Add extra earnings");
        addButton.setVisibility(View.GONE);

        dayTv.setText(SessionState.recordDayLabel);

        saveButton.setOnClickListener(this);

        currencyTv.setText(SessionState.countryCode);
        baseHourlyWageCurrencyTv.setText(SessionState.countryCode);
        overtimeCurrencyTv.setText(SessionState.countryCode);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvOvertime.setLayoutManager(manager);
        overtimeAdapter = new OvertimeAdapter(overtimeDetails, this);
        overtimeAdapter.setOnItemClickListener(this);
        rvOvertime.setAdapter(overtimeAdapter);

        // The record's rule list is used when it has rules; otherwise the empty list created above
        // is shown.
        if(trackHour.getAppliedOvertimeRules()!=null && ! trackHour.getAppliedOvertimeRules().isEmpty()){
            appliedRules = trackHour.getAppliedOvertimeRules();
        }
        rulesAdapter = new OvertimeRulesAdapter(appliedRules,this);
        rulesAdapter.setToggleListener(this);
        rvOvertimeRules.setAdapter(rulesAdapter);

        isAutoMode = trackHour.isAutoOvertime();
        updateOvertimeModeUi(isAutoMode);
        // When the record's initial auto flag is off, the Auto label is greyed; onAutoModeClicked
        // then shows the disabled dialog instead of switching.
        if(!trackHour.isInitialIsAutoOvertime()){
            txtAuto.setTextColor(getColor(R.color.test_disabled_color));
        }



        // overtimeFrom and overtimeTo use dateTimeFormat; timeFormat is 24-hour for the time
        // labels and dateFormat gives the day labels.
        dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

        backButton.setOnClickListener(this);
        buttonOvertimeAdd.setOnClickListener(this);
        wacInLayout.setOnClickListener(this);
        wacOutLayout.setOnClickListener(this);
        oneAndHalfRateTv.setOnClickListener(this);
        doubleRateTv.setOnClickListener(this);
        customRateTv.setOnClickListener(this);

        txtAuto.setOnClickListener(this::onAutoModeClicked);

        txtManual.setOnClickListener(this::onManualModeClicked);

        txtTapHere.setOnClickListener(this::onTapHereClicked);
        imgPremium.setOnClickListener(this::onPremiumClicked);

        overtimeRulesLauncher =
                registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
                    onOvertimeRulesResult(result);
                });

        // Same premium styling test as bindTrackHour and onResume, applied once at start.
        if (!AppUtils.isSubscriptionActive(this) || trackHour.isSubscriptionLocked()) {

            txtTapHere.setTextColor(getColor(R.color.turquoise));
            imgPremium.setVisibility(View.GONE);
        } else{

            txtTapHere.setTextColor(getColor(R.color.app_black));
            txtTapHere.setPaintFlags(txtTapHere.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
            imgPremium.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the premium controls only when the subscription state differs from the one
        // captured in onCreate; wasSubscribed is not updated here, so after a change every later
        // resume redraws them.
        if(wasSubscribed != AppUtils.isSubscriptionActive(activityContext)) {
            if (!AppUtils.isSubscriptionActive(this) || trackHour.isSubscriptionLocked()) {

                txtTapHere.setTextColor(getColor(R.color.turquoise));
                imgPremium.setVisibility(View.GONE);
            } else {

                txtTapHere.setTextColor(getColor(R.color.app_black));
                txtTapHere.setPaintFlags(txtTapHere.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                imgPremium.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Moves focus to the view and, only if it accepts focus, asks the window to keep the soft
     * keyboard visible.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //Event Logger
    public void logRateChangeEvent(String type){
        // Builds one bundle, holding the tips text only when it is non-empty plus the rate change
        // type ("auto" or "manual"), and sends it to Firebase, AnalyticsManager and EventTracker.
        // Both save paths and setAutoOvertimeMode call it before their request.
        Bundle bundle = new Bundle();
        if(!TextUtils.isEmpty(tipsET.getText().toString())) {
            bundle.putString("other_earnings_added", tipsET.getText().toString());
        }
        bundle.putString("rate_change_type",type);
        firebaseAnalytics.logEvent("records_extra_earning", bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.records_extra_earning, AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.records_extra_earning, AppUtils.bundleToMap(bundle), bundle);
    }



    /**
     * Shows the locked-feature dialog under "record_overtime_edit", the same key onTapHereClicked
     * uses.
     */
    private void onPremiumClicked(View v) {
        AppUtils.showLockedFeatureDialog(activityContext,"record_overtime_edit");
    }

    /**
     * Back skips saving: no request is made, the tips field is not read, and trackHour is returned
     * as it stands with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        returnWithTrackHour();
    }
}
