/*
 * Binds the views of the invoice sender form to the fields of InvoiceFromActivity. The constructor
 * looks up each view by its id in the given root view and assigns it to the matching field, and
 * unbind later sets all of those fields back to null. The constructor must run after the layout
 * has been inflated into source, and unbind can succeed only once for each binding.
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

import com.telbeno.wac.R;

import butterknife.internal.Utils;

/**
 * Holds the activity between construction and unbind; a null target means this binding has already
 * been cleared.
 */
public class InvoiceFromActivity_ViewBinding implements Unbinder {
  private InvoiceFromActivity target;

  /**
   * Each lookup throws an exception if the id is missing from source or the view is not of the
   * given class, and the quoted field name goes into that error message. A layout that lacks any
   * one of these twenty ids therefore cannot be bound at all.
   */
  public InvoiceFromActivity_ViewBinding(InvoiceFromActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    // The header text sits in the view with id day_tv, the same id the line item screen binds for
    // its header.
    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'txtHeader'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.autoCompleteCompanyName = Utils.findRequiredViewAsType(source, R.id.autoCompleteCompanyName, "field 'autoCompleteCompanyName'", AutoCompleteTextView.class);
    target.txtSelectCountry = Utils.findRequiredViewAsType(source, R.id.txtSelectCountry, "field 'txtSelectCountry'", TextView.class);
    // The UK address fields, the other-country fields and both of their containers, llUkAddress
    // and llAddressOther, are all bound here, whatever country is chosen later.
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
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.places_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InvoiceFromActivity target = this.target;
    // A second call finds target already null and throws, rather than quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so any use of them after
    // unbinding sees null.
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
