/*
 * Connects InvoiceDetailsActivity's nine view fields to the views of its layout, and releases them
 * again. The constructor finds each view by id under source with a type check and stores it in the
 * target. unbind forgets the target, sets the same fields to null, and throws if it is called a
 * second time.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class InvoiceDetailsActivity_ViewBinding implements Unbinder {
    private InvoiceDetailsActivity target;

    /**
     * Every id must exist under source with the stated type, or findRequiredViewAsType throws an
     * error naming the quoted field. As in the other screen, txtHeader comes from day_tv.
     */
    public InvoiceDetailsActivity_ViewBinding(InvoiceDetailsActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
        target.txtHeader = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'txtHeader'", TextView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
        target.txtInvoiceYear = Utils.findRequiredViewAsType(source, R.id.txtInvoiceYear, "field 'txtInvoiceYear'", TextView.class);
        target.txtInvoiceNo = Utils.findRequiredViewAsType(source, R.id.txtInvoiceNo, "field 'txtInvoiceNo'", EditText.class);
        target.txtInvoiceDate = Utils.findRequiredViewAsType(source, R.id.txtInvoiceDate, "field 'txtInvoiceDate'", TextView.class);
        target.txtInvoiceDueDate = Utils.findRequiredViewAsType(source, R.id.txtInvoiceDueDate, "field 'txtInvoiceDueDate'", TextView.class);
        target.llInvoiceYear = Utils.findRequiredViewAsType(source, R.id.llInvoiceYear, "field 'llInvoiceYear'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        InvoiceDetailsActivity target = this.target;
        // A repeated unbind is detected here, because the target reference is cleared on the next
        // line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.addButton = null;
        target.txtHeader = null;
        target.btnNext = null;
        target.txtInvoiceYear = null;
        target.txtInvoiceNo = null;
        target.txtInvoiceDate = null;
        target.txtInvoiceDueDate = null;
        target.llInvoiceYear = null;
    }
}
