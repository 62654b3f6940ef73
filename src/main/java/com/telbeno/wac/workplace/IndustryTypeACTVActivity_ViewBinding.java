/*
 * View binder that assigns the activity's three annotated view fields from the inflated layout and
 * clears them again on unbind.
 */
package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.InstantAutoComplete;

import butterknife.internal.Utils;

public class IndustryTypeACTVActivity_ViewBinding implements Unbinder {
    private IndustryTypeACTVActivity target;

    /**
     * Each lookup throws, naming the field, if the id is absent or the view has another type.
     */
    public IndustryTypeACTVActivity_ViewBinding(IndustryTypeACTVActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
        target.industryACTV = Utils.findRequiredViewAsType(source, R.id.industry_actv, "field 'industryACTV'", InstantAutoComplete.class);
    }

  @Override
  public void unbind() {
    IndustryTypeACTVActivity target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.actionTV = null;
    target.industryACTV = null;
  }
}
