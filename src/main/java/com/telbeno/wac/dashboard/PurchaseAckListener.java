/*
 * Callback for the acknowledgement that BillingSetupListener sends for each unacknowledged
 * purchase; it takes no action on the result.
 */
package com.telbeno.wac.dashboard;

class PurchaseAckListener implements com.android.billingclient.api.AcknowledgePurchaseResponseListener {
    final BillingSetupListener billingListener;

    @Override
    public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult result) {
    }

    PurchaseAckListener(BillingSetupListener billingListener) {
        this.billingListener = billingListener;
    }
}
