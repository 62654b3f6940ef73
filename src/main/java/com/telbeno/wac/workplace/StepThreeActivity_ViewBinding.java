/*
 * Looks up each view that StepThreeActivity needs by its id in the source view and stores it in
 * the matching activity field, then clears those fields on unbind. The constructor must run before
 * the activity touches its view fields, and unbind may run only once.
 */
package com.telbeno.wac.workplace;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class StepThreeActivity_ViewBinding implements Unbinder {
  private StepThreeActivity target;

  public StepThreeActivity_ViewBinding(StepThreeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is of another type; the quoted
    // field name is placed in that error.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", LinearLayout.class);
    target.monthlyLayout = Utils.findRequiredViewAsType(source, R.id.monthly_layout, "field 'monthlyLayout'", LinearLayout.class);
    target.biMonthlyLayout = Utils.findRequiredViewAsType(source, R.id.bi_monthly_layout, "field 'biMonthlyLayout'", LinearLayout.class);
    target.weeklyLayout = Utils.findRequiredViewAsType(source, R.id.weekly_layout, "field 'weeklyLayout'", LinearLayout.class);
    target.forWeeklyLayout = Utils.findRequiredViewAsType(source, R.id.for_weekly_layout, "field 'forWeeklyLayout'", LinearLayout.class);
    target.atTheEndOfProjectLayout = Utils.findRequiredViewAsType(source, R.id.at_the_end_of_project_layout, "field 'atTheEndOfProjectLayout'", LinearLayout.class);
    target.skipText = Utils.findRequiredViewAsType(source, R.id.skipTextId, "field 'skipText'", TextView.class);
  }

  @Override
  public void unbind() {
    StepThreeActivity target = this.target;
    // target is nulled at the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's view references, so using them after unbind gives
    // null.
    target.backButton = null;
    target.actionTV = null;
    target.dateLayout = null;
    target.monthlyLayout = null;
    target.biMonthlyLayout = null;
    target.weeklyLayout = null;
    target.forWeeklyLayout = null;
    target.atTheEndOfProjectLayout = null;
    target.skipText = null;
  }
}
