/*
 * Attaches NewRotaShowActivity's view fields to views under a root View and later detaches them
 * through ButterKnife's Unbinder contract. The constructor looks up each id, checks its class and
 * assigns it to the activity. unbind nulls the same fields and can run only once, because it
 * clears the stored target first.
 */
package com.telbeno.wac.settings.rota;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class NewRotaShowActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind; null afterwards marks the binding as
   * spent.
   */
  private NewRotaShowActivity target;

  public NewRotaShowActivity_ViewBinding(NewRotaShowActivity target, View source) {
    // Stored before the lookups, so a failing lookup leaves the earlier fields set and the later
    // ones unassigned.
    this.target = target;

    // These ids are also used by the other rota bindings. This layout needs its own views with
    // those ids, each of a type the matching field accepts.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    target.leftIconButton = Utils.findRequiredViewAsType(source, R.id.left_icon_button, "field 'leftIconButton'", ImageView.class);
    target.rightIconButton = Utils.findRequiredViewAsType(source, R.id.right_icon_button, "field 'rightIconButton'", ImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.rvRotaShow = Utils.findRequiredViewAsType(source, R.id.rvRotaShow, "field 'rvRotaShow'", RecyclerView.class);
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.imgInfo, "field 'imgInfo'", ImageView.class);
    target.imgChangeWeek = Utils.findRequiredViewAsType(source, R.id.imgChangeWeek, "field 'imgChangeWeek'", ImageView.class);
    target.imgSave = Utils.findRequiredViewAsType(source, R.id.imgSave, "field 'imgSave'", ImageView.class);
    // Four TextViews are bound back to back. Each must be a TextView or a subclass, so a
    // MaterialTextView would also pass the check.
    target.txtHourlyWage = Utils.findRequiredViewAsType(source, R.id.txtHourlyWage, "field 'txtHourlyWage'", TextView.class);
    target.txtTotalHours = Utils.findRequiredViewAsType(source, R.id.txtTotalHours, "field 'txtTotalHours'", TextView.class);
    target.txtBreakTime = Utils.findRequiredViewAsType(source, R.id.txtBreakTime, "field 'txtBreakTime'", TextView.class);
    target.txtTotalEarnings = Utils.findRequiredViewAsType(source, R.id.txtTotalEarnings, "field 'txtTotalEarnings'", TextView.class);
    // Typed as Button, so the layout's btnEditRota view must be a Button or a subclass. Otherwise
    // ButterKnife throws IllegalStateException naming 'btnEditRota'.
    target.btnEditRota = Utils.findRequiredViewAsType(source, R.id.btnEditRota, "field 'btnEditRota'", Button.class);
    target.txtWorkplaceName = Utils.findRequiredViewAsType(source, R.id.txtWorkplaceName, "field 'txtWorkplaceName'", TextView.class);
    target.llRuleShowHide = Utils.findRequiredViewAsType(source, R.id.llRuleShowHide, "field 'llRuleShowHide'", LinearLayout.class);
    target.txtNoOfRules = Utils.findRequiredViewAsType(source, R.id.txtNoOfRules, "field 'txtNoOfRules'", TextView.class);
    target.txtRuleShowHide = Utils.findRequiredViewAsType(source, R.id.txtRuleShowHide, "field 'txtRuleShowHide'", TextView.class);
    target.txtShareRota = Utils.findRequiredViewAsType(source, R.id.txtShareRota, "field 'txtShareRota'", TextView.class);
    target.rvOvertimeRule = Utils.findRequiredViewAsType(source, R.id.rvOvertimeRule, "field 'rvOvertimeRule'", RecyclerView.class);
    target.llShareRota = Utils.findRequiredViewAsType(source, R.id.llShareRota, "field 'llShareRota'", LinearLayout.class);
    target.imgPremium = Utils.findRequiredViewAsType(source, R.id.imgPremium, "field 'imgPremium'", ImageView.class);
    // The final lookup. Once it returns, every field of the activity bound here refers to a view
    // under source.
    target.imgPremiumSave = Utils.findRequiredViewAsType(source, R.id.imgPremiumSave, "field 'imgPremiumSave'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Read into a local and then cleared, so any later unbind call fails the null check with
    // IllegalStateException.
    NewRotaShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field for field. Keep the two lists matching so no view reference
    // outlives unbind.
    target.backButton = null;
    target.shimmerViewContainer = null;
    target.leftIconButton = null;
    target.rightIconButton = null;
    target.dateTv = null;
    target.rvRotaShow = null;
    target.imgInfo = null;
    target.imgChangeWeek = null;
    target.imgSave = null;
    target.txtHourlyWage = null;
    target.txtTotalHours = null;
    target.txtBreakTime = null;
    target.txtTotalEarnings = null;
    target.btnEditRota = null;
    target.txtWorkplaceName = null;
    target.llRuleShowHide = null;
    target.txtNoOfRules = null;
    target.txtRuleShowHide = null;
    target.txtShareRota = null;
    target.rvOvertimeRule = null;
    target.llShareRota = null;
    target.imgPremium = null;
    target.imgPremiumSave = null;
  }
}
