/*
 * Fills the view fields of a StepFourEndProjectActivity from a root view and later clears them.
 * The constructor looks up six views by resource id and casts each to its declared widget type,
 * and unbind nulls the same six fields.
 */
package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class StepFourEndProjectActivity_ViewBinding implements Unbinder {
    private StepFourEndProjectActivity target;

    public StepFourEndProjectActivity_ViewBinding(StepFourEndProjectActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field when the id is absent from the
        // layout or the view has another type. A layout change therefore fails at binding time,
        // not on first use.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
        target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
        target.endProjectDatePickerEditText = Utils.findRequiredViewAsType(source, R.id.end_project_date_picker_text, "field 'endProjectDatePickerEditText'", TextView.class);
        target.skipText = Utils.findRequiredViewAsType(source, R.id.skipTextId, "field 'skipText'", TextView.class);
    }

    @Override
    public void unbind() {
        StepFourEndProjectActivity target = this.target;
        // Only one unbind is allowed: the target reference is dropped before the fields are
        // cleared, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.actionTV = null;
        target.nextButton = null;
        target.finalTv = null;
        target.endProjectDatePickerEditText = null;
        target.skipText = null;
    }
}
