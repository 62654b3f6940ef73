/*
 * Shows cut-off dates as tappable circles and keeps at most one date highlighted. onBindViewHolder
 * styles each row from shared state: the isPastCycle dimming, the preset selectedDateFull, the
 * currentPosition/previousPosition pair that decides the highlight, and the pay-day mark on the
 * last item. onDateClicked updates that pair, redraws all rows and reports the tapped date to the
 * listener registered through setOnCutOffDateClickListener.
 */
package com.telbeno.wac.dashboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.WorkPlaceFourWeekly;

import java.util.ArrayList;

public class CutOffDateAdapter extends RecyclerView.Adapter<CutOffDateAdapter.CutOffDateViewHolder> {

    ArrayList<WorkPlaceFourWeekly> cutOffDates;
    String payCycleId;
    String selectedDateFull;
    boolean isPastCycle;
    OnCutOffDateClickListener clickListener;
    /**
     * With currentPosition this encodes the highlight, -1 meaning none: a row is highlighted only
     * when it is currentPosition and previousPosition differs, so equal values mean the current
     * date was toggled off.
     */
    private int previousPosition = -1;
    private int currentPosition = -1;
    private Context context;
    String clickedDate = "";

    public CutOffDateAdapter(Context context, ArrayList<WorkPlaceFourWeekly> cutOffDates, String payCycleId, String selectedDateFull, boolean isPastCycle) {
        this.context = context;
        this.clickListener = clickListener;
        this.payCycleId = payCycleId;
        this.cutOffDates = cutOffDates;
        this.selectedDateFull = selectedDateFull;
        this.isPastCycle = isPastCycle;
    }

    @Override
    public void onBindViewHolder(CutOffDateViewHolder holder, int position) {

        // Alpha is set in both branches because a recycled holder keeps whatever an earlier bind
        // left.
        if (isPastCycle) {
            holder.dateText.setAlpha(0.5f);
            holder.payDayBackground.setAlpha(0.5f);
        } else {
            holder.dateText.setAlpha(1f);
            holder.payDayBackground.setAlpha(1f);
        }

        holder.dateText.setText(cutOffDates.get(position).getDate());

        holder.dateText.setOnClickListener(view -> onDateClicked(position, holder, view));

        // A preset full date matching this row makes it current and clears previousPosition so it
        // shows highlighted; onDateClicked empties selectedDateFull so later binds stop forcing
        // it.
        if (!TextUtils.isEmpty(selectedDateFull) && !TextUtils.isEmpty(cutOffDates.get(position).getDate_full())) {
            if (cutOffDates.get(position).getDate_full().equalsIgnoreCase(selectedDateFull)) {
                previousPosition = -1;
                currentPosition = position;
            }
        }

        // Example: with row 1 current, tapping row 3 gives previous=1, current=3 and row 3 is
        // highlighted; tapping row 3 again gives previous=3, current=3 and the highlight goes; a
        // third tap resets previous to -1 and it returns.
        if (currentPosition != -1 && currentPosition == position && previousPosition != currentPosition) {
            holder.dateText.setBackground(context.getResources().getDrawable(R.drawable.circle_primary_bg));
            holder.dateText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.dateText.setBackground(null);
            holder.dateText.setTextColor(context.getResources().getColor(R.color.app_black));
        }

        // With a pay cycle id set, the last date is the pay day: white text on a purple circle,
        // overriding the colour chosen above; other rows clear that background because views are
        // recycled.
        if (!TextUtils.isEmpty(payCycleId)) {
            Integer.parseInt(payCycleId);
            if (position == cutOffDates.size() - 1) {
                holder.dateText.setTextColor(context.getResources().getColor(R.color.white));
                holder.payDayBackground.setBackground(context.getResources().getDrawable(R.drawable.circle_purple_record));
            } else {
                holder.payDayBackground.setBackground(null);
            }
        }

    }

    private void onDateClicked(int position, CutOffDateViewHolder holder, View view) {
        // Past cycles only show a toast and leave the selection untouched.
        if (isPastCycle) {
            Toast.makeText(context, "You can not edit past pay cycle cut-off", Toast.LENGTH_SHORT).show();
        } else {
            selectedDateFull = "";
            if (!TextUtils.isEmpty(cutOffDates.get(position).getDate())) {
                if (previousPosition == position) {
                    previousPosition = -1;
                } else {
                    previousPosition = currentPosition;
                }
                currentPosition = position;
                // The redraw and the callback happen only once a listener is set; without one the
                // positions change but no row is rebound.
                if (clickListener != null) {
                    notifyDataSetChanged();
                    clickedDate = cutOffDates.get(position).getDate();
                    clickListener.onCutOffDateSelected(holder.dateText, position, clickedDate);
                }
            }
        }
    }

    @Override
    public CutOffDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_custom_cut_off_date, parent, false);
        return new CutOffDateViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return cutOffDates.size();
    }

    public void setOnCutOffDateClickListener(OnCutOffDateClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnCutOffDateClickListener {
        void onCutOffDateSelected(View v, int position, String date);
    }

    public class CutOffDateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public RelativeLayout mainLayout, payDayBackground;

        public CutOffDateViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.txtCutOffDate);
            mainLayout = itemView.findViewById(R.id.rlMain);
            payDayBackground = itemView.findViewById(R.id.rlPayDayBackground);
        }
    }

}
