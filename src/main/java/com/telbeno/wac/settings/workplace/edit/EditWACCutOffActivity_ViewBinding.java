/*
 * Links the activity's view fields to views in an inflated layout and clears them again. The
 * constructor finds each of the ten views by id in source, checks it against the expected class
 * and assigns it to the matching field on target. unbind nulls the same fields and the stored
 * target, so a second call throws IllegalStateException.
 */
package com.telbeno.wac.settings.workplace.edit;

import butterknife.internal.Utils;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

public class EditWACCutOffActivity_ViewBinding implements Unbinder {
    private EditWACCutOffActivity target;

    /**
     * findRequiredViewAsType throws with the quoted description, e.g. "field 'gridView'", when an
     * id is missing from the layout or the view has another type.
     */
    public EditWACCutOffActivity_ViewBinding(EditWACCutOffActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
        target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
        target.dateSpinner = Utils.findRequiredViewAsType(source, R.id.date_spinner, "field 'dateSpinner'", Spinner.class);
        target.dateSpecialSpinner = Utils.findRequiredViewAsType(source, R.id.date_special_spinner, "field 'dateSpecialSpinner'", Spinner.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView1, "field 'gridView'", GridView.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
        target.spinnerText = Utils.findRequiredViewAsType(source, R.id.spinner_text, "field 'spinnerText'", TextView.class);
        target.dayErrorTv = Utils.findRequiredViewAsType(source, R.id.day_error_tv, "field 'dayErrorTv'", TextView.class);
    }

    @Override
    public void unbind() {
        EditWACCutOffActivity target = this.target;
        // target is cleared before the fields, which makes this check the guard against repeat
        // calls.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.backButton = null;
        target.dayTv = null;
        target.actionTv = null;
        target.dateSpinner = null;
        target.dateSpecialSpinner = null;
        target.addButton = null;
        target.gridView = null;
        target.nextButton = null;
        target.spinnerText = null;
        target.dayErrorTv = null;
    }
}
