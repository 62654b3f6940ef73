/*
 * Binds a list of RotaBreaks to rows of a RecyclerView. Each row shows a numbered title with a
 * duration, a paid/unpaid switch, and either a start/end time block or, for quick breaks, an
 * optional overtime switch. onBindViewHolder chooses the layout from the break type and works out
 * the duration from a stored seconds total or from a start/end difference. In editable mode every
 * user action goes through the one BreakChangeListener, and the view passed back tells the
 * receiver which action happened. In that mode setListener has to be called before rows are
 * touched, because the handlers call the listener directly.
 */
package com.telbeno.wac.dashboard.Record;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;
import com.telbeno.wac.model.rotaBreak.RotaBreaks;

import app.common.AppUtils;

import java.util.List;

public class BreakListAdapter extends RecyclerView.Adapter<BreakListAdapter.BreakViewHolder> {

    /**
     * Stored as the caller passed it, so getItemCount and binding always read the caller's current
     * list contents.
     */
    private List<RotaBreaks> breaks;
    BreakChangeListener listener;
    /**
     * readOnly hides the remove action, disables both switches and skips attaching any handlers.
     * showOvertimeLayout only governs whether quick-break rows reveal the overtime row.
     */
    boolean readOnly = false, showOvertimeLayout = false;
    private Context context;

    public BreakListAdapter(List<RotaBreaks> breaks, Context context, boolean readOnly, boolean showOvertimeLayout) {
        this.breaks = breaks;
        this.readOnly = readOnly;
        this.showOvertimeLayout = showOvertimeLayout;
        this.context = context;
    }

    @Override
    public BreakViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_break_item, parent, false);
        return new BreakViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BreakViewHolder holder, int position) {
        RotaBreaks breaks = this.breaks.get(position);
        // Detach the handlers before the setChecked calls below, so that setting a recycled
        // holder's switch state cannot reach handlers bound for a previously shown row.
        holder.paidSwitch.setOnCheckedChangeListener(null);
        holder.overtimeSwitch.setOnCheckedChangeListener(null);
        // The type is compared ignoring case; a null or empty type falls through to the start/end
        // layout.
        if (!TextUtils.isEmpty(breaks.getBreakType()) && breaks.getBreakType().equalsIgnoreCase("quick_break")) {

            // The total is treated as seconds: at position 1 a total of 5400 gives "Break 2 - "
            // plus formatDuration(5400), which is "1h " plus the two-digit minutes for 30 plus
            // "m".
            if (breaks.getTotalBreakTime() > 0) {
                int totalMinutes = breaks.getTotalBreakTime() / 60;
                holder.titleView.setText("Break " + (position + 1) + " - " + formatDuration(breaks.getTotalBreakTime()));
            } else {
                holder.titleView.setText("Break " + (position + 1) + " - " + "Select Time");
            }
            // Quick breaks are described only by duration, so the start/end block is removed from
            // the layout.
            holder.startEndTimeLayout.setVisibility(View.GONE);
            if (showOvertimeLayout) {
                holder.overtimeLayout.setVisibility(View.VISIBLE);
            }
            if (breaks.isOvertime()) {
                holder.overtimeSwitch.setChecked(true);
            } else {
                holder.overtimeSwitch.setChecked(false);
            }

        } else {
            holder.overtimeLayout.setVisibility(View.GONE);
            holder.startEndTimeLayout.setVisibility(View.VISIBLE);
            // With no display strings set, the row shows the raw start/end values formatted
            // through AppUtils. Otherwise it shows the strings the user picked.
            if (TextUtils.isEmpty(breaks.getStartTimeTOShow()) && TextUtils.isEmpty(breaks.getEndTimeToShow())) {
                holder.startTimeView.setText(AppUtils.formatTimeHm(breaks.getStartTime()));
                holder.endTimeView.setText(AppUtils.formatTimeHm(breaks.getEndTime()));
                holder.startDateView.setText(AppUtils.formatDayMonthYearTimestamp(breaks.getStartTime()));
                holder.endDateView.setText(AppUtils.formatDayMonthYearTimestamp(breaks.getEndTime()));

                long startMillis = AppUtils.parseToMillis(breaks.getStartTime());
                long endMillis = AppUtils.parseToMillis(breaks.getEndTime());

                // For example, a 10:00 start and a 10:45 end give 2,700,000 ms, which is 2700 s,
                // so the title reads "45m" after the two-digit formatting. Integer division drops
                // leftover milliseconds.
                long differenceMillis = endMillis - startMillis;
                int totalSeconds = (int) (differenceMillis / 1000); // convert to seconds
                int totalMinutes = totalSeconds / 60;
                holder.titleView.setText("Break " + (position + 1) + " - " + formatDuration(totalSeconds));
            } else {
                holder.startTimeView.setText(breaks.getStartTimeTOShow());
                holder.startDateView.setText(breaks.getStartDate());
                holder.endTimeView.setText(breaks.getEndTimeToShow());
                holder.endDateView.setText(breaks.getEndDate());

                // A duration is only shown once both chosen dates exist; otherwise the title is
                // just "Break N".
                if (breaks.getSelectedStartDateForDb() != null && breaks.getSelectedEndDateForDb() != null) {
                    long startMillis = breaks.getSelectedStartDateForDb().getTime();
                    long endMillis = breaks.getSelectedEndDateForDb().getTime();

                    long differenceMillis = endMillis - startMillis;
                    int totalSeconds = (int) (differenceMillis / 1000); // convert to seconds
                    int totalMinutes = totalSeconds / 60;
                    holder.titleView.setText("Break " + (position + 1) + " - " + formatDuration(totalSeconds));
                } else {
                    holder.titleView.setText("Break " + (position + 1));
                }
            }
        }

        // The paid switch and its label are reset from the model on every bind, so recycled rows
        // never keep another break's state.
        if (breaks.getIsPaidBreak()) {
            holder.paidSwitch.setChecked(true);
            holder.paidBreakView.setText("This is a paid break");
        } else {
            holder.paidSwitch.setChecked(false);
            holder.paidBreakView.setText("This is an unpaid break");
        }

        if (!readOnly) {
            holder.paidSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // The label changes at once for visual feedback. The listener then receives
                    // the switch, the bound position and the new checked state.
                    if (isChecked) {
                        holder.paidBreakView.setText("This is a paid break");
                    } else {
                        holder.paidBreakView.setText("This is an unpaid break");
                    }
                    listener.onBreakChanged(holder.paidSwitch, position, isChecked);
                }
            });

            holder.overtimeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                    // Overtime toggles share the same callback; the receiver tells them apart from
                    // paid toggles by the view argument.
                    listener.onBreakChanged(holder.overtimeSwitch, position, isChecked);
                }
            });

            // Tap handlers always pass false as the boolean; the view alone identifies start, end,
            // remove or title.
            holder.startLayout.setOnClickListener(view -> onStartLayoutClick(holder, position, view));
            holder.endLayout.setOnClickListener(view -> onEndLayoutClick(holder, position, view));
            holder.removeView.setOnClickListener(view -> onRemoveClick(holder, position, view));
            holder.titleView.setOnClickListener(view -> onQuickBreakTimeClick(breaks, holder, position, view));


        } else {
            // INVISIBLE rather than GONE keeps the row's layout spacing unchanged in read-only
            // mode.
            holder.removeView.setVisibility(View.INVISIBLE);
            holder.paidSwitch.setEnabled(false);
            holder.overtimeSwitch.setEnabled(false);
        }

    }

    /**
     * Title taps are reported only for quick breaks with custom time; on any other row the title
     * tap does nothing.
     */
    private void onQuickBreakTimeClick(RotaBreaks breaks, BreakViewHolder holder, int position, View view) {
        if ("quick_break".equalsIgnoreCase(breaks.getBreakType()) && breaks.isCustomTime()) {
            listener.onBreakChanged(holder.titleView, position, false);
        }
    }

    /**
     * Splits seconds into hours and remaining minutes, dropping leftover seconds. For example,
     * 7200 returns "2h 00m", and 3900 gives hours 1 and minutes 5, joined as "1h " plus the
     * two-digit minutes and "m". A value under 60 yields zero minutes.
     */
    private String formatDuration(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        if (hours > 0 && minutes > 0) {
            return hours + "h " + AppUtils.formatTwoDigits(String.valueOf(minutes)) + "m";
        } else if (hours > 0) {
            return hours + "h 00m";
        } else {
            return AppUtils.formatTwoDigits(String.valueOf(minutes)) + "m";
        }
    }

    /**
     * These handlers only forward the tapped layout and position; the receiver opens whatever
     * picker or removal it needs.
     */
    private void onStartLayoutClick(BreakViewHolder holder, int position, View view) {
        listener.onBreakChanged(holder.startLayout, position, false);
    }

    private void onEndLayoutClick(BreakViewHolder holder, int position, View view) {
        listener.onBreakChanged(holder.endLayout, position, false);
    }

    private void onRemoveClick(BreakViewHolder holder, int position, View view) {
        listener.onBreakChanged(holder.removeView, position, false);
    }

    /**
     * Replaces any earlier listener; every handler reads this field when it fires, not when it was
     * bound.
     */
    public void setListener(BreakChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return breaks.size();
    }

    /**
     * For switch toggles paidBreakValue carries the new checked state, and for taps it is always
     * false.
     */
    public interface BreakChangeListener {
        void onBreakChanged(View view, int position, boolean paidBreakValue);
    }

    /**
     * Looks up every child view once, at creation, so binding only sets values and handlers.
     */
    public class BreakViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, removeView, startTimeView, startDateView, endTimeView, endDateView, paidBreakView;
        LinearLayout startLayout, endLayout, startEndTimeLayout;
        SwitchButton paidSwitch;

        // Overtime (quick break)
        RelativeLayout overtimeLayout;
        SwitchButton overtimeSwitch;

        public BreakViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.txtTitle);
            removeView = (TextView) itemView.findViewById(R.id.txtRemove);
            startTimeView = (TextView) itemView.findViewById(R.id.txtStartTime);
            startDateView = (TextView) itemView.findViewById(R.id.txtStartDate);
            endTimeView = (TextView) itemView.findViewById(R.id.txtEndTime);
            endDateView = (TextView) itemView.findViewById(R.id.txtEndDate);
            paidBreakView = (TextView) itemView.findViewById(R.id.txtPaidBreak);
            startEndTimeLayout = (LinearLayout) itemView.findViewById(R.id.llStartEndTime);
            startLayout = (LinearLayout) itemView.findViewById(R.id.start_layout);
            endLayout = (LinearLayout) itemView.findViewById(R.id.end_layout);
            paidSwitch = (SwitchButton) itemView.findViewById(R.id.switch_button);

            // These are only shown for quick breaks when showOvertimeLayout is set.
            overtimeLayout = (RelativeLayout) itemView.findViewById(R.id.rlOvertime);
            overtimeSwitch = (SwitchButton) itemView.findViewById(R.id.overtimeSwitch);
        }


    }
}
