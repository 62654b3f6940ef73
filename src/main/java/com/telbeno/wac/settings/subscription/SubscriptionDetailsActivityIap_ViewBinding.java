/*
 * Wires the activity's annotated view fields to views found under an inflated root. The
 * constructor looks up each id, casts the view to the field's type and writes it straight into the
 * target's package-level fields, which is why this class shares their package. unbind reverses
 * this by nulling each field and dropping its own reference to the target.
 */
package com.telbeno.wac.settings.subscription;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telbeno.wac.R;

import butterknife.internal.Utils;

public class SubscriptionDetailsActivityIap_ViewBinding implements Unbinder {
    private SubscriptionDetailsActivityIap target;

    public SubscriptionDetailsActivityIap_ViewBinding(SubscriptionDetailsActivityIap target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has
        // another type. A layout that drops any of these ids therefore fails at bind time.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
        target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
        target.hoursTv = Utils.findRequiredViewAsType(source, R.id.hours_tv, "field 'hoursTv'", TextView.class);
        target.payTv = Utils.findRequiredViewAsType(source, R.id.pay_tv, "field 'payTv'", TextView.class);
        target.currentPlanTv = Utils.findRequiredViewAsType(source, R.id.current_plan_tv, "field 'currentPlanTv'", TextView.class);
        target.nextBillingDateTv = Utils.findRequiredViewAsType(source, R.id.next_billing_date_tv, "field 'nextBillingDateTv'", TextView.class);
        target.txtUnpaidWadges = Utils.findRequiredViewAsType(source, R.id.txtUnpaidWadges, "field 'txtUnpaidWadges'", TextView.class);
        target.txtSubscribedSince = Utils.findRequiredViewAsType(source, R.id.txtSubscribedSince, "field 'txtSubscribedSince'", TextView.class);
        target.txtSubscribedStatus = Utils.findRequiredViewAsType(source, R.id.txtSubscribedStatus, "field 'txtSubscribedStatus'", TextView.class);
        target.buttonPurchaseHistoryButton = Utils.findRequiredViewAsType(source, R.id.btnPurchaseHistory, "field 'buttonPurchaseHistoryButton'", Button.class);
        target.btnManageSubscription = Utils.findRequiredViewAsType(source, R.id.btnManageSubscription, "field 'btnManageSubscription'", Button.class);
        target.txtCancelSubscription = Utils.findRequiredViewAsType(source, R.id.txtCancelSubscription, "field 'txtCancelSubscription'", TextView.class);
    }

    @Override
    public void unbind() {
        SubscriptionDetailsActivityIap target = this.target;
        // The target reference works as a one-shot guard, so a second unbind throws instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding keeps no reference to the activity afterwards.
        this.target = null;

        target.backButton = null;
        target.dayTv = null;
        target.addButton = null;
        target.hoursTv = null;
        target.payTv = null;
        target.currentPlanTv = null;
        target.nextBillingDateTv = null;
        target.txtUnpaidWadges = null;
        target.txtSubscribedSince = null;
        target.txtSubscribedStatus = null;
        target.buttonPurchaseHistoryButton = null;
        target.btnManageSubscription = null;
        target.txtCancelSubscription = null;
    }
}
