/*
 * Fills a month grid in a RecyclerView from a map of day number to WorkplaceInfo, where adapter
 * position p shows the entry keyed p + 1. A cell with an entry shows its address and a background
 * drawable picked from five sizes by its hours value, and a cell without one is blanked. Tapping a
 * filled cell paints it green and posts a DelayedClickTask 150 ms later, which clears the green
 * and calls the listener with the entry's id. The dayDecorator field is overwritten on each bind
 * with a positive hours value, so it only holds the last drawable chosen.
 */
package com.telbeno.wac.dashboard.Record;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.WorkplaceInfo;

import com.telbeno.wac.R;

import java.util.Map;
import java.util.Objects;

public class CalendarMonthAdapter extends RecyclerView.Adapter<CalendarMonthAdapter.DayViewHolder> {
    private Map<Integer, WorkplaceInfo> dayItems;
    private Context context;
    /**
     * Shared by all cells, but only read within the same bind that assigned it.
     */
    Drawable dayDecorator;

    /**
     * Package-private so DelayedClickTask can read it when the delayed callback runs.
     */
    OnDateClickListener listener;

    public interface OnDateClickListener {
        void onDateClick(View view, int position, String data);
    }

    public CalendarMonthAdapter(Context context, Map<Integer, WorkplaceInfo> dayItems, OnDateClickListener listener) {
        this.dayItems = dayItems;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_custom_calendar_month_view, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        // Keys are 1-based day numbers, so position 0 reads key 1; the item count is the map size,
        // so a key above that size is never shown and a missing key gives a blank cell.
        WorkplaceInfo dayObject = dayItems.get(position + 1);
        if (dayObject != null) {
            holder.dateText.setText(dayObject.getAddress());
            holder.dateText.setOnClickListener(v -> {
                if (listener != null) {
                    holder.dateText.setBackground(ContextCompat.getDrawable(context, R.drawable.green_calendar_decorator));
                    // The Handler binds to the current thread's looper, here the UI thread
                    // handling the click; the 150 ms delay lets the green highlight be seen before
                    // the callback.
                    new Handler().postDelayed(new DelayedClickTask(this, holder, position, dayObject), 150);
                }
            });
            double dayHours = Double.parseDouble(String.valueOf(dayObject.getHours()));
            if (dayHours > 0) {
                // The cast applies before the division, so the value is read as seconds: 18000
                // gives 300 minutes and 5 hours, which picks small_decorator.
                int minutes = (int) dayHours / 60;
                int hours = minutes / 60;
                // Default for values the branches below don't replace, including any value from 1
                // to 59, where minutes is 0.
                dayDecorator = ContextCompat.getDrawable(context, R.drawable.extra_large_decorator_custom);
                if (hours != 0) {
                    if (hours < 4) {
                        dayDecorator = ContextCompat.getDrawable(context, R.drawable.extra_small_decorator);
                    } else if (hours < 9) {
                        dayDecorator = ContextCompat.getDrawable(context, R.drawable.small_decorator);
                    } else if (hours < 16) {
                        dayDecorator = ContextCompat.getDrawable(context, R.drawable.medium_decorator);
                    } else if (hours < 21) {
                        dayDecorator = ContextCompat.getDrawable(context, R.drawable.large_decorator);
                    } else if (hours <= 24) {
                        dayDecorator = ContextCompat.getDrawable(context, R.drawable.extra_large_decorator_custom);
                    } else {
                        dayDecorator = ContextCompat.getDrawable(context, R.drawable.extra_large_decorator_custom);
                    }
                } else {
                    if (minutes > 0 && minutes < 60) {
                        dayDecorator = ContextCompat.getDrawable(context, R.drawable.extra_small_decorator);
                    }
                }
                Objects.requireNonNull(dayDecorator);
                dayDecorator.setAlpha(200);
                holder.mainLayout.setBackground(dayDecorator);
            } else {
                holder.mainLayout.setBackground(null);
            }
        } else {
            // Recycled holders may carry a previous day's text, listener and background, so all
            // three are reset.
            holder.dateText.setText("");
            holder.dateText.setOnClickListener(null);
            holder.mainLayout.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return dayItems.size();
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public RelativeLayout mainLayout;

        public DayViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.txtDate);
            mainLayout = itemView.findViewById(R.id.rlMain);
        }
    }

}
