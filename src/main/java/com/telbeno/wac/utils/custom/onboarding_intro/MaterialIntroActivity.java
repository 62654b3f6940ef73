/*
 * Runs the onboarding slide flow as an abstract activity that subclasses fill with slides through
 * addSlide after super.onCreate. onCreate binds the views and logs the load and first-screen
 * analytics events. It then creates the SlideAdapter and the Next presenter, and setupListeners
 * attaches the other presenters and the scroll and select listeners to the pager. The flow leaves
 * to LoginActivity through finishOnboarding or the login shortcut. finishOnboarding runs from the
 * Next button on a complete page, the right key, over-scrolling past the end, or selecting the
 * last page. Scroll callbacks blend background and status bar colors between neighbouring slides,
 * and the Next button's click handler is rebound whenever the page or permission state changes.
 */
package com.telbeno.wac.utils.custom.onboarding_intro;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.R;
import com.telbeno.wac.dashboard.WacBaseActivity;
import com.telbeno.wac.login.LoginActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import actions.KeyAction;

import presentation.Presenter;

import presenters.BackButtonPresenter;
import presenters.NextButtonPresenter;
import presenters.PageIndicatorPresenter;
import presenters.PagerPresenter;
import presenters.SkipButtonPresenter;

import listeners.PageScrollListener;
import listeners.PageSelectListener;
import listeners.ScrollEndListener;

import slides.NextClickListener;
import slides.PageType;
import slides.SlideAdapter;
import slides.SlideBuilder;
import slides.SlideNavigator;
import slides.SlidePager;

import java.util.HashMap;
import java.util.Map;

public abstract class MaterialIntroActivity extends WacBaseActivity {
    /**
     * This constant is read only by the contains checks that decide whether the second group of
     * analytics calls fires; this class uses it for nothing else.
     */
    private static final String BASE_URL = "https://api.service.example";

    /**
     * Package-private; onCreate gives it a click handler that skips the slides and goes straight
     * to LoginActivity.
     */
    RelativeLayout loginLayout;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout navigationView;
    /**
     * Taken from overScrollPager in onCreate rather than looked up by id, so the paging view and
     * its over-scroll wrapper stay paired.
     */
    private SlidePager pager;
    private ImageButton backButton;
    private ImageButton skipButton;
    private Button nextButton;
    private InkPageIndicator pageIndicator;
    private OverScrollViewPager overScrollPager;
    private SlideAdapter slideAdapter;

    /**
     * Created in onCreate before setupListeners, because setupListeners hands it to the
     * SlideBuilder; the other three presenters and skipButtonPresenter are built inside
     * setupListeners.
     */
    private Presenter nextPresenter;
    private Presenter backPresenter;
    private Presenter indicatorPresenter;
    private Presenter pagerPresenter;

    private Presenter skipButtonPresenter;

    /**
     * Used by updateNextButton for pages that still need a permission, while currentSlideListener
     * covers pages that have a slide action.
     */
    private View.OnClickListener nextClickListener;
    private View.OnClickListener currentSlideListener;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * One evaluator is reused on every scroll frame by both color blend methods.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private SparseArray<KeyAction> keyActions = new SparseArray<>();

    /**
     * Handles a page that is not complete yet: the Next presenter shows its error state and the
     * page's own message appears in a snackbar, and the user stays on that page.
     */
    private void runSlideAction(PageType page) {
        nextPresenter.showError();
        showSnackbar(page.getMessage());
    }

    /**
     * Needs pager, slideAdapter, nextPresenter and the indicator and buttons to be set already,
     * which is why onCreate calls it only after creating them.
     */
    private void setupListeners() {
        backPresenter = new BackButtonPresenter(backButton);
        indicatorPresenter = new PageIndicatorPresenter(pageIndicator);
        pagerPresenter = new PagerPresenter(pager);
        skipButtonPresenter = new SkipButtonPresenter(skipButton);

        // Dragging past the last slide ends onboarding the same way a completed Next tap does.
        overScrollPager.setOverScrollListener(new ScrollEndListener() {
            @Override
            public void onEnd() {
                finishOnboarding();
            }
        });

        // Registers the five presenters, then three scroll listeners (page lock, color blend,
        // navigator), then one page-select listener, all on the same SlideBuilder.
        pager.setSlideBuilder(new SlideBuilder(slideAdapter)
                .add(nextPresenter)
                .add(backPresenter)
                .add(indicatorPresenter)
                .add(pagerPresenter)
                .add(skipButtonPresenter)
                .onScroll(new PageScrollListener() {
                    @Override
                    public void onPageScrolled(final int position, float positionOffset) {
                        // Posting moves the snap-back out of the scroll callback, so
                        // setCurrentItem runs after the pager has finished dispatching the current
                        // scroll event.
                        pager.post(new Runnable() {
                            @Override
                            public void run() {
                                // Keeps the user on a page that still needs a permission or is
                                // incomplete: dragging from position 1 toward 2 while page 1 is
                                // incomplete scrolls back to 1 and redraws the indicator.
                                if (slideAdapter.getPage(position).needsPermission() || !slideAdapter.getPage(position).isComplete()) {
                                    pager.setCurrentItem(position, true);
                                    pageIndicator.refreshIndicator();
                                }
                            }
                        });
                    }
                })
                .onScroll(new ColorBlendListener())
                .onScroll(new SlideNavigator(slideAdapter))
                .onSelect(new PageSelectListener() {
                    @SuppressLint("HardwareIds")
                    @Override
                    public void onPageSelected(int position) {
                        // Rebinds Next first, so its handler matches the new page even when this
                        // selection then ends onboarding.
                        updateNextButton(position, slideAdapter.getPage(position));

                        Bundle params;
                        String android_id;
                        // Only positions 0 to 3 log a per-screen event; any later position logs
                        // nothing here. Positions 1 to 3 also report to AnalyticsManager, and
                        // position 0 does not.
                        switch (position){
                            case 0:
                                 // The ANDROID_ID setting is read again on every selection and
                                 // attached as device_id.
                                 android_id = Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                params = new Bundle();
                                params.putString("device_id", android_id);
                                firebaseAnalytics.logEvent("onboarding_screen_1", params);

                                // FirebaseAnalytics and AppsFlyer only receive events when BASE_URL
                                // contains the check_production string; Firebase events are logged
                                // in every build.
                                if(BASE_URL.contains(getString(R.string.check_production))) {
                                    // These are the same event names onCreate already logs for the
                                    // first screen at startup.
                                    FirebaseAnalytics.getInstance(MaterialIntroActivity.this).logEvent("A02B_onboarding_screen_1", null);
                                    Map<String, Object> eventValue = new HashMap<>();
                                    AppsFlyerLib.getInstance().logEvent(MaterialIntroActivity.this, "A02B_onboarding_screen_1", eventValue);
                                }
                                break;
                            case 1:
                                 android_id = Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                params = new Bundle();
                                params.putString("device_id", android_id);
                                firebaseAnalytics.logEvent("onboarding_screen_2", params);
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A02C_onboarding_screen_2,null);
                                if(BASE_URL.contains(getString(R.string.check_production))) {
                                    FirebaseAnalytics.getInstance(MaterialIntroActivity.this).logEvent("A02C_onboarding_screen_2", null);
                                    Map<String, Object> eventValue = new HashMap<>();
                                    AppsFlyerLib.getInstance().logEvent(MaterialIntroActivity.this, "A02C_onboarding_screen_2", eventValue);
                                }
                                break;
                            case 2:
                                 android_id = Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                params = new Bundle();
                                params.putString("device_id", android_id);
                                firebaseAnalytics.logEvent("onboarding_screen_3", params);
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A02D_onboarding_screen_3,null);
                                if(BASE_URL.contains(getString(R.string.check_production))) {
                                    FirebaseAnalytics.getInstance(MaterialIntroActivity.this).logEvent("A02D_onboarding_screen_3", null);
                                    Map<String, Object> eventValue = new HashMap<>();
                                    AppsFlyerLib.getInstance().logEvent(MaterialIntroActivity.this, "A02D_onboarding_screen_3", eventValue);
                                }
                                break;
                            case 3:
                                 android_id = Settings.Secure.getString(getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                params = new Bundle();
                                params.putString("device_id", android_id);
                                firebaseAnalytics.logEvent("onboarding_screen_4", params);
                                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A02E_onboarding_screen_4,null);
                                if(BASE_URL.contains(getString(R.string.check_production))) {
                                    FirebaseAnalytics.getInstance(MaterialIntroActivity.this).logEvent("A02E_onboarding_screen_4", null);
                                    Map<String, Object> eventValue = new HashMap<>();
                                    AppsFlyerLib.getInstance().logEvent(MaterialIntroActivity.this, "A02E_onboarding_screen_4", eventValue);
                                }
                                break;
                        }
                        if (position == 3){
                            nextButton.setText("Get started");
                        }else {
                            nextButton.setText("Get started");

                        }

                        // Landing on the page the adapter reports as last ends onboarding at once,
                        // without waiting for a tap on Next.
                        if(slideAdapter.isLastPage(position) ) {
                            finishOnboarding();
                        }
                    }
                }));
    }

    /**
     * Shared by the back key and DPAD_LEFT: on the first slide it closes the activity without
     * opening LoginActivity; otherwise it smooth-scrolls to the pager's previous item.
     */
    private void goBack() {
        if(pager.getCurrentItem() == 0) {
            finish();
        }

        else {
            pager.setCurrentItem(pager.getPreviousItem(), true);
        }
    }


    /**
     * Chooses one of three handlers, checked in order: a permission page gets nextClickListener, a
     * page with a slide action gets currentSlideListener, and any other page gets a new listener
     * bound to this page. The third handler is tied to one page, so it must be rebuilt on every
     * page change, which onPageSelected, onRequestPermissionsResult and the startup runnable do.
     */
    private void updateNextButton(final int currentIndex, final PageType page) {
        if(page.needsPermission()) {
            nextButton.setOnClickListener(nextClickListener);

        } else if(slideAdapter.hasCurrentSlideAction(currentIndex)) {
            nextButton.setOnClickListener(currentSlideListener);

        } else {

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An incomplete page shows its message and stays; a complete one ends
                    // onboarding.
                    if (!page.isComplete()) {
                        runSlideAction(page);
                    } else {
                        finishOnboarding();
                    }
                }
            });
        }


    }

    /**
     * Every path out of onboarding comes here. Firebase and AnalyticsManager events are always
     * sent; FirebaseAnalytics and AppsFlyer events only when BASE_URL passes the production check.
     */
    private void finishOnboarding() {
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Bundle params = new Bundle();
        params.putString("device_id", android_id);
        firebaseAnalytics.logEvent("onboarding_button_clicked", params);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A02_onboarding,null);
        if(BASE_URL.contains(getString(R.string.check_production))) {
            Map<String, Object> eventValue = new HashMap<>();
            AppsFlyerLib.getInstance().logEvent(MaterialIntroActivity.this, "A02_onboarding", eventValue);
            FirebaseAnalytics.getInstance(MaterialIntroActivity.this).logEvent("A02_onboarding", null);
        }
        // finish only marks the activity to close, so the startActivity call after it still
        // launches LoginActivity from this context.
        finish();
        startActivity(new Intent(this, LoginActivity.class));
    }

    private void showSnackbar(String message) {
        // Anchored to the slide coordinator layout, so the snackbar shows inside the onboarding
        // screen.
        Snackbar snackBar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT);
        Snackbar.Callback callback = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Puts navigationView back at a vertical offset of 0 once the snackbar is
                // dismissed, whatever the dismissal event was.
                navigationView.setTranslationY(0);
                super.onDismissed(snackbar, event);
            }
        };

        snackBar
                .addCallback(callback)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent so slide backgrounds can extend behind it.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        );
        setContentView(R.layout.activity_material_intro);

        // The view with this id is cast to the over-scroll wrapper; the actual pager is the view
        // inside it.
        overScrollPager = (OverScrollViewPager) findViewById(R.id.view_pager_slides);
        pager = overScrollPager.getOverScrollView();
        pageIndicator = (InkPageIndicator) findViewById(R.id.indicator);
        backButton = findViewById(R.id.button_back);
        nextButton = findViewById(R.id.button_next);
        skipButton = findViewById(R.id.button_skip);
        coordinatorLayout = findViewById(R.id.coordinator_layout_slide);
        navigationView = findViewById(R.id.navigation_view);
        loginLayout= findViewById(R.id.log_in_layout);

        String android_id;

        // AnalyticsManager gets its context before the first trackEvent call below.
        AnalyticsManager.instance.setContext(MaterialIntroActivity.this);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A02A_onboarding_screen_loaded,null);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this,"CurrentScreen: Onboarding",null);

        Bundle params;
        // The load event and the first-screen event each read the device id and send their own
        // bundle.
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
         params = new Bundle();
        params.putString("device_id", android_id);
        firebaseAnalytics.logEvent("onboarding_screen_loaded", params);

        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
         params = new Bundle();
        params.putString("device_id", android_id);
        firebaseAnalytics.logEvent("onboarding_screen_1", params);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A02B_onboarding_screen_1,null);
        // The Next button text is set here only when this production check passes; onPageSelected
        // sets it later for every page.
        if(BASE_URL.contains(getString(R.string.check_production))) {

            FirebaseAnalytics.getInstance(MaterialIntroActivity.this).logEvent("A02A_onboarding_screen_loaded", null);
            Map<String, Object> eventValue = new HashMap<>();
            AppsFlyerLib.getInstance().logEvent(MaterialIntroActivity.this, "A02A_onboarding_screen_loaded", eventValue);

            FirebaseAnalytics.getInstance(MaterialIntroActivity.this).logEvent("A02B_onboarding_screen_1", null);
            Map<String, Object> firstScreenValue = new HashMap<>();
            AppsFlyerLib.getInstance().logEvent(MaterialIntroActivity.this, "A02B_onboarding_screen_1", firstScreenValue);
            nextButton.setText("Get started");

        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;


        // This shortcut bypasses finishOnboarding, so the A02_onboarding events are not sent. Here
        // the AnalyticsManager event sits inside the production check, unlike the other
        // AnalyticsManager calls.
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle   params = new Bundle();

               String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                params.putString("device_id", android_id);
                firebaseAnalytics.logEvent("onboarding_log_in_clicked", params);
                if(BASE_URL.contains(getString(R.string.check_production))) {
                    FirebaseAnalytics.getInstance(MaterialIntroActivity.this).logEvent("A03_log_in_clicked", null);
                    Map<String, Object> eventValue = new HashMap<>();
                    AppsFlyerLib.getInstance().logEvent(MaterialIntroActivity.this, "A03_log_in_clicked", eventValue);
                    AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.A03_log_in_clicked,null);
                }
                finish();
                startActivity(new Intent(MaterialIntroActivity.this, LoginActivity.class));

            }
        });

        // The adapter exists only from this point on, so a subclass's addSlide calls must come
        // after super.onCreate or slideAdapter is still null.
        slideAdapter = new SlideAdapter(getSupportFragmentManager());

        pager.setAdapter(slideAdapter);
        // Keeps two pages on each side of the current one alive, so their fragments are not
        // rebuilt on every swipe.
        pager.setOffscreenPageLimit(2);

        pageIndicator.setViewPager(pager);

        nextPresenter = new NextButtonPresenter(nextButton);

        setupListeners();

        // Both listeners are created after setupListeners; updateNextButton reads them, and its
        // first call in this class is in the posted runnable below.
        nextClickListener = new NextClickListener(this, nextPresenter);
        currentSlideListener = new CurrentSlideClickListener();

        setupBackButton();

        // The posted runnable runs after onCreate returns, so slides a subclass adds after
        // super.onCreate are counted. If there are no slides the activity simply closes; otherwise
        // Next is bound to the starting page.
        pager.post(new Runnable() {
            @Override
            public void run() {
                if(slideAdapter.getCount() == 0) {
                    finish();
                }

                else {
                    int currentItem = pager.getCurrentItem();
                    updateNextButton(currentItem, slideAdapter.getPage(currentItem));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets a D-pad or keyboard drive the same flow as the on-screen controls.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                goBack();
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                int currentIndex = pager.getCurrentItem();

                // A right press on a complete page with a slide action ends onboarding, a page
                // that needs action shows its message, and any other page moves forward.
                if(slideAdapter.hasCurrentSlideAction(currentIndex) && slideAdapter.getPage(currentIndex).isComplete()) {
                    finishOnboarding();
                }

                else if(slideAdapter.needsAction(currentIndex)) {
                    runSlideAction(slideAdapter.getPage(currentIndex));
                }

                else {
                    pager.moveNext();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                keyActions.get(pager.getCurrentItem());
                break;
        }

        // The handled keys are not consumed here; every key still goes on to the base class
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The page's own needsPermission decides what happens next; grantResults is not inspected.
        final PageType currentPage = slideAdapter.getPage(pager.getCurrentItem());
        if(!currentPage.needsPermission()) {
            // Once the page no longer needs a permission, swiping forward is allowed again and
            // Next is rebound to the usual handler for that page.
            pager.setSwipingRightAllowed(true);
            updateNextButton(pager.getCurrentItem(), currentPage);
        }
        else {
            showPermissionsMessage();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Both skip and back are hidden, but the back button still gets a handler that steps to the
     * previous item if it is ever shown.
     */
    public void setupBackButton() {
        /* Hiding these buttons  */
        skipButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getPreviousItem(), true);
            }
        });
    }

    private int resolveColor(@ColorRes int resId) {
        return ContextCompat.getColor(this, resId);
    }

    /**
     * Interpolates from the current page's background toward the next one by positionOffset in
     * 0..1: at 0.25 the color is a quarter of the way to the next page. It reads position + 1, so
     * callers must keep position below the last index.
     */
    private Integer blendBackgroundColor(int position, float positionOffset) {
        PageType current = slideAdapter.getPage(position);
        PageType next = slideAdapter.getPage(position + 1);
        int background = resolveColor(current.getBackgroundColor());
        int nextBackground = resolveColor(next.getBackgroundColor());

        return (Integer) argbEvaluator.evaluate(positionOffset, background, nextBackground);
    }

    /**
     * Same interpolation as blendBackgroundColor, using the two pages' accent colors; the result
     * feeds the status bar and the indicator.
     */
    private Integer blendStatusBarColor(int position, float positionOffset) {
        PageType current = slideAdapter.getPage(position);
        PageType next = slideAdapter.getPage(position + 1);
        int accent = resolveColor(current.getAccentColor());
        int nextAccent = resolveColor(next.getAccentColor());
        return (Integer) argbEvaluator.evaluate(positionOffset, accent, nextAccent);
    }

    /**
     * Requires onCreate to have run, since slideAdapter is created there.
     */
    public void addSlide(PageType page) {
        slideAdapter.add(page);
    }

    public void setSwipingEnabled(boolean enabled) {
        pager.setPagingEnabled(enabled);
    }

    /**
     * The back button behaves like DPAD_LEFT: it goes back one slide, or closes the activity on
     * the first slide.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    public Presenter getBackPresenter() {
        return backPresenter;
    }

    public void showPermissionsMessage() {
        showSnackbar(getString(R.string.please_grant_permissions));
    }

    /**
     * Takes the slide index from the adapter's getCurrentIndex rather than from the pager, then
     * applies the same complete-or-not choice as the per-page handler.
     */
    private class CurrentSlideClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PageType currentSlide = slideAdapter.getPage(slideAdapter.getCurrentIndex());
            if(!currentSlide.isComplete()) {
                runSlideAction(currentSlide);
            }

            else {
                finishOnboarding();
            }
        }
    }

    /**
     * Colors follow the drag: each scroll frame sets the pager background, status bar and
     * indicator from blends of two neighbouring pages.
     */
    private class ColorBlendListener implements PageScrollListener {

        private void blendColors(int position, float positionOffset) {
            Integer background = blendBackgroundColor(position, positionOffset);
            pager.setBackgroundColor(background);
            Integer statusBarColor = blendStatusBarColor(position, positionOffset);
            // The status bar and the page indicator share the same blended accent color.
            getWindow().setStatusBarColor(statusBarColor);
            pageIndicator.setPageIndicatorColor(statusBarColor);
        }

        /**
         * Called only in the single-slide case; multi-slide scrolling blends colors without
         * tinting the buttons.
         */
        private void tintControls(ColorStateList colorStateList) {
            ViewCompat.setBackgroundTintList(nextButton, colorStateList);
            ViewCompat.setBackgroundTintList(backButton, colorStateList);
            ViewCompat.setBackgroundTintList(skipButton, colorStateList);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset) {
            // Blends only while a next page exists: with three slides, positions 0 and 1 blend,
            // and position 2 changes nothing unless it is the only slide.
            if (position < slideAdapter.getCount() - 1) {
                blendColors(position, positionOffset);
            }
            // A single slide has no neighbour to blend with, so its colors are applied directly.
            else if (slideAdapter.getCount() == 1) {
                pager.setBackgroundColor(resolveColor(slideAdapter.getPage(position).getBackgroundColor()));
                ColorStateList colorStateList = ColorStateList.valueOf(resolveColor(slideAdapter.getPage(position).getAccentColor()));
                tintControls(colorStateList);
            }
        }
    }
}
