package com.telbeno.wac.dashboard;

/**
 * Created once per purchase by BillingSetupListener; it holds that listener.
 */
class PurchaseAckListener implements a3.b_2 {
    final BillingSetupListener billingListener;

    @Override
    public void a(com.android.billingclient.api.e_2 result) {
    }

    PurchaseAckListener(BillingSetupListener billingListener) {
        this.billingListener = billingListener;
    }
}
