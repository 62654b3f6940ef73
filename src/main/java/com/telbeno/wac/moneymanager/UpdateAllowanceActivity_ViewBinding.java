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

/**
 * Binds all fifteen view fields of UpdateAllowanceActivity by id. The fields are written directly
 * from this class, so they must stay non-private there.
 */
public class UpdateAllowanceActivity_ViewBinding implements Unbinder {
  private UpdateAllowanceActivity target;

  public UpdateAllowanceActivity_ViewBinding(UpdateAllowanceActivity target, View source) {
    this.target = target;

    // Every id here must exist in the layout with the named widget type. A changed id or widget
    // class in the layout has to be changed here too.
    target.amountET = Utils.findRequiredViewAsType(source, R.ViewIds.input_amount, "field 'amountET'", EditText.class);
    target.dynamicAmountTv = Utils.findRequiredViewAsType(source, R.ViewIds.dynamic_amount_tv, "field 'dynamicAmountTv'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.ViewIds.button_next, "field 'nextButton'", Button.class);
    target.dynamicAmountLayout = Utils.findRequiredViewAsType(source, R.ViewIds.dynamic_amount_layout, "field 'dynamicAmountLayout'", RelativeLayout.class);
    target.amountErrorTv = Utils.findRequiredViewAsType(source, R.ViewIds.amount_error_tv, "field 'amountErrorTv'", TextView.class);
    target.dynamicStateTv = Utils.findRequiredViewAsType(source, R.ViewIds.state_tv, "field 'dynamicStateTv'", TextView.class);
    target.currencyTv = Utils.findRequiredViewAsType(source, R.ViewIds.currency_tv, "field 'currencyTv'", TextView.class);
    target.currencyTextV = Utils.findRequiredViewAsType(source, R.ViewIds.currency_textView, "field 'currencyTextV'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.ViewIds.back_button, "field 'backButton'", ImageView.class);
    target.daysCountTv = Utils.findRequiredViewAsType(source, R.ViewIds.days_count_tv, "field 'daysCountTv'", TextView.class);
    // Field names such as add_workplace_button and workPLaceTv must match the activity's
    // declarations exactly, because the assignments target them by name.
    target.add_workplace_button = Utils.findRequiredViewAsType(source, R.ViewIds.add_workplace_button, "field 'add_workplace_button'", Button.class);
    target.day_header = Utils.findRequiredViewAsType(source, R.ViewIds.day_header_des_tv, "field 'day_header'", TextView.class);
    target.next_shift_tv = Utils.findRequiredViewAsType(source, R.ViewIds.next_shift_tv, "field 'next_shift_tv'", TextView.class);
    target.workPLaceTv = Utils.findRequiredViewAsType(source, R.ViewIds.day_workplace_tv, "field 'workPLaceTv'", TextView.class);
    target.workPLaceNameLayout = Utils.findRequiredViewAsType(source, R.ViewIds.work_place_name_layout, "field 'workPLaceNameLayout'", LinearLayout.class);
  }
}
