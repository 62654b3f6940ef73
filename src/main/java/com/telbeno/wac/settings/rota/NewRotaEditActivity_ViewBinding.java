/*
 * Attaches NewRotaEditActivity's view fields to views under a root View, then detaches them
 * through ButterKnife's Unbinder contract. The constructor walks a fixed list of resource ids,
 * looks up each view and casts it to the field's type. It writes the views straight into the
 * activity, so the activity must expose these fields and its layout must contain every id. Binding
 * and unbinding share one piece of state, the target reference. A binding can be unbound only
 * once, after which the activity's view fields are all null.
 */
package com.telbeno.wac.settings.rota;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;
import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class NewRotaEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses its null state to reject a repeated
   * call.
   */
  private NewRotaEditActivity target;

  public NewRotaEditActivity_ViewBinding(NewRotaEditActivity target, View source) {
    // The target is stored before any lookup. So if a lookup throws partway, the fields bound
    // before it keep their views while the later ones are left untouched.
    this.target = target;

    // The back_button and shimmer_view_container ids are also bound by the other two rota
    // bindings. Each of those layouts must define them with compatible view types.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.txtWorkplaceName = Utils.findRequiredViewAsType(source, R.id.txtWorkplaceName, "field 'txtWorkplaceName'", TextView.class);
    target.shimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerViewContainer'", ShimmerFrameLayout.class);
    target.leftIconButton = Utils.findRequiredViewAsType(source, R.id.left_icon_button, "field 'leftIconButton'", ImageView.class);
    target.rightIconButton = Utils.findRequiredViewAsType(source, R.id.right_icon_button, "field 'rightIconButton'", ImageView.class);
    // Lookups run strictly in this order. For example, if the layout lacked rvRotaType, the call
    // below would throw IllegalStateException mentioning 'rvRotaType'. backButton through rvRota
    // would already be set, and cvNew onward would not be bound.
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.rvRota = Utils.findRequiredViewAsType(source, R.id.rvRota, "field 'rvRota'", RecyclerView.class);
    target.rvRotaType = Utils.findRequiredViewAsType(source, R.id.rvRotaType, "field 'rvRotaType'", RecyclerView.class);
    target.cvNew = Utils.findRequiredViewAsType(source, R.id.cvNew, "field 'cvNew'", CardView.class);
    target.rlNew = Utils.findRequiredViewAsType(source, R.id.rlNew, "field 'rlNew'", RelativeLayout.class);
    target.rlNotes = Utils.findRequiredViewAsType(source, R.id.rlNotes, "field 'rlNotes'", RelativeLayout.class);
    target.rlDate = Utils.findRequiredViewAsType(source, R.id.rlDate, "field 'rlDate'", RelativeLayout.class);
    // The btnSave id is bound here as a MaterialTextView but as a Button in the other two
    // bindings. Each layout only needs a view assignable to the type named in its own binding.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", MaterialTextView.class);
    // Four groups follow with the same shape, for the start time, end time, start date and end
    // date ids. Each has two LinearLayouts, a value MaterialTextView and a hint MaterialTextView.
    // A layout edit to one group usually needs matching ids in the others.
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.llStartTime, "field 'llStartTime'", LinearLayout.class);
    target.llStartTimeSelected = Utils.findRequiredViewAsType(source, R.id.llStartTimeSelected, "field 'llStartTimeSelected'", LinearLayout.class);
    target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txtStartTime, "field 'txtStartTime'", MaterialTextView.class);
    target.txtStartTimeHint = Utils.findRequiredViewAsType(source, R.id.txtStartTimeHint, "field 'txtStartTimeHint'", MaterialTextView.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.llEndTime, "field 'llEndTime'", LinearLayout.class);
    target.llEndTimeSelected = Utils.findRequiredViewAsType(source, R.id.llEndTimeSelected, "field 'llEndTimeSelected'", LinearLayout.class);
    target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.txtEndTime, "field 'txtEndTime'", MaterialTextView.class);
    target.txtEndTimeHint = Utils.findRequiredViewAsType(source, R.id.txtEndTimeHint, "field 'txtEndTimeHint'", MaterialTextView.class);
    target.txtNotesDay = Utils.findRequiredViewAsType(source, R.id.txtNotesDay, "field 'txtNotesDay'", MaterialTextView.class);
    target.btnNoteSave = Utils.findRequiredViewAsType(source, R.id.btnNoteSave, "field 'btnNoteSave'", MaterialTextView.class);
    // Bound as AppCompatEditText, so the layout view must be that class or a subclass of it. A
    // plain EditText fails the cast check and throws.
    target.editNotes = Utils.findRequiredViewAsType(source, R.id.editNotes, "field 'editNotes'", AppCompatEditText.class);
    target.btnDateSave = Utils.findRequiredViewAsType(source, R.id.btnDateSave, "field 'btnDateSave'", MaterialTextView.class);
    target.llStartDate = Utils.findRequiredViewAsType(source, R.id.llStartDate, "field 'llStartDate'", LinearLayout.class);
    target.llStartDateSelected = Utils.findRequiredViewAsType(source, R.id.llStartDateSelected, "field 'llStartDateSelected'", LinearLayout.class);
    target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txtStartDate, "field 'txtStartDate'", MaterialTextView.class);
    target.txtStartDateHint = Utils.findRequiredViewAsType(source, R.id.txtStartDateHint, "field 'txtStartDateHint'", MaterialTextView.class);
    target.llEndDate = Utils.findRequiredViewAsType(source, R.id.llEndDate, "field 'llEndDate'", LinearLayout.class);
    target.llEndDateSelected = Utils.findRequiredViewAsType(source, R.id.llEndDateSelected, "field 'llEndDateSelected'", LinearLayout.class);
    target.txtEndDate = Utils.findRequiredViewAsType(source, R.id.txtEndDate, "field 'txtEndDate'", MaterialTextView.class);
    target.txtEndDateHint = Utils.findRequiredViewAsType(source, R.id.txtEndDateHint, "field 'txtEndDateHint'", MaterialTextView.class);
    target.rvIcons = Utils.findRequiredViewAsType(source, R.id.rvIcons, "field 'rvIcons'", RecyclerView.class);
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rvColors, "field 'rvColors'", RecyclerView.class);
    target.rvCustomRota = Utils.findRequiredViewAsType(source, R.id.rvCustomRota, "field 'rvCustomRota'", RecyclerView.class);
    target.rlCustomRota = Utils.findRequiredViewAsType(source, R.id.rlCustomRota, "field 'rlCustomRota'", RelativeLayout.class);
    target.rlPreSavedRota = Utils.findRequiredViewAsType(source, R.id.rlPreSavedRota, "field 'rlPreSavedRota'", RelativeLayout.class);
    // The pre-saved group has a save view plus hint, selected layout and value views for start and
    // end. Unlike the groups above, it has no outer LinearLayout.
    target.btnPreSavedRotaSave = Utils.findRequiredViewAsType(source, R.id.btnPreSavedRotaSave, "field 'btnPreSavedRotaSave'", MaterialTextView.class);
    target.txtPreSavedRotaStartTimeHint = Utils.findRequiredViewAsType(source, R.id.txtPreSavedRotaStartTimeHint, "field 'txtPreSavedRotaStartTimeHint'", MaterialTextView.class);
    target.llPreSavedRotaStartTimeSelected = Utils.findRequiredViewAsType(source, R.id.llPreSavedRotaStartTimeSelected, "field 'llPreSavedRotaStartTimeSelected'", LinearLayout.class);
    target.txtPreSavedRotaStartTime = Utils.findRequiredViewAsType(source, R.id.txtPreSavedRotaStartTime, "field 'txtPreSavedRotaStartTime'", MaterialTextView.class);
    target.txtPreSavedRotaEndTimeHint = Utils.findRequiredViewAsType(source, R.id.txtPreSavedRotaEndTimeHint, "field 'txtPreSavedRotaEndTimeHint'", MaterialTextView.class);
    target.llPreSavedRotaEndTimeSelected = Utils.findRequiredViewAsType(source, R.id.llPreSavedRotaEndTimeSelected, "field 'llPreSavedRotaEndTimeSelected'", LinearLayout.class);
    target.txtPreSavedRotaEndTime = Utils.findRequiredViewAsType(source, R.id.txtPreSavedRotaEndTime, "field 'txtPreSavedRotaEndTime'", MaterialTextView.class);
    // Shares AppCompatEditText with editNotes, so the same rule applies: the view in the layout
    // must be assignable to that class.
    target.editShiftName = Utils.findRequiredViewAsType(source, R.id.editShiftName, "field 'editShiftName'", AppCompatEditText.class);
    target.autoFillLastWeekButton = Utils.findRequiredViewAsType(source, R.id.autoFillLastWeekButton, "field 'autoFillLastWeekButton'", TextView.class);
    target.autoFillPreSavedWeekButton = Utils.findRequiredViewAsType(source, R.id.autoFillPreSavedWeekButton, "field 'autoFillPreSavedWeekButton'", TextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.frameLayoutBottom = Utils.findRequiredViewAsType(source, R.id.frameLayoutBottom, "field 'frameLayoutBottom'", FrameLayout.class);
    target.cvCustom = Utils.findRequiredViewAsType(source, R.id.cvCustom, "field 'cvCustom'", CardView.class);
    // Uses the untyped lookup, so any View class under customRotaView passes. Only a missing id
    // throws, and the field keeps its declared type without a cast check.
    target.customRotaView = Utils.findRequiredView(source, R.id.customRotaView, "field 'customRotaView'");
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", TextView.class);
    // A missing or mistyped view here aborts the constructor before the last eight fields are
    // bound, as with every lookup.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.imgChangeWeekToCurrent = Utils.findRequiredViewAsType(source, R.id.imgChangeWeekToCurrent, "field 'imgChangeWeekToCurrent'", ImageView.class);
    target.txtErrorShiftName = Utils.findRequiredViewAsType(source, R.id.txtErrorShiftName, "field 'txtErrorShiftName'", TextView.class);
    target.frameLayoutCustom = Utils.findRequiredViewAsType(source, R.id.frameLayoutCustom, "field 'frameLayoutCustom'", FrameLayout.class);
    target.rlCustomRotaTransparent = Utils.findRequiredViewAsType(source, R.id.rlCustomRotaTransparent, "field 'rlCustomRotaTransparent'", RelativeLayout.class);
    target.imgPremiumLastWeek = Utils.findRequiredViewAsType(source, R.id.imgPremiumLastWeek, "field 'imgPremiumLastWeek'", ImageView.class);
    target.imgPremiumPreSavedWeek = Utils.findRequiredViewAsType(source, R.id.imgPremiumPreSavedWeek, "field 'imgPremiumPreSavedWeek'", ImageView.class);
    target.flLastWeek = Utils.findRequiredViewAsType(source, R.id.flLastWeek, "field 'flLastWeek'", FrameLayout.class);
    // The last lookup. Reaching the end means all the ids resolved and every field of the activity
    // listed here holds a live view.
    target.flPreSavedWeek = Utils.findRequiredViewAsType(source, R.id.flPreSavedWeek, "field 'flPreSavedWeek'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Captured into a local because the field is cleared next. Clearing first makes a second
    // unbind hit the null check and throw "Bindings already cleared." rather than running twice.
    NewRotaEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor set, in the same order, so the activity stops holding
    // references to these views. The list must stay in step with the constructor whenever a
    // binding is added or removed.
    target.backButton = null;
    target.txtWorkplaceName = null;
    target.shimmerViewContainer = null;
    target.leftIconButton = null;
    target.rightIconButton = null;
    target.dateTv = null;
    target.rvRota = null;
    target.rvRotaType = null;
    target.cvNew = null;
    target.rlNew = null;
    target.rlNotes = null;
    target.rlDate = null;
    target.btnSave = null;
    target.llStartTime = null;
    target.llStartTimeSelected = null;
    target.txtStartTime = null;
    target.txtStartTimeHint = null;
    target.llEndTime = null;
    target.llEndTimeSelected = null;
    target.txtEndTime = null;
    target.txtEndTimeHint = null;
    target.txtNotesDay = null;
    target.btnNoteSave = null;
    target.editNotes = null;
    target.btnDateSave = null;
    target.llStartDate = null;
    target.llStartDateSelected = null;
    target.txtStartDate = null;
    target.txtStartDateHint = null;
    target.llEndDate = null;
    target.llEndDateSelected = null;
    target.txtEndDate = null;
    target.txtEndDateHint = null;
    target.rvIcons = null;
    target.rvColors = null;
    target.rvCustomRota = null;
    target.rlCustomRota = null;
    target.rlPreSavedRota = null;
    target.btnPreSavedRotaSave = null;
    target.txtPreSavedRotaStartTimeHint = null;
    target.llPreSavedRotaStartTimeSelected = null;
    target.txtPreSavedRotaStartTime = null;
    target.txtPreSavedRotaEndTimeHint = null;
    target.llPreSavedRotaEndTimeSelected = null;
    target.txtPreSavedRotaEndTime = null;
    target.editShiftName = null;
    target.autoFillLastWeekButton = null;
    target.autoFillPreSavedWeekButton = null;
    target.llMain = null;
    target.frameLayoutBottom = null;
    target.cvCustom = null;
    // Cleared like the typed fields, even though its lookup skipped the cast check.
    target.customRotaView = null;
    target.btnDone = null;
    target.coordinatorLayout = null;
    target.imgChangeWeekToCurrent = null;
    target.txtErrorShiftName = null;
    target.frameLayoutCustom = null;
    target.rlCustomRotaTransparent = null;
    target.imgPremiumLastWeek = null;
    target.imgPremiumPreSavedWeek = null;
    target.flLastWeek = null;
    target.flPreSavedWeek = null;
  }
}
