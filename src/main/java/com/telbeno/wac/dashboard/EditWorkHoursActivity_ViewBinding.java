/*
 * Binds and releases the view fields of EditWorkHoursActivity for ButterKnife. The constructor
 * looks up each required view in the given root by id and stores it on the activity, and unbind
 * clears them all. ButterKnife.bind finds this class by its name, so the class name and the
 * activity's field names must stay in step with the lines below.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class EditWorkHoursActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and held until unbind; null afterwards marks the bindings as cleared.
     */
    private EditWorkHoursActivity target;

    /**
     * Every lookup is required: a missing id or a view of another widget type makes ButterKnife
     * throw, naming the quoted field. The layout must therefore contain all eighteen ids with
     * exactly these types.
     */
    public EditWorkHoursActivity_ViewBinding(EditWorkHoursActivity target, View view) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = Utils.findRequiredViewAsType(view, R.id.day_tv, "field 'dayTv'", TextView.class);
        target.actionTv = Utils.findRequiredViewAsType(view, R.id.action_tv, "field 'actionTv'", TextView.class);
        target.addButton = Utils.findRequiredViewAsType(view, R.id.add_button, "field 'addButton'", ImageView.class);
        target.breakLayout = Utils.findRequiredViewAsType(view, R.id.break_layout, "field 'breakLayout'", LinearLayout.class);
        target.earningsLayout = Utils.findRequiredViewAsType(view, R.id.earnings_layout, "field 'earningsLayout'", LinearLayout.class);
        // The id notes_tv feeds the field addNotesTv, so renaming either side means editing this
        // line.
        target.addNotesTv = Utils.findRequiredViewAsType(view, R.id.notes_tv, "field 'addNotesTv'", TextView.class);
        target.workPlaceNameTv = Utils.findRequiredViewAsType(view, R.id.work_place_name_tv, "field 'workPlaceNameTv'", TextView.class);
        target.wacInLayout = Utils.findRequiredViewAsType(view, R.id.wac_in_layout, "field 'wacInLayout'", LinearLayout.class);
        target.wacInTimeTv = Utils.findRequiredViewAsType(view, R.id.wac_in_time_tv, "field 'wacInTimeTv'", TextView.class);
        target.wacInDateTv = Utils.findRequiredViewAsType(view, R.id.wac_in_date_tv, "field 'wacInDateTv'", TextView.class);
        target.wacOutLayout = Utils.findRequiredViewAsType(view, R.id.wac_out_layout, "field 'wacOutLayout'", LinearLayout.class);
        target.wacOutTimeTv = Utils.findRequiredViewAsType(view, R.id.wac_out_time_tv, "field 'wacOutTimeTv'", TextView.class);
        target.wacOutDateTv = Utils.findRequiredViewAsType(view, R.id.wac_out_date_tv, "field 'wacOutDateTv'", TextView.class);
        target.breakTv = Utils.findRequiredViewAsType(view, R.id.break_tv, "field 'breakTv'", TextView.class);
        target.earningsTv = Utils.findRequiredViewAsType(view, R.id.earnings_tv, "field 'earningsTv'", TextView.class);
        // saveButton is typed as Button while the back and add controls are ImageView; the layout
        // widgets must match these classes.
        target.saveButton = Utils.findRequiredViewAsType(view, R.id.button_save, "field 'saveButton'", Button.class);
        target.workPlaceNameLayout = Utils.findRequiredViewAsType(view, R.id.work_place_name_layout, "field 'workPlaceNameLayout'", LinearLayout.class);
    }

    /**
     * A second call throws IllegalStateException because the first nulled target. Nulling each
     * field releases the activity's references to its views.
     */
    @Override
    public void unbind() {
        EditWorkHoursActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.dayTv = null;
        target.actionTv = null;
        target.addButton = null;
        target.breakLayout = null;
        target.earningsLayout = null;
        target.addNotesTv = null;
        target.workPlaceNameTv = null;
        target.wacInLayout = null;
        target.wacInTimeTv = null;
        target.wacInDateTv = null;
        target.wacOutLayout = null;
        target.wacOutTimeTv = null;
        target.wacOutDateTv = null;
        target.breakTv = null;
        target.earningsTv = null;
        target.saveButton = null;
        target.workPlaceNameLayout = null;
    }
}
