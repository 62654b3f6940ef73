/*
 * Binds into PayDayDetailsFromMoneyManagerActivity the same sixteen ids, with the same field names
 * and view classes, as the PayDayDetailsActivity binding. Whatever layout this activity uses must
 * therefore provide all of those ids with matching types. The constructor performs every lookup,
 * so the fields are ready once it returns. unbind nulls them all and may run only once.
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

public class PayDayDetailsFromMoneyManagerActivity_ViewBinding implements Unbinder {
  private PayDayDetailsFromMoneyManagerActivity target;

  /**
   * If any id is missing or has a different view class, the library throws IllegalStateException
   * naming the quoted field, and the remaining lookups are skipped.
   */
  public PayDayDetailsFromMoneyManagerActivity_ViewBinding(PayDayDetailsFromMoneyManagerActivity target,
      View source) {
    this.target = target;

    target.workPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.work_place_name_tv, "field 'workPlaceNameTv'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    // amountET and amountLayout come from input_amount and input_amount_layout. The allowance pair
    // below follows the same id pattern.
    target.amountET = Utils.findRequiredViewAsType(source, R.id.input_amount, "field 'amountET'", TextInputEditText.class);
    target.amountLayout = Utils.findRequiredViewAsType(source, R.id.input_amount_layout, "field 'amountLayout'", TextInputLayout.class);
    target.allowanceET = Utils.findRequiredViewAsType(source, R.id.input_allowance, "field 'allowanceET'", TextInputEditText.class);
    target.allowanceLayout = Utils.findRequiredViewAsType(source, R.id.input_allowance_layout, "field 'allowanceLayout'", TextInputLayout.class);
    // The two currency inputs differ only by the "2" in both field name and id. Keep them aligned
    // when renaming.
    target.currency2ET = Utils.findRequiredViewAsType(source, R.id.input_currency_2_hourly, "field 'currency2ET'", TextInputEditText.class);
    target.currencyET = Utils.findRequiredViewAsType(source, R.id.input_currency_hourly, "field 'currencyET'", TextInputEditText.class);
    target.dynamicAmountTv = Utils.findRequiredViewAsType(source, R.id.dynamic_amount_tv, "field 'dynamicAmountTv'", TextView.class);
    // dynamicStateTv reads state_tv, a name that differs from the field, so this line is the only
    // link between them.
    target.dynamicStateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'dynamicStateTv'", TextView.class);
    target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
    target.dynamicAmountLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_amount_layout, "field 'dynamicAmountLayout'", RelativeLayout.class);
    target.updateTextDes = Utils.findRequiredViewAsType(source, R.id.update_text_des, "field 'updateTextDes'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.payDayCardHeadingTv = Utils.findRequiredViewAsType(source, R.id.payDayCardHeadingTv, "field 'payDayCardHeadingTv'", TextView.class);
    // The documents grid is bound as a GridView only. Nothing here attaches an adapter.
    target.documentsGridView = Utils.findRequiredViewAsType(source, R.id.documents_grid, "field 'documentsGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    // The target is copied and then cleared, so a second unbind sees null and throws
    // IllegalStateException.
    PayDayDetailsFromMoneyManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The null list mirrors the sixteen constructor assignments. Keep both in step when adding or
    // removing a bound view.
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
