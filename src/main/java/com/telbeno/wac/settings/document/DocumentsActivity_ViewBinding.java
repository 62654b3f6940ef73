/*
 * Looks up the documents list screen's views by id and assigns them to DocumentsActivity's fields.
 * Each lookup is optional, so a missing view leaves its field null. A view of the wrong type still
 * raises an error naming the field.
 */
package com.telbeno.wac.settings.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.multipleimageupload.view.ImageGridView;

import butterknife.internal.Utils;

public class DocumentsActivity_ViewBinding implements Unbinder {
  private DocumentsActivity target;

  public DocumentsActivity_ViewBinding(DocumentsActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findOptionalViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findOptionalViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.documentsRv = Utils.findOptionalViewAsType(source, R.id.documents_rv, "field 'documentsRv'", RecyclerView.class);
    target.cameraButton = Utils.findOptionalViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
    target.documentsGrid = Utils.findOptionalViewAsType(source, R.id.documents_grid, "field 'documentsGrid'", ImageGridView.class);
  }

    @Override
    public void unbind() {
        // Only the activity reference is cleared; the bound view fields keep their values.
        target = null;
    }
}
