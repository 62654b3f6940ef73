/*
 * Binds a list of TrackHourPaidDays to RecyclerView cells that show each entry's text. The
 * disabled flag is checked first and wins over selection; otherwise isSelected picks a filled
 * circle or a plain white cell. Taps go through dispatchClick to the listener with the bound
 * position. The adapter never changes selection itself, so the caller must update the items and
 * rebind.
 */
package com.telbeno.wac.dashboard.Record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.trackhours.TrackHourPaidDays;

import java.util.ArrayList;

/**
 * Lists paid day entries, each styled as selected, selectable or disabled.
 */
public class PaidDaysAdapter extends RecyclerView.Adapter<PaidDaysAdapter.PaidDayViewHolder> {
    private ArrayList<TrackHourPaidDays> paidDays;
    private Context context;
    OnDayClickListener listener;

    public interface OnDayClickListener {
        void onDayClick(View view, int position);
    }

    public PaidDaysAdapter(ArrayList<TrackHourPaidDays> paidDays, Context context, OnDayClickListener listener) {
        this.paidDays = paidDays;
        this.context = context;
        this.listener = listener;
    }

    public class PaidDayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public RelativeLayout dayLayout;

        public PaidDayViewHolder(View view) {
            super(view);
            dayText = view.findViewById(R.id.txtPayDate);
            dayLayout = view.findViewById(R.id.rlPayDate);
        }
    }

    @Override
    public PaidDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_holiday_sick_pay, parent, false);
        return new PaidDayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaidDayViewHolder holder, int position) {
        TrackHourPaidDays dayObj = paidDays.get(position);
        holder.dayText.setText(dayObj.getPaidDays());

        if (dayObj.isDisabled()) {
            holder.dayText.setAlpha(0.4f);
            // Disabling is what stops taps here: setOnClickListener below makes the layout
            // clickable again, but a disabled view does not run its click listener on touch.
            holder.dayLayout.setEnabled(false);
            holder.dayLayout.setClickable(false);
            // Colours and background are set in every branch because holders are reused for
            // entries in other states.
            holder.dayText.setTextColor(context.getColor(R.color.app_black));
            holder.dayLayout.setBackgroundColor(context.getColor(R.color.white));
        } else {
            holder.dayText.setAlpha(1f);
            holder.dayLayout.setEnabled(true);
            holder.dayLayout.setClickable(true);
            if (dayObj.isSelected()) {
                holder.dayLayout.setBackground(context.getDrawable(R.drawable.circle_primary_bg));
                holder.dayText.setTextColor(context.getColor(R.color.white));
            } else {
                holder.dayLayout.setBackgroundColor(context.getColor(R.color.white));
                holder.dayText.setTextColor(context.getColor(R.color.app_black));
            }
        }

        // The position is captured at bind time, so it goes stale if items move without a rebind.
        holder.dayLayout.setOnClickListener(v -> dispatchClick(holder, position, v));
    }

    /**
     * Reports holder.dayLayout, the same view the listener is set on, and does nothing when no
     * listener was given.
     */
    private void dispatchClick(PaidDayViewHolder holder, int position, View view) {
        if (listener != null) {
            listener.onDayClick(holder.dayLayout, position);
        }
    }

    @Override
    public int getItemCount() {
        return paidDays.size();
    }
}
