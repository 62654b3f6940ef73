/*
 * Binds AddReoccuringActivity's view fields for ButterKnife. The constructor resolves each
 * resource id in the given source view, checks it against the expected class and stores it in the
 * activity field of the same name. unbind nulls the same 31 fields. The ids, field names and
 * classes here must match the activity's layout and its field declarations, or binding fails when
 * the constructor runs.
 */
package com.telbeno.wac.moneymanager;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class AddReoccuringActivity_ViewBinding implements Unbinder {
  private AddReoccuringActivity target;

  /**
   * source is the root view searched for every id; a missing id or a view of another class throws
   * an exception naming the quoted field.
   */
  public AddReoccuringActivity_ViewBinding(AddReoccuringActivity target, View source) {
    this.target = target;

    // These header and form views use the same ids as the one-off screen, so both layouts must
    // define them.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'", TextView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    target.whatIsItEt = Utils.findRequiredViewAsType(source, R.id.input_what_is_it, "field 'whatIsItEt'", TextInputEditText.class);
    target.whatIsItLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_what_is_it, "field 'whatIsItLayout'", TextInputLayout.class);
    target.spotifyET = Utils.findRequiredViewAsType(source, R.id.input_spotify, "field 'spotifyET'", TextInputEditText.class);
    target.spotifyLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_spotify, "field 'spotifyLayout'", TextInputLayout.class);
    target.amountET = Utils.findRequiredViewAsType(source, R.id.input_bill_charge, "field 'amountET'", EditText.class);
    target.additionalNotesLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_additional_notes, "field 'additionalNotesLayout'", TextInputLayout.class);
    target.additionalNotesEt = Utils.findRequiredViewAsType(source, R.id.input_additional_notes, "field 'additionalNotesEt'", TextInputEditText.class);
    target.imageAddButton = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageAddButton'", ImageView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
    // deleteButton is looked up as a TextView, not a Button, so the layout's button_delete view
    // must be a TextView or a subclass of it.
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'deleteButton'", TextView.class);
    target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
    target.amountErrorTv = Utils.findRequiredViewAsType(source, R.id.amount_error_tv, "field 'amountErrorTv'", TextView.class);
    target.dayErrorTv = Utils.findRequiredViewAsType(source, R.id.day_error_tv, "field 'dayErrorTv'", TextView.class);
    target.electricWaterNoteTv = Utils.findRequiredViewAsType(source, R.id.electric_water_note_tv, "field 'electricWaterNoteTv'", TextView.class);
    // A GridView, separate from the single image_icon view bound above.
    target.iconsGridView = Utils.findRequiredViewAsType(source, R.id.icons_gridview, "field 'iconsGridView'", GridView.class);
    // SingleSelectToggleGroup comes from the togglebuttongroup library; its class must match the
    // layout's time_toggle view.
    target.timeToggle = Utils.findRequiredViewAsType(source, R.id.time_toggle, "field 'timeToggle'", SingleSelectToggleGroup.class);
    // The weeklyRb, monthlyRb and yearlyRb radio buttons and the llWeekly, llMonthly and llYearly
    // layouts below are each bound under one id.
    target.weeklyRb = Utils.findRequiredViewAsType(source, R.id.weeklyRb, "field 'weeklyRb'", RadioButton.class);
    target.monthlyRb = Utils.findRequiredViewAsType(source, R.id.monthlyRb, "field 'monthlyRb'", RadioButton.class);
    target.yearlyRb = Utils.findRequiredViewAsType(source, R.id.yearlyRb, "field 'yearlyRb'", RadioButton.class);
    target.llWeekly = Utils.findRequiredViewAsType(source, R.id.llWeekly, "field 'llWeekly'", LinearLayout.class);
    target.llMonthly = Utils.findRequiredViewAsType(source, R.id.llMonthly, "field 'llMonthly'", LinearLayout.class);
    target.llYearly = Utils.findRequiredViewAsType(source, R.id.llYearly, "field 'llYearly'", LinearLayout.class);
    // The AppCompat spinner class is required here; a platform Spinner in the layout would fail
    // the type check.
    target.daySpinner = Utils.findRequiredViewAsType(source, R.id.day_spinner, "field 'daySpinner'", AppCompatSpinner.class);
    target.txtYearlyDay = Utils.findRequiredViewAsType(source, R.id.txtYearlyDay, "field 'txtYearlyDay'", TextView.class);
    // A second day error view, separate from dayErrorTv above.
    target.dayErrorTvYearly = Utils.findRequiredViewAsType(source, R.id.day_error_tv_yearly, "field 'dayErrorTvYearly'", TextView.class);
    // The RecyclerView is bound as the view only; its adapter and layout manager are not set in
    // this binding.
    target.rvCalender = Utils.findRequiredViewAsType(source, R.id.rvCalender, "field 'rvCalender'", RecyclerView.class);
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.imgInfo, "field 'imgInfo'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddReoccuringActivity target = this.target;
    this.target = null;

    // Clears every field the constructor set, so the unbound activity holds no view references.
    target.backButton = null;
    target.dayTv = null;
    target.actionTv = null;
    target.addButton = null;
    target.whatIsItEt = null;
    target.whatIsItLayout = null;
    target.spotifyET = null;
    target.spotifyLayout = null;

    // amountET and the fields after it continue the same release, in constructor order.
    target.amountET = null;
    target.additionalNotesLayout = null;
    target.additionalNotesEt = null;
    target.imageAddButton = null;
    target.saveButton = null;
    target.deleteButton = null;
    target.currencyTv = null;
    target.amountErrorTv = null;
    target.dayErrorTv = null;
    target.electricWaterNoteTv = null;
    target.iconsGridView = null;
    target.timeToggle = null;
    target.weeklyRb = null;
    target.monthlyRb = null;
    target.yearlyRb = null;
    target.llWeekly = null;
    target.llMonthly = null;
    target.llYearly = null;
    target.daySpinner = null;
    target.txtYearlyDay = null;
    target.dayErrorTvYearly = null;
    target.rvCalender = null;
    target.imgInfo = null;
  }
}
