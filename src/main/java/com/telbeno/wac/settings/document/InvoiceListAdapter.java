/*
 * Shows a list of invoices as rows, with the invoice number and a reformatted date in each. Each
 * row exposes two tap targets, the folder area and the menu icon. Both are routed to one
 * OnItemClickListener, which tells them apart by the view it receives. The list is held by
 * reference, so the caller must notify this adapter after changing it.
 */
package com.telbeno.wac.settings.document;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;
import com.telbeno.wac.model.invoice.Invoice;

import app.common.AppUtils;

import java.util.ArrayList;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Invoice> invoices;
    OnItemClickListener listener;

    public InvoiceListAdapter(Context context, ArrayList<Invoice> invoices, OnItemClickListener listener) {
        this.context = context;
        this.invoices = invoices;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position passed to the click lambdas below is the one this row had when it was
        // bound, not its position at tap time.
        final Invoice invoice = invoices.get(position);
        holder.txtInvoiceName.setText(invoice.getInvoiceNumber());
        // AppUtils.reformatDate is asked to turn a yyyy-MM-dd value into dd/MM/yyyy, and the
        // result is wrapped in parentheses.
        holder.txtInvoiceDate.setText("("+ AppUtils.reformatDate(invoice.getInvoiceDate(),"yyyy-MM-dd","dd/MM/yyyy")+")");
        // Listeners are reassigned on every bind, so a recycled row never keeps the callbacks of
        // the invoice it showed before.
        holder.rlFolder.setOnClickListener(view -> onFolderClick(holder, position, view));
        holder.imgMenu.setOnClickListener(view -> onMenuClick(holder, position, view));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout params from the root of the item layout
        // are not applied against the RecyclerView.
        View convertView = View.inflate(parent.getContext(), R.layout.custom_invoice_list_item, null);
        return new ViewHolder(convertView);
    }

    private void onFolderClick(InvoiceListAdapter.ViewHolder holder, int position, View view) {
        // The listener receives the view that was clicked, so it can branch on view id to tell a
        // folder tap from a menu tap.
        listener.onItemClick(holder.rlFolder,position);
    }

    private void onMenuClick(InvoiceListAdapter.ViewHolder holder, int position, View view) {
        listener.onItemClick(holder.imgMenu, position);
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgFolder)
        ImageView imgFolder;
        @BindView(R.id.imgMenu)
        ImageView imgMenu;
        @BindView(R.id.txtInvoiceDate)
        TextView txtInvoiceDate;
        @BindView(R.id.txtInvoiceName)
        TextView txtInvoiceName;
        @BindView(R.id.rlFolder)
        RelativeLayout rlFolder;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the bound fields. This must run before onBindViewHolder touches them.
            ButterKnife.bind(this, itemView);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
