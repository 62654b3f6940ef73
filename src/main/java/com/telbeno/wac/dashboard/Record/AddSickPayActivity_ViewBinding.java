/*
 * Binds the views of an AddSickPayActivity layout into the activity's fields and clears them
 * afterwards. The constructor looks up sixteen views by id under source and checks each against
 * the widget class of the field it fills. unbind nulls the same sixteen fields. The binding is
 * one-shot: after unbind the target is dropped and any further unbind throws.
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
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class AddSickPayActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which the check in unbind relies on.
     */
    private AddSickPayActivity target;

    public AddSickPayActivity_ViewBinding(AddSickPayActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException with the quoted field text if the id
        // is missing under source or the view has the wrong class. Fields assigned before the
        // failure keep their views.
        target.topHeaderLayout = Utils.findRequiredViewAsType(source, R.id.topHeaderLayout, "field 'topHeaderLayout'", RelativeLayout.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageButton.class);
        target.timerTv = Utils.findRequiredViewAsType(source, R.id.timerTv, "field 'timerTv'", TextView.class);
        target.secondsTv = Utils.findRequiredViewAsType(source, R.id.secondsTv, "field 'secondsTv'", TextView.class);
        target.rlSelectWorkplace = Utils.findRequiredViewAsType(source, R.id.rlSelectWorkplace, "field 'rlSelectWorkplace'", RelativeLayout.class);
        target.workPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.workPlaceNameTv, "field 'workPlaceNameTv'", TextView.class);
        // This layout's delete control uses the id deleteButton, where AddRecordNewActivity's
        // binding looks up menuDeleteButton. Each binding checks only its own id.
        target.deleteButton = Utils.findRequiredViewAsType(source, R.id.deleteButton, "field 'deleteButton'", ImageButton.class);
        target.startDateTv = Utils.findRequiredViewAsType(source, R.id.startDateTv, "field 'startDateTv'", TextView.class);
        target.endDateTv = Utils.findRequiredViewAsType(source, R.id.endDateTv, "field 'endDateTv'", TextView.class);
        target.imgMarkHolidayInfo = Utils.findRequiredViewAsType(source, R.id.imgMarkHolidayInfo, "field 'imgMarkHolidayInfo'", ImageView.class);
        target.rvHolidayDate = Utils.findRequiredViewAsType(source, R.id.rvHolidayDate, "field 'rvHolidayDate'", RecyclerView.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
        target.llFakeLayout = Utils.findRequiredViewAsType(source, R.id.llFakeLayout, "field 'llFakeLayout'", LinearLayout.class);
        target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.llBottomLayout, "field 'llBottomLayout'", LinearLayout.class);
        // txtCurrency is required to be an EditText, not a TextView. The view with this id must be
        // an EditText or a subclass, or binding throws.
        target.txtCurrency = Utils.findRequiredViewAsType(source, R.id.txtCurrency, "field 'txtCurrency'", EditText.class);
        // This is the last lookup; once it succeeds, each of the sixteen fields holds a view.
        target.editTotalSickPay = Utils.findRequiredViewAsType(source, R.id.editTotalSickPay, "field 'editTotalSickPay'", EditText.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before this.target is cleared, so the field resets below
        // still have an object to write to.
        AddSickPayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the views stops the activity referencing them; code that reads these fields
        // after unbind gets null.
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
        target.saveButton = null;
        target.llFakeLayout = null;
        target.llBottomLayout = null;
        target.txtCurrency = null;
        target.editTotalSickPay = null;
    }
}
