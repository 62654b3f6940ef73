/*
 * Binds AddOneOffActivity's view fields for ButterKnife. The constructor looks up each view in the
 * source hierarchy by resource id, checks its type and assigns it to the matching activity field.
 * unbind clears the same fields. The field set and the view types must match the activity's
 * @BindView declarations.
 */
package com.telbeno.wac.moneymanager;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class AddOneOffActivity_ViewBinding implements Unbinder {
  private AddOneOffActivity target;

  /**
   * findRequiredViewAsType throws when a view is missing or of the wrong class; the quoted field
   * name identifies the failing binding in that exception.
   */
  public AddOneOffActivity_ViewBinding(AddOneOffActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.whatIsItEt = Utils.findRequiredViewAsType(source, R.id.input_what_is_it, "field 'whatIsItEt'", TextInputEditText.class);
    target.whatIsItLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_what_is_it, "field 'whatIsItLayout'", TextInputLayout.class);
    target.spotifyET = Utils.findRequiredViewAsType(source, R.id.input_spotify, "field 'spotifyET'", TextInputEditText.class);
    target.spotifyLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_spotify, "field 'spotifyLayout'", TextInputLayout.class);
    target.amountErrorTv = Utils.findRequiredViewAsType(source, R.id.amount_error_tv, "field 'amountErrorTv'", TextView.class);
    target.dayErrorTv = Utils.findRequiredViewAsType(source, R.id.day_error_tv, "field 'dayErrorTv'", TextView.class);
    // Bound as a plain EditText, unlike the other TextInputEditText inputs, to match the
    // activity's field type.
    target.amountET = Utils.findRequiredViewAsType(source, R.id.input_bill_charge, "field 'amountET'", EditText.class);
    target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
    target.dateET = Utils.findRequiredViewAsType(source, R.id.input_select, "field 'dateET'", TextInputEditText.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_select, "field 'dateLayout'", TextInputLayout.class);
    target.additionalNotesLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_additional_notes, "field 'additionalNotesLayout'", TextInputLayout.class);
    target.additionalNotesEt = Utils.findRequiredViewAsType(source, R.id.input_additional_notes, "field 'additionalNotesEt'", TextInputEditText.class);
    target.imageAddButton = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageAddButton'", ImageView.class);

    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);

  }

  @Override
  public void unbind() {
    AddOneOffActivity target = this.target;

    // Clears the binding's own reference before the fields, so the binding no longer holds the
    // activity.
    this.target = null;

    // Releases each bound view, all 17 set in the constructor, so the activity no longer
    // references them.
    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.whatIsItEt = null;
    target.whatIsItLayout = null;
    target.spotifyET = null;
    target.spotifyLayout = null;
    target.amountErrorTv = null;
    target.dayErrorTv = null;
    target.amountET = null;
    target.currencyTv = null;
    target.dateET = null;
    target.dateLayout = null;
    target.additionalNotesLayout = null;
    target.additionalNotesEt = null;
    target.imageAddButton = null;
    target.saveButton = null;
  }
}
