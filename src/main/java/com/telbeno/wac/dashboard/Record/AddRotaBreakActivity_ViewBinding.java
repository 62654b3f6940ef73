/*
 * Connects the views of an AddRotaBreakActivity layout to its fields and releases them. The
 * constructor finds each view by resource id beneath source and assigns it to the activity. unbind
 * clears the same eleven fields and may run only once.
 */
package com.telbeno.wac.dashboard.Record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class AddRotaBreakActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It becomes null after unbind, which is what makes a second unbind throw.
     */
    private AddRotaBreakActivity target;

    public AddRotaBreakActivity_ViewBinding(AddRotaBreakActivity target, View source) {
        this.target = target;

        // back_button and button_save are snake-case ids although the fields are camelCase.
        // Renaming either id means updating both the layout and this lookup.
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
        // llTopBtnLayout is the one binding beyond the ten this class shares with
        // AddRecordBreakWithQuickActivity_ViewBinding. A layout without it throws
        // IllegalStateException here.
        target.llTopBtnLayout = Utils.findRequiredViewAsType(source, R.id.llTopBtnLayout, "field 'llTopBtnLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddRotaBreakActivity target = this.target;
        // A second unbind throws here, because the line below already nulled target on the first
        // call.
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
        // After this, all eleven view fields of the activity are null until a new binding is made.
        target.llTopBtnLayout = null;
    }
}
