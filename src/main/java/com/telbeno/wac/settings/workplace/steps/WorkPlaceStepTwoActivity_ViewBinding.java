/*
 * Binds six views of the step-two screen into its fields and clears them on unbind. It follows the
 * same lookup-and-cast and single-unbind rules as the step-three binding.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class WorkPlaceStepTwoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a repeated call.
     */
    private WorkPlaceStepTwoActivity target;

    public WorkPlaceStepTwoActivity_ViewBinding(WorkPlaceStepTwoActivity workPlaceStepTwoActivity, View view) {
        this.target = workPlaceStepTwoActivity;
        // Each lookup throws an IllegalStateException naming the field if the id is missing from
        // the layout or belongs to another view type.
        workPlaceStepTwoActivity.backButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", ImageView.class);
        workPlaceStepTwoActivity.dayTv = Utils.findRequiredViewAsType(view, R.id.day_tv, "field 'dayTv'", TextView.class);
        workPlaceStepTwoActivity.addButton = Utils.findRequiredViewAsType(view, R.id.add_button, "field 'addButton'", ImageView.class);
        workPlaceStepTwoActivity.nextButton = Utils.findRequiredViewAsType(view, R.id.button_next, "field 'nextButton'", Button.class);
        workPlaceStepTwoActivity.mSearchText = Utils.findRequiredViewAsType(view, R.id.input_search, "field 'mSearchText'", EditText.class);
        workPlaceStepTwoActivity.recenterButton = Utils.findRequiredViewAsType(view, R.id.recenter_button, "field 'recenterButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        WorkPlaceStepTwoActivity workPlaceStepTwoActivity = this.target;
        if (workPlaceStepTwoActivity != null) {
            this.target = null;
            workPlaceStepTwoActivity.backButton = null;
            workPlaceStepTwoActivity.dayTv = null;
            workPlaceStepTwoActivity.addButton = null;
            workPlaceStepTwoActivity.nextButton = null;
            workPlaceStepTwoActivity.mSearchText = null;
            workPlaceStepTwoActivity.recenterButton = null;
            return;
        }
        // A second unbind lands here because the first one set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
