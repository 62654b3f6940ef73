/*
 * Binds ten view fields of EditBreakNewActivity, including four break-length labels and a break
 * list, and clears all ten on unbind.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class EditBreakNewActivity_ViewBinding implements Unbinder {
    private EditBreakNewActivity target;

    /**
     * Lookups run against source; any id that is missing or holds a different view type throws,
     * with the field's name in the message.
     */
    public EditBreakNewActivity_ViewBinding(EditBreakNewActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
        target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
        // The four break options, 15 min, 30 min, 1 hour and custom, are bound as plain TextViews.
        target.txtBreak15Min = Utils.findRequiredViewAsType(source, R.id.txtBreak15Min, "field 'txtBreak15Min'", TextView.class);
        target.txtBreak30Min = Utils.findRequiredViewAsType(source, R.id.txtBreak30Min, "field 'txtBreak30Min'", TextView.class);
        target.txtBreak1Hour = Utils.findRequiredViewAsType(source, R.id.txtBreak1Hour, "field 'txtBreak1Hour'", TextView.class);
        target.txtBreakCustom = Utils.findRequiredViewAsType(source, R.id.txtBreakCustom, "field 'txtBreakCustom'", TextView.class);
        // btnAddBreak is an ImageView, unlike saveButton, which is bound as a Button.
        target.btnAddBreak = Utils.findRequiredViewAsType(source, R.id.btnAddBreak, "field 'btnAddBreak'", ImageView.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
        target.recyclerViewBreaks = Utils.findRequiredViewAsType(source, R.id.recyclerViewBreaks, "field 'recyclerViewBreaks'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditBreakNewActivity target = this.target;
        // Nulling target first makes a repeated unbind throw IllegalStateException instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
