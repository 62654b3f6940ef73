/*
 * Links each view field of EditOneOffActivity to the view with the matching id under a root view,
 * and clears those links again. The constructor looks up every view by id, casting it to the
 * field's declared type, and unbind sets the same fields back to null. Because unbind also clears
 * target, a second unbind call throws an IllegalStateException instead of clearing the fields
 * again.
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

/**
 * Holds one activity between construction and unbind, and the fields it fills must keep the names
 * and types used in these lookups.
 */
public class EditOneOffActivity_ViewBinding implements Unbinder
{
  /**
   * Null after unbind, which is what makes a repeated unbind call fail.
   */
  private EditOneOffActivity target;
  
  /**
   * Looks up every view under source, the root view that contains the layout, by id and as a
   * required view, casting each one to the class named in the call; the string in each call names
   * the field it fills.
   */
  public EditOneOffActivity_ViewBinding(EditOneOffActivity activity, View source)
  {
    target = activity;
    activity.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    activity.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    activity.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    activity.whatIsItEt = Utils.findRequiredViewAsType(source, R.id.input_what_is_it, "field 'whatIsItEt'", TextInputEditText.class);
    activity.whatIsItLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_what_is_it, "field 'whatIsItLayout'", TextInputLayout.class);
    activity.spotifyET = Utils.findRequiredViewAsType(source, R.id.input_spotify, "field 'spotifyET'", TextInputEditText.class);
    activity.spotifyLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_spotify, "field 'spotifyLayout'", TextInputLayout.class);
    activity.amountErrorTv = Utils.findRequiredViewAsType(source, R.id.amount_error_tv, "field 'amountErrorTv'", TextView.class);
    activity.dayErrorTv = Utils.findRequiredViewAsType(source, R.id.day_error_tv, "field 'dayErrorTv'", TextView.class);
    activity.amountET = Utils.findRequiredViewAsType(source, R.id.input_bill_charge, "field 'amountET'", EditText.class);
    activity.currencyTv = Utils.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
    activity.dateET = Utils.findRequiredViewAsType(source, R.id.input_select, "field 'dateET'", TextInputEditText.class);
    activity.dateLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_select, "field 'dateLayout'", TextInputLayout.class);
    activity.additionalNotesLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_additional_notes, "field 'additionalNotesLayout'", TextInputLayout.class);
    activity.additionalNotesEt = Utils.findRequiredViewAsType(source, R.id.input_additional_notes, "field 'additionalNotesEt'", TextInputEditText.class);
    activity.imageAddButton = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageAddButton'", ImageView.class);
    activity.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
    activity.deleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'deleteButton'", TextView.class);
  }
  
  /**
   * Clears target before the view fields, so the activity no longer holds the views and any later
   * unbind call fails at the null check.
   */
  public void unbind()
  {
    EditOneOffActivity activity = target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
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
