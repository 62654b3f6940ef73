/*
 * View binder that fills the activity's three annotated view fields from the layout and nulls them
 * on unbind.
 */
package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.InstantAutoComplete;

import butterknife.internal.Utils;

public class JobTypeACTVActivity_ViewBinding implements Unbinder {
    private JobTypeACTVActivity target;

    /**
     * Throws, naming the field, if an id is missing or the view is of another type.
     */
    public JobTypeACTVActivity_ViewBinding(JobTypeACTVActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
        target.jobTYpeACTV = Utils.findRequiredViewAsType(source, R.id.job_type_actv, "field 'jobTYpeACTV'", InstantAutoComplete.class);
    }

  @Override
  public void unbind() {
    JobTypeACTVActivity target = this.target;
    // Clearing the target on the first call makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.actionTV = null;
    target.jobTYpeACTV = null;
  }
}
