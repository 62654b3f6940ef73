/*
 * Binds the seven annotated view fields of StepFourForWeeklyActivity to views found under a root
 * view and clears them on unbind. ButterKnife.bind(this) in the activity's onCreate reaches this
 * class, so every field is set before the activity touches its views.
 */
package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class StepFourForWeeklyActivity_ViewBinding implements Unbinder {
    private StepFourForWeeklyActivity target;

    public StepFourForWeeklyActivity_ViewBinding(StepFourForWeeklyActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type throws at binding time with the quoted field name
        // in the message. The layout must therefore contain all seven ids, including the grid and
        // the error text.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
        target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
        target.dayErrorTv = Utils.findRequiredViewAsType(source, R.id.day_error_tv, "field 'dayErrorTv'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView1, "field 'gridView'", GridView.class);
        target.monthTv = Utils.findRequiredViewAsType(source, R.id.month_tv, "field 'monthTv'", TextView.class);
    }

    @Override
    public void unbind() {
        StepFourForWeeklyActivity target = this.target;
        // Clearing this.target first makes unbind single-use, so a repeat call throws instead of
        // nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.actionTV = null;
        target.nextButton = null;
        target.finalTv = null;
        target.dayErrorTv = null;
        target.gridView = null;
        target.monthTv = null;
    }
}
