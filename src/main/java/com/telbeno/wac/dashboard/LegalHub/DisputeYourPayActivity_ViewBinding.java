/*
 * Connects 33 view fields of DisputeYourPayActivity to views found in a given root, and clears
 * them again on unbind. The fields cover the toolbar title and back icon, the undo and cancel
 * labels, a resolved control held as a LinearLayout, and a notification card with its icon, arrow
 * and detail text. They also cover several date and detail labels, six cards each paired with an
 * arrow and an icon, and the main layout. The constructor fills every field in one pass, and
 * unbind nulls the same set once.
 */
package com.telbeno.wac.dashboard.LegalHub;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbeno.wac.R;

public class DisputeYourPayActivity_ViewBinding implements Unbinder {
    /**
     * Kept only until unbind. A null value afterwards marks the bindings as cleared.
     */
    private DisputeYourPayActivity target;

    /**
     * source is the root searched for every id. Because each field is assigned from this separate
     * class, the target's bound fields cannot be private.
     */
    public DisputeYourPayActivity_ViewBinding(DisputeYourPayActivity target, View source) {
        this.target = target;

        // A missing id or an unexpected view type makes the lookup throw, naming the field in the
        // message. The layout must therefore contain all 33 ids with matching types.
        target.action_tv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'action_tv'", TextView.class);
        target.txtUndo = Utils.findRequiredViewAsType(source, R.id.txtUndo, "field 'txtUndo'", TextView.class);
        target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txtCancel, "field 'txtCancel'", TextView.class);
        // btnResolved is bound as a LinearLayout, so the view with that id must be a LinearLayout
        // or a subclass of it.
        target.btnResolved = Utils.findRequiredViewAsType(source, R.id.btnResolved, "field 'btnResolved'", LinearLayout.class);
        // The back icon is found under the id back_button, which differs from the field name.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'imgBack'", ImageView.class);
        // The notification card, its icon, arrow and detail text are bound together, followed by
        // the separate PDF, date and detail labels.
        target.cvNotification = Utils.findRequiredViewAsType(source, R.id.cvNotification, "field 'cvNotification'", CardView.class);
        target.iconNotification = Utils.findRequiredViewAsType(source, R.id.iconNotification, "field 'iconNotification'", ImageView.class);
        target.imgArrowNotification = Utils.findRequiredViewAsType(source, R.id.imgArrowNotification, "field 'imgArrowNotification'", ImageView.class);
        target.txtDetailNotification = Utils.findRequiredViewAsType(source, R.id.txtDetailNotification, "field 'txtDetailNotification'", TextView.class);
        target.txtPdfAttached = Utils.findRequiredViewAsType(source, R.id.txtPdfAttached, "field 'txtPdfAttached'", TextView.class);
        target.txtReportPayPeriodDates = Utils.findRequiredViewAsType(source, R.id.txtReportPayPeriodDates, "field 'txtReportPayPeriodDates'", TextView.class);
        target.txtDetailCompareWacPay = Utils.findRequiredViewAsType(source, R.id.txtDetailCompareWacPay, "field 'txtDetailCompareWacPay'", TextView.class);
        target.txtReplyDate = Utils.findRequiredViewAsType(source, R.id.txtReplyDate, "field 'txtReplyDate'", TextView.class);
        target.txtRaiseDisputeDate = Utils.findRequiredViewAsType(source, R.id.txtRaiseDisputeDate, "field 'txtRaiseDisputeDate'", TextView.class);
        // From here each group binds one CardView with its arrow and icon ImageViews. There are
        // six groups in all, ending with FurtherSupport.
        target.cvGenerateReport = Utils.findRequiredViewAsType(source, R.id.cvGenerateReport, "field 'cvGenerateReport'", CardView.class);
        target.imgArrowGenerateReport = Utils.findRequiredViewAsType(source, R.id.imgArrowGenerateReport, "field 'imgArrowGenerateReport'", ImageView.class);
        target.iconGenerateReport = Utils.findRequiredViewAsType(source, R.id.iconGenerateReport, "field 'iconGenerateReport'", ImageView.class);
        target.cvCompareWacPay = Utils.findRequiredViewAsType(source, R.id.cvCompareWacPay, "field 'cvCompareWacPay'", CardView.class);
        target.imgArrowCompareWacPay = Utils.findRequiredViewAsType(source, R.id.imgArrowCompareWacPay, "field 'imgArrowCompareWacPay'", ImageView.class);
        target.iconCompareWacPay = Utils.findRequiredViewAsType(source, R.id.iconCompareWacPay, "field 'iconCompareWacPay'", ImageView.class);
        target.cvRaiseDispute = Utils.findRequiredViewAsType(source, R.id.cvRaiseDispute, "field 'cvRaiseDispute'", CardView.class);
        target.imgArrowRaiseDispute = Utils.findRequiredViewAsType(source, R.id.imgArrowRaiseDispute, "field 'imgArrowRaiseDispute'", ImageView.class);
        target.iconRaiseDispute = Utils.findRequiredViewAsType(source, R.id.iconRaiseDispute, "field 'iconRaiseDispute'", ImageView.class);
        target.cvReplyToResponse = Utils.findRequiredViewAsType(source, R.id.cvReplyToResponse, "field 'cvReplyToResponse'", CardView.class);
        target.imgArrowReplyToResponse = Utils.findRequiredViewAsType(source, R.id.imgArrowReplyToResponse, "field 'imgArrowReplyToResponse'", ImageView.class);
        target.iconReplyToResponse = Utils.findRequiredViewAsType(source, R.id.iconReplyToResponse, "field 'iconReplyToResponse'", ImageView.class);
        target.cvRaiseGrievance = Utils.findRequiredViewAsType(source, R.id.cvRaiseGrievance, "field 'cvRaiseGrievance'", CardView.class);
        target.imgArrowRaiseGrievance = Utils.findRequiredViewAsType(source, R.id.imgArrowRaiseGrievance, "field 'imgArrowRaiseGrievance'", ImageView.class);
        target.iconRaiseGrievance = Utils.findRequiredViewAsType(source, R.id.iconRaiseGrievance, "field 'iconRaiseGrievance'", ImageView.class);
        target.cvFurtherSupport = Utils.findRequiredViewAsType(source, R.id.cvFurtherSupport, "field 'cvFurtherSupport'", CardView.class);
        target.imgArrowFurtherSupport = Utils.findRequiredViewAsType(source, R.id.imgArrowFurtherSupport, "field 'imgArrowFurtherSupport'", ImageView.class);
        target.iconFurtherSupport = Utils.findRequiredViewAsType(source, R.id.iconFurtherSupport, "field 'iconFurtherSupport'", ImageView.class);
        // llMainLayout is the last lookup. A new field needs a line here and a matching null in
        // unbind.
        target.llMainLayout = Utils.findRequiredViewAsType(source, R.id.llMainLayout, "field 'llMainLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local variable before this.target is cleared, so its fields
        // can still be nulled below.
        DisputeYourPayActivity target = this.target;
        // A second unbind throws IllegalStateException rather than acting twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All 33 fields set in the constructor are nulled, so the activity no longer holds
        // references to the views.
        target.action_tv = null;
        target.txtUndo = null;
        target.txtCancel = null;
        target.btnResolved = null;
        target.imgBack = null;
        target.cvNotification = null;
        target.iconNotification = null;
        target.imgArrowNotification = null;
        target.txtDetailNotification = null;
        target.txtPdfAttached = null;
        target.txtReportPayPeriodDates = null;
        target.txtDetailCompareWacPay = null;
        target.txtReplyDate = null;
        target.txtRaiseDisputeDate = null;
        target.cvGenerateReport = null;
        target.imgArrowGenerateReport = null;
        target.iconGenerateReport = null;
        target.cvCompareWacPay = null;
        target.imgArrowCompareWacPay = null;
        target.iconCompareWacPay = null;
        target.cvRaiseDispute = null;
        target.imgArrowRaiseDispute = null;
        target.iconRaiseDispute = null;
        target.cvReplyToResponse = null;
        target.imgArrowReplyToResponse = null;
        target.iconReplyToResponse = null;
        target.cvRaiseGrievance = null;
        target.imgArrowRaiseGrievance = null;
        target.iconRaiseGrievance = null;
        target.cvFurtherSupport = null;
        target.imgArrowFurtherSupport = null;
        target.iconFurtherSupport = null;
        target.llMainLayout = null;
    }
}
