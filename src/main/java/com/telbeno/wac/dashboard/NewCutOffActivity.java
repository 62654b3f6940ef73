/*
 * Lets the user choose how a workplace's pay cut-off is set, previews the resulting pay cycle from
 * the server, and saves the choice to the workplace. A pick comes from the day grid (by_date), the
 * day spinner (by_day), or the last-day-of-month ("ldm") or last-working-day ("lwd") buttons. A
 * switch can instead hand off to the custom cut-off screen. Each pick writes the shared fields
 * cutOffType, cutOffDay and lastDayMode, then calls updateOptionHighlight to restyle the buttons
 * and fetchPayCycle to fill the preview and enable Done. Done sends the same three values through
 * saveCutOff. Start-up state comes from a PaySlip or Workplace extra in loadIntentData, which must
 * run before setupDayViews because setupDayViews reads those fields.
 */
package com.telbeno.wac.dashboard;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.network.ApiClient2;
import app.network.WorkplaceApi;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.model.date.CutOffDateSpinnerAdapter;
import com.telbeno.wac.model.date.DateModel;
import com.telbeno.wac.model.home.PaySlip;
import com.telbeno.wac.model.payslip.PayCycle;
import com.telbeno.wac.model.payslip.PayCycleResponse;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.widgets.PayslipWidget;

import java.util.ArrayList;
import java.util.HashMap;

import adapters.CalendarAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCutOffActivity extends WacBaseActivity {

    public ArrayList<DateModel> dateModels = null;
    /**
     * Filled by populateDateOptions with 33 entries: index 0 has an empty title and indexes 1 to
     * 32 have titles "0" to "31", so a day's spinner position is its number plus one.
     */
    public ArrayList<DateModel> allDateModels = null;
    private Context context;
    @BindView(R.id.rvCutOffDay)
    RecyclerView rvCutOffDay;
    @BindView(R.id.dateSpinner)
    Spinner dateSpinner;
    @BindView(R.id.llByDate)
    LinearLayout llByDate;
    @BindView(R.id.llByDay)
    LinearLayout llByDay;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(R.id.txtByDate)
    TextView txtByDate;
    @BindView(R.id.txtByDay)
    TextView txtByDay;
    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.llCutOffOptionType)
    LinearLayout llCutOffOptionType;
    @BindView(R.id.day_tv)
    TextView txtHeading;
    @BindView(R.id.action_tv)
    TextView txtSubHeading;
    @BindView(R.id.txtCutOffOption)
    TextView txtCutOffOption;
    @BindView(R.id.txtAddCutOff)
    TextView txtAddCutOff;
    @BindView(R.id.txtLastDayOfMonth)
    TextView txtLastDayOfMonth;
    @BindView(R.id.txtLastWorkingDay)
    TextView txtLastWorkingDay;
    @BindView(R.id.txtPayCycle)
    TextView txtPayCycle;
    @BindView(R.id.txtPayDay)
    TextView txtPayDay;

    @BindView(R.id.switchButtonCutOffChangeStatus)
    SwitchButton switchButtonCutOffChangeStatus;
    @BindView(R.id.txtCutOffChangeStatus)
    TextView txtCutOffChangeStatus;

    @BindView(R.id.rlCutOffSelection)
    RelativeLayout rlCutOffSelection;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewBelowSpinner)
    View viewBelowSpinner;
    @BindView(R.id.llSelectionLayout)
    LinearLayout llSelectionLayout;

    private FirebaseAnalytics firebaseAnalytics;
    private Bundle analyticsParams;
    private PaySlip paySlip;
    private String workplaceId;
    String workplaceName = null;
    private String paymentIntervalCode;

    private ActivityResultLauncher<Intent> premiumLockLauncher;
    private CalendarAdapter dayAdapter;
    /**
     * Grid position of the last tapped day; it is written only by the grid click callback in
     * setupDayViews.
     */
    int selectedDayIndex = 0;
    String selectedDayTitle = null;
    private String userInputsDate;

    private String userInputsDateType;

    /**
     * Day number as a string, or "" when no day is chosen. It is sent as cut_off_day only while
     * lastDayMode is empty.
     */
    private String cutOffDay;
    /**
     * "by_date" or "by_day" when set by this screen; a value loaded from the payslip or workplace
     * can also be "custom", which saveCutOff sends without a day.
     */
    private String cutOffType;
    private String workplaceCreatedAt;
    Bundle intentExtras;
    /**
     * Last pay cycle returned by fetchPayCycle; setFormLocked uses it to decide whether unlocking
     * may re-enable Done.
     */
    PayCycle payCycle;

    private CutOffDateSpinnerAdapter dateSpinnerAdapter;

    /**
     * Starts true so the Spinner's first automatic onItemSelected after the adapter is attached is
     * swallowed and does not count as a user pick; it is set true again before code moves the
     * spinner back to row 0.
     */
    private boolean skipSpinnerSelection = true;
    /**
     * "", "ldm" or "lwd"; when non-empty it replaces cutOffDay in both the preview and the save
     * request.
     */
    private String lastDayMode = "";
    /**
     * Caller tag from the "come_from" extra; values checked here are "home", "pay_slip_estimate",
     * "payday_edit" and "custom_cut_off". The "" default keeps equalsIgnoreCase calls from failing
     * when the extra is absent.
     */
    private String comeFrom = "";

    @BindView(R.id.llLastDayMonthly)
    LinearLayout llLastDayMonthly;
    @BindView(R.id.txtDayBeforePayday)
    TextView txtDayBeforePayday;
    @BindView(R.id.txtLastDayOfMonthForMonthly)
    TextView txtLastDayOfMonthForMonthly;
    @BindView(R.id.txtLastWorkingDayForMonthly)
    TextView txtLastWorkingDayForMonthly;


    private Workplace workplace;
    private Workplace oldWorkplace;
    private ActivityResultLauncher<Intent> workplaceLauncher;
    boolean setByDefault = false;

    /**
     * Checked by the day grid's click callback; setFormLocked clears it while the custom cut-off
     * switch is on.
     */
    boolean selectionEnabled = true;

    /**
     * Needs context to be set first, since the user ID is read from preferences through it; init
     * sets it before calling here.
     */
    private void trackScreenView() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "CurrentScreen: Add cut off ", null);

        analyticsParams = new Bundle();
        analyticsParams.putString("device_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        analyticsParams.putString("user_id", AppPreferences.getStringValue(context, PrefKeys
                .userId));
        firebaseAnalytics.logEvent("add_cut_off_show", analyticsParams);
    }

    /**
     * Result handler for premiumLockLauncher: a successful result that carries data is passed on
     * to this screen's caller as premium_feature_locked=true, and this screen closes.
     */
    private void handlePremiumResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            android.content.Intent resultIntent = new android.content.Intent();
            resultIntent.putExtra("premium_feature_locked", true);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * lastDayMode is cleared before updateOptionHighlight so the plain by_date branch runs and
     * both last-day buttons go back to outline style. resetSelection then disables Done until a
     * new day is picked.
     */
    private void onByDateClicked(View view) {
        cutOffType = "by_date";
        cutOffDay = "";
        lastDayMode = "";
        updateOptionHighlight("by_date");
        llByDate.setVisibility(View.VISIBLE);
        llByDay.setVisibility(View.GONE);
        txtCutOffOption.setText(getString(R.string.cut_off_day));
        resetSelection();
    }

    /**
     * Mirrors onByDateClicked for the by_day panel. The old day and last-day mode are dropped so
     * neither leaks into the next request.
     */
    private void onByDayClicked(View view) {
        cutOffType = "by_day";
        cutOffDay = "";
        lastDayMode = "";
        updateOptionHighlight("by_day");
        llByDate.setVisibility(View.GONE);
        llByDay.setVisibility(View.VISIBLE);
        txtCutOffOption.setText(getString(R.string.cut_off_day));
        resetSelection();
    }

    /**
     * The analytics event is logged before the save request, so it carries the type that is about
     * to be sent.
     */
    private void onDoneClicked(View view) {
        trackCutOffSetup();
        saveCutOff();
    }

    /**
     * cutOffDay is not cleared here; updateOptionHighlight's "ldm" branch clears it and the grid
     * selection, so the preview request carries only cut_off_lwd=ldm.
     */
    private void onLastDayOfMonthClicked(View view) {
        cutOffType = "by_date";
        lastDayMode = "ldm";
        updateOptionHighlight("by_date");
        fetchPayCycle();
    }

    private void onLastWorkingDayClicked(View view) {
        cutOffType = "by_date";
        lastDayMode = "lwd";
        updateOptionHighlight("by_date");
        fetchPayCycle();
    }

    /**
     * Monthly variant: for a monthly interval, updateOptionHighlight moves the spinner back to its
     * blank row and clears cutOffDay before the preview is fetched.
     */
    private void onLastDayOfMonthMonthlyClicked(View view) {
        cutOffType = "by_day";
        lastDayMode = "ldm";
        updateOptionHighlight("by_day");
        fetchPayCycle();
    }

    private void onLastWorkingDayMonthlyClicked(View view) {
        cutOffType = "by_day";
        lastDayMode = "lwd";
        updateOptionHighlight("by_day");
        fetchPayCycle();
    }

    /**
     * Opens the day spinner's dropdown from the "add cut-off" prompt text.
     */
    private void onAddCutOffClicked(View view) {
        dateSpinner.performClick();
    }

    /**
     * When this screen was opened from the custom cut-off screen, going back returns there;
     * otherwise the custom screen is started. Its result is handled by workplaceLauncher in init.
     */
    private void navigateToCustomCutOff() {

        if (comeFrom.equalsIgnoreCase("custom_cut_off")) {
            onBackPressed();
        } else {
            Intent intent = new Intent(context, CustomCutOffActivity.class);
            intent.putExtra("come_from", "cut_off_selection");
            intent.putExtra("workplace_id", workplaceId);
            intent.putExtra("workplace_name", workplaceName);
            intent.putExtra("workplace", workplace);
            intent.putExtra("workplace_created_at", workplaceCreatedAt);

            // The isFromPayDayDetail flag is sent only for the payday edit flow.
            if (!TextUtils.isEmpty(comeFrom) && comeFrom.equalsIgnoreCase("payday_edit")) {
                intent.putExtra("isFromPayDayDetail", true);
            }

            if (paySlip != null) {
                intent.putExtra("paySlip", paySlip);
            }

            workplaceLauncher.launch(intent);
        }
    }

    /**
     * Saves the cut-off as form fields with nested "workplace[...]" keys. Example: spinner day
     * "15" with no last-day mode sends workplace[cut_off_day]=15 and
     * workplace[cut_off_type]=by_day.
     */
    private void saveCutOff() {
        AppUtils.showProgressDialog(context);
        HashMap<String, String> workplaceFieldHashMap = new HashMap<>();

        // In the payday edit flow the pending payment interval and its user inputs, serialised as
        // JSON by Gson, are sent in the same request, so the payday and cut-off are saved
        // together.
        if (!TextUtils.isEmpty(comeFrom) && comeFrom.equalsIgnoreCase("payday_edit")) {
            workplaceFieldHashMap.put("workplace[payment_detailer_attributes][payment_interval_id]", workplace.getPayment_detailer().getPayment_interval().getId());
            workplaceFieldHashMap.put("workplace[payment_detailer_attributes][user_inputs_json]", new Gson().toJson(workplace.getPayment_detailer().getUser_inputs_json()));
        }

        if (cutOffType.equalsIgnoreCase("custom")) {
            workplaceFieldHashMap.put("workplace[cut_off_type]", cutOffType);
        } else {
            // A last-day mode takes precedence: cut_off_lwd is sent and cut_off_day is left out,
            // even if cutOffDay still holds a value.
            if (!TextUtils.isEmpty(lastDayMode) && (lastDayMode.equalsIgnoreCase("lwd") || lastDayMode.equalsIgnoreCase("ldm"))) {
                workplaceFieldHashMap.put("workplace[cut_off_lwd]", lastDayMode);
                workplaceFieldHashMap.put("workplace[cut_off_type]", cutOffType);
            } else {
                workplaceFieldHashMap.put("workplace[cut_off_day]", cutOffDay);
                workplaceFieldHashMap.put("workplace[cut_off_type]", cutOffType);
            }
        }

        try {
            WorkplaceApi orgApi = ApiClient2.getClient(context).create(WorkplaceApi.class);

            orgApi.updateWorkplaceFields(workplaceId, workplaceFieldHashMap).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onResponse(final Call<WorkplaceResponse> call, final Response<WorkplaceResponse> response) {

                    // The blocking progress dialog is dismissed first so that every branch below
                    // leaves the screen usable.
                    AppUtils.dismissProgressDialog();

                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().getSuccess()) {
                                if (response.body().getWorkplace() != null) {

                                    // The home-screen widget is redrawn only after the server
                                    // confirms the save and returns the workplace.
                                    updatePayslipWidget();

                                    // Callers tagged "home" get no result data; every other caller
                                    // receives the saved workplace with RESULT_OK.
                                    if (comeFrom.equalsIgnoreCase("home")) {
                                        finish();
                                    } else if (comeFrom.equalsIgnoreCase("pay_slip_estimate")) {
                                        android.content.Intent resultIntent = new android.content.Intent();
                                        resultIntent.putExtra("workplace", response.body().getWorkplace());
                                        setResult(RESULT_OK, resultIntent);
                                        finish();
                                    } else {
                                        android.content.Intent resultIntent = new android.content.Intent();
                                        resultIntent.putExtra("workplace", response.body().getWorkplace());
                                        setResult(RESULT_OK, resultIntent);
                                        finish();
                                    }
                                }
                            } else {
                                // The server answered but refused the change; its error list and
                                // notice are shown and the screen stays open for another try.
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                        }

                    } else {
                        ErrorDialogs.showError(context, null, null);
                    }

                }

                @Override
                public void onFailure(final Call<WorkplaceResponse> call, final Throwable throwable) {
                    AppUtils.dismissProgressDialog();
                    // Network or conversion failure: a generic error is shown and the current
                    // choice is kept so Done can be pressed again.
                    ErrorDialogs.showError(context, null, null);
                }
            });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Redraws every PayslipWidget placed on the home screen by calling its onUpdate directly with
     * their IDs. Nothing happens when none are placed.
     */
    private void updatePayslipWidget() {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, PayslipWidget.class));
        if (ids.length > 0) {
            PayslipWidget payslipWidget = new PayslipWidget();
            payslipWidget.onUpdate(context, widgetManager, ids);
        }
    }

    /**
     * Sends the cut_off_setup event with the chosen type to both trackers. Each tracker gets the
     * context before logging because both are shared singletons.
     */
    private void trackCutOffSetup() {

        Bundle params = new Bundle();
        params.putString("type", cutOffType);

        EventTracker.instance.setContext(context);
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.CT01_cut_off_setup, AppUtils.bundleToMap(params),
                params);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.CT01_cut_off_setup,
                AppUtils.bundleToJson(params));
    }

    /**
     * Wires the day grid and spinner, restores the saved day, and picks a default type and panel
     * for the payment interval. The spinner listener is attached before the adapter and selection
     * are set so skipSpinnerSelection absorbs the first automatic callback.
     */
    private void setupDayViews() {

        // The adapter is given the saved cutOffDay, presumably so it can mark that day at start.
        dayAdapter = new CalendarAdapter(this, (view, index, title) -> {
            // While the form is locked for a custom cut-off, taps on the grid are ignored.
            if (selectionEnabled) {
                selectedDayIndex = index;
                selectedDayTitle = title;
                dayAdapter.notifyDataSetChanged();
                cutOffType = "by_date";
                // Choosing a grid day leaves any last-day mode, so the preview uses cut_off_day
                // instead of cut_off_lwd.
                lastDayMode = "";
                cutOffDay = title;
                updateOptionHighlight(cutOffType);
                fetchPayCycle();
            }
        }, cutOffDay);

        rvCutOffDay.setAdapter(dayAdapter);

        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Consumes one callback, either the initial one or the one caused by a
                // programmatic return to row 0, and then clears the flag so the next selection is
                // handled.
                if (skipSpinnerSelection) {
                    skipSpinnerSelection = false;
                    return;
                }
                // A real spinner pick hides the prompt and makes the row's title the by_day
                // cut-off day.
                txtAddCutOff.setVisibility(View.GONE);
                DateModel selectedItem = dateSpinnerAdapter.getItem(position);
                selectedDayTitle = selectedItem.getTitle();
                cutOffDay = selectedItem.getTitle();
                cutOffType = "by_day";
                lastDayMode = "";
                updateOptionHighlight(cutOffType);
                fetchPayCycle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // The prompt stays visible only while no day has been chosen.
                if (TextUtils.isEmpty(cutOffDay)) {
                    txtAddCutOff.setVisibility(View.VISIBLE);
                }
            }
        });

        populateDateOptions();
        // Maps the saved day to its spinner row; for example "5" gives row 6, whose title is "5".
        // cutOffDay must be empty or a whole number, or parseInt throws NumberFormatException.
        int spinnerIndex = TextUtils.isEmpty(cutOffDay) ? 0 : Integer.parseInt(cutOffDay) + 1;
        dateSpinner.setSelection(spinnerIndex);

        // A workplace that already has a day or last-day mode shows its pay cycle right away,
        // because the skipped first spinner callback would not fetch it.
        if (!TextUtils.isEmpty(cutOffDay) || !TextUtils.isEmpty(lastDayMode)) {
            fetchPayCycle();
        }

        // With no saved type, "date" intervals show the type chooser and default to by_date.
        // Weekly, fortnightly, 4weekly and monthly intervals default to by_day, and monthly also
        // shows the last-day row. Any other code falls back to by_date.
        if (TextUtils.isEmpty(cutOffType)) {
            if (paymentIntervalCode.equalsIgnoreCase("date")) {
                llCutOffOptionType.setVisibility(android.view.View.VISIBLE);
                llByDate.setVisibility(android.view.View.VISIBLE);
                llByDay.setVisibility(android.view.View.GONE);
                txtCutOffOption.setText(getString(R.string.cut_off_day));
                cutOffType = "by_date";
                updateOptionHighlight(cutOffType);

            } else if (paymentIntervalCode.equalsIgnoreCase("weekly") || paymentIntervalCode.equalsIgnoreCase("fortnightly")) {
                cutOffType = "by_day";
            } else if (paymentIntervalCode.equalsIgnoreCase("monthly")) {
                cutOffType = "by_day";
                llLastDayMonthly.setVisibility(View.VISIBLE);
            } else if (paymentIntervalCode.equalsIgnoreCase("4weekly")) {
                cutOffType = "by_day";
            } else {
                cutOffType = "by_date";
            }

        } else {

            // With a saved type, only "date" and "monthly" intervals change the layout. For a
            // "date" interval, anything other than by_date is treated as by_day.
            if (paymentIntervalCode.equalsIgnoreCase("date")) {

                if (cutOffType.equalsIgnoreCase("by_date")) {
                    llByDate.setVisibility(View.VISIBLE);
                    llByDay.setVisibility(View.GONE);
                    cutOffType = "by_date";

                } else {
                    llByDate.setVisibility(View.GONE);
                    llByDay.setVisibility(View.VISIBLE);
                    cutOffType = "by_day";
                }
                llCutOffOptionType.setVisibility(android.view.View.VISIBLE);
                txtCutOffOption.setText(getString(R.string.cut_off_day));
                updateOptionHighlight(cutOffType);

            } else if (paymentIntervalCode.equalsIgnoreCase("monthly")) {
                llLastDayMonthly.setVisibility(View.VISIBLE);
                updateOptionHighlight(cutOffType);
            }

        }
        // A saved by_day day already fills the spinner, so the "add cut-off" prompt is hidden.
        if (!TextUtils.isEmpty(cutOffDay)) {
            if (cutOffType.equalsIgnoreCase("by_day")) {
                txtAddCutOff.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the preview, the spinner and grid selections, and disables Done. The skip flag is set
     * only when the position will really change, because setSelection to the current row fires no
     * callback and the flag would otherwise swallow the next real pick.
     */
    private void resetSelection() {
        txtPayCycle.setText("");
        txtPayDay.setText("");
        if (dateSpinner.getSelectedItemPosition() != 0) {
            skipSpinnerSelection = true;
        }
        dateSpinner.setSelection(0);
        dayAdapter.setSelectedPosition(-1);
        dayAdapter.notifyDataSetChanged();
        btnDone.setEnabled(false);
        btnDone.setAlpha(0.5f);
    }

    /**
     * Builds a new DateModel array holding the id, code and title of each list entry, because the
     * spinner adapter takes an array.
     */
    private void setupSpinnerAdapter(ArrayList<DateModel> dateModels) {
        DateModel[] dateModelArray = new DateModel[dateModels.size()];
        for (int i = 0; i < dateModels.size(); i++) {
            dateModelArray[i] = new DateModel();
            dateModelArray[i].setId(dateModels.get(i).getId());
            dateModelArray[i].setCode(dateModels.get(i).getCode());
            dateModelArray[i].setTitle(dateModels.get(i).getTitle());
        }
        dateSpinnerAdapter = new CutOffDateSpinnerAdapter(context, R.layout.ms__list_item, dateModelArray);
        dateSpinner.setAdapter(dateSpinnerAdapter);
    }

    /**
     * Locking greys out the selection area and disables each control, and clears selectionEnabled
     * so the grid callback also ignores taps. Unlocking enables Done again only if a pay cycle
     * preview has already been received.
     */
    private void setFormLocked(boolean isLocked) {
        if (isLocked) {
            selectionEnabled = false;
            llSelectionLayout.setEnabled(false);
            llSelectionLayout.setClickable(false);
            llSelectionLayout.setAlpha(0.5f);

            txtByDate.setEnabled(false);
            txtByDay.setEnabled(false);
            txtLastDayOfMonth.setEnabled(false);
            txtLastWorkingDay.setEnabled(false);
            dateSpinner.setEnabled(false);
            rvCutOffDay.setEnabled(false);
            btnDone.setEnabled(false);
            btnDone.setAlpha(0.5f);
        } else {
            selectionEnabled = true;
            llSelectionLayout.setEnabled(true);
            llSelectionLayout.setClickable(true);
            llSelectionLayout.setAlpha(1.0f);

            txtByDate.setEnabled(true);
            txtByDay.setEnabled(true);
            txtLastDayOfMonth.setEnabled(true);
            txtLastWorkingDay.setEnabled(true);
            dateSpinner.setEnabled(true);
            rvCutOffDay.setEnabled(true);
            if (payCycle == null) {
                btnDone.setEnabled(false);
                btnDone.setAlpha(0.5f);
            } else {
                btnDone.setEnabled(true);
                btnDone.setAlpha(1.0f);
            }
        }
    }

    /**
     * Rebuilds the 33 spinner rows each time it is called. Row 0 has an empty title and the code
     * "code-1"; row i has the title and code suffix i-1.
     */
    private void populateDateOptions() {
        allDateModels = new ArrayList<>();
        for (int i = 0; i <= 32; i++) {
            DateModel model = new DateModel();
            model.setId(i);
            if (i == 0) {
                model.setTitle("");
            } else {
                model.setTitle(String.valueOf(i - 1));
            }
            model.setCode("code" + (i - 1));
            allDateModels.add(model);
        }
        setupSpinnerAdapter(allDateModels);
    }

    /**
     * Connects the buttons to their handlers. The custom cut-off switch clears the last-day mode,
     * locks the form and opens the custom screen when turned on, and unlocks the form when turned
     * off.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this::onBackClicked);
        txtByDate.setOnClickListener(this::onByDateClicked);
        txtByDay.setOnClickListener(this::onByDayClicked);
        btnDone.setOnClickListener(this::onDoneClicked);
        txtLastDayOfMonth.setOnClickListener(this::onLastDayOfMonthClicked);
        txtLastWorkingDay.setOnClickListener(this::onLastWorkingDayClicked);
        txtAddCutOff.setOnClickListener(this::onAddCutOffClicked);
        switchButtonCutOffChangeStatus.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // workplaceLauncher turns this switch off when the custom screen returns without
                // RESULT_OK, so this branch also serves as the unlock path.
                if (isChecked) {
                    lastDayMode = "";
                    txtCutOffChangeStatus.setText(getText(R.string.yes_it_does));
                    setFormLocked(true);
                    navigateToCustomCutOff();
                } else {
                    setFormLocked(false);
                    txtCutOffChangeStatus.setText(getText(R.string.no_it_does_not));
                }
            }
        });
        txtLastDayOfMonthForMonthly.setOnClickListener(this::onLastDayOfMonthMonthlyClicked);
        txtLastWorkingDayForMonthly.setOnClickListener(this::onLastWorkingDayMonthlyClicked);
    }

    /**
     * Restyles the type tabs and last-day buttons for the given type. In last-day modes it also
     * clears the conflicting day selection, so exactly one of cut_off_day or cut_off_lwd carries a
     * value. Types other than by_date and by_day change nothing.
     */
    private void updateOptionHighlight(String optionType) {
        switch (optionType) {
            case "by_date":
                if (!TextUtils.isEmpty(lastDayMode) && lastDayMode.equalsIgnoreCase("ldm")) {
                    txtLastDayOfMonth.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_date_last_day));
                    txtLastDayOfMonth.setTextColor(getColor(R.color.white));
                    txtLastWorkingDay.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                    txtLastWorkingDay.setTextColor(getColor(R.color.app_black));

                    txtByDate.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_turqouise));
                    txtByDate.setTextColor(getColor(R.color.white));
                    txtByDay.setBackground(null);
                    txtByDay.setTextColor(getColor(R.color.app_black));

                    // Clearing the day here keeps the later save from sending a stale day
                    // alongside the last-day mode.
                    cutOffDay = "";
                    dayAdapter.setSelectedPosition(-1);
                    dayAdapter.notifyDataSetChanged();
                } else if (!TextUtils.isEmpty(lastDayMode) && lastDayMode.equalsIgnoreCase("lwd")) {
                    txtLastDayOfMonth.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                    txtLastDayOfMonth.setTextColor(getColor(R.color.app_black));
                    txtLastWorkingDay.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_date_last_day));
                    txtLastWorkingDay.setTextColor(getColor(R.color.white));

                    txtByDate.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_turqouise));
                    txtByDate.setTextColor(getColor(R.color.white));
                    txtByDay.setBackground(null);
                    txtByDay.setTextColor(getColor(R.color.app_black));

                    cutOffDay = "";
                    dayAdapter.setSelectedPosition(-1);
                    dayAdapter.notifyDataSetChanged();
                } else {
                    txtLastDayOfMonth.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                    txtLastDayOfMonth.setTextColor(getColor(R.color.app_black));
                    txtLastWorkingDay.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                    txtLastWorkingDay.setTextColor(getColor(R.color.app_black));

                    txtByDate.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_turqouise));
                    txtByDate.setTextColor(getColor(R.color.white));
                    txtByDay.setBackground(null);
                    txtByDay.setTextColor(getColor(R.color.app_black));
                }
                break;

            case "by_day":
                txtByDate.setBackground(null);
                txtByDate.setTextColor(getColor(R.color.app_black));
                txtByDay.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_turqouise));
                txtByDay.setTextColor(getColor(R.color.white));
                // The monthly last-day buttons only apply to monthly intervals; for them a
                // last-day mode resets the spinner to its blank row and shows the prompt again.
                if (paymentIntervalCode.equalsIgnoreCase("monthly")) {
                    if (!TextUtils.isEmpty(lastDayMode) && lastDayMode.equalsIgnoreCase("ldm")) {
                        if (dateSpinner.getSelectedItemPosition() != 0) {
                            skipSpinnerSelection = true;
                        }
                        dateSpinner.setSelection(0);
                        txtLastDayOfMonthForMonthly.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_date_last_day));
                        txtLastDayOfMonthForMonthly.setTextColor(getColor(R.color.white));
                        txtLastWorkingDayForMonthly.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                        txtLastWorkingDayForMonthly.setTextColor(getColor(R.color.app_black));
                        cutOffDay = "";
                        txtAddCutOff.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(lastDayMode) && lastDayMode.equalsIgnoreCase("lwd")) {
                        if (dateSpinner.getSelectedItemPosition() != 0) {
                            skipSpinnerSelection = true;
                        }
                        dateSpinner.setSelection(0);
                        txtLastDayOfMonthForMonthly.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                        txtLastDayOfMonthForMonthly.setTextColor(getColor(R.color.app_black));
                        txtLastWorkingDayForMonthly.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_date_last_day));
                        txtLastWorkingDayForMonthly.setTextColor(getColor(R.color.white));
                        cutOffDay = "";
                        txtAddCutOff.setVisibility(View.VISIBLE);
                    } else {
                        txtLastDayOfMonthForMonthly.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                        txtLastDayOfMonthForMonthly.setTextColor(getColor(R.color.app_black));
                        txtLastWorkingDayForMonthly.setBackground(getDrawable(R.drawable.rounded_rectangle_date_last_day));
                        txtLastWorkingDayForMonthly.setTextColor(getColor(R.color.app_black));
                    }
                } else {
                    // For non-monthly by_day, the prompt reappears only when no day has been
                    // picked.
                    if (TextUtils.isEmpty(cutOffDay)) {
                        txtAddCutOff.setVisibility(View.VISIBLE);
                    }
                }

                txtByDate.setBackground(null);
                txtByDate.setTextColor(getColor(R.color.app_black));
                txtByDay.setBackground(getDrawable(R.drawable.rounded_rectangle_filled_turqouise));
                txtByDay.setTextColor(getColor(R.color.white));
                break;
        }
    }

    /**
     * Shows a non-cancellable warning built from a custom layout; its OK text closes the screen
     * without saving. The built-in dialog buttons have empty labels, so only the layout's own
     * views respond to taps.
     */
    private void showLeaveWarningDialog() {
        android.view.LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_popup_information, null);
        final TextView txtOk = dialogView.findViewById(R.id.txtOk);
        final TextView txtCancel = dialogView.findViewById(R.id.txtCancel);
        final TextView txtInformationText = dialogView.findViewById(R.id.txtInformationText);
        final TextView txtInfoHeading = dialogView.findViewById(R.id.txtInfoHeading);

        SpannableString spannableString = new SpannableString("We need your new payday and cut-off together to make sure your estimates are accurate. By exiting this screen, you will lose any changes made to your payday and cut-off.");
        // Characters 28 to 34 (the end index 35 is exclusive) are the word "cut-off", which is
        // shown in bold. Changing the sentence means moving these offsets.
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 28, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtInformationText.setText(spannableString);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false).setPositiveButton("",
                null).setNegativeButton("",
                null).setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The warning appears only in the payday edit flow for a workplace whose cut-off was set
        // before. That path needs workplace to be non-null, which loadIntentData ensures only when
        // a "workplace" extra was passed.
        if(comeFrom.equalsIgnoreCase("payday_edit") && workplace.isCutOffEverSet()) {
            showLeaveWarningDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cut_off);
        // Views must be bound before init, because init and everything it calls touch the bound
        // fields straight away.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Order matters: context is used by tracking, by loadIntentData and by the first preview
     * request, so it is set first. Both launchers are registered during onCreate, which AndroidX
     * requires to happen before the activity starts.
     */
    private void init() {
        context = NewCutOffActivity.this;
        addButton.setVisibility(View.GONE);
        txtHeading.setText("Cut-off day");
        trackScreenView();
        loadIntentData();
        bindClickListeners();

        workplaceLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {

                    // Each recognised extra from the custom screen is passed on to this screen's
                    // caller with RESULT_OK, and then this screen closes.
                    if (result.getResultCode() == RESULT_OK) {
                        android.content.Intent data = result.getData();

                        if (data != null && data.hasExtra("premium_feature_locked")) {
                            android.content.Intent resultIntent = new android.content.Intent();
                            resultIntent.putExtra("premium_feature_locked", true);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }

                        if (data != null && data.hasExtra("workplace")) {
                            Workplace selectedWorkplace = data.getParcelableExtra("workplace");
                            android.content.Intent resultIntent = new android.content.Intent();
                            resultIntent.putExtra("workplace", selectedWorkplace);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        } else if (data != null && data.hasExtra("customPayCycle")) {
                            PayCycle customPayCycle = data.getParcelableExtra("customPayCycle");
                            android.content.Intent resultIntent = new android.content.Intent();
                            resultIntent.putExtra("customPayCycle", customPayCycle);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    } else {
                        // Cancelling the custom screen flips the switch back off, and its listener
                        // then unlocks the form.
                        switchButtonCutOffChangeStatus.setChecked(false);
                    }
                }
        );

        premiumLockLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handlePremiumResult
        );
    }

    /**
     * Loads the starting state from the "paySlip" extra, then from the "workplace" extra, which
     * overwrites the shared fields when both are present. At least one of them must be present,
     * because setupDayViews dereferences paymentIntervalCode.
     */
    private void loadIntentData() {
        if (getIntent().hasExtra("paySlip")) {
            intentExtras = getIntent().getExtras();
            paySlip = intentExtras.getParcelable("paySlip");
            workplaceId = paySlip.getWorkplace_id();
            workplaceName = paySlip.getWorkplace_name();
            paymentIntervalCode = paySlip.getPayment_interval_code();
            userInputsDate = paySlip.getPayment_detailer().getUser_inputs_json().getDate();
            userInputsDateType = paySlip.getPayment_detailer().getUser_inputs_json().getDate_type();
            // A null or blank day becomes "" so the later isEmpty and parseInt checks see a
            // consistent empty value.
            cutOffDay = TextUtils.isEmpty(paySlip.getCut_off_day()) ? "" : paySlip.getCut_off_day();
            workplaceCreatedAt = paySlip.getWorkplaceCreatedAt();
            lastDayMode = paySlip.getCutOffLwd();
            cutOffType = paySlip.getCutOffType();
        }

        if (getIntent().hasExtra("workplace")) {
            workplace = getIntent().getParcelableExtra("workplace");
            workplaceId = workplace.getId();
            workplaceName = workplace.getName();
            paymentIntervalCode = workplace.getPayment_detailer().getPayment_interval().getCode();
            userInputsDate = workplace.getPayment_detailer().getUser_inputs_json().getDate();
            userInputsDateType = workplace.getPayment_detailer().getUser_inputs_json().getDate_type();
            cutOffDay = TextUtils.isEmpty(workplace.getCut_off_day()) ? "" : workplace.getCut_off_day();
            workplaceCreatedAt = workplace.getCreatedAt();
            lastDayMode = workplace.getCutOffLwd();
            cutOffType = workplace.getCutOffType();
        }

        if (getIntent().hasExtra("setByDefault")) {
            setByDefault = getIntent().getBooleanExtra("setByDefault", false);
        }

        // comeFrom is read before setupDayViews because setupDayViews may call fetchPayCycle,
        // which checks it for the payday edit flow.
        if (getIntent().hasExtra("come_from")) {
            comeFrom = getIntent().getStringExtra("come_from");
        }

        txtSubHeading.setText(workplaceName);
        setupDayViews();

        if(getIntent().hasExtra("oldWorkplace")) {
            oldWorkplace = getIntent().getParcelableExtra("oldWorkplace");
        }
    }

    /**
     * Asks the server for the pay cycle that the current choice would produce. The form keys have
     * no "workplace[...]" wrapper, unlike those in saveCutOff. The inline progress bar is used
     * instead of a blocking dialog so the user can keep choosing.
     */
    private void fetchPayCycle() {

        progressBar.setVisibility(android.view.View.VISIBLE);
        HashMap<String, String> workplaceFieldHashMap = new HashMap<>();
        // In the payday edit flow the unsaved payday settings are included, so the preview
        // reflects the new payday as well as the new cut-off.
        if (!TextUtils.isEmpty(comeFrom) && comeFrom.equalsIgnoreCase("payday_edit")) {
            workplaceFieldHashMap.put("payment_detailer_attributes[payment_interval_id]", workplace.getPayment_detailer().getPayment_interval().getId());
            workplaceFieldHashMap.put("payment_detailer_attributes[user_inputs_json]", new Gson().toJson(workplace.getPayment_detailer().getUser_inputs_json()));
        }

        if (!TextUtils.isEmpty(lastDayMode) && (lastDayMode.equalsIgnoreCase("lwd") ||
                lastDayMode.equalsIgnoreCase("ldm"))) {
            // The old cycle text is cleared when switching to a last-day mode so an outdated range
            // is not left on screen while the request runs.
            txtPayCycle.setText("");
            workplaceFieldHashMap.put("cut_off_lwd", lastDayMode);
            workplaceFieldHashMap.put("cut_off_type", cutOffType);
        } else {
            workplaceFieldHashMap.put("cut_off_day", cutOffDay);
            workplaceFieldHashMap.put("cut_off_type", cutOffType);
        }

        try {
            WorkplaceApi orgApi = ApiClient2.getClient(context).create(WorkplaceApi.class);

            orgApi.getPayCycleDates(workplaceId, workplaceFieldHashMap).enqueue(new Callback<PayCycleResponse>() {
                @Override
                public void onResponse(final Call<PayCycleResponse> call, final Response<PayCycleResponse> response) {
                    progressBar.setVisibility(android.view.View.GONE);
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().isSuccess()) {
                                if (response.body().getPayCycle() != null) {
                                    // Storing the cycle lets setFormLocked re-enable Done after an
                                    // unlock. Done becomes active only once a real preview has
                                    // arrived.
                                    payCycle = response.body().getPayCycle();
                                    btnDone.setAlpha(1.0f);
                                    btnDone.setEnabled(true);
                                    // Server dates in yyyy-MM-dd are shown as "dd MMM - dd MMM
                                    // yyyy" for the cycle and "dd MMM yyyy" for the payday, each
                                    // with a leading space.
                                    txtPayCycle.setText(" " + AppUtils.reformatDate(response.body().getPayCycle().getStartDate(), "yyyy-MM-dd",
                                            "dd MMM") + " - " + AppUtils.reformatDate(response.body().getPayCycle().getEndDate(), "yyyy-MM-dd",
                                            "dd MMM yyyy"));
                                    txtPayDay.setText(" " + AppUtils.reformatDate(response.body().getPayCycle().getPayDate(), "yyyy-MM-dd",
                                            "dd MMM yyyy"));
                                }
                            } else {
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }

                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                        }

                    } else {
                        ErrorDialogs.showError(context, null, null);
                    }

                }

                @Override
                public void onFailure(final Call<PayCycleResponse> call, final Throwable throwable) {
                    // The spinner is hidden on failure as well, and the earlier preview and Done
                    // state are left as they were.
                    progressBar.setVisibility(android.view.View.GONE);
                    ErrorDialogs.showError(context, null, null);
                }
            });
        } catch (NullPointerException ne) {
            System.out.print("Caught the NullPointerException");
        }
    }

}
