/*
 * Fills the nine view fields of an InvoiceLineItemAdapter row holder from the row's inflated
 * layout, and clears them again through the ButterKnife Unbinder contract. The constructor does
 * every lookup at once, so the holder can use its fields as soon as it returns. unbind releases
 * them so the holder stops referencing the views.
 */
package com.telbeno.wac.dashboard.Record.invoice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class InvoiceLineItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets it to null, which is what marks the binding as
   * cleared.
   */
  private InvoiceLineItemAdapter.ViewHolder target;

  public InvoiceLineItemAdapter$ViewHolder_ViewBinding(InvoiceLineItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the field's type; the quoted field
    // name only appears in the error raised when the view is missing or of another type.
    target.imgLineItemDelete = Utils.findRequiredViewAsType(source, R.id.imgLineItemDelete, "field 'imgLineItemDelete'", ImageView.class);
    target.editLineItemDetail = Utils.findRequiredViewAsType(source, R.id.editLineItemDetail, "field 'editLineItemDetail'", AppCompatEditText.class);
    target.editLineItemQuantity = Utils.findRequiredViewAsType(source, R.id.editLineItemQuantity, "field 'editLineItemQuantity'", AppCompatEditText.class);
    target.editLineItemAmount = Utils.findRequiredViewAsType(source, R.id.editLineItemAmount, "field 'editLineItemAmount'", AppCompatEditText.class);
    target.txtAddAnotherItem = Utils.findRequiredViewAsType(source, R.id.txtAddAnotherItem, "field 'txtAddAnotherItem'", TextView.class);
    // viewLineItem is a plain View, so no cast is needed.
    target.viewLineItem = Utils.findRequiredView(source, R.id.viewLineItem, "field 'viewLineItem'");
    target.txtLineItemDescriptionText = Utils.findRequiredViewAsType(source, R.id.txtLineItemDescriptionText, "field 'txtLineItemDescriptionText'", TextView.class);
    target.txtCurrency = Utils.findRequiredViewAsType(source, R.id.txtCurrency, "field 'txtCurrency'", TextView.class);
    target.txtLineItemQuantityText = Utils.findRequiredViewAsType(source, R.id.txtLineItemQuantityText, "field 'txtLineItemQuantityText'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiceLineItemAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently acting on an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLineItemDelete = null;
    target.editLineItemDetail = null;
    target.editLineItemQuantity = null;
    target.editLineItemAmount = null;
    target.txtAddAnotherItem = null;
    target.viewLineItem = null;
    target.txtLineItemDescriptionText = null;
    target.txtCurrency = null;
    target.txtLineItemQuantityText = null;
  }
}
