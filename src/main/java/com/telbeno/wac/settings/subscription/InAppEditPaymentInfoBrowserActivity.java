/*
 * Opens the "payment/edit" page instead of the parent's payment page, with only the token in the
 * query. The plan id and promo flag are left off, whatever SessionState holds.
 */
package com.telbeno.wac.settings.subscription;

import android.net.Uri;

import app.common.SessionState;

/** The web page where the user changes the card the subscription is paid with. */
public class InAppEditPaymentInfoBrowserActivity extends InAppPaymentBrowserActivity {

    @Override
    protected String pagePath() {
        return "payment/edit";
    }

    @Override
    protected Uri.Builder pageQuery(Uri.Builder builder) {
        return builder.appendQueryParameter("token", SessionState.shiftEndText);
    }
}
