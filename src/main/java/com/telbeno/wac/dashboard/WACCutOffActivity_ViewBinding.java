/*
 * Fills eleven of WACCutOffActivity's view fields from its layout when ButterKnife.bind runs in
 * onCreate, and nulls them again in unbind. Fields the activity sets itself, such as selectedView
 * and previousView, are not touched here. A second unbind call throws, because the first one
 * clears the target reference.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class WACCutOffActivity_ViewBinding implements Unbinder {

    private WACCutOffActivity target;

    public WACCutOffActivity_ViewBinding(WACCutOffActivity target, View sourceView) {
        this.target = target;

        // Every id must exist in sourceView with the stated class; for example, gridView1 must be
        // a GridView. Otherwise the lookup raises an error naming the quoted field, and the bind
        // call in the activity's onCreate fails.
        target.backButton = Utils.findRequiredViewAsType(sourceView, R.id.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = Utils.findRequiredViewAsType(sourceView, R.id.day_tv, "field 'dayTv'", TextView.class);
        target.actionTv = Utils.findRequiredViewAsType(sourceView, R.id.action_tv, "field 'actionTv'", TextView.class);
        target.dateSpinner = Utils.findRequiredViewAsType(sourceView, R.id.date_spinner, "field 'dateSpinner'", Spinner.class);
        target.dateSpecialSpinner = Utils.findRequiredViewAsType(sourceView, R.id.date_special_spinner, "field 'dateSpecialSpinner'", Spinner.class);
        target.addButton = Utils.findRequiredViewAsType(sourceView, R.id.add_button, "field 'addButton'", ImageView.class);
        target.gridView = Utils.findRequiredViewAsType(sourceView, R.id.gridView1, "field 'gridView'", GridView.class);
        target.nextButton = Utils.findRequiredViewAsType(sourceView, R.id.button_next, "field 'nextButton'", Button.class);
        target.spinnerText = Utils.findRequiredViewAsType(sourceView, R.id.spinner_text, "field 'spinnerText'", TextView.class);
        target.dayErrorTv = Utils.findRequiredViewAsType(sourceView, R.id.day_error_tv, "field 'dayErrorTv'", TextView.class);
        target.askYourEmployerTv = Utils.findRequiredViewAsType(sourceView, R.id.ask_your_employer_tv, "field 'askYourEmployerTv'", TextView.class);
    }

  @Override
  public void unbind() {
    WACCutOffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before nulling the fields is what lets the check above catch a repeated
    // call.
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.actionTv = null;
    target.dateSpinner = null;
    target.dateSpecialSpinner = null;
    target.addButton = null;
    target.gridView = null;
    target.nextButton = null;
    target.spinnerText = null;
    target.dayErrorTv = null;
    target.askYourEmployerTv = null;
  }
}
