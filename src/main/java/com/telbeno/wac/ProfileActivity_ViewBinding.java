/*
 * Connects the views of the profile screen's inflated layout to the matching fields of a
 * ProfileActivity, and later releases them, in the form Butterknife's Unbinder expects. The
 * constructor looks up seventeen ids under the given root view, casts each one to its declared
 * widget type and stores it on the target. unbind() then drops the saved target and nulls those
 * same fields, so the activity stops holding the views. Each binding can be unbound only once.
 */
package com.telbeno.wac;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;

import net.igenius.customcheckbox.CustomCheckBox;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null here marks the binding as already
   * released.
   */
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException when the id is absent from source or the view is
    // not of the given class. The quoted text names the field in that message, so a layout change
    // makes binding fail at once instead of leaving a null field.
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.genderToggle = Utils.findRequiredViewAsType(source, R.id.gender_toggle, "field 'genderToggle'", SingleSelectToggleGroup.class);
    target.toolbarHeaderView = Utils.findRequiredViewAsType(source, R.id.toolbar_header_view, "field 'toolbarHeaderView'", HeaderView.class);
    target.floatHeaderView = Utils.findRequiredViewAsType(source, R.id.float_header_view, "field 'floatHeaderView'", HeaderView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.dobLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_dob, "field 'dobLayout'", TextInputLayout.class);
    target.dobET = Utils.findRequiredViewAsType(source, R.id.input_dob, "field 'dobET'", TextInputEditText.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'nameLayout'", TextInputLayout.class);
    target.nameET = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'nameET'", TextInputEditText.class);
    target.preferredNameLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_preferred_name, "field 'preferredNameLayout'", TextInputLayout.class);
    target.preferredNameET = Utils.findRequiredViewAsType(source, R.id.input_preferred_name, "field 'preferredNameET'", TextInputEditText.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'emailLayout'", TextInputLayout.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailET'", TextInputEditText.class);
    target.declarationTv = Utils.findRequiredViewAsType(source, R.id.declaration_tv, "field 'declarationTv'", TextView.class);
    target.declarationCheckBox = Utils.findRequiredViewAsType(source, R.id.declaration_check_box, "field 'declarationCheckBox'", CustomCheckBox.class);
    target.currencySpinner = Utils.findRequiredViewAsType(source, R.id.currency_spinner, "field 'currencySpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind() call ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity even while the
    // local copy is still used below.
    this.target = null;

    // Nulls the same seventeen fields the constructor set, in the same order, so the activity
    // keeps no reference to them.
    target.nextButton = null;
    target.genderToggle = null;
    target.toolbarHeaderView = null;
    target.floatHeaderView = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.dobLayout = null;
    target.dobET = null;
    target.nameLayout = null;
    target.nameET = null;
    target.preferredNameLayout = null;
    target.preferredNameET = null;
    target.emailLayout = null;
    target.emailET = null;
    target.declarationTv = null;
    target.declarationCheckBox = null;
    target.currencySpinner = null;
  }
}
