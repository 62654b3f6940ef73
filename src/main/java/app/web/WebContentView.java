/*
 * Shows an element's web content with JavaScript on, preferring its mediaUrl over its text.
 */
package app.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ads.CampaignManager;
import app.model.ElementPosition;

/**
 * A web element: the page at its mediaUrl, or the HTML in its text.
 */
public class WebContentView extends WebView {
    public WebContentView(Context context, ElementPosition element, CampaignManager.ActionListener listener) {
        super(context);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser app.
        setWebViewClient(new WebViewClient());
        getSettings().setJavaScriptEnabled(true);
        if (element.mediaUrl != null && !element.mediaUrl.isEmpty()) {
            loadUrl(element.mediaUrl);
        } else if (element.text != null) {
            // With no base URL, relative links in the HTML have nothing to resolve against; with
            // neither field set, the view stays blank.
            loadDataWithBaseURL(null, element.text, "text/html", "UTF-8", null);
        }
    }
}
