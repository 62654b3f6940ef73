/*
 * Handles the billing connection for HomeFragmentNew. When setup succeeds it asynchronously
 * queries subscription purchases, hands each purchase token to the fragment's restorePurchase, and
 * acknowledges the purchases through the fragment's billingClient. A failed setup or a
 * disconnection only shows a toast. The fragment's billingClient must be non-null by the time
 * setup finishes, because both the query and the acknowledgement call it.
 */
package com.telbeno.wac.dashboard;

import com.android.billingclient.api.AcknowledgePurchaseParams;

import android.widget.Toast;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;
import java.util.List;

// Billing client connection callbacks for HomeFragmentNew.
class BillingSetupListener implements com.android.billingclient.api.BillingClientStateListener {
    final HomeFragmentNew fragment;

    /**
     * Response code 0 is BillingResponseCode.OK; any other code, or an empty list, does nothing.
     * With two purchases of which one is already acknowledged, restorePurchase runs twice, each
     * time with the whole two-item list, and one acknowledgement is sent.
     */
    private void handlePurchases(com.android.billingclient.api.BillingResult billingResult, List purchases) {
        if (billingResult.getResponseCode() == 0) {
            new StringBuilder().append(purchases.size()).append(" size");
            if (purchases.size() > 0) {
                StringBuilder sizeLog = (new StringBuilder()).append(purchases.size()).append(" size");
                Object section = purchases.get(0);
                sizeLog.append(0).toString();
                ((Purchase) section).getSignature();
                Iterator iterator = purchases.iterator();

                while (iterator.hasNext()) {
                    Purchase purchase = (Purchase) iterator.next();

                    this.fragment.restorePurchase(purchase.getPurchaseToken(), purchases);
                    // Only purchases that are not acknowledged get the follow-up billingClient call.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        this.fragment.billingClient.acknowledgePurchase(params, new PurchaseAckListener(this));
                    }
                }
            }
        }

    }

    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        new StringBuilder().append("onBillingSetupFinished: ").append(responseCode).append(" ").append(debugMessage);
        if (responseCode == 0) {
            final BillingSetupListener listener = this;
            // Only the "subs" product type is queried; the result arrives later on the callback
            // and goes to handlePurchases.
            this.fragment.billingClient.queryPurchasesAsync(com.android.billingclient.api.QueryPurchasesParams.newBuilder().setProductType("subs").build(), (result, purchases) -> listener.handlePurchases(result, purchases));
        } else {
            if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                // Code and debug message are joined with no separator, so code 3 with message
                // "Billing unavailable" shows "3Billing unavailable"; the toast is skipped when
                // the activity is gone or finishing.
                Toast toast = Toast.makeText(this.fragment.getActivity(), "" + responseCode + debugMessage, Toast.LENGTH_SHORT);
                toast.show();
            }
        }

    }

    @Override
    public void onBillingServiceDisconnected() {
        HomeFragmentNew hostFragment = this.fragment;
        // Uses the fragment's context field, not getActivity(), so that field must be set before a
        // disconnect is reported.
        Toast toast = Toast.makeText(hostFragment.context, "Disconnected from the Client", Toast.LENGTH_SHORT);
        toast.show();
    }

    BillingSetupListener(HomeFragmentNew fragment) {
        this.fragment = fragment;
    }
}
