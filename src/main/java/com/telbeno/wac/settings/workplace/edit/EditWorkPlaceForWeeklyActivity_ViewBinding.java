/*
 * Connects each @BindView field of EditWorkPlaceForWeeklyActivity to its view in the given source,
 * looking it up by ID and casting it to the field's type. unbind nulls the same fields and the
 * stored target, so a second call throws.
 */
package com.telbeno.wac.settings.workplace.edit;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class EditWorkPlaceForWeeklyActivity_ViewBinding implements Unbinder {
  private EditWorkPlaceForWeeklyActivity target;

  /**
   * Runs every lookup in field order; a missing or wrongly typed view fails at that field, and the
   * error names it with the quoted label.
   */
  public EditWorkPlaceForWeeklyActivity_ViewBinding(EditWorkPlaceForWeeklyActivity target,
      View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
    target.dayErrorTv = Utils.findRequiredViewAsType(source, R.id.day_error_tv, "field 'dayErrorTv'", TextView.class);
    target.rvCalender = Utils.findRequiredViewAsType(source, R.id.rvCalender, "field 'rvCalender'", RecyclerView.class);
    target.monthTv = Utils.findRequiredViewAsType(source, R.id.month_tv, "field 'monthTv'", TextView.class);
  }

  @Override
  public void unbind() {
    EditWorkPlaceForWeeklyActivity target = this.target;
    // The target is nulled before the fields are, so the bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.nextButton = null;
    target.finalTv = null;
    target.dayErrorTv = null;
    target.rvCalender = null;
    target.monthTv = null;
  }
}
