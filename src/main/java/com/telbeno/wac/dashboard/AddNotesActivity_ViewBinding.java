/*
 * Wires the notes screen's nine views into the activity's fields by resource id, and nulls them
 * all on unbind so the activity stops referencing its views. Every lookup is required and throws
 * if the view is absent or has the wrong type. That includes the attachment ImageGridView and the
 * image RecyclerView.
 */
package com.telbeno.wac.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telbeno.wac.R;
import com.telbeno.wac.utils.custom.multipleimageupload.view.ImageGridView;

import butterknife.internal.Utils;

public class AddNotesActivity_ViewBinding implements Unbinder {
  private AddNotesActivity target;

  /**
   * Runs the lookups against the given source view, which must contain all nine ids, or
   * construction fails on the first one missing.
   */
  public AddNotesActivity_ViewBinding(AddNotesActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
    target.attachmentsGrid = Utils.findRequiredViewAsType(source, R.id.attachments_grid, "field 'attachmentsGrid'", ImageGridView.class);
    target.notesLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_add_notes, "field 'notesLayout'", TextInputLayout.class);
    target.notesET = Utils.findRequiredViewAsType(source, R.id.input_add_notes, "field 'notesET'", TextInputEditText.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddNotesActivity target = this.target;
    // Unbinding is allowed once; a repeat call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.actionTv = null;
    target.addButton = null;
    target.saveButton = null;
    target.attachmentsGrid = null;
    target.notesLayout = null;
    target.notesET = null;
    target.rvImages = null;
  }
}
