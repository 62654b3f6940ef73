/*
 * Binds a list of shift breaks into RecyclerView rows inflated from item_break, showing each ended
 * break's number, length and paid status. onCreateViewHolder inflates a row, and BreakViewHolder
 * looks up its views once. onBindViewHolder then fills them, using formatDuration to turn a count
 * of seconds into hours-and-minutes text. The adapter keeps the list it was given and reads that
 * list's size on every getItemCount call.
 */
package app.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.ShiftBreak;

import app.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ShiftBreaksAdapter extends RecyclerView.Adapter<ShiftBreaksAdapter.BreakViewHolder> {

    private List<ShiftBreak> breaks = new ArrayList<>();
    private int selectedPosition = -1;
    private Context context;

    /**
     * Stores the caller's list itself in place of the empty default. Passing null makes
     * getItemCount throw.
     */
    public ShiftBreaksAdapter(List<ShiftBreak> breaks, Context context) {
        this.breaks = breaks;
        this.context = context;
    }

    @Override
    public BreakViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_break, parent, false);

        return new BreakViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BreakViewHolder holder, int position) {
        ShiftBreak shiftBreak = breaks.get(position);
        String state = shiftBreak.getState();
        // Only ended breaks are bound. For any other state this method sets nothing, so the row
        // shows whatever its inflated or previously bound views hold. getState must not return
        // null here.
        if (state.equalsIgnoreCase("Ended")) {
            if(shiftBreak.getBreakType().equalsIgnoreCase("regular")) {
                // Regular breaks take their length from the start and end timestamps: a 10:00 to
                // 10:45 pair gives 2,700,000 ms, which is 2700 s and shows as "45 mins".
                long startMillis = AppUtils.parseToMillis(shiftBreak.getStart_time());
                long endMillis = AppUtils.parseToMillis(shiftBreak.getEnd_time());

                long duration = endMillis - startMillis;

                int totalSeconds = (int) (duration / 1000);

                // Convert to minutes
                int totalMinutes = totalSeconds / 60;

                // Break 1 - 30 mins
                holder.titleText.setText("Break " + (position + 1) + " - " + formatDuration(totalSeconds));

                holder.startTimeText.setText(AppUtils.formatTimeHm(shiftBreak.getStart_time()));
                holder.endTimeText.setText(AppUtils.formatTimeHm(shiftBreak.getEnd_time()));
                holder.timeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.timeLayout.setVisibility(View.GONE);
                // Other break types skip the timestamps, treat getBreakTime as a count of seconds,
                // and hide the time row.
                holder.titleText.setText("Break " + (position + 1) + " - " + formatDuration(shiftBreak.getBreakTime()));
            }

            // Ended rows are read-only, so both branches hide the remove action, the switch and
            // the date labels.
            holder.removeText.setVisibility(View.GONE);
            holder.switchButton.setVisibility(View.GONE);
            holder.startDateText.setVisibility(View.GONE);
            holder.endDateText.setVisibility(View.GONE);
            if (shiftBreak.isIs_paid_break()) {
                holder.paidBreakText.setText("This is a paid break");
            } else {
                holder.paidBreakText.setText("This is an unpaid break");
            }
        }
    }

    private String formatDuration(int totalSeconds) {
        // Seconds are truncated to whole minutes, then split into hours and minutes: 5400 s gives
        // 90 min, shown as "1 hour 30 mins"; 3600 s gives "1 hour"; 59 s gives "0 mins". A
        // negative count gives negative minutes text.
        int minutes = totalSeconds / 60;

        int hours = minutes / 60;
        int remainingMinutes = minutes % 60;

        if (hours > 0 && remainingMinutes > 0) {
            return hours + " hour " + remainingMinutes + " mins";
        } else if (hours > 0) {
            return hours + " hour";
        } else {
            return remainingMinutes + " mins";
        }
    }

    @Override
    public int getItemCount() {
        return breaks.size();
    }

    public class BreakViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText, removeText, startDateText, endDateText;
        public TextView startTimeText, endTimeText, paidBreakText;
        public SwitchButton switchButton;
        public LinearLayout timeLayout;

        public BreakViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.title_tv);
            startTimeText = itemView.findViewById(R.id.start_time_tv);
            endTimeText = itemView.findViewById(R.id.end_time_tv);
            switchButton = itemView.findViewById(R.id.switch_button);
            paidBreakText = itemView.findViewById(R.id.paid_break_tv);
            removeText = itemView.findViewById(R.id.remove_tv);
            startDateText = itemView.findViewById(R.id.start_date_tv);
            endDateText = itemView.findViewById(R.id.end_date_tv);
            timeLayout = itemView.findViewById(R.id.llStartEndLayout);
        }
    }
}
