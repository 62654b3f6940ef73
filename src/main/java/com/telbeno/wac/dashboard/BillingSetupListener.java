package com.telbeno.wac.dashboard;

import a3.a_2;

import android.widget.Toast;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;
import java.util.List;

// Billing client connection callbacks for HomeFragmentNew.
class BillingSetupListener implements a3.d_2 {
    /**
     * The host fragment supplies billingClient, context and restorePurchase.
     */
    final HomeFragmentNew fragment;

    /**
     * Only a zero result code with a non-empty list is processed; an empty list does nothing.
     */
    private void handlePurchases(com.android.billingclient.api.e_2 billingResult, List purchases) {
        if (billingResult.b() == 0) {
            new StringBuilder().append(purchases.size()).append(" size");
            if (purchases.size() > 0) {
                StringBuilder sizeLog = (new StringBuilder()).append(purchases.size()).append(" size");
                Object section = purchases.get(0);
                sizeLog.append(0).toString();
                ((Purchase) section).c();
                Iterator iterator = purchases.iterator();

                while (iterator.hasNext()) {
                    Purchase purchase = (Purchase) iterator.next();

                    // restorePurchase runs once per purchase and is given the whole list each
                    // time, so 2 purchases mean 2 calls, each with both.
                    this.fragment.restorePurchase(purchase.f(), purchases);
                    // Only purchases whose h() is false get the follow-up billingClient call.
                    if (!purchase.h()) {
                        a_2 params = a_2.b().b(purchase.f()).a();
                        this.fragment.billingClient.a(params, new PurchaseAckListener(this));
                    }
                }
            }
        }

    }

    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.e_2 billingResult) {
        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        new StringBuilder().append("onBillingSetupFinished: ").append(responseCode).append(" ").append(debugMessage);
        // The purchase query runs only after a zero response code. Otherwise a toast shows the
        // code, but only while the activity is attached and not finishing.
        if (responseCode == 0) {
            final BillingSetupListener listener = this;
            this.fragment.billingClient.g(a3.h_2.a().b("subs").a(), (result, purchases) -> listener.handlePurchases(result, purchases));
        } else {
            if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                Toast toast = Toast.makeText(this.fragment.getActivity(), "" + responseCode + debugMessage, Toast.LENGTH_SHORT);
                toast.show();
            }
        }

    }

    @Override
    public void onBillingServiceDisconnected() {
        HomeFragmentNew hostFragment = this.fragment;
        Toast toast = Toast.makeText(hostFragment.context, "Disconnected from the Client", Toast.LENGTH_SHORT);
        toast.show();
    }

    BillingSetupListener(HomeFragmentNew fragment) {
        this.fragment = fragment;
    }
}
