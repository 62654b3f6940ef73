/*
 * ButterKnife binding that fills the eight view fields of OvertimeRuleActivity from a root view,
 * and clears them on unbind. Each view is looked up by id and checked against the field's type;
 * the quoted field name is the description ButterKnife uses when a view is missing or has the
 * wrong type.
 */
package com.telbeno.wac.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.telbeno.wac.R;

public class OvertimeRuleActivity_ViewBinding implements Unbinder {
  private OvertimeRuleActivity target;

  @UiThread
  public OvertimeRuleActivity_ViewBinding(OvertimeRuleActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtSubHeading = Utils.findRequiredViewAsType(source, R.id.txtSubHeading, "field 'txtSubHeading'", TextView.class);
    target.rvOvertimeRule = Utils.findRequiredViewAsType(source, R.id.rvOvertimeRule, "field 'rvOvertimeRule'", RecyclerView.class);
    target.rbUpcomingPayday = Utils.findRequiredViewAsType(source, R.id.rbUpcomingPayday, "field 'rbUpcomingPayday'", MaterialRadioButton.class);
    target.rbNextPayday = Utils.findRequiredViewAsType(source, R.id.rbNextPayday, "field 'rbNextPayday'", MaterialRadioButton.class);
    target.rgPaydayType = Utils.findRequiredViewAsType(source, R.id.rgPaydayType, "field 'rgPaydayType'", RadioGroup.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.nsvMain = Utils.findRequiredViewAsType(source, R.id.nsvMain, "field 'nsvMain'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OvertimeRuleActivity target = this.target;
    // Unbinding works only once, since target is nulled here; a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the activity no longer holds the view tree.
    target.imgBack = null;
    target.txtSubHeading = null;
    target.rvOvertimeRule = null;
    target.rbUpcomingPayday = null;
    target.rbNextPayday = null;
    target.rgPaydayType = null;
    target.btnDone = null;
    target.nsvMain = null;
  }
}
