/*
 * Fills a RecyclerView with one row per PaySlip, showing the pay period and the pay day.
 * onCreateViewHolder inflates the row and the holder finds its three views once. onBindViewHolder
 * formats the row's dates through AppUtils.reformatDate and sends row clicks to the listener set
 * with setOnItemClickListener. The list is kept by reference, so getItemCount reports its current
 * size.
 */
package com.telbeno.wac.dashboard.LegalHub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.home.PaySlip;

import app.common.AppUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PaySlipAdapter extends RecyclerView.Adapter<PaySlipAdapter.PaySlipViewHolder> {

    private List<PaySlip> paySlips;
    private Context context;
    SimpleDateFormat timeFormat;
    SimpleDateFormat dateFormat;
    OnItemClickListener listener;

    public PaySlipAdapter(List<PaySlip> paySlips, Context context) {
        this.paySlips = paySlips;
        this.context = context;
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        this.dateFormat = new SimpleDateFormat("dd MMM,yyyy", Locale.getDefault());
    }

    @Override
    public PaySlipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_pay_period_select_item, parent, false);
        return new PaySlipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PaySlipViewHolder holder, final int position) {
        PaySlip paySlip = paySlips.get(position);

        // Set start and end date
        holder.payPeriodText.setText(AppUtils.reformatDate(paySlip.getStart_date(), "yyyy-MM-dd", "dd MMM yyyy") + " - "
                + AppUtils.reformatDate(paySlip.getEnd_date(), "yyyy-MM-dd", "dd MMM yyyy"));

        // Format the pay date to include the correct ordinal (th, rd, etc.)
        String date = AppUtils.reformatDate(paySlip.getPay_date(), "yyyy-MM-dd", "dd") + getOrdinalSuffix(Integer.parseInt(AppUtils.reformatDate(paySlip.getPay_date(), "yyyy-MM-dd", "dd")));
        String month_year = AppUtils.reformatDate(paySlip.getPay_date(), "yyyy-MM-dd", "MMM yyyy");

        // Display the formatted pay date
        holder.payDayText.setText(date + " " + month_year);

        // Forward item clicks to the listener
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed is the one captured when this row was bound.
                    listener.onItemClick(holder.mainLayout, position);
                }
            }
        });
    }

    /**
     * Days 11 to 13 are checked first because their last digit would otherwise give st, nd or rd,
     * so 12 returns th. 22 reaches the switch, 22 % 10 = 2, and returns nd.
     */
    private String getOrdinalSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    @Override
    public int getItemCount() {
        return paySlips.size();
    }

    /**
     * Only one listener is held, and a later call replaces it. With no listener set, row clicks do
     * nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public class PaySlipViewHolder extends RecyclerView.ViewHolder {
        public TextView payPeriodText, payDayText;
        public LinearLayout mainLayout;

        public PaySlipViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in custom_pay_period_select_item, the layout inflated in
            // onCreateViewHolder.
            payPeriodText = itemView.findViewById(R.id.txtPayPeriod);
            payDayText = itemView.findViewById(R.id.txtPayDay);
            mainLayout = itemView.findViewById(R.id.llMain);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
