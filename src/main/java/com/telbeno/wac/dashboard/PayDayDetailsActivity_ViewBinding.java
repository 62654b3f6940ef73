/*
 * Binds the pay-day details screen's views into PayDayDetailsActivity's fields and nulls them on
 * unbind. These are a workplace name, amount and allowance inputs with their layouts, two currency
 * inputs, a dynamic amount row, a heading, back and next buttons, and a documents grid. All
 * sixteen lookups happen in the constructor, so the fields are usable once it returns. unbind
 * clears them once and throws if called again.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class PayDayDetailsActivity_ViewBinding implements Unbinder {
  private PayDayDetailsActivity target;

  /**
   * A missing id or a view of the wrong class throws IllegalStateException naming the quoted
   * field. Lookups after the failing one are not run.
   */
  public PayDayDetailsActivity_ViewBinding(PayDayDetailsActivity target, View source) {
    this.target = target;

    target.workPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.work_place_name_tv, "field 'workPlaceNameTv'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    // Each input is bound as two views, the TextInputEditText under input_x and a TextInputLayout
    // under input_x_layout. Both ids must exist even if only one is used.
    target.amountET = Utils.findRequiredViewAsType(source, R.id.input_amount, "field 'amountET'", TextInputEditText.class);
    target.amountLayout = Utils.findRequiredViewAsType(source, R.id.input_amount_layout, "field 'amountLayout'", TextInputLayout.class);
    target.allowanceET = Utils.findRequiredViewAsType(source, R.id.input_allowance, "field 'allowanceET'", TextInputEditText.class);
    target.allowanceLayout = Utils.findRequiredViewAsType(source, R.id.input_allowance_layout, "field 'allowanceLayout'", TextInputLayout.class);
    // currency2ET maps to input_currency_2_hourly and currencyET to input_currency_hourly. The "2"
    // must stay aligned on both sides when renaming.
    target.currency2ET = Utils.findRequiredViewAsType(source, R.id.input_currency_2_hourly, "field 'currency2ET'", TextInputEditText.class);
    target.currencyET = Utils.findRequiredViewAsType(source, R.id.input_currency_hourly, "field 'currencyET'", TextInputEditText.class);
    target.dynamicAmountTv = Utils.findRequiredViewAsType(source, R.id.dynamic_amount_tv, "field 'dynamicAmountTv'", TextView.class);
    // The field is named dynamicStateTv but the id is state_tv, so the link exists only here.
    target.dynamicStateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'dynamicStateTv'", TextView.class);
    target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
    target.dynamicAmountLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_amount_layout, "field 'dynamicAmountLayout'", RelativeLayout.class);
    target.updateTextDes = Utils.findRequiredViewAsType(source, R.id.update_text_des, "field 'updateTextDes'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.payDayCardHeadingTv = Utils.findRequiredViewAsType(source, R.id.payDayCardHeadingTv, "field 'payDayCardHeadingTv'", TextView.class);
    // Only the GridView itself is bound. No adapter is set by this class.
    target.documentsGridView = Utils.findRequiredViewAsType(source, R.id.documents_grid, "field 'documentsGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    // One-shot: target is read and nulled before the fields are cleared, so a repeat call finds
    // null and throws.
    PayDayDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here. A binding added above needs a matching
    // line, or its view stays referenced.
    target.workPlaceNameTv = null;
    target.nextButton = null;
    target.amountET = null;
    target.amountLayout = null;
    target.allowanceET = null;
    target.allowanceLayout = null;
    target.currency2ET = null;
    target.currencyET = null;
    target.dynamicAmountTv = null;
    target.dynamicStateTv = null;
    target.currencyTv = null;
    target.dynamicAmountLayout = null;
    target.updateTextDes = null;
    target.backButton = null;
    target.payDayCardHeadingTv = null;
    target.documentsGridView = null;
  }
}
