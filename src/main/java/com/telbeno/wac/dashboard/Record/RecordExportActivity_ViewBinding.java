/*
 * Assigns the views of the record export layout to RecordExportActivity's bound fields, with one
 * required lookup per field. Every id listed must therefore exist in the layout with a compatible
 * type, or binding throws. The field names in the error labels match the activity's fields, which
 * must stay non-private. unbind clears only the stored target.
 */
package com.telbeno.wac.dashboard.Record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;

public class RecordExportActivity_ViewBinding implements Unbinder {
  private RecordExportActivity target;

  /**
   * Runs when the activity calls ButterKnife.bind after setContentView. The input_from_date,
   * input_to_date and input_work_place views bound here are the ones the activity then uses as
   * click targets.
   */
  public RecordExportActivity_ViewBinding(RecordExportActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.workPlaceLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_work_place, "field 'workPlaceLayout'", TextInputLayout.class);
    target.workPLaceET = Utils.findRequiredViewAsType(source, R.id.input_work_place, "field 'workPLaceET'", TextInputEditText.class);
    target.fromDateLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_from_date, "field 'fromDateLayout'", TextInputLayout.class);
    target.fromDateET = Utils.findRequiredViewAsType(source, R.id.input_from_date, "field 'fromDateET'", TextInputEditText.class);
    target.toDateLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_to_date, "field 'toDateLayout'", TextInputLayout.class);
    target.toDateET = Utils.findRequiredViewAsType(source, R.id.input_to_date, "field 'toDateET'", TextInputEditText.class);
    target.excelButton = Utils.findRequiredViewAsType(source, R.id.button_excel, "field 'excelButton'", Button.class);
    target.pdfButton = Utils.findRequiredViewAsType(source, R.id.button_pdf, "field 'pdfButton'", Button.class);
  }

  @Override
  public void unbind() {
    // The eleven bound views stay assigned on the activity after this.
    this.target = null;
  }
}
