/*
 * Binds the 18 view fields of ClaimWelcomeGiftNew by resource id from the given source view, and
 * clears them again on unbind. The constructor does all lookups up front, so a missing view or a
 * wrong type fails at bind time rather than on first use. unbind may run only once: it detaches
 * the target first and then nulls every field it set.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class ClaimWelcomeGiftNew_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private ClaimWelcomeGiftNew target;

  /**
   * findRequiredViewAsType throws if the id is absent from source or the view is not of the given
   * class; the quoted field description names the culprit in that exception.
   */
  public ClaimWelcomeGiftNew_ViewBinding(ClaimWelcomeGiftNew target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    target.deliveryNameLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_delivery_name, "field 'deliveryNameLayout'", TextInputLayout.class);
    target.deliveryNameET = Utils.findRequiredViewAsType(source, R.id.input_delivery_name, "field 'deliveryNameET'", TextInputEditText.class);
    target.deliveryAddressLine1Layout = Utils.findRequiredViewAsType(source, R.id.input_layout_delivery_address_line_1, "field 'deliveryAddressLine1Layout'", TextInputLayout.class);
    target.deliveryAddressLine1ET = Utils.findRequiredViewAsType(source, R.id.input_delivery_address_line_1, "field 'deliveryAddressLine1ET'", TextInputEditText.class);
    target.deliveryAddressLine2Layout = Utils.findRequiredViewAsType(source, R.id.input_layout_delivery_address_line_2, "field 'deliveryAddressLine2Layout'", TextInputLayout.class);
    target.deliveryAddressLine2ET = Utils.findRequiredViewAsType(source, R.id.input_delivery_address_line_2, "field 'deliveryAddressLine2ET'", TextInputEditText.class);
    target.townLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_town, "field 'townLayout'", TextInputLayout.class);
    target.townET = Utils.findRequiredViewAsType(source, R.id.input_town, "field 'townET'", TextInputEditText.class);
    target.countyLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_county, "field 'countyLayout'", TextInputLayout.class);
    target.countyET = Utils.findRequiredViewAsType(source, R.id.input_county, "field 'countyET'", TextInputEditText.class);
    target.postCodeLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_post_code, "field 'postCodeLayout'", TextInputLayout.class);
    target.postCodeET = Utils.findRequiredViewAsType(source, R.id.input_post_code, "field 'postCodeET'", TextInputEditText.class);
    target.countryLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_country, "field 'countryLayout'", TextInputLayout.class);
    target.countryET = Utils.findRequiredViewAsType(source, R.id.input_country, "field 'countryET'", TextInputEditText.class);
    target.claimButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'claimButton'", Button.class);
  }

  @Override
  public void unbind() {
    ClaimWelcomeGiftNew target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so the views are not
    // retained through these fields after unbind.
    target.backButton = null;
    target.actionTV = null;
    target.descriptionTv = null;
    target.deliveryNameLayout = null;
    target.deliveryNameET = null;
    target.deliveryAddressLine1Layout = null;
    target.deliveryAddressLine1ET = null;
    target.deliveryAddressLine2Layout = null;
    target.deliveryAddressLine2ET = null;
    target.townLayout = null;
    target.townET = null;
    target.countyLayout = null;
    target.countyET = null;
    target.postCodeLayout = null;
    target.postCodeET = null;
    target.countryLayout = null;
    target.countryET = null;
    target.claimButton = null;
  }
}
