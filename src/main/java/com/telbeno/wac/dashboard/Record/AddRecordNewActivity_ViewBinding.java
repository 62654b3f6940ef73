/*
 * Binds the views of an AddRecordNewActivity layout into that activity's fields and releases them
 * again. The constructor resolves each view by resource id under the source view, casting most of
 * them to the widget class the field expects. It stores each one directly on the activity, so
 * those fields must be reachable from this package. Lookups run in the written order, and any
 * missing or wrongly typed view stops the constructor with an exception. unbind then nulls the
 * same fields in the same order and may be called only once per binding.
 */
package com.telbeno.wac.dashboard.Record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class AddRecordNewActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is held only until unbind, whose null check on it
     * rejects a second call.
     */
    private AddRecordNewActivity target;

    /**
     * source is the root under which every id below is searched. The activity only receives the
     * results, so the views can come from any hierarchy that contains all of these ids.
     */
    public AddRecordNewActivity_ViewBinding(AddRecordNewActivity target, View source) {
        this.target = target;

        // Every lookup is required: if an id is missing, or names a view not assignable to the
        // given class, IllegalStateException is thrown with the quoted field text in its message.
        // For example, a layout lacking secondsTv fails on that lookup after topHeaderLayout,
        // backButton and timerTv are already assigned. Those earlier assignments are not undone.
        target.topHeaderLayout = Utils.findRequiredViewAsType(source, R.id.topHeaderLayout, "field 'topHeaderLayout'", RelativeLayout.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageButton.class);
        target.timerTv = Utils.findRequiredViewAsType(source, R.id.timerTv, "field 'timerTv'", TextView.class);
        target.secondsTv = Utils.findRequiredViewAsType(source, R.id.secondsTv, "field 'secondsTv'", TextView.class);
        target.rlSelectWorkplace = Utils.findRequiredViewAsType(source, R.id.rlSelectWorkplace, "field 'rlSelectWorkplace'", RelativeLayout.class);
        target.workPlaceNameTv = Utils.findRequiredViewAsType(source, R.id.workPlaceNameTv, "field 'workPlaceNameTv'", TextView.class);
        // menuDeleteButton must be an ImageButton in the layout, whereas imgWorkplaceArrow and the
        // premium icons only need to be ImageViews.
        target.menuDeleteButton = Utils.findRequiredViewAsType(source, R.id.menuDeleteButton, "field 'menuDeleteButton'", ImageButton.class);
        target.footStepsLayout = Utils.findRequiredViewAsType(source, R.id.footStepsLayout, "field 'footStepsLayout'", LinearLayout.class);
        target.wacInTimeTv = Utils.findRequiredViewAsType(source, R.id.wacInTimeTv, "field 'wacInTimeTv'", TextView.class);
        target.wacInDateTv = Utils.findRequiredViewAsType(source, R.id.wacInDateTv, "field 'wacInDateTv'", TextView.class);
        target.breakLayout = Utils.findRequiredViewAsType(source, R.id.breakLayout, "field 'breakLayout'", LinearLayout.class);
        target.breakHourTv = Utils.findRequiredViewAsType(source, R.id.breakHourTv, "field 'breakHourTv'", TextView.class);
        target.breakTypeTv = Utils.findRequiredViewAsType(source, R.id.breakTypeTv, "field 'breakTypeTv'", TextView.class);
        target.wacOutTimeTv = Utils.findRequiredViewAsType(source, R.id.wacOutTimeTv, "field 'wacOutTimeTv'", TextView.class);
        target.wacOutDateTv = Utils.findRequiredViewAsType(source, R.id.wacOutDateTv, "field 'wacOutDateTv'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
        target.addTipsOvertimeTv = Utils.findRequiredViewAsType(source, R.id.addTipsOvertimeTv, "field 'addTipsOvertimeTv'", TextView.class);
        target.llTipsOvertime = Utils.findRequiredViewAsType(source, R.id.llTipsOvertime, "field 'llTipsOvertime'", LinearLayout.class);
        target.tipsOvertimeEarningTv = Utils.findRequiredViewAsType(source, R.id.tipsOvertimeEarningTv, "field 'tipsOvertimeEarningTv'", TextView.class);
        target.addNotesTv = Utils.findRequiredViewAsType(source, R.id.addNotesTv, "field 'addNotesTv'", TextView.class);
        target.totalEarningTv = Utils.findRequiredViewAsType(source, R.id.totalEarningTv, "field 'totalEarningTv'", TextView.class);
        target.timeDescriptionTv = Utils.findRequiredViewAsType(source, R.id.timeDescriptionTv, "field 'timeDescriptionTv'", TextView.class);
        target.earningDescriptionTv = Utils.findRequiredViewAsType(source, R.id.earningDescriptionTv, "field 'earningDescriptionTv'", TextView.class);
        target.tipsEarningDescriptionTv = Utils.findRequiredViewAsType(source, R.id.tipsEarningDescriptionTv, "field 'tipsEarningDescriptionTv'", TextView.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
        target.llWacInWacOut = Utils.findRequiredViewAsType(source, R.id.llWacInWacOut, "field 'llWacInWacOut'", LinearLayout.class);
        target.llWacInLayout = Utils.findRequiredViewAsType(source, R.id.llWacInLayout, "field 'llWacInLayout'", LinearLayout.class);
        target.llWacOutLayout = Utils.findRequiredViewAsType(source, R.id.llWacOutLayout, "field 'llWacOutLayout'", LinearLayout.class);
        // findRequiredView applies no class check, so viewWacInWacOut accepts any View type; only
        // the presence of the id is enforced.
        target.viewWacInWacOut = Utils.findRequiredView(source, R.id.viewWacInWacOut, "field 'viewWacInWacOut'");
        target.imgWorkplaceArrow = Utils.findRequiredViewAsType(source, R.id.imgWorkplaceArrow, "field 'imgWorkplaceArrow'", ImageView.class);
        // This is the same untyped lookup as viewWacInWacOut: changing this view's class in the
        // layout cannot break binding, but its id must still exist.
        target.workplaceView = Utils.findRequiredView(source, R.id.workplaceView, "field 'workplaceView'");
        target.txtFootStep = Utils.findRequiredViewAsType(source, R.id.txtFootStep, "field 'txtFootStep'", TextView.class);
        target.imgFootstep = Utils.findRequiredViewAsType(source, R.id.imgFootstep, "field 'imgFootstep'", ImageView.class);
        target.rlWorkplaceBlock = Utils.findRequiredViewAsType(source, R.id.rlWorkplaceBlock, "field 'rlWorkplaceBlock'", RelativeLayout.class);
        target.llHourlyWage = Utils.findRequiredViewAsType(source, R.id.llHourlyWage, "field 'llHourlyWage'", LinearLayout.class);
        target.txtHourlyWage = Utils.findRequiredViewAsType(source, R.id.txtHourlyWage, "field 'txtHourlyWage'", TextView.class);
        target.txtOvertime = Utils.findRequiredViewAsType(source, R.id.txtOvertime, "field 'txtOvertime'", TextView.class);
        target.txtOtherAmount = Utils.findRequiredViewAsType(source, R.id.txtOtherAmount, "field 'txtOtherAmount'", TextView.class);
        target.llAddExtraEarning = Utils.findRequiredViewAsType(source, R.id.llAddExtraEarning, "field 'llAddExtraEarning'", LinearLayout.class);
        // The four imgPremium icons here and the three WithValue icons further down each have
        // their own required id. The layout must contain all seven at once, even if only some are
        // shown.
        target.imgPremiumAddTips = Utils.findRequiredViewAsType(source, R.id.imgPremiumAddTips, "field 'imgPremiumAddTips'", ImageView.class);
        target.imgPremiumAddedTips = Utils.findRequiredViewAsType(source, R.id.imgPremiumAddedTips, "field 'imgPremiumAddedTips'", ImageView.class);
        target.imgPremiumOvertime = Utils.findRequiredViewAsType(source, R.id.imgPremiumOvertime, "field 'imgPremiumOvertime'", ImageView.class);
        target.imgPremiumOther = Utils.findRequiredViewAsType(source, R.id.imgPremiumOther, "field 'imgPremiumOther'", ImageView.class);
        target.txtOtherHeading = Utils.findRequiredViewAsType(source, R.id.txtOtherHeading, "field 'txtOtherHeading'", TextView.class);
        target.txtOvertimeHeading = Utils.findRequiredViewAsType(source, R.id.txtOvertimeHeading, "field 'txtOvertimeHeading'", TextView.class);
        target.txtExtraEarningHeading = Utils.findRequiredViewAsType(source, R.id.txtExtraEarningHeading, "field 'txtExtraEarningHeading'", TextView.class);
        target.llOvertimeRate = Utils.findRequiredViewAsType(source, R.id.llOvertimeRate, "field 'llOvertimeRate'", LinearLayout.class);
        target.llOther = Utils.findRequiredViewAsType(source, R.id.llOther, "field 'llOther'", LinearLayout.class);
        // The WithValue variants differ from the earlier imgPremium icons only by id; each is
        // bound independently and no relation between them is checked here.
        target.imgPremiumAddedTipsWithValue = Utils.findRequiredViewAsType(source, R.id.imgPremiumAddedTipsWithValue, "field 'imgPremiumAddedTipsWithValue'", ImageView.class);
        target.imgPremiumOvertimeWithValue = Utils.findRequiredViewAsType(source, R.id.imgPremiumOvertimeWithValue, "field 'imgPremiumOvertimeWithValue'", ImageView.class);
        target.imgPremiumOtherWithValue = Utils.findRequiredViewAsType(source, R.id.imgPremiumOtherWithValue, "field 'imgPremiumOtherWithValue'", ImageView.class);
        target.llOvertimeValue = Utils.findRequiredViewAsType(source, R.id.llOvertimeValue, "field 'llOvertimeValue'", LinearLayout.class);
        // This is the last required lookup; reaching the end of the constructor means all
        // fifty-three fields assigned here hold a view.
        target.llOtherValue = Utils.findRequiredViewAsType(source, R.id.llOtherValue, "field 'llOtherValue'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target has been nulled.
        AddRecordNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling this.target before the fields makes a repeated unbind fail at the check above
        // instead of running twice.
        this.target = null;

        // Drops every view reference assigned in the constructor, in the same order, so the
        // activity no longer holds these views. Any read of them after unbind yields null.
        target.topHeaderLayout = null;
        target.backButton = null;
        target.timerTv = null;
        target.secondsTv = null;
        target.rlSelectWorkplace = null;
        target.workPlaceNameTv = null;
        target.menuDeleteButton = null;
        target.footStepsLayout = null;
        target.wacInTimeTv = null;
        target.wacInDateTv = null;
        target.breakLayout = null;
        target.breakHourTv = null;
        target.breakTypeTv = null;
        target.wacOutTimeTv = null;
        target.wacOutDateTv = null;
        target.bottomLayout = null;
        target.addTipsOvertimeTv = null;
        target.llTipsOvertime = null;
        target.tipsOvertimeEarningTv = null;
        target.addNotesTv = null;
        target.totalEarningTv = null;
        target.timeDescriptionTv = null;
        target.earningDescriptionTv = null;
        target.tipsEarningDescriptionTv = null;
        target.saveButton = null;
        target.llWacInWacOut = null;
        target.llWacInLayout = null;
        target.llWacOutLayout = null;
        target.viewWacInWacOut = null;
        target.imgWorkplaceArrow = null;
        target.workplaceView = null;
        target.txtFootStep = null;
        target.imgFootstep = null;
        target.rlWorkplaceBlock = null;
        target.llHourlyWage = null;
        target.txtHourlyWage = null;
        target.txtOvertime = null;
        target.txtOtherAmount = null;
        target.llAddExtraEarning = null;
        target.imgPremiumAddTips = null;
        target.imgPremiumAddedTips = null;
        target.imgPremiumOvertime = null;
        target.imgPremiumOther = null;
        target.txtOtherHeading = null;
        target.txtOvertimeHeading = null;
        target.txtExtraEarningHeading = null;
        target.llOvertimeRate = null;
        target.llOther = null;
        target.imgPremiumAddedTipsWithValue = null;
        target.imgPremiumOvertimeWithValue = null;
        target.imgPremiumOtherWithValue = null;
        target.llOvertimeValue = null;
        target.llOtherValue = null;
    }
}
