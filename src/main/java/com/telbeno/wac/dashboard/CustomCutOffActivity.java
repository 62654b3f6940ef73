/*
 * Lets the user set a custom cut-off day for each pay date of a workplace, then saves all of them
 * in one request. fetchPayCycles asks the server for the pay-date cycle around pendingPayDate. Its
 * response sets paydateCycle and payCycle, dims or enables the arrows, and calls buildDays to fill
 * the calendar grid from the period's first day to the current pay date. Grid taps arrive in
 * onCutOffDateSelected, which records edits through saveCycle in cyclesByPayDate and payDates and
 * starts each cycle on the day after the previous cycle ends. updateDoneButton derives
 * hasMissingCutOff from those two collections, and saveCutOffs sends every edit in pay-date order,
 * then returns a result and finishes.
 */
package com.telbeno.wac.dashboard;

import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.model.WorkPlaceFourWeekly;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.payslip.PayCycle;
import com.telbeno.wac.model.payslip.PayCycleResponse;
import com.telbeno.wac.model.payslip.PaydateCycle;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.widgets.PayslipWidget;

import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid taps from CutOffDateAdapter come back through onCutOffDateSelected. All editing state lives
 * in the fields below and is changed only by click handlers and Retrofit callbacks.
 */
public class CustomCutOffActivity extends WacBaseActivity implements CutOffDateAdapter.OnCutOffDateClickListener {
    /**
     * The views are filled by ButterKnife.bind in onCreate, so they are null until setContentView
     * and bind have run, and nothing may touch them earlier.
     */
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.imgLeft)
    ImageView imgLeft;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.imgRight)
    ImageView imgRight;
    @BindView(R.id.action_tv)
    TextView actionTV;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.txtHeadingTextBold)
    TextView txtHeadingTextBold;
    @BindView(R.id.txtDateRange)
    TextView txtDateRange;
    @BindView(R.id.txtChangeCutOffOption)
    TextView txtChangeCutOffOption;
    @BindView(R.id.txtStartDate)
    TextView txtStartDate;
    @BindView(R.id.txtPayDay)
    TextView txtPayDay;
    @BindView(R.id.txtPayPeriod)
    TextView txtPayPeriod;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Cells that buildDays builds for the grid: first one empty WorkPlaceFourWeekly placeholder
     * per weekday offset, then one cell per day. onCutOffDateSelected reads this list by adapter
     * position, so positions include the placeholders.
     */
    ArrayList<WorkPlaceFourWeekly> days = null;
    /**
     * Replaced by a new instance on every buildDays call. The old adapter is dropped, along with
     * its click listener.
     */
    CutOffDateAdapter adapter;
    /**
     * Passed unchanged to every CutOffDateAdapter that buildDays creates.
     */
    String rowSpan = "3";

    @BindView(R.id.llStartDateSelection)
    LinearLayout llStartDateSelection;

    @BindView(R.id.llCutOffSelection)
    LinearLayout llCutOffSelection;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.rlPayDayCutOffDay)
    RelativeLayout rlPayDayCutOffDay;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnDone)
    Button btnDone;


    /**
     * Path id for both getPaydateCycle and updateWorkplaceFields. It is set only from the
     * workplace_id extra.
     */
    String workplaceId;
    /**
     * Shown as the toolbar title. The workplace_name extra is read after the paySlip extra, so it
     * replaces the pay slip's name when both are present.
     */
    String workplaceName;
    /**
     * A yyyy-MM-dd date. Every fetch response parses it to decide whether the left arrow starts
     * out dimmed.
     */
    String workplaceCreatedAt;
    Context context;

    /**
     * Caller tag, for example "home", "pay_slip_estimate" or "cut_off_selection". It decides which
     * extra is forwarded to NewCutOffActivity and how a successful save reports back.
     */
    String comeFrom;
    /**
     * Sent along with pay-detail requests and forwarded to NewCutOffActivity.
     */
    Workplace workplace;
    String startDateText;
    private PaySlip paySlip;
    /**
     * First day of the period after the user picks a previous pay date: the picked date plus one
     * day. While payCycle is null, a non-null value also makes back ask before discarding.
     */
    Date pendingStartDate;
    /**
     * pay_date query for the next fetchPayCycles. The arrows set it to the neighbouring pay date
     * and the picker sets it to the picked date. saveCutOffs clears it.
     */
    String pendingPayDate = "";
    /**
     * Last picked day and month, with the month 1-based. 0 means nothing has been picked yet, so
     * the picker opens on a default derived from the pay dates.
     */
    int selectedDay = 0;
    int selectedMonth = 0;
    /**
     * Previous pay date, taken from the picker or the server. It is the last fallback for a new
     * cycle's start when neither an earlier edit nor a server cycle gives one.
     */
    String selectedPastPayDate;

    DatePickerDialog startDatePicker;
    /**
     * Current, past and future pay dates from the last fetch. The current pay date is the key for
     * every edit in cyclesByPayDate, so this must be set before any grid tap or save step uses it.
     */
    PaydateCycle paydateCycle;
    /**
     * The server cycle for the shown pay date, or null when the server has none. Grid taps compare
     * against it to tell a reselection from a new choice.
     */
    PayCycle payCycle;
    /**
     * True when the shown pay date is before today. It lets the right arrow advance without a
     * cut-off, and fetch passes it to buildDays for the adapter.
     */
    boolean isPayDateInPast = false;
    /**
     * Set in every fetch response, together with the left arrow's alpha.
     */
    boolean isStartBeforeCreated = false;
    /**
     * When true and a workplace is present, both requests carry the payment detailer fields, and a
     * successful save returns the updated workplace instead of a pay cycle.
     */
    boolean isFromPayDayDetail;
    boolean isSetByDefault = true;

    // Track cycles by pay date
    private HashMap<String, PayCycle> cyclesByPayDate = new HashMap<>();

    // Flag to track if a cutoff has been selected for the current pay cycle
    boolean hasCutOffSelected = false;

    // Pay date whose start date is being chosen
    String lastEditedPayDate = "";

    // Pay cycle last returned by the server
    PayCycle originalPayCycle = null;


    /**
     * Launches NewCutOffActivity. A workplace coming back from it closes this screen as well.
     */
    private ActivityResultLauncher<Intent> cutOffResultLauncher;
    private ActivityResultLauncher<Intent> premiumResultLauncher;

    /**
     * Pay dates in the order they first received an edit. updateDoneButton checks each entry
     * except the last against cyclesByPayDate.
     */
    ArrayList<String> payDates = new ArrayList<>();

    /**
     * Recomputed by updateDoneButton. While true, Done stays tappable but dimmed, and a tap only
     * shows a toast.
     */
    boolean hasMissingCutOff = false;

    /**
     * Views are bound before setupViews because setupViews reads the intent and may start a fetch
     * whose response writes to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_cut_off);
        ButterKnife.bind(this);
        context = this;
        setupViews();


        // Both launchers are registered in onCreate because registerForActivityResult must be
        // called before the activity is started. A workplace returned by NewCutOffActivity becomes
        // this activity's result unchanged, so the caller sees the other screen's choice.
        cutOffResultLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null && data.hasExtra("workplace")) {
                                Workplace workplace = data.getParcelableExtra("workplace");
                                Intent i = new Intent();
                                i.putExtra("workplace", workplace);
                                setResult(RESULT_OK, i);
                                finish();
                            }
                        }
                    }
                }
        );

        premiumResultLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                this::onPremiumResult
        );
    }

    /**
     * An OK result that carries data becomes a result with premium_feature_locked set to true, and
     * this screen finishes. Any other result leaves the screen open.
     */
    private void onPremiumResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {

                Intent i = new Intent();
                i.putExtra("premium_feature_locked",true);
                setResult(RESULT_OK, i);
                finish();
            }
        }
    }

    private void setupViews() {

        dayTv.setText("Cut-off day");
        // Read intent extras
        readIntentExtras();
        addButton.setVisibility(View.GONE);

        // Set up heading
        txtHeadingTextBold.setText(Html.fromHtml(String.format(getString(R.string.custom_cut_off_heading1))));

        // cyclesByPayDate is still empty at this point, so updateDoneButton disables and dims Done
        // until the first edit.
        updateDoneButton(false);
        // Set click listeners
        setClickListeners();
    }

    /**
     * Read order matters. isFromPayDayDetail and workplace are read before the fetch starts
     * because fetchPayCycles uses them to build its query. Retrofit delivers the response later on
     * the main thread, so workplaceCreatedAt, read further down, is set before the response parses
     * it.
     */
    private void readIntentExtras() {

        if (getIntent().hasExtra("isFromPayDayDetail")) {
            isFromPayDayDetail = getIntent().getBooleanExtra("isFromPayDayDetail", false);
        }
        if (getIntent().hasExtra("workplace")) {
            workplace = getIntent().getParcelableExtra("workplace");

        }

        if (getIntent().hasExtra("paySlip")) {
            paySlip = getIntent().getParcelableExtra("paySlip");
            // A workplace_name extra read below replaces this name.
            workplaceName = paySlip.getWorkplace_name();

        }
        if (getIntent().hasExtra("workplace_id")) {
            workplaceId = getIntent().getStringExtra("workplace_id");
            workplaceName = getIntent().getStringExtra("workplace_name");
            comeFrom = getIntent().getStringExtra("come_from");

            // pendingPayDate is still empty on this call. The first response decides which pay
            // date is shown.
            fetchPayCycles(false);
        }
        if (getIntent().hasExtra("workplace_created_at")) {
            workplaceCreatedAt = getIntent().getStringExtra("workplace_created_at");
        }
        if (getIntent().hasExtra("setByDefault")) {
            isSetByDefault = getIntent().getBooleanExtra("setByDefault", true);

        }
        // A caller coming from the cut-off selection screen does not get the link to change the
        // cut-off option.
        if (comeFrom.equalsIgnoreCase("cut_off_selection")) {
            txtChangeCutOffOption.setVisibility(View.GONE);
        }
        actionTV.setText(workplaceName);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this::onBackButtonClick);
        txtStartDate.setOnClickListener(this::onStartDateClick);
        imgLeft.setOnClickListener(this::onLeftArrowClick);
        imgRight.setOnClickListener(this::onRightArrowClick);
        txtChangeCutOffOption.setOnClickListener(this::onChangeCutOffOptionClick);
        btnDone.setOnClickListener(this::onDoneClick);

    }

    private void onBackButtonClick(View view) {
        onBackPressed();
    }

    private void onStartDateClick(View view) {
        showStartDatePicker();
    }

    private void onLeftArrowClick(View view) {
        // An alpha of 0.5 is how fetchPayCycles marks the earlier pay date as off-limits. The tap
        // then only explains that past cut-offs cannot be added.
        if (imgLeft.getAlpha() == 0.5f) {
            showFutureOnlyDialog();
            return;
        }
        // Before the first response paydateCycle is null, and the tap does nothing. Otherwise the
        // previous pay date becomes the next query and the blinking highlight stops.
        if (paydateCycle != null) {
            setRightArrowHighlight(false);
            pendingPayDate = paydateCycle.getPastPayDate();
            fetchPayCycles(false);
        }
    }

    /**
     * Moving forward needs a cut-off for the shown pay date, unless that pay date is already past.
     * hasCutOffSelected is maintained by the grid handler and by fetch responses.
     */
    private void onRightArrowClick(View view) {
        // User must select a cutoff before moving to next pay date
        if (!isPayDateInPast && !hasCutOffSelected) {
            Toast.makeText(context, "Select a cut off day for this pay period before moving to the next.", Toast.LENGTH_SHORT).show();
        } else {

            // Edits made so far stay in cyclesByPayDate. The next response chains the future pay
            // date's cycle to the end of this one.
            pendingPayDate = paydateCycle.getFuturePayDate();
            setRightArrowHighlight(false);

            fetchPayCycles(false);
        }
    }

    /**
     * Sends setByDefault false. Callers tagged home or pay_slip_estimate pass their pay slip; all
     * others pass the workplace. cutOffResultLauncher handles what comes back.
     */
    private void onChangeCutOffOptionClick(View view) {
        Intent intent = new Intent(context, NewCutOffActivity.class);
        intent.putExtra("setByDefault", false);
        if (comeFrom.equalsIgnoreCase("home") || comeFrom.equalsIgnoreCase("pay_slip_estimate")) {

            intent.putExtra("paySlip", paySlip);


        } else {
            intent.putExtra("workplace", workplace);
        }
        intent.putExtra("come_from", "custom_cut_off");
        cutOffResultLauncher.launch(intent);
    }


    private void onDoneClick(View view) {
        // Done is left enabled in this state so the tap can explain why nothing is saved.
        if (hasMissingCutOff) {
            Toast.makeText(context, "Missing cut off day. Re-select a cut-off day or tap back to start again.", Toast.LENGTH_SHORT).show();


        } else {

            if (cyclesByPayDate.size() > 0) {

                // If the only edit belongs to the pay date still on screen and is not a deletion,
                // the user is warned that only one cut-off was added. Example: the first pay date
                // got a cut-off and the right arrow was never used. The dialog's Ok still saves.
                if (cyclesByPayDate.size() == 1 && paydateCycle.getCurrentPayDate().equalsIgnoreCase(lastEditedPayDate) && cyclesByPayDate.containsKey(lastEditedPayDate) && !cyclesByPayDate.get(lastEditedPayDate).isDestroy()) {
                    showOneCutOffDialog();
                } else {
                    saveCutOffs();
                }
            }


        }

    }

    /**
     * Works only from cyclesByPayDate and payDates. With no edits, Done is disabled and dimmed.
     * With one edit, a cut-off is missing when that edit is a deletion or is not filed under the
     * first recorded pay date. With several edits, every recorded pay date except the last must
     * have one.
     */
    private void updateDoneButton(boolean enabled) {

        if (cyclesByPayDate.size() > 0) {

            // Reset on every call so a cut-off added since the last check clears the warning
            // state.
            hasMissingCutOff = false;

            if (cyclesByPayDate.size() == 1) {
                if (firstValue(cyclesByPayDate).isDestroy()) {
                    hasMissingCutOff = true;
                    // Enabled but dimmed, so onDoneClick can show the missing-cut-off toast
                    // instead of ignoring the tap.
                    btnDone.setEnabled(true);
                    btnDone.setAlpha(0.5f);
                    return;
                } else {
                    if (!cyclesByPayDate.containsKey(payDates.get(0))) {
                        hasMissingCutOff = true;
                        btnDone.setEnabled(true);
                        btnDone.setAlpha(0.5f);
                        return;
                    }
                }
            } else {

                // Example: payDates holds 2024-01-25, 2024-02-25 and 2024-03-25, and no edit
                // exists for 2024-02-25. The loop stops at index 1 and marks a missing cut-off. An
                // absent 2024-03-25 would not be checked.
                for (int i = 0; i < payDates.size() - 1; i++) {
                    if (!cyclesByPayDate.containsKey(payDates.get(i))) {
                        hasMissingCutOff = true;
                        btnDone.setEnabled(true);
                        btnDone.setAlpha(0.5f);
                        return;
                    }
                }

            }

            btnDone.setEnabled(true);
            btnDone.setAlpha(1f);

        } else {
            btnDone.setEnabled(false);
            btnDone.setAlpha(0.5f);
        }


    }

    /**
     * HashMap iteration order is unspecified, so the result only means something for a
     * single-entry map, as in updateDoneButton. An empty map gives null.
     */
    public <K, V> V firstValue(HashMap<K, V> map) {
        return map.isEmpty() ? null : map.entrySet().iterator().next().getValue();
    }

    private void saveCutOffs() {
        // The analytics event is chosen by whether the change-option link is visible. Only the
        // hidden case adds the custom type.
        if (txtChangeCutOffOption.getVisibility() == View.VISIBLE) {
            logCutOffSetup();
        } else {
            logCustomCutOffSetup();
        }
        // Cleared so any later fetchPayCycles sends an empty pay_date.
        pendingPayDate = "";
        AppUtils.showProgressDialog(context);
        progressBar.setVisibility(View.VISIBLE);
        int index = 0;
        HashMap<String, String> map = new HashMap<>();
        // Sorted oldest pay date first, so the attribute indexes below follow pay-date order
        // rather than HashMap order.
        TreeMap<Date, PayCycle> sortedMap = getSortedCycles();

        // In the pay-day detail flow the request also sets the cut-off type to custom and resends
        // the payment interval id and the user inputs. The inputs are serialised by Gson and sent
        // as a JSON string.
        if (isFromPayDayDetail && workplace != null) {
            if (workplace.getPayment_detailer().getUser_inputs_json() != null) {
                map.put("workplace[cut_off_type]", "custom");
                JSONObject userObj = null;
                try {
                    userObj = new JSONObject(new Gson().toJson(workplace.getPayment_detailer().getUser_inputs_json()));
                    map.put("workplace[payment_detailer_attributes][payment_interval_id]", workplace.getPayment_detailer().getPayment_interval().getId());
                    map.put("workplace[payment_detailer_attributes][user_inputs_json]", userObj.toString());
                } catch (JSONException e) {
                    // A JSON failure here is rethrown unchecked and ends the save before any
                    // request is made.
                    throw new RuntimeException(e);
                }
            }
        }

        // Each cycle becomes one numbered group of form fields. A cycle with an id sends it. A
        // deletion sends only the id and _destroy; every other cycle sends its end, start and pay
        // dates. Example: edits for 2024-02-25 and 2024-01-25 go out as index 0 for January and
        // index 1 for February.
        for (Map.Entry<Date, PayCycle> entry : sortedMap.entrySet()) {
            PayCycle cycle = entry.getValue();
            if (!TextUtils.isEmpty(cycle.getId())) {
                map.put("workplace[pay_cycles_attributes][" + index + "][id]", cycle.getId());
            }
            if (cycle.isDestroy()) {
                map.put("workplace[pay_cycles_attributes][" + index + "][_destroy]", "true");
            } else {
                map.put("workplace[pay_cycles_attributes][" + index + "][end_date]", cycle.getEndDate());
                map.put("workplace[pay_cycles_attributes][" + index + "][start_date]", cycle.getStartDate());
                map.put("workplace[pay_cycles_attributes][" + index + "][pay_date]", cycle.getPayDate());
            }
            index++;
        }

        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).updateWorkplaceFields(workplaceId, map).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    progressBar.setVisibility(View.GONE);
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().getSuccess()) {

                                // Placed pay slip widgets are redrawn only after the server
                                // confirms the save.
                                updateWidgets();

                                // The pay-day detail flow gets the whole updated workplace back
                                // and ignores comeFrom.
                                if (isFromPayDayDetail) {
                                    Intent i = new Intent();
                                    i.putExtra("workplace", response.body().getWorkplace());
                                    setResult(RESULT_OK, i);
                                    finish();

                                } else {

                                    // For "home", finish runs here. The else branch below still
                                    // runs because "home" matches neither tag tested next, so that
                                    // caller also receives a customPayCycle result.
                                    if (comeFrom.equalsIgnoreCase("home")) {
                                        finish();
                                    }

                                    if (comeFrom.equalsIgnoreCase("cut_off_selection") || comeFrom.equalsIgnoreCase("pay_slip_estimate")) {

                                        Intent i = new Intent();
                                        // The first cycle of the response is returned, or an empty
                                        // PayCycle when there is none, so the caller always finds
                                        // the extra.
                                        if (response.body().getWorkplace().getPayCycles() != null && !response.body().getWorkplace().getPayCycles().isEmpty()) {
                                            i.putExtra("customPayCycle", response.body().getWorkplace().getPayCycles().get(0));
                                        } else {
                                            i.putExtra("customPayCycle", new PayCycle());
                                        }
                                        setResult(RESULT_OK, i);
                                        finish();


                                    } else {

                                        Intent i = new Intent();
                                        if (response.body().getWorkplace().getPayCycles() != null && !response.body().getWorkplace().getPayCycles().isEmpty()) {
                                            i.putExtra("customPayCycle", response.body().getWorkplace().getPayCycles().get(0));
                                        } else {
                                            i.putExtra("customPayCycle", new PayCycle());
                                        }
                                        setResult(RESULT_OK, i);
                                        finish();
                                    }
                                }

                            } else {
                                // The server answered but reported failure. Its errors and notice
                                // are shown, and the screen stays open with all edits kept.
                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            // Non-2xx response: the error body and the parsed errors are shown
                            // together.
                            ErrorDialogs.showError(context, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(context, null, null);
                    }
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    // Network failure. The progress views are hidden and a generic error is shown;
                    // cyclesByPayDate is untouched, so Done can be pressed again.
                    AppUtils.dismissProgressDialog();
                    progressBar.setVisibility(View.GONE);
                    ErrorDialogs.showErrors(context, null, null);
                }
            });
        } catch (NullPointerException nex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Opens a day-and-month picker for the previous pay date, which is the day before the new
     * period starts.
     */
    private void showStartDatePicker() {
        final Calendar cal = Calendar.getInstance();
        int mMonth = 0;
        int mDay = selectedDay;
        // With nothing picked yet, the picker opens on the day before the current pay date. If a
        // server cycle exists, the day before its start is applied second and wins. Example:
        // payCycle start 2024-02-26 opens the picker on 25 February.
        if (selectedDay == 0) {
            Calendar calendar = Calendar.getInstance();
            if (paydateCycle != null) {
                if (paydateCycle.getCurrentPayDate() != null) {
                    LocalDate today =
                            LocalDate.parse(paydateCycle.getCurrentPayDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    calendar.setTime(Date.from(today.atStartOfDay(ZoneId.systemDefault()).toInstant()));
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                }
            }
            if (payCycle != null) {
                try {
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(payCycle.getStartDate()));
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            mMonth = calendar.get(Calendar.MONTH);
        } else {
            // selectedMonth is stored 1-based, while DatePickerDialog months are 0-based.
            mMonth = selectedMonth - 1;
        }

        startDatePicker = new DatePickerDialog(context, R.style.CustomDatePickerDialog,
                (view, year, monthOfYear, dayOfMonth) -> {

                    AppUtils.hideKeyboard(CustomCutOffActivity.this);
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");

                    SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.UK);
                    cal.set(year, monthOfYear, dayOfMonth);

                    String month_name = sdf.format(cal.getTime());
                    String strDate = formatter.format(cal.getTime());
                    // Label such as "5 March", using UK month names.
                    startDateText = dayOfMonth + " " + month_name;
                    txtStartDate.setText(startDateText);
                    selectedDay = dayOfMonth;
                    selectedMonth = monthOfYear + 1;

                    // The picked date is taken as the previous pay date
                    pendingPayDate = year + "-" + selectedMonth + "-" + dayOfMonth;
                    // pendingPayDate is not zero-padded, for example 2024-3-5. The yyyy-MM-dd
                    // parse below still reads it because numeric fields accept fewer digits.
                    selectedPastPayDate = pendingPayDate;
                    paydateCycle.setPastPayDate(selectedPastPayDate);
                    if (paydateCycle != null) {
                        try {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(paydateCycle.getPastPayDate()));
                            // The period starts the day after the picked date. Example: picking 25
                            // February builds a grid from 26 February to the current pay date.
                            calendar.add(Calendar.DAY_OF_YEAR, 1);
                            pendingStartDate = calendar.getTime();
                            Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(paydateCycle.getCurrentPayDate());

                            // updateStartDate is true here, so an existing cycle for this pay date
                            // is moved to the new start inside buildDays.
                            buildDays(pendingStartDate, selectedDate, false,true);
                            llCutOffSelection.setVisibility(View.VISIBLE);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, 2023, mMonth, mDay);

        // The picker allows the day before the current pay date, back to two months before that
        // day. Example: pay date 2024-03-25 allows 2024-01-24 through 2024-03-24.
        if (paydateCycle != null) {
            if (paydateCycle.getCurrentPayDate() != null) {
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(paydateCycle.getCurrentPayDate()));
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    startDatePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());

                    calendar.add(Calendar.MONTH, -2);
                    startDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        startDatePicker.show();
        // Button colours are set after show because the dialog's buttons exist only once it has
        // been shown.
        startDatePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        startDatePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        // Finds the platform's year spinner by its resource name and hides it, leaving only day
        // and month to choose.
        int daySpinnerId = Resources.getSystem().getIdentifier("year", "id", "android");
        View daySpinner = startDatePicker.findViewById(daySpinnerId);
        daySpinner.setVisibility(View.GONE);


    }

    /**
     * Fills the grid with the days from startDate to endDate, shows the range label and the
     * selected cut-off, and installs a fresh adapter. The isPayDateInPast parameter, not the
     * field, goes to the adapter. With updateStartDate true, the current pay date's cycle is moved
     * to start on startDate.
     */
    private void buildDays(Date startDate, Date endDate, boolean isPayDateInPast, boolean updateStartDate) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat format2 = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateDate = new SimpleDateFormat("dd");
        DateFormat dateMonth = new SimpleDateFormat("MM");
        DateFormat dateMonth2 = new SimpleDateFormat("d MMM");
        try {

            // The day before startDate fixes the weekday offset. DAY_OF_WEEK runs from Sunday as 1
            // to Saturday as 7, so that value minus one is the number of blank cells before
            // startDate in a Monday-first row. Example: a Thursday start has Wednesday (4) before
            // it, giving three blanks.
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            cal.add(Calendar.DATE, -1);
            int dayPositon = cal.get(Calendar.DAY_OF_WEEK);

            // Empty cells so the first day lands in its weekday column
            days = new ArrayList<>();
            // A Monday start gives an offset of 0, which no case matches, so no blanks are added.
            switch (dayPositon - 1) {
                case 6:

                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());


                    break;
                case 5:

                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());


                    break;
                case 4:
                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());


                    break;
                case 3:

                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());


                    break;
                case 2:
                    days.add(new WorkPlaceFourWeekly());
                    days.add(new WorkPlaceFourWeekly());


                    break;
                case 1:

                    days.add(new WorkPlaceFourWeekly());

                    break;
            }

            // Shows a range such as "26 Feb - 25 Mar 2024": the start without a year, the end with
            // one.
            String monthOne = dateMonth2.format(startDate);
            String monthTwo = formatDisplayDate(format.format(endDate));
            txtDateRange.setText(monthOne + " - " + monthTwo);

            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(endDate);
            // cal starts one day before startDate and is advanced before each cell, so the first
            // cell is startDate and the loop stops once cal reaches endDate. Example: 2024-02-26
            // to 2024-03-25, both at midnight, gives 29 day cells.
            while (cal.before(cal2)) {
                cal.add(Calendar.DATE, 1);
                WorkPlaceFourWeekly workPlaceFourWeekly = new WorkPlaceFourWeekly();
                // The label is the day of the month without a leading zero ("05" becomes "5").
                // date_full keeps yyyy-MM-dd so it can be compared with cycle end dates.
                workPlaceFourWeekly.setDate(String.valueOf(Integer.parseInt(dateDate.format(cal.getTime()))));
                workPlaceFourWeekly.setDate_full(format.format(cal.getTime()));
                days.add(workPlaceFourWeekly);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The highlighted end date defaults to the server cycle's end. A local edit for the
        // current pay date that has an end date replaces it below.
        String endDateSelected = "";

        if (payCycle != null) {
            endDateSelected = payCycle.getEndDate();
        }

        if (cyclesByPayDate.containsKey(paydateCycle.getCurrentPayDate()) && !TextUtils.isEmpty(cyclesByPayDate.get(paydateCycle.getCurrentPayDate()).getEndDate())) {
            endDateSelected = cyclesByPayDate.get(paydateCycle.getCurrentPayDate()).getEndDate();
            Date d = AppUtils.parseDate(endDateSelected, "yyyy-MM-dd");
            hasCutOffSelected = true;

            PayCycle cycle = cyclesByPayDate.get(paydateCycle.getCurrentPayDate());
            if (updateStartDate) {

                cycle.setStartDate(new SimpleDateFormat("yyyy-MM-dd").format(startDate));
            }

            // An end date earlier than the new start cannot lie in this period. The edit is
            // dropped entirely: the label is cleared, the selection is turned off, the entry is
            // removed and Done is recomputed.
            if (d.before(startDate)) {
                cycle.setEndDate("");
            }
            cyclesByPayDate.put(paydateCycle.getCurrentPayDate(), cycle);

            if (d.before(startDate)) {
                txtPayPeriod.setText("");
                hasCutOffSelected = false;
                setRightArrowHighlight(false);

                cyclesByPayDate.remove(paydateCycle.getCurrentPayDate());
                updateDoneButton(false);

            } else {

                txtPayPeriod.setText(" " + AppUtils.reformatDate(cycle.getStartDate(), "yyyy-MM-dd", "dd MMM") + " - " + AppUtils.reformatDate(cycle.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy"));
            }
        } else if (!TextUtils.isEmpty(endDateSelected)) {

            Date d = AppUtils.parseDate(endDateSelected, "yyyy-MM-dd");

            // Moving the server cycle's start turns it into a local edit through saveCycle, which
            // also moves the next pay date's edited start.
            if (updateStartDate) {
                payCycle.setStartDate(new SimpleDateFormat("yyyy-MM-dd").format(startDate));

                saveCycle(payCycle.getId(), payCycle.getPayDate(), payCycle.getStartDate(), payCycle.getEndDate(), false, 0);
            }
            if (d.before(startDate)) {
                txtPayPeriod.setText("");
            } else {
                if (payCycle != null) {

                    updateDoneButton(true);
                    txtPayPeriod.setText(" " + AppUtils.reformatDate(payCycle.getStartDate(), "yyyy-MM-dd", "dd MMM") + " - " + AppUtils.reformatDate(payCycle.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy"));
                }
            }

        }

        // The adapter receives endDateSelected, so the chosen cut-off is highlighted when the grid
        // is redrawn.
        adapter = new CutOffDateAdapter(this, days, rowSpan, endDateSelected, isPayDateInPast);
        recyclerView.setAdapter(adapter);
        adapter.setOnCutOffDateClickListener(this);
    }


    /**
     * Asks the server for the pay-date cycle around pendingPayDate and rebuilds the screen from
     * the answer. With the flag set, a response carrying a pay-date cycle returns the server cycle
     * to the caller and finishes. Every call in this class passes false.
     */
    private void fetchPayCycles(boolean isOpenPayPeriodSelection) {
        AppUtils.showProgressDialog(context);
        txtPayPeriod.setText("");
        try {
            HashMap<String, String> map = new HashMap<>();

            // In the pay-day detail flow the query includes null_paycycle and the unsaved payment
            // interval and user inputs.
            if (isFromPayDayDetail && workplace != null) {

                if (workplace.getPayment_detailer().getUser_inputs_json() != null) {
                    map.put("null_paycycle", String.valueOf(true));

                    map.put("payment_detailer_attributes[payment_interval_id]", workplace.getPayment_detailer().getPayment_interval().getId());
                    map.put("payment_detailer_attributes[user_inputs_json]", new Gson().toJson(workplace.getPayment_detailer().getUser_inputs_json()));

                }
            }

            map.put("pay_date", pendingPayDate);
            ApiClient2.getClient(context).create(WorkplaceApi.class).getPaydateCycle(workplaceId, map).enqueue(new Callback<PayCycleResponse>() {
                @Override
                public void onResponse(Call<PayCycleResponse> call, Response<PayCycleResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().isSuccess()) {
                                rlMain.setVisibility(View.VISIBLE);

                                try {
                                    // The body is converted back into JSON only to check whether
                                    // last_paycycle_data_updated was sent at all, which the
                                    // boolean getter cannot tell.
                                    JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                                    if (response.body().getPaydateCycle() != null) {

                                        paydateCycle = response.body().getPaydateCycle();
                                        txtPayDay.setText(" " + AppUtils.reformatDate(paydateCycle.getCurrentPayDate(), "yyyy-MM-dd", "dd MMM yyyy"));
                                        if (isOpenPayPeriodSelection) {
                                            Intent i = new Intent();
                                            i.putExtra("customPayCycle", response.body().getPayCycle());
                                            setResult(RESULT_OK, i);
                                            finish();
                                        }
                                    }

                                    // Today at midnight, so a pay date equal to today does not
                                    // count as past.
                                    final Calendar c = Calendar.getInstance();

                                    c.set(Calendar.HOUR_OF_DAY, 0);
                                    c.set(Calendar.MINUTE, 0);
                                    c.set(Calendar.SECOND, 0);
                                    c.set(Calendar.MILLISECOND, 0);

                                    Date currentCalendarDate = c.getTime();
                                    Date currentPayDate = new SimpleDateFormat("yyyy-MM-dd").parse(paydateCycle.getCurrentPayDate());
                                    Date pastPayDate = null;


                                    if (!TextUtils.isEmpty(paydateCycle.getPastPayDate())) {
                                        pastPayDate = new SimpleDateFormat("yyyy-MM-dd").parse(paydateCycle.getPastPayDate());
                                    }
                                    // The left arrow is dimmed when the current pay date falls
                                    // before the workplace was created. The previous-pay-date
                                    // check below runs later, and its result replaces this one.
                                    if (currentPayDate.before(new SimpleDateFormat("yyyy-MM-dd").parse(workplaceCreatedAt))) {
                                        isStartBeforeCreated = true;
                                        imgLeft.setAlpha(0.5f);
                                    } else {
                                        isStartBeforeCreated = false;
                                        imgLeft.setEnabled(true);
                                        imgLeft.setAlpha(1f);
                                    }

                                    // Update UI based on pay date status
                                    if (currentPayDate.before(currentCalendarDate)) {
                                        // A past pay date dims the cut-off row and hides the
                                        // change-option link. It also lets the right arrow move on
                                        // without a cut-off.
                                        isPayDateInPast = true;
                                        rlPayDayCutOffDay.setAlpha(0.5f);
                                        txtChangeCutOffOption.setVisibility(View.GONE);

                                    } else {
                                        isPayDateInPast = false;
                                        rlPayDayCutOffDay.setAlpha(1f);
                                    }

                                    // Dimmed whenever the previous pay date is already before
                                    // today. onLeftArrowClick treats the dimmed state as blocked.
                                    if (pastPayDate != null && pastPayDate.before(currentCalendarDate)) {
                                        isStartBeforeCreated = true;
                                        imgLeft.setAlpha(0.5f);
                                    } else {
                                        isStartBeforeCreated = false;
                                        imgLeft.setEnabled(true);
                                        imgLeft.setAlpha(1f);
                                    }
                                    // Check if we're editing the current pay date or navigating to a new one


                                    if (object.has("last_paycycle_data_updated")) {
                                        // Start-date mode applies when the key is present and
                                        // false, the pay date is not past, and no pay date was
                                        // edited yet or it is the same one. lastEditedPayDate then
                                        // stays fixed to this pay date, so other pay dates skip
                                        // this mode.
                                        if (!response.body().isLastPaycycleDataUpdated()){
                                            if (!isPayDateInPast && (TextUtils.isEmpty(lastEditedPayDate) ||
                                                    paydateCycle.getCurrentPayDate().equalsIgnoreCase(lastEditedPayDate))) {

                                                lastEditedPayDate = paydateCycle.getCurrentPayDate();

                                                llStartDateSelection.setVisibility(View.VISIBLE);
                                                llCutOffSelection.setVisibility(View.GONE);
                                                if (response.body().getPayCycle() != null) {
                                                    payCycle = response.body().getPayCycle();
                                                    originalPayCycle = response.body().getPayCycle();
                                                    hasCutOffSelected = true;

                                                    // If the previous pay date already has an edit, this
                                                    // cycle starts the day after that edit ends and is
                                                    // stored as an edit too. Example: a previous end of
                                                    // 2024-02-20 gives a start of 2024-02-21.
                                                    if (cyclesByPayDate.containsKey(paydateCycle.getPastPayDate())) {
                                                        PayCycle cycle = cyclesByPayDate.get(paydateCycle.getPastPayDate());
                                                        try {
                                                            Calendar calendar = Calendar.getInstance();
                                                            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(cycle.getEndDate()));
                                                            calendar.add(Calendar.DAY_OF_YEAR, 1);
                                                            String startDateNew = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

                                                            payCycle.setStartDate(startDateNew);

                                                            cyclesByPayDate.put(payCycle.getPayDate(), payCycle);

                                                            if (!payDates.contains(payCycle.getPayDate())) {
                                                                payDates.add(payCycle.getPayDate());
                                                            }

                                                        } catch (ParseException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    txtPayPeriod.setText(" " + AppUtils.reformatDate(payCycle.getStartDate(), "yyyy-MM-dd", "dd MMM") + " - " + AppUtils.reformatDate(payCycle.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy"));

                                                    // The start-date label shows the day before the
                                                    // period start, which is the previous pay date. For
                                                    // example, a start of 2024-02-21 shows "20
                                                    // February". Adding the day back gives the grid's
                                                    // first day.
                                                    Calendar calendar = Calendar.getInstance();
                                                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(payCycle.getStartDate()));
                                                    calendar.add(Calendar.DAY_OF_YEAR, -1);


                                                    SimpleDateFormat dateDate = new SimpleDateFormat("dd");
                                                    SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.UK);
                                                    String month_name = sdf.format(calendar.getTime());
                                                    String date_selected = dateDate.format(calendar.getTime());
                                                    txtStartDate.setText(date_selected + " " + month_name);
                                                    llCutOffSelection.setVisibility(View.VISIBLE);

                                                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                                                    Date selectedStartDate = calendar.getTime();
                                                    Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(paydateCycle.getCurrentPayDate());
                                                    buildDays(selectedStartDate, selectedDate, isPayDateInPast, false);

                                                } else {

                                                    // No server cycle exists, but the user already
                                                    // picked a start, so the grid is rebuilt from it.
                                                    if (pendingStartDate != null) {
                                                        Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(paydateCycle.getCurrentPayDate());
                                                        llCutOffSelection.setVisibility(View.VISIBLE);

                                                        buildDays(pendingStartDate, selectedDate, isPayDateInPast, false);
                                                    } else {
                                                        // No cycle and no picked start yet, so the start
                                                        // label is empty until the picker is used.
                                                        hasCutOffSelected = false;

                                                        txtStartDate.setText("");
                                                    }


                                                }
                                                // Start-date mode is complete, and the general
                                                // handling below must not overwrite it.
                                                return;
                                            }
                                        }
                                    }

                                    // Normal mode with a server cycle: the cut-off grid is shown
                                    // directly, without asking for a start date.
                                    if (response.body().getPayCycle() != null) {
                                        payCycle = response.body().getPayCycle();
                                        originalPayCycle = response.body().getPayCycle();
                                        hasCutOffSelected = true;
                                        llStartDateSelection.setVisibility(View.GONE);
                                        llCutOffSelection.setVisibility(View.VISIBLE);

                                        if (cyclesByPayDate.containsKey(paydateCycle.getPastPayDate())) {
                                            PayCycle cycle = cyclesByPayDate.get(paydateCycle.getPastPayDate());
                                            try {
                                                Calendar calendar = Calendar.getInstance();
                                                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(cycle.getEndDate()));
                                                calendar.add(Calendar.DAY_OF_YEAR, 1);
                                                String startDateNew = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

                                                payCycle.setStartDate(startDateNew);

                                                cyclesByPayDate.put(payCycle.getPayDate(), payCycle);
                                                if (!payDates.contains(payCycle.getPayDate())) {
                                                    payDates.add(payCycle.getPayDate());
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }


                                        txtPayPeriod.setText(" " + AppUtils.reformatDate(payCycle.getStartDate(), "yyyy-MM-dd", "dd MMM") + " - " + AppUtils.reformatDate(payCycle.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy"));
                                        // The pay day label is taken from the cycle, replacing the
                                        // value set from paydateCycle above.
                                        txtPayDay.setText(" " + AppUtils.reformatDate(payCycle.getPayDate(), "yyyy-MM-dd", "dd MMM yyyy"));

                                        // The grid runs from the day after the previous pay date
                                        // (or from the cycle's start when there is none) to the
                                        // current pay date. The chained start above only
                                        // affects the stored cycle and the period label.
                                        Calendar calendar = Calendar.getInstance();
                                        if (TextUtils.isEmpty(paydateCycle.getPastPayDate())) {
                                            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(payCycle.getStartDate()));
                                        } else {
                                            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(paydateCycle.getPastPayDate()));
                                            calendar.add(Calendar.DAY_OF_YEAR, 1);
                                        }
                                        Date selectedStartDate = calendar.getTime();
                                        Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(paydateCycle.getCurrentPayDate());

                                        buildDays(selectedStartDate, selectedDate, isPayDateInPast, false);
                                    } else {
                                        // Without a server cycle, payCycle becomes null, so grid
                                        // taps create a new cycle instead of editing one.
                                        hasCutOffSelected = false;
                                        payCycle = null;

                                        llStartDateSelection.setVisibility(View.GONE);
                                        llCutOffSelection.setVisibility(View.VISIBLE);
                                        // With no previous pay date the grid has no first day, so
                                        // the user must pick one first.
                                        if (TextUtils.isEmpty(paydateCycle.getPastPayDate())) {
                                            llStartDateSelection.setVisibility(View.VISIBLE);
                                            llCutOffSelection.setVisibility(View.GONE);
                                            txtStartDate.setText("");
                                            return;
                                        }
                                        Calendar calendar = Calendar.getInstance();
                                        // Kept so a new cycle created by a grid tap can start the
                                        // day after this previous pay date.
                                        selectedPastPayDate = paydateCycle.getPastPayDate();
                                        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(paydateCycle.getPastPayDate()));
                                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                                        Date selectedStartDate = calendar.getTime();
                                        Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(paydateCycle.getCurrentPayDate());


                                        txtPayDay.setText(" " + AppUtils.reformatDate(paydateCycle.getCurrentPayDate(), "yyyy-MM-dd", "dd MMM yyyy"));





                                        buildDays(selectedStartDate, selectedDate, isPayDateInPast, false);
                                    }

                                } catch (JSONException | ParseException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ErrorDialogs.showErrors(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showError(context, response.errorBody(), response.body().getErrors());
                        }
                    } else {
                        ErrorDialogs.showErrors(context, null, null);
                    }


                }

                @Override
                public void onFailure(Call<PayCycleResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrors(context, null, null);
                }
            });
        } catch (NullPointerException nex) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * number_of_paycycles counts every edit in cyclesByPayDate, including deletions. The same
     * bundle feeds both trackers.
     */
    private void logCutOffSetup() {
        Bundle params = new Bundle();
        params.putString("number_of_paycycles", cyclesByPayDate.size() + "");

        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.CT01_cut_off_setup,
                AppUtils.bundleToMap(params), params);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.CT01_cut_off_setup, AppUtils.bundleToJson(params));

    }

    /**
     * Same event as logCutOffSetup, plus type set to custom.
     */
    private void logCustomCutOffSetup() {
        Bundle params = new Bundle();
        params.putString("type", "custom");

        params.putString("number_of_paycycles", cyclesByPayDate.size() + "");

        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.CT01_cut_off_setup,
                AppUtils.bundleToMap(params), params);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.CT01_cut_off_setup, AppUtils.bundleToJson(params));

    }


    /**
     * Stores a new PayCycle built from the arguments as the edit for the shown pay date. The map
     * key and the payDates entry come from paydateCycle's current pay date, while the cycle's own
     * pay date is the currentPayDate argument. With isDestroy true, saveCutOffs sends the cycle as
     * a deletion.
     */
    private void saveCycle(String id, String currentPayDate, String startData, String endData, boolean isDestroy, int position) {

        // Build the cycle for the current pay date
        PayCycle cycle = new PayCycle();
        cycle.setEndDate(endData); // Store in API format
        cycle.setStartDate(startData); // Store in API format
        cycle.setPayDate(currentPayDate);

        if (!TextUtils.isEmpty(id)) {
            // With a non-empty id, the id copied onto the new cycle is payCycle's.
            cycle.setId(payCycle.getId());
        }

        if (isDestroy) {
            cycle.setDestroy(true);
            txtPayPeriod.setText("");
        } else {
            txtPayPeriod.setText(" " + AppUtils.reformatDate(cycle.getStartDate(), "yyyy-MM-dd", "dd MMM") + " - " + AppUtils.reformatDate(cycle.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy"));
        }
        // Store this cycle against the pay date
        cyclesByPayDate.put(paydateCycle.getCurrentPayDate(), cycle);
        if (!payDates.contains(paydateCycle.getCurrentPayDate())) {
            payDates.add(paydateCycle.getCurrentPayDate());
        }

        // Update next pay date's start date if it exists
        if (cyclesByPayDate.containsKey(paydateCycle.getFuturePayDate())) {
            PayCycle nextCycle = cyclesByPayDate.get(paydateCycle.getFuturePayDate());

            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(cycle.getEndDate()));
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                String newStartDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                nextCycle.setStartDate(newStartDate);

                // Update the map with modified next cycle
                cyclesByPayDate.put(paydateCycle.getFuturePayDate(), nextCycle);
                if (!payDates.contains(paydateCycle.getFuturePayDate())) {
                    payDates.add(paydateCycle.getFuturePayDate());
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * "2024-03-05" becomes "5 Mar 2024". Parsing uses English, but the output month name follows
     * the default locale.
     */
    private static String formatDisplayDate(String s2) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(s2);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");
        return sdf.format(cal.getTime());
    }

    /**
     * Handles a tap on a grid cell by selecting, moving or clearing the cut-off of the shown pay
     * date. The reference cycle is the server's payCycle, replaced by the local edit when that
     * edit has an end date.
     */
    @Override
    public void onCutOffDateSelected(View v, int position, final String selectedDate) {

        txtPayPeriod.setText("");
        PayCycle cycle = null;

        // Get existing cycle for this pay date if any
        if (payCycle != null) {
            cycle = payCycle;
        }

        if (cyclesByPayDate.containsKey(paydateCycle.getCurrentPayDate()) && !TextUtils.isEmpty(cyclesByPayDate.get(paydateCycle.getCurrentPayDate()).getEndDate())) {
            cycle = cyclesByPayDate.get(paydateCycle.getCurrentPayDate());
        }


        // The reference cycle has an id, so it exists on the server.
        if (cycle != null && !TextUtils.isEmpty(cycle.getId())) {
            // The tap falls on the current end date. With no edit filed under the cycle's pay
            // date, the server cycle is marked for deletion.
            if (days.get(position).getDate_full().equalsIgnoreCase(cycle.getEndDate())) {

                if (!cyclesByPayDate.containsKey(cycle.getPayDate())) {

                    saveCycle(cycle.getId(), paydateCycle.getCurrentPayDate(), cycle.getStartDate(), days.get(position).getDate_full(), true, position);

                    hasCutOffSelected = false;
                } else {
                    // The local edit is dropped first. If an edit still exists under the cycle's
                    // pay date, payCycle is null, or nothing was selected, the period stays
                    // selected and the server period is shown again. Otherwise the server cycle is
                    // marked for deletion.
                    cyclesByPayDate.remove(paydateCycle.getCurrentPayDate());
                    txtPayPeriod.setText("");
                    setRightArrowHighlight(false);
                    if (cyclesByPayDate.containsKey(cycle.getPayDate()) || payCycle == null || !hasCutOffSelected) {
                        hasCutOffSelected = true;
                        txtPayPeriod.setText(" " + AppUtils.reformatDate(payCycle.getStartDate(), "yyyy-MM-dd", "dd MMM") + " - " + AppUtils.reformatDate(payCycle.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy"));
                    } else {
                        saveCycle(cycle.getId(), paydateCycle.getCurrentPayDate(), payCycle.getStartDate(), payCycle.getEndDate(), true, position);
                        hasCutOffSelected = false;

                    }

                }
            } else if (days.get(position).getDate_full().equalsIgnoreCase(payCycle.getEndDate())) {
                // The tap falls on the server's own end date while a different edit is active.
                // When an edit is filed under the cycle's pay date, it is removed and the server
                // period is shown as selected again.
                if (cyclesByPayDate.containsKey(cycle.getPayDate())) {
                    cyclesByPayDate.remove(paydateCycle.getCurrentPayDate());
                    hasCutOffSelected = true;
                    txtPayPeriod.setText(" " + AppUtils.reformatDate(payCycle.getStartDate(), "yyyy-MM-dd", "dd MMM") + " - " + AppUtils.reformatDate(payCycle.getEndDate(), "yyyy-MM-dd", "dd MMM yyyy"));
                }
            } else {
                // Any other day moves the end to the tapped day and keeps the start.
                saveCycle(cycle.getId(), paydateCycle.getCurrentPayDate(), cycle.getStartDate(), days.get(position).getDate_full(), false, position);
                hasCutOffSelected = true;
            }


        } else {
            // Local-only cycle, with no server id.
            if (cyclesByPayDate.containsKey(paydateCycle.getCurrentPayDate())) {

                PayCycle clicked = cyclesByPayDate.get(paydateCycle.getCurrentPayDate());
                // Tapping its end date again deselects it. Any other day moves the end and keeps
                // the start.
                if (clicked.getEndDate().equalsIgnoreCase(days.get(position).getDate_full())) {
                    cyclesByPayDate.remove(paydateCycle.getCurrentPayDate());
                    hasCutOffSelected = false;

                    txtPayPeriod.setText("");
                    setRightArrowHighlight(false);
                } else {
                    saveCycle("", paydateCycle.getCurrentPayDate(), clicked.getStartDate(), days.get(position).getDate_full(), false, position);

                    hasCutOffSelected = true;
                    setRightArrowHighlight(true);
                }


            } else {
                // Create new cycle for this pay date
                try {
                    String startDate = "";
                    // The new cycle starts the day after one of these, tried in order: the
                    // previous pay date's edit end, the server cycle's end, or the previous pay
                    // date itself. Example: selectedPastPayDate 2024-02-25 gives a start of
                    // 2024-02-26.
                    if (cyclesByPayDate != null && cyclesByPayDate.size() > 0 && cyclesByPayDate.containsKey(paydateCycle.getPastPayDate())) {

                        startDate = cyclesByPayDate.get(paydateCycle.getPastPayDate()).getEndDate();

                    } else {

                        if (originalPayCycle != null){
                            startDate = originalPayCycle.getEndDate();
                        }else {
                            startDate = selectedPastPayDate;

                        }


                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(startDate));
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    Date startDateNew = calendar.getTime();

                    saveCycle("", paydateCycle.getCurrentPayDate(), new SimpleDateFormat("yyyy-MM-dd").format(startDateNew), days.get(position).getDate_full(), false, position);

                    hasCutOffSelected = true;
                    // The blinking right arrow invites the user to move on to the next pay date.
                    setRightArrowHighlight(true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }


        // Done and hasMissingCutOff are recomputed after every tap, whichever branch ran.
        updateDoneButton(true);
    }

    @Override
    public void onBackPressed() {
        // Ask before discarding unsaved cut-off changes
        if (pendingStartDate != null && payCycle == null) {
            showDiscardDialog();
        } else if (cyclesByPayDate.size() > 0) {
            showDiscardDialog();
        } else {
            finish();
        }
    }


    /**
     * The layout's own text views act as the buttons. Cancel only closes the dialog; Ok, labelled
     * discard, finishes without saving. A touch outside also closes it.
     */
    private void showDiscardDialog() {
        View view = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = view.findViewById(R.id.txtOk);
        TextView txtCancel = view.findViewById(R.id.txtCancel);
        TextView txtInformationText = view.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = view.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.VISIBLE);
        txtCancel.setVisibility(View.VISIBLE);
        txtInfoHeading.setText(getString(R.string.do_you_want_save_your_changes));
        txtInformationText.setText(getString(R.string.unsaved_message));
        txtCancel.setText(getString(R.string.cancel));
        txtOk.setText(getString(R.string.discard));

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(view);
        AlertDialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        txtCancel.setOnClickListener(v -> alertDialog.dismiss());
        txtOk.setOnClickListener(v -> {
            alertDialog.dismiss();
            finish();
        });

    }


    /**
     * Cancel returns to editing, and Ok saves the single cut-off anyway.
     */
    private void showOneCutOffDialog() {
        View view = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = view.findViewById(R.id.txtOk);
        TextView txtCancel = view.findViewById(R.id.txtCancel);
        TextView txtInformationText = view.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = view.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.GONE);
        txtCancel.setVisibility(View.VISIBLE);
        txtInformationText.setText("You have only added 1 cut off day. Use the right arrow to add multiple cut off days.");
        txtCancel.setText(getString(R.string.cancel));
        txtOk.setText("Ok");

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(view);
        AlertDialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        txtCancel.setOnClickListener(v -> alertDialog.dismiss());
        txtOk.setOnClickListener(v -> {
            alertDialog.dismiss();

            saveCutOffs();

        });

    }

    /**
     * Information only: Ok closes the dialog and nothing else changes.
     */
    private void showFutureOnlyDialog() {
        View view = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        TextView txtOk = view.findViewById(R.id.txtOk);
        TextView txtCancel = view.findViewById(R.id.txtCancel);
        TextView txtInformationText = view.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = view.findViewById(R.id.txtInfoHeading);
        txtInfoHeading.setVisibility(View.GONE);
        txtCancel.setVisibility(View.GONE);
        txtInformationText.setText("You can only add future cut offs. For any help contact us through WhatsApp (Profile).");
        txtOk.setText("Ok");

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(view);
        AlertDialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        txtOk.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

    }


    /**
     * Re-keys the edits by their parsed pay date so the TreeMap orders them oldest first; the
     * String keys of cyclesByPayDate give no order. A ParseException ends the loop, so the
     * remaining cycles are left out.
     */
    private TreeMap<Date, PayCycle> getSortedCycles() {
        Map<Date, PayCycle> unsortedMap = new HashMap<>();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


        try {
            for (PayCycle cycle : cyclesByPayDate.values()) {
                Date startDate = new Date(dateFormat.parse(cycle.getPayDate()).getTime());
                unsortedMap.put(startDate, cycle);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new TreeMap<>(unsortedMap);
    }


    /**
     * Calls PayslipWidget.onUpdate directly for every placed instance so they redraw. With no
     * instances placed, nothing is called.
     */
    private void updateWidgets() {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, PayslipWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds.length > 0) {
            new PayslipWidget().onUpdate(context, appWidgetManager, appWidgetIds);
        }


    }

    /**
     * When on, the arrow fades from opaque to transparent over 500 ms and back, repeating without
     * end, with a green tint. When off, the animation is cleared and the tint is reset to black.
     */
    private void setRightArrowHighlight(boolean highlight) {
        if (highlight) {
            // Blink the arrow
            AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeAnimation.setDuration(500);
            fadeAnimation.setInterpolator(new LinearInterpolator());
            fadeAnimation.setRepeatCount(AlphaAnimation.INFINITE);
            fadeAnimation.setRepeatMode(AlphaAnimation.REVERSE);

            imgRight.startAnimation(fadeAnimation);

            // Set highlight color
            imgRight.setColorFilter(ContextCompat.getColor(context, R.color.holiday_pay_green_color), PorterDuff.Mode.SRC_IN);
        } else {
            // Stop blinking
            imgRight.clearAnimation();

            // Reset to normal color
            imgRight.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN);
        }
    }
}
