/*
 * Binds the six views that RotaChooseStartDayActivity marks with BindView. Each id is looked up
 * under the given root view and cast to the field's type. findRequiredViewAsType throws, naming
 * the field, when an id is missing or the view type does not match.
 */
package com.telbeno.wac.settings.rota;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class RotaChooseStartDayActivity_ViewBinding implements Unbinder {
  private RotaChooseStartDayActivity target;

  public RotaChooseStartDayActivity_ViewBinding(RotaChooseStartDayActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.cam_button, "field 'cameraButton'", ImageView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", Button.class);
    target.daySpinner = Utils.findRequiredViewAsType(source, R.id.day_spinner, "field 'daySpinner'", Spinner.class);
    target.finalTv = Utils.findRequiredViewAsType(source, R.id.final_tv, "field 'finalTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Drops only the reference to the activity; the view fields already assigned keep their views.
    target = null;
  }

}
