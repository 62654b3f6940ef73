/*
 * Lays out week days as tappable circles in two rows for one overtime rule. Each day is marked as
 * selected, taken by the matching rule's verification days, or free. The adapter is built with the
 * day list, a primaryRule flag and the OvertimeRule, and setListener has to be called before a
 * selectable day is tapped. onBindViewHolder chooses the row and text view by position and
 * attaches a click handler for each state: selected and free days report through the listener,
 * while taken days only show a toast.
 */
package com.telbeno.wac.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.WeekDays;
import com.telbeno.wac.model.overtime.OvertimeRule;

import java.util.ArrayList;

public class WeekDayAdapter extends RecyclerView.Adapter<WeekDayAdapter.DayViewHolder> {

    Context context;
    ArrayList<WeekDays> days;
    OvertimeRule overtimeRule;
    /**
     * Null until setListener is called; every click handler that does not show a toast calls it
     * directly.
     */
    DaySelectionListener listener;
    /**
     * Decides which verification day list greys out days in onBindViewHolder, and is passed
     * unchanged to the listener.
     */
    boolean primaryRule;

    public WeekDayAdapter(Context context, ArrayList<WeekDays> days, boolean primaryRule, OvertimeRule overtimeRule) {
        this.days = days;
        this.context = context;
        this.primaryRule = primaryRule;
        this.overtimeRule = overtimeRule;
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_day_item, parent, false);
        return new DayViewHolder(view);
    }

    private void showToast(String message) {
        if (context != null)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        // The first four days are shown in the top row, the rest in the bottom row.
        TextView textView;
        // Every item holds both a top and a bottom text view and shows just one row. With seven
        // days, positions 0 to 3 use primaryDayText and positions 4 to 6 use secondaryDayText.
        if (position < 4) {
            textView = holder.primaryDayText;
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            textView = holder.secondaryDayText;
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.topLayout.setVisibility(View.GONE);
        }
        // Position 3 is the last in the top row, so its end spacer is hidden. In the bottom row,
        // positions above 4 hide bottomRightView, so with seven days only position 4 keeps it.
        if (position == 3) {
            holder.endView.setVisibility(View.GONE);
        }
        if (position > 4) {
            holder.bottomRightView.setVisibility(View.GONE);
        }
        textView.setText(days.get(position).getWeekCode());
        // A selected day always gets the filled circle and white text, whatever the verification
        // lists hold, and tapping it reports its position to the listener.
        if (days.get(position).isSelected()) {
            textView.setBackground(context.getDrawable(R.drawable.day_circle_primary_bg));
            textView.setTextColor(context.getColor(R.color.white));
            textView.setOnClickListener(v -> onSelectedDayClicked(position, v));
        } else {
            // The background is cleared first because a recycled view may still carry a circle
            // from an earlier binding.
            textView.setBackground(null);
            if (primaryRule) {
                // A day counts as taken only when the verification day list exists, is not empty
                // and contains this day's week name. Such a day is greyed out and its tap only
                // shows a toast.
                if (overtimeRule.getRuleVerification() != null && overtimeRule.getRuleVerification().getDays() != null && !overtimeRule.getRuleVerification().getDays().isEmpty() && overtimeRule.getRuleVerification().getDays().contains(days.get(position).getWeekName())) {
                    textView.setBackground(context.getDrawable(R.drawable.day_circle_disabled_gray));
                    textView.setTextColor(context.getColor(R.color.white));
                    textView.setOnClickListener(v -> onPrimarySelectedDayClicked(v));
                } else {
                    textView.setTextColor(context.getColor(R.color.app_black));
                    textView.setOnClickListener(v -> onPrimaryDayClicked(position, v));
                }
            } else {
                // The non-primary branch runs the same check against the secondary overtime's
                // verification days, with each link in the chain checked for null.
                if (overtimeRule.getSecondaryOvertime() != null && overtimeRule.getSecondaryOvertime().getRuleVerification()!=null &&
                        overtimeRule.getSecondaryOvertime().getRuleVerification().getDays() != null && !overtimeRule.getSecondaryOvertime().getRuleVerification().getDays().isEmpty() && overtimeRule.getSecondaryOvertime().getRuleVerification().getDays().contains(days.get(position).getWeekName())) {
                    textView.setBackground(context.getDrawable(R.drawable.day_circle_disabled_gray));
                    textView.setTextColor(context.getColor(R.color.white));
                    textView.setOnClickListener(v -> onSecondarySelectedDayClicked(v));
                } else {
                    textView.setTextColor(context.getColor(R.color.app_black));
                    textView.setOnClickListener(v -> onSecondaryDayClicked(position, v));
                }
            }
        }
    }


    private void onSecondarySelectedDayClicked(View v) {
        showToast("Already selected in Secondary rule");
    }

    private void onSecondaryDayClicked(int position, View v) {
        listener.onDaySelected(position, primaryRule, overtimeRule);
    }

    private void onSelectedDayClicked(int position, View v) {
        listener.onDaySelected(position, primaryRule, overtimeRule);

    }

    private void onPrimarySelectedDayClicked(View v) {
        showToast("Already selected in Primary rule");
    }

    private void onPrimaryDayClicked(int position, View v) {
        listener.onDaySelected(position, primaryRule, overtimeRule);
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in. The adapter keeps that list itself, so later
        // changes to it appear once the adapter is notified.
        return days.size();
    }

    public void setListener(DaySelectionListener listener) {
        this.listener = listener;
    }

    class DayViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both text views exist in every item; onBindViewHolder picks one by position and hides
         * the other row.
         */
        private TextView primaryDayText, secondaryDayText;
        private RelativeLayout endView, bottomRightView;
        private LinearLayout topLayout, bottomLayout;

        DayViewHolder(View itemView) {
            super(itemView);
            primaryDayText = itemView.findViewById(R.id.txtDay);
            secondaryDayText = itemView.findViewById(R.id.txtDay1);
            endView = itemView.findViewById(R.id.endView);
            bottomRightView = itemView.findViewById(R.id.bottomRightView);
            topLayout = itemView.findViewById(R.id.llTopView);
            bottomLayout = itemView.findViewById(R.id.llBottomView);
        }
    }

    /**
     * isSecondary receives the adapter's primaryRule flag, and position is the adapter position of the
     * clicked day.
     */
    public interface DaySelectionListener{
        void onDaySelected(int position, boolean isSecondary, OvertimeRule overtimeRule);
    }
}
