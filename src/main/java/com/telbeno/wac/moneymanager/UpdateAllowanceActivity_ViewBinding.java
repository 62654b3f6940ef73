/*
 * Connects the fifteen views of UpdateAllowanceActivity's layout to the activity's fields, and
 * clears them again. The constructor finds each view by id under source, checks its type and
 * assigns it to target; unbind nulls the same set of fields. The binding must be built after the
 * layout is set, since the listeners and text updates in onCreate use these fields right after
 * binding.
 */
package com.telbeno.wac.moneymanager;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class UpdateAllowanceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private UpdateAllowanceActivity target;

  public UpdateAllowanceActivity_ViewBinding(UpdateAllowanceActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view is of another type, and
    // names the field in the message.
    target.amountET = Utils.findRequiredViewAsType(source, R.id.input_amount, "field 'amountET'", EditText.class);
    target.dynamicAmountTv = Utils.findRequiredViewAsType(source, R.id.dynamic_amount_tv, "field 'dynamicAmountTv'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.dynamicAmountLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_amount_layout, "field 'dynamicAmountLayout'", RelativeLayout.class);
    target.amountErrorTv = Utils.findRequiredViewAsType(source, R.id.amount_error_tv, "field 'amountErrorTv'", TextView.class);
    target.dynamicStateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'dynamicStateTv'", TextView.class);
    target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
    target.currencyTextV = Utils.findRequiredViewAsType(source, R.id.currency_textView, "field 'currencyTextV'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.daysCountTv = Utils.findRequiredViewAsType(source, R.id.days_count_tv, "field 'daysCountTv'", TextView.class);
    target.add_workplace_button = Utils.findRequiredViewAsType(source, R.id.add_workplace_button, "field 'add_workplace_button'", Button.class);
    target.day_header = Utils.findRequiredViewAsType(source, R.id.day_header_des_tv, "field 'day_header'", TextView.class);
    target.next_shift_tv = Utils.findRequiredViewAsType(source, R.id.next_shift_tv, "field 'next_shift_tv'", TextView.class);
    target.workPLaceTv = Utils.findRequiredViewAsType(source, R.id.day_workplace_tv, "field 'workPLaceTv'", TextView.class);
    target.workPLaceNameLayout = Utils.findRequiredViewAsType(source, R.id.work_place_name_layout, "field 'workPLaceNameLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UpdateAllowanceActivity target = this.target;
    // Calling unbind twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views while the activity object
    // itself lives on.
    target.amountET = null;
    target.dynamicAmountTv = null;
    target.nextButton = null;
    target.dynamicAmountLayout = null;
    target.amountErrorTv = null;
    target.dynamicStateTv = null;
    target.currencyTv = null;
    target.currencyTextV = null;
    target.backButton = null;
    target.daysCountTv = null;
    target.add_workplace_button = null;
    target.day_header = null;
    target.next_shift_tv = null;
    target.workPLaceTv = null;
    target.workPLaceNameLayout = null;
  }
}
