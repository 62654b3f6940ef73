/*
 * Drives the editable line-item list on the invoice creation screen: each row shows one
 * InvoiceLineItem from the shared list and reports edits and taps back through two listener
 * interfaces. onBindViewHolder copies the item's name, quantity and amount into the row's fields
 * and styles the row by position, with row 0 locked to a dimmed, read-only quantity and amount, an
 * hours label and no delete icon. The holder's text watchers and click handlers pass the field
 * view, its adapter position and the new text to the listeners, which must be set before any row
 * is bound, edited or tapped. Only the last row shows the add-another-item link.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;
import com.telbeno.wac.model.invoice.InvoiceLineItem;

import app.common.SessionState;

import java.util.ArrayList;
import java.util.Locale;

import filters.DecimalInputFilter;

/**
 * InvoiceLineItemAdapter help to create multiple item in create invoice view
 */
public class InvoiceLineItemAdapter extends RecyclerView.Adapter<InvoiceLineItemAdapter.ViewHolder> {
    /**
     * Receives taps on the delete icon and on the add link; the view argument tells the two apart.
     */
    LineItemClickListener clickListener;
    /**
     * Receives every text change in the three edit fields, including those caused by setText while
     * a row is bound.
     */
    LineItemTextChangeListener textChangeListener;
    private Context context;
    /**
     * Held by reference, not copied, so the caller's list is the data source and changes to it
     * show only after a notify call.
     */
    private ArrayList<InvoiceLineItem> items;

    /**
     * Loaded once per adapter and shared by all rows; fields switch to medium when they hold text
     * and back to regular when empty.
     */
    private Typeface mediumTypeface, regularTypeface;

    public InvoiceLineItemAdapter(Context context, ArrayList<InvoiceLineItem> items) {
        this.context = context;
        this.items = items;
        mediumTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_medium.ttf"));
        regularTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_regular.ttf"));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout params from the XML are not resolved
        // against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.custom_line_item, null);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every field is set on both branches because a recycled holder still carries the state of
        // the row it showed before.
        InvoiceLineItem item = items.get(position);
        holder.txtCurrency.setText(SessionState.countryCode);
        // Row 0 is the hours row: quantity and amount are disabled and dimmed, there is no delete
        // icon, and its quantity label reads in hours.
        if (position == 0) {
            holder.imgLineItemDelete.setVisibility(View.GONE);
            holder.editLineItemAmount.setEnabled(false);
            holder.editLineItemAmount.setTextColor(context.getColor(R.color.invoiceDisableColor));
            holder.editLineItemAmount.setAlpha(0.5f);
            holder.editLineItemQuantity.setEnabled(false);
            holder.editLineItemQuantity.setTextColor(context.getColor(R.color.invoiceDisableColor));
            holder.editLineItemQuantity.setAlpha(0.5f);
            holder.txtCurrency.setTextColor(context.getColor(R.color.invoiceDisableColor));
            holder.txtCurrency.setAlpha(0.5f);
            holder.txtLineItemQuantityText.setText(context.getString(R.string.quantity_hours));
        } else {
            holder.imgLineItemDelete.setVisibility(View.VISIBLE);
            holder.editLineItemAmount.setEnabled(true);
            holder.editLineItemAmount.setTextColor(context.getColor(R.color.invoiceSelectedTextColor));
            holder.editLineItemAmount.setHint("0.00");
            holder.editLineItemAmount.setAlpha(1f);
            holder.editLineItemQuantity.setEnabled(true);
            holder.editLineItemQuantity.setTextColor(context.getColor(R.color.invoiceSelectedTextColor));
            holder.editLineItemQuantity.setHint("01");
            holder.editLineItemQuantity.setAlpha(1f);

            holder.editLineItemDetail.setHint(context.getString(R.string.hint_start_typing));
            // The currency label looks like a hint until the row has an amount; the amount watcher
            // keeps this in step while the user types.
            if(TextUtils.isEmpty(item.getTotalAmt())) {
                holder.txtCurrency.setTextColor(context.getColor(R.color.invoiceHintTextColor));
                holder.txtCurrency.setTypeface(regularTypeface);
            } else {
                holder.txtCurrency.setTextColor(context.getColor(R.color.invoiceSelectedTextColor));
                holder.txtCurrency.setTypeface(mediumTypeface);
            }
            holder.txtCurrency.setAlpha(1f);
            holder.txtLineItemQuantityText.setText(context.getString(R.string.quantity));



        }

        if (TextUtils.isEmpty(item.getTotalAmt())) {
            holder.editLineItemAmount.setText("");
        } else {
            // Shown with two decimals, e.g. "12.5" becomes "12.50"; a stored amount that is not a
            // number makes parseDouble throw.
            String amount = String.format("%.2f", Double.parseDouble(items.get(position).getTotalAmt()));
            holder.editLineItemAmount.setText(amount);
        }
        if (TextUtils.isEmpty(item.getName())) {
            holder.editLineItemDetail.setText("");
        } else {
            holder.editLineItemDetail.setText(item.getName());
        }
        // An empty quantity is shown as the text "01", not a hint, so the quantity watcher reports
        // "01" to the listener for that row.
        if (TextUtils.isEmpty(item.getQuantity())) {
            holder.editLineItemQuantity.setText("01");
        } else {
            holder.editLineItemQuantity.setText(item.getQuantity());
        }

        // The label is 1-based: position 2 reads "Item 3 (description)".
        holder.txtLineItemDescriptionText.setText("Item " + (position + 1) + " (description)");


        // only the last row offers "add another item"
        if (position == items.size() - 1) {
            holder.txtAddAnotherItem.setVisibility(View.VISIBLE);
            holder.viewLineItem.setVisibility(View.GONE);
        } else {
            holder.txtAddAnotherItem.setVisibility(View.GONE);
            holder.viewLineItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener(LineItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void setTextChangeListener(InvoiceLineItemAdapter.LineItemTextChangeListener itemTextChangeListener) {
        this.textChangeListener = itemTextChangeListener;
    }

    /**
     * position is the holder's adapter position at the moment of the tap.
     */
    public interface LineItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface LineItemTextChangeListener {
        public void onItemTextChanged(View view, int position, String text);
    }

    /**
     * Inner class, so the watchers can use the adapter's typefaces, context and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgLineItemDelete)
        ImageView imgLineItemDelete;

        @BindView(R.id.editLineItemDetail)
        AppCompatEditText editLineItemDetail;
        @BindView(R.id.editLineItemQuantity)
        AppCompatEditText editLineItemQuantity;
        @BindView(R.id.editLineItemAmount)
        AppCompatEditText editLineItemAmount;
        @BindView(R.id.txtAddAnotherItem)
        TextView txtAddAnotherItem;
        @BindView(R.id.viewLineItem)
        View viewLineItem;
        @BindView(R.id.txtLineItemDescriptionText)
        TextView txtLineItemDescriptionText;
        @BindView(R.id.txtCurrency)
        TextView txtCurrency;
        @BindView(R.id.txtLineItemQuantityText)
        TextView txtLineItemQuantityText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields; they stay null until this runs, so it must come before
            // the filter and listener setup below.
            ButterKnife.bind(this, itemView);

            // setFilters replaces any filters from the layout, leaving DecimalInputFilter as the
            // only one.
            editLineItemQuantity.setFilters(new InputFilter[]{new DecimalInputFilter()});
            editLineItemAmount.setFilters(new InputFilter[]{new DecimalInputFilter()});

            imgLineItemDelete.setOnClickListener(v -> onDeleteClicked(v));
            txtAddAnotherItem.setOnClickListener(v -> onAddItemClicked(v));

            // Watchers are added once per holder, not per bind, so they survive recycling without
            // piling up.
            editLineItemQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Medium font while the field has text, regular once it is emptied.
                    if (!editable.toString().equals("")) {
                        editLineItemQuantity.setTypeface(mediumTypeface);
                    } else {
                        editLineItemQuantity.setTypeface(regularTypeface);
                    }
                    // The position is read when the text changes, so after rows move the listener
                    // gets the row's current index, not the one it was bound at.
                    textChangeListener.onItemTextChanged(editLineItemQuantity, getAdapterPosition(), editable.toString());
                }
            });
            editLineItemDetail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!editable.toString().equals("")) {
                        editLineItemDetail.setTypeface(mediumTypeface);
                    } else {
                        editLineItemDetail.setTypeface(regularTypeface);
                    }
                    textChangeListener.onItemTextChanged(editLineItemDetail, getAdapterPosition(), editable.toString());
                }
            });

            editLineItemAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (!editable.toString().equals("")) {
                        editLineItemAmount.setTypeface(mediumTypeface);
                        // Row 0 keeps its dimmed currency label when its amount is set.
                        if(getAdapterPosition() != 0) {
                            txtCurrency.setTypeface(mediumTypeface);
                            txtCurrency.setTextColor(context.getColor(R.color.invoiceSelectedTextColor));
                        }
                    } else {
                        editLineItemAmount.setTypeface(regularTypeface);
                        txtCurrency.setTypeface(regularTypeface);
                        txtCurrency.setTextColor(context.getColor(R.color.invoiceHintTextColor));
                    }
                    textChangeListener.onItemTextChanged(editLineItemAmount, getAdapterPosition(), editable.toString());
                }
            });
        }

        private void onDeleteClicked(View view) {
            clickListener.onItemClick(imgLineItemDelete, getAdapterPosition());
        }

        private void onAddItemClicked(View view) {
            clickListener.onItemClick(txtAddAnotherItem, getAdapterPosition());
        }
    }
}
