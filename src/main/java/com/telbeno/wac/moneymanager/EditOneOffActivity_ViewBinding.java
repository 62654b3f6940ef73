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

import binding.ViewFinder;

public class EditOneOffActivity_ViewBinding implements Unbinder
{
  private EditOneOffActivity target;
  
  /**
   * The ids and types must match the activity's declarations; for example, amountET is an EditText
   * and deleteButton a TextView.
   */
  public EditOneOffActivity_ViewBinding(EditOneOffActivity activity, View source)
  {
    target = activity;
    activity.backButton = ViewFinder.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    activity.dayTv = ViewFinder.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    activity.addButton = ViewFinder.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    activity.whatIsItEt = ViewFinder.findRequiredViewAsType(source, R.id.input_what_is_it, "field 'whatIsItEt'", TextInputEditText.class);
    activity.whatIsItLayout = ViewFinder.findRequiredViewAsType(source, R.id.input_layout_what_is_it, "field 'whatIsItLayout'", TextInputLayout.class);
    activity.spotifyET = ViewFinder.findRequiredViewAsType(source, R.id.input_spotify, "field 'spotifyET'", TextInputEditText.class);
    activity.spotifyLayout = ViewFinder.findRequiredViewAsType(source, R.id.input_layout_spotify, "field 'spotifyLayout'", TextInputLayout.class);
    activity.amountErrorTv = ViewFinder.findRequiredViewAsType(source, R.id.amount_error_tv, "field 'amountErrorTv'", TextView.class);
    activity.dayErrorTv = ViewFinder.findRequiredViewAsType(source, R.id.day_error_tv, "field 'dayErrorTv'", TextView.class);
    activity.amountET = ViewFinder.findRequiredViewAsType(source, R.id.input_bill_charge, "field 'amountET'", EditText.class);
    activity.currencyTv = ViewFinder.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
    activity.dateET = ViewFinder.findRequiredViewAsType(source, R.id.input_select, "field 'dateET'", TextInputEditText.class);
    activity.dateLayout = ViewFinder.findRequiredViewAsType(source, R.id.input_layout_select, "field 'dateLayout'", TextInputLayout.class);
    activity.additionalNotesLayout = ViewFinder.findRequiredViewAsType(source, R.id.input_layout_additional_notes, "field 'additionalNotesLayout'", TextInputLayout.class);
    activity.additionalNotesEt = ViewFinder.findRequiredViewAsType(source, R.id.input_additional_notes, "field 'additionalNotesEt'", TextInputEditText.class);
    activity.imageAddButton = ViewFinder.findRequiredViewAsType(source, R.id.image_icon, "field 'imageAddButton'", ImageView.class);
    activity.saveButton = ViewFinder.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
    activity.deleteButton = ViewFinder.findRequiredViewAsType(source, R.id.button_delete, "field 'deleteButton'", TextView.class);
  }
  
  /**
   * May run only once per binding. It clears every view field so the activity no longer references
   * the views.
   */
  public void unbind()
  {
    EditOneOffActivity activity = target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first, so a second unbind hits the check above and throws
    // IllegalStateException.
    target = null;
    activity.backButton = null;
    activity.dayTv = null;
    activity.addButton = null;
    activity.whatIsItEt = null;
    activity.whatIsItLayout = null;
    activity.spotifyET = null;
    activity.spotifyLayout = null;
    activity.amountErrorTv = null;
    activity.dayErrorTv = null;
    activity.amountET = null;
    activity.currencyTv = null;
    activity.dateET = null;
    activity.dateLayout = null;
    activity.additionalNotesLayout = null;
    activity.additionalNotesEt = null;
    activity.imageAddButton = null;
    activity.saveButton = null;
    activity.deleteButton = null;
  }
}
