/*
 * Fetches the eighteen views the detail screen's layout must contain and writes them into the
 * activity's fields, then nulls them all in unbind(). The source view must already hold the
 * inflated layout, since every lookup is made under it. The binder can be unbound once.
 */
package com.telbeno.wac.settings.workplace;

import android.view.View;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

/**
 * Assigns this activity's view fields by id from the given root view, and clears them again in
 * unbind().
 */
public class WorkPlaceShowActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind(), which is what makes a second unbind()
   * throw.
   */
  private WorkPlaceShowActivity target;

  public WorkPlaceShowActivity_ViewBinding(WorkPlaceShowActivity target, View source) {
    this.target = target;

    // Here imgPremium comes from the id image_premium, while the edit screen's binder reads its
    // imgPremium from img_premium, so each layout must keep its own id.
    target.imgPremium = Utils.findRequiredViewAsType(source, R.id.image_premium, "field 'imgPremium'", ImageView.class);
    target.mapImage = Utils.findRequiredViewAsType(source, R.id.mapImage, "field 'mapImage'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    // editButton is the Button with id button_save. Renaming that id in the layout, or replacing
    // the Button with another class, makes this lookup throw when the binder is built.
    target.editButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'editButton'", Button.class);
    // menuDeleteButton must be an ImageButton, unlike the back and add buttons, which are plain
    // ImageViews.
    target.menuDeleteButton = Utils.findRequiredViewAsType(source, R.id.menu_delete_button, "field 'menuDeleteButton'", ImageButton.class);
    // llCutOff is the only LinearLayout fetched here; every other field is a TextView or an image
    // view.
    target.llCutOff = Utils.findRequiredViewAsType(source, R.id.llCutOff, "field 'llCutOff'", LinearLayout.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    // These TextViews use ids spelt workplace_…, unlike the edit screen's work_place_… ids, so the
    // two layouts are not interchangeable.
    target.workPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.workplace_name_tv, "field 'workPlaceNameTv'", TextView.class);
    target.workPlaceLocationTv = Utils.findRequiredViewAsType(source, R.id.workplace_location_tv, "field 'workPlaceLocationTv'", TextView.class);
    target.industryTv = Utils.findRequiredViewAsType(source, R.id.industry_tv, "field 'industryTv'", TextView.class);
    target.jobTitleTv = Utils.findRequiredViewAsType(source, R.id.job_title_tv, "field 'jobTitleTv'", TextView.class);
    target.paymentCycleTv = Utils.findRequiredViewAsType(source, R.id.payment_cycle_tv, "field 'paymentCycleTv'", TextView.class);
    target.hourlyPayTv = Utils.findRequiredViewAsType(source, R.id.hourly_pay_tv, "field 'hourlyPayTv'", TextView.class);
    target.cutOffTv = Utils.findRequiredViewAsType(source, R.id.cut_off_tv, "field 'cutOffTv'", TextView.class);
    target.cutOffHeadingTv = Utils.findRequiredViewAsType(source, R.id.cut_off_heading_tv, "field 'cutOffHeadingTv'", TextView.class);
    target.viewRecordsTv = Utils.findRequiredViewAsType(source, R.id.view_records_tv, "field 'viewRecordsTv'", TextView.class);
    target.viewRotaTv = Utils.findRequiredViewAsType(source, R.id.view_rota_tv, "field 'viewRotaTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Keeps a local reference so the fields can still be cleared after this binder drops the
    // activity.
    WorkPlaceShowActivity target = this.target;
    // Repeat calls throw rather than pass unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so a new binding needs a matching
    // line.
    target.imgPremium = null;
    target.mapImage = null;
    target.backButton = null;
    target.editButton = null;
    target.menuDeleteButton = null;
    target.llCutOff = null;
    target.dayTv = null;
    target.addButton = null;
    target.workPlaceNameTv = null;
    target.workPlaceLocationTv = null;
    target.industryTv = null;
    target.jobTitleTv = null;
    target.paymentCycleTv = null;
    target.hourlyPayTv = null;
    target.cutOffTv = null;
    target.cutOffHeadingTv = null;
    target.viewRecordsTv = null;
    target.viewRotaTv = null;
  }
}
