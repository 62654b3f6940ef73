/*
 * Fills InvoiceListActivity's five bound view fields by looking up their ids in the given root
 * view. ButterKnife's findRequiredViewAsType throws, with a message naming the field, when a view
 * is missing or of the wrong type. unbind only clears the reference to the activity.
 */
package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class InvoiceListActivity_ViewBinding implements Unbinder {
    private InvoiceListActivity target;

    public InvoiceListActivity_ViewBinding(InvoiceListActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
        target.txtHeader = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'txtHeader'", TextView.class);
        target.txtSubHeading = Utils.findRequiredViewAsType(source, R.id.txtSubHeading, "field 'txtSubHeading'", TextView.class);
        target.rvInvoiceList = Utils.findRequiredViewAsType(source, R.id.rvInvoiceList, "field 'rvInvoiceList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The activity's view fields keep their values; only this binding's link to the activity
        // is dropped.
        target = null;
    }
}
