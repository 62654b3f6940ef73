/*
 * Binds the nine views of the interval-choice layout into EditWorkPlacePaymentIntervalActivity and
 * clears them again. They are three header views and six clickable interval rows. Each lookup
 * casts the view to its field's type and names the field in the error raised when the view is
 * missing or has another type.
 */
package com.telbeno.wac.settings.workplace.edit;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

public class EditWorkPlacePaymentIntervalActivity_ViewBinding implements Unbinder {
  /**
   * Kept only between the constructor and unbind; null afterwards.
   */
  private EditWorkPlacePaymentIntervalActivity target;

  public EditWorkPlacePaymentIntervalActivity_ViewBinding(
      EditWorkPlacePaymentIntervalActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    // The six row layouts are bound as LinearLayout, and the activity attaches its click listener
    // to each one.
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", LinearLayout.class);
    target.monthlyLayout = Utils.findRequiredViewAsType(source, R.id.monthly_layout, "field 'monthlyLayout'", LinearLayout.class);
    target.biMonthlyLayout = Utils.findRequiredViewAsType(source, R.id.bi_monthly_layout, "field 'biMonthlyLayout'", LinearLayout.class);
    target.weeklyLayout = Utils.findRequiredViewAsType(source, R.id.weekly_layout, "field 'weeklyLayout'", LinearLayout.class);
    target.forWeeklyLayout = Utils.findRequiredViewAsType(source, R.id.for_weekly_layout, "field 'forWeeklyLayout'", LinearLayout.class);
    target.atTheEndOfProjectLayout = Utils.findRequiredViewAsType(source, R.id.at_the_end_of_project_layout, "field 'atTheEndOfProjectLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditWorkPlacePaymentIntervalActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields are set back to null so the activity stops holding its views.
    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.dateLayout = null;
    target.monthlyLayout = null;
    target.biMonthlyLayout = null;
    target.weeklyLayout = null;
    target.forWeeklyLayout = null;
    target.atTheEndOfProjectLayout = null;
  }
}
