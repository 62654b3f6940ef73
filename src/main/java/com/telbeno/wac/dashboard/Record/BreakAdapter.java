/*
 * Binds a list of ShiftBreak records into editable break rows, each with a title showing the break
 * number and its duration, a paid/unpaid switch and either an overtime switch or start/end time
 * pickers. Quick breaks get a duration from breakTime and no time pickers; other breaks get their
 * times and duration from Date objects or from parsed timestamp strings. Each tap or switch change
 * is forwarded to one BreakActionListener together with the tapped view and the row position, so
 * the host decides what to do.
 */
package com.telbeno.wac.dashboard.Record;

import android.annotation.SuppressLint;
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
import com.telbeno.wac.model.trackhours.ShiftBreak;

import app.common.AppUtils;

import java.util.List;

/**
 * Keeps the caller's list by reference, so the host must call the usual RecyclerView notify
 * methods after changing it.
 */
public class BreakAdapter extends RecyclerView.Adapter<BreakAdapter.BreakViewHolder> {

    private Context context;
    private List<ShiftBreak> breaks;
    /**
     * Only quick-break rows read this flag; when it is true their overtime row is made visible.
     */
    boolean showOvertime;

    /**
     * The switch and click handlers call this without a null check, so setListener must run before
     * the user can touch a row.
     */
    BreakActionListener listener;

    /**
     * The view argument tells the receiver which control fired: the title, remove text, start or
     * end layout, or one of the two switches. isPaid carries the switch's new checked state for
     * both switches and is false for every click.
     */
    public interface BreakActionListener {
        void onBreakChanged(View view, int position, boolean isPaid);
    }

    public BreakAdapter(List<ShiftBreak> breaks, Context context, boolean showOvertime) {
        this.breaks = breaks;
        this.showOvertime = showOvertime;
        this.context = context;
    }

    @Override
    public BreakViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_break_item, parent, false);
        return new BreakViewHolder(view);
    }

    /**
     * Seconds below a whole minute are dropped. For example, 3900 gives hh 1 and mm 5, so the
     * result is "1h " plus formatTwoDigits("5") plus "m". 3600 gives mm 0 and takes the second
     * branch, returning "1h 00m". 45 gives hh 0 and mm 0, so only the minutes branch runs.
     */
    private String formatDuration(int seconds) {
        int hh = seconds / 3600;
        int mm = (seconds % 3600) / 60;

        if (hh > 0 && mm > 0) {
            return hh + "h " + AppUtils.formatTwoDigits(String.valueOf(mm)) + "m";
        } else if (hh > 0) {
            return hh  + "h " + "00" + "m";
        } else {
            return AppUtils.formatTwoDigits(String.valueOf(mm)) + "m";
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(BreakViewHolder holder, int position) {
        ShiftBreak shiftBreak = breaks.get(position);
        // Listeners are removed before setChecked so that restoring the checked state from the
        // data cannot reach a listener left by an earlier binding of this recycled holder.
        holder.paidSwitch.setOnCheckedChangeListener(null);
        holder.overtimeSwitch.setOnCheckedChangeListener(null);

        // A break type of quick_break, in any letter case, selects the duration-only layout. An
        // empty or null type falls through to the start/end layout.
        if (!TextUtils.isEmpty(shiftBreak.getBreakType()) && shiftBreak.getBreakType().equalsIgnoreCase("quick_break")) {

            // breakTime is in seconds. A value of zero or less means the user has not picked a
            // duration yet.
            if (shiftBreak.getBreakTime() > 0) {
                int minutes = shiftBreak.getBreakTime() / 60;
                holder.titleText.setText("Break "+(position+1)+" - "+formatDuration(shiftBreak.getBreakTime()));
            }else {
                holder.titleText.setText("Break "+(position+1)+" - Select Time");
            }
            holder.startEndTimeLayout.setVisibility(View.GONE);

            if (showOvertime) {
                holder.overtimeLayout.setVisibility(View.VISIBLE);
            }

            // The overtime switch is always set from the data, even while its row is hidden, so
            // that it never keeps a value from another row.
            if (shiftBreak.isOvertime()) {
                holder.overtimeSwitch.setChecked(true);
            }else {
                holder.overtimeSwitch.setChecked(false);
            }

        }else {
            holder.overtimeLayout.setVisibility(View.GONE);
            holder.startEndTimeLayout.setVisibility(View.VISIBLE);

            // Text in either the start or the end field is enough to use these fields. The
            // duration needs both Date objects, and a missing one leaves the title as just the
            // break number.
            if (!TextUtils.isEmpty(shiftBreak.getStartTime()) || !TextUtils.isEmpty(shiftBreak.getEndTime())) {
                holder.startTimeText.setText(shiftBreak.getStartTime());
                holder.startDateText.setText(shiftBreak.getStartDate());
                holder.endTimeText.setText(shiftBreak.getEndTime());
                holder.endDateText.setText(shiftBreak.getEndDate());

                if (shiftBreak.getSelectedStartDateForDb() != null && shiftBreak.getSelectedEndDateForDb() != null) {
                    // The gap is in milliseconds and is truncated to whole seconds. Two Dates 30
                    // minutes apart give 1800000 ms, then 1800 s, and the title shows "Break n - "
                    // plus formatDuration(1800).
                    long diffInMillis = shiftBreak.getSelectedEndDateForDb().getTime() - shiftBreak.getSelectedStartDateForDb().getTime();
                    int totalSeconds = (int) (diffInMillis / 1000);
                    int minutes = (totalSeconds / 60);

                    holder.titleText.setText("Break "+(position+1)+" - "+formatDuration(totalSeconds));
                }else {
                    holder.titleText.setText("Break "+(position+1));
                }

            }else {
                // Fall back to the display times when the raw start time cannot be formatted
                if (TextUtils.isEmpty(AppUtils.formatTimeHm(shiftBreak.getStart_time()))) {
                    holder.startTimeText.setText(AppUtils.formatTimeHm(shiftBreak.getStart_time_display()));
                    holder.endTimeText.setText(AppUtils.formatTimeHm(shiftBreak.getEnd_time_display()));
                    holder.startDateText.setText(AppUtils.formatDayMonthYearTimestamp(shiftBreak.getStart_time_display()));
                    holder.endDateText.setText(AppUtils.formatDayMonthYearTimestamp(shiftBreak.getEnd_time_display()));

                    long startMillis = AppUtils.parseToMillis(shiftBreak.getStart_time_display());
                    long endMillis = AppUtils.parseToMillis(shiftBreak.getEnd_time_display());
                    int totalSeconds = (int) ((endMillis - startMillis) / 1000);
                    int minutes = (totalSeconds / 60);

                    // A failed parse or an end at or before the start gives zero or less seconds,
                    // so the title drops the duration.
                    if (totalSeconds > 0) {
                        holder.titleText.setText("Break "+(position+1)+" - "+formatDuration(totalSeconds));
                    }else {
                        holder.titleText.setText("Break "+(position+1));
                    }

                }else {
                    holder.startTimeText.setText(AppUtils.formatTimeHm(shiftBreak.getStart_time()));
                    holder.endTimeText.setText(AppUtils.formatTimeHm(shiftBreak.getEnd_time()));
                    holder.startDateText.setText(AppUtils.formatDayMonthYearTimestamp(shiftBreak.getStart_time()));
                    holder.endDateText.setText(AppUtils.formatDayMonthYearTimestamp(shiftBreak.getEnd_time()));

                    long startMillis = AppUtils.parseToMillis(shiftBreak.getStart_time());
                    long endMillis = AppUtils.parseToMillis(shiftBreak.getEnd_time());
                    int totalSeconds = (int) ((endMillis - startMillis) / 1000);
                    int minutes = (totalSeconds / 60);

                    if (totalSeconds > 0) {
                        holder.titleText.setText("Break "+(position+1)+" - "+formatDuration(totalSeconds));
                    }else {
                        holder.titleText.setText("Break "+(position+1));
                    }
                }
            }
        }

        // The current position is bound into each lambda, so the listener gets the index used for
        // this binding.
        holder.titleText.setOnClickListener(view -> onTitleClicked(shiftBreak, holder, position, view));


        holder.removeText.setOnClickListener(view -> onRemoveClicked(holder, position, view));

        // The label is set from the data here, and the switch listener below keeps it in step with
        // later user toggles.
        if (shiftBreak.isIs_paid_break()) {
            holder.paidSwitch.setChecked(true);
            holder.paidBreakText.setText("This is a paid break");
        }else {
            holder.paidSwitch.setChecked(false);
            holder.paidBreakText.setText("This is an unpaid break");
        }

        holder.paidSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    holder.paidBreakText.setText("This is a paid break");
                }else {
                    holder.paidBreakText.setText("This is an unpaid break");
                }
                // The label is updated before the host is notified, so it already matches the
                // switch if the host rebinds the row.
                listener.onBreakChanged(holder.paidSwitch, position, isChecked);
            }
        });

        holder.overtimeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Overtime changes are reported through the same callback as paid changes. The
                // receiver tells them apart by the view passed in.
                listener.onBreakChanged(holder.overtimeSwitch, position, isChecked);
            }
        });

        holder.startLayout.setOnClickListener(view -> onStartTimeClicked(holder, position, view));

        holder.endLayout.setOnClickListener(view -> onEndTimeClicked(holder, position, view));


    }


    private void onStartTimeClicked(BreakViewHolder holder, int position, View view) {
        listener.onBreakChanged(holder.startLayout, position, false);
    }

    private void onEndTimeClicked(BreakViewHolder holder, int position, View view) {
        listener.onBreakChanged(holder.endLayout, position, false);
    }

    private void onRemoveClicked(BreakViewHolder holder, int position, View view) {
        listener.onBreakChanged(holder.removeText, position, false);
    }

    /**
     * A title tap is forwarded only for quick breaks with a custom time. All other titles ignore
     * taps even though a listener is attached.
     */
    private void onTitleClicked(ShiftBreak shiftBreak, BreakViewHolder holder, int position, View view) {
        if ("quick_break".equalsIgnoreCase(shiftBreak.getBreakType()) && shiftBreak.isCustomTime()) {
            listener.onBreakChanged(holder.titleText, position, false);
        }
    }

    public void setListener(BreakActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return breaks.size();
    }


    /**
     * Looks up every child view once per inflated row, so binding only updates the views it
     * already holds.
     */
    public class BreakViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView removeText;
        public TextView startTimeText;
        public TextView startDateText;
        public TextView endTimeText;
        public TextView endDateText;
        public TextView paidBreakText;
        LinearLayout startEndTimeLayout;
        LinearLayout startLayout;
        LinearLayout endLayout;
        SwitchButton paidSwitch;
        RelativeLayout overtimeLayout;
        SwitchButton overtimeSwitch;

        public BreakViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txtTitle);
            removeText = itemView.findViewById(R.id.txtRemove);
            startTimeText = itemView.findViewById(R.id.txtStartTime);
            startDateText = itemView.findViewById(R.id.txtStartDate);
            endTimeText = itemView.findViewById(R.id.txtEndTime);
            endDateText = itemView.findViewById(R.id.txtEndDate);
            paidBreakText = itemView.findViewById(R.id.txtPaidBreak);
            startEndTimeLayout = itemView.findViewById(R.id.llStartEndTime);
            startLayout = itemView.findViewById(R.id.start_layout);
            endLayout = itemView.findViewById(R.id.end_layout);
            paidSwitch = itemView.findViewById(R.id.switch_button);
            overtimeLayout = itemView.findViewById(R.id.rlOvertime);
            overtimeSwitch = itemView.findViewById(R.id.overtimeSwitch);

        }
    }
}
