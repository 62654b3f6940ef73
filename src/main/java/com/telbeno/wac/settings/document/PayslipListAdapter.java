/*
 * Draws each PaySlip as a grid cell showing its display name and its pay date, and forwards taps
 * on the cell to a listener. The list is the same object the activity mutates, so the activity
 * must notify this adapter after each change. Each tap reports the tapped child view and the
 * position bound to the cell, and the listener uses the view's id to decide what to do.
 */
package com.telbeno.wac.settings.document;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;
import com.telbeno.wac.model.home.PaySlip;

import java.util.ArrayList;

public class PayslipListAdapter extends RecyclerView.Adapter<PayslipListAdapter.ViewHolder> {


    /**
     * The fields are filled by ButterKnife.bind in the constructor. The item layout must contain
     * every bound id, or construction throws.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgFolder)
        ImageView imgFolder;
        @BindView(R.id.imgMenu)
        ImageView imgMenu;

        @BindView(R.id.txtPaySlipDate)
        TextView txtPaySlipDate;
        @BindView(R.id.txtPaySlipName)
        TextView txtPaySlipName;

        @BindView(R.id.rlFolder)
        RelativeLayout rlFolder;


        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The view argument identifies which part of the row was tapped, and the position indexes the
     * shared list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives every cell tap; it is never null-checked, so the constructor must be given one.
     */
    OnItemClickListener listener;

    private Context context;
    /**
     * The constructor stores the caller's list itself, so the activity's additions and removals
     * change what this adapter shows.
     */
    private ArrayList<PaySlip> paySlips;


    //---------------------------------------------------------------------------------
    //   Payslip list adapter constructor
    //---------------------------------------------------------------------------------

    public PayslipListAdapter(Context context, ArrayList<PaySlip> paySlips, OnItemClickListener listener) {
        this.context = context;
        this.paySlips = paySlips;
        this.listener = listener;
    }


    //---------------------------------------------------------------------------------
    //   OnBindView Holder
    //---------------------------------------------------------------------------------
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        PaySlip paySlip = paySlips.get(position);

        // A null or empty display name is shown as an empty string.
        viewHolder.txtPaySlipName.setText(TextUtils.isEmpty(paySlip.getDisplayName()) ? "" : paySlip.getDisplayName());

        // Converts the pay date from year-month-day with dashes to day/month/year with slashes,
        // and the line below wraps the result in parentheses.
        String paySlipDate = AppUtils.reformatDate(paySlip.getPay_date(), "yyyy-MM-dd", "dd/MM/yyyy");
        viewHolder.txtPaySlipDate.setText("("+paySlipDate+")");

        // The menu icon is hidden on every bind.
        viewHolder.imgMenu.setVisibility(View.GONE);

        // Add Listener
        viewHolder.rlFolder.setOnClickListener(view -> onFolderClicked(viewHolder, position, view));
        viewHolder.imgMenu.setOnClickListener(view -> onMenuClicked(viewHolder, position, view));

    }

    @Override
    public PayslipListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent, so the layout parameters declared on the item root are not
        // applied.
        View convertView = View.inflate(parent.getContext(), R.layout.custom_payslip_list_item, null);
        return new ViewHolder(convertView);
    }

    //----------------------------------------------------------------------------------------------
    //   Button Clicks
    //----------------------------------------------------------------------------------------------

    private void onFolderClicked(ViewHolder viewHolder, int position, View view) {
        // Passes the holder's rlFolder rather than the lambda's view argument, so the id the
        // listener switches on is always the folder area.
        listener.onItemClick(viewHolder.rlFolder, position);

    }

    /**
     * Passes imgMenu, whose id makes the activity open the popup menu for this position.
     */
    private void onMenuClicked(ViewHolder viewHolder, int position, View view) {
        listener.onItemClick(viewHolder.imgMenu, position);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so the count follows the activity's changes once the
        // adapter is notified.
        return paySlips.size();
    }


}
