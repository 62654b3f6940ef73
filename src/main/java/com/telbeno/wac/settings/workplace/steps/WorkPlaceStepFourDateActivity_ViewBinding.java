/*
 * Connects the grid-based date screen's seven bound fields to views in a view tree by id and
 * clears them on unbind. Each entry must match a @BindView field and id in that activity.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class WorkPlaceStepFourDateActivity_ViewBinding implements Unbinder {
    private WorkPlaceStepFourDateActivity target;

    /**
     * Each lookup fails with an exception naming the field when the id is missing or the view has
     * another type, so the layout must provide gridView1 as a GridView.
     */
    public WorkPlaceStepFourDateActivity_ViewBinding(WorkPlaceStepFourDateActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
        target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
        target.dayErrorTv = Utils.findRequiredViewAsType(source, R.id.day_error_tv, "field 'dayErrorTv'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView1, "field 'gridView'", GridView.class);
    }

    @Override
    public void unbind() {
        WorkPlaceStepFourDateActivity target = this.target;
        // target is cleared before the fields are, so calling unbind a second time throws instead
        // of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.dayTv = null;
        target.addButton = null;
        target.nextButton = null;
        target.finalTv = null;
        target.dayErrorTv = null;
        target.gridView = null;
    }
}
