/*
 * Binds eight views of the first profile step's layout to the matching fields of a
 * ProfileStepOneActivity, and clears them again in unbind(). The constructor finds each id under
 * source with a typed, required lookup. unbind() drops the target first and then nulls the same
 * fields, and a second call throws.
 */
package com.telbeno.wac;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.igenius.customcheckbox.CustomCheckBox;

public class ProfileStepOneActivity_ViewBinding implements Unbinder {
  private ProfileStepOneActivity target;

  @UiThread
  public ProfileStepOneActivity_ViewBinding(ProfileStepOneActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, raises an IllegalStateException that names the
    // quoted field. These eight ids must therefore stay in the layout with these types.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.preferredNameLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_preferred_name, "field 'preferredNameLayout'", TextInputLayout.class);
    target.preferredNameET = Utils.findRequiredViewAsType(source, R.id.input_preferred_name, "field 'preferredNameET'", TextInputEditText.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'emailLayout'", TextInputLayout.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailET'", TextInputEditText.class);
    target.declarationTv = Utils.findRequiredViewAsType(source, R.id.declaration_tv, "field 'declarationTv'", TextView.class);
    target.declarationCheckBox = Utils.findRequiredViewAsType(source, R.id.declaration_check_box, "field 'declarationCheckBox'", CustomCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileStepOneActivity target = this.target;
    // A null target means unbind() already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields set in the constructor, so the activity keeps no reference to those
    // views.
    target.backButton = null;
    target.nextButton = null;
    target.preferredNameLayout = null;
    target.preferredNameET = null;
    target.emailLayout = null;
    target.emailET = null;
    target.declarationTv = null;
    target.declarationCheckBox = null;
  }
}
