/*
 * Shows a list of overtime rules as cards, each with an on/off switch, a sentence with tappable
 * blanks, an optional secondary rule and a Save/Edit button. onBindViewHolder picks a bind method
 * from the rule's type string, and that method builds the sentence and attaches ClickableSpans
 * that open day, time, max-hours or rate dialogs. Each dialog's OK handler checks the new value
 * against the paired primary or secondary rule, writes into the shared `rules` list and calls
 * notifyItemChanged, which rebinds the card. The week-day lists, the typefaces created in
 * onCreateViewHolder, the saveEnabled flag and the listener are shared across all rows and
 * dialogs.
 */
package com.telbeno.wac.settings;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ParseException;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;
import app.common.SessionState;

import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker;
import com.github.florent37.singledateandtimepicker.widget.WheelWeekHourPicker;
import com.google.android.material.textview.MaterialTextView;
import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;
import com.telbeno.wac.model.WeekDays;
import com.telbeno.wac.model.overtime.OvertimeRule;
import com.telbeno.wac.model.overtime.RuleVerification;

import androidx.appcompat.content.res.AppCompatResources;

import ui.TypefaceSpan;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The adapter is also the WeekDayAdapter.DaySelectionListener, so every day tap inside a day
 * dialog comes back to onDaySelected here, which edits the shared day lists.
 */
public class OvertimeRuleAdapter extends RecyclerView.Adapter<OvertimeRuleAdapter.RuleViewHolder> implements WeekDayAdapter.DaySelectionListener {

    private final Activity activity;
    /**
     * Not used in any check here; it is passed unchanged to RuleChangeListener.onRuleChanged on
     * each callback.
     */
    String workplaceId;
    /**
     * The same list object the constructor receives. Dialog handlers, toggles and add/remove
     * actions change its elements in place, and getRules hands this same object back to the owner.
     */
    private List<OvertimeRule> rules;
    /**
     * Stay null until onCreateViewHolder loads them from assets. The span draw callbacks and
     * TypefaceSpan read them during bind, which RecyclerView runs only after a holder has been
     * created.
     */
    Typeface boldFont, mediumFont;
    /**
     * Replaced each time showDaySelectionDialog opens, so onDaySelected always notifies the
     * adapter of the most recently opened day dialog.
     */
    WeekDayAdapter daySelectionAdapter;
    /**
     * Seven WeekDays each, Sunday through Saturday. Their selected flags persist between dialogs
     * because dialogs copy references to these objects, and onDaySelected indexes them by the
     * dialog's item position, so their order must match the dialog's order.
     */
    ArrayList<WeekDays> primaryDays, secondaryDays;
    /**
     * Space-only placeholders. They are shown in place of an unset day, time or hour value
     * (blankDayText) or an unset rate (blankRateText), so the tappable span still has some width.
     */
    String blankDayText = "             ";
    String blankRateText = "                         ";
    /**
     * Kept as text and parsed with Double.parseDouble each time it is used for display,
     * multiplication or the custom-rate minimum. A non-numeric value makes those calls throw
     * NumberFormatException.
     */
    String hourlyWage;
    /**
     * Stays null until setListener is called. Every use checks for null, so without a listener a
     * saved rule's toggle-off and the Save click do nothing.
     */
    RuleChangeListener listener;
    /**
     * Padding added before and after each filled-in value. The span offset arithmetic in the bind
     * methods assumes this padding sits on both sides of the value.
     */
    String blankSpacer = "     ";
    /**
     * One flag for the whole adapter. onBindViewHolder and updateButtons overwrite it, so it
     * reflects whichever row was bound or updated last.
     */
    boolean saveEnabled = false;

    /**
     * initDays must run here so that the bind methods can loop over primaryDays and secondaryDays
     * before any dialog opens.
     */
    public OvertimeRuleAdapter(
            List<OvertimeRule> rules,
            Activity activity,
            String hourlyWage,
            String workplaceId) {

        this.rules = rules;
        this.activity = activity;
        this.hourlyWage = hourlyWage;
        this.workplaceId = workplaceId;
        initDays();
    }

    /**
     * isSecondary chooses the list and the RuleVerification that are read. For the secondary case,
     * rule.getSecondaryOvertime() must be non-null; only the secondary bind methods pass true, and
     * they run only when that object exists.
     */
    private void showDaySelectionDialog(OvertimeRule rule,
                                        RuleViewHolder holder,
                                        boolean isSecondary) {


        // addAll copies references, not WeekDays objects. setSelected on an item here also changes
        // the same item in primaryDays or secondaryDays, and onDaySelected relies on that sharing.
        ArrayList<WeekDays> dialogList = new ArrayList<>();

        if (isSecondary) {
            dialogList.addAll(secondaryDays);
        } else {
            dialogList.addAll(primaryDays);
        }

        RuleVerification verification = isSecondary
                ? rule.getSecondaryOvertime().getRuleVerification()
                : rule.getRuleVerification();
        // Marks each stored day name as selected, comparing names ignoring case. Flags are only
        // ever set here, never cleared, so days left selected on the shared objects from an
        // earlier dialog stay selected.
        if (verification != null && verification.getDays() != null && !((isSecondary ? rule.getSecondaryOvertime().getRuleVerification().getDays()
                : rule.getRuleVerification().getDays())).isEmpty()) {
            // Nested scan of 7 list entries against the stored names. For stored
            // ["Monday","friday"], entries 1 and 5 become selected.
            for (int y = 0; y < dialogList.size(); y++) {
                for (int i = 0; i < (isSecondary ? rule.getSecondaryOvertime().getRuleVerification().getDays()
                        : rule.getRuleVerification().getDays()).size(); i++) {
                    if (dialogList.get(y).getWeekName().equalsIgnoreCase(
                            (isSecondary ? rule.getSecondaryOvertime().getRuleVerification().getDays()
                                    : rule.getRuleVerification().getDays()).get(i))) {
                        dialogList.get(y).setSelected(true);
                    }
                }
            }
        }


        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_popup_for_day_rule, null);
        TextView btnOk = dialogLayout.findViewById(R.id.txtOk);
        TextView btnCancel = dialogLayout.findViewById(R.id.txtCancel);
        RecyclerView rvDaySelection = dialogLayout.findViewById(R.id.rvDaySelection);

        // A fresh WeekDayAdapter is built per dialog, and its taps call back into this adapter.
        // The rule is passed along so onDaySelected can check for overlap with the paired rule.
        daySelectionAdapter = new WeekDayAdapter(activity, dialogList, isSecondary, rule);
        daySelectionAdapter.setListener(this);
        rvDaySelection.setAdapter(daySelectionAdapter);
        // With no item animator, the notifyItemChanged from onDaySelected redraws a day cell in
        // place without the default change animation.
        rvDaySelection.setItemAnimator(null);

        // Both built-in buttons get empty labels and no listener, and back-press and outside touch
        // are both off. So the custom OK and Cancel views in the layout are the only ways to close
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogLayout);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

        // Listeners are attached after show(). OK hands the working list to saveDaySelection, and
        // Cancel resets the shared flags through cancelDaySelection.
        btnOk.setOnClickListener(view -> saveDaySelection(alertDialog, dialogList, isSecondary, rule, holder, view));
        btnCancel.setOnClickListener(view -> cancelDaySelection(isSecondary, rule, alertDialog, view));
    }

    /**
     * Opens a 24-hour clock for the start time (isStartEnable true) or the end time of a range
     * rule. The picker opens at the stored value, or at the current time when no value is stored.
     */
    private void showTimePickerDialog(OvertimeRule rule, RuleViewHolder holder, boolean isSecondary, boolean isStartEnable) {
        String dateString = "";
        String randomString;

        // The position is captured when the dialog opens, and saveTimeRange later writes to this
        // index of `rules`.
        int position = holder.getAdapterPosition();

        // The stored value is read from the primary's or the secondary's RuleVerification. A null
        // verification leaves dateString empty, so the picker falls back to the current time.
        if (isStartEnable) {
            if ((isSecondary ? rule.getSecondaryOvertime().getRuleVerification() : rule.getRuleVerification())
                    != null) {
                randomString = (isSecondary ? rule.getSecondaryOvertime().getRuleVerification().getStartTime()
                        : rule.getRuleVerification().getStartTime());
                dateString = randomString;
            } else {
                dateString = "";
            }
        } else {
            if ((isSecondary ? rule.getSecondaryOvertime().getRuleVerification() : rule.getRuleVerification()) != null) {
                dateString = (isSecondary ? rule.getSecondaryOvertime().getRuleVerification().getEndTime()
                        : rule.getRuleVerification().getEndTime());
            } else {
                dateString = "";
            }
        }

        // The "HH:mm" pattern needs two-digit fields. A stored "21:30" opens the picker at hour
        // 21, minute 30.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // TextUtils.isEmpty is true for both null and "", so a verification with no start or end
        // time also falls back to the current time.
        if (!TextUtils.isEmpty(dateString)) {
            try {
                LocalTime parsedTime = LocalTime.parse(dateString, formatter);
                hour = parsedTime.getHour();
                minute = parsedTime.getMinute();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_clock_time_picker_dialog, null);

        TextView btnOk = dialogLayout.findViewById(R.id.txtOkBtn);
        TextView btnCancel = dialogLayout.findViewById(R.id.txtCancelBtn);
        TimePicker timePicker = dialogLayout.findViewById(R.id.timePicker);

        // The 24-hour view matches the HH:mm strings that saveTimeRange writes back.
        timePicker.setIs24HourView(true);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogLayout);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        // The window background is replaced with a transparent drawable, so only the inflated
        // layout draws.
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // Cancel only closes the dialog; the rule is left as it was. OK passes the captured
        // position and the formatter on to saveTimeRange.
        btnCancel.setOnClickListener(view -> dismissDialogOnClick(alertDialog, view));
        btnOk.setOnClickListener(view -> saveTimeRange(timePicker, isSecondary, isStartEnable, rule, formatter,
                position, alertDialog, view));
    }

    /**
     * maxHours is stored as a count of seconds in text form. When a verification exists, its
     * maxHours must hold a decimal integer, or Integer.parseInt throws.
     */
    private void showMaxHoursDialog(OvertimeRule rule, RuleViewHolder holder, boolean isSecondary) {
        // totalSeconds stays 0 when no verification exists, and that selects the "00" defaults
        // below.
        int totalSeconds = 0;
        if ((isSecondary ? rule.getSecondaryOvertime().getRuleVerification() : rule.getRuleVerification())
                != null) {
            String maxHoursString = (isSecondary ? rule.getSecondaryOvertime().getRuleVerification().getMaxHours()
                    : rule.getRuleVerification().getMaxHours());
            totalSeconds = Integer.parseInt(maxHoursString);
        }

        int position = holder.getAdapterPosition();

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_add_break_time_dialog, null);
        WheelHourPicker spinnerHour = dialogLayout.findViewById(R.id.spinnerHour);
        WheelWeekHourPicker spinnerWeeklyHour = dialogLayout.findViewById(R.id.spinnerWeeklyHour);
        WheelMinutePicker spinnerMinutes = dialogLayout.findViewById(R.id.spinnerMinutes);
        TextView btnOk = dialogLayout.findViewById(R.id.txtOkBtn);
        btnOk.setVisibility(View.VISIBLE);
        // A step of 1 lets any minute from the wheel be chosen.
        spinnerMinutes.setStepSizeMinutes(1);
        // A hour_rule uses the daily hour wheel. Every other type shown here (week_rule) uses the
        // weekly hour wheel, and saveMaxHours reads the wheel chosen by the same test.
        if (rule.getOvertimeRuleType().equalsIgnoreCase("hour_rule")) {
            spinnerHour.setVisibility(View.VISIBLE);
            spinnerWeeklyHour.setVisibility(View.GONE);
        } else {
            spinnerHour.setVisibility(View.GONE);
            spinnerWeeklyHour.setVisibility(View.VISIBLE);
        }
        // Splits the stored seconds into wheel values. For example, 9000 gives hour 9000 / 3600 =
        // 2 and minute (9000 % 3600) / 60 = 30, so the wheels open at 2 and 30.
        if (totalSeconds > 0) {
            int hour = totalSeconds / 3600;
            int minute = (totalSeconds % 3600) / 60;
            spinnerMinutes.setDefault(String.valueOf(minute));
            if (rule.getOvertimeRuleType().equalsIgnoreCase("hour_rule")) {
                spinnerHour.setDefault(String.valueOf(hour));
            } else {
                spinnerWeeklyHour.setDefault(String.valueOf(hour));
            }
        } else {
            spinnerMinutes.setDefault("00");
            if (rule.getOvertimeRuleType().equalsIgnoreCase("hour_rule")) {
                spinnerHour.setDefault("00");
            } else {
                spinnerWeeklyHour.setDefault("00");
            }
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogLayout);
        AlertDialog alertDialog = builder.create();
        // This dialog has no Cancel view, and an outside touch closes it without saving.
        alertDialog.setCanceledOnTouchOutside(true);

        // saveMaxHours closes the dialog only when the value passes its check. A rejected value
        // shows a toast and leaves the dialog open.
        btnOk.setOnClickListener(view -> saveMaxHours(rule, spinnerHour, spinnerWeeklyHour, spinnerMinutes,
                isSecondary, position, alertDialog, view));

        alertDialog.show();
    }

    /**
     * overtimeRule is always the primary rule object. Its secondary is reached through
     * getSecondaryOvertime when isSecondary is true. The local `rule` is used only to pre-fill the
     * dialog, and all writes go through overtimeRule.
     */
    private void showRateDialog(RuleViewHolder holder,
                                OvertimeRule overtimeRule,
                                boolean isSecondary) {

        OvertimeRule rule = isSecondary ? overtimeRule.getSecondaryOvertime() : overtimeRule;

        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.custom_popup_for_hour_rule_rate, null);
        TextView btnOk = dialogLayout.findViewById(R.id.txtOk);
        TextView btnCancel = dialogLayout.findViewById(R.id.txtCancel);
        TextView btnOneAndHalf = dialogLayout.findViewById(R.id.txtOneAndHalf);
        TextView btnDouble = dialogLayout.findViewById(R.id.txtDouble);
        TextView btnCustom = dialogLayout.findViewById(R.id.txtCustom);
        TextView txtCurrency = dialogLayout.findViewById(R.id.txtRateCurrency);
        EditText editRate = dialogLayout.findViewById(R.id.editRate);
        FrameLayout flEditRate = dialogLayout.findViewById(R.id.flEditRate);
        final TextView txtHourlyWage = dialogLayout.findViewById(R.id.txtHourlyWage);
        // Shows the base wage formatted as currency. The same hourlyWage text is the base for the
        // 1.5x and Double presets and the minimum for a custom rate.
        txtHourlyWage.setText(AppUtils.formatCurrencyWithSymbol(Double.parseDouble(hourlyWage)));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogLayout);

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

        // A mutable holder lets the lambdas and the anonymous OK listener share and change the
        // current choice. It holds "oneAndHalf", "double" or "custom", and starts as "" when no
        // rate is stored.
        final AtomicReference<String> selectedRate = new AtomicReference<>("");

        btnCancel.setOnClickListener(view -> dismissRateDialog(alertDialog, view));

        // OK starts dimmed and disabled. A stored rate, a preset tap or valid typed text enables
        // it again.
        btnOk.setEnabled(false);
        btnOk.setAlpha(0.4f);

        // The currency prefix comes from SessionState.countryCode, the same value the bind methods
        // put before the rate.
        txtCurrency.setText(SessionState.countryCode);

        // Pre-fills only when both a rate label and a numeric value are stored. The label then
        // picks which button is highlighted. A label other than "1.5x", "Double" or "Custom" still
        // enables OK but highlights nothing.
        if (!TextUtils.isEmpty(rule.getOvertimeRate()) && rule.getOvertimeValue() != null) {
            editRate.setText(AppUtils.formatAmount(rule.getOvertimeValue()));
            txtCurrency.setTextColor(activity.getColor(R.color.app_black));
            btnOk.setEnabled(true);
            btnOk.setAlpha(1f);

            switch (rule.getOvertimeRate()) {
                case "1.5x":
                    btnOneAndHalf.setBackground(AppCompatResources.getDrawable(activity,
                            R.drawable.rounded_turquoise_button));
                    btnDouble.setBackground(AppCompatResources.getDrawable(activity,
                            R.drawable.rounded_rectangle_date_last_day));
                    btnCustom.setBackground(AppCompatResources.getDrawable(activity,
                            R.drawable.rounded_rectangle_date_last_day));

                    btnOneAndHalf.setTextColor(activity.getColor(R.color.white));
                    btnDouble.setTextColor(activity.getColor(R.color.app_black));
                    btnCustom.setTextColor(activity.getColor(R.color.app_black));
                    selectedRate.set("oneAndHalf");
                    break;

                case "Double":
                    btnOneAndHalf.setBackground(AppCompatResources.getDrawable(activity,
                            R.drawable.rounded_rectangle_date_last_day));
                    btnDouble.setBackground(AppCompatResources.getDrawable(activity,
                            R.drawable.rounded_turquoise_button));
                    btnCustom.setBackground(AppCompatResources.getDrawable(activity,
                            R.drawable.rounded_rectangle_date_last_day));

                    btnOneAndHalf.setTextColor(activity.getColor(R.color.app_black));
                    btnDouble.setTextColor(activity.getColor(R.color.white));
                    btnCustom.setTextColor(activity.getColor(R.color.app_black));
                    selectedRate.set("double");
                    break;

                case "Custom":
                    btnOneAndHalf.setBackground(AppCompatResources.getDrawable(activity,
                            R.drawable.rounded_rectangle_date_last_day));
                    btnDouble.setBackground(AppCompatResources.getDrawable(activity,
                            R.drawable.rounded_rectangle_date_last_day));
                    btnCustom.setBackground(AppCompatResources.getDrawable(activity,
                            R.drawable.rounded_turquoise_button));

                    btnOneAndHalf.setTextColor(activity.getColor(R.color.app_black));
                    btnDouble.setTextColor(activity.getColor(R.color.app_black));
                    btnCustom.setTextColor(activity.getColor(R.color.white));
                    // Only the Custom case enables the input field here. The preset cases leave it
                    // as the layout inflates it.
                    editRate.setEnabled(true);
                    selectedRate.set("custom");
                    break;
            }
        }

        // For the presets, the value and label were already written onto the rule object when the
        // button was tapped, so OK just stores the rule and rebinds. Only "custom" reads and
        // checks the typed amount here.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedRate.get().equalsIgnoreCase("custom")) {
                    String inputValue = editRate.getText().toString().trim();
                    // The custom amount must be at least the base wage. With wage 20, input 18
                    // shows the info dialog and returns with the dialog still open, while input 25
                    // stores 25.0 with the label "Custom".
                    if (Double.parseDouble(inputValue) < Double.parseDouble(hourlyWage)) {
                        showInfoDialog("Extra earnings cannot be less than your base hourly wage. To change your base hourly wage, head to Profile > Workplace > Edit.");
                        return;
                    } else if (!TextUtils.isEmpty(inputValue)) {
                        if (isSecondary) {
                            overtimeRule.getSecondaryOvertime().setOvertimeValue(Double.parseDouble(inputValue));
                            overtimeRule.getSecondaryOvertime().setOvertimeRate("Custom");
                        } else {
                            overtimeRule.setOvertimeValue(Double.parseDouble(inputValue));
                            overtimeRule.setOvertimeRate("Custom");
                        }
                    }

                }
                // Writes the primary object back at the holder's current position. The secondary's
                // changes travel inside it, and notifyItemChanged then rebuilds the card's text.
                rules.set(holder.getAdapterPosition(), overtimeRule);
                notifyItemChanged(holder.getAdapterPosition());
                alertDialog.dismiss();
            }
        });

        // Each preset button computes its amount from hourlyWage, writes it onto the rule right
        // away and updates the button highlighting.
        btnOneAndHalf.setOnClickListener(view -> {
            selectOneAndHalfRate(isSecondary, overtimeRule, editRate, selectedRate, btnOneAndHalf, btnDouble, btnCustom, btnOk, view);
        });

        btnDouble.setOnClickListener(view -> {
            selectDoubleRate(isSecondary, overtimeRule, editRate, selectedRate, btnOneAndHalf, btnDouble, btnCustom, btnOk, view);

        });

        // Custom clears the input and disables OK. The text watcher below re-enables OK once the
        // text is numeric.
        btnCustom.setOnClickListener(view -> {
            selectCustomRate(selectedRate, btnOneAndHalf, btnDouble, btnCustom, btnOk, editRate, view);

        });

        // Runs after every change, including the setText calls from the preset handlers. That is
        // why a preset amount such as "30.00" leaves OK enabled.
        editRate.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String inputValue = s.toString().trim();
                // Empty input and input that does not match the number pattern are treated the
                // same way: OK disabled and the currency label grey. For example, "12.5" matches,
                // while "12." and "abc" do not.
                if (TextUtils.isEmpty(s.toString())) {
                    btnOk.setEnabled(false);
                    btnOk.setAlpha(0.4f);
                    txtCurrency.setTextColor(activity.getColor(R.color.editTextHintColor));
                } else if (!Pattern
                        .compile("-?\\d*\\.?\\d+") // Optionally starts with '-', then any number of digits, then optionally ".", and then at least one digit
                        .matcher(inputValue)
                        .matches()) {
                    btnOk.setEnabled(false);
                    btnOk.setAlpha(0.4f);
                    txtCurrency.setTextColor(activity.getColor(R.color.editTextHintColor));
                } else {
                    btnOk.setEnabled(true);
                    btnOk.setAlpha(1f);
                    txtCurrency.setTextColor(activity.getColor(R.color.app_black));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Used by the after-time rules, which have only an end time. It mirrors the end-time path of
     * showTimePickerDialog, but saves through saveEndTime, which has its own ordering check.
     */
    private void showEndTimePickerDialog(OvertimeRule rule, RuleViewHolder holder, boolean isSecondary) {

        // The position is captured when the dialog opens, and saveEndTime writes to this index of
        // `rules`.
        int position = holder.getAdapterPosition();
        String dateString = "";
        String randomString;
        if ((isSecondary ? rule.getSecondaryOvertime().getRuleVerification() : rule.getRuleVerification())
                != null) {
            randomString = (isSecondary ? rule.getSecondaryOvertime().getRuleVerification().getEndTime()
                    : rule.getRuleVerification().getEndTime());
            dateString = randomString;
        } else {
            dateString = "";
        }

        // Same "HH:mm" parsing as the range picker. An empty or missing end time opens the clock
        // at the current hour and minute.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");

        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        if (!TextUtils.isEmpty(dateString)) {
            try {
                LocalTime parsedTime = LocalTime.parse(dateString, formatter);
                hour = parsedTime.getHour();
                minute = parsedTime.getMinute();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_clock_time_picker_dialog, null);

        TextView btnOk = dialogLayout.findViewById(R.id.txtOkBtn);
        TextView btnCancel = dialogLayout.findViewById(R.id.txtCancelBtn);
        TimePicker timePicker = dialogLayout.findViewById(R.id.timePicker);

        timePicker.setIs24HourView(true);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogLayout);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // Cancel leaves the rule untouched. OK hands the picker and the captured position to
        // saveEndTime.
        btnCancel.setOnClickListener(view -> dismissTimeDialog(alertDialog, view));
        btnOk.setOnClickListener(view -> saveEndTime(timePicker, isSecondary, rule, formatter, position,
                alertDialog, view));
    }

    /**
     * The null check lets a call with no activity return without showing a toast.
     */
    private void showToast(String msg) {
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A one-button message dialog. The validation paths use it for day overlaps and for custom
     * rates below the wage. It closes on OK or on an outside touch.
     */
    private void showInfoDialog(String msg) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_popup_information, null);
        TextView btnOk = dialogLayout.findViewById(R.id.txtOk);
        TextView txtInformationText = dialogLayout.findViewById(R.id.txtInformationText);
        txtInformationText.setText(msg);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .setView(dialogLayout);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Builds brand-new unselected WeekDays objects, so any selection stored on the old objects is
     * gone. A day dialog that is already open keeps the old objects it copied.
     */
    private void initDays() {
        this.primaryDays = new ArrayList<>();
        this.secondaryDays = new ArrayList<>();

        // The order Sunday to Saturday is the index space that onDaySelected uses. It is also the
        // order in which the day codes appear in the bound sentence, whatever order the days were
        // stored in.
        primaryDays.add(new WeekDays("Sunday", "Sun", false));
        primaryDays.add(new WeekDays("Monday", "Mon", false));
        primaryDays.add(new WeekDays("Tuesday", "Tue", false));
        primaryDays.add(new WeekDays("Wednesday", "Wed", false));
        primaryDays.add(new WeekDays("Thursday", "Thu", false));
        primaryDays.add(new WeekDays("Friday", "Fri", false));
        primaryDays.add(new WeekDays("Saturday", "Sat", false));

        secondaryDays.add(new WeekDays("Sunday", "Sun", false));
        secondaryDays.add(new WeekDays("Monday", "Mon", false));
        secondaryDays.add(new WeekDays("Tuesday", "Tue", false));
        secondaryDays.add(new WeekDays("Wednesday", "Wed", false));
        secondaryDays.add(new WeekDays("Thursday", "Thu", false));
        secondaryDays.add(new WeekDays("Friday", "Fri", false));
        secondaryDays.add(new WeekDays("Saturday", "Sat", false));
    }

    /**
     * For a rule that has an id, switching off only asks the listener, and the local data is not
     * changed here. Otherwise the enabled flag is written into the list. Switching an unsaved rule
     * off also clears its verification, its rate value and its secondary rule.
     */
    private void onRuleToggled(OvertimeRule rule,
                               RuleViewHolder holder,
                               int position,
                               SwitchButton view,
                               boolean isChecked) {

        // A rule counts as saved when its id is non-empty. A saved rule switched on falls through
        // to the else branch, like an unsaved rule.
        if (!TextUtils.isEmpty(rule.getId())
                && !isChecked) {
            if (listener != null) {
                // A saved day rule being turned off resets both shared day lists, so the next day
                // dialog starts with no stale selections.
                if (rule.getOvertimeRuleType().equalsIgnoreCase("day_rule")) {
                    initDays();
                }
                listener.onRuleChanged(rule, workplaceId, true, holder.getAdapterPosition());
            }
        } else {
            // `position` is the index captured at bind time, not the holder's current adapter
            // position.
            rules.get(position).setRuleEnabled(isChecked);
            if (!isChecked) {
                rules.get(position).setRuleVerification(null);
                rules.get(position).setOvertimeValue(null);
                if (rules.get(position).getSecondaryOvertime() != null) {
                    rules.get(position).setSecondaryOvertime(null);
                }
            }
            notifyItemChanged(position);
        }
    }

    /**
     * A secondary rule can be added only after the primary passes isValidRule. The new secondary
     * copies the primary's type and name, so the same bind method family draws it.
     */
    private void addSecondaryRule(OvertimeRule rule, RuleViewHolder holder, int position, View view) {
        if (rule.isValidRule()) {
            holder.addSecondaryButton.setVisibility(View.GONE);
            holder.secondaryRuleLayout.setVisibility(View.VISIBLE);
            // The visibility changes above show the layout at once. The rebind from
            // notifyItemChanged then sets the same state again, because the secondary object is
            // now non-null.
            OvertimeRule newRule = new OvertimeRule(rule.getOvertimeRuleType(), rule.getOvertimeRuleName());
            rules.get(position).setSecondaryOvertime(newRule);
            notifyItemChanged(position);
        } else {
            showToast("Please first add primary rule");
        }

    }

    /**
     * The layout is hidden first, then the secondary object is dropped from the list entry and the
     * row is rebound.
     */
    private void removeSecondaryRule(RuleViewHolder holder, OvertimeRule rule,
                                     int position, View view) {
        holder.addSecondaryButton.setVisibility(View.VISIBLE);
        holder.secondaryRuleLayout.setVisibility(View.GONE);
        // Only a secondary that has an id sets the removed flag on the primary. An unsaved
        // secondary is simply discarded.
        if (!TextUtils.isEmpty(rule.getSecondaryOvertime().getId())) {
            rules.get(position).setSecondaryRuleRemoved(true);
        }
        rules.get(position).setSecondaryOvertime(null);
        notifyItemChanged(position);
    }

    /**
     * The same button shows "Edit" or "Save", depending on updateButtons. A saved, locked rule
     * becomes editable locally and is rebound. In every other case the listener is called with
     * ruleChanged false.
     */
    private void onEditClick(OvertimeRule rule, int position,
                             RuleViewHolder holder, View view) {
        if (!TextUtils.isEmpty(rule.getId()) && !rule.isEditable()) {
            rules.get(position).setEditable(true);
            notifyItemChanged(position);
        } else {
            if (listener != null) {
                listener.onRuleChanged(rule, workplaceId, false, holder.getAdapterPosition());
            }
        }
    }

    /**
     * Static helpers used as lambda bodies and method references. They do no checks of their own.
     */
    private static void dismissDialogOnClick(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    /**
     * Stream filter and mapper for saveDaySelection. They turn the dialog list into the names of
     * the selected days, in list order.
     */
    private static boolean isDaySelected(WeekDays days) {
        return days.isSelected();
    }

    private static String getDayNameOf(WeekDays days) {
        return days.getWeekName();
    }

    private static void dismissRateDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    private static void dismissTimeDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    /**
     * The same filter and mapper pair, used by onDaySelected's stream.
     */
    private static boolean isSelectedDay(WeekDays days) {
        return days.isSelected();
    }

    private static String getDayName(WeekDays days) {
        return days.getWeekName();
    }

    /**
     * The owner must call this for toggle-off of saved rules and for Save clicks to reach it.
     * onRuleToggled and onEditClick skip the callback while it is null.
     */
    public void setListener(RuleChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is dismissed before any check runs, so a conflict leaves it closed and shows the
     * info dialog instead. On success the selected names are written into the matching
     * RuleVerification.
     */
    private void saveDaySelection(AlertDialog alertDialog,
                                  ArrayList<WeekDays> dialogList,
                                  boolean isSecondary,
                                  OvertimeRule rule,
                                  RuleViewHolder holder,
                                  View view) {

        alertDialog.dismiss();
        // Collects the selected day names in Sunday-to-Saturday order. For example, Mon and Wed
        // selected give ["Monday","Wednesday"].
        ArrayList<String> updatedDays = (ArrayList<String>) dialogList.stream()
                .filter(OvertimeRuleAdapter::isDaySelected)
                .map(OvertimeRuleAdapter::getDayNameOf)
                .collect(Collectors.toList());

        // A secondary's days must not overlap the primary's days. Collections.disjoint is false
        // when any name is shared, so secondary ["Tuesday"] against primary ["Monday","Tuesday"]
        // is rejected and nothing is saved.
        if (isSecondary) {
            if (rule.getRuleVerification() == null) {
                // No primary rule exists, so no need to check for conflict
            } else if (!Collections.disjoint(updatedDays, rule.getRuleVerification().getDays())) {
                showInfoDialog("Secondary rule days can't be same as primary rule.");
                return;
            }
        } else {
            if (rule.getSecondaryOvertime() == null || rule.getSecondaryOvertime().getRuleVerification() == null) {
                // No secondary rule exists, so no need to check for conflict
            } else if (!Collections.disjoint(dialogList, rule.getSecondaryOvertime().getRuleVerification().getDays())) {
                showInfoDialog("Primary rule days can't be same as secondary rule.");
                return;
            }
        }
        // An existing verification keeps its other fields and only has its days replaced. A
        // missing one is created holding only the days.
        if (isSecondary) {
            // Writes through rules.get(holder.getAdapterPosition()), the holder's position at OK
            // time.
            if (rule.getSecondaryOvertime().getRuleVerification() != null) {
                rules.get(holder.getAdapterPosition()).getSecondaryOvertime().getRuleVerification().setDays(updatedDays);
            } else {
                RuleVerification ruleVerification = new RuleVerification();
                ruleVerification.setDays(updatedDays);
                rules.get(holder.getAdapterPosition()).getSecondaryOvertime().setRuleVerification(ruleVerification);
            }
        } else {
            if (rule.getRuleVerification() != null) {
                rules.get(holder.getAdapterPosition()).getRuleVerification().setDays(updatedDays);
            } else {
                RuleVerification ruleVerification = new RuleVerification();
                ruleVerification.setDays(updatedDays);
                rules.get(holder.getAdapterPosition()).setRuleVerification(ruleVerification);
            }
        }
        notifyItemChanged(holder.getAdapterPosition());
    }

    /**
     * Resets the selected flags on the shared list for the chosen side, then closes the dialog
     * without touching the rule.
     */
    private void cancelDaySelection(boolean isSecondary, OvertimeRule rule, AlertDialog alertDialog, View view) {
        if (isSecondary) {
            int x = 0;
            for (WeekDays weekDay : secondaryDays) {
                // A day is deselected when its name differs, ignoring case, from any one of the
                // stored day names. With no stored days, or no verification, every day is
                // deselected.
                if (rule.getSecondaryOvertime() != null
                        && rule.getSecondaryOvertime().getRuleVerification() != null
                        && !rule.getSecondaryOvertime().getRuleVerification().getDays().isEmpty()) {
                    for (String day : rule.getSecondaryOvertime().getRuleVerification().getDays()) {
                        if (!weekDay.getWeekName().equalsIgnoreCase(day)) {
                            weekDay.setSelected(false);
                            // set(x, weekDay) puts back the same object at the same index, so the
                            // list keeps its order and identity.
                            secondaryDays.set(x, weekDay);
                        }
                    }
                } else {
                    weekDay.setSelected(false);
                    secondaryDays.set(x, weekDay);
                }
                x++;
            }
        } else {
            int x = 0;
            for (WeekDays weekDay : primaryDays) {
                if (rule.getRuleVerification() != null && !rule.getRuleVerification().getDays().isEmpty()) {
                    for (String day : rule.getRuleVerification().getDays()) {
                        if (!weekDay.getWeekName().equalsIgnoreCase(day)) {
                            weekDay.setSelected(false);
                            primaryDays.set(x, weekDay);
                        }
                    }
                } else {
                    weekDay.setSelected(false);
                    primaryDays.set(x, weekDay);
                }
                x++;
            }
        }
        alertDialog.dismiss();
    }

    /**
     * Validates the picked time against the paired rule's range and returns early with a toast on
     * any conflict, leaving the dialog open. When the time passes, it becomes the start time
     * (isStartEnable) or end time of the side being edited.
     */
    private void saveTimeRange(TimePicker timePicker, boolean isSecondary,
                               boolean isStartEnable, OvertimeRule rule,
                               DateTimeFormatter formatter, int position,
                               AlertDialog alertDialog, View view) {
        int hour1 = timePicker.getHour();
        int minute1 = timePicker.getMinute();

        // Joins hour and minute through AppUtils.formatTwoDigits. The LocalTime.parse calls below
        // use the ISO local-time format, which expects HH:mm.
        String selectedTime = AppUtils.formatTwoDigits(String.valueOf(hour1)) + ":" +
                AppUtils.formatTwoDigits(String.valueOf(minute1));

        // Four branches: secondary start, secondary end, primary start and primary end. A
        // secondary time is checked against the primary's range, and a primary time against the
        // secondary's range. Each branch checks only when both ends of the other range are set.
        if (isSecondary) {
            if (isStartEnable) {
                if (rule.getRuleVerification() == null) {
                    // No primary rule exists, so no need to check for conflict
                } else if (TextUtils.isEmpty(rule.getRuleVerification().getStartTime()) ||
                        TextUtils.isEmpty(rule.getRuleVerification().getEndTime())) {
                    // Primary rule exists but startTime or endTime is null, so no need to check for conflict
                } else if (rule.getRuleVerification() != null &&
                        !TextUtils.isEmpty(rule.getRuleVerification().getStartTime()) &&
                        !TextUtils.isEmpty(rule.getRuleVerification().getEndTime())) {
                    // Primary range start and end, plus the picked secondary start time.
                    LocalTime start = LocalTime.parse(rule.getRuleVerification().getStartTime(), formatter);
                    LocalTime end = LocalTime.parse(rule.getRuleVerification().getEndTime(), formatter);
                    LocalTime startTime = LocalTime.parse(selectedTime);
                    // Use the current date as the "fixed date"
                    LocalDate date = LocalDate.now();
                    // All times are placed on today's date, so a range whose end comes before its
                    // start can be moved one day forward for comparison.
                    LocalDateTime startDateTime = start.atDate(date);
                    LocalDateTime endDateTime = end.atDate(date);
                    LocalDateTime startTimeDateTime = startTime.atDate(date);
                    boolean crossesMidnight = false;
                    // For example, a primary range of 22:00 to 06:00 has its start after its end,
                    // so the end becomes 06:00 tomorrow and crossesMidnight is true.
                    if (startDateTime.isAfter(endDateTime)) {
                        endDateTime = endDateTime.plusDays(1);
                        crossesMidnight = true;
                    }
                    // For a range that crosses midnight, the picked start conflicts if it is after
                    // the primary start, or (as a plain time) before the primary end. With
                    // 22:00–06:00, 23:00 and 05:00 are rejected and 07:00 passes. A range that
                    // does not cross midnight rejects only times strictly inside it: with
                    // 09:00–17:00, 12:00 fails and 17:00 passes.
                    if (crossesMidnight) {
                        // When the secondary already has an end time, a picked start later than
                        // that end is also rejected in this case.
                        if (rule.getSecondaryOvertime().getRuleVerification() != null &&
                                !TextUtils.isEmpty(rule.getSecondaryOvertime().getRuleVerification().getEndTime()) &&
                                LocalTime.parse(selectedTime).isAfter(LocalTime.parse(rule.getSecondaryOvertime().getRuleVerification().getEndTime(), formatter))) {
                            // Cases where rule crosses midnight
                            showToast("The secondary rule is conflicting the primary rule. Edit primary rule.");
                            return;
                        }
                        if (startTimeDateTime.isAfter(startDateTime)) {
                            showToast("The secondary rule is conflicting the primary rule. Edit primary rule.");
                            return;
                        } else if (startTime.isBefore(end)) {
                            showToast("The secondary rule is conflicting the primary rule. Edit primary rule.");
                            return;
                        }
                    } else {
                        // Cases where rule does not cross midnight
                        if (startTimeDateTime.isAfter(startDateTime) && startTimeDateTime.isBefore(endDateTime)) {
                            showToast("The secondary rule is conflicting the primary rule. Edit primary rule.");
                            return;
                        }
                    }
                    // The strict comparisons above let an equal start through, so an identical
                    // start time is rejected here. For example, 09:00 against a primary start of
                    // 09:00 fails.
                    if (startDateTime.equals(startTimeDateTime)) {
                        // Case where start times are the same
                        showToast("The secondary rule is conflicting the primary rule. Edit primary rule.");
                        return;
                    }
                }
            } else {
                // Checks the secondary's end time against the primary range. The local named
                // startTime holds the picked end here.
                if (rule.getRuleVerification() == null) {
                    // No primary rule exists, so no need to check for conflict
                } else if (TextUtils.isEmpty(rule.getRuleVerification().getStartTime()) ||
                        TextUtils.isEmpty(rule.getRuleVerification().getEndTime())) {
                    // Primary rule exists but startTime or endTime is null, so no need to check for conflict
                } else if (rule.getRuleVerification() != null &&
                        !TextUtils.isEmpty(rule.getRuleVerification().getStartTime()) &&
                        !TextUtils.isEmpty(rule.getRuleVerification().getEndTime())) {
                    // Same parsing and same-day anchoring as the start branch above.
                    LocalTime start = LocalTime.parse(rule.getRuleVerification().getStartTime(), formatter);
                    LocalTime end = LocalTime.parse(rule.getRuleVerification().getEndTime(), formatter);
                    LocalTime startTime = LocalTime.parse(selectedTime);
                    // Use the current date as the "fixed date"
                    LocalDate date = LocalDate.now();
                    LocalDateTime startDateTime = start.atDate(date);
                    LocalDateTime endDateTime = end.atDate(date);
                    LocalDateTime startTimeDateTime = startTime.atDate(date);
                    boolean crossesMidnight = false;
                    if (startDateTime.isAfter(endDateTime)) {
                        endDateTime = endDateTime.plusDays(1);
                        crossesMidnight = true;
                    }
                    // For a range that crosses midnight, the picked end is rejected if it falls
                    // before the secondary's own start, or after the primary start. Otherwise only
                    // times strictly inside the primary range are rejected. No equal-time check
                    // follows in this branch.
                    if (crossesMidnight) {
                        if (rule.getSecondaryOvertime().getRuleVerification() != null &&
                                !TextUtils.isEmpty(rule.getSecondaryOvertime().getRuleVerification().getStartTime()) &&
                                LocalTime.parse(selectedTime).isBefore(LocalTime.parse(rule.getSecondaryOvertime().getRuleVerification().getStartTime(), formatter))) {
                            // Cases where rule crosses midnight
                            showToast("The secondary rule is conflicting the primary rule. Edit primary rule.");
                            return;
                        }
                        if (startTimeDateTime.isAfter(startDateTime)) {
                            showToast("The secondary rule is conflicting the primary rule. Edit primary rule.");
                            return;
                        }
                    } else {
                        // Cases where rule does not cross midnight
                        if (startTimeDateTime.isAfter(startDateTime) && startTimeDateTime.isBefore(endDateTime)) {
                            showToast("The secondary rule is conflicting the primary rule. Edit primary rule.");
                            return;
                        }
                    }
                }
            }
        } else {
            // Checks a new primary start against the secondary's stored range.
            if (isStartEnable) {
                if (rule.getSecondaryOvertime() == null
                        || rule.getSecondaryOvertime().getRuleVerification() == null) {
                    // No secondary rule exists, so no need to check for conflict
                } else if (TextUtils.isEmpty(rule.getSecondaryOvertime().getRuleVerification().getStartTime()) ||
                        TextUtils.isEmpty(rule.getSecondaryOvertime().getRuleVerification().getEndTime())) {
                    // Secondary rule exists but startTime or endTime is null, so no need to check for conflict
                } else if (rule.getSecondaryOvertime() != null
                        && rule.getSecondaryOvertime().getRuleVerification() != null
                        && !TextUtils.isEmpty(rule.getSecondaryOvertime().getRuleVerification().getStartTime())
                        && !TextUtils.isEmpty(rule.getSecondaryOvertime().getRuleVerification().getEndTime())) {
                    // This branch also parses the primary's stored end time, so
                    // rule.getRuleVerification() is read here as well.
                    LocalTime secondaryStart = LocalTime.parse(rule.getSecondaryOvertime().getRuleVerification().getStartTime(), formatter);
                    LocalTime secondaryEnd = LocalTime.parse(rule.getSecondaryOvertime().getRuleVerification().getEndTime(), formatter);
                    LocalTime startTime = LocalTime.parse(selectedTime);
                    LocalTime primaryEnd = LocalTime.parse(rule.getRuleVerification().getEndTime(), formatter);
                    // Use the current date as the "fixed date"
                    LocalDate date = LocalDate.now();
                    LocalDateTime startTimeDateTime = startTime.atDate(date);
                    LocalDateTime primaryEndDateTime = primaryEnd.atDate(date);
                    LocalDateTime secondaryStartDateTime = secondaryStart.atDate(date);
                    LocalDateTime secondaryEndDateTime = secondaryEnd.atDate(date);
                    boolean crossesMidnight = false;
                    // The secondary range gets the same next-day shift when its start is after its
                    // end. For example, 23:00–02:00 becomes 23:00 today to 02:00 tomorrow.
                    if (secondaryStartDateTime.isAfter(secondaryEndDateTime)) {
                        secondaryEndDateTime = secondaryEndDateTime.plusDays(1);
                        crossesMidnight = true;
                    }
                    // For a secondary that crosses midnight, a primary start is rejected if it is
                    // after the primary's own end, after the secondary start, or before the
                    // secondary end. With secondary 23:00–02:00, 23:30 and 01:00 are rejected.
                    if (crossesMidnight) {
                        // Cases where secondary rules crosses midnight
                        if (rule.getRuleVerification() != null &&
                                !TextUtils.isEmpty(rule.getRuleVerification().getEndTime()) &&
                                LocalTime.parse(selectedTime).isAfter(LocalTime.parse(rule.getRuleVerification().getEndTime(), formatter))) {
                            showToast("The primary rule is conflicting the secondary rule. Edit or delete secondary rule.");
                            return;
                        } else if (startTimeDateTime.isAfter(secondaryStartDateTime)) {
                            showToast("The primary rule is conflicting the secondary rule. Edit or delete secondary rule.");
                            return;
                        } else if (startTime.isBefore(secondaryEnd)) {
                            showToast("The primary rule is conflicting the secondary rule. Edit or delete secondary rule.");
                            return;
                        }
                    } else {
                        // Cases where secondary rules do not cross midnight
                        if (startTimeDateTime.isAfter(secondaryStartDateTime) && startTimeDateTime.isBefore(secondaryEndDateTime)) {
                            // Check if primary start time is inside secondary start and end times
                            showToast("The primary rule is conflicting the secondary rule. Edit or delete secondary rule.");
                            return;
                        }
                    }
                    // An equal start is rejected here too. For example, a primary start of 23:00
                    // against a secondary start of 23:00 fails.
                    if (startTimeDateTime.equals(secondaryStartDateTime)) {
                        // Case where start times are the same
                        showToast("The primary rule is conflicting the secondary rule. Edit or delete secondary rule.");
                        return;
                    }
                }
            } else {
                // Checks a new primary end against the secondary's stored range.
                if (rule.getSecondaryOvertime() == null ||
                        rule.getSecondaryOvertime().getRuleVerification() == null) {
                    // No secondary rule exists, so no need to check for conflict
                } else if (TextUtils.isEmpty(rule.getSecondaryOvertime().getRuleVerification().getStartTime()) ||
                        TextUtils.isEmpty(rule.getSecondaryOvertime().getRuleVerification().getEndTime())) {
                    // Secondary rule exists but startTime or endTime is null, so no need to check for conflict
                } else if (rule.getSecondaryOvertime() != null &&
                        rule.getSecondaryOvertime().getRuleVerification() != null &&
                        !TextUtils.isEmpty(rule.getSecondaryOvertime().getRuleVerification().getStartTime()) &&
                        !TextUtils.isEmpty(rule.getSecondaryOvertime().getRuleVerification().getEndTime())) {
                    // The primary's stored start time is parsed here, so this branch reads it
                    // whenever a complete secondary range is stored.
                    LocalTime secondaryEnd = LocalTime.parse(rule.getSecondaryOvertime().getRuleVerification().getEndTime(), formatter);
                    LocalTime primaryStart = LocalTime.parse(rule.getRuleVerification().getStartTime(), formatter);
                    LocalTime endTime = LocalTime.parse(selectedTime);
                    LocalTime secondaryStart = LocalTime.parse(rule.getSecondaryOvertime().getRuleVerification().getStartTime(), formatter);
                    // Use the current date as the "fixed date"
                    LocalDate date = LocalDate.now();
                    LocalDateTime primaryStartDateTime = primaryStart.atDate(date);
                    LocalDateTime endTimeDateTime = endTime.atDate(date);
                    LocalDateTime secondaryStartDateTime = secondaryStart.atDate(date);
                    LocalDateTime secondaryEndDateTime = secondaryEnd.atDate(date);
                    boolean crossesMidnight = false;
                    if (secondaryStartDateTime.isAfter(secondaryEndDateTime)) {
                        secondaryEndDateTime = secondaryEndDateTime.plusDays(1);
                        crossesMidnight = true;
                    }
                    // For a secondary that crosses midnight, a primary end is rejected if it is
                    // before the primary's own start or after the secondary start. Otherwise only
                    // an end strictly between the secondary's start and end fails. With
                    // 12:00–15:00, an end of 13:00 fails and 15:00 passes.
                    if (crossesMidnight) {
                        // Cases where secondary rules crosses midnight
                        if (rule.getRuleVerification() != null
                                && !TextUtils.isEmpty(rule.getRuleVerification().getStartTime())
                                && LocalTime.parse(selectedTime).isBefore(
                                LocalTime.parse(rule.getRuleVerification().getStartTime(), formatter))) {
                            showToast("The primary rule is conflicting the secondary rule. Edit or delete secondary rule.");
                            return;
                        } else if (endTimeDateTime.isAfter(secondaryStartDateTime)) {
                            showToast("The primary rule is conflicting the secondary rule. Edit or delete secondary rule.");
                            return;
                        }
                    } else {
                        // Cases where secondary rules do not cross midnight
                        if (endTimeDateTime.isAfter(secondaryStartDateTime)) {
                            // Check if primary end time is inside secondary start and end times
                            if (endTimeDateTime.isBefore(secondaryEndDateTime)) {
                                showToast("The primary rule is conflicting the secondary rule. Edit or delete secondary rule.");
                                return;
                            }
                        }
                    }
                }
            }
        }

        // An existing verification is reused so that setting one end keeps the other end already
        // stored. A new object is created the first time either end is set.
        RuleVerification ruleVerification;
        if (isSecondary) {
            if (rule.getSecondaryOvertime().getRuleVerification() != null) {
                ruleVerification = rule.getSecondaryOvertime().getRuleVerification();
            } else {
                ruleVerification = new RuleVerification();
            }
        } else {
            if (rule.getRuleVerification() != null) {
                ruleVerification = rule.getRuleVerification();
            } else {
                ruleVerification = new RuleVerification();
            }
        }

        // Stores the same zero-padded text as selectedTime in the matching field.
        if (isStartEnable) {
            ruleVerification.setStartTime(AppUtils.formatTwoDigits(String.valueOf(hour1)) + ":"
                    + AppUtils.formatTwoDigits(String.valueOf(minute1)));
        } else {
            ruleVerification.setEndTime(AppUtils.formatTwoDigits(String.valueOf(hour1)) + ":"
                    + AppUtils.formatTwoDigits(String.valueOf(minute1)));
        }

        // Writes to the index captured when the dialog opened.
        if (isSecondary) {
            rules.get(position).getSecondaryOvertime().setRuleVerification(ruleVerification);
        } else {
            rules.get(position).setRuleVerification(ruleVerification);
        }
        // The payload form of notifyItemChanged still reaches the two-argument onBindViewHolder,
        // because the payload overload is not overridden, so the whole card is rebuilt.
        notifyItemChanged(position, rules.get(position));
        alertDialog.dismiss();
    }

    /**
     * Turns the wheels into seconds and enforces secondary > primary. The primary must stay below
     * the secondary, and the secondary must be above the primary. A rejection shows a toast and
     * keeps the dialog open.
     */
    private void saveMaxHours(OvertimeRule rule, WheelHourPicker spinnerHour,
                              WheelWeekHourPicker spinnerWeeklyHour, WheelMinutePicker spinnerMinutes,
                              boolean isSecondary, int position, AlertDialog alertDialog, View view) {
        // The wheel is chosen by the same type test as showMaxHoursDialog, so the value comes from
        // the wheel that was visible.
        int hours = rule.getOvertimeRuleType().equalsIgnoreCase("hour_rule")
                ? spinnerHour.getCurrentHour()
                : spinnerWeeklyHour.getCurrentHour();
        int minutes = spinnerMinutes.getCurrentMinute();

        // For example, 8 hours and 30 minutes give 8*3600 + 30*60 = 30600 seconds.
        int totalSecond = hours * 60 * 60 + (minutes * 60);

        // A fresh verification holds only maxHours. It replaces any verification stored on that
        // side.
        RuleVerification ruleVerification = new RuleVerification();
        ruleVerification.setMaxHours(String.valueOf(totalSecond));
        // A secondary of 28800 seconds (8 h) against a primary of 28800 is rejected because the
        // comparison is <=, while 30600 would pass. When a primary verification exists, its
        // maxHours must parse as an integer.
        if (isSecondary) {
            if (rule.getRuleVerification() == null) {
                // No primary rule exists, so no need to check for conflict
            } else if (totalSecond <= Integer.parseInt(rule.getRuleVerification().getMaxHours())) {
                // Primary rule exists but totalSecond is less than or equal to it
                showToast("Secondary rule cannot be the same as or less than primary rule");
                return;
            }
        } else {
            // A primary of 28800 against a secondary of 28800 is rejected because the comparison
            // is >=. A primary of 27000 would pass.
            if (rule.getSecondaryOvertime() == null
                    || rule.getSecondaryOvertime().getRuleVerification() == null) {
                // No secondary rule exists, so no need to check for conflict
            } else if (totalSecond >= Integer.parseInt(
                    rule.getSecondaryOvertime().getRuleVerification().getMaxHours())) {
                // Secondary rule exists but totalSecond is greater than or equal to it
                showToast("Primary rule cannot be the same or greater than secondary rule");
                return;
            }
        }

        if (isSecondary) {
            rules.get(position).getSecondaryOvertime().setRuleVerification(ruleVerification);
        } else {
            rules.get(position).setRuleVerification(ruleVerification);
        }

        // Same payload rebind as in saveTimeRange. The dialog is dismissed only after a successful
        // write.
        notifyItemChanged(position, rules.get(position));
        alertDialog.dismiss();
    }

    /**
     * The 1.5x preset is computed from the base wage and written onto the chosen side of the rule
     * immediately. OK then stores that object into the list.
     */
    private void selectOneAndHalfRate(boolean isSecondary, OvertimeRule rule, EditText editRate,
                                      AtomicReference<String> selectedRate, TextView btnOneAndHalf,
                                      TextView btnDouble, TextView btnCustom, TextView btnOk, View view) {
        // For example, wage "20" gives 20 * 1.5 = 30.0.
        double computedValue = (Double.parseDouble(hourlyWage) * 1.5);
        if (isSecondary) {
            rule.getSecondaryOvertime().setOvertimeValue(computedValue);
            rule.getSecondaryOvertime().setOvertimeRate("1.5x");
        } else {
            rule.setOvertimeValue(computedValue);
            rule.setOvertimeRate("1.5x");
        }
        // The input is disabled because a preset's amount is fixed. Setting the text below
        // triggers the text watcher, which enables OK since the text is numeric.
        editRate.setEnabled(false);
        selectedRate.set("oneAndHalf");
        btnOneAndHalf.setBackground(AppCompatResources.getDrawable(activity, R.drawable.rounded_turquoise_button));
        btnDouble.setBackground(AppCompatResources.getDrawable(activity, R.drawable.rounded_rectangle_date_last_day));
        btnCustom.setBackground(AppCompatResources.getDrawable(activity, R.drawable.rounded_rectangle_date_last_day));

        btnOneAndHalf.setTextColor(activity.getColor(R.color.white));
        btnDouble.setTextColor(activity.getColor(R.color.app_black));
        btnCustom.setTextColor(activity.getColor(R.color.app_black));
        // The input shows the computed amount through AppUtils.formatAmount, and the OK handler
        // does not read it back for presets.
        editRate.setText(AppUtils.formatAmount(computedValue));
        btnOk.setEnabled(true);
        btnOk.setAlpha(1f);
    }

    /**
     * Same flow as the 1.5x preset, with a factor of 2 and the label "Double".
     */
    private void selectDoubleRate(boolean isSecondary, OvertimeRule rule, EditText editRate,
                                  AtomicReference<String> selectedRate, TextView btnOneAndHalf,
                                  TextView btnDouble, TextView btnCustom, TextView btnOk, View view) {
        // For example, wage "20" gives 40.0.
        double computedValue = Double.parseDouble(hourlyWage) * 2;
        if (isSecondary) {
            rule.getSecondaryOvertime().setOvertimeValue(computedValue);
            rule.getSecondaryOvertime().setOvertimeRate("Double");
        } else {
            rule.setOvertimeValue(computedValue);
            rule.setOvertimeRate("Double");
        }
        editRate.setEnabled(false);
        selectedRate.set("double");
        btnOneAndHalf.setBackground(AppCompatResources.getDrawable(activity, R.drawable.rounded_rectangle_date_last_day));
        btnDouble.setBackground(AppCompatResources.getDrawable(activity, R.drawable.rounded_turquoise_button));
        btnCustom.setBackground(AppCompatResources.getDrawable(activity, R.drawable.rounded_rectangle_date_last_day));

        btnOneAndHalf.setTextColor(activity.getColor(R.color.app_black));
        btnDouble.setTextColor(activity.getColor(R.color.white));
        btnCustom.setTextColor(activity.getColor(R.color.app_black));
        editRate.setText(AppUtils.formatAmount(computedValue));
        btnOk.setEnabled(true);
        btnOk.setAlpha(1f);
    }

    /**
     * Changes only the dialog's state. The rule keeps whatever value and label it had until OK
     * reads the typed amount.
     */
    private void selectCustomRate(AtomicReference<String> selectedRate, TextView btnOneAndHalf,
                                  TextView btnDouble, TextView btnCustom, TextView btnOk, EditText editRate, View view) {
        selectedRate.set("custom");
        btnOneAndHalf.setBackground(AppCompatResources.getDrawable(activity, R.drawable.rounded_rectangle_date_last_day));
        btnDouble.setBackground(AppCompatResources.getDrawable(activity, R.drawable.rounded_rectangle_date_last_day));
        btnCustom.setBackground(AppCompatResources.getDrawable(activity, R.drawable.rounded_turquoise_button));
        btnOneAndHalf.setTextColor(activity.getColor(R.color.app_black));
        btnDouble.setTextColor(activity.getColor(R.color.app_black));
        btnCustom.setTextColor(activity.getColor(R.color.white));
        // OK is disabled before the text is cleared. Clearing the text also runs the watcher's
        // empty branch, so OK stays off until a number is typed.
        btnOk.setEnabled(false);
        btnOk.setAlpha(0.4f);
        editRate.setText("");
        editRate.setEnabled(true);
    }

    /**
     * Enforces end-time order for after-time rules. A secondary's end must be strictly later than
     * the primary's end, and a primary's end may not be later than the secondary's end.
     */
    private void saveEndTime(TimePicker timePicker, boolean isSecondary,
                             OvertimeRule rule, DateTimeFormatter formatter,
                             int position, AlertDialog alertDialog, View view) {
        int hour = timePicker.getHour();
        int minute = timePicker.getMinute();

        // Zero-padded "HH:mm" text, parsed below with the ISO local-time format.
        String selectedTime = AppUtils.formatTwoDigits(String.valueOf(hour)) + ":" +
                AppUtils.formatTwoDigits(String.valueOf(minute));

        // With a primary end of 18:00, a secondary end of 18:00 is rejected (not after) and 19:00
        // passes.
        if (isSecondary) {
            if (rule.getRuleVerification() == null) {
                // No primary rule exists, so no need to check for conflict
            } else if (TextUtils.isEmpty(rule.getRuleVerification().getEndTime())) {
                // Primary rule exists but endTime is null/empty, so no need to check for conflict
            } else {
                String primaryRuleEndTime = rule.getRuleVerification().getEndTime();
                if (!LocalTime.parse(selectedTime).isAfter(LocalTime.parse(primaryRuleEndTime, formatter))) {
                    showToast("Secondary rule cannot be the same as or less than primary rule.");
                    return;
                }
            }
        } else {
            // With a secondary end of 20:00, a primary end of 21:00 is rejected, while 20:00
            // passes because only a strictly later time fails.
            if (rule.getSecondaryOvertime() == null
                    || rule.getSecondaryOvertime().getRuleVerification() == null) {
                // No secondary rule exists, so no need to check for conflict
            } else if (TextUtils.isEmpty(rule.getSecondaryOvertime().getRuleVerification().getEndTime())) {
                // Secondary rule exists but endTime is null/empty, so no need to check for conflict
            } else {
                String secondaryRuleEndTime = rule.getSecondaryOvertime().getRuleVerification().getEndTime();
                if (LocalTime.parse(selectedTime).isAfter(LocalTime.parse(secondaryRuleEndTime, formatter))) {
                    showToast("Primary rule cannot be the same or greater than secondary rule");
                    return;
                }
            }
        }

        // A new verification holding only the end time replaces the stored one on that side, so
        // any other fields on it are dropped.
        RuleVerification ruleVerification = new RuleVerification();
        ruleVerification.setEndTime(AppUtils.formatTwoDigits(String.valueOf(hour)) + ":" +
                AppUtils.formatTwoDigits(String.valueOf(minute)));
        if (isSecondary) {
            rules.get(position).getSecondaryOvertime().setRuleVerification(ruleVerification);
        } else {
            rules.get(position).setRuleVerification(ruleVerification);
        }
        notifyItemChanged(position, rules.get(position));
        alertDialog.dismiss();
    }

    /**
     * Builds the day-rule sentence and its tappable days and rate spans for the primary rule. The
     * span offsets assume the exact fixed text below, so changing the wording means changing the
     * offsets too.
     */
    private void bindHourRule(OvertimeRule rule,
                              RuleViewHolder holder) {
        String allDays;
        String rate;

        // Day codes follow primaryDays order and use a case-sensitive contains. For example,
        // stored ["Wednesday","Monday"] renders as "Mon, Wed".
        if (rule.getRuleVerification() != null &&
                rule.getRuleVerification().getDays() != null &&
                !rule.getRuleVerification().getDays().isEmpty()) {
            List<String> selectedDays = new ArrayList<>();
            for (WeekDays day : primaryDays) {
                if (rule.getRuleVerification().getDays().contains(day.getWeekName())) {
                    selectedDays.add(day.getWeekCode());
                }
            }
            allDays = String.join(", ", selectedDays);
        } else {
            allDays = "";
        }

        // A rate appears only when it is set and above zero. For example, 30.0 becomes "30.0" and
        // goes to AppUtils.formatTwoDecimals.
        if (rule.getOvertimeValue() != null && rule.getOvertimeValue() > 0d) {
            rate = String.valueOf(rule.getOvertimeValue());
        } else {
            rate = "";
        }

        // The value is padded with blankSpacer on both sides. With no days, the blank placeholder
        // gives the tap target some width instead.
        String d = TextUtils.isEmpty(allDays) ? blankDayText :
                blankSpacer + allDays + blankSpacer;

        String r = TextUtils.isEmpty(rate) ? blankRateText
                : blankSpacer + SessionState.countryCode + AppUtils.formatTwoDecimals(rate) + blankSpacer;

        // The periods after each value are painted white by the loop below, and the spans are
        // placed relative to them.
        String finalString = "If my shift is on" + d + ". , my rate is equal to. "
                + r + ". ";

        SpannableString spannableString = new SpannableString(finalString);

        // The drawing rule used by every span in this file: bold, underlined, the purple color for
        // a saved rule that is not editable, and app_black in both remaining cases.
        ClickableSpan touchDays = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }

            // Tapping the days opens the primary day dialog for this rule.
            @Override
            public void onClick(View widget) {
                showDaySelectionDialog(rule, holder, false);
            }
        };

        ClickableSpan touchRate = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showRateDialog(holder, rule, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }
        };

        // "is on" sits at index 12 in the fixed prefix, and d starts at 17. For example, with d of
        // length 13, the days span covers 18 to 30, which is all of d except its first space.
        int lastIndexOfIs = finalString.lastIndexOf("is on");
        int secondLastIndexOfIs = finalString.lastIndexOf("to");
        spannableString.setSpan(touchDays, lastIndexOfIs + 6,
                lastIndexOfIs + d.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The rate span starts at the period just after "to" and stops before the trailing ". ",
        // so it covers that period and all of r.
        spannableString.setSpan(touchRate, secondLastIndexOfIs + 2, finalString.length() - 2
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Finds each ". " and paints only its '.' (idx to idx+1) white, then continues the search
        // right after it. The day sentence has three such periods.
        int index = 0;
        while (index < spannableString.length()) {
            int idx = spannableString.toString().indexOf(". ", index);
            if (idx == -1) {
                break;
            }
            int endSpanIndex = idx + 1;
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(Color.WHITE);
            spannableString.setSpan(foregroundColorSpan, idx, endSpanIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = endSpanIndex;
        }

        // mediumFont is applied over the whole text with flags 0. The clickable spans set boldFont
        // on their own ranges while drawing.
        spannableString.setSpan(new TypefaceSpan(mediumFont), 0, finalString.length(), 0);
        holder.primaryRuleText.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpans. The transparent
        // highlight hides the selection tint on tap.
        holder.primaryRuleText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.primaryRuleText.setHighlightColor(Color.TRANSPARENT);
        holder.ruleNameText.setText(rule.getOvertimeRuleName());
    }

    /**
     * Same sentence and offsets as bindHourRule, built from the secondary's days and rate. The
     * spans still receive the primary rule with isSecondary true, and their color follows the
     * primary's saved and editable state.
     */
    private void bindSecondaryDayRule(OvertimeRule rule,
                                      RuleViewHolder holder) {
        OvertimeRule secondaryOvertime = rule.getSecondaryOvertime();
        String allDays;
        String rate;
        if (secondaryOvertime.getRuleVerification() != null &&
                secondaryOvertime.getRuleVerification().getDays() != null &&
                !secondaryOvertime.getRuleVerification().getDays().isEmpty()) {
            List<String> selectedDays = new ArrayList<>();
            // Day codes again follow Sunday-to-Saturday order, using secondaryDays.
            for (WeekDays day : secondaryDays) {
                if (secondaryOvertime.getRuleVerification().getDays().contains(day.getWeekName())) {
                    selectedDays.add(day.getWeekCode());
                }
            }
            allDays = String.join(", ", selectedDays);
        } else {
            allDays = "";
        }

        if (secondaryOvertime.getOvertimeValue() != null && secondaryOvertime.getOvertimeValue() > 0d) {
            rate = String.valueOf(secondaryOvertime.getOvertimeValue());
        } else {
            rate = "";
        }

        String d = TextUtils.isEmpty(allDays) ? blankDayText :
                blankSpacer + allDays + blankSpacer;
        String r = TextUtils.isEmpty(rate) ? blankRateText
                : blankSpacer + SessionState.countryCode + AppUtils.formatTwoDecimals(rate) + blankSpacer;
        String finalString = "If my shift is on" + d + ". , my rate is equal to. "
                + r + ". ";

        SpannableString spannableString = new SpannableString(finalString);

        ClickableSpan touchDays = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }

            @Override
            public void onClick(View widget) {
                // The dialog opens for the secondary side, and saveDaySelection then checks these
                // days against the primary's days.
                showDaySelectionDialog(rule, holder, true);
            }
        };

        ClickableSpan touchRate = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showRateDialog(holder, rule, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }
        };

        int lastIndexOfIs = finalString.lastIndexOf("is on");
        int secondLastIndexOfIs = finalString.lastIndexOf("to");
        // These offsets are the same as the primary day sentence, because the text is identical.
        spannableString.setSpan(touchDays, lastIndexOfIs + 6,
                lastIndexOfIs + d.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(touchRate, secondLastIndexOfIs + 2, finalString.length() - 2
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int index = 0;
        while (index < spannableString.length()) {
            int idx = spannableString.toString().indexOf(". ", index);
            if (idx == -1) {
                break;
            }
            int endSpanIndex = idx + 1;
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(Color.WHITE);
            spannableString.setSpan(foregroundColorSpan, idx, endSpanIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = endSpanIndex;
        }

        spannableString.setSpan(new TypefaceSpan(mediumFont), 0, finalString.length(), 0);
        holder.secondaryRuleText.setText(spannableString);
        holder.secondaryRuleText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.secondaryRuleText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Builds the start, end and rate spans for the range rule's primary side. Start and end taps
     * both open showTimePickerDialog, with isStartEnable choosing the field.
     */
    private void bindTimeRangeRule(OvertimeRule rule,
                                   RuleViewHolder holder) {
        String startTime;
        String endTime;
        String rate;

        // A null verification leaves both times empty, so both placeholders are shown.
        if (rule.getRuleVerification() != null) {
            startTime = rule.getRuleVerification().getStartTime();
            endTime = rule.getRuleVerification().getEndTime();
        } else {
            startTime = "";
            endTime = "";
        }

        if (rule.getOvertimeValue() != null && rule.getOvertimeValue() > 0d) {
            rate = String.valueOf(rule.getOvertimeValue());
        } else {
            rate = "";
        }

        // The start value has blankSpacer before it and a longer space run after it. The start
        // span's end is computed from s.length(), so it follows whatever padding is used.
        String s = TextUtils.isEmpty(startTime) ? blankDayText :
                blankSpacer + startTime + "       ";

        String e = TextUtils.isEmpty(endTime) ? blankDayText :
                blankSpacer + endTime + blankSpacer;

        String r = TextUtils.isEmpty(rate) ? blankRateText
                : blankSpacer + SessionState.countryCode + AppUtils.formatTwoDecimals(rate) + blankSpacer;

        // "between" sits at index 22 and s starts at 29. Then come ". and. ", e, " , my rate is
        // equal to . ", r and ". ".
        String finalString = "If my shift hours are between" + s + ". " +
                "and. " + e + " , my rate is equal to . "
                + r + ". ";

        SpannableString spannableString = new SpannableString(finalString);

        ClickableSpan touchStartTime = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }

            @Override
            public void onClick(View widget) {
                showTimePickerDialog(rule, holder, false, true);
            }
        };

        ClickableSpan touchEndTime = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }

            @Override
            public void onClick(View widget) {
                showTimePickerDialog(rule, holder, false, false);
            }
        };

        ClickableSpan touchRate = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showRateDialog(holder, rule, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }
        };

        // These offsets assume that neither the times nor r contains "between", "and" or "to".
        int lastIndexOfBetween = finalString.lastIndexOf("between");
        int lastIndexOfAnd = finalString.lastIndexOf("and");
        int lastIndexOfTo = finalString.lastIndexOf("to");

        // The start span runs from 30 to 29 + s.length(), covering all of s except its first
        // space.
        spannableString.setSpan(touchStartTime, lastIndexOfBetween + 8
                , lastIndexOfBetween + s.length() + 7
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // "and" ends at "and. ", so e starts at and + 5. The span from and + 4 to and + 5 +
        // e.length() covers the space before e and all of e.
        spannableString.setSpan(touchEndTime, lastIndexOfAnd + 4
                , lastIndexOfAnd + e.length() + 5
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With "to . " before r, the index to + 3 is the period. The span runs from there up to
        // the trailing ". ".
        spannableString.setSpan(touchRate, lastIndexOfTo + 3
                , finalString.length() - 2
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Paints the '.' white in each of the four ". " pairs of the range sentence.
        int index = 0;
        while (index < spannableString.length()) {
            int idx = spannableString.toString().indexOf(". ", index);
            if (idx == -1) {
                break;
            }
            int endSpanIndex = idx + 1;
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(Color.WHITE);
            spannableString.setSpan(foregroundColorSpan, idx, endSpanIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = endSpanIndex;
        }

        spannableString.setSpan(new TypefaceSpan(mediumFont), 0, finalString.length(), 0);
        holder.primaryRuleText.setText(spannableString);
        holder.primaryRuleText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.primaryRuleText.setHighlightColor(Color.TRANSPARENT);
        holder.ruleNameText.setText(rule.getOvertimeRuleName());
    }

    /**
     * Secondary version of the range sentence. It pads both times with blankSpacer and uses the
     * same offset rules, so the spans still fit the padding.
     */
    private void bindSecondaryTimeRangeRule(OvertimeRule rule,
                                            RuleViewHolder holder) {
        String startTime;
        String endTime;
        String rate;
        OvertimeRule secondaryOvertime = rule.getSecondaryOvertime();
        if (secondaryOvertime.getRuleVerification() != null) {
            startTime = secondaryOvertime.getRuleVerification().getStartTime();
            endTime = secondaryOvertime.getRuleVerification().getEndTime();
        } else {
            startTime = "";
            endTime = "";
        }

        if (secondaryOvertime.getOvertimeValue() != null && secondaryOvertime.getOvertimeValue() > 0d) {
            rate = String.valueOf(secondaryOvertime.getOvertimeValue());
        } else {
            rate = "";
        }

        String s = TextUtils.isEmpty(startTime) ? blankDayText :
                blankSpacer + startTime + blankSpacer;

        String e = TextUtils.isEmpty(endTime) ? blankDayText :
                blankSpacer + endTime + blankSpacer;

        String r = TextUtils.isEmpty(rate) ? blankRateText
                : blankSpacer + SessionState.countryCode + AppUtils.formatTwoDecimals(rate) + blankSpacer;

        String finalString = "If my shift hours are between" + s + ". " +
                "and. " + e + " , my rate is equal to . "
                + r + ". ";

        SpannableString spannableString = new SpannableString(finalString);

        ClickableSpan touchStartTime = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }

            @Override
            public void onClick(View widget) {
                // Tapping the secondary start sends isSecondary true, so saveTimeRange checks it
                // against the primary's range.
                showTimePickerDialog(rule, holder, true, true);
            }
        };

        ClickableSpan touchEndTime = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }

            @Override
            public void onClick(View widget) {
                showTimePickerDialog(rule, holder, true, false);
            }
        };

        ClickableSpan touchRate = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showRateDialog(holder, rule, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }
        };

        int lastIndexOfBetween = finalString.lastIndexOf("between");
        int lastIndexOfAnd = finalString.lastIndexOf("and");
        int lastIndexOfTo = finalString.lastIndexOf("to");

        // The same offset arithmetic as the primary range, computed from this s and e.
        spannableString.setSpan(touchStartTime, lastIndexOfBetween + 8
                , lastIndexOfBetween + s.length() + 7
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(touchEndTime, lastIndexOfAnd + 4
                , lastIndexOfAnd + e.length() + 5
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(touchRate, lastIndexOfTo + 3
                , finalString.length() - 2
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int index = 0;
        while (index < spannableString.length()) {
            int idx = spannableString.toString().indexOf(". ", index);
            if (idx == -1) {
                break;
            }
            int endSpanIndex = idx + 1;
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(Color.WHITE);
            spannableString.setSpan(foregroundColorSpan, idx, endSpanIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = endSpanIndex;
        }

        spannableString.setSpan(new TypefaceSpan(mediumFont), 0, finalString.length(), 0);
        holder.secondaryRuleText.setText(spannableString);
        holder.secondaryRuleText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.secondaryRuleText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Draws both hour_rule and week_rule: per-day or per-week wording over a max-hours value
     * stored in seconds and formatted by AppUtils.formatHoursTwoDecimals.
     */
    private void bindWeekRule(OvertimeRule rule,
                              RuleViewHolder holder) {
        String maxHours;
        String rate;

        if (rule.getRuleVerification() != null) {
            // The stored maxHours must parse as an integer whenever a verification exists.
            maxHours = AppUtils.formatHoursTwoDecimals(
                    Integer.parseInt(rule.getRuleVerification().getMaxHours()));
        } else {
            maxHours = "";
        }

        if (rule.getOvertimeValue() != null && rule.getOvertimeValue() > 0d) {
            rate = String.valueOf(rule.getOvertimeValue());
        } else {
            rate = "";
        }

        String h = TextUtils.isEmpty(maxHours) ? blankDayText :
                blankSpacer + maxHours + blankSpacer;

        String r = TextUtils.isEmpty(rate) ? blankRateText :
                blankSpacer + SessionState.countryCode + AppUtils.formatTwoDecimals(rate) + blankSpacer;

        String finalString;

        // The wording differs only in "shift" versus "weekly" and "day" versus "week", so "over"
        // shifts by one position between the two. The offsets below are relative to it.
        if (rule.getOvertimeRuleType().equalsIgnoreCase("hour_rule")) {
            finalString = "If my shift hours are over " + h
                    + ". hours per day, my rate is equal to " + r + ". ";
        } else {
            finalString = "If my weekly hours are over " + h
                    + ". hours per week, my rate is equal to "
                    + r + ". ";
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(finalString);

        ClickableSpan touchMaxHours = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }

            @Override
            public void onClick(View widget) {
                showMaxHoursDialog(rule, holder, false);
            }
        };

        ClickableSpan touchRate = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showRateDialog(holder, rule, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }
        };

        // With "over " before h, the span from over + 6 to over + 4 + h.length() drops the first
        // and the last character of h.
        int lastIndexOfOver = finalString.lastIndexOf("over");
        int lastIndexOfTo = finalString.lastIndexOf("to");
        // SPAN_EXCLUSIVE_INCLUSIVE would grow the span on text inserted at its end. Nothing is
        // inserted after building, so it draws the same as the exclusive flags used in the
        // secondary version.
        spannableStringBuilder.setSpan(touchMaxHours, lastIndexOfOver + 6, lastIndexOfOver + h.length() + 4,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Here r comes right after "to ", so to + 4 is r's second character, and the span runs to
        // just before the trailing ". ".
        spannableStringBuilder.setSpan(touchRate, lastIndexOfTo + 4, finalString.length() - 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The week sentence has two ". " pairs: after h and at the end.
        int index = 0;
        while (index < spannableStringBuilder.length()) {
            int idx = spannableStringBuilder.toString().indexOf(". ", index);
            if (idx == -1) {
                break;
            }
            int endSpanIndex = idx + 1;
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(Color.WHITE);
            spannableStringBuilder.setSpan(foregroundColorSpan, idx, endSpanIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = endSpanIndex;
        }

        spannableStringBuilder.setSpan(new TypefaceSpan(mediumFont), 0, finalString.length(), 0);
        holder.primaryRuleText.setText(spannableStringBuilder);
        holder.primaryRuleText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.primaryRuleText.setHighlightColor(Color.TRANSPARENT);
        holder.ruleNameText.setText(rule.getOvertimeRuleName());
    }

    /**
     * Same as bindWeekRule, for the secondary. The wording is chosen from the secondary's own
     * type, which addSecondaryRule copied from the primary.
     */
    private void bindSecondaryWeekRule(OvertimeRule rule,
                                       RuleViewHolder holder) {
        String maxHours;
        String rate;

        OvertimeRule secondaryOvertime = rule.getSecondaryOvertime();

        if (secondaryOvertime.getRuleVerification() != null) {
            maxHours = AppUtils.formatHoursTwoDecimals(
                    Integer.parseInt(secondaryOvertime.getRuleVerification().getMaxHours()));
        } else {
            maxHours = "";
        }

        if (secondaryOvertime.getOvertimeValue() != null && secondaryOvertime.getOvertimeValue() > 0d) {
            rate = String.valueOf(secondaryOvertime.getOvertimeValue());
        } else {
            rate = "";
        }

        String h = TextUtils.isEmpty(maxHours) ? blankDayText :
                blankSpacer + maxHours + blankSpacer;
        String r = TextUtils.isEmpty(rate) ? blankRateText :
                blankSpacer + SessionState.countryCode + AppUtils.formatTwoDecimals(rate) + blankSpacer;

        String finalString;

        // An unset secondary shows the blank placeholders, just as the primary does.
        if (secondaryOvertime.getOvertimeRuleType().equalsIgnoreCase("hour_rule")) {
            finalString = "If my shift hours are over " + h
                    + ". hours per day, my rate is equal to " + r + ". ";
        } else {
            finalString = "If my weekly hours are over " + h
                    + ". hours per week, my rate is equal to "
                    + r + ". ";
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(finalString);

        ClickableSpan touchMaxHours = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }

            @Override
            public void onClick(View widget) {
                showMaxHoursDialog(rule, holder, true);
            }
        };

        ClickableSpan touchRate = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showRateDialog(holder, rule, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }
        };

        int lastIndexOfOver = finalString.lastIndexOf("over");
        int lastIndexOfTo = finalString.lastIndexOf("to");
        // Same offsets as the primary week sentence.
        spannableStringBuilder.setSpan(touchMaxHours, lastIndexOfOver + 6, lastIndexOfOver + h.length() + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(touchRate, lastIndexOfTo + 4, finalString.length() - 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int index = 0;
        while (index < spannableStringBuilder.length()) {
            int idx = spannableStringBuilder.toString().indexOf(". ", index);
            if (idx == -1) {
                break;
            }
            int endSpanIndex = idx + 1;
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(Color.WHITE);
            spannableStringBuilder.setSpan(foregroundColorSpan,
                    idx, endSpanIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = endSpanIndex;
        }
        spannableStringBuilder.setSpan(new TypefaceSpan(mediumFont), 0, finalString.length(), 0);
        holder.secondaryRuleText.setText(spannableStringBuilder);
        holder.secondaryRuleText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.secondaryRuleText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Sets one of three card states: a saved rule not yet in edit mode (locked), an unsaved rule
     * switched off (dimmed), or anything else (editable).
     */
    private void updateButtons(RuleViewHolder holder, OvertimeRule rule) {

        // Locked state: the button reads "Edit", the rule texts and secondary buttons are
        // disabled, the layouts are at full opacity, and saveEnabled is cleared.
        if (!TextUtils.isEmpty(rule.getId()) && !rule.isEditable()) {
            holder.saveButton.setText("Edit");
            holder.primaryRuleText.setEnabled(false);
            holder.secondaryRuleText.setEnabled(false);
            holder.addSecondaryButton.setEnabled(false);
            holder.removeSecondaryButton.setEnabled(false);
            holder.primaryRuleLayout.setAlpha(1f);
            holder.primaryRuleLayout.setBackground(null);
            holder.secondaryRuleLayout.setAlpha(1f);
            holder.secondaryRuleLayout.setBackground(null);
            saveEnabled = false;
            holder.saveButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(rule.getId()) && !rule.isRuleEnabled()) {
            // Dimmed state for an unsaved rule switched off: both layouts at 0.4 alpha on white,
            // the button hidden and the inputs disabled.
            holder.primaryRuleLayout.setAlpha(0.4f);
            holder.primaryRuleLayout.setBackgroundColor(activity.getColor(R.color.white));
            holder.saveButton.setVisibility(View.GONE);
            holder.primaryRuleText.setEnabled(false);
            holder.addSecondaryButton.setEnabled(false);
            holder.secondaryRuleLayout.setAlpha(0.4f);
            holder.secondaryRuleLayout.setBackgroundColor(activity.getColor(R.color.white));
            holder.secondaryRuleText.setEnabled(false);
            holder.removeSecondaryButton.setEnabled(false);
        } else {
            // Editable state: the button reads "Save" and the rule texts and secondary controls
            // are enabled. Whether Save can be tapped was already set in onBindViewHolder.
            holder.saveButton.setText("Save");
            holder.primaryRuleText.setEnabled(true);
            holder.addSecondaryButton.setEnabled(true);
            holder.secondaryRuleText.setEnabled(true);
            holder.removeSecondaryButton.setEnabled(true);
            holder.primaryRuleLayout.setAlpha(1f);
            holder.primaryRuleLayout.setBackground(null);
            holder.secondaryRuleLayout.setAlpha(1f);
            holder.secondaryRuleLayout.setBackground(null);
            holder.saveButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sentence for the after-time rule, which has an end time only. Tapping the time opens
     * showEndTimePickerDialog, and tapping the rate opens the rate dialog.
     */
    private void bindAfterTimeRule(OvertimeRule rule, RuleViewHolder holder) {
        String endTime;
        String rate;

        if (rule.getRuleVerification() != null) {
            endTime = rule.getRuleVerification().getEndTime();
        } else {
            endTime = "";
        }

        if (rule.getOvertimeValue() != null && rule.getOvertimeValue() > 0d) {
            rate = String.valueOf(rule.getOvertimeValue());
        } else {
            rate = "";
        }

        // The value is padded with blankSpacer on both sides, and the placeholder is used when no
        // end time is stored.
        String e = TextUtils.isEmpty(endTime) ? blankDayText :
                blankSpacer + endTime + blankSpacer;

        String r = TextUtils.isEmpty(rate) ? blankRateText
                : blankSpacer + SessionState.countryCode + AppUtils.formatTwoDecimals(rate) + blankSpacer;

        // "after" sits at index 22 and e starts at 27. Then come ". , my rate is equal to. ", r
        // and ". ".
        String finalString = "If my shift hours are after" + e + ". , my rate is equal to. "
                + r + ". ";

        SpannableString spannableString = new SpannableString(finalString);

        ClickableSpan touchEndTime = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }

            @Override
            public void onClick(View widget) {
                showEndTimePickerDialog(rule, holder, false);
            }
        };


        ClickableSpan touchRate = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showRateDialog(holder, rule, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }
        };


        // These offsets assume that neither the time nor r contains "after" or "to".
        int lastIndexOfAfter = finalString.lastIndexOf("after");
        int lastIndexOfTo = finalString.lastIndexOf("to");

        // The span from 28 to 27 + e.length() covers all of e except its first space.
        spannableString.setSpan(touchEndTime, lastIndexOfAfter + 6
                , lastIndexOfAfter + e.length() + 5
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With "to. " before r, the index to + 3 is the space before r. The span runs from there
        // to just before the trailing ". ".
        spannableString.setSpan(touchRate, lastIndexOfTo + 3, finalString.length() - 2
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int index = 0;
        while (index < spannableString.length()) {
            int idx = spannableString.toString().indexOf(". ", index);
            if (idx == -1) {
                break;
            }
            int endSpanIndex = idx + 1;
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(Color.WHITE);
            spannableString.setSpan(foregroundColorSpan, idx, endSpanIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = endSpanIndex;
        }

        spannableString.setSpan(new TypefaceSpan(mediumFont), 0, finalString.length(), 0);
        holder.primaryRuleText.setText(spannableString);
        holder.primaryRuleText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.primaryRuleText.setHighlightColor(Color.TRANSPARENT);
        holder.ruleNameText.setText(rule.getOvertimeRuleName());
    }

    /**
     * Secondary version of the after-time sentence. Its spans pass isSecondary true, so
     * saveEndTime requires the secondary end to be later than the primary end.
     */
    private void bindSecondaryAfterTimeRule(OvertimeRule rule,
                                            RuleViewHolder holder) {
        String endTime;
        String rate;
        OvertimeRule secondaryOvertime = rule.getSecondaryOvertime();

        if (secondaryOvertime.getRuleVerification() != null) {
            endTime = secondaryOvertime.getRuleVerification().getEndTime();
        } else {
            endTime = "";
        }

        if (secondaryOvertime.getOvertimeValue() != null && secondaryOvertime.getOvertimeValue() > 0d) {
            rate = String.valueOf(secondaryOvertime.getOvertimeValue());
        } else {
            rate = "";
        }

        String e = TextUtils.isEmpty(endTime) ? blankDayText :
                blankSpacer + endTime + blankSpacer;

        String r = TextUtils.isEmpty(rate) ? blankRateText
                : blankSpacer + SessionState.countryCode + AppUtils.formatTwoDecimals(rate) + blankSpacer;

        String finalString = "If my shift hours are after" + e + ". , my rate is equal to. "
                + r + ". ";

        SpannableString spannableString = new SpannableString(finalString);

        ClickableSpan touchEndTime = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }

            @Override
            public void onClick(View widget) {
                showEndTimePickerDialog(rule, holder, true);
            }
        };


        ClickableSpan touchRate = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showRateDialog(holder, rule, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(boldFont);
                ds.setUnderlineText(true);
                if (!TextUtils.isEmpty(rule.getId())
                        && !rule.isEditable()) {
                    ds.setColor(activity.getColor(R.color.warm_purple_george));
                } else if (TextUtils.isEmpty(rule.getId())
                        && !rule.isRuleEnabled()) {
                    ds.setColor(activity.getColor(R.color.app_black));
                } else {
                    ds.setColor(activity.getColor(R.color.app_black));
                }
            }
        };


        // This text matches the primary after-time sentence, but the offsets below start one
        // position earlier.
        int lastIndexOfAfter = finalString.lastIndexOf("after");
        int lastIndexOfTo = finalString.lastIndexOf("to");

        // The span from 27 to 26 + e.length() starts at e's first character and drops e's last
        // character.
        spannableString.setSpan(touchEndTime, lastIndexOfAfter + 5, lastIndexOfAfter + e.length() + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The index to + 2 is the period after "to", so that period is part of the rate span.
        spannableString.setSpan(touchRate, lastIndexOfTo + 2, finalString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int index = 0;
        while (index < spannableString.length()) {
            int idx = spannableString.toString().indexOf(". ", index);
            if (idx == -1) {
                break;
            }
            int endSpanIndex = idx + 1;
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(Color.WHITE);
            spannableString.setSpan(foregroundColorSpan, idx, endSpanIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = endSpanIndex;
        }

        spannableString.setSpan(new TypefaceSpan(mediumFont), 0, finalString.length(), 0);
        holder.secondaryRuleText.setText(spannableString);
        holder.secondaryRuleText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.secondaryRuleText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Toggles one day on the shared list, checks the new selection against the paired rule's days,
     * and undoes the toggle if any day overlaps. The rule itself is not written here;
     * saveDaySelection does that on OK.
     */
    @Override
    public void onDaySelected(int position, boolean isSecondary, OvertimeRule rule) {
        // A new reference copy of the shared list, used only to collect the currently selected
        // names.
        ArrayList<WeekDays> dialogList = new ArrayList<>();
        if (isSecondary) {
            // position is the dialog item index. It matches this list because the dialog list was
            // copied from it in the same order.
            secondaryDays.get(position).setSelected(!secondaryDays.get(position).isSelected());
            dialogList.addAll(secondaryDays);
        } else {
            primaryDays.get(position).setSelected(!primaryDays.get(position).isSelected());
            dialogList.addAll(primaryDays);
        }

        // For example, with Mon and Fri selected, updatedDays is ["Monday","Friday"].
        ArrayList<String> updatedDays = (ArrayList<String>) dialogList.stream()
                .filter(OvertimeRuleAdapter::isSelectedDay)
                .map(OvertimeRuleAdapter::getDayName)
                .collect(Collectors.toList());

        // If the primary stores ["Friday"] and the secondary selection now includes Friday, the
        // toggle is flipped back and an info dialog explains why.
        if (isSecondary) {
            if (rule.getRuleVerification() == null || rule.getRuleVerification().getDays() == null || rule.getRuleVerification().getDays().isEmpty()) {
                // No primary rule exists, so no need to check for conflict
            } else if (!Collections.disjoint(updatedDays, rule.getRuleVerification().getDays())) {
                showInfoDialog("Secondary rule days can't be same as primary rule.");
                // The undo flips the same flag a second time, leaving the shared list as it was
                // before the tap.
                secondaryDays.get(position).setSelected(!secondaryDays.get(position).isSelected());
                return;
            }
        } else {
            if (rule.getSecondaryOvertime() == null
                    || rule.getSecondaryOvertime().getRuleVerification() == null
                    || rule.getSecondaryOvertime().getRuleVerification().getDays() == null
                    || rule.getSecondaryOvertime().getRuleVerification().getDays().isEmpty()) {
                // No secondary rule exists, so no need to check for conflict
            } else if (!Collections.disjoint(updatedDays, rule.getSecondaryOvertime().getRuleVerification().getDays())) {
                showInfoDialog("Primary rule days can't be same as secondary rule.");
                primaryDays.get(position).setSelected(!primaryDays.get(position).isSelected());
                return;
            }
        }

        // Redraws only the tapped cell of the open day dialog, through the adapter saved when that
        // dialog was created.
        daySelectionAdapter.notifyItemChanged(position);
    }

    /**
     * Inflates one card and loads both typefaces from assets. They are loaded again for every
     * holder created, and the adapter-wide font fields keep the latest ones.
     */
    @NonNull
    @Override
    public RuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overtime_rule, parent, false);
        RuleViewHolder holder = new RuleViewHolder(view);
        // Locale.US keeps the formatted asset path independent of the device locale.
        boldFont = Typeface.createFromAsset(activity.getApplicationContext().getAssets(),
                String.format(Locale.US, "fonts/%s", "avenir_next_bold.ttf"));
        mediumFont = Typeface.createFromAsset(activity.getApplicationContext().getAssets(),
                String.format(Locale.US, "fonts/%s", "avenir_next_medium.ttf"));
        return holder;
    }

    /**
     * Save is enabled only when the primary is valid and the secondary is either absent or also
     * valid. A valid primary whose new secondary is still empty gets a disabled Save.
     */
    @Override
    public void onBindViewHolder(@NonNull RuleViewHolder holder, int position) {
        OvertimeRule rule = rules.get(position);

        if (rule.isValidRule()) {
            if (rule.getSecondaryOvertime() != null && rule.getSecondaryOvertime().isValidRule()) {
                holder.saveButton.setAlpha(1f);
                holder.saveButton.setEnabled(true);
                saveEnabled = true;
            } else if (rule.getSecondaryOvertime() == null) {
                holder.saveButton.setAlpha(1f);
                holder.saveButton.setEnabled(true);
                saveEnabled = true;
            } else {
                holder.saveButton.setAlpha(0.4f);
                holder.saveButton.setEnabled(false);
                saveEnabled = false;
            }
        } else {
            saveEnabled = false;
            holder.saveButton.setAlpha(0.4f);
            holder.saveButton.setEnabled(false);
        }

        // A rule with an id always shows its switch on. An unsaved rule shows its own enabled
        // flag. The previous bind's listener is dropped first, so it does not fire for this rule.
        holder.ruleSwitch.setOnCheckedChangeListener(null);
        holder.ruleSwitch.setChecked(!TextUtils.isEmpty(rule.getId()) || rule.isRuleEnabled());

        // The secondary layout is shown exactly when a secondary object exists, and the add button
        // is shown otherwise.
        if (rule.getSecondaryOvertime() != null) {
            holder.addSecondaryButton.setVisibility(View.GONE);
            holder.secondaryRuleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.addSecondaryButton.setVisibility(View.VISIBLE);
            holder.secondaryRuleLayout.setVisibility(View.GONE);
        }

        // Runs before the type-specific binder. The binder only sets texts and spans, so it does
        // not undo these enabled and visibility states.
        updateButtons(holder, rule);

        // A String switch compares exactly and is case-sensitive. An unknown type falls to
        // default, so the texts stay as the recycled holder last showed them.
        switch (rule.getOvertimeRuleType()) {
            case "time_rule":
                bindAfterTimeRule(rule, holder);
                if (rule.getSecondaryOvertime() != null) {
                    bindSecondaryAfterTimeRule(rule, holder);
                }
                break;
            case "week_rule":
            case "hour_rule":
                bindWeekRule(rule, holder);
                if (rule.getSecondaryOvertime() != null) {
                    bindSecondaryWeekRule(rule, holder);
                }
                break;
            case "from_and_to_rule":
                bindTimeRangeRule(rule, holder);
                if (rule.getSecondaryOvertime() != null) {
                    bindSecondaryTimeRangeRule(rule, holder);
                }
                break;
            case "day_rule":
                bindHourRule(rule, holder);
                if (rule.getSecondaryOvertime() != null) {
                    bindSecondaryDayRule(rule, holder);
                }
                break;
            // Unmatched types get no sentence and no rule name set here.
            default:
                break;
        }

        // Listeners are reattached on every bind and capture this bind's position. The switch
        // listener comes after setChecked above, so that call does not trigger onRuleToggled.
        holder.ruleSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            onRuleToggled(rule, holder, position, view, isChecked);
        });

        // Both secondary buttons act on the rule at the captured bind position.
        holder.addSecondaryButton.setOnClickListener(view -> {
            addSecondaryRule(rule, holder, position, view);
        });

        holder.removeSecondaryButton.setOnClickListener(view -> {
            removeSecondaryRule(holder, rule, position, view);
        });

        // The button labelled Save or Edit leads to onEditClick, which either unlocks a saved rule
        // or hands the rule to the listener.
        holder.saveButton.setOnClickListener(view -> {
            onEditClick(rule, position, holder, view);
        });
    }


    /**
     * Holds the view references for one card. Every bind method and updateButtons reads these
     * fields.
     */
    public static class RuleViewHolder extends RecyclerView.ViewHolder {
        public SwitchButton ruleSwitch;
        public TextView primaryRuleText, secondaryRuleText, addSecondaryButton, removeSecondaryButton, ruleNameText;
        public LinearLayout primaryRuleLayout, secondaryRuleLayout;
        /**
         * Package-private while the other views are public. Only this adapter sets its label,
         * alpha, visibility and listener.
         */
        MaterialTextView saveButton;

        public RuleViewHolder(@NonNull View itemView) {
            super(itemView);
            ruleSwitch = itemView.findViewById(R.id.switchButton);
            primaryRuleText = itemView.findViewById(R.id.txtPrimaryRule);
            addSecondaryButton = itemView.findViewById(R.id.txtAddHourSecondaryRule);
            secondaryRuleText = itemView.findViewById(R.id.txtSecondaryRule);
            ruleNameText = itemView.findViewById(R.id.txtRuleName);
            secondaryRuleLayout = itemView.findViewById(R.id.llSecondaryRule);
            saveButton = itemView.findViewById(R.id.btnRuleSave);
            removeSecondaryButton = itemView.findViewById(R.id.txtRemoveSecondaryRule);
            primaryRuleLayout = itemView.findViewById(R.id.llPrimaryRule);
        }
    }

    /**
     * Returns the live list that the adapter edits, not a copy, so the caller sees every edit made
     * through the dialogs.
     */
    public List<OvertimeRule> getRules() {
        return rules;
    }

    /**
     * ruleChanged is true when a saved rule is switched off and false when the Save path is taken.
     * position is the holder's adapter position at the moment of the call.
     */
    public interface RuleChangeListener {
        void onRuleChanged(OvertimeRule rule,
                           String workplaceId,
                           boolean ruleChanged,
                           int position);
    }

    /**
     * The item count is the size of the shared rules list. Callers that add or remove entries must
     * also notify the adapter.
     */
    @Override
    public int getItemCount() {
        return rules.size();
    }

}
