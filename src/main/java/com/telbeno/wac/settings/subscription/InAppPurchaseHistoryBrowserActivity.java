/*
 * Points the parent's URL building at "payment/history" and sends only the token, so the plan id
 * and promo flag that SessionState may hold are never added.
 */
package com.telbeno.wac.settings.subscription;

import android.net.Uri;

import app.common.SessionState;

/** The web page that lists the user's past subscription payments. */
public class InAppPurchaseHistoryBrowserActivity extends InAppPaymentBrowserActivity {

    @Override
    protected String pagePath() {
        return "payment/history";
    }

    @Override
    protected Uri.Builder pageQuery(Uri.Builder builder) {
        return builder.appendQueryParameter("token", SessionState.shiftEndText);
    }
}
