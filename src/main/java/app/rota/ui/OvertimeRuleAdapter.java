/*
 * Binds overtime rules to RecyclerView rows, each showing a 1-based number, a readable rule type
 * and a line of hours and rate. The rule list is kept by reference, so later changes to it show
 * only after the usual notify calls. SessionState.countryCode is read at bind time, so rows bound
 * before it changes keep the old prefix until they are rebound.
 */
package app.rota.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.overtime.OvertimeRule;

import app.common.AppUtils;
import app.common.SessionState;

import java.util.ArrayList;

public class OvertimeRuleAdapter extends RecyclerView.Adapter<OvertimeRuleAdapter.OvertimeRuleViewHolder> {
    private Context context;
    private ArrayList<OvertimeRule> rules;

    public OvertimeRuleAdapter(Context context, ArrayList<OvertimeRule> rules) {
        this.context = context;
        this.rules = rules;
    }

    @Override
    public OvertimeRuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.custom_rota_overtime_rule, parent, false);
        return new OvertimeRuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OvertimeRuleViewHolder holder, int position) {
        OvertimeRule rule = rules.get(position);

        // The position is zero-based, so the first row reads "1.".
        holder.srNoText.setText((position + 1) + ".");

        // Capitalization runs on the raw type before underscores become spaces.
        holder.ruleNameText.setText(AppUtils.capitalizeFirst(rule.getOvertimeRuleType()).replace("_", " "));
        // The result is the hours followed by "h @ ", then the country code placed directly before
        // the formatted value with no space. The value is converted to a String before formatting.
        holder.ruleText.setText(AppUtils.formatHoursTwoDecimals(rule.getTotalTime()) + "h" + " @ " +
                SessionState.countryCode + AppUtils.formatTwoDecimals(String.valueOf(rule.getOvertimeValue())));
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    /**
     * Static, so it keeps no reference to the adapter, and it looks up the three text views once
     * per inflated row.
     */
    public static class OvertimeRuleViewHolder extends RecyclerView.ViewHolder {
        public TextView srNoText, ruleNameText, ruleText;

        public OvertimeRuleViewHolder(View itemView) {
            super(itemView);
            srNoText = itemView.findViewById(R.id.txtSrNo);
            ruleNameText = itemView.findViewById(R.id.txtOvertimeRuleName);
            ruleText = itemView.findViewById(R.id.txtOvertimeRule);
        }
    }

}
