/*
 * Connects an InvoiceToActivity's view fields to the views under a given layout root, and later
 * releases them. The constructor looks up each id under source, checks the view's type and stores
 * it on the target. unbind clears those same fields and drops the target. The layout with all
 * these ids must already be inflated under source when the constructor runs, and unbind may run
 * only once per instance.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class InvoiceToActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings were already cleared.
   */
  private InvoiceToActivity target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing or its view is of another type; the
   * quoted field name is used in that exception's message.
   */
  public InvoiceToActivity_ViewBinding(InvoiceToActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    // The field name and the id differ here: txtHeader is the view with id day_tv.
    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'txtHeader'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.autoCompleteCompanyName = Utils.findRequiredViewAsType(source, R.id.autoCompleteCompanyName, "field 'autoCompleteCompanyName'", AutoCompleteTextView.class);
    target.txtSelectCountry = Utils.findRequiredViewAsType(source, R.id.txtSelectCountry, "field 'txtSelectCountry'", TextView.class);
    target.editPostCodeUk = Utils.findRequiredViewAsType(source, R.id.editPostCodeUk, "field 'editPostCodeUk'", EditText.class);
    target.autoCompleteAddressLine1 = Utils.findRequiredViewAsType(source, R.id.autoCompleteAddressLine1, "field 'autoCompleteAddressLine1'", AutoCompleteTextView.class);
    target.editAddressLine1 = Utils.findRequiredViewAsType(source, R.id.editAddressLine1, "field 'editAddressLine1'", EditText.class);
    target.editAddressLine2 = Utils.findRequiredViewAsType(source, R.id.editAddressLine2, "field 'editAddressLine2'", EditText.class);
    target.editTownCity = Utils.findRequiredViewAsType(source, R.id.editTownCity, "field 'editTownCity'", EditText.class);
    target.editCounty = Utils.findRequiredViewAsType(source, R.id.editCounty, "field 'editCounty'", EditText.class);
    target.editStreetAddress = Utils.findRequiredViewAsType(source, R.id.editStreetAddress, "field 'editStreetAddress'", EditText.class);
    target.editFlatNo = Utils.findRequiredViewAsType(source, R.id.editFlatNo, "field 'editFlatNo'", EditText.class);
    target.editCity = Utils.findRequiredViewAsType(source, R.id.editCity, "field 'editCity'", EditText.class);
    target.editState = Utils.findRequiredViewAsType(source, R.id.editState, "field 'editState'", EditText.class);
    target.editPostCodeOther = Utils.findRequiredViewAsType(source, R.id.editPostCodeOther, "field 'editPostCodeOther'", EditText.class);
    target.llUkAddress = Utils.findRequiredViewAsType(source, R.id.llUkAddress, "field 'llUkAddress'", LinearLayout.class);
    target.llAddressOther = Utils.findRequiredViewAsType(source, R.id.llAddressOther, "field 'llAddressOther'", LinearLayout.class);
    // The list field is bound to the id places_recycler_view, not to an id named after the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.places_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so this.target can be nulled first while the fields are still reachable
    // for clearing.
    InvoiceToActivity target = this.target;
    // A second unbind call lands here, because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled, so the views can be collected while the
    // activity object lives on; reading these fields after unbind gives null.
    target.backButton = null;
    target.addButton = null;
    target.txtHeader = null;
    target.btnNext = null;
    target.autoCompleteCompanyName = null;
    target.txtSelectCountry = null;
    target.editPostCodeUk = null;
    target.autoCompleteAddressLine1 = null;
    target.editAddressLine1 = null;
    target.editAddressLine2 = null;
    target.editTownCity = null;
    target.editCounty = null;
    target.editStreetAddress = null;
    target.editFlatNo = null;
    target.editCity = null;
    target.editState = null;
    target.editPostCodeOther = null;
    target.llUkAddress = null;
    target.llAddressOther = null;
    target.recyclerView = null;
  }
}
