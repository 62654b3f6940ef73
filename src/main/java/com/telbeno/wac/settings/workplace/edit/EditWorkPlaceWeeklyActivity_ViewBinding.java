/*
 * Binds the views of the weekly layout, including the day spinner, onto the activity's
 * package-visible fields and clears them again. The constructor looks up each required view by id
 * and expected type, and the lookup fails if one is missing. unbind nulls the same six fields and
 * may run only once.
 */
package com.telbeno.wac.settings.workplace.edit;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

/**
 * <p>This class contains all butterknife-injected Views & Layouts from layout file 
 * 'activity_work_place_step_four_weekly.xml'
 * for easy to all layout elements.</p>
 *
 */
public class EditWorkPlaceWeeklyActivity_ViewBinding implements Unbinder {
  private EditWorkPlaceWeeklyActivity target;

  public EditWorkPlaceWeeklyActivity_ViewBinding(EditWorkPlaceWeeklyActivity target, View source) {
    this.target = target;

    // A mismatched id or view class in the layout makes this lookup throw while the screen is
    // being created.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.daySpinner = Utils.findRequiredViewAsType(source, R.id.day_spinner, "field 'daySpinner'", Spinner.class);
    target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    EditWorkPlaceWeeklyActivity target = this.target;
    // Nulling target before clearing the fields makes a second unbind call throw at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.dayTv = null;
    target.addButton = null;
    target.nextButton = null;
    target.daySpinner = null;
    target.finalTv = null;
  }
}
