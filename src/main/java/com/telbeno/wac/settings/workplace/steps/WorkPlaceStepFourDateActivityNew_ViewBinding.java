/*
 * Connects the date screen's eight bound fields to the matching views in a view tree by id, and
 * clears them again on unbind. Each field and id listed here must match a @BindView in that
 * activity.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class WorkPlaceStepFourDateActivityNew_ViewBinding implements Unbinder {
    private WorkPlaceStepFourDateActivityNew target;

    /**
     * Each lookup fails with an exception naming the field when a view with that id is missing or
     * has another type, so the layout must hold all eight.
     */
    public WorkPlaceStepFourDateActivityNew_ViewBinding(WorkPlaceStepFourDateActivityNew target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
        target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
        target.dayErrorTv = Utils.findRequiredViewAsType(source, R.id.day_error_tv, "field 'dayErrorTv'", TextView.class);
        target.rvCalender = Utils.findRequiredViewAsType(source, R.id.rvCalender, "field 'rvCalender'", RecyclerView.class);
        // buttonLastDayId is the activity's own last-day button; the dialog's button with the same
        // id lives in a separate inflated layout.
        target.buttonLastDay = Utils.findRequiredViewAsType(source, R.id.buttonLastDayId, "field 'buttonLastDay'", Button.class);
    }

    @Override
    public void unbind() {
        WorkPlaceStepFourDateActivityNew target = this.target;
        // target is cleared before the fields are, so a second unbind throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.dayTv = null;
        target.addButton = null;
        target.nextButton = null;
        target.finalTv = null;
        target.dayErrorTv = null;
        target.rvCalender = null;
        target.buttonLastDay = null;
    }
}
