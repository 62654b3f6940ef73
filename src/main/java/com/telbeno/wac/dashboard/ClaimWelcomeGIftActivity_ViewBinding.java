/*
 * Binds the gift-claim form's fields to its layout: a back button, a title and a description
 * label, seven pairs of text input layout and edit text for the name and address parts, and the
 * claim button. ButterKnife.bind(this) in the activity's onCreate reaches this constructor, whose
 * lookups match the activity's @BindView ids one for one. unbind() later clears the same fields
 * once and releases the activity.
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

public class ClaimWelcomeGIftActivity_ViewBinding implements Unbinder {
   /**
    * Holds the activity until unbind(). Once null, any further unbind() throws.
    */
   private ClaimWelcomeGIftActivity target;

   /**
    * Every view is required: the layout inflated under source must contain each id with a view of
    * the stated class. Otherwise construction fails, and the quoted field name appears in the
    * error.
    */
   public ClaimWelcomeGIftActivity_ViewBinding(ClaimWelcomeGIftActivity target, View source) {
      this.target = target;

      target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
      target.actionTV = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTV'", TextView.class);
      target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
      // Each input is bound as a pair, the outer TextInputLayout that shows errors and the inner
      // TextInputEditText that holds text. Both halves must exist for every address part, optional
      // ones included.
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
      // The id button_save fills claimButton. The activity's onClick switches on this same id to
      // start the claim.
      target.claimButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'claimButton'", Button.class);
   }

   @Override
   public void unbind() {
      // Clears target before nulling the views, so only the first unbind() does the work and any
      // later call fails fast with "Bindings already cleared.".
      ClaimWelcomeGIftActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Nulls all 18 fields set in the constructor, so the activity holds no views of a discarded
      // layout. A field added to the constructor needs a matching line here.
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
