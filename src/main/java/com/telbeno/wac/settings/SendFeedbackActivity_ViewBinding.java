/*
 * Wires the seven view fields of SendFeedbackActivity, including the category spinner and the
 * feedback input and its layout, to views found under a given root. It clears all of them again in
 * unbind. The constructor assigns each field straight from a required lookup, and that lookup
 * throws if the id is missing from the layout or the view is not of the declared class. The held
 * target reference marks whether the bindings are live, so unbind can succeed once; after that the
 * reference is null and a further call throws.
 */
package com.telbeno.wac.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class SendFeedbackActivity_ViewBinding implements Unbinder {
  private SendFeedbackActivity target;

  /**
   * The fields are set in declaration order; the first failed lookup stops the constructor and
   * leaves the later fields unset.
   */
  public SendFeedbackActivity_ViewBinding(SendFeedbackActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.category_spinner, "field 'categorySpinner'", Spinner.class);
    target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_feedback, "field 'feedbackLayout'", TextInputLayout.class);
    target.feedbackET = Utils.findRequiredViewAsType(source, R.id.input_feedback, "field 'feedbackET'", TextInputEditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'submitButton'", Button.class);
  }

  @Override
  public void unbind() {
    SendFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any repeat call fail at the guard above, while the
    // local copy still reaches all seven fields.
    this.target = null;

    target.backButton = null;
    target.actionTV = null;
    target.descriptionTv = null;
    target.categorySpinner = null;
    target.feedbackLayout = null;
    target.feedbackET = null;
    target.submitButton = null;
  }
}
