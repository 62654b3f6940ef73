/*
 * Binds the views of the holiday and sick pay screen's layout into fields of
 * AddHolidaySickPayActivity, and later clears them. The constructor looks up all 27 ids under the
 * given root view and assigns each result to the matching field on the target. unbind sets the
 * same fields back to null and drops the target. The constructor must run before unbind, and
 * unbind can succeed only once per binding object.
 */
package com.telbeno.wac.dashboard.Record;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class AddHolidaySickPayActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled. It is held only so unbind can reach those fields, and
   * it is null once unbind has run.
   */
  private AddHolidaySickPayActivity target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType with the description string for its
   * field. A missing id or a view of the wrong class makes that lookup throw, and the message
   * names the field. The fields set before the failing lookup stay filled.
   */
  public AddHolidaySickPayActivity_ViewBinding(AddHolidaySickPayActivity target, View source) {
    this.target = target;

    target.topHeaderLayout = Utils.findRequiredViewAsType(source, R.id.topHeaderLayout, "field 'topHeaderLayout'", RelativeLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageButton.class);
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timerTv, "field 'timerTv'", TextView.class);
    target.secondsTv = Utils.findRequiredViewAsType(source, R.id.secondsTv, "field 'secondsTv'", TextView.class);
    target.rlSelectWorkplace = Utils.findRequiredViewAsType(source, R.id.rlSelectWorkplace, "field 'rlSelectWorkplace'", RelativeLayout.class);
    target.workPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.workPlaceNameTv, "field 'workPlaceNameTv'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.deleteButton, "field 'deleteButton'", ImageButton.class);
    target.startDateTv = Utils.findRequiredViewAsType(source, R.id.startDateTv, "field 'startDateTv'", TextView.class);
    target.endDateTv = Utils.findRequiredViewAsType(source, R.id.endDateTv, "field 'endDateTv'", TextView.class);
    target.imgMarkHolidayInfo = Utils.findRequiredViewAsType(source, R.id.imgMarkHolidayInfo, "field 'imgMarkHolidayInfo'", ImageView.class);
    target.rvHolidayDate = Utils.findRequiredViewAsType(source, R.id.rvHolidayDate, "field 'rvHolidayDate'", RecyclerView.class);
    target.imgHowToTrack = Utils.findRequiredViewAsType(source, R.id.imgHowToTrack, "field 'imgHowToTrack'", ImageView.class);
    target.rlFixed = Utils.findRequiredViewAsType(source, R.id.rlFixed, "field 'rlFixed'", RelativeLayout.class);
    target.rlNonFixed = Utils.findRequiredViewAsType(source, R.id.rlNonFixed, "field 'rlNonFixed'", RelativeLayout.class);
    target.editTotalHours = Utils.findRequiredViewAsType(source, R.id.editTotalHours, "field 'editTotalHours'", EditText.class);
    target.editHourlyWage = Utils.findRequiredViewAsType(source, R.id.editHourlyWage, "field 'editHourlyWage'", EditText.class);
    target.txtHolidayPay = Utils.findRequiredViewAsType(source, R.id.txtHolidayPay, "field 'txtHolidayPay'", TextView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
    target.llFakeLayout = Utils.findRequiredViewAsType(source, R.id.llFakeLayout, "field 'llFakeLayout'", LinearLayout.class);
    target.txtFixed = Utils.findRequiredViewAsType(source, R.id.txtFixed, "field 'txtFixed'", TextView.class);
    target.txtNonFixed = Utils.findRequiredViewAsType(source, R.id.txtNonFixed, "field 'txtNonFixed'", TextView.class);
    target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.llBottomLayout, "field 'llBottomLayout'", LinearLayout.class);
    target.txtMarkPaid = Utils.findRequiredViewAsType(source, R.id.txtMarkPaid, "field 'txtMarkPaid'", TextView.class);
    target.txtUnMarked = Utils.findRequiredViewAsType(source, R.id.txtUnMarked, "field 'txtUnMarked'", TextView.class);
    target.txtTotalPayLabel = Utils.findRequiredViewAsType(source, R.id.txtTotalPayLabel, "field 'txtTotalPayLabel'", TextView.class);
    target.txtTotalHours = Utils.findRequiredViewAsType(source, R.id.txtTotalHours, "field 'txtTotalHours'", TextView.class);
    // txtCurrency is requested as an EditText, so the view with this id in the layout must be an
    // EditText or a subclass of it.
    target.txtCurrency = Utils.findRequiredViewAsType(source, R.id.txtCurrency, "field 'txtCurrency'", EditText.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and then nulled, so any later call to unbind finds null and
    // throws instead of clearing twice.
    AddHolidaySickPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field listed in the constructor stops the activity from holding on to views of
    // a layout it no longer uses.
    target.topHeaderLayout = null;
    target.backButton = null;
    target.timerTv = null;
    target.secondsTv = null;
    target.rlSelectWorkplace = null;
    target.workPlaceNameTv = null;
    target.deleteButton = null;
    target.startDateTv = null;
    target.endDateTv = null;
    target.imgMarkHolidayInfo = null;
    target.rvHolidayDate = null;
    target.imgHowToTrack = null;
    target.rlFixed = null;
    target.rlNonFixed = null;
    target.editTotalHours = null;
    target.editHourlyWage = null;
    target.txtHolidayPay = null;
    target.saveButton = null;
    target.llFakeLayout = null;
    target.txtFixed = null;
    target.txtNonFixed = null;
    target.llBottomLayout = null;
    target.txtMarkPaid = null;
    target.txtUnMarked = null;
    target.txtTotalPayLabel = null;
    target.txtTotalHours = null;
    target.txtCurrency = null;
  }
}
