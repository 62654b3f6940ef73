/*
 * Builds a page URL from ApiClient2's base URL plus pagePath(), adds pageQuery's parameters, and
 * puts that URL and a heading into its own intent before the browser superclass's onCreate runs.
 * Subclasses change only the path and the query.
 */
package com.telbeno.wac.settings.subscription;

import android.net.Uri;
import android.os.Bundle;

import com.telbeno.wac.InAppBrowserActivity;

import app.common.SessionState;
import app.network.ApiClient2;

/**
 * The web payment page, opened in the app's browser. The callers leave the plan id
 * (SessionState.reportFormat), the promo flag (SessionState.isReportReady) and the one-time token
 * from getNewToken (SessionState.shiftEndText) in SessionState before they start it.
 */
public class InAppPaymentBrowserActivity extends InAppBrowserActivity {

    /** The page of the backend's web site that this screen opens, relative to its base URL. */
    protected String pagePath() {
        return "payment";
    }

    /** The page's query: the token always, and the plan and promo flag where the caller set them. */
    protected Uri.Builder pageQuery(Uri.Builder builder) {
        builder.appendQueryParameter("token", SessionState.shiftEndText);
        // plan_id is left out when no plan was set. The promo flag is always sent, as "true" or
        // "false".
        if (SessionState.reportFormat != null) {
            builder.appendQueryParameter("plan_id", SessionState.reportFormat);
        }
        return builder.appendQueryParameter("promo_applied", String.valueOf(SessionState.isReportReady));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a token, no "url" extra is set here, so the superclass gets whatever url the
        // starting intent carried, or none at all.
        if (SessionState.shiftEndText != null) {
            Uri.Builder page = Uri.parse(ApiClient2.getBaseUrl(this) + pagePath()).buildUpon();
            getIntent().putExtra("url", pageQuery(page).build().toString());
        }
        getIntent().putExtra("heading", "Subscription");
        // Runs after both extras are set, so the superclass's onCreate already sees them in
        // getIntent().
        super.onCreate(savedInstanceState);
    }
}
