/*
 * Attaches the nine view fields of TaxDetailEditActivity to their layout ids, and unbind sets them
 * to null again.
 */
package com.telbeno.wac.dashboard.Payslip;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class TaxDetailEditActivity_ViewBinding implements Unbinder {
  private TaxDetailEditActivity target;

  /**
   * findRequiredViewAsType throws when a view is missing or has the wrong type, and its message
   * names the field from the description string.
   */
  public TaxDetailEditActivity_ViewBinding(TaxDetailEditActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'saveButton'", Button.class);
    target.countryLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_country, "field 'countryLayout'", TextInputLayout.class);
    target.countryET = Utils.findRequiredViewAsType(source, R.id.input_country, "field 'countryET'", TextInputEditText.class);
    target.taxCodeLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_tax_code, "field 'taxCodeLayout'", TextInputLayout.class);
    target.taxCodeET = Utils.findRequiredViewAsType(source, R.id.input_tax_code, "field 'taxCodeET'", TextInputEditText.class);
    target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
  }

  @Override
  public void unbind() {
    TaxDetailEditActivity target = this.target;
    // Unbinding is allowed once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call fails at the check above instead of
    // writing again.
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.saveButton = null;
    target.countryLayout = null;
    target.countryET = null;
    target.taxCodeLayout = null;
    target.taxCodeET = null;
    target.txtNote = null;
  }
}
