/*
 * Shows and edits the overtime rules of one workplace that arrives in the launch intent, then
 * returns the updated workplace to the caller. loadRules builds one row per rule type in a fixed
 * order, merges each primary rule with its secondary rule into that row, and hands the list to
 * OvertimeRuleAdapter. When the adapter reports an edit or delete through onRuleChanged,
 * submitRule sends it as form fields. On success the returned workplace replaces the field and its
 * slot in SessionState.workplaceList, is saved to preferences, and updateRuleItem rebuilds just
 * that row. Back and Done both go through checkAndFinish, which stops on unsaved edits and asks
 * for the two pay-cycle flags before finishing with RESULT_OK.
 */
package com.telbeno.wac.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.model.overtime.OvertimeRule;
import com.telbeno.wac.model.workplace.Workplace;
import com.telbeno.wac.model.workplace.WorkplaceResponse;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives row edits from OvertimeRuleAdapter through onRuleChanged.
 */
public class OvertimeRuleActivity extends WacBaseActivity implements OvertimeRuleAdapter.RuleChangeListener {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.txtSubHeading)
    TextView txtSubHeading;
    @BindView(R.id.rvOvertimeRule)
    RecyclerView rvOvertimeRule;
    @BindView(R.id.rbUpcomingPayday)
    MaterialRadioButton rbUpcomingPayday;
    @BindView(R.id.rbNextPayday)
    MaterialRadioButton rbNextPayday;
    @BindView(R.id.rgPaydayType)
    RadioGroup rgPaydayType;
    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(R.id.nsvMain)
    NestedScrollView nsvMain;

    /**
     * Holds this activity and is used for preferences, progress dialogs, error dialogs and the API
     * client.
     */
    private Context context;

    private boolean initialized = false;

    /**
     * Created once, on the first loadRules call; later calls only notify it.
     */
    OvertimeRuleAdapter adapter;
    /**
     * Row list in rulesByType order; loadRules clears and refills this same instance, and
     * updateRuleItem replaces single slots by adapter position.
     */
    ArrayList<OvertimeRule> rules;
    int maxRuleCount = 10;
    double totalOvertimeValue = 0.00;
    private FirebaseAnalytics analytics;
    private int retryCount = 0;
    /**
     * Set from the intent, then replaced by the server's copy after every successful update; it is
     * what the caller gets back.
     */
    private Workplace workplace;

    /**
     * Index of this workplace in SessionState.workplaceList, defaulting to 0 when the extra is
     * missing; -1 keeps it out of the result intent.
     */
    int position = 0;

    boolean isEditing = false;
    /**
     * Stays true until the first checked-change callback, so restoring the saved radio selection
     * in init is not sent back to the server.
     */
    boolean isPaydayTypeInitial = true;
    /**
     * Set before any server update is attempted, so the caller learns of edits even when the
     * request fails.
     */
    boolean isDataEdited = false;
    /**
     * Tells the caller whether the screen was left with Done (true) or back (false).
     */
    boolean isDoneButtonPressed = false;
    boolean isPendingExit = false;
    /**
     * Insertion order fixes the row order: hour, week, time, day, from-and-to, and so row index 0
     * is always the hour rule.
     */
    LinkedHashMap<String, OvertimeRule> rulesByType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before setListeners and init, which both use the bound views. The
        // listeners go on before init so that the radio button init checks fires
        // onPaydayTypeChanged and uses up isPaydayTypeInitial.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overtime_rule);
        ButterKnife.bind(this);
        context = this;
        setListeners();
        init();
    }

    private void init() {
        // Must exist before loadRules, which clears and fills it.
        rules = new ArrayList<>();
        // Reads workplace first; loadRules and the flag check below both use it.
        readIntentExtras();
        logScreenView();
        loadRules();
        if (workplace.isOvertimePaidInCurrentPayCycle() != null) {
            // The flag is a string: "true" in any case selects the upcoming payday, and any other
            // non-null value selects the next one. Checking a button fires the listener while
            // isPaydayTypeInitial is still true, so nothing is sent.
            if (workplace.isOvertimePaidInCurrentPayCycle().equalsIgnoreCase("true")) {
                rbUpcomingPayday.setChecked(true);
            } else {
                rbNextPayday.setChecked(true);
            }
        } else isPaydayTypeInitial = false;
    }

    private void readIntentExtras() {
        if (getIntent().hasExtra("workplace")) {
            workplace = getIntent().getParcelableExtra("workplace");
            txtSubHeading.setText(workplace.getName());
        }
        // Without the extra, position keeps its default of 0.
        if (getIntent().hasExtra("position"))
            position = getIntent().getIntExtra("position", 0);
    }

    /**
     * Rebuilds every row. It starts with five placeholder rules, then lays the workplace's saved
     * rules over them by type.
     */
    private void loadRules() {
        rules.clear();
        rulesByType = new LinkedHashMap<>();
        rulesByType.put("hour_rule", new OvertimeRule("hour_rule", "Hour rule"));
        rulesByType.put("week_rule", new OvertimeRule("week_rule", "Week rule"));
        rulesByType.put("time_rule", new OvertimeRule("time_rule", "Time rule"));
        rulesByType.put("day_rule", new OvertimeRule("day_rule", "Day rule"));
        rulesByType.put("from_and_to_rule", new OvertimeRule("from_and_to_rule", "From and to rule"));

        // Done is usable only when the workplace has at least one saved rule; otherwise it is
        // dimmed to 0.6 alpha and disabled.
        if (workplace.getOvertimeRules() != null && !workplace.getOvertimeRules().isEmpty()) {
            btnDone.setEnabled(true);
            btnDone.setAlpha(1f);
            for (int i = 0; i < workplace.getOvertimeRules().size(); i++) {
                OvertimeRule currentRule = workplace.getOvertimeRules().get(i);
                // Rules whose type is not one of the five keys are dropped.
                if (rulesByType.containsKey(currentRule.getOvertimeRuleType())) {
                    OvertimeRule tempRule = rulesByType.get(currentRule.getOvertimeRuleType());
                    currentRule.setOvertimeRuleName(tempRule.getOvertimeRuleName());
                    // A secondary rule never becomes a row of its own; it is hung on whatever the
                    // row holds now, which is either a primary placed earlier (non-empty id) or
                    // the placeholder, which is then flagged as secondary.
                    if (currentRule.isIsSecondary()) {
                        if (!TextUtils.isEmpty(tempRule.getId())) {
                            tempRule.setSecondaryOvertime(currentRule);
                        } else {
                            tempRule.setIsSecondary(true);
                            tempRule.setSecondaryOvertime(currentRule);
                        }
                        // Keeps the primary or placeholder as the row, with the secondary attached
                        // under it.
                        currentRule = tempRule;
                    } else {
                        // A primary that arrives after its secondary takes over the secondary
                        // already hung on the flagged placeholder. For example, server order [hour
                        // secondary, hour primary] gives placeholder+secondary first, then
                        // primary+that secondary. The order [primary, secondary] reaches the same
                        // row through the branch above.
                        if (tempRule.isIsSecondary())
                            currentRule.setSecondaryOvertime(tempRule.getSecondaryOvertime());
                    }
                    rulesByType.put(currentRule.getOvertimeRuleType(), currentRule);
                }
            }
        } else {
            btnDone.setEnabled(false);
            btnDone.setAlpha(0.6f);
        }
        // Every row starts read-only. The secondary's id is copied onto its parent because
        // submitRule deletes the secondary by that stored id.
        for (Map.Entry<String, OvertimeRule> entry : rulesByType.entrySet()) {
            OvertimeRule rule = entry.getValue();
            rule.setEditable(false);
            if (rule.getSecondaryOvertime() != null)
                rule.setSecondaryOvertimeRuleId(rule.getSecondaryOvertime().getId());
            rules.add(rule);
        }

        // The adapter keeps the hourly pay and workplace id it was built with; reloads after a
        // pay-cycle change only notify.
        if (adapter == null) {
            adapter = new OvertimeRuleAdapter(rules, this, workplace.getPayment_detailer().getHourly_pay(), workplace.getId());
            rvOvertimeRule.setAdapter(adapter);
            adapter.setListener(this);
        } else
            adapter.notifyDataSetChanged();
    }

    private void setListeners() {
        imgBack.setOnClickListener(this::onBackClicked);
        btnDone.setOnClickListener(this::onDoneClicked);
        rgPaydayType.setOnCheckedChangeListener(this::onPaydayTypeChanged);
    }

    private void logScreenView() {
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "CurrentScreen: Overtime Rule", null /* class override */);
        Bundle params = new Bundle();
        // Logs the device's Android id, the stored user id and the session's active workplace id.
        // That workplace id is not necessarily the one being edited.
        params.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        params.putString("work_place_id", SessionState.activeWorkplaceId);
        analytics.logEvent("overtime_rule_show", params);
    }

    private void onBackClicked(View view) {
        // Both buttons record which one was used, then take the same exit path.
        this.isDoneButtonPressed = false;
        checkAndFinish();
    }

    private void onDoneClicked(View view) {
        isDoneButtonPressed = true;
        checkAndFinish();
    }

    /**
     * Has three outcomes. With unsaved edits it shows a warning and stays. With no saved rules it
     * finishes at once without asking the pay-cycle questions. Otherwise it hands over to
     * finishWithResult.
     */
    private void checkAndFinish() {
        if (hasPendingChanges())
            showInfoPopup(getString(R.string.overtime_rule_un_saved_changes), true);
        else if (workplace.getOvertimeRules() == null || workplace.getOvertimeRules().isEmpty()) {
            Intent returnIntent = new Intent();
            if (position != -1)
                returnIntent.putExtra("position", position);
            returnIntent.putExtra("workplace", workplace);
            returnIntent.putExtra("isDataEdited", isDataEdited);
            returnIntent.putExtra("isDoneButtonPressed", isDoneButtonPressed);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } else {
            finishWithResult();
        }
    }

    /**
     * Asks one missing flag at a time: first whether overtime is paid in the current cycle, then
     * whether it applies in the current cycle. When the apply popup is answered, the update comes
     * back through updateWorkplace into checkAndFinish, which lands here again and finishes once
     * both flags are set.
     */
    private void finishWithResult() {
        if (workplace.isOvertimePaidInCurrentPayCycle() == null) {
            // The answer is given with the payday radio buttons, not in the popup. Yes scrolls
            // down to them, and choosing one sends the flag and reloads rows.
            showInfoPopup(getString(R.string.overtime_paid_status_popup_text), false);
        } else if (workplace.isOvertimeApplyInCurrentPayCycle() == null) {
            showApplyPopup();
        } else {
            Intent returnIntent = new Intent();
            if (position != -1)
                returnIntent.putExtra("position", position);
            returnIntent.putExtra("workplace", workplace);
            returnIntent.putExtra("isDataEdited", isDataEdited);
            returnIntent.putExtra("isDoneButtonPressed", isDoneButtonPressed);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * i is the id of the newly checked button; any other id, such as -1 when the group is cleared,
     * sends nothing. The response goes through updateWorkplace's loadRules branch, since it
     * carries no apply key.
     */
    private void onPaydayTypeChanged(RadioGroup radioGroup, int i) {
        // The first change comes from restoring the saved selection and is not sent
        if (!isPaydayTypeInitial) {
            HashMap<String, Object> updates = new HashMap<>();
            if (i == R.id.rbNextPayday) {
                updates.put("workplace[is_overtime_paid_in_current_paycycle]", false);
                updateWorkplace(workplace.getId(), updates);
            } else if (i == R.id.rbUpcomingPayday) {
                updates.put("workplace[is_overtime_paid_in_current_paycycle]", true);
                updateWorkplace(workplace.getId(), updates);
            }
        }
        isPaydayTypeInitial = false;
    }

    /**
     * The layout's own text views act as Yes and No. The builder's buttons are blank with null
     * listeners. Back cannot cancel the dialog, but an outside touch dismisses it without sending
     * anything, and the screen stays open.
     */
    private void showApplyPopup() {
        final View view = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final TextView btnYes = view.findViewById(R.id.txtOk);
        TextView btnNo = view.findViewById(R.id.txtCancel);
        TextView txtInfoText = view.findViewById(R.id.txtInformationText);
        TextView txtInfoHeading = view.findViewById(R.id.txtInfoHeading);

        btnNo.setVisibility(View.VISIBLE);
        txtInfoText.setText(getString(R.string.overtime_rule_popup_info_text));
        btnNo.setText(getString(R.string.no));
        btnYes.setText(getString(R.string.yes));

        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(view);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                HashMap<String, Object> updates = new HashMap<>();
                // Either answer stores the apply flag; because this key is present, a successful
                // response calls checkAndFinish again.
                updates.put("workplace[is_overtime_apply_in_current_paycycle]", false);
                updateWorkplace(workplace.getId(), updates);
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                HashMap<String, Object> updates = new HashMap<>();
                updates.put("workplace[is_overtime_apply_in_current_paycycle]", true);
                updateWorkplace(workplace.getId(), updates);
            }
        });
    }

    /**
     * The isPendingExit parameter shadows the field of the same name, and the click handlers read
     * the parameter. For an exit warning both buttons only dismiss, so the user stays and can save
     * or finish editing.
     */
    private void showInfoPopup(String text, boolean isPendingExit) {
        final View view = getLayoutInflater().inflate(R.layout.custom_popup_information, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final TextView btnYes = view.findViewById(R.id.txtOk);
        TextView btnNo = view.findViewById(R.id.txtCancel);
        TextView txtInfoText = view.findViewById(R.id.txtInformationText);

        txtInfoText.setText(text);

        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(view);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        if (isPendingExit)
            this.isPendingExit = true;

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (!isPendingExit) {
                    // Posted so the scroll runs after the dialog has gone and layout has settled,
                    // showing the payday choice at the bottom.
                    nsvMain.post(new Runnable() {
                        @Override
                        public void run() {
                            nsvMain.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }

    /**
     * Gives a fresh placeholder of the same type, used to reset a row or its secondary after a
     * delete. An unknown type falls through every case and gives null.
     */
    private OvertimeRule createDefaultRule(OvertimeRule currentRule) {
        OvertimeRule tempRule = null;
        switch (currentRule.getOvertimeRuleType()) {
            case "hour_rule":
                tempRule = new OvertimeRule("hour_rule", "Hour rule");
                break;
            case "week_rule":
                tempRule = new OvertimeRule("week_rule", "Week rule");
                break;
            case "time_rule":
                tempRule = new OvertimeRule("time_rule", "Time rule");
                break;
            case "day_rule":
                tempRule = new OvertimeRule("day_rule", "Day rule");
                break;
            case "from_and_to_rule":
                tempRule = new OvertimeRule("from_and_to_rule", "From and to rule");
                break;
        }
        return tempRule;
    }

    /**
     * After a successful submit, rebuilds only the row of currentRule's type from the new
     * workplace, using the same primary/secondary merge as loadRules. Here tempRule is the row's
     * current entry, not a fresh placeholder.
     */
    private void updateRuleItem(OvertimeRule currentRule, int currentRulePosition, boolean isRuleDeleted) {
        isPendingExit = false;
        if (workplace.getOvertimeRules() != null && !workplace.getOvertimeRules().isEmpty()) {
            btnDone.setEnabled(true);
            btnDone.setAlpha(1f);
            for (int i = 0; i < workplace.getOvertimeRules().size(); i++) {
                OvertimeRule currentRuleInRes = workplace.getOvertimeRules().get(i);
                if (currentRule.getOvertimeRuleType().equalsIgnoreCase(currentRuleInRes.getOvertimeRuleType())) {
                    if (rulesByType.containsKey(currentRuleInRes.getOvertimeRuleType())) {
                        OvertimeRule tempRule = rulesByType.get(currentRuleInRes.getOvertimeRuleType());
                        currentRuleInRes.setOvertimeRuleName(tempRule.getOvertimeRuleName());
                        if (currentRuleInRes.isIsSecondary()) {
                            if (!TextUtils.isEmpty(tempRule.getId())) {
                                tempRule.setSecondaryOvertime(currentRuleInRes);
                                currentRuleInRes = tempRule;
                            } else {
                                tempRule.setIsSecondary(true);
                                tempRule.setSecondaryOvertime(currentRuleInRes);
                                currentRuleInRes = tempRule;
                            }
                        } else {
                            if (tempRule.isIsSecondary())
                                currentRuleInRes.setSecondaryOvertime(tempRule.getSecondaryOvertime());
                        }
                        // When the server still has this type but the secondary was removed, the
                        // row gets a blank secondary placeholder in place of the removed one.
                        if (isRuleDeleted) {
                            if (currentRule.isSecondaryRuleRemoved())
                                currentRuleInRes.setSecondaryOvertime(createDefaultRule(tempRule));
                        }
                        rulesByType.put(currentRuleInRes.getOvertimeRuleType(), currentRuleInRes);
                    }
                } else if (isRuleDeleted)
                    rulesByType.put(currentRule.getOvertimeRuleType(), createDefaultRule(currentRule));
            }
        } else {
            btnDone.setEnabled(false);
            btnDone.setAlpha(0.6f);
            // With no rules left on the server, a deleted row can only be reset here.
            if (isRuleDeleted)
                rulesByType.put(currentRule.getOvertimeRuleType(), createDefaultRule(currentRule));
        }
        // Copies the rebuilt entry into rules at the adapter's position and refreshes only that
        // item; the position must match the row's place in rulesByType order.
        for (Map.Entry<String, OvertimeRule> entry : rulesByType.entrySet()) {
            OvertimeRule rule = entry.getValue();
            if (currentRule.getOvertimeRuleType().equalsIgnoreCase(rule.getOvertimeRuleType())) {
                rule.setEditable(false);
                if (rule.getSecondaryOvertime() != null)
                    rule.setSecondaryOvertimeRuleId(rule.getSecondaryOvertime().getId());
                rules.set(currentRulePosition, rule);
            }
        }
        if (adapter != null)
            adapter.notifyItemChanged(currentRulePosition);
    }

    /**
     * Builds nested form keys: index 0 is the primary rule and index 1 its secondary. An id
     * updates an existing rule; without an id, the type is sent so a new one is created. Rule
     * verification goes as a Gson JSON string.
     */
    private void submitRule(OvertimeRule currentRule, String workplaceId, boolean isRuleDeleted, int currentRulePosition) {
        isDataEdited = true;
        AppUtils.showProgressDialog(context);

        HashMap<String, Object> updates = new HashMap<>();

        Bundle params = new Bundle();

        // A delete destroys the primary by id and, if a secondary is attached, the secondary by
        // the id loadRules or updateRuleItem stored on the parent.
        if (isRuleDeleted) {
            updates.put("workplace[overtime_rules_attributes][0][id]", currentRule.getId());
            updates.put("workplace[overtime_rules_attributes][0][_destroy]", true);
            if (currentRule.getSecondaryOvertime() != null) {
                updates.put("workplace[overtime_rules_attributes][1][id]", currentRule.getSecondaryOvertimeRuleId());
                updates.put("workplace[overtime_rules_attributes][1][_destroy]", true);
            }
        } else {
            updates.put("workplace[overtime_rules_attributes][0][is_secondary]", false);
            updates.put("workplace[overtime_rules_attributes][0][overtime_value]", currentRule.getOvertimeValue());
            updates.put("workplace[overtime_rules_attributes][0][overtime_rate]", currentRule.getOvertimeRate());
            updates.put("workplace[overtime_rules_attributes][0][rule_verification]",
                    new Gson().toJson(currentRule.getRuleVerification()));
            if (!TextUtils.isEmpty(currentRule.getId()))
                updates.put("workplace[overtime_rules_attributes][0][id]", currentRule.getId());
            else
                updates.put("workplace[overtime_rules_attributes][0][overtime_rule_type]",
                        currentRule.getOvertimeRuleType());

            // Analytics parameters are only logged once the server reports success.
            params.putString("overtime_type", AppUtils.cleanUnderscoreText(currentRule.getOvertimeRuleType()));
            if (currentRule.getSecondaryOvertime() != null) {
                params.putString("secondary_rule_set", AppUtils.cleanUnderscoreText(currentRule.getOvertimeRuleType()));
                if (!TextUtils.isEmpty(currentRule.getSecondaryOvertime().getId())) {
                    updates.put("workplace[overtime_rules_attributes][1][id]", currentRule.getSecondaryOvertime().getId());
                } else {
                    updates.put("workplace[overtime_rules_attributes][1][overtime_rule_type]",
                            currentRule.getSecondaryOvertime().getOvertimeRuleType());
                }
                updates.put("workplace[overtime_rules_attributes][1][is_secondary]", true);
                updates.put("workplace[overtime_rules_attributes][1][overtime_value]",
                        currentRule.getSecondaryOvertime().getOvertimeValue());
                updates.put("workplace[overtime_rules_attributes][1][overtime_rate]",
                        currentRule.getSecondaryOvertime().getOvertimeRate());
                updates.put("workplace[overtime_rules_attributes][1][rule_verification]",
                        new Gson().toJson(currentRule.getSecondaryOvertime().getRuleVerification()));
            }
            // Comes after the secondary block, so a removed secondary's [1][id] overwrites any id
            // set there and is sent with _destroy.
            if (currentRule.isSecondaryRuleRemoved()) {
                updates.put("workplace[overtime_rules_attributes][1][id]", currentRule.getSecondaryOvertimeRuleId());
                updates.put("workplace[overtime_rules_attributes][1][_destroy]", true);
            }
        }
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).updateWorkplaceValues(workplaceId, updates).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            // On success the workplace field, the session list entry at position
                            // and saved preferences are updated before the row is rebuilt from the
                            // new data.
                            if (response.body().getSuccess()) {
                                logRulesSet(params);
                                workplace = response.body().getWorkplace();
                                SessionState.workplaceList.set(position, response.body().getWorkplace());
                                AppPreferences.saveWorkplaces(context, SessionState.workplaceList);
                                updateRuleItem(currentRule, currentRulePosition, isRuleDeleted);
                            } else
                                ErrorDialogs.showErrorMessage(context, response.body().getErrors(), response.body().getNotice());
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }
                    } else
                        ErrorDialogs.showErrorMessage(context, null, null);
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorMessage(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * Sends workplace-level flags (the two pay-cycle values) and decides what to do next from
     * which key was sent.
     */
    private void updateWorkplace(String workplaceId, HashMap<String, Object> updates) {
        isDataEdited = true;
        AppUtils.showProgressDialog(context);
        try {
            ApiClient2.getClient(context).create(WorkplaceApi.class).updateWorkplaceValues(workplaceId, updates).enqueue(new Callback<WorkplaceResponse>() {
                @Override
                public void onResponse(Call<WorkplaceResponse> call, Response<WorkplaceResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            if (response.body().getSuccess()) {
                                workplace = response.body().getWorkplace();
                                SessionState.workplaceList.set(position, response.body().getWorkplace());
                                AppPreferences.saveWorkplaces(context, SessionState.workplaceList);
                                // An apply-flag answer resumes the exit flow; any other update, in
                                // practice the paid flag, reloads all rows from the new workplace.
                                if (updates.containsKey("workplace[is_overtime_apply_in_current_paycycle]"))
                                    checkAndFinish();
                                else
                                    loadRules();
                            } else
                                ErrorDialogs.showErrorMessage(context, response.body().getErrors(), response.body().getNotice());
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showApiError(context, response.code(), response.body().getErrors());
                        }
                    } else
                        ErrorDialogs.showErrorMessage(context, null, null);
                }

                @Override
                public void onFailure(Call<WorkplaceResponse> call, Throwable t) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showErrorMessage(context, null, null);
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    /**
     * A saved rule (non-empty id) counts as pending only while it is being edited. An unsaved row
     * counts only if it is being edited or enabled and also valid, so an untouched placeholder or
     * an invalid draft never blocks leaving. A secondary is checked by the unsaved-row test
     * whatever its id.
     */
    public boolean hasPendingChanges() {
        for (OvertimeRule rule : adapter.getRules()) {
            if (!TextUtils.isEmpty(rule.getId())) {
                if (rule.isEditable()) {
                    return true;
                }
            } else {
                if ((rule.isEditable() || rule.isRuleEnabled()) && rule.isValidRule()) {
                    return true;
                }
            }
            if (rule.getSecondaryOvertime() != null) {
                if ((rule.getSecondaryOvertime().isEditable() || rule.getSecondaryOvertime().isRuleEnabled()) && rule.getSecondaryOvertime().isValidRule()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        this.isDoneButtonPressed = false;
        checkAndFinish();
    }

    /**
     * Sends the same parameters to Firebase, then to AnalyticsManager as JSON and to EventTracker
     * as a map; a null bundle gives both trackers null.
     */
    public void logRulesSet(Bundle params) {
        analytics.logEvent("overtime_rule_set", params);

        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.records_extra_earning, params != null ? AppUtils.bundleToJson(params):null);
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.records_extra_earning, params != null ? AppUtils.bundleToMap(params):null, params);
    }

    @Override
    public void onRuleChanged(OvertimeRule currentRule, String workplaceId, boolean isRuleDeleted, int currentRulePosition) {
        // The adapter passes the edited row and its position; these are kept through the request
        // and used by updateRuleItem on success.
        submitRule(currentRule, workplaceId, isRuleDeleted, currentRulePosition);
    }
}
