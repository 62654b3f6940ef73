/*
 * Binds ten view fields of EditPayActivity, including both amount inputs and their currency
 * labels, and clears them on unbind.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class EditPayActivity_ViewBinding implements Unbinder {
  private EditPayActivity target;

  /**
   * Every lookup is required: a missing id or a view of another class throws an error that names
   * the field.
   */
  public EditPayActivity_ViewBinding(EditPayActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    // The wage and extra-earnings inputs must be EditTexts, since the activity reads and watches
    // their text.
    target.minHourlyWagesET = Utils.findRequiredViewAsType(source, R.id.input_min_hourly_wages, "field 'minHourlyWagesET'", EditText.class);
    target.amountErrorTv = Utils.findRequiredViewAsType(source, R.id.amount_error_tv, "field 'amountErrorTv'", TextView.class);
    target.extraEarningsET = Utils.findRequiredViewAsType(source, R.id.input_extra_earnings, "field 'extraEarningsET'", EditText.class);
    target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
    // currencyExtraTv is bound to the id extra_earnings_currency_tv; the field and id names
    // differ, so a rename has to keep both in step.
    target.currencyExtraTv = Utils.findRequiredViewAsType(source, R.id.extra_earnings_currency_tv, "field 'currencyExtraTv'", TextView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPayActivity target = this.target;
    // Single use: a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.actionTv = null;
    target.addButton = null;
    target.minHourlyWagesET = null;
    target.amountErrorTv = null;
    target.extraEarningsET = null;
    target.currencyTv = null;
    target.currencyExtraTv = null;
    target.saveButton = null;
  }
}
