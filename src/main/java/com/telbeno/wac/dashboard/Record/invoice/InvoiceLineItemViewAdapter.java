/*
 * Shows the read-only line items of an existing invoice, one row per InvoiceLineItem in the given
 * list. Each bind writes the description, the total formatted to two decimals, a total label with
 * the session currency code and a 1-based item label. Row 0 is the hours row: its quantity is
 * parsed and shown with two decimals under an hours label, while later rows show their stored
 * quantity text as it is.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;
import com.telbeno.wac.model.invoice.InvoiceLineItem;

import app.common.SessionState;

import java.util.ArrayList;

/**
 * InvoiceLineItemViewAdapter help to create multiple item in View invoice view
 */
public class InvoiceLineItemViewAdapter extends RecyclerView.Adapter<InvoiceLineItemViewAdapter.ViewHolder> {
    private Context context;
    /**
     * Used by reference; binding and getItemCount read the caller's list directly.
     */
    private ArrayList<InvoiceLineItem> items;

    public InvoiceLineItemViewAdapter(Context context, ArrayList<InvoiceLineItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.custom_line_item_view, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InvoiceLineItem item = items.get(position);
        holder.txtLineItemDescription.setText(item.getName());
        // e.g. a total of "40" shows as "40.00"; a null or non-numeric total makes Double.valueOf
        // throw.
        String hrsAmount = String.format("%.2f", Double.valueOf(item.getTotalAmt()));
        holder.txtInvoiceTotal.setText(hrsAmount);
        holder.txtInvoiceTotalText.setText("Total (" + SessionState.countryCode + ")");
        holder.txtLineItemDescriptionText.setText("Item " + (position + 1) + " (description)");
        if (position == 0) {
            // Only row 0 parses its quantity, e.g. "7.5" becomes "7.50"; other rows never parse,
            // so any text passes through.
            String hrs = String.format("%.2f", Double.valueOf(item.getQuantity()));
            holder.txtInvoiceQty.setText(hrs);
            holder.txtLineItemQuantityText.setText(context.getString(R.string.quantity_hours));
        } else {
            holder.txtInvoiceQty.setText(item.getQuantity());
            holder.txtLineItemQuantityText.setText(context.getString(R.string.quantity));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, unlike the editing adapter's holder, since it uses nothing from the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtInvoiceTotalText)
        TextView txtInvoiceTotalText;
        @BindView(R.id.txtLineItemDescription)
        TextView txtLineItemDescription;
        @BindView(R.id.txtInvoiceQty)
        TextView txtInvoiceQty;
        @BindView(R.id.txtInvoiceTotal)
        TextView txtInvoiceTotal;
        @BindView(R.id.txtLineItemDescriptionText)
        TextView txtLineItemDescriptionText;
        @BindView(R.id.txtLineItemQuantityText)
        TextView txtLineItemQuantityText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
