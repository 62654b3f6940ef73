/*
 * Shows the page named by the "url" intent extra in a WebView, under a toolbar titled from the
 * "heading" extra, with menu actions to bookmark, go back and go forward. onCreate looks up the
 * views before calling setUpWebView, because the client callbacks and the touch listener use
 * webView and progressBar. Page start, page finish and load errors show or hide the progress bar
 * and call invalidateOptionsMenu so the menu is recreated. The bookmark action toggles
 * BookmarkPrefs for the page's current URL, then reads the new state back to choose its snackbar
 * message.
 */
package com.telbeno.wac;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.common.BookmarkPrefs;

import com.google.android.material.snackbar.Snackbar;
import com.telbeno.wac.dashboard.WacBaseActivity;

public class InAppBrowserActivity extends WacBaseActivity  {

    /**
     * Anchor view for the bookmark snackbar.
     */
    CoordinatorLayout mainContent;

    /**
     * Start address taken from the intent; the bookmark action reads webView.getUrl() instead, so
     * it follows later navigation.
     */
    private String url;
    private WebView webView;
    private ProgressBar progressBar;
    // X position of the last ACTION_DOWN, used to pin later touch events horizontally
    private float downX;

    /**
     * goBack and goForward do nothing when the WebView has no history entry in that direction.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    private void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    /**
     * Must run after webView and progressBar are assigned, since every callback below dereferences
     * them.
     */
    private void setUpWebView() {
        webView.setWebChromeClient(new ChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                invalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
                invalidateOptionsMenu();
            }
        });
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Swallow multi-touch and keep single touches at their initial X so the page only scrolls vertically
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes the event, so pinch and other multi-finger gestures
                // never reach the WebView.
                if (event.getPointerCount() > 1) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Rewrites X to the ACTION_DOWN position. For example, a drag from x=100
                        // to x=180 reaches the WebView as x=100, so only Y changes.
                        event.setLocation(downX, event.getY());
                        break;
                }
                // Returning false lets the WebView still handle the event, possibly with its X
                // rewritten.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_browser);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("heading"));
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        // An absent or empty url extra makes the activity call finish.
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
        }

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        mainContent = findViewById(R.id.main_content);

        setUpWebView();
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_in_app_browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each id is checked on its own, and every path ends in the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.action_bookmark) {

            // Toggles first, then asks isBookmarked so the message shows the state after the
            // toggle. For example, a page not yet saved becomes bookmarked and shows "<title> is
            // Bookmarked!".
            BookmarkPrefs.toggleBookmark(this, webView.getUrl());
            String message = BookmarkPrefs.isBookmarked(this, webView.getUrl())
                    ? webView.getTitle() + " is Bookmarked!" : webView.getTitle() + " removed!";
            Snackbar.make(mainContent, message,
                    Snackbar.LENGTH_LONG).show();

            invalidateOptionsMenu();
        }
        if (item.getItemId() == R.id.action_back) {
            goBack();
        }
        if (item.getItemId() == R.id.action_forward) {
            goForward();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps a context but overrides nothing, so WebChromeClient's default behaviour applies.
     */
    private class ChromeClient extends WebChromeClient {

        Context context;

        public ChromeClient(Context context) {
            this.context = context;
        }

    }
}
