/*
 * Lists applied overtime rules, each with a 1-based number, a readable rule name, its hours and
 * rate text, and an on/off switch. onBindViewHolder fills each row and wires the switch so that
 * user toggles reach the OnRuleToggleListener set through setToggleListener, together with the row
 * position and the new state.
 */
package com.telbeno.wac.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.AppliedOvertimeRules;

import app.common.AppUtils;
import app.common.SessionState;

import java.util.List;

public class OvertimeRulesAdapter extends RecyclerView.Adapter<OvertimeRulesAdapter.OvertimeRuleViewHolder> {

    OnRuleToggleListener toggleListener;
    private List<AppliedOvertimeRules> rules;
    private Context context;

    public OvertimeRulesAdapter(List<AppliedOvertimeRules> appliedOvertimeRules, Context context) {
        this.rules = appliedOvertimeRules;
        this.context = context;
    }

    /**
     * Title-cases only the first character, lowercases every other one, then turns underscores
     * into spaces; for example "DAILY_OVER_TIME" becomes "Daily over time". Null and empty input
     * are returned unchanged.
     */
    public static String formatRuleType(String input) {
        if (input == null || input.isEmpty()) return input;
        StringBuilder sb = new StringBuilder();
        boolean capitalizeNext = true;

        for (char c : input.toCharArray()) {
            if (capitalizeNext) {
                sb.append(Character.toTitleCase(c));
                capitalizeNext = false;
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString().replace("_", " ");

    }

    /**
     * Does nothing until setToggleListener has been called; the event reports holder.activeSwitch
     * rather than the switchButton argument.
     */
    private void onRuleToggled(OvertimeRuleViewHolder holder, int position, SwitchButton switchButton, boolean isChecked) {
        if (toggleListener != null) {
            toggleListener.onRuleToggled(holder.activeSwitch, position, isChecked);
        }
    }

    @Override
    public void onBindViewHolder(OvertimeRuleViewHolder holder, int position) {
        AppliedOvertimeRules rule = rules.get(position);
        // Numbering is 1-based, so position 0 shows "1.".
        holder.serialNumberText.setText((position + 1) + ".");
        holder.ruleNameText.setText(formatRuleType(rule.getOvertimeRuleType()));
        String time = AppUtils.formatHoursOneDecimal(rule.getTotalTime());
        // The row text is the formatted hours, then "h @ ", then SessionState.countryCode, then
        // the overtime value at two decimals.
        String overtime = "h @ " + SessionState.countryCode + AppUtils.formatTwoDecimals(rule.getOvertimeValue().toString());
        holder.ruleValueText.setText(time + overtime);
        // Clearing the listener first stops setChecked on a recycled switch from firing the
        // previous row's listener and reporting a change the user did not make.
        holder.activeSwitch.setOnCheckedChangeListener(null);
        holder.activeSwitch.setChecked(rule.getIsActive());
        holder.activeSwitch.setOnCheckedChangeListener((view, isChecked) -> onRuleToggled(holder, position, view, isChecked));
    }

    @Override
    public OvertimeRuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_overtime_rules_applied, parent, false);
        return new OvertimeRuleViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    public void setToggleListener(OnRuleToggleListener defaultToggleListener) {
        this.toggleListener = defaultToggleListener;
    }

    public interface OnRuleToggleListener {
        void onRuleToggled(View view, int position, boolean isActive);
    }

    public class OvertimeRuleViewHolder extends RecyclerView.ViewHolder {
        public TextView serialNumberText;
        public TextView ruleNameText;
        public TextView ruleValueText;
        public SwitchButton activeSwitch;

        public OvertimeRuleViewHolder(View itemView) {
            super(itemView);
            serialNumberText = itemView.findViewById(R.id.txtSrNo);
            ruleNameText = itemView.findViewById(R.id.txtOvertimeRuleName);
            ruleValueText = itemView.findViewById(R.id.txtOvertimeRule);
            activeSwitch = itemView.findViewById(R.id.switchButton);
        }
    }
}
