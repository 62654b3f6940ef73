/*
 * Binds the 19 view fields of CustomCutOffActivity by resource id from the given source view, and
 * releases them on unbind. Every lookup happens in the constructor, so a missing id or a
 * mismatched view class fails immediately, naming the field. After unbind the target reference is
 * null, and any further unbind call throws.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class CustomCutOffActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings were already cleared.
   */
  private CustomCutOffActivity target;

  /**
   * Each lookup is required: findRequiredViewAsType throws if the view is absent or not of the
   * expected class, such as RecyclerView for recyclerView.
   */
  public CustomCutOffActivity_ViewBinding(CustomCutOffActivity target, View source) {
    this.target = target;

    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.txtDateRange = Utils.findRequiredViewAsType(source, R.id.txtDateRange, "field 'txtDateRange'", TextView.class);
    target.txtPayPeriod = Utils.findRequiredViewAsType(source, R.id.txtPayPeriod, "field 'txtPayPeriod'", TextView.class);
    target.txtPayDay = Utils.findRequiredViewAsType(source, R.id.txtPayDay, "field 'txtPayDay'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.llStartDateSelection = Utils.findRequiredViewAsType(source, R.id.llStartDateSelection, "field 'llStartDateSelection'", LinearLayout.class);
    target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txtStartDate, "field 'txtStartDate'", TextView.class);
    target.llCutOffSelection = Utils.findRequiredViewAsType(source, R.id.llCutOffSelection, "field 'llCutOffSelection'", LinearLayout.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.imgLeft, "field 'imgLeft'", ImageView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.imgRight, "field 'imgRight'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    target.txtChangeCutOffOption = Utils.findRequiredViewAsType(source, R.id.txtChangeCutOffOption, "field 'txtChangeCutOffOption'", TextView.class);
    target.txtHeadingTextBold = Utils.findRequiredViewAsType(source, R.id.txtHeadingTextBold, "field 'txtHeadingTextBold'", TextView.class);
    target.rlPayDayCutOffDay = Utils.findRequiredViewAsType(source, R.id.rlPayDayCutOffDay, "field 'rlPayDayCutOffDay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CustomCutOffActivity target = this.target;
    // Guards against clearing twice; the target is detached before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is set back to null here, so the activity keeps no
    // view references through them.
    target.addButton = null;
    target.backButton = null;
    target.actionTV = null;
    target.dayTv = null;
    target.txtDateRange = null;
    target.txtPayPeriod = null;
    target.txtPayDay = null;
    target.recyclerView = null;
    target.btnDone = null;
    target.llStartDateSelection = null;
    target.txtStartDate = null;
    target.llCutOffSelection = null;
    target.imgLeft = null;
    target.imgRight = null;
    target.progressBar = null;
    target.rlMain = null;
    target.txtChangeCutOffOption = null;
    target.txtHeadingTextBold = null;
    target.rlPayDayCutOffDay = null;
  }
}
