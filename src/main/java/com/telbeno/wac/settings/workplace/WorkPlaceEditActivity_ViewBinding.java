/*
 * Looks up each view this activity's layout must contain and stores it in the activity's matching
 * field, then nulls every one of those fields again in unbind(). The source view must already hold
 * the inflated layout, because every lookup is made under it. unbind() can succeed once per
 * binder. The activity reads these fields directly, so any of them used after unbind() is null.
 */
package com.telbeno.wac.settings.workplace;

import android.view.View;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

/**
 * Assigns this activity's view fields by id from the given root view, and clears them again in
 * unbind().
 */
public class WorkPlaceEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null once unbind() has run, which is how a
   * second unbind() is detected.
   */
  private WorkPlaceEditActivity target;

  /**
   * Each lookup finds the id under source and casts it to the listed class. A missing view, or one
   * of another class, makes Butter Knife's Utils throw with the quoted field name. A layout change
   * that drops or retypes one of these ids therefore fails here, when the binder is built, rather
   * than later.
   */
  public WorkPlaceEditActivity_ViewBinding(WorkPlaceEditActivity target, View source) {
    this.target = target;

    // Header controls: two image views and the save button, each checked against its exact widget
    // class.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
    // Seven LinearLayout rows (industry, job title, cut-off, hourly pay, name, payment cycle,
    // location) are checked by type only, so any subclass of LinearLayout under these ids also
    // passes.
    target.industryLayout = Utils.findRequiredViewAsType(source, R.id.industry_layout, "field 'industryLayout'", LinearLayout.class);
    target.jobTitleLayout = Utils.findRequiredViewAsType(source, R.id.job_title_layout, "field 'jobTitleLayout'", LinearLayout.class);
    target.cutOffLayout = Utils.findRequiredViewAsType(source, R.id.cut_off_layout, "field 'cutOffLayout'", LinearLayout.class);
    target.cutOffTv = Utils.findRequiredViewAsType(source, R.id.cut_off_tv, "field 'cutOffTv'", TextView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.hourlyPayLayout = Utils.findRequiredViewAsType(source, R.id.hourly_pay_layout, "field 'hourlyPayLayout'", LinearLayout.class);
    target.workPlaceNameLayout = Utils.findRequiredViewAsType(source, R.id.work_place_name_layout, "field 'workPlaceNameLayout'", LinearLayout.class);
    target.paymentCycleLayout = Utils.findRequiredViewAsType(source, R.id.payment_cycle_layout, "field 'paymentCycleLayout'", LinearLayout.class);
    target.workPlaceLocationLayout = Utils.findRequiredViewAsType(source, R.id.work_place_location_layout, "field 'workPlaceLocationLayout'", LinearLayout.class);
    target.workPlaceLocationTv = Utils.findRequiredViewAsType(source, R.id.work_place_location_tv, "field 'workPlaceLocationTv'", TextView.class);
    target.industryTv = Utils.findRequiredViewAsType(source, R.id.industry_tv, "field 'industryTv'", TextView.class);
    target.jobTitleTv = Utils.findRequiredViewAsType(source, R.id.job_title_tv, "field 'jobTitleTv'", TextView.class);
    target.paymentCycleTv = Utils.findRequiredViewAsType(source, R.id.payment_cycle_tv, "field 'paymentCycleTv'", TextView.class);
    target.industryErrorTv = Utils.findRequiredViewAsType(source, R.id.industry_error_tv, "field 'industryErrorTv'", TextView.class);
    target.jobErrorTv = Utils.findRequiredViewAsType(source, R.id.job_error_tv, "field 'jobErrorTv'", TextView.class);
    target.cutOffHeadingTv = Utils.findRequiredViewAsType(source, R.id.cut_off_heading_tv, "field 'cutOffHeadingTv'", TextView.class);
    target.imgPremium = Utils.findRequiredViewAsType(source, R.id.img_premium, "field 'imgPremium'", ImageView.class);
    target.flCutOffDay = Utils.findRequiredViewAsType(source, R.id.fl_cut_off_day, "field 'flCutOffDay'", FrameLayout.class);
    // workPlaceET must be the Material TextInputEditText and workPlaceLayout the TextInputLayout,
    // while amountET below is a plain EditText. Replacing either Material widget in the layout
    // with a plain one breaks the type check.
    target.workPlaceET = Utils.findRequiredViewAsType(source, R.id.input_work_place, "field 'workPlaceET'", TextInputEditText.class);
    target.workPlaceLayout = Utils.findRequiredViewAsType(source, R.id.work_place_layout, "field 'workPlaceLayout'", TextInputLayout.class);
    target.amountET = Utils.findRequiredViewAsType(source, R.id.input_amount, "field 'amountET'", EditText.class);
    target.amountErrorTv = Utils.findRequiredViewAsType(source, R.id.amount_error_tv, "field 'amountErrorTv'", TextView.class);
    target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the nulling below still reaches
    // the activity after this binder lets go of it.
    WorkPlaceEditActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, in the same order. A field added there must also
    // be nulled here, or the activity keeps that view after unbinding.
    target.backButton = null;
    target.addButton = null;
    target.saveButton = null;
    target.industryLayout = null;
    target.jobTitleLayout = null;
    target.cutOffLayout = null;
    target.cutOffTv = null;
    target.dayTv = null;
    target.hourlyPayLayout = null;
    target.workPlaceNameLayout = null;
    target.paymentCycleLayout = null;
    target.workPlaceLocationLayout = null;
    target.workPlaceLocationTv = null;
    target.industryTv = null;
    target.jobTitleTv = null;
    target.paymentCycleTv = null;
    target.industryErrorTv = null;
    target.jobErrorTv = null;
    target.cutOffHeadingTv = null;
    target.imgPremium = null;
    target.flCutOffDay = null;
    target.workPlaceET = null;
    target.workPlaceLayout = null;
    target.amountET = null;
    target.amountErrorTv = null;
    target.currencyTv = null;
  }
}
