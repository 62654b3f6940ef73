/*
 * Drives one screen for adding, completing and editing a single work record: its workplace, WAC in
 * and WAC out times, breaks, extra earnings and hourly pay. onCreate reads the launching intent
 * and picks one of three starts: load a stored record by id, begin a new record for a workplace,
 * or prefill a rota shift and create it at once. Picked times pass through validateWacTimes. On a
 * new record the first valid picked WAC out creates it, and later edits send updates addressed by
 * SessionState.openRecordId. Each successful server reply is redrawn by bindTrackHour, while flags
 * such as isRecordCreated, isCompleted and hasUnsavedChanges decide what Save and Back do.
 */
package com.telbeno.wac.dashboard.Record;

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import retrofit2.Callback;

import retrofit2.Call;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.AddNotesActivity;
import com.telbeno.wac.dashboard.AddTipsOvertimeActivity;
import com.telbeno.wac.dashboard.DashboardActivity;
import com.telbeno.wac.dashboard.TrackHour.AddWorkPlaceTrackHourActivity;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.rotaBreak.RotaBreaks;
import com.telbeno.wac.model.trackhours.AppliedOvertimeRules;
import com.telbeno.wac.model.trackhours.ShiftBreak;
import com.telbeno.wac.model.trackhours.TrackHour;
import com.telbeno.wac.model.trackhours.TrackHourResponse;
import com.telbeno.wac.widgets.PayslipWidget;
import com.telbeno.wac.widgets.RecordsWidget;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Response;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every view registered in setClickListeners reports to onClick below, which dispatches on the
 * view id. Server calls use Retrofit's enqueue, so their callbacks run after the method that
 * started them has returned.
 */
public class AddRecordNewActivity extends WacBaseActivity implements View.OnClickListener {

    /**
     * ButterKnife fills these view fields in onCreate, right after setContentView, so no method
     * that touches them may run before that point.
     */
    @BindView(R.id.topHeaderLayout)
    RelativeLayout topHeaderLayout;

    @BindView(R.id.menuDeleteButton)
    ImageButton menuDeleteButton;

    @BindView(R.id.secondsTv)
    TextView secondsTv;

    @BindView(R.id.addTipsOvertimeTv)
    TextView addTipsOvertimeTv;

    @BindView(R.id.backButton)
    ImageButton backButton;

    @BindView(R.id.rlWorkplaceBlock)
    RelativeLayout rlWorkplaceBlock;

    @BindView(R.id.rlSelectWorkplace)
    RelativeLayout rlSelectWorkplace;

    @BindView(R.id.wacInTimeTv)
    TextView wacInTimeTv;

    @BindView(R.id.wacInDateTv)
    TextView wacInDateTv;

    @BindView(R.id.wacOutDateTv)
    TextView wacOutDateTv;

    @BindView(R.id.llWacOutLayout)
    LinearLayout llWacOutLayout;

    @BindView(R.id.llWacInLayout)
    LinearLayout llWacInLayout;

    @BindView(R.id.wacOutTimeTv)
    TextView wacOutTimeTv;

    @BindView(R.id.breakHourTv)
    TextView breakHourTv;

    @BindView(R.id.breakTypeTv)
    TextView breakTypeTv;

    @BindView(R.id.timerTv)
    TextView timerTv;

    @BindView(R.id.saveButton)
    Button saveButton;

    @BindView(R.id.totalEarningTv)
    TextView totalEarningTv;

    @BindView(R.id.timeDescriptionTv)
    TextView timeDescriptionTv;

    @BindView(R.id.earningDescriptionTv)
    TextView earningDescriptionTv;

    @BindView(R.id.footStepsLayout)
    LinearLayout footStepsLayout;

    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;

    @BindView(R.id.llAddExtraEarning)
    LinearLayout llAddExtraEarning;

    @BindView(R.id.workPlaceNameTv)
    TextView workPlaceNameTv;

    @BindView(R.id.llWacInWacOut)
    LinearLayout llWacInWacOut;

    @BindView(R.id.breakLayout)
    LinearLayout breakLayout;

    @BindView(R.id.addNotesTv)
    TextView addNotesTv;

    @BindView(R.id.llTipsOvertime)
    LinearLayout llTipsOvertime;

    @BindView(R.id.imgPremiumAddedTips)
    ImageView imgPremiumAddedTips;

    @BindView(R.id.imgPremiumAddTips)
    ImageView imgPremiumAddTips;

    @BindView(R.id.imgPremiumOvertime)
    ImageView imgPremiumOvertime;

    @BindView(R.id.txtOvertime)
    TextView txtOvertime;

    @BindView(R.id.imgPremiumOther)
    ImageView imgPremiumOther;

    @BindView(R.id.imgPremiumAddedTipsWithValue)
    ImageView imgPremiumAddedTipsWithValue;

    @BindView(R.id.imgPremiumOvertimeWithValue)
    ImageView imgPremiumOvertimeWithValue;

    @BindView(R.id.imgPremiumOtherWithValue)
    ImageView imgPremiumOtherWithValue;

    @BindView(R.id.txtOvertimeHeading)
    TextView txtOvertimeHeading;

    @BindView(R.id.txtOtherHeading)
    TextView txtOtherHeading;

    @BindView(R.id.llOvertimeValue)
    LinearLayout llOvertimeValue;

    @BindView(R.id.llOtherValue)
    LinearLayout llOtherValue;

    @BindView(R.id.llOther)
    LinearLayout llOther;

    @BindView(R.id.llOvertimeRate)
    LinearLayout llOvertimeRate;

    @BindView(R.id.llHourlyWage)
    LinearLayout llHourlyWage;

    @BindView(R.id.txtOtherAmount)
    TextView txtOtherAmount;

    @BindView(R.id.txtHourlyWage)
    TextView txtHourlyWage;

    @BindView(R.id.txtFootStep)
    TextView txtFootStep;

    @BindView(R.id.imgFootstep)
    ImageView imgFootstep;

    @BindView(R.id.tipsOvertimeEarningTv)
    TextView tipsOvertimeEarningTv;

    @BindView(R.id.txtExtraEarningHeading)
    TextView txtExtraEarningHeading;

    @BindView(R.id.tipsEarningDescriptionTv)
    TextView tipsEarningDescriptionTv;

    @BindView(R.id.imgWorkplaceArrow)
    ImageView imgWorkplaceArrow;

    @BindView(R.id.workplaceView)
    View workplaceView;

    @BindView(R.id.viewWacInWacOut)
    View viewWacInWacOut;

    /**
     * Holds the pre_selected_date extra as yyyy-MM-dd text. readIntentExtras parses it to open the
     * WAC in picker on that day.
     */
    String preSelectedDate;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Both strings use the sdfCurrent pattern and stay null until a time is set. validateWacTimes
     * compares them, and createRecord and updateRecord send them as the record's in and out
     * values.
     */
    private String wacInFormatted = null, wacOutFormatted = null;
    /**
     * Created in onCreate before readIntentExtras runs. sdfTime and sdfDate only format on-screen
     * labels, while sdfCurrent formats the values that are validated and sent.
     */
    private SimpleDateFormat sdfDate, sdfTime, sdfCurrent;
    /**
     * wacInIso and wacOutIso are the ISO strings handed to the break screen, which opens only when
     * both are non-null. rotaId is sent as rotum_id, and only when fromRota is true.
     */
    private String wacInIso, wacOutIso, rotaId;
    /**
     * Reported by logRecordAdded under both type and in_source. readIntentExtras replaces this
     * default with the in_source extra, with "by_calendar" or with "single_rota", depending on how
     * the screen was opened.
     */
    String inSource = "single_manual";
    private String rotaDate;
    /**
     * Filled only from the rota_breaks extra. createRecord turns each entry into a
     * shift_breaks_attributes entry, so a rota record is created with its planned breaks.
     */
    ArrayList<RotaBreaks> rotaBreaks;
    /**
     * Dates last accepted for each end. Once they are set, onClick opens the pickers at these
     * dates instead of the current time.
     */
    private Date wacInDate = null, wacOutDate = null;
    /**
     * All three must be true before validateWacTimes compares the times. setWorkplace sets the
     * first, setWacIn the second and setWacOut the third. enterEditMode and setupFromRota set all
     * three at once.
     */
    private boolean hasWorkplace = false, hasWacIn = false, hasWacOut = false;
    private ArrayList<ShiftBreak> pendingBreaks = new ArrayList<>();
    /**
     * breakLauncher accepts the break screen's result only when its result code equals this value.
     * RESULT_OK and every other code are ignored.
     */
    private final int requestCode = 2020;
    /**
     * Latest server copy of the record. It stays null until createRecord or loadTrackHour
     * succeeds, so click handlers that need it check for null first.
     */
    private TrackHour trackHour;
    private JSONObject eventJson;
    /**
     * True after completeWacOut succeeds or when a stored record is loaded. It makes updateRecord
     * send wac_out_at instead of temp_wac_out_at, and it moves the Save button from completing the
     * record to updating it.
     */
    private boolean isCompleted = false;
    private Bundle analyticsBundle;
    private Bundle eventBundle;
    private Map<String, Object> eventParams;
    /**
     * breaks holds the kept breaks and removedBreaks holds those to destroy on the next
     * updateRecord. bindTrackHour empties both and refills breaks from the server, and
     * breakLauncher replaces them with the break screen's lists.
     */
    private ArrayList<ShiftBreak> breaks = new ArrayList<>();

    private ActivityResultLauncher<Intent> breakLauncher;
    private ArrayList<ShiftBreak> removedBreaks = new ArrayList<>();
    private Context appContext;
    /**
     * Set by picked times, by a rota start and by a new workplace choice. Together with isEditMode
     * it makes onBackPressed ask before leaving.
     */
    private boolean hasUnsavedChanges = false;
    /**
     * True only for a rota start. It keeps the rota's workplace locked and adds rotum_id to
     * createRecord.
     */
    private boolean fromRota = false;
    private boolean isTracked = false;
    private boolean isTrackedPartially = false;
    private boolean isTrackingNow = false;

    private ActivityResultLauncher<Intent> workplaceLauncher;
    private String mapOriginalImage;

    private ActivityResultLauncher<Intent> overtimeLauncher;
    private String mapMessage;
    /**
     * setEditMode(false) sets this to true and setEditMode(true) sets it to false. While it is
     * true the time rows take clicks and Back asks before leaving.
     */
    private boolean isEditMode = false;
    /**
     * Becomes "edit" only when a trackHourId extra is present. bindTrackHour then shows the
     * footsteps row.
     */
    private String mode = "add";
    /**
     * Chooses between createRecord and updateRecord after a picked time. It is set once
     * createRecord or loadTrackHour succeeds.
     */
    private boolean isRecordCreated = false;
    private ActivityResultLauncher<Intent> trackHourLauncher;
    /**
     * Taken from the workplaceSelection extra and true by default. When it is false, onCreate does
     * not preselect the only workplace.
     */
    private boolean showWorkplaceSelection = true;
    /**
     * The pattern "0" writes whole hours without padding: 0 gives "0" and 12 gives "12".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0");
    /**
     * While this is true, the next bindTrackHour may show the weekly rule alert.
     * showWeeklyRuleAlert clears it, and so do records returned from the notes and extra earnings
     * screens. Only readIntentExtras sets it again, so the alert appears at most once on this
     * screen.
     */
    boolean shouldCheckRules = true;

    /**
     * Sums overtime and extra earning to two decimals: "12.5" and "3" give "15.50". An empty extra
     * earning counts as 0; otherwise both strings must parse as numbers.
     */
    private String computeExtraEarning(TrackHour trackHour) {
        double overtime = Double.valueOf(trackHour.getOvertimeEarning());
        double extra = trackHour.getExtra_earning().isEmpty() ? 0 : Double.valueOf(trackHour.getExtra_earning());
        double total = overtime + extra;
        // With "##.00" the integer part has no minimum digits, so totals below one lose the
        // leading zero: 0.5 formats as ".50" and 0 as ".00".
        DecimalFormat dformat = new DecimalFormat("##.00");
        return dformat.format(total);
    }

    /**
     * Becomes true whenever the launching intent carries the isDeletedWorkplace extra, whatever
     * its value. It is passed back in each result or dashboard intent this screen builds.
     */
    boolean isDeletedWorkplace = false;

    /**
     * Deletes the record named by SessionState.openRecordId. On success it logs record_delete,
     * refreshes the home-screen widgets, flags SessionState.isWorkplaceSaved, shows the server
     * notice and closes the screen. The caller gets RESULT_OK with isDeletedWorkplace only when
     * fromRecordScreen is set. A false success flag shows the HTTP error with the server's errors;
     * a failed status, a null body or a transport failure shows the generic error.
     */
    private void deleteRecord() {
        AppUtils.showProgressDialog(appContext);
        try {
            WorkplaceApi workplaceService = ApiClient2.getClient(appContext).create(WorkplaceApi.class);
            // The record is addressed through openRecordId, not trackHour.
            Call<TrackHourResponse> call = workplaceService.deleteTrackHour(SessionState.openRecordId);
            call.enqueue(new Callback<TrackHourResponse>() {
                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(appContext, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(appContext, PrefKeys.userId));
                                firebaseAnalytics.logEvent("record_delete", bundle);
                                updateWidgets();
                                SessionState.isWorkplaceSaved = true;
                                Toast.makeText(appContext, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                Intent i = new Intent();
                                i.putExtra("isDeletedWorkplace", isDeletedWorkplace);
                                if (fromRecordScreen) {
                                    setResult(Activity.RESULT_OK, i);
                                    finish();
                                } else {
                                    finish();
                                }
                            } else {
                                ErrorDialogs.showHttpError(appContext, response.code(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showError(appContext, null, null);
                        }
                    } else {
                        ErrorDialogs.showError(appContext, null, null);
                    }
                }
            });
        } catch (
                NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Folds the paid flags of all breaks into one label. All paid gives "Paid", all unpaid gives
     * "Unpaid", any mix gives "Paid/Unpaid", and an empty list gives the empty string. Tracing
     * paid, paid, unpaid gives "" then "Paid", "Paid" and finally "Paid/Unpaid". Once the label is
     * mixed it stays mixed, because neither branch resets it.
     */
    private String breakTypeLabel(ArrayList<ShiftBreak> breakList) {
        String paidBreak = "";
        if (!breakList.isEmpty()) {
            for (int i = 0; i < breakList.size(); i++) {
                if (breakList.get(i).isIs_paid_break()) {
                    if (paidBreak.equalsIgnoreCase("") || paidBreak.equalsIgnoreCase("Paid")) {
                        paidBreak = "Paid";
                    } else {
                        paidBreak = "Paid/Unpaid";
                    }
                } else {
                    if (paidBreak.equalsIgnoreCase("") || paidBreak.equalsIgnoreCase("Unpaid")) {
                        paidBreak = "Unpaid";
                    } else {
                        paidBreak = "Paid/Unpaid";
                    }
                }
            }
        }
        return paidBreak;
    }

    boolean fromRecordScreen = false;

    /**
     * Shows the weekly rule alert when any applied overtime rule has the type "week_rule", matched
     * without regard to case. The loop stops at the first match, so one dialog appears however
     * many weekly rules apply. Every rule type up to that match must be non-null.
     */
    private void checkWeeklyRule(TrackHour trackHour) {
        if (trackHour.getAppliedOvertimeRules() != null && trackHour.getAppliedOvertimeRules().size() > 0) {
            for (AppliedOvertimeRules param : trackHour.getAppliedOvertimeRules()) {
                if (param.getOvertimeRuleType().equalsIgnoreCase("week_rule")) {
                    showWeeklyRuleAlert();
                    break;
                }
            }
        }
    }

    /**
     * True only when the session's workplace list holds exactly one entry. A null or empty list
     * gives false.
     */
    private boolean hasSingleWorkplace() {
        return (SessionState.workplaceList != null && !SessionState.workplaceList.isEmpty() && SessionState.workplaceList.size() == 1);
    }

    /**
     * set=true shows the record read-only: Save reads Edit, the time and workplace rows stop
     * taking clicks, and their texts turn black. set=false makes the time rows clickable with
     * turquoise text, and Save reads Save. onClick compares the button text with action_save, so
     * the text chosen here decides what the next tap on the button does.
     */
    private void setEditMode(boolean set) {
        if (set) {
            saveButton.setText(getString(R.string.action_edit));
            isEditMode = false;
            menuDeleteButton.setVisibility(View.VISIBLE);
            imgWorkplaceArrow.setVisibility(View.GONE);
            workplaceView.setVisibility(View.GONE);
            llWacInLayout.setClickable(false);
            llWacOutLayout.setClickable(false);
            rlSelectWorkplace.setClickable(false);
            wacInTimeTv.setTextColor(getColor(R.color.black));
            wacInDateTv.setTextColor(getColor(R.color.black));
            wacOutTimeTv.setTextColor(getColor(R.color.black));
            wacOutDateTv.setTextColor(getColor(R.color.black));
            workPlaceNameTv.setTextColor(getColor(R.color.black));
            rlSelectWorkplace.setEnabled(false);
        } else {
            isEditMode = true;
            saveButton.setText(getString(R.string.action_save));
            llWacInLayout.setClickable(true);
            llWacOutLayout.setClickable(true);
            rlSelectWorkplace.setClickable(true);
            wacInTimeTv.setTextColor(getColor(R.color.turquoise));
            wacInDateTv.setTextColor(getColor(R.color.turquoise));
            wacOutTimeTv.setTextColor(getColor(R.color.turquoise));
            wacOutDateTv.setTextColor(getColor(R.color.turquoise));
            menuDeleteButton.setVisibility(View.VISIBLE);
            // As in the other branch, the workplace row stays disabled, so the workplace of a
            // stored record cannot be changed here.
            rlSelectWorkplace.setEnabled(false);

        }
        // Applied in both branches, so the date labels stay dimmed while only the time labels
        // change colour.
        wacInDateTv.setAlpha(0.4f);
        wacOutDateTv.setAlpha(0.4f);

    }

    /**
     * Assigns firebaseAnalytics and analyticsBundle. The success paths of createRecord,
     * updateRecord, completeWacOut and deleteRecord read firebaseAnalytics. analyticsBundle
     * carries the device and user ids into the record_added, record_save and wac_out_completed
     * events.
     */
    private void logScreenShown() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Record Add", null);
        analyticsBundle = new Bundle();
        analyticsBundle.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        analyticsBundle.putString("user_id", AppPreferences.getStringValue(this, PrefKeys.userId));
        firebaseAnalytics.logEvent("record_add_show", analyticsBundle);
        // Both trackers receive this activity as their context here. logRecordAdded sets the
        // context again before its own event.
        AnalyticsManager.instance.setContext(this);
        EventTracker.instance.setContext(this);
    }

    /**
     * Chooses how the screen starts, in this priority. A trackHourId loads a stored record;
     * otherwise a record extra begins a new record for the given workplace; otherwise a rotum_id
     * prefills a rota shift. With none of these nothing is loaded, and onCreate may preselect the
     * single workplace. The boolean flags below are set by the mere presence of their extras.
     */
    private void readIntentExtras() {

        if (getIntent().hasExtra("isDeletedWorkplace")) {
            isDeletedWorkplace = true;
        }

        if (getIntent().hasExtra("fromRecordScreen")) {
            fromRecordScreen = true;
        }

        if (getIntent().hasExtra("in_source")) {
            inSource = getIntent().getStringExtra("in_source");
        }

        if (getIntent().hasExtra("workplaceSelection")) {
            showWorkplaceSelection = getIntent().getBooleanExtra("workplaceSelection", false);
        }

        // loadTrackHour only enqueues the request, so mode is already "edit" by the time its
        // response reaches bindTrackHour.
        if (getIntent().hasExtra("trackHourId")) {
            String trackHourId = getIntent().getStringExtra("trackHourId");
            shouldCheckRules = true;
            loadTrackHour(trackHourId);
            mode = "edit";
        } else {
            if (getIntent().hasExtra("record")) {
                shouldCheckRules = true;
                String wkPlace = getIntent().getStringExtra("work_place_name");
                String id = getIntent().getStringExtra("workplace_id");
                setWorkplace(wkPlace, id);
                // A calendar start opens the WAC in picker on that day. Only yyyy-MM-dd is parsed,
                // so the picker starts at midnight local time. A malformed date is rethrown
                // unchecked and propagates out of onCreate.
                if (getIntent().hasExtra("pre_selected_date")) {
                    preSelectedDate = getIntent().getStringExtra("pre_selected_date");
                    inSource = "by_calendar";
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    try {
                        Date selectedDate = df.parse(preSelectedDate);
                        pickWacInTime(selectedDate);

                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }
            } else if (getIntent().hasExtra("rotum_id")) {
                shouldCheckRules = true;
                inSource = "single_rota";
                fromRota = true;
                String wkPlace = getIntent().getStringExtra("work_place_name");
                String id = getIntent().getStringExtra("workplace_id");
                // start_time and end_time feed both the labels set by setupFromRota and wacInIso
                // and wacOutIso, which the break screen needs.
                String startTime = getIntent().getExtras().getString("start_time");
                String endTime = getIntent().getExtras().getString("end_time");
                rotaId = getIntent().getExtras().getString("rotum_id");
                wacInIso = getIntent().getExtras().getString("start_time");
                wacOutIso = getIntent().getExtras().getString("end_time");
                rotaDate = getIntent().getExtras().getString("rota_date");
                if (getIntent().hasExtra("rota_breaks")) {
                    rotaBreaks = getIntent().getParcelableArrayListExtra("rota_breaks");
                }
                // The rota workplace is stored in selectedWorkplaceId here and in activeWorkplaceId
                // by setupFromRota.
                SessionState.selectedWorkplaceId = id;
                setupFromRota(wkPlace, id, startTime, endTime, rotaId);
            }
        }
    }

    /**
     * Returns true only when a workplace and both times are set, both strings are non-empty, and
     * WAC in is strictly earlier than WAC out. Equal or reversed times show a message and return
     * false. Missing strings or a parse failure return false with no message. For example, in at
     * 10:00 PM and out at 06:00 AM on the same day fail, but the pair passes once the out time
     * falls on the next day.
     */
    private boolean validateWacTimes() {
        boolean isValid = false;
        if (hasWorkplace && hasWacIn && hasWacOut) {
            try {
                if (!TextUtils.isEmpty(wacInFormatted) && !TextUtils.isEmpty(wacOutFormatted)) {
                    Date wacInDateTime = sdfCurrent.parse(wacInFormatted);
                    Date wacOutDateTime = sdfCurrent.parse(wacOutFormatted);
                    if (wacInDateTime.before(wacOutDateTime)) {
                        System.out.println("earlier");
                        isValid = true;
                    } else {
                        AppUtils.showMessageDialog(appContext, "WAC in should be less than WAC out", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isValid;
    }

    /**
     * The request is enqueued before the dialog closes; its outcome arrives later in
     * deleteRecord's callback.
     */
    private void onDeleteConfirmed(AlertDialog dialog, View v) {
        deleteRecord();
        dialog.dismiss();
    }

    /**
     * Turns a server ISO timestamp into a Date, or returns null if it does not parse. The pattern
     * needs the three-digit milliseconds part, so a timestamp written without it gives null.
     */
    private Date parseIsoDate(String d) {
        Date date = null;
        final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        SimpleDateFormat sdf = new SimpleDateFormat(ISO_FORMAT);

        try {
            // The Z pattern does not accept a literal "Z", so replace it with +0000
            date = sdf.parse(d.replaceAll("Z$", "+0000"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Creates the record on the server from the current workplace and times. The out time goes as
     * temp_wac_out_at, so the record stays open until completeWacOut. On success the new id goes
     * to SessionState.openRecordId, the reply is drawn by bindTrackHour and Save is enabled.
     * Failures show the server's errors or the generic error.
     */
    private void createRecord() {
        AppUtils.showProgressDialogCancelable(appContext, false);
        try {
            WorkplaceApi workplaceService = ApiClient2.getClient(this).create(WorkplaceApi.class);
            HashMap<String, String> hashMap = new HashMap<>();


            // setWorkplace, setupFromRota and bindTrackHour all store an id in activeWorkplaceId.
            hashMap.put("track_hour[workplace_id]", SessionState.activeWorkplaceId);
            hashMap.put("track_hour[temp_wac_out_at]", wacOutFormatted);

            hashMap.put("track_hour[wac_in_at]", wacInFormatted);
            if (fromRota) {
                hashMap.put("track_hour[rotum_id]", rotaId);
            }
            // Each rota break becomes one shift_breaks_attributes entry at its list index. A quick
            // break sends only its total time, any other type sends its start and end, and every
            // entry sends its paid, type and overtime flags. For two breaks the keys use the
            // indices 0 and 1.
            if (rotaBreaks != null && rotaBreaks.size() > 0) {
                for (int i = 0; i < rotaBreaks.size(); i++) {
                    if (!TextUtils.isEmpty(rotaBreaks.get(i).getBreakType()) && rotaBreaks.get(i).getBreakType().equalsIgnoreCase("quick_break")) {
                        hashMap.put("track_hour[shift_breaks_attributes][" + i + "][total_break_time]", String.valueOf(rotaBreaks.get(i).getTotalBreakTime()));
                    } else {
                        hashMap.put("track_hour[shift_breaks_attributes][" + i + "][start_time]", rotaBreaks.get(i).getStartTimeForApi());
                        hashMap.put("track_hour[shift_breaks_attributes][" + i + "][end_time]", rotaBreaks.get(i).getEndTimeForApi());
                    }
                    hashMap.put("track_hour[shift_breaks_attributes][" + i + "][is_paid_break]", String.valueOf(rotaBreaks.get(i).getIsPaidBreak()));
                    hashMap.put("track_hour[shift_breaks_attributes][" + i + "][break_type]", String.valueOf(rotaBreaks.get(i).getBreakType()));
                    hashMap.put("track_hour[shift_breaks_attributes][" + i + "][is_overtime]", String.valueOf(rotaBreaks.get(i).isOvertime()));
                }
            }

            hashMap.toString();
            Call<TrackHourResponse> call = workplaceService.addRecord(hashMap);

            call.enqueue(new Callback<TrackHourResponse>() {

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(appContext, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                SessionState.isRecordPaid = false;
                                isRecordCreated = true;
                                firebaseAnalytics.logEvent("record_added", analyticsBundle);
                                // buildAnalyticsParams must run first, because the two tracker
                                // calls below read the eventParams, eventBundle and eventJson it
                                // fills.
                                buildAnalyticsParams(response.body());
                                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.C06_user_record_add_record, eventParams, eventBundle);
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.C06_user_record_add_record, eventJson);
                                // openRecordId stores the new record's id. deleteRecord,
                                // updateRecord, completeWacOut and updateOvertimeData all address
                                // the record through it.
                                SessionState.openRecordId = response.body().getTrack_hour().getId();
                                // bindTrackHour calls setWacIn and setWacOut with
                                // isPickedFromDatePicker false, so redrawing the reply starts no
                                // further request.
                                bindTrackHour(response.body().getTrack_hour());

                                saveButton.setEnabled(true);
                                saveButton.setAlpha(1.0f);
                            } else {
                                ErrorDialogs.showError(appContext, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            ErrorDialogs.showHttpError(appContext, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(appContext, null, null);
                    }
                }
            });
        } catch (
                NullPointerException e) {
            AppUtils.dismissProgressDialog();
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Sends the current workplace, times and break changes for the record in
     * SessionState.openRecordId. With fromCompleteWacOut true, a success opens the dashboard, or
     * returns RESULT_OK to the record screen. Otherwise a success redraws the reply and, for a
     * completed record, clears hasUnsavedChanges and keeps the fields editable.
     */
    private void updateRecord(boolean fromCompleteWacOut) {
        AppUtils.showProgressDialogCancelable(appContext, false);
        try {
            WorkplaceApi workplaceService = ApiClient2.getClient(appContext).create(WorkplaceApi.class);
            HashMap<String, String> hashMap = new HashMap<>();

            hashMap.put("track_hour[workplace_id]", SessionState.activeWorkplaceId);
            if (isCompleted)
                hashMap.put("track_hour[wac_out_at]", wacOutFormatted);
            else
                hashMap.put("track_hour[temp_wac_out_at]", wacOutFormatted);
            hashMap.put("track_hour[wac_in_at]", wacInFormatted);

            // Index at which the kept breaks start, after the removed ones
            int k = 0;
            if (removedBreaks != null && !removedBreaks.isEmpty()) {
                for (int i = 0; i < removedBreaks.size(); i++) {
                    // For n removed breaks, k ends at (n-1)+n. One removal leaves k at 1 and two
                    // leave it at 3, so the kept entries that follow never share an index with a
                    // destroyed one.
                    k = i + removedBreaks.size();
                    hashMap.put("track_hour[shift_breaks_attributes][" + i + "][id]", removedBreaks.get(i).getId());
                    hashMap.put("track_hour[shift_breaks_attributes][" + i + "][_destroy]", "true");
                }
            }

            if (breaks != null && !breaks.isEmpty()) {
                for (int i = 0; i < breaks.size(); i++) {
                    // An id is sent only when the break has one, so breaks added on the break
                    // screen go without it.
                    if (!TextUtils.isEmpty(breaks.get(i).getId()) && !breaks.get(i).getId().isEmpty())
                        hashMap.put("track_hour[shift_breaks_attributes][" + k + "][id]", breaks.get(i).getId());
                    // A quick break is described by its total time alone, and any other break by
                    // its start and end times. createRecord uses the same split for rota breaks.
                    if (!TextUtils.isEmpty(breaks.get(i).getBreakType()) && breaks.get(i).getBreakType().equalsIgnoreCase("quick_break")) {
                        hashMap.put("track_hour[shift_breaks_attributes][" + k + "][total_break_time]", String.valueOf(breaks.get(i).getBreakTime()));
                    } else {
                        hashMap.put("track_hour[shift_breaks_attributes][" + k + "][start_time]", breaks.get(i).getStartTimeForApi());
                        hashMap.put("track_hour[shift_breaks_attributes][" + k + "][end_time]", breaks.get(i).getEndTimeForApi());
                    }
                    hashMap.put("track_hour[shift_breaks_attributes][" + k + "][is_paid_break]", String.valueOf(breaks.get(i).isIs_paid_break()));
                    hashMap.put("track_hour[shift_breaks_attributes][" + k + "][break_type]", String.valueOf(breaks.get(i).getBreakType()));
                    hashMap.put("track_hour[shift_breaks_attributes][" + k + "][is_overtime]", String.valueOf(breaks.get(i).isOvertime()));
                    k++;
                }
            }

            hashMap.toString();
            Call<TrackHourResponse> call = workplaceService.updateTrackHourValues(SessionState.openRecordId, hashMap);

            call.enqueue(new Callback<TrackHourResponse>() {

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(appContext, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                SessionState.isRecordSaved = false;
                                SessionState.isRecordDeleted = false;
                                SessionState.isRecordSyncing = false;
                                firebaseAnalytics.logEvent("record_save", analyticsBundle);
                                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.D13_user_track_hours_record_edit, null, null);
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.D13_user_track_hours_record_edit, null);
                                if (fromCompleteWacOut) {
                                    Intent intent = new Intent(appContext, DashboardActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isShowRecordFragment", true);
                                    bundle.putBoolean("isFromNotification", false);
                                    // The review flag comes from trackHour as it stood before this
                                    // reply, whereas the premium flag comes from the reply itself.
                                    if (trackHour.isShowRatingPopup()) {
                                        bundle.putBoolean("isShowReviewPopup", true);
                                    } else {
                                        bundle.putBoolean("isShowReviewPopup", false);
                                    }
                                    bundle.putBoolean("isShowPremiumPopup", response.body().isShow_subscription_popup());
                                    intent.putExtras(bundle);
                                    intent.putExtra("isDeletedWorkplace", isDeletedWorkplace);
                                    if (fromRecordScreen) {
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else {
                                        // If DashboardActivity is already in the back stack,
                                        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above it,
                                        // this one included.
                                        startActivity(intent);
                                    }
                                } else {
                                    // Without the navigation, the reply replaces trackHour and is
                                    // redrawn, which also resets breaks and removedBreaks to the
                                    // server's list.
                                    trackHour = response.body().getTrack_hour();
                                    bindTrackHour(trackHour);
                                    if (isCompleted) {
                                        hasUnsavedChanges = false;
                                        setEditMode(false);
                                    }
                                }
                            } else {
                                ErrorDialogs.showError(appContext, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            ErrorDialogs.showHttpError(appContext, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(appContext, null, null);
                    }
                }
            });
        } catch (
                NullPointerException e) {
            AppUtils.dismissProgressDialog();
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Asks the server to complete the record in SessionState.openRecordId. A success clears
     * hasUnsavedChanges, marks local data unsynced and shift tracking stopped, refreshes the
     * widgets and logs the completion events. It then opens the dashboard, or returns RESULT_OK to
     * the record screen when fromRecordScreen is set. The progress dialog is dismissed in the
     * failure callback and in each response branch.
     */
    private void completeWacOut() {
        AppUtils.showProgressDialogCancelable(appContext, false);
        try {
            WorkplaceApi workplaceService = ApiClient2.getClient(appContext).create(WorkplaceApi.class);

            Call<TrackHourResponse> call = workplaceService.updateTrackHoursActionType(SessionState.openRecordId, "complete");

            call.enqueue(new Callback<TrackHourResponse>() {

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(appContext, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                hasUnsavedChanges = false;
                                TrackHourResponse model = response.body();
                                AppUtils.dismissProgressDialog();
                                Toast.makeText(appContext, "WAC out successful", Toast.LENGTH_SHORT).show();
                                AppPreferences.setDataSynced(appContext, false);
                                AppPreferences.setShiftTrackingStarted(appContext, false);
                                updateWidgets();
                                firebaseAnalytics.logEvent("wac_out_completed", analyticsBundle);
                                // The three containers are replaced with empty ones, so the TR02
                                // events are logged without parameters.
                                eventJson = new JSONObject();
                                eventBundle = new Bundle();
                                eventParams = new HashMap<String, Object>();
                                isCompleted = true;
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.TR02_record_manual_shift_saved, eventJson);
                                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.TR02_record_manual_shift_saved, eventParams, eventBundle);
                                logRecordAdded();
                                Intent intent = new Intent(appContext, DashboardActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isShowRecordFragment", true);
                                bundle.putBoolean("isFromNotification", false);
                                // Here the review flag is read from the reply's record, whereas
                                // updateRecord reads it from the stored trackHour.
                                if (model.getTrack_hour().isShowRatingPopup()) {
                                    bundle.putBoolean("isShowReviewPopup", true);
                                } else {
                                    bundle.putBoolean("isShowReviewPopup", false);
                                }
                                bundle.putBoolean("isShowPremiumPopup", response.body().isShow_subscription_popup());
                                intent.putExtras(bundle);
                                intent.putExtra("isDeletedWorkplace", isDeletedWorkplace);
                                if (fromRecordScreen) {
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                } else {
                                    startActivity(intent);
                                }
                            } else {
                                AppUtils.dismissProgressDialog();
                                ErrorDialogs.showError(appContext, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(appContext, null, null);
                        }
                    } else {
                        AppUtils.dismissProgressDialog();
                        ErrorDialogs.showError(appContext, null, null);
                    }
                }
            });
        } catch (
                NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Sends the field map returned by the extra earnings screen, unchanged, for the record in
     * SessionState.openRecordId. A success redraws the reply. When the screen was opened from the
     * record screen, a success also sets RESULT_OK without closing, so the result is delivered
     * when this screen finishes later.
     */
    private void updateOvertimeData(HashMap<String, String> map) {
        AppUtils.showProgressDialogCancelable(appContext, false);
        try {
            WorkplaceApi workplaceService = ApiClient2.getClient(appContext).create(WorkplaceApi.class);

            map.toString();
            Call<TrackHourResponse> call = workplaceService.updateTrackHourFields(SessionState.openRecordId, map);

            call.enqueue(new Callback<TrackHourResponse>() {

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(appContext, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                trackHour = response.body().getTrack_hour();
                                bindTrackHour(trackHour);
                                Intent intent = new Intent();
                                intent.putExtra("isDeletedWorkplace", isDeletedWorkplace);
                                if (fromRecordScreen) {
                                    setResult(Activity.RESULT_OK, intent);
                                }
                            } else {
                                ErrorDialogs.showError(appContext, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showHttpError(appContext, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(appContext, null, null);
                    }
                }
            });
        } catch (
                NullPointerException e) {
            AppUtils.dismissProgressDialog();
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Copies the same eight values from the reply into a map, a bundle and a JSON object for the
     * trackers. The map and bundle are filled outside the try, so a null workplace, industry or
     * job escapes from this method. Only the JSON part swallows exceptions, which can leave
     * eventJson partly filled.
     */
    private void buildAnalyticsParams(TrackHourResponse response) {
        eventParams = new HashMap<String, Object>();
        eventBundle = new Bundle();
        eventJson = new JSONObject();

        eventParams.put("wac_in_time", response.getTrack_hour().getWac_in_at());
        eventParams.put("wac_out_time", response.getTrack_hour().getWac_out_at());
        eventParams.put("extra_hours", response.getTrack_hour().getExtra_time());
        eventParams.put("workplace_name", response.getTrack_hour().getWorkplace().getName());
        eventParams.put("number_of_breaks", response.getTrack_hour().getBreak_count());
        eventParams.put("is_tracked", response.getTrack_hour().isIs_tracking());
        eventParams.put("industry_type", response.getTrack_hour().getWorkplace().getIndustry().getName());
        eventParams.put("job_type", response.getTrack_hour().getWorkplace().getJob().getName());

        eventBundle.putString("wac_in_time", response.getTrack_hour().getWac_in_at());
        eventBundle.putString("wac_out_time", response.getTrack_hour().getWac_out_at());
        eventBundle.putString("extra_hours", response.getTrack_hour().getExtra_time());
        eventBundle.putString("workplace_name", response.getTrack_hour().getWorkplace().getName());
        eventBundle.putString("number_of_breaks", response.getTrack_hour().getBreak_count());
        eventBundle.putString("industry_type", response.getTrack_hour().getWorkplace().getIndustry().getName());
        eventBundle.putString("job_type", response.getTrack_hour().getWorkplace().getJob().getName());
        eventBundle.putBoolean("is_tracked",response.getTrack_hour().isIs_tracking());

        try {
            eventJson.put("wac_in_time", response.getTrack_hour().getWac_in_at());
            eventJson.put("wac_out_time", response.getTrack_hour().getWac_out_at());
            eventJson.put("extra_hours", response.getTrack_hour().getExtra_time());
            eventJson.put("workplace_name", response.getTrack_hour().getWorkplace().getName());
            eventJson.put("number_of_breaks", response.getTrack_hour().getBreak_count());
            eventJson.put("is_tracked",response.getTrack_hour().isIs_tracking());
            eventJson.put("industry_type", response.getTrack_hour().getWorkplace().getIndustry().getName());
            eventJson.put("job_type", response.getTrack_hour().getWorkplace().getJob().getName());
        } catch (Exception e) {
        }
    }

    /**
     * Logs one extra_earnings_saved event with the earnings string to Firebase and to both app
     * trackers. bindTrackHour calls this on every bind that shows extra earnings, so one record
     * can log the event several times.
     */
    private void logExtraEarningsSaved(String extraEarning) {
        Bundle bundle = new Bundle();
        bundle.putString("earnings", extraEarning);
        firebaseAnalytics.logEvent("extra_earnings_saved", bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.extra_earnings_saved, AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.extra_earnings_saved, AppUtils.bundleToMap(bundle), bundle);
    }

    /**
     * Logs A41_record_added with inSource under both type and in_source. Its only caller on this
     * screen is completeWacOut, after a completion succeeds.
     */
    private void logRecordAdded() {
        Bundle bundle = new Bundle();
        bundle.putString("type", inSource);
        bundle.putString("in_source", inSource);

        EventTracker.instance.setContext(appContext);
        AnalyticsManager.instance.setContext(appContext);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.A41_record_added, AppUtils.bundleToMap(bundle), bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A41_record_added, AppUtils.bundleToJson(bundle));
    }

    /**
     * Registers this activity for every clickable area. Each id needs a case in onClick, or its
     * taps fall to the default branch and do nothing.
     */
    private void setClickListeners() {
        rlSelectWorkplace.setOnClickListener(this);
        llWacInLayout.setOnClickListener(this);
        llWacOutLayout.setOnClickListener(this);
        llAddExtraEarning.setOnClickListener(this);
        breakLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        menuDeleteButton.setOnClickListener(this);
        addNotesTv.setOnClickListener(this);
        backButton.setOnClickListener(this);
        llTipsOvertime.setOnClickListener(this);
        footStepsLayout.setOnClickListener(this);
        llHourlyWage.setOnClickListener(this);
        llOvertimeRate.setOnClickListener(this);
        llOther.setOnClickListener(this);
    }

    /**
     * Prepares the screen for a loaded record. All three presence flags and isCompleted become
     * true, the break and time sections appear, and setEditMode(true) shows the record read-only
     * behind an Edit button. It must run before bindTrackHour, whose setWacOut call succeeds only
     * when validateWacTimes sees all three flags.
     */
    private void enterEditMode() {
        isCompleted = true;
        hasWorkplace = true;
        hasWacIn = true;
        hasWacOut = true;
        bottomLayout.setVisibility(View.VISIBLE);
        breakLayout.setVisibility(View.VISIBLE);
        breakLayout.setClickable(true);
        llWacInWacOut.setVisibility(View.VISIBLE);
        viewWacInWacOut.setVisibility(View.VISIBLE);
        wacInDateTv.setVisibility(View.VISIBLE);
        wacOutDateTv.setVisibility(View.VISIBLE);
        saveButton.setEnabled(true);
        saveButton.setAlpha(1.0f);
        setEditMode(true);
    }

    /**
     * Applies a WAC in time. A picked time is checked against an existing WAC out, and when a
     * record already exists and the pair is valid, the change is sent with updateRecord. A call
     * from bindTrackHour, with false, is neither checked nor sent. Once the time is applied, the
     * labels, the ISO string and wacInDate change.
     */
    private void setWacIn(Date date, boolean isPickedFromDatePicker) {
        final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        SimpleDateFormat sdf = new SimpleDateFormat(ISO_FORMAT);
        String previousWacInFormatted = wacInFormatted;
        wacInFormatted = sdfCurrent.format(date);
        // A picked WAC in is only checked once a WAC out exists. If the check fails,
        // wacInFormatted is restored and the labels, wacInIso and wacInDate keep their earlier values.
        if (isPickedFromDatePicker && hasWacOut && !validateWacTimes()) {
            wacInFormatted = previousWacInFormatted;
            return;
        }
        wacInTimeTv.setText(sdfTime.format(date));
        wacInDateTv.setVisibility(View.VISIBLE);
        wacInDateTv.setText(sdfDate.format(date));
        hasWacIn = true;
        wacInIso = sdf.format(date);
        wacInDate = date;
        // This session flag makes onClick open the WAC in picker at wacInDate instead of the
        // current time.
        SessionState.isRecordFromNotification = true;
        // The break and total sections appear only once both ends are known; setWacOut shows them
        // from its side.
        if (hasWacOut) {
            viewWacInWacOut.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            breakLayout.setVisibility(View.VISIBLE);
        }

        if (isPickedFromDatePicker)
            hasUnsavedChanges = true;

        // Before the record exists nothing is sent here; setWacOut creates the record once a WAC
        // out is picked. validateWacTimes runs a second time here and returns false without a
        // message while no WAC out is set.
        if (isRecordCreated && isPickedFromDatePicker && validateWacTimes()) {
            updateRecord(false);
        }
    }

    /**
     * Applies a WAC out time and checks it on every call, including calls from bindTrackHour. A
     * failed check keeps the earlier out time. When the workplace or WAC in is still missing, the
     * check fails without any message, so an out time picked first is dropped. A valid pick
     * creates the record if none exists, or sends updateRecord if one does.
     */
    private void setWacOut(Date date, boolean isPickedFromDatePicker) {
        final String ISO_FMT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        SimpleDateFormat sdf = new SimpleDateFormat(ISO_FMT);
        // wacOutFormatted and hasWacOut are set before validateWacTimes for the same reason as in
        // setWacIn. If the check fails they are restored; the ISO string, the labels and
        // wacOutDate change only after the check passes.
        String previousWacOutFormatted = wacOutFormatted;
        boolean previousHasWacOut = hasWacOut;
        wacOutFormatted = sdfCurrent.format(date);
        hasWacOut = true;
        if (!validateWacTimes()) {
            wacOutFormatted = previousWacOutFormatted;
            hasWacOut = previousHasWacOut;
        } else {
            wacOutIso = sdf.format(date);
            wacOutTimeTv.setText(sdfTime.format(date));
            wacOutDateTv.setVisibility(View.VISIBLE);
            wacOutDateTv.setText(sdfDate.format(date));
            wacOutDate = date;
            viewWacInWacOut.setVisibility(View.VISIBLE);
            // Lets onClick open the WAC out picker at wacOutDate.
            SessionState.isRecordFromDashboard = true;
            bottomLayout.setVisibility(View.VISIBLE);
            breakLayout.setVisibility(View.VISIBLE);
            breakLayout.setClickable(true);

            // Only picked times reach the server; calls from bindTrackHour pass false and just
            // redraw.
            if (!isRecordCreated && isPickedFromDatePicker) {
                createRecord();
            } else if (isRecordCreated && isPickedFromDatePicker) { //Update record here if record is already created and edited.
                updateRecord(false);
            }
            if (isPickedFromDatePicker)
                hasUnsavedChanges = true;
        }
    }

    /**
     * Redraws the whole screen from a server record and makes it the current trackHour. It also
     * sets SessionState.activeWorkplaceId, resets the break lists to the record's ended breaks,
     * rebuilds the time, total and earnings labels, stores the map image fields, and may show the
     * weekly rule alert. Every successful create, load or update reply passes through here.
     */
    private void bindTrackHour(TrackHour trackHour) {
        this.trackHour = trackHour;
        applySubscriptionUi(trackHour);

        SessionState.recordDayLabel = AppUtils.formatDateFullWeekday(trackHour.getWac_in_at());
        // Only the row's visibility depends on mode. The lines after this block set the gray icon,
        // the disabled colour and the underlined coming-soon text in both modes.
        if (mode.equalsIgnoreCase("edit")) {
            footStepsLayout.setVisibility(View.VISIBLE);
            txtFootStep.setText(getString(R.string.show_footstep));
            imgFootstep.setImageDrawable(getDrawable(R.drawable.footstep_green));
            txtFootStep.setTextColor(getColor(R.color.turquoise));


        } else {
            footStepsLayout.setVisibility(View.GONE);
            txtFootStep.setText(getString(R.string.footstep_unavailable));
            imgFootstep.setImageDrawable(getDrawable(R.drawable.footstep_gray));
            txtFootStep.setTextColor(getColor(R.color.disabled_color));
        }

        imgFootstep.setImageDrawable(getDrawable(R.drawable.footstep_gray));
        txtFootStep.setTextColor(getColor(R.color.disabled_color));
        SpannableString content = new SpannableString(getString(R.string.coming_soon));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txtFootStep.setText(content);
        // When the record's workplace state is "Disabled", the Save and delete buttons are hidden
        // and the notes link stops taking clicks.
        if (trackHour.getWorkplace().getState().equalsIgnoreCase("Disabled")) {
            saveButton.setVisibility(View.GONE);
            menuDeleteButton.setVisibility(View.GONE);
            addNotesTv.setClickable(false);
        }
        // createRecord and updateRecord send this id, so the bound record's workplace is the one
        // used by the next request.
        SessionState.activeWorkplaceId = trackHour.getWorkplace().getId();
        workPlaceNameTv.setText(trackHour.getWorkplace().getName());


        wacInTimeTv.setText(AppUtils.formatTimeHm(trackHour.getWac_in_at()));
        wacOutTimeTv.setText(AppUtils.formatTimeHm(trackHour.getWac_out_at()));
        wacInDateTv.setText(AppUtils.formatDayMonthYearTimestamp(trackHour.getWac_in_at()));
        // A completed record shows and keeps wac_out_at, and an open one temp_wac_out_at.
        // wacOutIso follows the same choice, so the break screen gets the matching end.
        if (trackHour.getState().equalsIgnoreCase("Completed")) {
            wacOutTimeTv.setText(AppUtils.formatTimeHm(trackHour.getWac_out_at()));
            wacOutDateTv.setText(AppUtils.formatDayMonthYearTimestamp(trackHour.getWac_out_at()));
            wacOutIso = trackHour.getWac_out_at();
        } else {
            wacOutTimeTv.setText(AppUtils.formatTimeHm(trackHour.getTemp_wac_out_at()));
            wacOutDateTv.setText(AppUtils.formatDayMonthYearTimestamp(trackHour.getTemp_wac_out_at()));
            wacOutIso = trackHour.getTemp_wac_out_at();

        }
        wacInIso = trackHour.getWac_in_at();


        // The ISO strings are parsed back to Dates and applied with false. This rewrites
        // wacInFormatted and wacOutFormatted in the sdfCurrent pattern and replaces the labels set
        // above with the local formats, without starting requests. The out time is applied only
        // when validateWacTimes passes, so the presence flags must already be set.
        setWacIn(parseIsoDate(wacInIso), false);
        Date date = parseIsoDate(wacOutIso);
        setWacOut(date, false);

        // Both lists are cleared before refilling, so break edits not yet sent are replaced by the
        // server's list.
        breaks.clear();
        removedBreaks.clear();

        // The notes link switches to view notes when the record has notes or documents; it is
        // never switched back here.
        if (trackHour.getNotes() != null || (trackHour.getTrack_hour_documents() != null && !trackHour.getTrack_hour_documents().isEmpty()))
            addNotesTv.setText(getString(R.string.view_notes));

        breaks.clear();


        // Only breaks in the state "Ended" are copied, so a break still running is left out of the
        // label, the minutes and the list given to the break screen.
        if (trackHour.getShift_breaks().size() > 0) {
            for (int i = 0; i < trackHour.getShift_breaks().size(); i++) {
                if(trackHour.getShift_breaks().get(i).getState().equalsIgnoreCase("Ended")){
                    ShiftBreak shiftBreak = new ShiftBreak();
                    shiftBreak.setId(trackHour.getShift_breaks().get(i).getId());
                    shiftBreak.setIs_paid_break(trackHour.getShift_breaks().get(i).isIs_paid_break());
                    shiftBreak.setTrack_hour_id(trackHour.getShift_breaks().get(i).getTrack_hour_id());
                    shiftBreak.setStart_time(trackHour.getShift_breaks().get(i).getStart_time());
                    shiftBreak.setEnd_time(trackHour.getShift_breaks().get(i).getEnd_time());
                    shiftBreak.setState(trackHour.getShift_breaks().get(i).getState());
                    shiftBreak.setBreakTime(trackHour.getShift_breaks().get(i).getBreakTime());
                    shiftBreak.setOvertime(trackHour.getShift_breaks().get(i).isOvertime());
                    if (trackHour.getShift_breaks().get(i).getBreakType() != null) {
                        shiftBreak.setBreakType(trackHour.getShift_breaks().get(i).getBreakType());
                    }
                    breaks.add(shiftBreak);
                }
            }

            breakTypeTv.setVisibility(View.VISIBLE);
            breakTypeTv.setText(breakTypeLabel(breaks));
            // total_break_time is in seconds and is cut to whole minutes: "150" shows 2m and "59"
            // shows 0m. Only the exact string "0" also hides the type label.
            if (!"0".equals(trackHour.getTotal_break_time())) {
                double num = Double.parseDouble(trackHour.getTotal_break_time());
                int breakMinute = ((int) num) / 60;
                breakHourTv.setText(breakMinute + "m");
            } else {
                breakHourTv.setText("0m");
                breakTypeTv.setVisibility(View.GONE);
            }
            breakHourTv.setTextSize(18f);
        }
        // A completed record without breaks shows 0m; an open record without breaks leaves the
        // break text as it was.
        if (trackHour.getShift_breaks().isEmpty() && isCompleted) {
            breakHourTv.setText("0m");
            breakHourTv.setTextSize(18f);
        }

        // total_payable_time is in seconds, with any fraction dropped. For "5025.7", 5025 seconds
        // make 83 minutes and 45 seconds, and 83 minutes make 1 hour and 23 minutes. The screen
        // therefore shows "1:23", "45 Seconds" and "for 1h 23m".
        int totalTime = (int) Double.parseDouble(trackHour.getTotal_payable_time());
        int minutes = totalTime / 60;
        int hours = minutes / 60;
        int remainSeconds = totalTime % 60;
        int remainingMinutes = minutes % 60;
        timerTv.setText(decimalFormat.format(hours) + ":" + String.format("%02d", remainingMinutes));
        secondsTv.setText(String.format("%02d", remainSeconds) + " Seconds");
        totalEarningTv.setText(SessionState.countryCode + trackHour.getTotal_earning());
        timeDescriptionTv.setText("for " + hours + "h" + " " + new DecimalFormat("00").format(remainingMinutes) + "m");

        StringBuilder overtimePerHourBuilder = new StringBuilder();


        // Rates are joined with "/", and each non-empty rate gets the country prefix; an empty
        // rate still keeps its separator. With the prefix P, the rates "10.00", "" and "15.00"
        // give "P10.00//P15.00", and no rates give "P0.00".
        if (trackHour.getOvertimeRates() != null && !trackHour.getOvertimeRates().isEmpty()) {
            for (int i = 0; i < trackHour.getOvertimeRates().size(); i++) {
                if (!trackHour.getOvertimeRates().get(i).isEmpty()) {
                    overtimePerHourBuilder.append(SessionState.countryCode).append(trackHour.getOvertimeRates().get(i));
                }

                if (i < trackHour.getOvertimeRates().size() - 1)
                    overtimePerHourBuilder.append("/");

            }
        } else {
            overtimePerHourBuilder.append(SessionState.countryCode).append("0.00");
        }

        earningDescriptionTv.setText(overtimePerHourBuilder.toString());

        // An empty or "0.00" extra earning is shown as the prefix followed by 0.00.
        if (trackHour.getExtra_earning().isEmpty() || trackHour.getExtra_earning().equalsIgnoreCase("0.00")){
            txtOtherAmount.setText(SessionState.countryCode + "0.00");
        }else{
            txtOtherAmount.setText(SessionState.countryCode + trackHour.getExtra_earning());
        }

        // The add link is shown only when the extra earning is empty or "0.00" and the overtime is
        // exactly "0.00". Otherwise the summed
        // extras are shown, and an extra_earnings_saved event is logged on every such bind.
        if ((trackHour.getExtra_earning().isEmpty() || trackHour.getExtra_earning().equalsIgnoreCase("0.00")) && trackHour.getOvertimeEarning().equalsIgnoreCase("0.00")) {
            llAddExtraEarning.setVisibility(View.VISIBLE);
            llTipsOvertime.setVisibility(View.GONE);
        } else {
            llAddExtraEarning.setVisibility(View.GONE);
            llTipsOvertime.setVisibility(View.VISIBLE);
            String extraEarning = computeExtraEarning(trackHour);
            tipsOvertimeEarningTv.setText("+" + SessionState.countryCode + extraEarning);
            logExtraEarningsSaved(extraEarning);
        }
        // The hourly pay text is shown as the server sent it, after the country prefix.
        txtHourlyWage.setText(SessionState.countryCode + trackHour.getHourly_pay());
        txtOvertime.setText(overtimePerHourBuilder.toString());



        // getMap_images() must return an object here, since all four reads go through it.
        mapOriginalImage = trackHour.getMap_images().getOriginal();
        isTracked = trackHour.getMap_images().isIs_tracked();
        isTrackedPartially = trackHour.getMap_images().isIs_tracked_partially();
        mapMessage = trackHour.getMap_images().getMessage();
        isTrackingNow = trackHour.isIs_tracking();
        // Records coming back from the notes and extra earnings screens clear shouldCheckRules
        // first, so the alert does not reappear on those binds.
        if (shouldCheckRules) {
            checkWeeklyRule(trackHour);
        }
    }

    /**
     * Makes id the workplace for the next create or update and sets hasWorkplace; it sends nothing
     * by itself. Outside a rota start, when only one workplace exists, the row is locked: its text
     * turns black, it is disabled and its divider is hidden.
     */
    private void setWorkplace(String workPlaceName, String id) {
        SessionState.activeWorkplaceId = id;
        hasWorkplace = true;
        workPlaceNameTv.setText(workPlaceName);
        llWacInWacOut.setVisibility(View.VISIBLE);
        if (!fromRota) {
            if (hasSingleWorkplace()) {
                workPlaceNameTv.setTextColor(getColor(R.color.black));
                rlSelectWorkplace.setEnabled(false);
                workplaceView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Prefills a rota shift: the workplace, both times and both ISO strings come from the rota.
     * The presence flags are set without calling validateWacTimes, and the record is created at
     * once. If either timestamp fails to parse, wacInDate or wacOutDate stays null, and the
     * matching picker falls back to WAC in or the current time.
     */
    private void setupFromRota(String workPlaceName, String id, String wacIn, String wacOut, String rotaId) {
        final String ISO_FMT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        SimpleDateFormat sdf = new SimpleDateFormat(ISO_FMT);
        hasWorkplace = true;
        hasWacIn = true;
        hasWacOut = true;
        wacInTimeTv.setText(AppUtils.formatTimeHm(wacIn));
        wacInDateTv.setText(AppUtils.formatDayMonthYearTimestamp(wacIn));
        wacOutTimeTv.setText(AppUtils.formatTimeHm(wacOut));
        wacOutDateTv.setText(AppUtils.formatDayMonthYearTimestamp(wacOut));
        wacInFormatted = AppUtils.formatDateTimeDmy(wacIn);
        wacOutFormatted = AppUtils.formatDateTimeDmy(wacOut);
        workPlaceNameTv.setText(workPlaceName);
        llWacInWacOut.setVisibility(View.VISIBLE);
        viewWacInWacOut.setVisibility(View.VISIBLE);
        SessionState.activeWorkplaceId = id;
        hasUnsavedChanges = true;
        Date inDate = null, outDate = null;
        wacInDateTv.setVisibility(View.VISIBLE);
        wacOutDateTv.setVisibility(View.VISIBLE);
        wacInIso = wacIn;
        wacOutIso = wacOut;
        try {
            // The Z pattern does not accept a literal "Z", so replace it with +0000
            inDate = sdf.parse(wacIn.replaceAll("Z$", "+0000"));
            outDate = sdf.parse(wacOutIso.replaceAll("Z$", "+0000"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SessionState.isRecordFromNotification = true;
        wacInDate = inDate;
        wacOutDate = outDate;
        SessionState.isRecordFromDashboard = true;
        bottomLayout.setVisibility(View.VISIBLE);
        breakLayout.setVisibility(View.VISIBLE);
        breakLayout.setClickable(true);
        // The rota decides the workplace, so the row is locked whatever the number of workplaces.
        rlSelectWorkplace.setEnabled(false);
        workPlaceNameTv.setTextColor(getColor(R.color.black));
        workplaceView.setVisibility(View.GONE);


        // isRecordCreated is false on a fresh screen, so a rota start creates its record, with the
        // rota's breaks, as soon as the screen opens.
        if (!isRecordCreated) { //Create record if it's not already created
            createRecord();
        }
    }



    /**
     * Asks before leaving while there are unsaved changes or the fields are editable. Discard only
     * finishes the screen: changes already sent by createRecord or updateRecord stay on the
     * server. Cancel, or a tap outside the dialog, just closes it.
     */
    private void confirmDiscardChanges() {
        try {
            View v1 = this.getLayoutInflater().inflate(R.layout.custom_popup_information, null);
            TextView okBtn = v1.findViewById(R.id.txtOk);
            TextView cancelBtn = v1.findViewById(R.id.txtCancel);
            TextView txtInfoMessage = v1.findViewById(R.id.txtInformationText);
            TextView txtInfoHeading = v1.findViewById(R.id.txtInfoHeading);

            txtInfoHeading.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            txtInfoHeading.setText(getString(R.string.do_you_want_save_your_changes));
            txtInfoMessage.setText(getString(R.string.unsaved_message));
            cancelBtn.setText(getString(R.string.cancel));
            okBtn.setText(getString(R.string.discard));
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(v1);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            cancelBtn.setOnClickListener(v -> dialog.dismiss());
            okBtn.setOnClickListener(v -> {
                dialog.dismiss();
                finish();
            });
        } catch (NullPointerException e) {
            System.out.print(" Caught the NullPointerException");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void dismissAlert(androidx.appcompat.app.AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Lets the user change the record's hourly pay. The field is prefilled when the record has a
     * pay, and the currency label darkens while text is present. Update sends the text through
     * updateHourlyWage only when it is non-empty; no number check is made here.
     */
    private void showHourlyWageDialog() {
        View v1 = this.getLayoutInflater().inflate(R.layout.custom_popup_hourly_wage_edit, null);
        TextView txtUpdate = v1.findViewById(R.id.txtUpdate);
        TextView cancelBtn = v1.findViewById(R.id.txtCancel);
        TextView tvCurrencyHourlyWage = v1.findViewById(R.id.txtCurrency);
        AppCompatEditText editHourlyWage = v1.findViewById(R.id.editHourlyWage);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(appContext);
        builder.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(v1);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();


        if (trackHour != null && !TextUtils.isEmpty(trackHour.getHourly_pay())) {
            editHourlyWage.setText(trackHour.getHourly_pay());
            tvCurrencyHourlyWage.setText(SessionState.countryCode);
            tvCurrencyHourlyWage.setTextColor(appContext.getColor(R.color.app_black));

            editHourlyWage.setTextColor(appContext.getColor(R.color.app_black));
        }

        editHourlyWage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals(""))
                    tvCurrencyHourlyWage.setTextColor(appContext.getColor(R.color.app_black));
                else
                    tvCurrencyHourlyWage.setTextColor(appContext.getColor(R.color.invoiceHintTextColor));
            }
        });

        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(editHourlyWage.getText())) {
                    updateHourlyWage(editHourlyWage.getText().toString());
                }
            }
        });

        cancelBtn.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Shows an HTML warning with OK and Cancel. OK with pickedTime true sends the completed
     * record's changes with updateRecord(true); with false it completes the record through
     * completeWacOut. Cancel only closes the dialog.
     */
    private void showEditWarning(String message, boolean pickedTime) {
        View v1 = this.getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView okBtn = v1.findViewById(R.id.txtOk);
        TextView cancelBtn = v1.findViewById(R.id.txtCancel);
        TextView txtInfoMessage = v1.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = v1.findViewById(R.id.txtInfoHeading);

        txtInfoHeading.setVisibility(View.GONE);
        txtInfoMessage.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        cancelBtn.setVisibility(View.VISIBLE);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(appContext);
        builder.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(v1);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        cancelBtn.setOnClickListener(v -> dismissAlert(dialog, v));

        okBtn.setOnClickListener(v -> {
            dialog.dismiss();
            if (pickedTime) {
                AppUtils.showProgressDialog(appContext);
                updateRecord(true);
            } else
                completeWacOut();
        });
    }

    /**
     * Confirms deletion of the current record, which must be non-null here. A record that belongs
     * to a payslip shows the old_record_edit_info text and an Ok label instead of the plain delete
     * wording. In both cases the button runs onDeleteConfirmed.
     */
    private void showDeleteConfirm() {
        View v1 = this.getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView deleteBtn = v1.findViewById(R.id.txtOk);
        TextView txtInformationText = v1.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = v1.findViewById(R.id.txtInfoHeading);
        TextView cancelBtn = v1.findViewById(R.id.txtCancel);

        deleteBtn.setTextColor(appContext.getColor(R.color.colorPrimary));
        cancelBtn.setVisibility(View.VISIBLE);

        if (!trackHour.isBelongingToAPayslip()) {
            txtInformationText.setText("Are you sure you want to entirely delete this record?");
            deleteBtn.setText("Delete");
        } else {
            txtInformationText.setText(getString(R.string.old_record_edit_info));
            deleteBtn.setText("Ok");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(v1);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        deleteBtn.setOnClickListener(v -> onDeleteConfirmed(dialog, v));
        cancelBtn.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Shows a popup built from menu_delete_complete, with icons; only the delete item is handled.
     * Delete asks for confirmation when no sync is required, and shows the "Blocked" feature popup
     * when one is.
     */
    private void showOverflowMenu(View view) {
        MenuBuilder menuBuilder = new MenuBuilder(this);
        //noinspection RestrictedApi
        MenuInflater inflater = new MenuInflater(this);
        //noinspection RestrictedApi
        inflater.inflate(R.menu.menu_delete_complete, menuBuilder);
        MenuPopupHelper menuPopupHelper;
        //noinspection RestrictedApi
        menuPopupHelper = new MenuPopupHelper(this, menuBuilder, view);
        menuPopupHelper.setForceShowIcon(true);
        //noinspection RestrictedApi
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.delete) {
                    if (!AppPreferences.isSyncRequired(appContext)){
                        showDeleteConfirm();
                    }else{
                        AppUtils.checkFeaturePopup(appContext, "Blocked");
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });


        menuPopupHelper.show();
    }

    /**
     * Fetches a stored record by id. A reply with type "460" or "426" goes to the matching
     * AppUtils popup and nothing is bound. Any other type, or no type, marks the record created,
     * stores its id in SessionState.openRecordId, prepares edit mode and binds the record.
     */
    private void loadTrackHour(String id) {
        AppUtils.showProgressDialogCancelable(appContext, false);
        try {
            WorkplaceApi workplaceService = ApiClient2.getClient(appContext).create(WorkplaceApi.class);
            Call<TrackHourResponse> call = workplaceService.getTrackHour(id);

            call.enqueue(new Callback<TrackHourResponse>() {

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(appContext, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                if (response.body().getType() != null) {
                                    if (response.body().getType().equalsIgnoreCase("460")) {
                                        AppUtils.refreshPopupState(appContext);
                                    } else if (response.body().getType().equalsIgnoreCase("426")) {
                                        AppUtils.showForceUpdate(appContext);
                                    } else {
                                        isRecordCreated = true;
                                        SessionState.openRecordId = response.body().getTrack_hour().getId();
                                        enterEditMode();
                                        bindTrackHour(response.body().getTrack_hour());
                                    }
                                } else {
                                    isRecordCreated = true;
                                    SessionState.openRecordId = response.body().getTrack_hour().getId();
                                    enterEditMode();
                                    bindTrackHour(response.body().getTrack_hour());
                                }
                            } else{
                                ErrorDialogs.showError(appContext, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showHttpError(appContext, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(appContext, null, null);
                    }
                }
            });
        } catch (
                NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Opens a date and time picker at date, with one-minute steps and the day list hidden. A
     * confirmed choice goes to setWacIn as a picked time, which validates it and may send an
     * update.
     */
    private void pickWacInTime(Date date) {
        new SingleDateAndTimePickerDialog.Builder(this)
                .backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(date)
                .displayDays(false)
                .minutesStep(1)
                .title("WAC in at")
                .titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        setWacIn(date, true);
                    }
                })
                .display();
    }

    /**
     * Opens the same picker for the WAC out end. A confirmed choice goes to setWacOut, which may
     * create or update the record.
     */
    private void pickWacOutTime(Date date) {
        new SingleDateAndTimePickerDialog.Builder(this)
                .backgroundColor(Color.WHITE)
                .mainColor(getResources().getColor(R.color.colorPrimary))
                .defaultDate(date)
                .displayDays(false)
                .minutesStep(1)
                .title("WAC out at")
                .titleTextColor(getResources().getColor(R.color.white))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {

                        setWacOut(date, true);
                    }
                })
                .display();
    }

    /**
     * Clears shouldCheckRules before showing anything, so no later bind repeats the alert. The
     * dialog has only an OK button and cannot be cancelled with Back or a tap outside.
     */
    private void showWeeklyRuleAlert() {
        shouldCheckRules = false;
        View v1 = this.getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView okBtn = v1.findViewById(R.id.txtOk);
        TextView cancelBtn = v1.findViewById(R.id.txtCancel);
        TextView txtInfoMessage = v1.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = v1.findViewById(R.id.txtInfoHeading);

        txtInfoHeading.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.GONE);
        txtInfoMessage.setText(getString(R.string.weekly_rule_applied_text));
        txtInfoHeading.setText(getString(R.string.overtime_alert));

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(appContext);
        builder.setCancelable(false).setPositiveButton("", null).setNeutralButton("", null).setView(v1);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        okBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * Sends only the new hourly pay, addressed by trackHour's own id rather than
     * SessionState.openRecordId. A success redraws the reply and logs the change with the value as
     * typed. If trackHour is null, the NullPointerException is caught below, the progress dialog
     * closes and nothing is sent.
     */
    private void updateHourlyWage(final String hour) {
        AppUtils.showProgressDialogCancelable(appContext, false);
        try {
            WorkplaceApi workplaceService = ApiClient2.getClient(appContext).create(WorkplaceApi.class);
            HashMap<String, String> hashMap = new HashMap<>();

            hashMap.put("track_hour[hourly_pay]", hour);


            hashMap.toString();
            Call<TrackHourResponse> call = workplaceService.updateTrackHourFields(trackHour.getId(), hashMap);

            call.enqueue(new Callback<TrackHourResponse>() {

                @Override
                public void onFailure(Call<TrackHourResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(appContext, null, null);
                }

                @Override
                public void onResponse(Call<TrackHourResponse> call, Response<TrackHourResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                trackHour = response.body().getTrack_hour();
                                bindTrackHour(trackHour);
                                logHourlyWageChanged(hour);
                            } else {
                                ErrorDialogs.showError(appContext, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showHttpError(appContext, response.code(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showError(appContext, null, null);
                    }
                }
            });
        } catch (
                NullPointerException e) {
            AppUtils.dismissProgressDialog();
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Refreshes home-screen widgets by calling onUpdate on a new provider instance for each widget
     * class that has placed instances. With none placed it does nothing.
     */
    private void updateWidgets() {
        //update the widgets
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(this, PayslipWidget.class));
        if (widgetIds.length > 0) {
            PayslipWidget payslipWidget = new PayslipWidget();
            payslipWidget.onUpdate(this, widgetManager, widgetIds);
        }
        int[] recordWidget = widgetManager.getAppWidgetIds(new ComponentName(this, RecordsWidget.class));
        if (recordWidget.length > 0) {
            RecordsWidget payslipWidget = new RecordsWidget();
            payslipWidget.onUpdate(this, widgetManager, recordWidget);
        }
    }

    /**
     * Logs HR01_hourly_wage_changed_for_shift with the amount to Firebase and to both trackers.
     */
    public void logHourlyWageChanged(String hourlyWage) {
        Bundle bundle = new Bundle();
        bundle.putString("amount", hourlyWage);
        firebaseAnalytics.logEvent("HR01_hourly_wage_changed_for_shift", bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.HR01_hourly_wage_changed_for_shift, AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.HR01_hourly_wage_changed_for_shift, AppUtils.bundleToMap(bundle), bundle);
    }

    /**
     * Subscription state captured in onCreate; onResume reapplies the subscription UI when the
     * current state differs. The field is not updated afterwards, so after a change every later
     * resume reapplies the UI.
     */
    boolean wasSubscribed = false;

    /**
     * Sets up the extra earnings area for three cases. With isSubscriptionActive true and the
     * record locked, premium icons show and the amounts are hidden. With it true and the record
     * unlocked, the amounts show dimmed to 0.4 beside their with-value icons. With it false, no
     * premium icons show and the amounts use normal colours.
     */
    public void applySubscriptionUi(TrackHour trackHour){

        if (AppUtils.isSubscriptionActive(appContext)){
            if (trackHour.isSubscriptionLocked()){
                imgPremiumAddedTips.setVisibility(View.VISIBLE);
                imgPremiumAddTips.setVisibility(View.VISIBLE);
                imgPremiumOther.setVisibility(View.VISIBLE);
                imgPremiumOvertime.setVisibility(View.VISIBLE);
                tipsOvertimeEarningTv.setVisibility(View.GONE);
                txtOvertime.setVisibility(View.GONE);
                txtOtherAmount.setVisibility(View.GONE);
                addTipsOvertimeTv.setTextColor(getColor(R.color.premiumColor));
                txtOvertimeHeading.setTextColor(getColor(R.color.premiumColor));
                txtOvertimeHeading.setAlpha(1);
                txtOtherHeading.setTextColor(getColor(R.color.premiumColor));
                txtOtherHeading.setAlpha(1);
                txtExtraEarningHeading.setTextColor(getColor(R.color.premiumColor));
                imgPremiumOvertimeWithValue.setVisibility(View.GONE);
                imgPremiumAddedTipsWithValue.setVisibility(View.GONE);
                imgPremiumOtherWithValue.setVisibility(View.GONE);
                llOtherValue.setVisibility(View.GONE);
                llOvertimeValue.setVisibility(View.GONE);

            }else {
                imgPremiumAddedTips.setVisibility(View.GONE);
                imgPremiumAddTips.setVisibility(View.VISIBLE);
                imgPremiumOther.setVisibility(View.GONE);
                imgPremiumOvertime.setVisibility(View.GONE);
                addTipsOvertimeTv.setTextColor(getColor(R.color.premiumColor));
                txtOvertimeHeading.setTextColor(getColor(R.color.premiumColor));
                txtOvertimeHeading.setAlpha(1);
                txtOtherHeading.setTextColor(getColor(R.color.premiumColor));
                txtOtherHeading.setAlpha(1);
                txtExtraEarningHeading.setTextColor(getColor(R.color.premiumColor));
                imgPremiumOvertimeWithValue.setVisibility(View.VISIBLE);
                imgPremiumAddedTipsWithValue.setVisibility(View.VISIBLE);
                imgPremiumOtherWithValue.setVisibility(View.VISIBLE);
                txtOvertime.setVisibility(View.VISIBLE);
                txtOtherAmount.setVisibility(View.VISIBLE);
                tipsOvertimeEarningTv.setVisibility(View.VISIBLE);
                txtOvertime.setTextColor(getColor(R.color.app_black));
                txtOvertime.setAlpha(0.4f);
                txtOtherAmount.setTextColor(getColor(R.color.app_black));
                txtOtherAmount.setAlpha(0.4f);
                tipsOvertimeEarningTv.setTextColor(getColor(R.color.app_black));
                tipsOvertimeEarningTv.setAlpha(0.4f);
                llOtherValue.setVisibility(View.VISIBLE);
                llOvertimeValue.setVisibility(View.VISIBLE);
            }
        }else{
            imgPremiumAddedTips.setVisibility(View.GONE);
            imgPremiumAddTips.setVisibility(View.GONE);
            imgPremiumOther.setVisibility(View.GONE);
            imgPremiumOvertime.setVisibility(View.GONE);
            tipsOvertimeEarningTv.setVisibility(View.VISIBLE);
            txtOvertime.setVisibility(View.VISIBLE);
            txtOvertime.setTextColor(getColor(R.color.colorPrimary));
            txtOtherAmount.setVisibility(View.VISIBLE);
            txtOtherAmount.setTextColor(getColor(R.color.colorPrimary));
            addTipsOvertimeTv.setTextColor(getColor(R.color.turquoise));
            tipsOvertimeEarningTv.setTextColor(getColor(R.color.turquoise));
            txtOvertimeHeading.setTextColor(getColor(R.color.app_black));
            txtOvertimeHeading.setAlpha(0.6f);
            txtOtherHeading.setTextColor(getColor(R.color.app_black));
            txtOtherHeading.setAlpha(0.6f);
            tipsOvertimeEarningTv.setAlpha(1);
            txtExtraEarningHeading.setTextColor(getColor(R.color.turquoise));

            imgPremiumOvertimeWithValue.setVisibility(View.GONE);
            imgPremiumAddedTipsWithValue.setVisibility(View.GONE);
            imgPremiumOtherWithValue.setVisibility(View.GONE);


        }

    }

    /**
     * Back asks for confirmation whenever there are unsaved changes or the fields are editable;
     * only otherwise does the normal back handling run.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges || isEditMode) {
            confirmDiscardChanges();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches every click registered in setClickListeners. Cases that need the record check
     * trackHour for null and do nothing before it exists.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menuDeleteButton:
                showOverflowMenu(view);
                break;
            case R.id.backButton:
                onBackPressed();
                break;
            case R.id.addNotesTv:
                if (trackHour != null)
                    trackHourLauncher.launch(new Intent(appContext, AddNotesActivity.class).putExtra("track_hour", trackHour));
                break;
            case R.id.rlSelectWorkplace:
                // The workplace picker opens only when stored workplaces exist; otherwise the add
                // job dialog is shown.
                if (AppPreferences.getWorkplaces(appContext) != null && !AppPreferences.getWorkplaces(appContext).isEmpty()) {
                    Intent aIntent = new Intent(this, AddWorkPlaceTrackHourActivity.class);
                    workplaceLauncher.launch(aIntent);
                } else {
                    AppUtils.showAddJobDialog(appContext);
                }
                break;
            case R.id.llWacInLayout:
                // The picker starts at the current WAC in once one is set in this session, and
                // otherwise at the current time.
                if (SessionState.isRecordFromNotification && wacInDate != null) {
                    pickWacInTime(wacInDate);
                } else {
                    pickWacInTime(Calendar.getInstance().getTime());
                }
                break;
            case R.id.llWacOutLayout:
                // WAC out starts at its own stored time when the session flag is set, else at WAC
                // in, else at the current time, so a first out pick starts at the shift's in time.
                if (SessionState.isRecordFromDashboard && wacOutDate != null) {
                    pickWacOutTime(wacOutDate);
                } else {
                    if (wacInDate != null) {
                        pickWacOutTime(wacInDate);
                    } else {
                        pickWacOutTime(Calendar.getInstance().getTime());
                    }
                }
                break;
            case R.id.llAddExtraEarning:
            case R.id.llTipsOvertime:
                // With isSubscriptionActive true, a locked record shows the locked feature dialog.
                // In every other case the extra earnings screen opens for an existing record, and
                // overtimeLauncher handles its result.
                if (AppUtils.isSubscriptionActive(appContext)){
                    if (trackHour != null && trackHour.isSubscriptionLocked()){
                        AppUtils.showLockedFeatureDialog(appContext, "records_deatils_extra_earnings");
                    }else {
                        if (trackHour != null)
                            overtimeLauncher.launch(new Intent(appContext, AddTipsOvertimeActivity.class).putExtra("comeFrom", "NewAddRecord").putExtra("track_hour", trackHour));
                    }
                }else{
                    if (trackHour != null)
                        overtimeLauncher.launch(new Intent(appContext, AddTipsOvertimeActivity.class).putExtra("comeFrom", "NewAddRecord").putExtra("track_hour", trackHour));
                }
                break;
            case R.id.breakLayout:
                // The break screen needs both ends as ISO strings. It also gets the kept breaks,
                // the record's total overtime (0 before a record exists) and whether any overtime
                // rules apply. Its result comes back through breakLauncher.
                if (wacInIso != null && wacOutIso != null) {
                    SessionState.isRecordEdited = false;
                    Intent intent = new Intent(this, AddRecordBreakWithQuickActivity.class).putParcelableArrayListExtra("breakList", breaks).putExtra("wacIn", wacInIso).putExtra("wacOut", wacOutIso).putExtra("overTime", trackHour != null ? trackHour.getTotalOvertime() : 0);
                    if (trackHour != null && trackHour.getAppliedOvertimeRules() != null && trackHour.getAppliedOvertimeRules().size() > 0) {
                        intent.putExtra("hasAppliedOvertimeRules", true);
                    } else {
                        intent.putExtra("hasAppliedOvertimeRules", false);
                    }
                    breakLauncher.launch(intent);
                } else AppUtils.showMessageDialog(this, "Please enter WAC in and WAC out time", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                break;
            case R.id.saveButton:
                // There are three outcomes, chosen by button text and isCompleted. Save on an open
                // record completes it, asking first when it belongs to a payslip. Save on a
                // completed record with valid times sends the edit and leaves. Anything else,
                // including Edit or invalid times, switches to editable mode.
                if (saveButton.getText().equals(getString(R.string.action_save)) && !isCompleted) {
                    if (trackHour != null && trackHour.isBelongingToAPayslip()) {
                        showEditWarning(getString(R.string.old_record_edit_info), false);
                    } else
                        completeWacOut();
                } else if (saveButton.getText().equals(getString(R.string.action_save)) && isCompleted && validateWacTimes()) {
                    if (trackHour != null && trackHour.isBelongingToAPayslip()) {
                        showEditWarning(getString(R.string.old_record_edit_info), true);
                    } else {
                        AppUtils.showProgressDialog(appContext);
                        updateRecord(true);

                    }

                } else
                    setEditMode(false);
                break;
            case R.id.llHourlyWage:
                showHourlyWageDialog();
                break;
            // The overtime rate and other rows react only when isSubscriptionActive is true, by
            // showing the locked feature dialog; otherwise a tap does nothing.
            case R.id.llOvertimeRate:
                if (AppUtils.isSubscriptionActive(appContext))
                    AppUtils.showLockedFeatureDialog(appContext, "records_details_overtime_rates");
                break;
            case R.id.llOther:
                if (AppUtils.isSubscriptionActive(appContext)){
                    AppUtils.showLockedFeatureDialog(appContext, "records_details_other");
                }
                break;
            case R.id.footStepsLayout:
                AppUtils.showLocationDisabledDialog(getString(R.string.location_disabling_info), this);
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the views and date formats, applies the launching intent, logs the screen and
     * registers the four result launchers. The formats are created before readIntentExtras,
     * because its start paths later reach setWacIn, setWacOut and validateWacTimes, which use
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record_new);
        ButterKnife.bind(this);
        appContext = this;
        // validateWacTimes parses wacInFormatted and wacOutFormatted with this pattern, so any
        // value stored in those fields must follow it. The same strings are sent as wac_in_at and
        // the out time. "hh" with "a" is a 12-hour clock: 14:05 is written as "02:05 PM", with
        // English markers whatever the device language.
        sdfCurrent = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
        sdfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
        sdfDate = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        wasSubscribed = AppUtils.isSubscriptionActive(appContext);
        readIntentExtras();
        logScreenShown();
        setClickListeners();
        // A single workplace is chosen automatically unless this is a rota start or the intent
        // turned selection off. For a loaded record, bindTrackHour later replaces it with the
        // record's own workplace.
        if (!fromRota) {
            if (hasSingleWorkplace() && showWorkplaceSelection) {
                setWorkplace(SessionState.workplaceList.get(0).getName(), SessionState.workplaceList.get(0).getId());
            }
        }

        // Launchers must be registered while the activity is being created. They are launched only
        // from onClick, after onCreate has finished.
        workplaceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // The workplace picker signals a selection with SessionState.workplacePickerResultCode as
                // its result code, not RESULT_OK. Both the name and id extras are required before
                // anything changes.
                if (result.getResultCode() == SessionState.workplacePickerResultCode) {
                    Intent data = result.getData();
                    if (data != null && data.hasExtra("work_place_name") && data.hasExtra("work_place_id")) {
                        hasUnsavedChanges = true;
                        setWorkplace(data.getStringExtra("work_place_name"), data.getStringExtra("work_place_id"));
                    }
                }
            }
        });

        // Two result forms are accepted. A serializable map of fields is sent through
        // updateOvertimeData. An already updated record is bound directly without the weekly rule
        // alert, and RESULT_OK is set for the record screen.
        overtimeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && data.hasExtra("overtimeData") && data.getSerializableExtra("overtimeData") != null) {
                        // The map is cast unchecked, and an empty map sends nothing.
                        HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("overtimeData");
                        if (!map.isEmpty() && map.size() > 0) {
                            updateOvertimeData(map);
                        }
                    } else if (data != null && data.hasExtra("track_hours") && data.getParcelableExtra("track_hours") != null) {
                        trackHour = data.getParcelableExtra("track_hours");
                        shouldCheckRules = false;
                        Intent intent = new Intent();
                        intent.putExtra("isDeletedWorkplace", isDeletedWorkplace);
                        if (fromRecordScreen) {
                            setResult(Activity.RESULT_OK, intent);
                        }
                        bindTrackHour(trackHour);
                    }
                }
            }
        });
        // Takes the break screen's kept and removed lists, shows their total minutes and type
        // label, and sends updateRecord when either list is non-empty. A result without breakList
        // resets the kept breaks to an empty list and sends nothing.
        breakLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == AddRecordNewActivity.this.requestCode) {
                    Intent data = result.getData();
                    long totalMins = 0;
                    if (data.hasExtra("breakList")) {
                        if (data.hasExtra("breakList") && data.getParcelableArrayListExtra("breakList") != null && !data.getParcelableArrayListExtra("breakList").isEmpty()) {
                            breaks = data.getParcelableArrayListExtra("breakList");
                        } else {
                            breaks.clear();
                        }
                        if (data.hasExtra("removedBreakList") && data.getParcelableArrayListExtra("removedBreakList") != null && !data.getParcelableArrayListExtra("removedBreakList").isEmpty()) {
                            removedBreaks = data.getParcelableArrayListExtra("removedBreakList");
                        } else {
                            removedBreaks.clear();
                        }
                        // Minutes are computed locally until the next bind replaces them with the
                        // server total. A regular break uses its end minus its start, cut to whole
                        // minutes, so 12:00 PM to 12:45 PM adds 45. Any other type uses breakTime
                        // in seconds divided by 60, so 90 adds 1. A break that fails to parse adds
                        // nothing.
                        if (breaks != null && !breaks.isEmpty()) {
                            for (int i = 0; i < breaks.size(); i++) {
                                // This is the same pattern as sdfCurrent, so the start and end
                                // strings are expected in that form.
                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
                                Date d1;
                                long difference;
                                try {
                                    long mins;
                                    if (breaks.get(i).getBreakType().equalsIgnoreCase("regular")) {
                                        d1 = dateFormat.parse(breaks.get(i).getStartTimeForApi());
                                        Date d2 = dateFormat.parse(breaks.get(i).getEndTimeForApi());
                                        long diff = d2.getTime() - d1.getTime();

                                        difference = diff / 1000 % 60;
                                        mins = diff / (60 * 1000);
                                    } else {
                                        mins = breaks.get(i).getBreakTime() / 60;
                                    }

                                    totalMins += mins;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            breakTypeTv.setVisibility(View.VISIBLE);
                            breakTypeTv.setText(breakTypeLabel(breaks));
                            breakHourTv.setText(String.valueOf(totalMins) + "m");

                        } else {
                            breakHourTv.setText("0m");
                            breakTypeTv.setVisibility(View.GONE);
                        }
                        breakHourTv.setTextSize(18f);
                        // Nothing is sent when both lists are empty, so a result with no kept and
                        // no removed breaks changes only the screen.
                        if ((breaks != null && !breaks.isEmpty()) || (removedBreaks != null && !removedBreaks.isEmpty())) {
                            updateRecord(false);
                        }
                    } else {
                        breaks = new ArrayList<>();
                        breakHourTv.setText("0m");
                        breakHourTv.setTextSize(18f);
                        breakTypeTv.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The notes screen may return an updated record, which is bound without the weekly rule
        // alert.
        trackHourLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK){
                    Intent data = result.getData();
                    if (data != null && data.hasExtra("track_hours") && data.getParcelableExtra("track_hours") != null) {
                        trackHour = data.getParcelableExtra("track_hours");
                        shouldCheckRules = false;
                        bindTrackHour(trackHour);
                    }

                }

            }
        });
    }

    /**
     * Redraws the subscription-dependent parts when the subscription state differs from the one
     * captured in onCreate, and only once a record exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (wasSubscribed != AppUtils.isSubscriptionActive(appContext)){
            if (trackHour != null){
                applySubscriptionUi(trackHour);
            }
        }
    }
}
