/*
 * Finds the views of the cut-off settings screen inside a root view, assigns them to
 * NewCutOffActivity's fields, and nulls them on unbind. Every lookup happens in the constructor,
 * so the fields are usable once it returns, and unbind may run once afterwards. The screen's views
 * include header buttons and texts, a by-date/by-day choice with a RecyclerView and a Spinner,
 * last-day options in two variants, a status switch from a third-party widget, a done button and a
 * progress bar.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.suke.widget.SwitchButton;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

/**
 * Keeps the activity until unbind. A null target marks the bindings as cleared.
 */
public class NewCutOffActivity_ViewBinding implements Unbinder {
  private NewCutOffActivity target;

  /**
   * Each lookup matches an id in source and checks the view's class. A missing or mismatched view
   * raises IllegalStateException naming the quoted field, and lookups after the failing one do not
   * run.
   */
  public NewCutOffActivity_ViewBinding(NewCutOffActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    // txtHeading and txtSubHeading are bound to day_tv and action_tv, so field names and layout
    // ids differ here. Renaming either side means editing this mapping.
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'txtHeading'", TextView.class);
    target.txtSubHeading = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'txtSubHeading'", TextView.class);
    target.rlCutOffSelection = Utils.findRequiredViewAsType(source, R.id.rlCutOffSelection, "field 'rlCutOffSelection'", RelativeLayout.class);
    target.txtCutOffOption = Utils.findRequiredViewAsType(source, R.id.txtCutOffOption, "field 'txtCutOffOption'", TextView.class);
    target.llCutOffOptionType = Utils.findRequiredViewAsType(source, R.id.llCutOffOptionType, "field 'llCutOffOptionType'", LinearLayout.class);
    target.txtByDate = Utils.findRequiredViewAsType(source, R.id.txtByDate, "field 'txtByDate'", TextView.class);
    target.txtByDay = Utils.findRequiredViewAsType(source, R.id.txtByDay, "field 'txtByDay'", TextView.class);
    target.llByDate = Utils.findRequiredViewAsType(source, R.id.llByDate, "field 'llByDate'", LinearLayout.class);
    // Only the RecyclerView itself is bound. This class sets no adapter or layout manager on it.
    target.rvCutOffDay = Utils.findRequiredViewAsType(source, R.id.rvCutOffDay, "field 'rvCutOffDay'", RecyclerView.class);
    target.txtLastDayOfMonth = Utils.findRequiredViewAsType(source, R.id.txtLastDayOfMonth, "field 'txtLastDayOfMonth'", TextView.class);
    target.txtLastWorkingDay = Utils.findRequiredViewAsType(source, R.id.txtLastWorkingDay, "field 'txtLastWorkingDay'", TextView.class);
    target.llByDay = Utils.findRequiredViewAsType(source, R.id.llByDay, "field 'llByDay'", LinearLayout.class);
    target.dateSpinner = Utils.findRequiredViewAsType(source, R.id.dateSpinner, "field 'dateSpinner'", Spinner.class);
    // findRequiredView takes no class, so any View type under viewBelowSpinner is accepted and
    // only its absence fails.
    target.viewBelowSpinner = Utils.findRequiredView(source, R.id.viewBelowSpinner, "field 'viewBelowSpinner'");
    target.txtDayBeforePayday = Utils.findRequiredViewAsType(source, R.id.txtDayBeforePayday, "field 'txtDayBeforePayday'", TextView.class);
    target.txtPayCycle = Utils.findRequiredViewAsType(source, R.id.txtPayCycle, "field 'txtPayCycle'", TextView.class);
    target.txtPayDay = Utils.findRequiredViewAsType(source, R.id.txtPayDay, "field 'txtPayDay'", TextView.class);
    target.txtCutOffChangeStatus = Utils.findRequiredViewAsType(source, R.id.txtCutOffChangeStatus, "field 'txtCutOffChangeStatus'", TextView.class);
    target.txtAddCutOff = Utils.findRequiredViewAsType(source, R.id.txtAddCutOff, "field 'txtAddCutOff'", TextView.class);
    // The view under this id must be com.suke.widget.SwitchButton or a subclass, or the type check
    // throws.
    target.switchButtonCutOffChangeStatus = Utils.findRequiredViewAsType(source, R.id.switchButtonCutOffChangeStatus, "field 'switchButtonCutOffChangeStatus'", SwitchButton.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.llSelectionLayout = Utils.findRequiredViewAsType(source, R.id.llSelectionLayout, "field 'llSelectionLayout'", LinearLayout.class);
    // The monthly variant has its own container and last-day/last-working-day texts, bound
    // separately from txtLastDayOfMonth and txtLastWorkingDay above.
    target.llLastDayMonthly = Utils.findRequiredViewAsType(source, R.id.llLastDayMonthly, "field 'llLastDayMonthly'", LinearLayout.class);
    target.txtLastDayOfMonthForMonthly = Utils.findRequiredViewAsType(source, R.id.txtLastDayOfMonthForMonthly, "field 'txtLastDayOfMonthForMonthly'", TextView.class);
    target.txtLastWorkingDayForMonthly = Utils.findRequiredViewAsType(source, R.id.txtLastWorkingDayForMonthly, "field 'txtLastWorkingDayForMonthly'", TextView.class);
  }

  /**
   * One-shot clear. The first call nulls the stored target and every bound field, and a second
   * call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    NewCutOffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here. Adding a binding above needs a
    // matching null line, or that view stays referenced.
    target.backButton = null;
    target.addButton = null;
    target.txtHeading = null;
    target.txtSubHeading = null;
    target.rlCutOffSelection = null;
    target.txtCutOffOption = null;
    target.llCutOffOptionType = null;
    target.txtByDate = null;
    target.txtByDay = null;
    target.llByDate = null;
    target.rvCutOffDay = null;
    target.txtLastDayOfMonth = null;
    target.txtLastWorkingDay = null;
    target.llByDay = null;
    target.dateSpinner = null;
    target.viewBelowSpinner = null;
    target.txtDayBeforePayday = null;
    target.txtPayCycle = null;
    target.txtPayDay = null;
    target.txtCutOffChangeStatus = null;
    target.txtAddCutOff = null;
    target.switchButtonCutOffChangeStatus = null;
    target.btnDone = null;
    target.progressBar = null;
    target.llSelectionLayout = null;
    target.llLastDayMonthly = null;
    target.txtLastDayOfMonthForMonthly = null;
    target.txtLastWorkingDayForMonthly = null;
  }
}
