/*
 * Binds the nine views of the step-three screen into the activity's fields and clears them again
 * on unbind. The constructor resolves each id under the given root view and casts it to the
 * field's type. unbind nulls every field and the target so the views can be released, and it may
 * run only once.
 */
package com.telbeno.wac.settings.workplace.steps;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class WorkPlaceStepThreeActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private WorkPlaceStepThreeActivity target;

    public WorkPlaceStepThreeActivity_ViewBinding(WorkPlaceStepThreeActivity workPlaceStepThreeActivity, View view) {
        this.target = workPlaceStepThreeActivity;
        // findRequiredViewAsType throws an IllegalStateException naming the field if the id is
        // absent from the layout or the view has another type. A layout change therefore fails
        // here, not later as a NullPointerException.
        workPlaceStepThreeActivity.backButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", ImageView.class);
        workPlaceStepThreeActivity.dayTv = Utils.findRequiredViewAsType(view, R.id.day_tv, "field 'dayTv'", TextView.class);
        workPlaceStepThreeActivity.addButton = Utils.findRequiredViewAsType(view, R.id.add_button, "field 'addButton'", ImageView.class);
        workPlaceStepThreeActivity.dateLayout = Utils.findRequiredViewAsType(view, R.id.date_layout, "field 'dateLayout'", LinearLayout.class);
        workPlaceStepThreeActivity.monthlyLayout = Utils.findRequiredViewAsType(view, R.id.monthly_layout, "field 'monthlyLayout'", LinearLayout.class);
        workPlaceStepThreeActivity.biMonthlyLayout = Utils.findRequiredViewAsType(view, R.id.bi_monthly_layout, "field 'biMonthlyLayout'", LinearLayout.class);
        workPlaceStepThreeActivity.weeklyLayout = Utils.findRequiredViewAsType(view, R.id.weekly_layout, "field 'weeklyLayout'", LinearLayout.class);
        workPlaceStepThreeActivity.forWeeklyLayout = Utils.findRequiredViewAsType(view, R.id.for_weekly_layout, "field 'forWeeklyLayout'", LinearLayout.class);
        workPlaceStepThreeActivity.atTheEndOfProjectLayout = Utils.findRequiredViewAsType(view, R.id.at_the_end_of_project_layout, "field 'atTheEndOfProjectLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WorkPlaceStepThreeActivity workPlaceStepThreeActivity = this.target;
        // The null check on target is what lets a repeated unbind be told apart from the first
        // one.
        if (workPlaceStepThreeActivity != null) {
            this.target = null;
            workPlaceStepThreeActivity.backButton = null;
            workPlaceStepThreeActivity.dayTv = null;
            workPlaceStepThreeActivity.addButton = null;
            workPlaceStepThreeActivity.dateLayout = null;
            workPlaceStepThreeActivity.monthlyLayout = null;
            workPlaceStepThreeActivity.biMonthlyLayout = null;
            workPlaceStepThreeActivity.weeklyLayout = null;
            workPlaceStepThreeActivity.forWeeklyLayout = null;
            workPlaceStepThreeActivity.atTheEndOfProjectLayout = null;
            return;
        }
        // Reached only on a second unbind, after the first one has set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
