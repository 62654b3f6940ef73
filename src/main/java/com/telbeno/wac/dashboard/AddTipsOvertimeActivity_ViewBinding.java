/*
 * Binds the tips and overtime screen's fields to its layout's views: tip, overtime and base hourly
 * wage inputs with their currency and rate labels, two recycler lists, the wac-in and wac-out time
 * and date rows with error labels, and the manual and automatic overtime panels. The constructor
 * resolves each required view by id and class and assigns it to the activity. unbind() clears the
 * same fields once and drops the activity reference. These fields are null before construction and
 * after unbind(), so the screen may use them only in between.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class AddTipsOvertimeActivity_ViewBinding implements Unbinder {
   /**
    * Non-null only between construction and the first unbind(). The null state is what makes a
    * repeated unbind() throw.
    */
   private AddTipsOvertimeActivity target;

   /**
    * Every lookup is required, so the inflated layout under source must contain all 33 ids with
    * views of the stated classes. Otherwise construction fails with an error naming the quoted
    * field.
    */
   public AddTipsOvertimeActivity_ViewBinding(AddTipsOvertimeActivity target, View source) {
      this.target = target;

      target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
      target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
      target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
      target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
      target.amountErrorTv = Utils.findRequiredViewAsType(source, R.id.amount_error_tv, "field 'amountErrorTv'", TextView.class);
      // Several ids differ from their field names: input_tips feeds tipsET, input_overtime feeds
      // overtimeET and input_base_hourly_wage feeds baseHourlyWageET. Layout edits must match the
      // ids, not the fields.
      target.tipsET = Utils.findRequiredViewAsType(source, R.id.input_tips, "field 'tipsET'", EditText.class);
      target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
      target.baseHourlyWageCurrencyTv = Utils.findRequiredViewAsType(source, R.id.base_hourly_wage_currency_tv, "field 'baseHourlyWageCurrencyTv'", TextView.class);
      // button_save, back_button, day_tv, action_tv, add_button and the wac-in/wac-out ids are
      // also looked up by the add-record binding, so both layouts rely on the same id names.
      target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
      target.buttonOvertimeAdd = Utils.findRequiredViewAsType(source, R.id.button_overtime_add, "field 'buttonOvertimeAdd'", Button.class);
      target.overtimeET = Utils.findRequiredViewAsType(source, R.id.input_overtime, "field 'overtimeET'", EditText.class);
      target.baseHourlyWageET = Utils.findRequiredViewAsType(source, R.id.input_base_hourly_wage, "field 'baseHourlyWageET'", EditText.class);
      target.oneAndHalfRateTv = Utils.findRequiredViewAsType(source, R.id.one_and_half_rate_tv, "field 'oneAndHalfRateTv'", TextView.class);
      target.doubleRateTv = Utils.findRequiredViewAsType(source, R.id.double_rate_tv, "field 'doubleRateTv'", TextView.class);
      target.customRateTv = Utils.findRequiredViewAsType(source, R.id.custom_rate_tv, "field 'customRateTv'", TextView.class);
      // This currency label's id is overtime_currency, without the _tv suffix its sibling labels
      // use.
      target.overtimeCurrencyTv = Utils.findRequiredViewAsType(source, R.id.overtime_currency, "field 'overtimeCurrencyTv'", TextView.class);
      // The layout element must be the androidx RecyclerView or a subclass of it, or the type
      // check rejects it.
      target.rvOvertime = Utils.findRequiredViewAsType(source, R.id.rvOvertime, "field 'rvOvertime'", RecyclerView.class);
      target.wacInLayout = Utils.findRequiredViewAsType(source, R.id.wac_in_layout, "field 'wacInLayout'", LinearLayout.class);
      target.wacInTimeTv = Utils.findRequiredViewAsType(source, R.id.wac_in_time_tv, "field 'wacInTimeTv'", TextView.class);
      target.wacInDateTv = Utils.findRequiredViewAsType(source, R.id.wac_in_date_tv, "field 'wacInDateTv'", TextView.class);
      target.wacOutLayout = Utils.findRequiredViewAsType(source, R.id.wac_out_layout, "field 'wacOutLayout'", LinearLayout.class);
      target.wacOutTimeTv = Utils.findRequiredViewAsType(source, R.id.wac_out_time_tv, "field 'wacOutTimeTv'", TextView.class);
      target.wacOutDateTv = Utils.findRequiredViewAsType(source, R.id.wac_out_date_tv, "field 'wacOutDateTv'", TextView.class);
      target.wacOutErrorTv = Utils.findRequiredViewAsType(source, R.id.wac_out_error_tv, "field 'wacOutErrorTv'", TextView.class);
      target.wacInErrorTv = Utils.findRequiredViewAsType(source, R.id.wac_in_error_tv, "field 'wacInErrorTv'", TextView.class);
      // The overtime panel, text and list ids from here on are camel-case, such as llOvertimeTypes
      // and txtTapHere, and must appear exactly so in the layout.
      target.llOvertimeTypes = Utils.findRequiredViewAsType(source, R.id.llOvertimeTypes, "field 'llOvertimeTypes'", LinearLayout.class);
      target.llManualOverTime = Utils.findRequiredViewAsType(source, R.id.llManualOverTime, "field 'llManualOverTime'", LinearLayout.class);
      target.llAutoOverTime = Utils.findRequiredViewAsType(source, R.id.llAutoOverTime, "field 'llAutoOverTime'", LinearLayout.class);
      target.txtAuto = Utils.findRequiredViewAsType(source, R.id.txtAuto, "field 'txtAuto'", TextView.class);
      target.txtManual = Utils.findRequiredViewAsType(source, R.id.txtManual, "field 'txtManual'", TextView.class);
      target.txtTapHere = Utils.findRequiredViewAsType(source, R.id.txtTapHere, "field 'txtTapHere'", TextView.class);
      target.rvOvertimeRules = Utils.findRequiredViewAsType(source, R.id.rvOvertimeRules, "field 'rvOvertimeRules'", RecyclerView.class);
      target.imgPremium = Utils.findRequiredViewAsType(source, R.id.imgPremium, "field 'imgPremium'", ImageView.class);
   }

   @Override
   public void unbind() {
      // Reads target into a local, fails if it is already null, then clears the field before
      // nulling the views. The check and the clearing therefore take effect once per binding.
      AddTipsOvertimeActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Nulls the same 33 fields, in the same order the constructor assigned them. Any field added
      // there must be cleared here too.
      target.backButton = null;
      target.dayTv = null;
      target.actionTv = null;
      target.addButton = null;
      target.amountErrorTv = null;
      target.tipsET = null;
      target.currencyTv = null;
      target.baseHourlyWageCurrencyTv = null;
      target.saveButton = null;
      target.buttonOvertimeAdd = null;
      target.overtimeET = null;
      target.baseHourlyWageET = null;
      target.oneAndHalfRateTv = null;
      target.doubleRateTv = null;
      target.customRateTv = null;
      target.overtimeCurrencyTv = null;
      target.rvOvertime = null;
      target.wacInLayout = null;
      target.wacInTimeTv = null;
      target.wacInDateTv = null;
      target.wacOutLayout = null;
      target.wacOutTimeTv = null;
      target.wacOutDateTv = null;
      target.wacOutErrorTv = null;
      target.wacInErrorTv = null;
      target.llOvertimeTypes = null;
      target.llManualOverTime = null;
      target.llAutoOverTime = null;
      target.txtAuto = null;
      target.txtManual = null;
      target.txtTapHere = null;
      target.rvOvertimeRules = null;
      target.imgPremium = null;
   }
}
