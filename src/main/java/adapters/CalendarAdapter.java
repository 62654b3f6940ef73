/*
 * Shows a fixed 31-cell grid whose only state is selectedPosition, the zero-based index of the
 * chosen day, where day = position + 1. The constructor turns the day string into that index.
 * Binding colours the matching cell. A tap stores the new index and reports it, leaving any redraw
 * to the caller.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The days of a month, 1 to 31, as a grid to pick one from (a monthly payment's day, a cut-off
 * day). The day passed in starts selected; a tap selects the tapped day and tells the listener.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.DayViewHolder> {

    public interface OnDayClickListener {
        void onDayClick(View item, int position, String day);
    }

    private static final int DAYS = 31;

    private final Context context;
    private final OnDayClickListener listener;
    /**
     * -1 means no day is chosen, so no cell matches during binding.
     */
    private int selectedPosition = -1;

    public CalendarAdapter(Context context, OnDayClickListener listener, String selectedDay) {
        this.context = context;
        this.listener = listener;
        // The trimmed string is compared with "1" to "31". Example: " 15 " selects position 14,
        // while "0", "32" or "15.0" leave it at -1.
        if (selectedDay != null) {
            for (int i = 0; i < DAYS; i++) {
                if (String.valueOf(i + 1).equals(selectedDay.trim())) {
                    selectedPosition = i;
                }
            }
        }
    }

    /**
     * Takes a zero-based position, not a day number; nothing is redrawn until the adapter is
     * notified.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView dayView = new TextView(context);
        // 40 dp converted to pixels with the screen density.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        dayView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        dayView.setGravity(Gravity.CENTER);
        return new DayViewHolder(dayView);
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        final String day = String.valueOf(position + 1);
        holder.dayView.setText(day);
        boolean selected = position == selectedPosition;
        holder.dayView.setSelected(selected);
        holder.dayView.setBackgroundColor(selected ? Color.rgb(0, 150, 136) : Color.TRANSPARENT);
        holder.dayView.setTextColor(selected ? Color.WHITE : Color.BLACK);
        holder.dayView.setOnClickListener(v -> {
            // The position is read at tap time, so a holder reused for another day reports the day
            // it now shows.
            int current = holder.getLayoutPosition();
            // Only the index changes; no notify call follows, so the old and new cells keep their
            // colours until they are rebound.
            selectedPosition = current;
            listener.onDayClick(v, current, String.valueOf(current + 1));
        });
    }

    @Override
    public int getItemCount() {
        return DAYS;
    }

    static class DayViewHolder extends RecyclerView.ViewHolder {
        final TextView dayView;

        DayViewHolder(TextView dayView) {
            super(dayView);
            this.dayView = dayView;
        }
    }
}
