/*
 * Binds the rota settings screen's header views and its three option rows into
 * RotaViewEditActivity, and later clears them. The constructor finds each required view by id, and
 * unbind() nulls those fields once the activity is done with them.
 */
package com.telbeno.wac.settings.rota;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class RotaViewEditActivity_ViewBinding implements Unbinder {
  private RotaViewEditActivity target;

  /**
   * All six lookups are required, so the layout must contain each id with a compatible type, or
   * binding fails with the quoted field name.
   */
  public RotaViewEditActivity_ViewBinding(RotaViewEditActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    // edit_button is bound as a Button here, while another screen's binding treats the same id as
    // an ImageView, so each layout must match its own binding.
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", Button.class);
    target.rlViewYourRota = Utils.findRequiredViewAsType(source, R.id.rlViewYourRota, "field 'rlViewYourRota'", RelativeLayout.class);
    target.rlChangeYourRotaStartWeek = Utils.findRequiredViewAsType(source, R.id.rlChangeYourRotaStartWeek, "field 'rlChangeYourRotaStartWeek'", RelativeLayout.class);
    target.rlDeletePreSavedWeek = Utils.findRequiredViewAsType(source, R.id.rlDeletePreSavedWeek, "field 'rlDeletePreSavedWeek'", RelativeLayout.class);
  }

  /**
   * Throws if called twice; the first call clears target before it nulls the fields.
   */
  @Override
  public void unbind() {
    RotaViewEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.actionTv = null;
    target.editButton = null;
    target.rlViewYourRota = null;
    target.rlChangeYourRotaStartWeek = null;
    target.rlDeletePreSavedWeek = null;
  }
}
