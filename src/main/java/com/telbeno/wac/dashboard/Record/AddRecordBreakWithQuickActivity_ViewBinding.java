/*
 * Connects the views of an AddRecordBreakWithQuickActivity layout to that activity's fields and
 * later releases them. The constructor looks up each view by resource id under the given source
 * view and writes it straight into the activity. unbind clears those same ten fields again. Calls
 * must run in the order constructor, then a single unbind; a second unbind throws.
 */
package com.telbeno.wac.dashboard.Record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class AddRecordBreakWithQuickActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that is how a repeated unbind is
     * detected.
     */
    private AddRecordBreakWithQuickActivity target;

    public AddRecordBreakWithQuickActivity_ViewBinding(AddRecordBreakWithQuickActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is absent
        // under source or the view is not of the given class. A layout change that drops one of
        // these ids therefore fails here, not later through a null field.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
        target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
        target.txtBreak15Min = Utils.findRequiredViewAsType(source, R.id.txtBreak15Min, "field 'txtBreak15Min'", TextView.class);
        target.txtBreak30Min = Utils.findRequiredViewAsType(source, R.id.txtBreak30Min, "field 'txtBreak30Min'", TextView.class);
        target.txtBreak1Hour = Utils.findRequiredViewAsType(source, R.id.txtBreak1Hour, "field 'txtBreak1Hour'", TextView.class);
        target.txtBreakCustom = Utils.findRequiredViewAsType(source, R.id.txtBreakCustom, "field 'txtBreakCustom'", TextView.class);
        target.btnAddBreak = Utils.findRequiredViewAsType(source, R.id.btnAddBreak, "field 'btnAddBreak'", ImageView.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
        target.recyclerViewBreaks = Utils.findRequiredViewAsType(source, R.id.recyclerViewBreaks, "field 'recyclerViewBreaks'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddRecordBreakWithQuickActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call finds null at the check above and
        // throws.
        this.target = null;

        target.backButton = null;
        target.dayTv = null;
        target.actionTv = null;
        target.txtBreak15Min = null;
        target.txtBreak30Min = null;
        target.txtBreak1Hour = null;
        target.txtBreakCustom = null;
        target.btnAddBreak = null;
        target.saveButton = null;
        target.recyclerViewBreaks = null;
    }
}
