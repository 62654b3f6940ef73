/*
 * Builds the profile menu screen and routes every row tap through one click switch. Each tap logs
 * analytics to up to five trackers and then opens another screen, a web page, a social or store
 * app, the in-app review dialog or the logout flow. Several pieces of state are shared: the static
 * SessionState fields, the `context` and `analytics` fields set in onCreate, and the `rating` and
 * dialog view fields that showReviewDialog fills and submitReview reads. onCreate must run before
 * any click, because it binds the views, loads the static data and registers the overtime launcher
 * that later handlers use. Review submission and logout call the server asynchronously through
 * Retrofit; a successful logout wipes preferences and session state, redraws home-screen widgets
 * and restarts at the login screen.
 */
package com.telbeno.wac.dashboard;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telbeno.wac.AnalyticsManager;
import com.telbeno.wac.AnalyticsTracker;
import com.telbeno.wac.EventTracker;
import com.telbeno.wac.InAppBrowserActivity;
import com.telbeno.wac.PaymentHistoryActivity;
import com.telbeno.wac.R;
import com.telbeno.wac.login.LoginActivity;
import com.telbeno.wac.model.Logout;
import com.telbeno.wac.model.review.ReviewResponse;
import com.telbeno.wac.model.staticdata.StaticDataResponse;
import com.telbeno.wac.settings.ContactUsActivity;
import com.telbeno.wac.settings.InviteYourFriendActivity;
import com.telbeno.wac.settings.NotificationPreferencesActivity;
import com.telbeno.wac.settings.OvertimeRuleActivity;
import com.telbeno.wac.settings.SettingsActivity;
import com.telbeno.wac.settings.document.DocumentsActivity;
import com.telbeno.wac.settings.rota.RotaListingActivity;
import com.telbeno.wac.settings.rota.RotaViewEditActivity;
import com.telbeno.wac.settings.subscription.SubscriptionDetailsActivityIap;
import com.telbeno.wac.settings.workplace.WorkPlaceListingActivity;
import com.telbeno.wac.subscription.SubscriptionNewCodeActivity;
import com.telbeno.wac.widgets.PayslipWidget;
import com.telbeno.wac.widgets.RecordsWidget;
import com.telbeno.wac.widgets.RotaMediumWidget;
import com.telbeno.wac.widgets.RotaSmallWidget;
import com.telbeno.wac.widgets.RotaWeekWidget;

import app.common.AppPreferences;
import app.common.AppUtils;
import app.common.ErrorDialogs;
import app.common.PrefKeys;
import app.common.SessionState;

import app.network.ApiClient2;
import app.network.WorkplaceApi;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;

import app.ads.InsightsManager;

/**
 * The activity acts as its own View.OnClickListener, so every row registered in onCreate lands in
 * onClick, which picks the action from the view id.
 */
public class ProfileFragmentActivity extends WacBaseActivity implements View.OnClickListener {

    @BindView(R.id.logout_tv)
    TextView logoutTv;
    @BindView(R.id.llFaq)
    LinearLayout llFaq;
    @BindView(R.id.txtFaq)
    TextView txtFaq;
    @BindView(R.id.txtSetting)
    TextView txtSetting;
    @BindView(R.id.llInviteYourFriend)
    LinearLayout llInviteYourFriend;
    @BindView(R.id.txtInviteYourFriend)
    TextView txtInviteYourFriend;
    @BindView(R.id.llSettings)
    LinearLayout llSettings;
    @BindView(R.id.documents_layout)
    LinearLayout documentsLayout;
    @BindView(R.id.back_button_iv)
    ImageView backButton;
    @BindView(R.id.header_tv)
    TextView actionTv;
    @BindView(R.id.cam_button_iv)
    ImageView camButton;
    @BindView(R.id.Contactus_tv)
    TextView contactusTv;
    @BindView(R.id.review_tv)
    TextView reviewTv;
    @BindView(R.id.basic_rights_tv)
    TextView basicRightsTv;
    @BindView(R.id.privacy_policy_tv)
    TextView privacyPolicyTv;
    @BindView(R.id.terms_and_conditions_tv)
    TextView termsAndConditionsTv;
    @BindView(R.id.subscription_tv)
    TextView subscriptionTv;
    @BindView(R.id.payment_history_tv)
    TextView paymentHistoryTv;
    @BindView(R.id.imgLinkedIn)
    ImageView imgLinkedIn;
    @BindView(R.id.imgFacebook)
    ImageView imgFacebook;
    @BindView(R.id.imgInstagram)
    ImageView imgInstagram;
    @BindView(R.id.imgTiktok)
    ImageView imgTiktok;
    @BindView(R.id.imgTwitter)
    ImageView imgTwitter;
    @BindView(R.id.document_tv)
    TextView documentsTv;
    @BindView(R.id.ivPremium)
    ImageView imgPremium;
    @BindView(R.id.ivDocument)
    ImageView imgDocument;
    @BindView(R.id.txtSupportArticle)
    TextView txtSupportArticle;
    @BindView(R.id.rlFamilyPlan)
    RelativeLayout rlFamilyPlan;
    @BindView(R.id.txtFamilyPlan)
    TextView txtFamilyPlan;
    @BindView(R.id.txtSubscriptionVisibility)
    LinearLayout subscriptionVisibilityLayout;

    /**
     * These four views belong to the review dialog, not the activity layout; each showReviewDialog
     * call reassigns them, and submitReview reads commentsEt, so it only makes sense after a
     * dialog has been shown.
     */
    Button nextButton;
    ImageView faceImage;
    RatingBar ratingBar;
    EditText commentsEt;
    /**
     * Set to this activity in onCreate; every handler, tracker, dialog and network callback in the
     * class uses it as its Context.
     */
    Context context;
    /**
     * Holds the star value as text, such as "4.0". showReviewDialog resets it to "5.0" and the
     * rating listener updates it; submitReview sends it as the review[rating] form field.
     */
    String rating = null;
    /**
     * Read from preferences once per onCreate and not reloaded in onResume. The CMS page cases in
     * onClick take their URLs from it.
     */
    StaticDataResponse staticData;
    /**
     * The Firebase handle, created in onCreate; every logEvent call in the class goes through it.
     */
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the annotated ids
        // up in the inflated view tree.
        setContentView(R.layout.activity_profile_fragment);
        ButterKnife.bind(this);
        actionTv.setText("Profile");
        camButton.setVisibility(View.GONE);
        // Assigned before any listener can fire, since the click handlers and the tracker
        // setContext calls below read this field.
        context = this;
        // Loaded once here, so CMS links changed elsewhere while this screen stays alive are not
        // picked up until the activity is recreated.
        staticData = AppPreferences.getStaticData(this);
        // Each registered view shares this activity as its listener; onClick tells them apart by
        // id, and an unregistered id falls into the default case.
        documentsLayout.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        llSettings.setOnClickListener(this);
        contactusTv.setOnClickListener(this);
        reviewTv.setOnClickListener(this);
        basicRightsTv.setOnClickListener(this);
        privacyPolicyTv.setOnClickListener(this);
        termsAndConditionsTv.setOnClickListener(this);
        subscriptionTv.setOnClickListener(this);
        paymentHistoryTv.setOnClickListener(this);
        llInviteYourFriend.setOnClickListener(this);
        imgLinkedIn.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        imgInstagram.setOnClickListener(this);
        imgTiktok.setOnClickListener(this);
        imgTwitter.setOnClickListener(this);
        txtSupportArticle.setOnClickListener(this);
        llFaq.setOnClickListener(this);
        // Rota, weekly rota, overtime and notification rows: onClick handles them, nothing binds them.
        findViewById(R.id.rotaTv).setOnClickListener(this);
        findViewById(R.id.weeklyRotaTv).setOnClickListener(this);
        findViewById(R.id.txtOvertime).setOnClickListener(this);
        findViewById(R.id.notifications_tv).setOnClickListener(this);

        // The three tracker singletons get this activity as their context before any event is
        // sent; the rota case in onClick sets AnalyticsManager's context again just before
        // tracking.
        AnalyticsManager.instance.setContext(context);
        EventTracker.instance.setContext(context);
        AnalyticsTracker.instance.setContext(context);
        analytics = FirebaseAnalytics.getInstance(context);

        // The format yields the asset path "fonts/avenir_next_demi_bold.ttf"; the typeface is
        // loaded once and shared by all the rows set below.
        Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "avenir_next_demi_bold.ttf"));
        // The review case in onClick and submitReview read and write these review flags.
        // parseBoolean gives false for a missing value or any text other than "true", ignoring
        // case.
        SessionState.isReviewExternally = Boolean.parseBoolean(AppPreferences.getStringValue(context, PrefKeys.reviewExternally));
        SessionState.isInternallyReviewed = Boolean.parseBoolean(AppPreferences.getStringValue(context, PrefKeys.internallyReviewed));
        SessionState.isExternallyReviewed = Boolean.parseBoolean(AppPreferences.getStringValue(context, PrefKeys.externallyReviewed));

        // Only the rows listed here get the demi-bold face; the privacy policy, terms and
        // conditions and payment history-style link rows not listed keep whatever font the layout
        // gives them.
        logoutTv.setTypeface(myTypeface);

        txtSetting.setTypeface(myTypeface);

        documentsTv.setTypeface(myTypeface);
        basicRightsTv.setTypeface(myTypeface);
        reviewTv.setTypeface(myTypeface);
        subscriptionTv.setTypeface(myTypeface);
        paymentHistoryTv.setTypeface(myTypeface);
        contactusTv.setTypeface(myTypeface);
        txtInviteYourFriend.setTypeface(myTypeface);
        txtSupportArticle.setTypeface(myTypeface);
        txtFaq.setTypeface(myTypeface);
        // Stores the preference value under the plain key "app_version" in shared session state
        // for other screens to read.
        SessionState.appVersion = AppPreferences.getStringValue(context, "app_version");

        // RxPermissions asks for all three permissions at once and emits a single Boolean, true
        // only when every one of them is granted; requestStoragePermission receives that value.
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(this::requestStoragePermission);

        // registerForActivityResult has to be called while the activity is being created, so the
        // launcher is set up here before openOvertimeRules can launch through it. The callback is
        // a static method reference, so it holds no reference to this activity.
        overtimeLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), ProfileFragmentActivity::handleActivityResult);

        // The header back icon uses a method reference rather than onClick, so the switch does not
        // have to handle its id.
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, so a subscription bought on another
        // screen changes the documents row styling and premium badge as soon as the user returns.
        if (AppUtils.isSubscriptionActive(context)) {
            documentsTv.setTextColor(getColor(R.color.premiumColor));
            imgDocument.setImageDrawable(getDrawable(R.drawable.ic_document_premium));
            imgPremium.setVisibility(View.VISIBLE);
        } else {
            documentsTv.setTextColor(getColor(R.color.app_black));
            imgDocument.setImageDrawable(getDrawable(R.drawable.ic_document));
            imgPremium.setVisibility(View.GONE);
        }

        // The family plan row only shows while isFirstLaunch is true; its text fills the string
        // resource's format argument with the selected workplace id.
        if (AppPreferences.isFirstLaunch(context)) {
            rlFamilyPlan.setVisibility(View.VISIBLE);
            txtFamilyPlan.setText(getString(R.string.family_plan_text_count, AppPreferences.getSelectedWorkplaceId(context)));
        } else {
            rlFamilyPlan.setVisibility(View.GONE);
        }
    }

    public void openStoreReview() {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        analytics.logEvent("review_from_menu_android", bundle);
        try {
            startActivity(buildStoreIntent("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(buildStoreIntent("https://play.google.com/store/apps/details"));
        }
    }

    /**
     * Puts the given tab name into one bundle under "tab_opened" and sends it to three trackers:
     * Firebase as event profile_screen, AnalyticsManager as JSON and EventTracker as a map plus
     * the bundle. For example, trackTabOpened("rota") records profile_screen with tab_opened=rota
     * in all three.
     */
    public void trackTabOpened(String tabName) {
        Bundle bundle = new Bundle();
        bundle.putString("tab_opened", tabName);
        analytics.logEvent("profile_screen", bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.profile_screen, AppUtils.bundleToJson(bundle));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.profile_screen, AppUtils.bundleToMap(bundle), bundle);
    }

    /**
     * Chooses the action from the tapped view's id. Most cases first build a bundle with the
     * device's ANDROID_ID and the stored user id for a Firebase event, then start the target
     * screen. The `bundle` local is reassigned in each case that uses it.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.logout_tv:
                bundle = new Bundle();
                bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                analytics.logEvent("logout_clicked", bundle);
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F35_user_profile_logout, null);
                EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F35_user_profile_logout, null, null);
                // The logout confirmation is only offered while a network is available. Otherwise
                // a message dialog appears, and its button closes both the dialog and this
                // activity.
                if (ErrorDialogs.isNetworkAvailable(context)) {
                    AppUtils.showLogoutDialog(context, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button starts the server logout; the negative
                                    // one only cancels the dialog, so nothing is sent or cleared.
                                    logout();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }
                    );
                } else {
                    AppUtils.showMessageDialog(context, getString(R.string.error_no_internet), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }
                    });
                }
                break;
            // The social icon cases share one pattern: track the tab, log a Firebase click event,
            // then try the network's own app by package name, with a web URL as the fallback that
            // openSocialLink uses if the app cannot be launched.
            case R.id.imgFacebook:
                String facebookUrl = "https://www.facebook.com/exampleco";

                trackTabOpened("facebook");
                logAnalyticsEvent("facebook_clicked");
                openSocialLink("", "com.facebook.katana", facebookUrl);
                break;
            case R.id.imgInstagram:
                String instagramUrl = "https://instagram.com/exampleco";
                trackTabOpened("instagram");
                logAnalyticsEvent("instagram_clicked");
                openSocialLink(instagramUrl, "com.instagram.android", instagramUrl);

                break;
            case R.id.imgTwitter:
                // The app attempt uses the app's own URI scheme, which only its app understands,
                // so the fallback passed in is a separate https profile address.
                String twitterUrl = "twitter://user?user_id=exampleco";
                trackTabOpened("twitter");
                logAnalyticsEvent("twitter_clicked");
                openSocialLink(twitterUrl, "com.twitter.android", "https://twitter.com/exampleco");

                break;
            case R.id.imgTiktok:
                String tiktokUrl = "http://vm.tiktok.com/exampleco";
                trackTabOpened("tik tok");
                logAnalyticsEvent("tiktok_clicked");
                openSocialLink(tiktokUrl, "com.zhiliaoapp.musically", tiktokUrl);
                break;
            case R.id.imgLinkedIn:
                String linkedInUrl = "https://www.linkedin.com/in/exampleco";
                trackTabOpened("linkedin");
                logAnalyticsEvent("linked_in_clicked");
                // The app is asked to open a personal profile path (/in/), while the browser
                // fallback goes to a company page (/company/), so the two routes can show
                // different pages.
                openSocialLink(linkedInUrl, "com.linkedin.android", "https://www.linkedin.com/company/exampleco/");
                break;
        // Settings only logs the Firebase settings_clicked event; it does not call trackTabOpened.
        case R.id.llSettings:
            bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            analytics.logEvent("settings_clicked", bundle);

            startActivity(new Intent(context, SettingsActivity.class));
            break;
        case R.id.llInviteYourFriend:
            trackTabOpened("invite your friends");
            bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            analytics.logEvent("invite_friend_clicked", bundle);
            startActivity(new Intent(context, InviteYourFriendActivity.class));
            break;
        case R.id.review_tv:
            trackTabOpened("love it? leave a review");
            bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            analytics.logEvent("review_clicked", bundle);
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F31_user_profile_review, null);
            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F31_user_profile_review, null, null);

            // Store review when flagged for external review, otherwise the in-app review dialog once.
            Boolean reviewExternally = SessionState.isReviewExternally;
            Boolean isInternallyReviewed = SessionState.isInternallyReviewed;
            // The flags come from onCreate and submitReview. With both false, the tap shows the
            // review dialog and logs review_show. After a successful submit sets
            // isInternallyReviewed, the next tap only shows the thank-you message. When
            // isReviewExternally is true, the tap always goes to the store instead.
            if (!reviewExternally) {
                if (isInternallyReviewed)
                    AppUtils.showMessageDialog(context, getString(R.string.thanks_for_review), (dialog, which) -> dialog.cancel());
                else {
                    // The dialog is shown first and review_show is logged after it, so the event
                    // records a dialog that was actually displayed.
                    showReviewDialog();
                    bundle = new Bundle();
                    bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID));
                    bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                    analytics.logEvent("review_show", bundle);
                }
            } else {
                openStoreReview();
            }
            break;

        case R.id.basic_rights_tv:
            trackTabOpened("basic employee rights");
            // The Facebook SDK and AppsFlyer events fire only when the check_production string
            // resource is a substring of this base URL; the AnalyticsManager event and the
            // Firebase event after the block fire either way.
            if ("https://api.service.example".contains(getString(R.string.check_production))) {

                com.facebook.appevents.AppEventsLogger logger = com.facebook.appevents.AppEventsLogger.newLogger(context);
                Bundle bundle1 = new Bundle();

                bundle1.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                logger.logEvent("F23_user_profile_basic_employee_rights", bundle1);
                Map<String, Object> eventValue1;
                eventValue1 = new HashMap<>();
                eventValue1.put("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));

                AppsFlyerLib.getInstance().logEvent(context, "F23_user_profile_basic_employee_rights", eventValue1);
            }
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F23_user_profile_basic_employee_rights, null);

            bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            analytics.logEvent("employee_right", bundle);

            // The basic-rights URL comes from the cached static data's CMS pages, and the fixed
            // heading is passed to the in-app browser together with it.
            Intent profile = new Intent(context, InAppBrowserActivity.class);
            profile.putExtra("url", staticData.getCmsPages().getBasic_employee_rights().getUrl());
            profile.putExtra("heading", "My employee rights");
            startActivity(profile);
            break;
        case R.id.privacy_policy_tv:

            trackTabOpened("privacy policy");
            // `profile` was declared in the basic rights case; in a Java switch a local declared
            // in one case stays in scope for later cases but is not initialised, so every later
            // case that uses it must assign it before use, as here.
            profile = new Intent(context, InAppBrowserActivity.class);
            profile.putExtra("url", staticData.getCmsPages().getPrivacy_policy().getUrl());
            profile.putExtra("heading", "Privacy Policy");
            startActivity(profile);
            bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            analytics.logEvent("privacy_policy", bundle);
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F36_user_profile_privacy_policy, null);
            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F36_user_profile_privacy_policy, null, null);

            break;


        // FAQ tracking goes through trackFaqTap, which sends an empty bundle, so unlike the other
        // rows no device or user id is attached.
        case R.id.llFaq:
            trackFaqTap();
            Intent faq = new Intent(context, InAppBrowserActivity.class);
            faq.putExtra("url", staticData.getCmsPages().getFaq().getUrl());
            faq.putExtra("heading", "FAQs");
            startActivity(faq);
            break;

        case R.id.terms_and_conditions_tv:
            trackTabOpened("terms and conditions");
            profile = new Intent(context, InAppBrowserActivity.class);
            profile.putExtra("url", staticData.getCmsPages().getTerms_and_conditions().getUrl());
            profile.putExtra("heading", "Terms and Conditions");
            startActivity(profile);
            bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            analytics.logEvent("terms_and_conditions", bundle);
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F37_user_profile_terms_and_conditions, null);
            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F37_user_profile_terms_and_conditions, null, null);


            break;
        // The branch depends on isSubscriptionActive. Only the branch that opens the documents
        // screen tracks the tab and logs documents_clicked; the other branch shows the
        // locked-feature dialog tagged "profile_documents" and logs nothing here.
        case R.id.documents_layout:
            if (AppUtils.isSubscriptionActive(context)) {

                AppUtils.showLockedFeatureDialog(context, "profile_documents");
            } else {
                trackTabOpened("documents");
                bundle = new Bundle();
                bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                analytics.logEvent("documents_clicked", bundle);
                Intent documents = new Intent(context, DocumentsActivity.class);
                startActivity(documents);
            }

            break;
        case R.id.subscription_tv:

            // Routing for the subscription row: an active subscription, or an active account
            // together with background location being on, opens SubscriptionNewCodeActivity; any
            // other combination opens the in-app purchase details screen. For example, an inactive
            // subscription with an active account but location off goes to
            // SubscriptionDetailsActivityIap.
            if (AppUtils.isSubscriptionActive(context))
                startActivity(new Intent(context, SubscriptionNewCodeActivity.class));
            else if (AppUtils.isAccountActive(context) && AppPreferences.isBackgroundLocationActive(context))
                startActivity(new Intent(context, SubscriptionNewCodeActivity.class));
            else
                startActivity(new Intent(context, SubscriptionDetailsActivityIap.class));
            break;
        // Payment history opens directly, with no analytics event.
        case R.id.payment_history_tv:
            startActivity(new Intent(context, PaymentHistoryActivity.class));
            break;
        case R.id.work_place_layout:
            trackTabOpened("job/s");
            bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            analytics.logEvent("workplace_clicked", bundle);
            startActivity(new Intent(context, WorkPlaceListingActivity.class));
            break;
        case R.id.Contactus_tv:
            trackTabOpened("contact us");
            bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            analytics.logEvent("feedback_clicked", bundle);
            startActivity(new Intent(context, ContactUsActivity.class));
            break;
        case R.id.rotaTv:
            trackTabOpened("rota");
            bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            analytics.logEvent("rota_clicked", bundle);
            // AnalyticsManager's context is set again just before the F24 event, in addition to
            // the call in onCreate.
            AnalyticsManager.instance.setContext(context);
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F24_user_profile_rota_start, null);
            EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F24_user_profile_rota_start, null, null);
            startActivity(new Intent(context, RotaViewEditActivity.class));
            break;
        case R.id.txtSupportArticle:
            trackTabOpened("support articles");
            profile = new Intent(context, InAppBrowserActivity.class);
            // The support articles page uses a fixed URL, not the static data. The heading comes
            // from a string resource, and trackSupportArticleTap sends its events only after the
            // browser activity has been started.
            profile.putExtra("url", "https://support.example/blog/");
            profile.putExtra("heading", getString(R.string.support_article));
            startActivity(profile);
            bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            analytics.logEvent("support_article_clicked", bundle);
            trackSupportArticleTap();
            break;


        // After logging overtime_click, where the user lands depends on the size of
        // SessionState.workplaceList (see openOvertimeRules).
        case R.id.txtOvertime:
            trackTabOpened("overtime rules");
            bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            analytics.logEvent("overtime_click", bundle);
            openOvertimeRules("");
            break;

        // Weekly rota logs only its Firebase event, without trackTabOpened, and tells the rota
        // listing which list to show through the "rota_type" extra set to "weekly".
        case R.id.weeklyRotaTv:
            bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            analytics.logEvent("weekly_rota_clicked", bundle);

            startActivity(new Intent(context, RotaListingActivity.class).putExtra("rota_type", "weekly"));
            break;

        // The notification preferences row is tracked under the tab name "app permissions".
        case R.id.notifications_tv:
            trackTabOpened("app permissions");
            bundle = new Bundle();
            bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
            analytics.logEvent("app_permissions_clicked", bundle);


            startActivity(new Intent(context, NotificationPreferencesActivity.class));
            break;
        // Ids with no case, including any view this activity does not register, are ignored.
        default:
            break;
    }
}

    /**
     * Sends event F38_user_faq_tapped with an empty bundle to Firebase, to AnalyticsManager as
     * JSON and to EventTracker as a map plus the bundle, so the three trackers record the same
     * event with no parameters.
     */
    public void trackFaqTap() {
        Bundle bundleBloomReach = new Bundle();
        String eventName = "F38_user_faq_tapped";
        analytics.logEvent(eventName, bundleBloomReach);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.F38_user_faq_tapped, AppUtils.bundleToJson(bundleBloomReach));
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.F38_user_faq_tapped, AppUtils.bundleToMap(bundleBloomReach), bundleBloomReach);

    }


    /**
     * Assigned in onCreate through registerForActivityResult; openOvertimeRules launches through
     * it, so it must not be used before onCreate has run.
     */
    private ActivityResultLauncher<Intent> overtimeLauncher;

    /**
     * Routes by the number of workplaces in SessionState.workplaceList, and the workplaceId
     * parameter plays no part in the routing. With zero workplaces nothing is launched. With
     * exactly one, that workplace is passed as the "workplace" extra straight to the overtime rule
     * screen. With two or more, for example three, the rota listing opens with comeFrom=overtime
     * and in_source=profile_overtime so the user picks a workplace first.
     */
    private void openOvertimeRules(String workplaceId) {
        if (SessionState.workplaceList.size() > 0) {
            if (SessionState.workplaceList.size() == 1) {
                Intent overtime = new Intent(context, OvertimeRuleActivity.class).putExtra("workplace", SessionState.workplaceList.get(0));
                overtimeLauncher.launch(overtime);
            } else {
                Intent rotaIntent = new Intent(context, RotaListingActivity.class);
                rotaIntent.putExtra("comeFrom", "overtime");
                rotaIntent.putExtra("in_source", "profile_overtime");
                overtimeLauncher.launch(rotaIntent);

            }
        }
    }


    /**
     * First builds a VIEW intent restricted by setPackage to the given app. If that app is not
     * installed or cannot handle the URI, startActivity throws ActivityNotFoundException and the
     * catch opens defaultUrl with no package, letting any handler such as a browser take it. Both
     * intents carry FLAG_ACTIVITY_NEW_TASK, so the target opens in its own task.
     */
    private void openSocialLink(String url, String packageName, String defaultUrl) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setData(uri);
            intent.setPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse(defaultUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Logs the named Firebase event with the same device id and user id bundle that onClick builds
     * inline in its other cases.
     */
    private void logAnalyticsEvent(String event) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
        analytics.logEvent(event, bundle);
    }


    /**
     * Inflates the review layout with a null parent, stores its views in the class fields and
     * shows it in an AlertDialog. setCanceledOnTouchOutside(true) on a platform Dialog also turns
     * cancelable back on, which undoes the builder's setCancelable(false), so both an outside tap
     * and the back key close it without submitting anything.
     */
    private void showReviewDialog() {

        LayoutInflater li = getLayoutInflater();
        View dialogLayout = li.inflate(R.layout.custom_add_review_dialog, null);

        ratingBar = (RatingBar) dialogLayout.findViewById(R.id.ratingBar1);
        nextButton = (Button) dialogLayout.findViewById(R.id.button_next);
        commentsEt = (EditText) dialogLayout.findViewById(R.id.comments_et);
        faceImage = (ImageView) dialogLayout.findViewById(R.id.face_image_iv);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCancelable(false)
                .setPositiveButton("", null)
                .setNegativeButton("", null).setView(dialogLayout);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Reset on every show, so a user who never moves the bar submits "5.0".
        rating = "5.0";
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rate, boolean fromUser) {

                // Float.toString turns whole stars into strings such as "3.0", which select a face
                // image. A fractional value such as 3.5 becomes "3.5", matches no case and leaves
                // the face image unchanged, although it is still stored in rating.
                rating = Float.toString(rate);
                switch (rating) {
                    case "1.0":
                        faceImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_rating_1));
                        break;
                    case "2.0":
                        faceImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_rating_2));
                        break;
                    case "3.0":
                        faceImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_rating_3));
                        break;
                    case "4.0":
                        faceImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_rating_4));
                        break;
                    case "5.0":
                        faceImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_rating_5));
                        break;
                }
            }
        });
        // Next closes the dialog before submitting. commentsEt still holds its text after the
        // dismiss, and submitReview reads it.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                submitReview();
            }
        });
    }

    /**
     * Shows a progress dialog, builds a multipart form with review[rating] and, when present,
     * review[comment], and posts it through createReview. The length test runs on the untrimmed
     * text, so input of two spaces has length 2 and sends an empty trimmed comment, while a truly
     * empty field sends no comment part at all.
     */
    private void submitReview() {

        AppUtils.showProgressDialog(context);

        try {

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("review[rating]", rating);
            if (commentsEt.getText().toString().length() > 0) {

                builder.addFormDataPart("review[comment]", commentsEt.getText().toString().trim());
            }

            MultipartBody requestBody = builder.build();

            // enqueue returns at once; Retrofit on Android delivers onFailure or onResponse on the
            // main thread, so the callbacks can safely show dialogs and toasts.
            WorkplaceApi service = ApiClient2.getClient(context).create(WorkplaceApi.class);
            retrofit2.Call<ReviewResponse> call = service.createReview(requestBody);
            call.enqueue(new retrofit2.Callback<ReviewResponse>() {
                @Override
                public void onFailure(retrofit2.Call<ReviewResponse> call, Throwable exception) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(retrofit2.Call<ReviewResponse> call, retrofit2.Response<ReviewResponse> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            new StringBuilder().append("--").append(new Gson().toJson(response.body()));
                            // On a success flag the notice is toasted and the internallyReviewed
                            // preference is saved as "true", the exact text parseBoolean in
                            // onCreate turns back into true. The session flag is set too, so the
                            // review row shows the thank-you message from now on without needing a
                            // restart.
                            if (response.body().getSuccess()) {

                                Toast.makeText(context, "" + response.body().getNotice(), Toast.LENGTH_SHORT).show();
                                AppPreferences.commitString(context, PrefKeys.internallyReviewed, "true");
                                SessionState.isInternallyReviewed = true;
                                Bundle bundle = new Bundle();
                                bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                                        Settings.Secure.ANDROID_ID));
                                bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                                analytics.logEvent("review_success", bundle);
                            } else {
                                // A body whose success flag is false shows the server's errors and
                                // notice instead.
                                ErrorDialogs.showError(context, response.body().getErrors(), response.body().getNotice());
                            }
                        } else {
                            AppUtils.dismissProgressDialog();
                            ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                        }
                    } else {
                        // A response with no body gets the generic error dialog.
                        ErrorDialogs.showError(context, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }

    }

    /**
     * Shows a progress dialog and calls the logout endpoint asynchronously. Local data is cleared
     * only after the server confirms success and the user taps the confirmation dialog; every
     * failure path just dismisses the progress dialog and shows an error, leaving the session
     * untouched.
     */
    private void logout() {

        AppUtils.showProgressDialog(context);
        try {
            WorkplaceApi service = ApiClient2.getClient(context).create(WorkplaceApi.class);
            retrofit2.Call<Logout> call = service.logout();
            call.enqueue(new retrofit2.Callback<Logout>() {
                @Override
                public void onFailure(retrofit2.Call<Logout> call, Throwable exception) {
                    AppUtils.dismissProgressDialog();
                    ErrorDialogs.showError(context, null, null);
                }

                @Override
                public void onResponse(retrofit2.Call<Logout> call, retrofit2.Response<Logout> response) {
                    AppUtils.dismissProgressDialog();
                    if (response.body() != null) {
                        // The logout Firebase event is logged for any response that has a body,
                        // before success is checked.
                        Bundle bundle = new Bundle();
                        bundle.putString("device_id", Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID));
                        bundle.putString("user_id", AppPreferences.getStringValue(context, PrefKeys.userId));
                        analytics.logEvent("logout", bundle);

                        if (response.isSuccessful()) {
                            if (response.body().getSuccess()) {
                                AppUtils.showMessageDialog(context, response.body().getNotice(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The teardown runs in a fixed order. The tracker is
                                        // flushed first; then preferences are reset; then the
                                        // analytics user id is removed and refreshed, session
                                        // fields are nulled and insights data is cleared. Widgets
                                        // are redrawn only after that, so they render from the
                                        // cleared state.
                                        AnalyticsTracker.instance.flushAndReset();

                                        // Sets the default page index back to 1 so the next
                                        // signed-in session starts on that page.
                                        SessionState.defaultPageIndex = 1;
                                        AppPreferences.resetPrefs(context);
                                        AnalyticsManager.instance.removeExternalUserId();
                                        AnalyticsManager.instance.refresh();
                                        SessionState.workplaceList = null;
                                        SessionState.referrerId = null;
                                        InsightsManager.getInstance().clearUserData();

                                        refreshWidgets();

                                        Intent i = new Intent(context, LoginActivity.class);
                                        // NEW_TASK together with CLEAR_TASK empties the existing
                                        // task, so back from the login screen cannot return to
                                        // this activity or any other signed-in screen; finish()
                                        // also closes this one explicitly.
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                        finish();
                                    }
                                });
                            } else {
                                ErrorDialogs.showResponseError(context, response.code(), response.body().getErrors());
                            }
                        } else {
                            ErrorDialogs.showError(context, null, null);
                        }
                    } else {
                        ErrorDialogs.showError(context, null, null);
                    }
                }
            });
        } catch (NullPointerException e) {
            System.out.print("Caught the NullPointerException");
        }
    }

    // The result is read but not acted upon.
    private static void handleActivityResult(ActivityResult result) {
        result.getData();
        result.getResultCode();
    }

    /**
     * For each of the five widget providers, asks AppWidgetManager for the ids of placed instances
     * and, only when there is at least one, calls that provider's onUpdate directly with those ids
     * so it redraws straight away. A provider with no placed widgets gets an empty array and is
     * skipped.
     */
    private void refreshWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // RotaMediumWidget
        ComponentName mediumProvider = new ComponentName(context, RotaMediumWidget.class);
        int[] mediumIds = appWidgetManager.getAppWidgetIds(mediumProvider);
        if (mediumIds.length > 0) {
            RotaMediumWidget widget = new RotaMediumWidget();
            widget.onUpdate(context, appWidgetManager, mediumIds);
        }

        // RotaSmallWidget
        ComponentName smallProvider = new ComponentName(context, RotaSmallWidget.class);
        int[] smallIds = appWidgetManager.getAppWidgetIds(smallProvider);
        if (smallIds.length > 0) {
            RotaSmallWidget widget = new RotaSmallWidget();
            widget.onUpdate(context, appWidgetManager, smallIds);
        }

        // RotaWeekWidget
        ComponentName weekProvider = new ComponentName(context, RotaWeekWidget.class);
        int[] weekIds = appWidgetManager.getAppWidgetIds(weekProvider);
        if (weekIds.length > 0) {
            RotaWeekWidget widget = new RotaWeekWidget();
            widget.onUpdate(context, appWidgetManager, weekIds);
        }

        // PayslipWidget
        ComponentName payslipProvider = new ComponentName(context, PayslipWidget.class);
        int[] payslipIds = appWidgetManager.getAppWidgetIds(payslipProvider);
        if (payslipIds.length > 0) {
            PayslipWidget widget = new PayslipWidget();
            widget.onUpdate(context, appWidgetManager, payslipIds);
        }

        // RecordsWidget
        ComponentName recordsProvider = new ComponentName(context, RecordsWidget.class);
        int[] recordsIds = appWidgetManager.getAppWidgetIds(recordsProvider);
        if (recordsIds.length > 0) {
            RecordsWidget widget = new RecordsWidget();
            widget.onUpdate(context, appWidgetManager, recordsIds);
        }
    }

    /**
     * Sends SA01_support_article_tapped with an empty bundle to EventTracker and AnalyticsManager
     * only; the support-article case in onClick logs the Firebase event separately.
     */
    private void trackSupportArticleTap() {
        Bundle bundle = new Bundle();
        EventTracker.instance.logEvent(EventTracker.AnalyticsEvent.SA01_support_article_tapped, AppUtils.bundleToMap(bundle), bundle);
        AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.SA01_support_article_tapped, AppUtils.bundleToJson(bundle));
    }

    /**
     * Acts only when RxPermissions reports that all three permissions were granted. It then checks
     * WRITE_EXTERNAL_STORAGE again through EasyPermissions and, if it is still not held, asks
     * again with the photo-picker rationale and request code 123. A false result does nothing.
     */
    private void requestStoragePermission(Boolean isAllowed) {
        if (isAllowed) {
            if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, getString(R.string.rationale_photo_picker), 123, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    private Intent buildStoreIntent(String uriBase) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format("%s?id=%s", uriBase, context.getPackageName())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    /**
     * The target of the back icon's listener; it hands off to onBackPressed so the icon behaves
     * like the system back key.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }
}
